package org.galnotra.com.hohem.minigimbal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A plus or minus button that, while held down, repeats its long-touch action at a fixed interval.
 * A short tap stays an ordinary click.
 */
public class MyAddSubBtn extends AppCompatImageView {

    public interface LongTouchListener {
        void onLongTouch();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LongTouchListener mListener;
    private int mInterval = 150;
    private boolean mRepeating;

    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            if (mListener != null && isPressed()) {
                mRepeating = true;
                mListener.onLongTouch();
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public MyAddSubBtn(Context context) {
        super(context);
    }

    public MyAddSubBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAddSubBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** listener runs every intervalMs while the button is held, starting after the long-press delay. */
    public void setOnLongTouchListener(LongTouchListener listener, int intervalMs) {
        mListener = listener;
        mInterval = Math.max(1, intervalMs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRepeating = false;
                mHandler.postDelayed(mRepeat, android.view.ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mRepeat);
                if (mRepeating) {
                    // The held press already acted; do not add a click on release.
                    mRepeating = false;
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRepeat);
        super.onDetachedFromWindow();
    }
}
