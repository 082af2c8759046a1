package com.alvaza.graphics;

/**
 * The paint used with the engine's {@link Canvas}.
 */
public class Paint extends android.graphics.Paint {

    public Paint() {
        super();
    }

    public Paint(int flags) {
        super(flags);
    }

    public Paint(android.graphics.Paint paint) {
        super(paint);
    }
}
