package value;

/**
 * One keyframe span of an animated property: it runs from frame {@code startValue} to frame
 * {@code endValue}, going from {@code startObject} to {@code endObject}. {@code time} tells the
 * span's kind: {@link #TIME_VALUE} for a property value span, {@link #TIME_VISIBLE} for the span a
 * layer is shown (its in and out frames).
 *
 * @param <T> the animated value's type
 */
public class Keyframe<T> {
    public static final int TIME_VALUE = 0;
    public static final int TIME_VISIBLE = 1;

    public int time;
    public float startValue;
    public float endValue;
    public T startObject;
    public T endObject;

    public Keyframe(int time, float startValue, float endValue, T startObject, T endObject) {
        this.time = time;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startObject = startObject;
        this.endObject = endObject;
    }

    public boolean contains(float frame) {
        return frame >= startValue && frame < endValue;
    }

    /**
     * @return the linear progress 0..1 of the frame within this span
     */
    public float getProgress(float frame) {
        if (endValue <= startValue) {
            return frame >= endValue ? 1 : 0;
        }
        return Math.max(0, Math.min(1, (frame - startValue) / (endValue - startValue)));
    }
}
