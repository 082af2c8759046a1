/*
 * Draws the cover image and then dims, with translucent black, the strip right of the export
 * progress, so the bright part grows from the left as setProgress raises the percent.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cover of the video being exported: the part not yet exported (right of the progress) is dimmed.
 */
public class ExportImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress = 0;

    public ExportImageView(Context context) {
        this(context, null);
    }

    public ExportImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
    }

    /**
     * @param progress percent, 0..100
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getWidth() * mProgress / 100f;
        // With width 300 and progress 40 the mask covers 120 to 300; at 100 the left edge equals
        // the width and nothing is drawn.
        if (left < getWidth()) {
            canvas.drawRect(left, 0, getWidth(), getHeight(), mMaskPaint);
        }
    }
}
