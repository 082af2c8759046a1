/*
 * Firmware update entry point for a camera. checkFWpdate rejects an empty serial or version and
 * otherwise passes the lookup to the FirmwareUpdateHelper singleton. uploadFW validates its
 * arguments, remembers the completion callback on this instance, and hands off to a private
 * overload with a fresh OkHttpClient.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.ui.UIProgressRequestListener;

public class SLyFWUpdate {

    private final Context mContext;

    public SLyFWUpdate(Context context) {
        mContext = context;
    }

    /**
     * Plain result holder. FW_UPDATE_NEW, FW_VERSION_OF_THE_OLD and FW_ERROR are the values
     * compared against code.
     */
    public static class FWUpdateState {

        public static final int FW_UPDATE_NEW = 0x00;
        public static final int FW_VERSION_OF_THE_OLD = -1;
        public static final int FW_ERROR = 2;
        public String fwPath;
        public String fw2Path;
        public String version;
        public String fwDesc;
        public int code;
        public long size;

    }

    /**
     * Returns null without contacting the helper when either argument is null or empty. Otherwise
     * it returns whatever the helper returns.
     */
    public FirmwareInfoModel checkFWpdate(String sn, String version) {
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(version))
            return null;
        return FirmwareUpdateHelper.getInstance().checkFirmwareUpdate(sn, version);
    }

    // 更新固件
    private FWUpdateCallBack mFWCallBack;

    /**
     * An empty path or chip type returns at once without storing the callback. Otherwise the
     * callback replaces any earlier one on this instance.
     */
    public void uploadFW(String filePath, String chipType, FWUpdateCallBack callBack,
                         UIProgressRequestListener mListener) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(chipType))
            return;
        this.mFWCallBack = callBack;
        uploadFW(new OkHttpClient(), filePath, chipType, mListener);
    }

    private void uploadFW(OkHttpClient client, String filePath, String chipType,
                          UIProgressRequestListener uiProgressRequestListener) {
        if (!TextUtils.isEmpty(filePath)) {
            MediaType mediaType = MediaType.parse("application/octet-stream");
            File file = new File(filePath);
        }
    }

    public interface FWUpdateCallBack {
        void onFWUpdateCallBack(boolean isSuccess);
    }

}
