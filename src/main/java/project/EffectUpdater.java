package project;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.internal.EffectBinding;

import effect.EffectHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a changed effect (EffectInfo) to a built VirtualVideo: the effect's old visuals leave
 * the view and the effect lists, and new ones are made from the info as it is now.
 */
public final class EffectUpdater {
    private EffectUpdater() {
    }

    /**
     * The effect's binding is made again from info and goes to the leading (apply range 1) or
     * trailing (0) list; an info no binding was made from is left alone. Without a view only the
     * lists change.
     */
    public static void update(BaseVirtual<?, ?> virtual, BaseVirtualView<?> view, EffectInfo info,
                              List<EffectBinding> leadingSources, List<EffectBinding> trailingSources,
                              List<AnimationEffects> leadingEffects, List<AnimationEffects> trailingEffects) {
        EffectBinding old = find(leadingSources, info);
        if (old == null) {
            old = find(trailingSources, info);
        }
        if (old == null) {
            return;
        }
        leadingSources.remove(old);
        trailingSources.remove(old);
        ModalSink sink = view == null ? null : view.getExtVirtualView();
        AnimationEffects oldEffect = old.getAnimationEffects();
        if (oldEffect != null) {
            leadingEffects.remove(oldEffect);
            trailingEffects.remove(oldEffect);
            if (sink != null) {
                sink.addVisual(oldEffect, false);
            }
            oldEffect.release();
        }

        EffectBinding binding = new EffectBinding(info);
        List<AnimationEffects> target;
        if (info.getApplyRange() == 1) {
            leadingSources.add(binding);
            target = leadingEffects;
        } else if (info.getApplyRange() == 0) {
            trailingSources.add(binding);
            target = trailingEffects;
        } else {
            return;
        }
        List<AnimationEffects> made = EffectHelper2.generateEffects(binding);
        if (made == null) {
            made = new ArrayList<>();
        }
        target.addAll(made);
        if (sink != null) {
            VisualM anchor = virtual.getInsertAt(BaseVirtual.INSERT_EFFECT);
            for (AnimationEffects effect : made) {
                sink.addVisual(effect, anchor, false, false);
            }
            view.refresh();
        }
    }

    private static EffectBinding find(List<EffectBinding> bindings, EffectInfo info) {
        for (EffectBinding binding : bindings) {
            if (binding.getEffectInfo() == info) {
                return binding;
            }
        }
        return null;
    }
}
