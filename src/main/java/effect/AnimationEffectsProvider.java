/*
 * Turns one effect description into a single timed AnimationEffects entry for the window from..to
 * seconds, with both ends converted to whole milliseconds. generate picks one source in priority
 * order: a filter config (keyframed or static), then the constructor's keyframes when an effect
 * store is present, then a bare effect id, and finally param type with uniform parameters.
 * addEffects then applies the lock mode and adds the entry to the result list. All state comes
 * from the constructor and is only read.
 */
package effect;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.models.internal.EffectStore;

import java.util.ArrayList;
import java.util.List;

class AnimationEffectsProvider implements EffectHelper2.EffectGenerator {
    private int effectId;
    private int paramType;
    private VisualFilterConfig filterConfig;
    /**
     * A value of 1 only turns the mask on in addEffects; any other value turns it off and ties the
     * effect to the media's child group when one exists.
     */
    private int lockMode;
    private MediaObject mediaObject;
    private ArrayList<UniformParam> uniformParams;
    private List<EffectKeyFrame> keyFrames;
    private EffectStore effectStore;

    public AnimationEffectsProvider(int effectId, int paramType, VisualFilterConfig filterConfig, int lockMode, MediaObject mediaObject, ArrayList<UniformParam> uniformParams, List<EffectKeyFrame> keyFrames, EffectStore effectStore) {
        this.effectId = effectId;
        this.paramType = paramType;
        this.filterConfig = filterConfig;
        this.lockMode = lockMode;
        this.mediaObject = mediaObject;
        this.uniformParams = uniformParams;
        this.keyFrames = keyFrames;
        this.effectStore = effectStore;
    }

    @Override
    public List<AnimationEffects> generate(float from, float to, EffectResourceStore data) {
        List<AnimationEffects> animEffects = new ArrayList<>();
        AnimationEffects animationEffects;

        if (filterConfig != null) {
            // This local list shadows the keyFrames field; it holds the filter's own keyframes,
            // not the constructor's EffectKeyFrame list.
            List<VisualFilterConfigKeyFrame> keyFrames = filterConfig.getKeyFrames();
            if (keyFrames != null && keyFrames.size() != 0) {
                // Keyframes receive the window length in seconds (to - from), so they are laid out
                // relative to the window start.
                List<VisualM.FrameParams> frames = KeyFrameUtils.buildKeyFrames(keyFrames, to - from, filterConfig);
                animationEffects = new AnimationEffects(frames, (int) (from * 1000), (int) (to * 1000));
            } else {
                VisualM.FrameParams params = filterConfig.build().params;
                animationEffects = new AnimationEffects(params.effectId, params, (int) (from * 1000), (int) (to * 1000));
            }
        } else if (keyFrames != null && keyFrames.size() != 0 && effectStore != null) {
            // The effect store is only tested for null here; the keyframes alone are sliced over
            // the window length.
            List<VisualM.FrameParams> frames = KeyFrameSlicer.splitKeyFrames(effectId, keyFrames, to - from);
            animationEffects = new AnimationEffects(frames, (int) (from * 1000), (int) (to * 1000));
        } else if (paramType <= 0 && (uniformParams == null || uniformParams.size() <= 0)) {
            animationEffects = new AnimationEffects(effectId, (int) (from * 1000), (int) (to * 1000));
            addEffects(animationEffects, animEffects);
            return animEffects;
        } else {
            // Here paramType > 0 or at least one uniform exists, and both go to the builder.
            VisualM.FrameParams frameParams = UniformParamUtils.Builder.build(paramType, uniformParams);
            animationEffects = new AnimationEffects(effectId, frameParams, (int) (from * 1000), (int) (to * 1000));
        }

        addEffects(animationEffects, animEffects);
        return animEffects;
    }

    private void addEffects(AnimationEffects animationEffects, List<AnimationEffects> animEffects) {
        if (lockMode == 1) {
            animationEffects.setMaskEnabled(true);
        } else {
            animationEffects.setMaskEnabled(false);
            // The effect is registered on the internal object only when a child group exists;
            // without one it is still returned, unmasked.
            if (mediaObject != null && mediaObject.getInternalObj().getChildGroup() != null) {
                animationEffects.setMask(mediaObject.getInternalObj().getChildGroup());
                mediaObject.getInternalObj().addAnimationEffect(animationEffects);
            }
        }
        animEffects.add(animationEffects);
    }
}
