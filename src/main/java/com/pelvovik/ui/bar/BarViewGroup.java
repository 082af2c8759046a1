/*
 * Wraps a BarView in a BarHorizontalScrollView so that scrolling the ticks picks a fraction from 0
 * to 1. It forwards each scroll change and touch-down to its own Callback. prepare sizes the
 * content after layout, and refresh or apply then scroll to a given fraction. While disabled, it
 * takes every touch away from its children and recolours the line view.
 */
package com.pelvovik.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;

public class BarViewGroup extends LinearLayout {
    private final static String TAG = "BarViewGroup";
    private BarHorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private BarView mBarView;
    private View mLine;
    private int colorN,colorP;
    private Callback mCallback;
    public BarViewGroup(Context context) {
        super(context);
        init();
    }

    public BarViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        colorN = ContextCompat.getColor(getContext(), R.color.main_orange);
        colorP = ContextCompat.getColor(getContext(), R.color.main_orange_80);

        LayoutInflater.from(getContext()).inflate(R.layout.vemultitrack_rect_adjust_item_layout,
                this);
        mLine = findViewById(R.id.lineView);
        mHorizontalScrollView = (BarHorizontalScrollView) findViewById(R.id.horScrollView);
        mLinearLayout = (LinearLayout) findViewById(R.id.contentLayout);
        mBarView = (BarView) findViewById(R.id.barView);

        // Fires for each scroll change and again with ended=true once scrolling stops. It passes
        // the recomputed factor, not the raw x.
        mHorizontalScrollView.setScrollViewListener((i, b, ended) -> {
            if (mCallback != null) {
                mCallback.onFactor(getFactor());
            }
        });
        mHorizontalScrollView.setCallback(() -> {
            if (mCallback != null) {
                mCallback.onTouchDown();
            }
        });
    }

    public float getFactor() {
        return mHorizontalScrollView.getFactor();
    }

    public int getCount() {
        return mBarView.getCount();
    }

    public void setCount(int count) {
        mBarView.setCount(count);
    }

    public void prepare() {
        // The scroll view's width is read when this delayed task runs, not when prepare is called.
        mBarView.postDelayed(() -> {
            final int mViewWidth = mHorizontalScrollView.getWidth();
            ViewGroup.LayoutParams params = mLinearLayout.getLayoutParams();
            final int realWidth = mBarView.getRealWidth();
            // Half-viewport margins on each side make the scroll range equal realWidth, so factor
            // f brings bar position f * realWidth to the viewport centre. Example: a 1000 px
            // viewport and a 28000 px bar give 29000 px of content and 500 px margins, and factor
            // 0.25 scrolls to 7000.
            params.width = realWidth + mViewWidth;
            mLinearLayout.setLayoutParams(params);
            final int w = (int) (mViewWidth / 2f);

            mHorizontalScrollView.setLineWidth(realWidth);

            LayoutParams llParams = (LayoutParams) mBarView.getLayoutParams();
            llParams.width = realWidth;
            llParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llParams.setMargins(w, 0, w, 0);
            mBarView.setLayoutParams(llParams);
        }, 10);
    }

    public void refresh(float factor) {
        // The factor is converted when the task runs. If prepare was posted just before, its 10 ms
        // task has set the line width by then.
        mBarView.postDelayed(() -> appScrollTo(mHorizontalScrollView.getScrollX(factor)), 100);
    }


    private void appScrollTo(int x) {
        mHorizontalScrollView.appScrollTo(x, false);
    }

    public void apply(float factor) {
        // Unlike refresh, converts and scrolls at once, using the current line width.
        appScrollTo(mHorizontalScrollView.getScrollX(factor));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, every event is intercepted, so the scroll view beneath gets none.
        if (isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // mLine is null until init has inflated the layout. A disabled view uses main_orange_80
        // and an enabled one main_orange.
        if (mLine != null) {
            mLine.setBackgroundColor(enabled ? colorN : colorP);
            mLine.setEnabled(enabled);
        }
    }

    public interface Callback {
        void onFactor(float factor);
        void onTouchDown();
    }
}
