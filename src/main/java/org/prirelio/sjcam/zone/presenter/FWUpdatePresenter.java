/*
 * Drives a camera firmware update from the version check through upload to the end, along two
 * paths. Both check methods look up newer firmware, keep its file name, path and size (plus the
 * MD5 on the Amba path), and show a confirm dialog wired back to onActionClick. Confirming starts
 * either the Amba path (preUploadFw, onReadyUploadFw, then onUploadFwComplete or onUploadFwFail)
 * or the LY path (battery and free-space commands, then uploadFW with progress in
 * onUIRequestProgress). The screen is held weakly, and the finishing callbacks tell it
 * onFWUpdateFinish if it still exists.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.AmbFwUpdate;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.ISFwUpdateListener;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.M20CDCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SLyFWUpdate;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.prirelio.sjcam.zone.ui.UIProgressRequestListener;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCheckFwUpdateDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.UpdateFWDialog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

public class FWUpdatePresenter extends UIProgressRequestListener implements IActionClickCallBack, SLyFWUpdate.FWUpdateCallBack, ISFwUpdateListener {

    private final Context mContext;
    private final SCheckFwUpdateDialog mCheckFWUpdateDialog;
    private final UpdateFWDialog mUpdateFWDialog;
    /**
     * Held weakly so the presenter does not keep the screen alive; each use checks for null.
     */
    private final WeakReference<SJConnCameraView> mSJConnCameraView;
    private final SLyFWUpdate mFwUpdate;
    private ISCamera mCamera;
    private String mRemoteFileName;
    /**
     * Cleared by action 1 in onActionClick. After that, both check methods return false without
     * looking for firmware.
     */
    private boolean update = true;
    private long fwFileSize = 0L;
    private String fwPath;
    private AmbFwUpdate mAmbFwUpdate;
    private boolean isAmb;
    private String ambFwMd5;
    /**
     * onBatteryLow and onSpaceFreeLow set this to false, so the next onUploadFwFail skips the
     * generic Error toast after their specific message. Each Amba check resets it to true.
     */
    private boolean isShowErrorTip = true;

    public FWUpdatePresenter(Context context, SJConnCameraView view) {
        mContext = context;
        mCheckFWUpdateDialog = new SCheckFwUpdateDialog(mContext);
        mUpdateFWDialog = new UpdateFWDialog(mContext);
        mSJConnCameraView = new WeakReference<>(view);
        mFwUpdate = new SLyFWUpdate(context);
    }

    @Override
    public void release() {
        if (mAmbFwUpdate != null) {
            mAmbFwUpdate.release();
            mAmbFwUpdate = null;
        }
    }

    /**
     * Returns true only when newer firmware was found and the dialog shown. A null camera, a
     * cleared update flag or no newer model all return false.
     */
    public boolean checkAmbFwUplate(ISCamera camera, String cameraName, String cameraVersion) {
        isAmb = true;
        isShowErrorTip = true;
        if (camera != null && update) {
            mCamera = camera;
            if (mAmbFwUpdate == null) {
                mAmbFwUpdate = new AmbFwUpdate(mContext, this);
            }
            FirmwareInfoModel model = mAmbFwUpdate.checkUpdate(cameraName, cameraVersion);
            if (model != null) {
                mRemoteFileName = model.getFileName();
                fwPath = model.getPath();
                ambFwMd5 = model.getMd5();
                fwFileSize = model.getSize();
                mCheckFWUpdateDialog.setUpdateMessage(model.getVersion(), StrUtils.convertFileSize(fwFileSize), model.getDesc());
                mCheckFWUpdateDialog.setUpdateButtonClickListener(this);
                mCheckFWUpdateDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Works like the Amba check but uses SLyFWUpdate, keeps no MD5 and leaves isShowErrorTip
     * unchanged.
     */
    public boolean checkFwUpdate(ISCamera camera, String cameraName, String cameraVersion) {
        isAmb = false;
        if (camera != null && update) {
            mCamera = camera;
            FirmwareInfoModel model = mFwUpdate.checkFWpdate(cameraName, cameraVersion);
            if (model != null) {
                mRemoteFileName = model.getFileName();
                fwPath = model.getPath();
                fwFileSize = model.getSize();
                mCheckFWUpdateDialog.setUpdateMessage(model.getVersion(), StrUtils.convertFileSize(fwFileSize), model.getDesc());
                mCheckFWUpdateDialog.setUpdateButtonClickListener(this);
                mCheckFWUpdateDialog.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActionClick(int action, int actionType, Object... args) {
        // Action 1 stops all further checks and asks the screen to reset its connection. Any other
        // action starts the upload for the path set by the last check.
        if (action == 1) {
            update = false;
            SJConnCameraView view = mSJConnCameraView.get();
            if (view != null) {
                view.onResetConnection();
            }
        } else {
            if (isAmb && mAmbFwUpdate != null) { // ambrell 的升级
                mCheckFWUpdateDialog.dismiss();
                // The upload starts only for an AmbaCamera, and the file size is narrowed to int
                // for it.
                if(mCamera instanceof AmbaCamera){
                 ((AmbaCamera) mCamera).preUploadFw(this, ambFwMd5, (int) fwFileSize);
                }
            } else {
                checkInit();
            }
        }
    }

    private void checkInit() {
        // Only LYCamera and M20CDCamera go further. For any other camera the tap does nothing and
        // the dialog stays open.
        if (mCamera == null || !isLYCamera()) return;
        final LYCamera camera = ((LYCamera) mCamera);
        camera.sendCommand(new LYCamera.Command().setCmd(3019), new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int result, SCResponse data) {
                // A result of -10086 ends the chain with no message and leaves the dialog open.
                if (result == -10086) {
                    return;
                }
                int power = StrUtils.str2Int(data.getValue());
                // The reply is read as a number. A value of 3 or 4 stops with a low-battery toast,
                // while any other value, such as 5 or 1, goes on to the free-space command.
                if (power > 2 && power < 5) {
                    Context context = mContext;
                    ToastUtils.showShort(context, context.getString(R.string.fw_update_low_battery));
                    return;
                }
                camera.sendCommand(new LYCamera.Command().setCmd(3017), new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int result, SCResponse data) {
                        if (result == -10086) {
                            return;
                        }
                        // If the reply is not a number, spaceFree stays 0, so any firmware of
                        // non-zero size is refused with the storage toast.
                        long spaceFree = 0l;
                        try {
                            spaceFree = Long.parseLong(data.getValue());
                        } catch (Exception e) {
                        }
                        if (fwFileSize > spaceFree || Math.round(spaceFree / (1024 * 1024)) < 0) {
                            Context context = mContext;
                            ToastUtils.showShort(context, context.getString(R.string.fw_update_not_sdcard));
                            return;
                        }
                        // Only after both checks pass is the confirm dialog swapped for the
                        // progress dialog and the upload started.
                        mCheckFWUpdateDialog.dismiss();
                        mUpdateFWDialog.show();
                        uploadFW();
                    }
                });
            }
        });
    }

    private void uploadFW() {
        // The presenter passes itself both as the progress listener and as the update result
        // callback.
        mFwUpdate.uploadFW(fwPath, mRemoteFileName, this, this);
    }

    @Override
    public void onUIRequestProgress(long bytesWritten, long contentLength, boolean done) {
        // Percent is computed from the byte counts; for example, 512 of 2048 bytes gives 25.
        mUpdateFWDialog.setProgress((int) ((bytesWritten * 100) / contentLength));
        // On the LY path, completion closes the dialog and shows the finish toast at once, then
        // after 5000 ms shuts the camera down and tells the screen. On the Amba path this method
        // only moves the bar.
        if (done && !isAmb) {
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    mCamera.shutdownCamera(null);
                    SJConnCameraView view = mSJConnCameraView.get();
                    if (view != null) {
                        view.onFWUpdateFinish();
                    }
                }
            }, 5000);
            mUpdateFWDialog.dismiss();
            Context context = mContext;
            ToastUtils.showLongCenter(context, context.getString(R.string.fw_update_finish));
        }
    }

    @Override
    public void onFWUpdateCallBack(boolean success) {
        // A successful result does nothing here.
        if (!success) {
            mUpdateFWDialog.dismiss();
            ToastUtils.showLongCenter(mContext, "Error");
            SJConnCameraView view = mSJConnCameraView.get();
            if (view != null) {
                view.onFWUpdateFinish();
            }
        }
    }

    @Override
    public void onUIRequestProgressFail() {
        // The base class's handling runs first, then the dialog closes and the screen is told.
        super.onUIRequestProgressFail();
        mUpdateFWDialog.dismiss();
        ToastUtils.showLongCenter(mContext, "Error");
        SJConnCameraView view = mSJConnCameraView.get();
        if (view != null) {
            view.onFWUpdateFinish();
        }
    }

    @Override
    public void onReadyUploadFw() {
        // Shows the progress dialog and uploads the file path and size kept by the last Amba
        // check.
        mUpdateFWDialog.show();
        mAmbFwUpdate.uploadFw(fwPath, (int) fwFileSize);
    }

    @Override
    public void onUploadFwComplete() {
        mUpdateFWDialog.dismiss();
        ToastUtils.showLongCenter(mContext, mContext.getString(R.string.amb_fw_update_complete));
        SJConnCameraView view = mSJConnCameraView.get();
        if (view != null) {
            view.onFWUpdateFinish();
        }
    }

    @Override
    public void onUploadFwFail() {
        mUpdateFWDialog.dismiss();
        if (isShowErrorTip)
            ToastUtils.showLongCenter(mContext, "Error");
        SJConnCameraView view = mSJConnCameraView.get();
        if (view != null) {
            view.onFWUpdateFinish();
        }
    }

    @Override
    public void onBatteryLow() {
        // Suppresses the Error toast of the next onUploadFwFail, so only the low-battery message
        // shows.
        isShowErrorTip = false;
        ToastUtils.showLongCenter(mContext, mContext.getString(R.string.fw_update_low_battery));
    }

    @Override
    public void onSpaceFreeLow() {
        isShowErrorTip = false;
        ToastUtils.showLongCenter(mContext, mContext.getString(R.string.fw_update_not_sdcard));
    }

    private boolean isLYCamera() {
        return mCamera instanceof LYCamera || mCamera instanceof M20CDCamera;
    }
}
