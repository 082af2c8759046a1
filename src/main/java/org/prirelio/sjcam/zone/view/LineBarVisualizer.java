/*
 * Draws the audio bytes held by BaseVisualizer as a row of bars mirrored about a horizontal middle
 * line, with density setting how many bars are drawn.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LineBarVisualizer extends BaseVisualizer {

    private Paint middleLine;

    private float density;
    private int gap;

    public LineBarVisualizer(Context context) {
        super(context);
    }

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineBarVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        density = 50;
        gap = 4;
        middleLine = new Paint();
        middleLine.setColor(Color.BLACK);
    }

    public void setDensity(float density) {
        middleLine.setStrokeWidth(8);
        // Gap is chosen from the density stored before this call; a new density above 256 is
        // clamped to 250 with no gap, and anything at or below 10 is raised to 10.
        if (this.density > 180f) {
            gap = 1;
        } else {
            gap = 4;
        }

        this.density = density;
        if (density > 256f) {
            this.density = 250f;
            gap = 0;
        } else if (density <= 10f) {
            this.density = 10f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(middleLine.getColor() != Color.BLUE) {
            middleLine.setColor(color);
        }

        if (bytes != null) {
            // E.g. 1000 px wide at density 50 gives 20 px steps, so strokes are 16 px with gap 4;
            // with 1024 bytes count is 20.48, and bar 1 reads byte ceil(20.48) = 21.
            float step = (float) (getWidth()) / density;
            float count = ((float) bytes.length) / density;

            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, middleLine);

            paint.setStrokeWidth(step - gap);
            for (int i = 0; i < density; i++) {
                int index = (int) Math.ceil(((float) i) * count);

                // Byte 0 gives a bar reaching the full half height and a magnitude of 128 gives
                // none; ty is the lower end and by the upper.
                int ty = canvas.getHeight() / 2 + (128 - Math.abs(bytes[index])) * (canvas.getHeight() / 2) / 128;
                int by = canvas.getHeight() / 2 - (128 - Math.abs(bytes[index])) * (canvas.getHeight() / 2) / 128;
                canvas.drawLine(step * i + step / 2, by, step * i + step / 2, getHeight() / 2, paint);
                canvas.drawLine(step * i + step / 2, ty, step * i + step / 2, getHeight() / 2, paint);
            }

            super.onDraw(canvas);
        }
    }
}
