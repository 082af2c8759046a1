package org.galnotra.com.hohem.minigimbal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The rocker knob: a circle of radius currentL drawn at (currentX, currentY). The owner moves it
 * by setting the fields and calling invalidate().
 */
public class DrawView extends View {
    public float currentX;
    public float currentY;
    public float currentL;
    public Paint.Style paintStyle = Paint.Style.FILL;
    public float strokeWidth = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(currentX, currentY, currentL, paint);
    }
}
