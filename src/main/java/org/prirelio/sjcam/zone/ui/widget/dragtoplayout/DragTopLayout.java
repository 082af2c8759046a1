/*
 * A vertical layout that slides its first child, the top panel, out of view by scrolling its own
 * content, from scrollY 0 (open) to the panel's height (folded). A vertical drag is intercepted
 * once it passes the touch slop in a direction the panel can still move. The layout then scrolls
 * with the finger, and on release it snaps to whichever end is nearer. openTopView and
 * closeTopView jump straight to an end. Every state change goes through setState, which tells the
 * listener only when the state really changes.
 */
package org.prirelio.sjcam.zone.ui.widget.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A top panel over a content view (its first and second child). With touch mode on, dragging
 * the content down opens the panel and dragging up folds it; on release it settles open or
 * folded, whichever is nearer. The listener hears the state and the open fraction.
 */
public class DragTopLayout extends LinearLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onRefresh();

        void onSliding(float ratio);
    }

    private PanelListener listener;
    /**
     * Starts EXPANDED to match the initial scrollY of 0.
     */
    private PanelState state = PanelState.EXPANDED;
    private boolean touchMode = true;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragTopLayout listener(PanelListener listener) {
        this.listener = listener;
        return this;
    }

    public DragTopLayout setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
        return this;
    }

    public PanelState getState() {
        return state;
    }

    /**
     * Read each time it is needed, so it follows the panel's laid-out height. It is 0 before
     * layout or with no children, which leaves nothing to slide.
     */
    private int topHeight() {
        View top = getChildAt(0);
        return top == null ? 0 : top.getHeight();
    }

    public void openTopView(boolean anim) {
        scrollTo(0, 0);
        setState(PanelState.EXPANDED);
    }

    public void closeTopView(boolean anim) {
        // A scrollY equal to the panel height pushes the panel fully above the top edge.
        scrollTo(0, topHeight());
        setState(PanelState.COLLAPSED);
    }

    private void setState(PanelState s) {
        // A run of drag moves reports SLIDING only once.
        if (state != s) {
            state = s;
            if (listener != null) {
                listener.onPanelStateChanged(s);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the content below the panel takes the whole height, so it fills the view when folded
        View content = getChildAt(1);
        if (content != null) {
            // Example: a view 800 tall with a 300 panel measures the content at 800, so at scrollY
            // 300 the content covers the whole view.
            int h = MeasureSpec.getSize(heightMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture decides afresh; returning false on the down event leaves the touch
                // to the children.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Opening needs a downward move with part of the panel hidden, and folding needs
                // an upward move with part of it still showing. Example: with the panel folded at
                // 300, an upward move cannot fold it further, so the child keeps the gesture.
                boolean canOpen = dy > 0 && getScrollY() > 0;
                boolean canFold = dy < 0 && getScrollY() < topHeight();
                if (Math.abs(dy) > touchSlop && (canOpen || canFold)) {
                    dragging = true;
                    // lastY is reset here so the first scroll counts only the movement after
                    // interception, not the slop distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claiming the down event when no child took it is what makes the following moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = topHeight();
                // Moving the finger down lowers scrollY, and the result is clamped to the range
                // from 0 to the panel height. Example: scrollY 100 with a 30 px downward move
                // gives 70.
                int y = (int) Math.max(0, Math.min(max, getScrollY() - (ev.getY() - lastY)));
                lastY = ev.getY();
                scrollTo(0, y);
                setState(PanelState.SLIDING);
                if (listener != null && max > 0) {
                    // Open fraction: with a panel of 300 and y = 75 this gives 0.75.
                    listener.onSliding(1f - (float) y / max);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps to the nearer end: with a panel of 300, scrollY 151 folds it and 150 opens
                // it.
                if (getScrollY() > topHeight() / 2) {
                    closeTopView(true);
                } else {
                    openTopView(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
