/*
 * Turns the children inflated into this LinearLayout into equal-width tabs with single selection.
 * After inflation, init moves each original child into its own clickable wrapper tagged by
 * position. A click or setSelectTab marks only the matching original view as selected, stores its
 * index and notifies the listener. While disabled, the layout swallows all touch events.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SimpleTabLinearLayout extends LinearLayout implements View.OnClickListener {

    private TabSelectListener mListener;
    private List<View> mViews;
    private int mIndex;
    private boolean mEnable = true;

    public SimpleTabLinearLayout(Context context) {
        super(context);
    }

    public SimpleTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // mViews is only built by init after inflation, so this loop needs onFinishInflate to have
        // run.
        mEnable = enabled;
        for (View view : mViews) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while disabled stops touches from reaching any tab.
        return mEnable && super.dispatchTouchEvent(ev);
    }

    private void init() {
        mViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            mViews.add(view);
        }
        // Children are removed after being copied so each can be re-added inside its wrapper.
        removeAllViews();
        int index = 0;
        // 每个子view包进等宽的可点击容器
        for (View view : mViews) {
            LinearLayout ll = new LinearLayout(getContext());
            // Zero width with weight 1 gives every wrapper an equal share of the width in a
            // horizontal layout.
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            pa.weight = 1;
            ll.setLayoutParams(pa);
            // onClick maps a wrapper back to its tab index through this tag.
            ll.setTag("tab" + index);
            ll.addView(view);
            ll.setClickable(true);
            ll.setOnClickListener(this);
            ll.setGravity(Gravity.CENTER);
            addView(ll);
            index++;
        }
    }

    public void setSelectTab(int index) {
        setSelectTab(index, true);
    }

    public void setTabVisibility(int index, boolean isVisible) {
        // Indexes the wrappers, which after init line up with the tab positions.
        View view = getChildAt(index);
        if (view != null) {
            view.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setSelectTab(int index, boolean isPerformanceTabListener) {
        mIndex = index;
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            // An out-of-range index selects no tab and notifies nobody, though mIndex still stores
            // it; reselecting the current tab notifies again.
            boolean isSelect = index == i;
            if (isSelect && mListener != null && isPerformanceTabListener) {
                mListener.onTabSelect(view, i);
            }
            view.setSelected(isSelect);
        }
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            boolean isSelect = TextUtils.equals(tag, "tab" + i);
            if (isSelect) {
                mIndex = i;
            }
            if (isSelect && mListener != null) {
                mListener.onTabSelect(v, i);
            }
            v.setSelected(isSelect);
        }
    }


    public interface TabSelectListener {
        void onTabSelect(View view, int pos);
    }
}
