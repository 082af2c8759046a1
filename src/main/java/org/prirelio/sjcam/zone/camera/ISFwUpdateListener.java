package org.prirelio.sjcam.zone.camera;

/**
 * 相机固件检测升级监听器
 *
 */
public interface ISFwUpdateListener {
    /**
     * 准备升级固件
     */
    void onReadyUploadFw();

    /**
     * 固件升级成功
     */
    void onUploadFwComplete();

    /**
     * 固件升级失败
     */
    void onUploadFwFail();

    /**
     * 电池电量低
     */
    void onBatteryLow();

    /**
     * 剩余空闲空间不足
     */
    void onSpaceFreeLow();
}
