/*
 * Turns effect bindings into drawable AnimationEffects and writes the result back into each
 * binding. A static table maps effect types to registered generators and is filled once when the
 * class loads. applyEffect serves bindings that already carry a filter id: it builds an
 * AnimationEffectsProvider from the binding's fields, generates over the start–end range, keeps
 * the first effect and stores that effect and its filter id on the binding. generateEffects sends
 * bindings that have a type but no filter id to the registered generator for that type, and sends
 * all other bindings through applyEffect. applyEffectInfo and applyEffectMultiple wrap EffectInfo
 * objects in bindings before calling applyEffect.
 */
package effect;

import android.graphics.Matrix;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.internal.EffectBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特效对象转换工具类
 */
public class EffectHelper2 {

	static Matrix tempMatrix = new Matrix();

	/** 特效对象注册缓存 */
	private static Map<EffectType, EffectGenerator> generators = new HashMap<EffectType, EffectGenerator>();

	static {
		// Runs once at class load. generateEffects can only find these four types, and a type
		// registered twice would keep the later generator because put replaces the earlier one.
		register(EffectType.AWAKENE, new AwakeEffect());
		register(EffectType.HEARTBEAT, new MoveScaleEffect());
		register(EffectType.TREMBLE, new MoveEffectBuilder());
        /**聚光灯*/
		register(EffectType.SPOTLIGHT, new RandomEffectGenerator());
	}

	/** 注册特效对象 */
	private static void register(EffectType type, EffectGenerator generator) {
		generators.put(type, generator);
	}

	/**
	 * 将特效缓存对象转换为可绘制对象
	 *
	 * @return 如果无特效或者不支持，返回null
	 */
	public static AnimationEffects applyEffect(EffectBinding binding) {
		// A filter id of -1 means there is no effect, so the method returns before any provider is
		// built.
		if (binding.getFilterId() == -1) {
			return null;
		}
		AnimationEffects effect;
		EffectGenerator generator = new AnimationEffectsProvider(binding.getFilterId(), binding.getParamType(), binding.getFilterConfig(),binding.getLockMode(),binding.getMediaObject(),binding.getUniformParams(),binding.getKeyFrames(),binding.getEffectStore());
		// An empty or reversed time range returns null and leaves the binding unchanged.
		if (binding.getStartTime() < binding.getEndTime()) {
			List<AnimationEffects> gens = generator.generate(binding.getStartTime(), binding.getEndTime(),binding);
			if (gens.size() > 0) {
				effect = gens.get(0);
				// Writing the id back means later calls on this binding take the filter-id path
				// instead of the type lookup.
				binding.setFilterId(effect.getFilterId());
				binding.setAnimationEffects(effect);
				return effect;
			}
		}
		return null;
	}

	/**
	 * 将特效缓存对象转换为可绘制对象
	 *
	 * @return 如果无特效或者不支持，返回null
	 */
	public static List<AnimationEffects> generateEffects(EffectBinding binding) {
		// The type table is used only when a type is set and no filter id has been assigned yet.
		if (binding.getEffectType() != null&&binding.getFilterId() == -1) {
			EffectGenerator g = generators.get(binding.getEffectType());
			if (binding.getStartTime() < binding.getEndTime()&& g != null) {
				 List<AnimationEffects> aEffects = g.generate(binding.getStartTime(), binding.getEndTime(),binding);
                // Storing the generated filter id sends the next call on this binding to the else
                // branch.
                binding.setFilterId(aEffects.get(0).getFilterId());
				return aEffects;
			}else{
				// This branch returns null, while the else branch returns an empty list, so
				// callers must handle both.
				return null;
			}
		} else {
			List<AnimationEffects> list = new ArrayList<>();
			AnimationEffects animationEffects = applyEffect(binding);
			if (animationEffects != null) {
				list.add(animationEffects);
			}
			return list;
		}

	}


	/**
	 * 将特效缓存对象转换为可绘制对象
	 * @param info
	 */
	public static void applyEffectInfo(EffectInfo info) {
	       applyEffect(new EffectBinding(info));
	    }

	/**
	 * 将特效缓存对象转换为可绘制对象
	 * @param info
	 */
	public static void applyEffectMultiple(EffectMultiple info) {
		// A null or empty container does nothing, and no bindings are attached to it.
		if(info!=null&&info.hasData()){
			List<EffectBinding> list=new ArrayList<>();
			for (int i=0;i<info.getList().size();i++){
				EffectInfo info1=info.getList().get(i);
			   EffectBinding  binding=new EffectBinding(info1);
			   applyEffect(binding);
				list.add(binding);
			}
			 // The bindings follow the order of the info list, and this includes bindings for
			 // which applyEffect returned null.
			 info.bindInternalObject(list);

		}
	}


	/**
	 * 特效绘制器
	 */
	public interface EffectGenerator {
		/**
		 * 生成特效
		 *
		 * @param start      开始时间
		 * @param end        结束时间
		 */
		List<AnimationEffects> generate(float start, float end, EffectResourceStore store);
	}
}
