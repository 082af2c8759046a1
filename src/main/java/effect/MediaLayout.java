package effect;

import android.graphics.Rect;

import geometry.ShowRectInfo;

/**
 * The layout of one media inside the render rect and the animation bound to it.
 */
public class MediaLayout {

    /**
     * A computed placement of a media.
     */
    public interface ShowLayout {
        /**
         * @return the rect the media is shown in, in render pixels
         */
        Rect getRect();
    }

    /**
     * The result of binding a media's animations to its visual; {@link #apply(ShowLayout)} joins
     * the placement to it.
     */
    public static class MediaAnimation extends LayoutUtils.LayoutResult {

        public MediaAnimation(boolean hasAnimation) {
            super(hasAnimation);
        }

        /**
         * Takes the placement the animation runs on; only a {@link ShowRectInfo} carries the
         * parameters the visual needs.
         */
        public void apply(ShowLayout layout) {
            if (layout instanceof ShowRectInfo) {
                setLayoutParams((ShowRectInfo) layout);
            }
        }
    }
}
