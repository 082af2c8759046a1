package org.prirelio.sjcam.zone.icatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.icatchtek.control.customer.ICatchCameraSession;

import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;
import org.prirelio.sjcam.zone.icatch.data.GlobalApp.GlobalInfo;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;

/**
 * Connects to an iCatch camera (SJ6 PRO / C200) at the Wi-Fi gateway address. On success the
 * camera becomes CameraManager's current camera and the view hears onConnCameraSuccess with the
 * model "ICatch" (which routes to ICatchControlActivity); otherwise onConnCameraError.
 */
public class ICatchPresenter {
    public static final String MODEL_ICATCH = "ICatch";

    private final Context context;
    private final SJConnCameraView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ICatchPresenter(Context context, SJConnCameraView view) {
        this.context = context;
        this.view = view;
    }

    public void beginConnectCamera(final String ip, final String ssid) {
        if (view != null) view.onStartConnCamera();
        new Thread(() -> {
            MyCamera old = CameraManager.getInstance().getCurCamera();
            if (old != null && old.isConnected()) {
                old.disconnect();
            }
            MyCamera camera = new MyCamera(ip, ssid);
            final boolean connected = camera.connect();
            if (connected) {
                CameraManager.getInstance().setCurCamera(camera);
                // The app hears the camera dropping the link through GlobalInfo's listener.
                GlobalInfo.getInstance().addEventListener(ICatchCameraSession.EVENT_CONNECTION_DISCONNECTED);
            }
            final String version = connected ? camera.getCameraFixedInfo().getCameraVersion() : null;
            mainHandler.post(() -> {
                if (view == null) return;
                if (connected) {
                    view.onConnCameraSuccess(new CameraInfoModel(MODEL_ICATCH, version, 0));
                } else {
                    view.onConnCameraError(ISCamera.CODE_ERROR, "");
                }
            });
        }, "ICatchConnect").start();
    }
}
