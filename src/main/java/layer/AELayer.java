package layer;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import animatable.Animatable;
import animatable.KeyframeAnimation;
import composition.FragmentComposition;
import value.Keyframe;
import value.TextDocument;

/**
 * One layer of an AE fragment. Its visible span is a keyframe of kind {@link Keyframe#TIME_VISIBLE}
 * in {@link #getKeyframes()} (in frame to out frame); its animated properties are in the
 * {@link Transform}.
 */
public class AELayer {

    public enum LayerType {
        PRE_COMP, SOLID, IMAGE, NULL, SHAPE, TEXT, UNKNOWN;

        /**
         * @param ty the layer type code of the fragment file
         */
        public static LayerType of(int ty) {
            LayerType[] values = values();
            return ty >= 0 && ty < values.length - 1 ? values[ty] : UNKNOWN;
        }
    }

    /**
     * The animated properties of a layer. Missing ones hold a fixed default and no keyframes.
     */
    public static class Transform {
        private final KeyframeAnimation<PointF> position;
        private final KeyframeAnimation<Integer> opacity;
        private final KeyframeAnimation<Float> rotation;
        private final KeyframeAnimation<TextDocument> text;
        private final Animatable<PointF, PointF> path;

        public Transform(KeyframeAnimation<PointF> position, KeyframeAnimation<Integer> opacity,
                         KeyframeAnimation<Float> rotation, KeyframeAnimation<TextDocument> text,
                         Animatable<PointF, PointF> path) {
            this.position = position != null ? position : new KeyframeAnimation<>(new PointF());
            this.opacity = opacity != null ? opacity : new KeyframeAnimation<>(100);
            this.rotation = rotation != null ? rotation : new KeyframeAnimation<>(0f);
            this.text = text != null ? text : new KeyframeAnimation<TextDocument>((TextDocument) null);
            this.path = path;
        }

        public KeyframeAnimation<PointF> getPosition() {
            return position;
        }

        public KeyframeAnimation<Integer> getOpacity() {
            return opacity;
        }

        public KeyframeAnimation<Float> getRotation() {
            return rotation;
        }

        public KeyframeAnimation<TextDocument> getText() {
            return text;
        }

        /**
         * @return the motion path, or null when the layer does not move along one
         */
        public Animatable<PointF, PointF> getPath() {
            return path;
        }
    }

    private final FragmentComposition composition;
    private final String name;
    private final String refId;
    private final LayerType type;
    private final float startTime;
    private final List<Keyframe<Float>> keyframes = new ArrayList<>();
    private final Transform transform;

    /**
     * @param inFrame   first frame shown
     * @param outFrame  frame it stops being shown
     * @param startTime frame the layer's (or pre-composition's) own time starts at
     */
    public AELayer(FragmentComposition composition, String name, String refId, LayerType type,
                   float inFrame, float outFrame, float startTime, Transform transform) {
        this.composition = composition;
        this.name = name != null ? name : "";
        this.refId = refId;
        this.type = type;
        this.startTime = startTime;
        this.keyframes.add(new Keyframe<>(Keyframe.TIME_VISIBLE, inFrame, outFrame, 1f, 1f));
        this.transform = transform;
    }

    public FragmentComposition getComposition() {
        return composition;
    }

    public String getName() {
        return name;
    }

    public String getRefId() {
        return refId;
    }

    public LayerType getType() {
        return type;
    }

    public List<Keyframe<Float>> getKeyframes() {
        return keyframes;
    }

    public Transform getTransform() {
        return transform;
    }

    private Keyframe<Float> visibleSpan() {
        for (Keyframe<Float> keyframe : keyframes) {
            if (keyframe.time == Keyframe.TIME_VISIBLE) {
                return keyframe;
            }
        }
        return null;
    }

    private float fraction(float frame) {
        float duration = composition.getDuration();
        return duration > 0 ? frame / duration : 0;
    }

    /**
     * @return the in frame as a fraction of the composition's duration
     */
    public float getInPoint() {
        Keyframe<Float> span = visibleSpan();
        return span != null ? fraction(span.startValue) : 0;
    }

    /**
     * @return the out frame as a fraction of the composition's duration
     */
    public float getOutPoint() {
        Keyframe<Float> span = visibleSpan();
        return span != null ? fraction(span.endValue) : 1;
    }

    /**
     * @return the start of a pre-composition's own time, as a fraction of the composition's
     * duration; its children's time lines are moved by this much
     */
    public float getChildOffset() {
        return fraction(startTime);
    }
}
