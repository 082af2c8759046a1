/*
 * Turns the ImageView children inflated into this layout into equal-width clickable tabs and
 * tracks which one is selected. After inflation each image is moved into its own weighted wrapper
 * tagged "tab" plus its position. A click on a wrapper maps the tag back to that position, marks
 * only that image selected, stores the index and tells the single listener. setSelectTab does the
 * same from code, optionally without notifying, and disabling the layout blocks all touches.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;


public class JFTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Built only in init, so methods that walk it, such as setEnabled, must not run before
     * inflation finishes.
     */
    private List<ImageView> mViews;
    private TabSelectListener mListener;
    private int mIndex;
    private boolean mEnable = true;

    public interface TabSelectListener {
        void onTabSelect(View v, int index);
    }

    public JFTabLayout(Context context) {
        super(context);
    }

    public JFTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEnable = enabled;
        for (ImageView view : mViews) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When disabled, touches are dropped before reaching any tab, so onClick is never reached.
        return mEnable && super.dispatchTouchEvent(event);
    }

    private void init() {
        mViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Every inflated child must be an ImageView, or this cast throws.
            ImageView view = (ImageView) getChildAt(i);
            mViews.add(view);
        }

        // Children are detached first so each image can be re-added inside its own wrapper.
        removeAllViews();

        int index = 0;
        for (ImageView iv : mViews) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 splits the layout width equally between the tabs.
            params.weight = 1;
            linearLayout.setLayoutParams(params);
            linearLayout.setTag("tab" + index++);
            linearLayout.addView(iv);
            linearLayout.setClickable(true);
            linearLayout.setOnClickListener(this);
            linearLayout.setGravity(Gravity.CENTER);
            addView(linearLayout);
        }
    }

    public void setSelectTab(int index) {
        setSelectTab(index, true);
    }

    public void setTabVisibility(int index, boolean visible) {
        View v = getChildAt(index);
        if(v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An index outside the tab range still becomes mIndex but leaves every tab unselected and
     * notifies nobody.
     */
    public void setSelectTab(int index, boolean notify) {
        mIndex = index;
        for (int i = 0; i < mViews.size(); i++) {
            ImageView v = mViews.get(i);
            boolean selected = false;
            if (index == i) {
                selected = true;
                if (mListener != null && notify) {
                    mListener.onTabSelect(v, i);
                }
            }
            v.setSelected(selected);
        }
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    public void addTabSelectListener(TabSelectListener listener) {
        mListener = listener;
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
    public void onClick(View v) {
        String tag = (String) v.getTag();
        for (int i = 0; i < mViews.size(); i++) {
            ImageView imageView = mViews.get(i);
            boolean selected = false;
            // The tag set in init ties the clicked wrapper back to the image at the same position.
            if (TextUtils.equals(tag, "tab" + i)) {
                selected = true;
                mIndex = i;
                if (mListener != null) {
                    mListener.onTabSelect(imageView, i);
                }
            }
            imageView.setSelected(selected);
        }
    }

    public void setImage(int index, int resid) {
        // Wrapper positions match mViews order, and each wrapper holds its image as its first
        // child.
        LinearLayout linearLayout = (LinearLayout) getChildAt(index);
        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        imageView.setImageResource(resid);
    }
}
