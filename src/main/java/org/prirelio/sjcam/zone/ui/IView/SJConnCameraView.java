package org.prirelio.sjcam.zone.ui.IView;

import org.prirelio.sjcam.zone.model.CameraInfoModel;

/**
 * What a connect-camera screen shows while SJConnCameraPresenter / FWUpdatePresenter work: the
 * connection steps and their outcome, and the firmware update steps.
 */
public interface SJConnCameraView {

    /** The phone is not on a camera's Wi-Fi. */
    void onNotConnectCameraWifi();

    /** The camera answered but no driver (parameter table) is known for its model. */
    void onNotFindCameraDriver(String cameraModel);

    void onConnCameraError(int errorCode, String msg);

    void onConnCameraSuccess(CameraInfoModel cameraInfoModel);

    void onStartConnCamera();

    void onFWUpdateStart();

    void onFWUpdateFinish();

    void onFWUpdateFaile(int errorCode);

    void onResetConnection();

    void onConnCameraNormal();
}
