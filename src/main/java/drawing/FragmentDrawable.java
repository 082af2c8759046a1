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
}
