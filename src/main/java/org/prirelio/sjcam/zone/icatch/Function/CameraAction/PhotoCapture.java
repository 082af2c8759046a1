/*
 * Takes a photo on the current camera, either at once or with a timed countdown, depending on the
 * capture delay the camera reports. Callers register listeners, then call startCapture. The
 * capture path tells the preview listener to stop, and with a countdown it also drives the capture
 * listener through show, per-second tick and completion callbacks.
 */
package org.prirelio.sjcam.zone.icatch.Function.CameraAction;

import android.os.CountDownTimer;

import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraAction;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;

/**
 * 图片拍摄,倒计时拍摄
 */
public class PhotoCapture {
    private static final String TAG = "PhotoCapture";
    /**
     * Both handles are read from the camera that is current when this object is built, so later
     * camera switches do not affect an existing instance.
     */
    private final CameraProperties cameraProperties = CameraManager.getInstance().getCurCamera().getCameraProperties();
    private final CameraAction cameraAction = CameraManager.getInstance().getCurCamera().getCameraAction();
    private OnCaptureListener onCaptureListener;
    private OnStopPreviewListener onStopPreviewListener;

    /**
     * run() is called directly, not through a Thread, so the whole sequence executes synchronously
     * on the caller's thread.
     */
    public void startCapture() {
        new CaptureThread().run();
    }

    public void addOnStopPreviewListener(OnStopPreviewListener onStopPreviewListener) {
        this.onStopPreviewListener = onStopPreviewListener;
    }

    public void setOnCaptureListener(OnCaptureListener onCaptureListener) {
        this.onCaptureListener = onCaptureListener;
    }

    class CaptureThread implements Runnable {

        public void run() {
            AppLog.i(TAG, "start CameraCaptureThread");
            AppLog.e(TAG, "开始拍照");
            int delayTime = 0;
            // 20498: capture delay property
            if (cameraProperties.hasFuction(20498)) {
                delayTime = cameraProperties.getCurrentCaptureDelay();
            }

            // A delay under one second, including the default 0 when the property is absent, is
            // treated as an immediate capture.
            if (delayTime < 1000) {
                if (onStopPreviewListener != null) {
                    onStopPreviewListener.onStop();
                }
                cameraAction.triggerCapturePhoto();

            } else if (cameraProperties.hasFuction(55280)) {

                // In this branch the capture is triggered first and the countdown is only shown
                // afterwards; the preview stop waits until the timer finishes.
                cameraAction.triggerCapturePhoto();
                if (onCaptureListener != null) {
                    onCaptureListener.showCountDownView(delayTime);
                }

                // The extra 1000 ms makes a delay of 3000 run for 4000 ms, ticking every second.
                new CountDownTimer(delayTime + 1000, 1000) {
                    // 每1000毫秒回调一次onTick方法，每次回调时，将离计时结束所需的毫秒数millisUntilFinished回传出来。
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division plus one rounds remaining time up, for example 2950 ms
                        // left gives 2 + 1 = 3.
                        long sec = millisUntilFinished / 1000 + 1;
                        AppLog.e(TAG, "拍照倒计时 " + sec);
                        if (onCaptureListener != null) {
                            onCaptureListener.onCountDown((int) sec);
                        }
                    }

                    // Preview stop and completion fire only after the full delay plus one second
                    // has elapsed.
                    @Override
                    public void onFinish() {
                        AppLog.e(TAG, "拍照结束");
                        if (onStopPreviewListener != null) {
                            onStopPreviewListener.onStop();
                        }
                        if (onCaptureListener != null) {
                            onCaptureListener.onCompleted();
                        }
                    }
                }.start();

            } else {
                // Same as the immediate path: stop the preview, then capture.
                if (onStopPreviewListener != null) {
                    onStopPreviewListener.onStop();
                }
                cameraAction.triggerCapturePhoto();
            }
            AppLog.i(TAG, "delayTime = " + delayTime);

            AppLog.i(TAG, "end CameraCaptureThread");
        }
    }

    /**
     * Receives the countdown sequence: showCountDownView once with the delay in ms, onCountDown
     * per tick in seconds, then onCompleted.
     */
    public interface OnCaptureListener {
        void showCountDownView(long delayTime);

        void onCountDown(int time);

        void onCompleted();
    }

    public interface OnStopPreviewListener {
        void onStop();
    }

}
