package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvovik.model.ruler.DottedInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.ruler.RulerType;

/**
 * Ruler over the preview: when visible, a grid of horizontalNum x verticalNum equal cells, the
 * dashed guide lines (each at a fraction of the height or width) and, when asked, the safe area
 * (the middle 90 %). The listener is told the new settings whenever they change here.
 */
public class RulerView extends View {

    public interface OnRulerListener {
        void onChange(RulerInfo info);
    }

    private static final float SAFE_AREA = 0.9f;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDottedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RulerInfo mRulerInfo = new RulerInfo();
    private OnRulerListener mListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(2);
        mGridPaint.setColor(Color.argb(160, 255, 255, 255));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeWidth(2);
        mDottedPaint.setColor(Color.argb(200, 0, 200, 255));
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    public void setListener(OnRulerListener listener) {
        mListener = listener;
    }

    /**
     * Shows these settings (a copy is kept); null shows none.
     */
    public void setRulerInfo(RulerInfo info) {
        mRulerInfo = info == null ? new RulerInfo() : info.copy();
        invalidate();
    }

    public RulerInfo getRulerInfo() {
        return mRulerInfo.copy();
    }

    /**
     * Takes new settings and tells the listener.
     */
    public void updateRulerInfo(RulerInfo info) {
        setRulerInfo(info);
        if (mListener != null) {
            mListener.onChange(mRulerInfo.copy());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRulerInfo.isVisible()) return;
        int w = getWidth(), h = getHeight();
        int hn = mRulerInfo.getHorizontalNum();
        for (int i = 1; i < hn; i++) {
            float y = h * i / (float) hn;
            canvas.drawLine(0, y, w, y, mGridPaint);
        }
        int vn = mRulerInfo.getVerticalNum();
        for (int i = 1; i < vn; i++) {
            float x = w * i / (float) vn;
            canvas.drawLine(x, 0, x, h, mGridPaint);
        }
        for (DottedInfo info : mRulerInfo.getDottedList()) {
            if (info.getType() == RulerType.HORIZONTAL) {
                float y = h * info.getValue();
                canvas.drawLine(0, y, w, y, mDottedPaint);
            } else {
                float x = w * info.getValue();
                canvas.drawLine(x, 0, x, h, mDottedPaint);
            }
        }
        if (mRulerInfo.isVisibleArea()) {
            float dx = w * (1 - SAFE_AREA) / 2, dy = h * (1 - SAFE_AREA) / 2;
            canvas.drawRect(dx, dy, w - dx, h - dy, mGridPaint);
        }
    }
}
