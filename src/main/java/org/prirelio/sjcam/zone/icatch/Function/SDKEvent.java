/*
 * Keeps at most one SDK listener per id on the current camera's session. Each listener turns the
 * id it receives into one of the message codes above and posts it to the handler with the event
 * value in arg1, so the screen handles events on the handler's thread. Adding and deleting are
 * synchronized, so the map and the session registrations change together. Property ids registered
 * through addCustomizeEvent share the same map as event ids.
 */
package org.prirelio.sjcam.zone.icatch.Function;

import android.os.Handler;

import com.icatchtek.control.customer.ICatchCameraSession;
import com.icatchtek.control.customer.type.ICatchCamProperty;

import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the camera's events to the preview screen's handler as messages:
 * 0 battery changed (arg1 = level), 1 capture completed, 3 capture started, 4 card full,
 * 5 recording off, 6 recording on, 7 file added, 8 connection lost, 9 time-lapse stopped.
 * Events without a message of their own are received but not forwarded.
 */
public class SDKEvent {
    public static final int EVENT_BATTERY_ELETRIC_CHANGED = 0;
    public static final int EVENT_CAPTURE_COMPLETED = 1;
    public static final int EVENT_CAPTURE_START = 3;
    public static final int EVENT_SD_CARD_FULL = 4;
    public static final int EVENT_VIDEO_OFF = 5;
    public static final int EVENT_VIDEO_ON = 6;
    public static final int EVENT_FILE_ADDED = 7;
    public static final int EVENT_CONNECTION_FAILURE = 8;
    public static final int EVENT_TIME_LAPSE_STOP = 9;

    private final Handler handler;
    /**
     * Registered listeners by id, kept so delEventListener can hand the SDK the same object it was
     * given.
     */
    private final Map<Integer, ICatchCameraSession.EventListener> listeners = new HashMap<>();

    public SDKEvent(Handler handler) {
        this.handler = handler;
    }

    private static ICatchCameraSession session() {
        MyCamera camera = CameraManager.getInstance().getCurCamera();
        // Null when no camera is current, which makes adding a listener do nothing.
        return camera == null ? null : camera.getSession();
    }

    /** The handler message for an SDK event, -1 for none. */
    private static int messageFor(int eventId) {
        switch (eventId) {
            case ICatchCameraSession.EVENT_CAPTURE_COMPLETE:
                return EVENT_CAPTURE_COMPLETED;
            case ICatchCameraSession.EVENT_CAPTURE_START:
                return EVENT_CAPTURE_START;
            case ICatchCameraSession.EVENT_SDCARD_FULL:
                return EVENT_SD_CARD_FULL;
            case ICatchCameraSession.EVENT_VIDEO_OFF:
                return EVENT_VIDEO_OFF;
            case ICatchCameraSession.EVENT_VIDEO_ON:
                return EVENT_VIDEO_ON;
            case ICatchCameraSession.EVENT_FILE_ADDED:
                return EVENT_FILE_ADDED;
            case ICatchCameraSession.EVENT_CONNECTION_DISCONNECTED:
                return EVENT_CONNECTION_FAILURE;
            case ICatchCameraSession.EVENT_TIMELAPSE_STOP:
                return EVENT_TIME_LAPSE_STOP;
            // Battery changes arrive under the property id BATTERY_LEVEL, registered through
            // addCustomizeEvent.
            case ICatchCamProperty.BATTERY_LEVEL:
                return EVENT_BATTERY_ELETRIC_CHANGED;
            default:
                return -1;
        }
    }

    public synchronized void addEventListener(int eventId) {
        ICatchCameraSession session = session();
        // Without a session nothing is recorded, so a later call can still register; an id already
        // present is ignored, keeping one listener per id.
        if (session == null || listeners.containsKey(eventId)) return;
        ICatchCameraSession.EventListener l = (id, value) -> {
            int what = messageFor(id);
            // Unmapped ids are dropped; a battery value of 80 posts what 0 with arg1 80.
            if (what >= 0) {
                handler.obtainMessage(what, value, 0).sendToTarget();
            }
        };
        listeners.put(eventId, l);
        session.addEventListener(eventId, l);
    }

    public synchronized void delEventListener(int eventId) {
        // The entry leaves the map first; the SDK is told only when a session still exists.
        ICatchCameraSession.EventListener l = listeners.remove(eventId);
        ICatchCameraSession session = session();
        if (l != null && session != null) {
            session.removeEventListener(eventId, l);
        }
    }

    /** Listens to changes of the camera property propertyId. */
    public void addCustomizeEvent(int propertyId) {
        addEventListener(propertyId);
    }

    public void delCustomizeEventListener(int propertyId) {
        delEventListener(propertyId);
    }
}
