package com.dalrivio.camera.api;

import com.dalrivio.camera.api.manager.CameraConfiguration;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;

/**
 * Settings of the recorder: its catalog addresses and the recording options. Until the host sets
 * catalog addresses, those of the common SDK (com.dalrivio.common.api.SdkEntry.init) are used,
 * the sound library being the common app-data address.
 */
public final class SdkService {

    private NetWorkConfiguration mNetConfig;
    private CameraConfiguration mCameraConfig;

    SdkService() {
    }

    public void initConfiguration(NetWorkConfiguration netConfig, CameraConfiguration cameraConfig) {
        if (netConfig != null) {
            mNetConfig = netConfig;
        }
        if (cameraConfig != null) {
            mCameraConfig = cameraConfig;
        }
    }

    public NetWorkConfiguration getNetConfig() {
        if (mNetConfig != null) {
            return mNetConfig;
        }
        com.dalrivio.common.api.NetWorkConfiguration common =
                com.dalrivio.common.api.SdkEntry.getSdkService().getNetConfig();
        return new NetWorkConfiguration.Builder()
                .setUrl(common.mTypeUrl, common.mAppDataUrl)
                .setSoundUrl(common.mAppDataUrl)
                .get();
    }

    public CameraConfiguration getCameraConfig() {
        if (mCameraConfig == null) {
            mCameraConfig = new CameraConfiguration();
        }
        return mCameraConfig;
    }
}
