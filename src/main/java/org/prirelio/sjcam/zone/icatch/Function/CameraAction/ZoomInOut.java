/*
 * Drives the camera's zoom in repeated steps on a background thread until a limit is reached or
 * the zoom is cancelled. zoomIn and zoomOut each start a new worker and record it in a volatile
 * field. A worker keeps stepping only while it is still the recorded one and the shared
 * isCancelZoom flag is clear. Each step sends one zoom command, reads the ratio back into
 * lastZoomRate and pauses 100 ms, so the tracked ratio always comes from the camera.
 */
package org.prirelio.sjcam.zone.icatch.Function.CameraAction;

import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraAction;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;

public class ZoomInOut {
    private static final String TAG="ZoomInOut";
    private CameraAction cameraAction = null;
    private CameraProperties cameraProperties;
    /**
     * Both workers use this as their loop bound; it starts at 1.0 and takes the camera's current
     * ratio at construction when properties exist.
     */
    private float lastZoomRate = (float) 1.0;
    private volatile boolean isCancelZoom = false;
    private ZoomCompletedListener zoomCompletedListener;
    private volatile StartZoomInThread startZoomInThread;
    private volatile StartZoomOutThread startZoomOutThread;

    public ZoomInOut() {
        // Components come from whichever camera CameraManager holds at construction; a later
        // camera switch is not picked up by this instance.
        cameraAction = CameraManager.getInstance().getCurCamera().getCameraAction();
        if (CameraManager.getInstance().getCurCamera().getCameraProperties() != null) {
            cameraProperties = CameraManager.getInstance().getCurCamera().getCameraProperties();
            lastZoomRate = cameraProperties.getCurrentZoomRatio();
        }
    }

    public void zoomIn() {
        // Clears any earlier cancel so that a new zoom request actually steps. Only the latest
        // loop keeps stepping: an earlier one ends at its next check.
        isCancelZoom = false;
        startZoomOutThread = null;
        startZoomInThread = new StartZoomInThread();
        startZoomInThread.start();
    }

    public void cancelZoom() {
        isCancelZoom = true;
    }

    public void zoomOut() {
        isCancelZoom = false;
        // Clearing the zoom-in field makes a running zoom-in worker fail its ownership test and
        // exit at its next pass.
        startZoomInThread = null;
        startZoomOutThread = new StartZoomOutThread();
        startZoomOutThread.start();
    }

    private class StartZoomInThread extends Thread {
        @Override
        public void run() {
            super.run();
            float maxZoom = cameraProperties.getMaxZoomRatio();
            // Example: from 1.0 with a maximum of 4.0, steps repeat until the camera reports 4.0
            // or more, or until a cancel or a newer zoom call ends the loop.
            while ((lastZoomRate < maxZoom) && !isCancelZoom && startZoomInThread == this) {
                cameraAction.zoomIn();
                lastZoomRate = cameraProperties.getCurrentZoomRatio();
                AppLog.i(TAG,"lastZoomRate=" + lastZoomRate + "|maxZoom=" + maxZoom );
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class StartZoomOutThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Zoom-out stops once the reported ratio is 1.0 or less.
            while ((lastZoomRate > (float) 1.0) && !isCancelZoom && startZoomOutThread == this) {
                cameraAction.zoomOut();
                lastZoomRate = cameraProperties.getCurrentZoomRatio();
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface ZoomCompletedListener {
        void onCompleted(float zoomRatio);
    }

    public void addZoomCompletedListener(ZoomCompletedListener l) {
        this.zoomCompletedListener = l;
    }
}
