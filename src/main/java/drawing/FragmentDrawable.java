package drawing;

import com.alvaza.graphics.Canvas;

/**
 * Something that draws AE fragments onto the frame canvas at a time.
 */
public interface FragmentDrawable {
    /**
     * @param canvas the frame's canvas
     * @param n      the frame's time in milliseconds
     */
    void draw(Canvas canvas, long n);

    /**
     * Holds (frozen) or releases the fragments' time.
     *
     * @param fromCacheMode true when the hold comes from the preview's cache mode: the fragments
     *                      are timed against the engine's clock again
     */
    void setFrozen(boolean frozen, boolean fromCacheMode);
}
