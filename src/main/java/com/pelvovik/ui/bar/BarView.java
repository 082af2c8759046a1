/*
 * Draws a long row of short ticks centred vertically, one every 7 dp, with every tenth tick in the
 * white paint. getRealWidth gives the width the row needs.
 */
package com.pelvovik.ui.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.music.R;

public class BarView extends View {

    /**
     * Tick count. setCount neither redraws nor resizes, and BarViewGroup.prepare reads
     * getRealWidth to size the view.
     */
    private int len = 2000;

    private float nItemWidth;   //每项的宽度
    private int nItemHeight;    //每项的高度
    private Paint mPaintP;
    private Paint mPaintN;
    private Paint mPaintCenterLine;


    public BarView(Context context) {
        super(context);
        init();
    }

    public BarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        nItemWidth = CoreUtils.dpToPixel(7);
        nItemHeight = CoreUtils.dpToPixel(8);
        final int colorN = ContextCompat.getColor(getContext(),
                R.color.vemusic_rb_textcolor_n);
        final int colorP = ContextCompat.getColor(getContext(),
                com.pelvovik.R.color.white);
        mPaintN = new Paint();
        mPaintN.setColor(colorN);
        mPaintN.setStrokeWidth(2);

        mPaintP = new Paint();
        mPaintP.setColor(colorP);
        mPaintP.setStrokeWidth(2);

        mPaintCenterLine = new Paint();
        mPaintCenterLine.setColor(ContextCompat.getColor(getContext(), com.pelvovik.R.color.main_orange));
        mPaintCenterLine.setStrokeWidth(2);
    }

    public int getCount() {
        return len;
    }

    public void setCount(int len) {
        this.len = len;
    }
    public int getRealWidth() {
        // Ticks sit at 0, w, ..., (len - 1) * w. With 2000 ticks spaced 14 px this returns 28000,
        // and the last tick falls one spacing short of the right edge.
        return (int) (len * nItemWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int h = getHeight() / 2;
        final float hh = nItemHeight / 2;

        for (int i = 0; i < len; i++) {
            final float x = i * nItemWidth;
            // Ticks 0, 10, 20, ... use the white paint; all others use mPaintN.
            canvas.drawLine(x, h - hh, x, h + hh,   (i % 10 == 0) ? mPaintP : mPaintN);
        }
    }
}
