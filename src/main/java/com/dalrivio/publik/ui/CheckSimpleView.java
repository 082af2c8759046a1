/*
 * Draws a timeline thumbnail with two optional marks over its image: a white 2dp frame when
 * checked and a yellow dot near the upper right corner when it belongs to the current time. Each
 * setter redraws only when its value actually changes.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail of a timeline item: framed when checked, marked with a dot when the item is under
 * the player's position (belongs to the current time).
 */
public class CheckSimpleView extends AppCompatImageView {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked = false;
    private boolean mBelong = false;

    public CheckSimpleView(Context context) {
        this(context, null);
    }

    public CheckSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mDotPaint.setColor(0xFFFFC700);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setBelong(boolean belong) {
        if (mBelong != belong) {
            mBelong = belong;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is inset by half its stroke so the whole line stays inside the view instead of
        // half of it being cut off at the edges.
        float half = mFramePaint.getStrokeWidth() / 2;
        if (mChecked) {
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mFramePaint);
        }
        if (mBelong) {
            // Dot of radius 3dp, its centre two radii in from the right and top edges: at density
            // 2, r is 6 px and the centre sits 12 px from each edge.
            float r = 3 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - 2 * r, 2 * r, r, mDotPaint);
        }
    }
}
