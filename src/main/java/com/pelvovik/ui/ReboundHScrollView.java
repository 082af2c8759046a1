/*
 * Adds an elastic overscroll to a horizontal scroll view by shifting its first child with
 * translationX instead of scrolling. onTouchEvent follows the finger and shifts the child once the
 * scroll position sits at an edge. On release it animates the shift back to zero, and the
 * mRebounding flag keeps new pulls out while that animation runs.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

/**
 * 横向滚动菜单：拖过两端时内容跟着手指偏移（阻尼一半），松手后弹回。
 */
public class ReboundHScrollView extends HorizontalScrollView {

    private static final float DAMPING = 0.5f;
    /**
     * Length of the return animation in milliseconds, as passed to the view animator.
     */
    private static final long REBOUND_DURATION = 250;

    private float mLastX;
    private boolean mRebounding = false;

    public ReboundHScrollView(Context context) {
        super(context);
    }

    public ReboundHScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundHScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean atStart() {
        return getScrollX() <= 0;
    }

    private boolean atEnd() {
        View content = getContent();
        // With no child, the view counts as being at its end.
        return content == null || getScrollX() + getWidth() >= content.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                // A drag keeps counting as a pull while the child is shifted, even away from the
                // edge, so the finger first brings the shift back before normal scrolling resumes.
                boolean pulling = content.getTranslationX() != 0
                        || (dx > 0 && atStart()) || (dx < 0 && atEnd());
                if (pulling && !mRebounding) {
                    // Half of the finger's move is applied: a 20 px drag shifts the child by 10
                    // px.
                    float translation = content.getTranslationX() + dx * DAMPING;
                    // Never past the resting position in the other direction.
                    if ((content.getTranslationX() > 0 && translation < 0) || (content.getTranslationX() < 0 && translation > 0)) {
                        // For example, a 10 px shift and a 30 px drag back give 10 − 15 = −5,
                        // which is clamped to 0.
                        translation = 0;
                    }
                    content.setTranslationX(translation);
                    // The pull consumes the event, so the scroll view does not also scroll by it.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationX() != 0) {
                    mRebounding = true;
                    // The flag is cleared only by the end action, so pulls are ignored until the
                    // return finishes.
                    content.animate().translationX(0).setDuration(REBOUND_DURATION)
                            .withEndAction(() -> mRebounding = false).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
