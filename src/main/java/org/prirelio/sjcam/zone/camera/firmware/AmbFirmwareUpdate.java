/*
 * Drives a firmware upload for an AmbaCamera and reports each stage to mListener. upload checks
 * the model, signals onFwStart and asks the camera through preUploadFw whether it can take a file
 * of the given MD5 and size. The camera's answer arrives on the ISFwUpdateListener callbacks.
 * onReadyUploadFw hands the path to AmbFwUpdate, which was built with this instance, and
 * completion reports success. Each refusal or failure reports its own code and then onFwFinish.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.camera.AmbFwUpdate;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISFwUpdateListener;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class AmbFirmwareUpdate extends FirmwareUpdate {
    private static final int CODE_SUCCESS = 2;
    private final AmbaCamera mCamera;
    private final AmbFwUpdate mAmbFwUpdate;

    /**
     * Any camera that is not an AmbaCamera, or null, throws IllegalArgumentException, so a
     * constructed instance always has mCamera set.
     */
    public AmbFirmwareUpdate(Context context, ISCamera mCamea) {
        super(context, mCamea);
        if (mCamea == null || !(mCamea instanceof AmbaCamera)) {
            throw new IllegalArgumentException("Look here--->>>camera is not AmbaCamera");
        }
        mCamera = (AmbaCamera) mCamea;
        mAmbFwUpdate = new AmbFwUpdate(context, AmbFirmwareUpdate.this);
    }

    /**
     * A null model fails with code 384 and a finish; otherwise the camera is asked first, and
     * nothing is sent until it calls onReadyUploadFw.
     */
    @Override
    public void upload(FirmwareInfoModel firmInfo) {
        if (firmInfo == null) {
            if (mListener != null) {
                mListener.onFwFail(384);
                mListener.onFwFinish();
            }
            return;
        }
        if (mListener != null) {
            mListener.onFwStart();
        }

        String fwPath = firmInfo.getPath();
        checkCameraStatus(firmInfo.getMd5(), firmInfo.getSize(), fwPath);
    }


    @Override
    public void uploadList(List<FirmwareInfoModel> firmwareInfoModels) {

    }

    /**
     * fileSize is narrowed to int for both the camera check and the transfer, so the size must fit
     * in an int.
     */
    private void checkCameraStatus(String md5, long fileSize, String fwPath) {
        LogUtils.d("checkCameraStatus--->>>md5:%s  size:%s", md5, fileSize);
        mCamera.preUploadFw(new ISFwUpdateListener() {
            @Override
            public void onReadyUploadFw() {
                mAmbFwUpdate.uploadFw(fwPath, (int) fileSize);
            }

            @Override
            public void onUploadFwComplete() {
                // beginUpdate reports onFwSuccess before onFwUploadFinish, so the listener
                // receives success first.
                beginUpdate();
                if (mListener != null) {
                    mListener.onFwUploadFinish();
                }
            }

            @Override
            public void onUploadFwFail() {
                if (mListener != null) {
                    mListener.onFwFail(384);
                    mListener.onFwFinish();
                }
            }


            // A low battery fails with 385 and low free space with 386, each followed by
            // onFwFinish.
            @Override
            public void onBatteryLow() {
                if (mListener != null) {
                    mListener.onFwFail(385);
                    mListener.onFwFinish();
                }
            }

            @Override
            public void onSpaceFreeLow() {
                if (mListener != null) {
                    mListener.onFwFail(386);
                    mListener.onFwFinish();
                }
            }
        }, md5, (int) fileSize);
    }

    /**
     * Clearing the listener makes any later camera or progress callback a no-op.
     */
    @Override
    public void release() {
        super.release();
        mListener = null;
    }

    /**
     * Progress is a truncated percentage, for example 3 of 4 gives 75; the done flag is ignored
     * here because completion comes through onUploadFwComplete.
     */
    @Override
    public void onUIRequestProgress(long uploaded, long total, boolean done) {
        if (mListener != null) {
            if (!done) {
                long progress = uploaded * 100 / total;
                int result = Math.round(progress);
                mListener.onFwUploadProgress(result);
            }
        }
    }

    @Override
    public void onUIRequestProgressFail() {
        super.onUIRequestProgressFail();
        if (mListener != null) {
            mListener.onFwFail(384);
            mListener.onFwFinish();
        }
    }

    private void beginUpdate() {
        if (mListener != null) {
            mListener.onFwSuccess();
        }
    }

    /**
     * Only 384 and 388 map to failures, but a listener that is set gets onFwFinish for any code.
     */
    @Override
    protected void handlerCustomMsg(int what) {
        super.handlerCustomMsg(what);
        if (mListener == null) {
            return;
        }
        switch (what) {
            case 384:
                mListener.onFwFail(384);
                break;
            case 388:
                mListener.onFwFail(388);
                break;
        }
        mListener.onFwFinish();
    }


}
