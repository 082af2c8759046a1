/*
 * Keeps an ordered list of colour ints and a checked index, and draws the colours as swatches in
 * fixed slots of width / MAX. setColor and setIndex change the list or the index and redraw. On
 * release, a tap's slot is found from its x position and goes through setIndex before the listener
 * hears the colour.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Row of saved colours (newest first, at most {@link #MAX} of them) as round swatches. setColor
 * saves a colour in front; a tap on a swatch checks it and reports its colour.
 */
public class TextSelectView extends View {

    /**
     * This also fixes the slot count: the width is split into MAX slots even when fewer colours
     * are saved.
     */
    public static final int MAX = 8;

    private final ArrayList<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is checked; every write keeps it inside the list or at -1.
     */
    private int mIndex = -1;
    private OnItemColorListener mListener;

    public TextSelectView(Context context) {
        this(context, null);
    }

    public TextSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
    }

    /**
     * Saves the colour in front; a colour already saved moves to the front.
     */
    public void setColor(int color) {
        // The checked swatch is remembered by value, so the check follows its colour after
        // reordering. With [A, B, C] and B checked, setColor(C) gives [C, A, B] and the index
        // moves from 1 to 2. If trimming drops the checked colour, indexOf returns -1.
        Integer checked = mIndex >= 0 && mIndex < mColors.size() ? mColors.get(mIndex) : null;
        // Integer.valueOf makes this remove the colour object, not the element at that position.
        mColors.remove(Integer.valueOf(color));
        mColors.add(0, color);
        while (mColors.size() > MAX) {
            mColors.remove(mColors.size() - 1);
        }
        mIndex = checked != null ? mColors.indexOf(checked) : -1;
        invalidate();
    }

    /**
     * Checks the swatch at index (-1 for none).
     */
    public void setIndex(int index) {
        mIndex = index >= 0 && index < mColors.size() ? index : -1;
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    public ArrayList<Integer> getColors() {
        // Returns the live list, not a copy; changing it directly skips the index bookkeeping and
        // the redraw.
        return mColors;
    }

    public void setOnItemColorListener(OnItemColorListener listener) {
        mListener = listener;
    }

    private float slotWidth() {
        return getWidth() / (float) MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = slotWidth();
        // The radius leaves room for the checked ring. With 60 px slots, a height of 50 px and a 4
        // px stroke, r = 25 − 6 = 19, and the ring drawn at 23 px reaches 25 px, the edge of the
        // slot.
        float r = Math.min(w, getHeight()) / 2f - mBorderPaint.getStrokeWidth() * 1.5f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mColors.size(); i++) {
            float cx = w * i + w / 2;
            mPaint.setColor(mColors.get(i));
            canvas.drawCircle(cx, cy, r, mPaint);
            if (i == mIndex) {
                canvas.drawCircle(cx, cy, r + mBorderPaint.getStrokeWidth(), mBorderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slot comes from x: on an 800 px view each slot is 100 px, so x = 350 picks index
            // 3. A tap on an empty slot only performs the click.
            int index = (int) (event.getX() / slotWidth());
            if (index >= 0 && index < mColors.size()) {
                setIndex(index);
                if (mListener != null) {
                    mListener.onItemColor(mColors.get(index));
                }
            }
            performClick();
        }
        // Returning true for every action is what lets the view receive the later up event.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnItemColorListener {
        void onItemColor(int color);
    }
}
