/*
 * Queues camera notifications as messages and hands them to one OnCameraListener on the handler's
 * thread. Producers call sendCamEvent or the sync methods, which only post messages; handleMessage
 * later dispatches by message kind to the listener, if one is set. No constructor is declared, so
 * the inherited no-argument Handler constructor binds the handler to the looper of the thread that
 * creates it. After release the queue is cleared, and any message arriving later is dropped.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.prirelio.sjcam.zone.camera.ISCamera;

public class CameraHandler extends Handler {


    public static final int MSG_CAM_EVENT = 1;
    public static final int MSG_CAM_RECORD_TIME = 2;
    public static final int MSG_CAM_REFRESH_BATTERY_STATUS = 3;
    public static final int MSG_CAM_DISCONNECT = 4;
    public static final int MSG_CAM_REFRESH_CONFIG = 5;
    public static final int MSG_CAM_REFRESH_RESOLUTION = 6;

    private WeakReference<ISCamera> mCamera;

    private OnCameraListener onCameraListener;

    public void setOnCameraListener(OnCameraListener onCameraListener) {
        this.onCameraListener = onCameraListener;
    }

    public void sendCamEvent(int event) {
        sendCamEvent(event, null, 0);
    }

    public void sendCamEvent(int event, Bundle data) {
        sendCamEvent(event, data, 0);
    }

    public void sendCamEvent(int event, Bundle data, long delay) {
        // Cancels a still-queued message carrying this event before posting, so a quick repeat
        // replaces a pending one; obj holds the event so removeMessages can match it.
        removeMessages(MSG_CAM_EVENT, event);
        Message message = obtainMessage();
        message.what = MSG_CAM_EVENT;
        message.arg1 = event;
        message.obj = event;
        // A null bundle is allowed; in that case the listener receives an empty Bundle from
        // getData.
        message.setData(data);
        sendMessageDelayed(message, delay);
    }

    public void syncCameraRecordTime(String data) {
        // Only the newest record time string stays queued.
        removeMessages(MSG_CAM_RECORD_TIME);
        Message message = obtainMessage();
        message.what = MSG_CAM_RECORD_TIME;
        message.obj = data;
        sendMessage(message);
    }

    public void stopRefreshBatteryStatus() {
        removeMessages(MSG_CAM_REFRESH_BATTERY_STATUS);
    }

    public void startRefreshBatteryStatus() {
        sendEmptyMessage(MSG_CAM_REFRESH_BATTERY_STATUS);
    }

    public void syncCameraLostConnection() {
        sendEmptyMessage(MSG_CAM_DISCONNECT);
    }

    public void syncCameraResolutionChange() {
        sendEmptyMessage(MSG_CAM_REFRESH_RESOLUTION);
    }

    public void syncRefreshConfig() {
        sendEmptyMessage(MSG_CAM_REFRESH_CONFIG);
    }

    private boolean isRelease;

    public void release() {
        isRelease = true;
        // The flag is set before clearing, so messages posted after this call are ignored in
        // handleMessage.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (isRelease) return;
        switch (msg.what) {

            case MSG_CAM_EVENT:
                if (onCameraListener != null) {
                    onCameraListener.onCameraEvent(msg.arg1, msg.getData());
                }
                break;
            case MSG_CAM_REFRESH_RESOLUTION:
                if (onCameraListener != null) {
                    onCameraListener.onCameraResolutionChange();
                }
                break;
            case MSG_CAM_RECORD_TIME:
                if (onCameraListener != null) {
                    onCameraListener.onCameraRecordTime((String) msg.obj);
                }

                break;
            case MSG_CAM_DISCONNECT:
                if (onCameraListener != null) {
                    onCameraListener.onCameraLostConnection();
                }
                break;
        }
    }
}
