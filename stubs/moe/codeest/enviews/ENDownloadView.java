// Stand-in for the ENViews library (not served by any registry): only what this app's layouts use.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading mark: a ring with an arc.
 */
public class ENDownloadView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - mPaint.getStrokeWidth();
        mPaint.setAlpha(80);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setAlpha(255);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 90, false, mPaint);
    }
}
