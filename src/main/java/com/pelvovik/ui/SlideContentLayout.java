/*
 * Lets the user drag this layout vertically by changing its Y translation. On release it either
 * animates back to its rest position or asks the checker to hide it. When the checker allows,
 * onInterceptTouchEvent records the start point and a VelocityTracker, then takes the gesture once
 * it moves more than 2 px. onTouchEvent moves the view through setHeight, which clamps Y for each
 * direction mode. autoMoveAnimator chooses between animating back and calling onHide. The content
 * height from the first layout, together with the screen height, sets every limit.
 */
package com.pelvovik.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * Note:
 * 支持上下滑动
 */
public class SlideContentLayout extends RelativeLayout {

    private boolean mHasLoadFlag = false;
    /**
     * Taken from the first layout that reports a change; later resizes do not update it.
     */
    private int mContentLayoutHeight;
    private float mPointY;
    private VelocityTracker mVelocityTracker;

    /**
     * Screen height in pixels. In DOWN_MODE the rest Y is this minus the content height, which
     * puts the content's bottom edge at the screen bottom.
     */
    private final int mHeightPixels;

    private IInterceptChecker interceptChecker;

    public enum DirectionMode {
        UP_MODE, DOWN_MODE
    }

    private DirectionMode mDirectionMode = DirectionMode.UP_MODE;

    public SlideContentLayout(Context context) {
        this(context, null);
    }

    public SlideContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeightPixels = CoreUtils.getMetrics().heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !mHasLoadFlag) {
            mContentLayoutHeight = bottom - top;
            mHasLoadFlag = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no checker every gesture may be taken; otherwise the checker decides per event.
        if (shouldIntercept()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPointY = ev.getRawY();
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    } else {
                        mVelocityTracker.clear();
                    }
                    mVelocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curY = ev.getRawY();
                    float dy = curY - mPointY;
                    // A move of more than 2 px takes the gesture, so later events go to
                    // onTouchEvent instead of the children. mPointY is reset here so the first
                    // step there is measured from this point.
                    if (Math.abs(dy) > 2) {
                        mPointY = ev.getRawY();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null) {
                    return true;
                }
                mVelocityTracker.addMovement(event);
                // Velocity is in pixels per second. autoMoveAnimator reads the value computed on
                // the last move, because ACTION_UP is never added to the tracker.
                mVelocityTracker.computeCurrentVelocity(1000);
                float curY = event.getRawY();
                float dy = curY - mPointY;
                // 判断是否滑动
                if (Math.abs(dy) > 2) {
                    mPointY = event.getRawY();
                    // In UP_MODE the view rests at Y 0 and is dragged upward to hide; a downward
                    // step is capped so Y never becomes positive.
                    if (mDirectionMode == DirectionMode.UP_MODE) {
                        if (dy > 0) {
                            // 不能下滑超过最初位置
                            if (this.getY() + Math.abs(dy) > 0) {
                                setHeight(0);
                            } else {
                                setHeight(this.getY() + Math.abs(dy));
                            }
                        } else {
                            setHeight(this.getY() - Math.abs(dy));
                        }
                        requestLayout();
                        return true;
                    } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
                        // In DOWN_MODE the view rests at mHeightPixels minus its height and is
                        // dragged down to hide. An upward step that would lift its bottom edge
                        // above the screen bottom snaps to that rest position.
                        if (dy > 0) {
                            setHeight(this.getY() + dy);
                        } else {
                            // 上拉不能超过底线
                            if (this.getY() - Math.abs(dy) + mContentLayoutHeight < mHeightPixels) {
                                setHeight(mHeightPixels - mContentLayoutHeight);
                            } else {
                                setHeight(this.getY() - Math.abs(dy));
                            }
                        }
                        requestLayout();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is decided before the tracker is recycled, because
                // autoMoveAnimator reads its velocity.
                autoMoveAnimator();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    // 处理抬起手之后应该进行的动画
    private void autoMoveAnimator() {
        if (mVelocityTracker == null) {
            return;
        }
        float velocity = mVelocityTracker.getYVelocity();
        float valueY = 0;
        final int duration = 300;
        int time = duration;
        // Example with content height 600: an upward fling faster than 1200 px/s hides it.
        // Otherwise a Y of -520 is past five sixths (500) and also hides, while a Y of -450
        // animates back to 0.
        if (mDirectionMode == DirectionMode.UP_MODE) {
            if (velocity < -1200) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }

            if (Math.abs(this.getY()) > mContentLayoutHeight / 6f * 5) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            } else {
                valueY = -this.getY();
            }

            // The duration shrinks with speed and never exceeds 300 ms; for example, height 600 at
            // 400 px/s gives 150 ms.
            if (velocity > 0)
                time = Math.min(duration, (int) (mContentLayoutHeight / velocity * 100));
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            if (velocity > 1200) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }

            // 下面开放区域离底部的的距离，若超过内容高度的六分之五，则消失
            float editWindowLeaveDownHeight =
                    this.getY() - (mHeightPixels - mContentLayoutHeight);

            if (editWindowLeaveDownHeight > (mContentLayoutHeight / 6f * 5)) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            } else {
                valueY = -editWindowLeaveDownHeight;
            }
            if (velocity < 0) {
                time = Math.min(duration, (int) Math.abs(mContentLayoutHeight / velocity * 100));
            }
        }

        float subY = this.getY();
        // Animates an offset from 0 to valueY and adds it to the Y captured at release, so the
        // view ends exactly at its rest position.
        ValueAnimator animator = ValueAnimator.ofFloat(0, valueY);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setHeight(subY + value);
            requestLayout();
        });
        animator.setDuration(time);
        animator.start();

    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Sets the Y translation, clamped to the range -height to 0 in UP_MODE and 0 to the screen
     * height in DOWN_MODE.
     */
    private void setHeight(float y) {
        if (mDirectionMode == DirectionMode.UP_MODE) {
            if (y > 0) {
                y = 0;
            } else if (y < -mContentLayoutHeight) {
                y = -mContentLayoutHeight;
            }
            setY(y);
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            if (y < 0) {
                y = 0;
            } else if (y > mHeightPixels) {
                y = mHeightPixels;
            }
            setY(y);
        }
    }

    private boolean shouldIntercept() {
        return interceptChecker == null || interceptChecker.checkIfIntercept();
    }

    /**
     * 复位
     */
    public void reset() {
        if (mDirectionMode == DirectionMode.UP_MODE) {
            setHeight(0);
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            setHeight(mHeightPixels - mContentLayoutHeight);
        }
    }

    public void setDirectionMode(DirectionMode directionMode) {
        mDirectionMode = directionMode;
    }

    /**
     * checkIfIntercept decides whether a gesture may be taken; onHide is called instead of
     * animating when a release should dismiss the content.
     */
    public interface IInterceptChecker {
        boolean checkIfIntercept();

        void onHide();
    }

    public void setInterceptChecker(IInterceptChecker checker) {
        interceptChecker = checker;
    }
}
