/*
 * Dispatches time effects on a media to a parser chosen by effect type from a static registry,
 * which is filled when the class loads and holds SLOW and REPEAT only. applyEffect clears the
 * media's bound image objects, passes the effect's start and end times and the object pool to that
 * parser, and returns the parser's list. The package-level helpers copy a video object and find
 * the first one in a pool.
 */
package effect;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.EffectBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeEffectUtils {
	private static String TAG = "TimeEffectUtils";
	public static interface EffectParser{
	public List<VisualM>parse(MediaObject media,float beginTimeUs, List<VisualM> pool,
			float startTime, float endTimeUs, Object... params);
	}
	private static Map<EffectType, EffectParser> parsers = new HashMap<EffectType, TimeEffectUtils.EffectParser>();
	static VideoObject copyVideoObject(VideoObject videoObject){
		// Only the clone gets the three flag bits changed; the source object is left as it was.
		VideoObject newVideoObject = (VideoObject) videoObject.clone();
		newVideoObject.setFlagBit5(true);
		newVideoObject.setFlagBit4(true);
		newVideoObject.setFlagBit15(false);
		return newVideoObject;
	}
	static VideoObject findVideoObject(List<VisualM> pool){
		VideoObject track = null;
		// Only the first pool element is inspected, descending at most two group levels through
		// child 0; an empty pool throws IndexOutOfBoundsException, and any other shape yields
		// null.
		VisualM item = pool.get(0);
		if (item instanceof MGroup) {
			MGroup group = (MGroup) item;
			VisualM obj = group.getChild(0);
			if (obj instanceof MGroup) {
				MGroup child = (MGroup) obj;
				obj = child.getChild(0);
				if (obj instanceof VideoObject) {
					track = (VideoObject) obj;
				}
			} else if (obj instanceof VideoObject) {
				track = (VideoObject) obj;
			}
		} else if (item instanceof VideoObject) {
			track = (VideoObject) item;
		}
		return track;
	}
	private static void register(EffectType type,EffectParser parser){
		parsers.put(type, parser);
	}
	static{
		register(EffectType.SLOW, new SlowTimeEffectGenerator());
		register(EffectType.REPEAT, new RepeatTimeEffect());
	}
	public static List<VisualM> applyEffect(MediaObject media,final float beginTimeUs,EffectBinding obj, List<VisualM> objs, 
			Object... params) {
		EffectParser parser = parsers.get(obj.getEffectType());
		// Parses only when the start is strictly below the end and a parser exists for the effect type; otherwise logs
		// and returns null.
		if (obj.getStartTime() < obj.getEndTime()&&parser!= null) {
			if (media != null) {
				media.cleanBindImageObjectInternal();
			}
			return parser.parse(media,beginTimeUs, objs, obj.getStartTime(), obj.getEndTime(), params);
		}else{
			LogUtil.i(TAG, "parseEffect: "+ "null");
		}
		return null;
	}

}
