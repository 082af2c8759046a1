package org.prirelio.sjcam.zone.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before another verification code may be asked for. While it runs the button is off
 * and shows the seconds left. The time of the last send is kept for the whole app (curMillis),
 * so a screen opened again resumes the wait.
 */
public class VerificationCountDownTimer extends CountDownTimer {

    /** True until a code was sent in this run of the app. */
    public static boolean FLAG_FIRST_IN = true;
    /** When the last code was sent, in ms. */
    public static long curMillis = 0;

    private TextView mBtnCaptcha;
    private CharSequence mNormalText;

    public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setBtnCaptcha(TextView button) {
        this.mBtnCaptcha = button;
        if (button != null && mNormalText == null) {
            mNormalText = button.getText();
        }
    }

    /**
     * Starts the wait; {@code isNewSend} marks a code just sent (a resumed wait passes false).
     */
    public void timerStart(boolean isNewSend) {
        if (isNewSend) {
            curMillis = System.currentTimeMillis();
            FLAG_FIRST_IN = false;
        }
        if (mBtnCaptcha != null) {
            mBtnCaptcha.setEnabled(false);
        }
        start();
    }

    /**
     * Stops the wait (e.g. the send failed) so a code may be asked for at once.
     */
    public void timeCancel() {
        cancel();
        FLAG_FIRST_IN = true;
        curMillis = 0;
        reset();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mBtnCaptcha != null) {
            mBtnCaptcha.setText((millisUntilFinished / 1000) + "s");
        }
    }

    @Override
    public void onFinish() {
        FLAG_FIRST_IN = true;
        reset();
    }

    private void reset() {
        if (mBtnCaptcha != null) {
            mBtnCaptcha.setEnabled(true);
            if (mNormalText != null) {
                mBtnCaptcha.setText(mNormalText);
            }
        }
    }
}
