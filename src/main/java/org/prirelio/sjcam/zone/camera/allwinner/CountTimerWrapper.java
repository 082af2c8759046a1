/*
 * Runs two independent timers on a main-thread Handler: a countdown driven by MSG, CALL_START and
 * CALL_STOP, and a count-up driven by MSG_COUNT. The countdown reports each second to a
 * CountDownCallback, can post an event to CameraHandler when it ends, and can repeat. The count-up
 * reports elapsed seconds to a CountCallback and, for camera model 3, wraps at the duration read
 * from setting 40963. Start calls reset each timer's state, and release drops both callbacks and
 * all pending messages.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountTimerWrapper {

    private static final int MSG = 1;
    private static final int MSG_COUNT = 4;
    private static final int CALL_START = 2;
    private static final int CALL_STOP = 3;

    private int maxCount;
    private int count;
    private int mainCount;
    private final CameraHandler mCameraHandler;
    private int mPostEvent = -1;
    private final AllwinnerCamera mAllwinnerCamera;
    private CountDownCallback mCallback;
    private CountCallback mCountCallback;

    private boolean loop;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG) {
                // Reaching zero resets count to maxCount, so a loop or restart begins full again;
                // with maxCount 3 the ticks report 3, 2 and 1, and the fourth tick ends the run.
                if (count <= 0) {
                    count = maxCount;
                    if (mCallback != null) {
                        mCallback.onStopCountdown();
                    }
                    if (mCameraHandler != null && mPostEvent >= 0) {
                        mCameraHandler.sendCamEvent(mPostEvent);
                    }

                    if (loop) {
                        mHandler.removeMessages(MSG);
                        mHandler.removeMessages(CALL_START);
                        // Loop mode restarts after a 1.4 s pause, with the start callback and the
                        // first tick arriving together.
                        mHandler.sendEmptyMessageDelayed(CALL_START, 1400);
                        mHandler.sendEmptyMessageDelayed(MSG, 1400);
                    }

                    return;
                }

                if (mCallback != null) {
                    mCallback.onCountDown(count);
                }
                count--;
                // Rescheduling happens even with no callback set, so the countdown keeps time
                // without a listener.
                sendEmptyMessageDelayed(MSG, 1000);
            } else if (msg.what == CALL_START) {
                if (mCallback != null) {
                    mCallback.onCountDown(maxCount);
                    mCallback.onStartCountdwon();
                }
            } else if (msg.what == CALL_STOP) {
                if (mCallback != null) {
                    mCallback.onStopCountdown();
                }
            } else if (msg.what == MSG_COUNT) {
                if (mCountCallback != null) {
                    // Restart the count once the loop recording duration (in minutes) is reached
                    if (mAllwinnerCamera.getCameraModel() == 3) {
                        // The leading digits of the setting are read as minutes. "5..."
                        // resets after 300 s, and "10..." resets after 600 s. A value without
                        // leading digits leaves the count running.
                        String item = mAllwinnerCamera.getSettingItem("40963").getDefaultValue();
                        try {
                            // A leading 0 makes the limit zero, so every tick resets and reports
                            // 0.
                            int min = Integer.parseInt(item.split("\\D", 2)[0]);
                            if (mainCount >= min * 60) {
                                mainCount = 0;
                            }
                        } catch (Exception e) {

                        }
                    }
                    mCountCallback.countTimer(mainCount++);
                    // The chain is rescheduled only while a CountCallback is set; with none, the
                    // count-up stops after its current message.
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
                }
            }
        }
    };

    public CountTimerWrapper(CameraHandler c, AllwinnerCamera allwinnerCamera) {
        mCameraHandler = c;
        mAllwinnerCamera = allwinnerCamera;
    }

    public void setCountdownCallback(CountDownCallback callback) {
        mCallback = callback;
    }

    public void setCountCallback(CountCallback countCallback) {
        mCountCallback = countCallback;
    }

    public void startCountdown(int maxCount, boolean loop) {
        startCountdown(maxCount, loop, -1);
    }

    public void startCountdown(int maxCount, boolean loop, int postEvent) {
        this.loop = loop;
        this.maxCount = maxCount;
        this.count = maxCount;
        mPostEvent = postEvent;
        // The start callback fires at once with maxCount, while the first tick waits 1.5 s and
        // reports maxCount again.
        mHandler.sendEmptyMessage(CALL_START);
        mHandler.removeMessages(MSG);
        mHandler.sendEmptyMessageDelayed(MSG, 1500);
    }

    public void startCount() {
        startCount(0);
    }

    public void startCount(int defaultCount) {
        // Fires at once with the given starting value, then increments after each report.
        mainCount = defaultCount;
        mHandler.removeMessages(MSG_COUNT);
        mHandler.sendEmptyMessageDelayed(MSG_COUNT, 0);

    }

    public void stopCount() {
        mHandler.removeMessages(MSG_COUNT);
    }

    public void stopCountdown() {
        mHandler.removeMessages(MSG);
        mHandler.removeMessages(CALL_START);
        // count is not reset here; the next startCountdown sets it.
        mHandler.sendEmptyMessage(CALL_STOP);
    }

    public void release() {
        mCallback = null;
        mCountCallback = null;
        mHandler.removeMessages(MSG);
        mHandler.removeMessages(MSG_COUNT);
        mHandler.removeMessages(CALL_START);
        mHandler.removeMessages(CALL_STOP);
    }


}
