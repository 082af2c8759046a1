/*
 * Generic result callback that carries an int camera state plus a typed payload.
 */
package org.prirelio.sjcam.zone.camera;

public interface ISCameraCallBack<T> {
    void callBack(int cameraState, T bean);
}
