/*
 * Holds one iCatch camera's address and SDK session, and on connect builds the wrappers
 * (properties, actions, state, fixed info, files, preview playback, settings) that all share that
 * session. Until connect succeeds every wrapper getter returns null, so callers check for null.
 * connect, disconnect and isConnected are synchronized; the other getters and the public flags are
 * not. ICatchPresenter creates one per connection attempt through the two-argument constructor, so
 * its type is WIFI_CAMERA.
 */
package org.prirelio.sjcam.zone.icatch.MyCamera;

import com.icatchtek.control.customer.ICatchCameraSession;

import org.prirelio.sjcam.zone.icatch.Function.BaseProrertys;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraAction;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraFixedInfo;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraState;
import org.prirelio.sjcam.zone.icatch.SdkApi.FileOperation;
import org.prirelio.sjcam.zone.icatch.SdkApi.PanoramaPreviewPlayback;

/**
 * One iCatch camera: its SDK session and the wrappers the screens use on it.
 */
public class MyCamera {
    private final String ipAddress;
    private final String ssid;
    private final int cameraType;
    /**
     * Null before connect or when connect failed; disconnect leaves it and the wrappers in place.
     */
    private ICatchCameraSession session;
    private CameraProperties cameraProperties;
    private CameraAction cameraAction;
    private CameraState cameraState;
    private CameraFixedInfo cameraFixedInfo;
    private FileOperation fileOperation;
    private PanoramaPreviewPlayback panoramaPreviewPlayback;
    private BaseProrertys baseProrertys;
    /**
     * The app's own preview state, set by screens and 0 until set; separate from the camera's mode
     * in getCurrentMode.
     */
    private int curAppStateMode;

    /** True while the preview stream runs (set by the preview screen). */
    public boolean isStreamReady = false;
    /** 0: time-lapse still preview, 1: time-lapse video preview. */
    public int timeLapsePreviewMode = 0;

    public MyCamera(String ipAddress, String ssid) {
        this(ipAddress, ssid, CameraType.WIFI_CAMERA);
    }

    public MyCamera(String ipAddress, String ssid, int cameraType) {
        this.ipAddress = ipAddress;
        this.ssid = ssid;
        this.cameraType = cameraType;
    }

    /** Opens the SDK session; false when the camera cannot be reached. */
    public synchronized boolean connect() {
        // A second connect replaces the session and every wrapper.
        session = ICatchCameraSession.connect(ipAddress);
        if (session == null) {
            return false;
        }
        cameraProperties = new CameraProperties(session);
        cameraAction = new CameraAction(session);
        cameraState = new CameraState(session);
        cameraFixedInfo = new CameraFixedInfo(session);
        fileOperation = new FileOperation(session);
        panoramaPreviewPlayback = new PanoramaPreviewPlayback(session);
        // BaseProrertys is built on this same CameraProperties, so settings changes and direct
        // property calls go through one session.
        baseProrertys = new BaseProrertys(cameraProperties);
        return true;
    }

    public synchronized boolean disconnect() {
        // The stream flag is cleared even without a session, and the result is false then.
        isStreamReady = false;
        return session != null && session.disconnect();
    }

    public synchronized boolean isConnected() {
        // False before any connect; otherwise the session's own answer.
        return session != null && session.isConnected();
    }

    public ICatchCameraSession getSession() {
        return session;
    }

    public int getCameraType() {
        return cameraType;
    }

    /** The camera's own mode (ICatchCameraSession.MODE_*), -1 without a session. */
    public int getCurrentMode() {
        return session == null ? -1 : session.getCurrentMode();
    }

    public void setCurAppStateMode(int mode) {
        curAppStateMode = mode;
    }

    public int getCurAppStateMode() {
        return curAppStateMode;
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    public CameraAction getCameraAction() {
        return cameraAction;
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public CameraFixedInfo getCameraFixedInfo() {
        return cameraFixedInfo;
    }

    public FileOperation getFileOperation() {
        return fileOperation;
    }

    public PanoramaPreviewPlayback getPanoramaPreviewPlayback() {
        return panoramaPreviewPlayback;
    }

    public BaseProrertys getBaseProrertys() {
        return baseProrertys;
    }
}
