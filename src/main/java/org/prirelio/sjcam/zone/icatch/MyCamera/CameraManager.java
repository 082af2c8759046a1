/*
 * Lazily created, process-wide holder of the current iCatch camera; every access is synchronized,
 * so connect threads and screens see the same value.
 */
package org.prirelio.sjcam.zone.icatch.MyCamera;

/**
 * Holds the iCatch camera the app is connected to.
 */
public class CameraManager {
    private static CameraManager instance;
    private MyCamera curCamera;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public synchronized MyCamera getCurCamera() {
        // Null until a connection succeeds.
        return curCamera;
    }

    public synchronized void setCurCamera(MyCamera camera) {
        curCamera = camera;
    }
}
