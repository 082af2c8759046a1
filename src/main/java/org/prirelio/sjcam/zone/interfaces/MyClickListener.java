/*
 * Tells a single tap from a double tap. Each ACTION_DOWN increments clickCount and posts a check
 * for 400 ms later. The first check to run decides which callback to make, cancels the other
 * pending checks and resets the count. For example, taps at 0 and 250 ms lead to a check at 400 ms
 * that sees 2 and calls doubleClick with the first tap's event; the check due at 650 ms is
 * cancelled.
 */
package org.prirelio.sjcam.zone.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap from a double tap: taps within 400 ms of the first are counted, then one
 * callback is made.
 */
public class MyClickListener implements View.OnTouchListener {

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick(MotionEvent event);
    }

    private static final long TIMEOUT = 400;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyClickCallBack callBack;
    private int clickCount;

    public MyClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            // The copy stays valid for the delayed check, because the platform may reuse the
            // MotionEvent passed to onTouch after this method returns.
            final MotionEvent copy = MotionEvent.obtain(event);
            handler.postDelayed(() -> {
                if (clickCount == 1) {
                    callBack.oneClick();
                } else if (clickCount >= 2) {
                    callBack.doubleClick(copy);
                }
                // Cancels the checks posted by later taps of the same group, so each group
                // produces one callback.
                handler.removeCallbacksAndMessages(null);
                clickCount = 0;
            }, TIMEOUT);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still receives
        // it.
        return false;
    }
}
