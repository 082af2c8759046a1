package effect;

import com.alvaza.graphics.Canvas;
import com.alvaza.models.CanvasObject;

/**
 * The CanvasObject handed to a custom draw object, kept across frames: each frame gives it the
 * canvas of that frame.
 */
class CanvasHolder extends CanvasObject {
    CanvasHolder(Canvas canvas) {
        super(canvas);
    }

    void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
