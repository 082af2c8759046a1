/*
 * Base for chip-specific camera firmware updaters. The presenter builds a subclass, registers an
 * OnFirmwareUpdateListener, then calls upload for one firmware or uploadList for several. The
 * subclass reports start, progress, success, failure codes and finish through mListener.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.ui.UIProgressRequestListener;

/**
 * 相机固件刷新
 */
public abstract class FirmwareUpdate extends UIProgressRequestListener {

    // value = 384
    public static final int CODE_FAIL = 0x180;
    /**
     * Reported as a failure code in the same way as the others, but 0x110 (272) lies outside the
     * 0x180–0x185 (384–389) range they use.
     */
    public static final int CODE_FILE_FAIL = 0x110;
    // value = 385
    public static final int CODE_BATTERY_LOW = 0x181;
    // value = 386
    public static final int CODE_SPACE_LOW = 0x182;

    public static final int CODE_UPDATE_ERROR = 0x184;

    public static final int CODE_UPDATE_FIAL = 0x183;
    public static final int CODE_NET_ERROR = 0x185;

    //相机升级监听
    protected OnFirmwareUpdateListener mListener;

    private Context mContext;

    /**
     * Only the context is stored; the camera argument is accepted but not kept by this base class.
     */
    public FirmwareUpdate(Context context, ISCamera camera) {
       mContext = context;
    }

    /**
     * Runs the parent release first, then clears the listener and context.
     */
    @Override
    public void release() {
        super.release();
        mListener = null;
        mContext = null;
    }

    public void setOnFirmwareUpdateListener(OnFirmwareUpdateListener listener) {
        mListener = listener;
    }

    /**
     * 升级过程中的回调
     */
    public interface OnFirmwareUpdateListener {
        //固件上传开始
        void onFwStart();

        //固件升级成功
        void onFwSuccess();

        //固件升级失败
        void onFwFail(int code);

        //固件升级结束
        void onFwFinish();

        //固件升级进度
        void onFwUploadProgress(int progress);

        //固件文件上传完成
        void onFwUploadFinish();
    }

    /**
     * Single-firmware path, used by the presenter's checkFireUpdate.
     */
    public abstract void upload(FirmwareInfoModel firmwareInfoModel);

    /**
     * Multi-file path, used by the presenter's checkFireUpdateForC400 for handler firmware.
     */
    public abstract void uploadList(List<FirmwareInfoModel> updateList);
}
