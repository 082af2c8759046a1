package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling, holding the subtitle list. While the list is no taller
 * than the view there is nothing to scroll, so touches go straight to the list.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;
    private SubtitleListView mSubtitleListView;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    public void setSubtitleListView(SubtitleListView subtitleListView) {
        mSubtitleListView = subtitleListView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSubtitleListView != null && mSubtitleListView.getHeight() <= getHeight()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * When the finger lifts, the position the list stands at is reported, so the seek bar and
     * the player settle where the scrolling ended.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScrollViewListener != null && mSubtitleListView != null) {
            mScrollViewListener.updateUI(mSubtitleListView.getProgress());
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * @param position where the list stands (s)
         */
        void updateUI(float position);
    }
}
