/*
 * Holds app-wide state in one lazily created instance: the Activity in front and a single
 * app-level OnEventListener. addEventListener registers one bridge lambda per event id on the
 * current camera's session, found through CameraManager. Each lambda is stored in registered so
 * that delEventListener and delete can remove the same object they added. The bridge reads
 * onEventListener when an event arrives, so setOnEventListener takes effect without registering
 * again.
 */
package org.prirelio.sjcam.zone.icatch.data.GlobalApp;

import android.app.Activity;

import com.icatchtek.control.customer.ICatchCameraSession;

import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state of the iCatch side: the screen in front, and a listener for the camera's events
 * that concern the whole app (e.g. the connection dropping).
 */
public class GlobalInfo {

    public interface OnEventListener {
        void eventListener(int event);
    }

    private static GlobalInfo instance;
    private Activity currentApp;
    private OnEventListener onEventListener;
    private final Map<Integer, ICatchCameraSession.EventListener> registered = new HashMap<>();

    /**
     * Synchronized so that two threads asking at once share one instance.
     */
    public static synchronized GlobalInfo getInstance() {
        if (instance == null) {
            instance = new GlobalInfo();
        }
        return instance;
    }

    public void setCurrentApp(Activity activity) {
        currentApp = activity;
    }

    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }

    private static ICatchCameraSession session() {
        MyCamera camera = CameraManager.getInstance().getCurCamera();
        return camera == null ? null : camera.getSession();
    }

    /** Starts passing the camera event eventId to the listener. */
    public synchronized void addEventListener(int eventId) {
        ICatchCameraSession session = session();
        // With no current camera nothing is recorded, so a later call can still register once a
        // session exists. A repeated id is skipped, so each event id has only one bridge.
        if (session == null || registered.containsKey(eventId)) return;
        // Only the event id is passed on; the value is dropped. The listener is first read into a
        // local, so a concurrent delete that sets it to null cannot cause a call on null.
        ICatchCameraSession.EventListener l = (id, value) -> {
            OnEventListener listener = onEventListener;
            if (listener != null) listener.eventListener(id);
        };
        // The lambda is kept so that removal can pass the very object that was added.
        registered.put(eventId, l);
        session.addEventListener(eventId, l);
    }

    public synchronized void delEventListener(int eventId) {
        // The entry is removed even when no session is current, so a later addEventListener for
        // this id is not blocked by the duplicate check.
        ICatchCameraSession.EventListener l = registered.remove(eventId);
        ICatchCameraSession session = session();
        if (l != null && session != null) {
            session.removeEventListener(eventId, l);
        }
    }

    /** Forgets the screen, the listener and every registration. */
    public synchronized void delete() {
        ICatchCameraSession session = session();
        if (session != null) {
            for (Map.Entry<Integer, ICatchCameraSession.EventListener> e : registered.entrySet()) {
                session.removeEventListener(e.getKey(), e.getValue());
            }
        }
        registered.clear();
        onEventListener = null;
        currentApp = null;
    }
}
