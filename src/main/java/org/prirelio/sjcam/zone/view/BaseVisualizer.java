package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the audio visualizer views: holds the latest audio samples (bytes), the bar paint and
 * its colour; subclasses set themselves up in init() and draw the samples in onDraw.
 */
public abstract class BaseVisualizer extends View {
    protected byte[] bytes;
    protected Paint paint;
    protected int color = Color.BLUE;

    public BaseVisualizer(Context context) {
        super(context);
        setUp();
    }

    public BaseVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public BaseVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        paint = new Paint();
        paint.setColor(color);
        init();
    }

    /** Sets up the subclass's own drawing state; called once from the constructor. */
    protected abstract void init();

    /** Colour of the bars. */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
