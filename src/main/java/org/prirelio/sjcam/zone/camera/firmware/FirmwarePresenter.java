/*
 * Drives camera firmware updates in two phases. checkFirmwareUpdate runs while no camera is
 * connected. It asks FrmCheckUpdate about every stored camera model, records cloud firmware info
 * through the FirmwareUpdateHelper singleton, and queues downloads for files not yet on disk. When
 * the round ends it posts an EventModel with code 73. checkFireUpdate and checkFireUpdateForC400
 * work on the connected camera: they read its info, look up a stored update and show
 * SCheckFwUpdateDialog. On confirmation they pick a FirmwareUpdate subclass whose listener drives
 * the progress dialog and the IFirmwareView. onRelease tears down the updater and both dialogs.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.interfaces.IFirmwareHandlerCheckListener;
import org.prirelio.sjcam.zone.model.CameraModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.presenter.FrmCheckUpdate;
import org.prirelio.sjcam.zone.presenter.IView.IFirmwareView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCheckFwUpdateDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.UpdateFWDialog;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * Holds dialogs, the updater and the check-round counters as fields, so state from one call
 * carries into the next; for example, the confirm dialog is shared by both interactive update
 * methods.
 */
public class FirmwarePresenter {
    /**
     * Updater built for the latest confirmed upload; each confirmation replaces it, and onRelease
     * releases whichever one is current.
     */
    private FirmwareUpdate firmwareUpdate;
    /**
     * Progress dialog created lazily in onFwStart and reused by later updates.
     */
    private UpdateFWDialog mUpdateFWDialog;
    private final Context mContext;
    /**
     * Shared by checkFireUpdate and checkFireUpdateForC400, so a later call relabels the same
     * instance and replaces its button listener.
     */
    private SCheckFwUpdateDialog mFwUpdateDialog;
    /**
     * Cloud checker built lazily with the round's callback; a finished round releases and nulls
     * it, so the next round builds a fresh one.
     */
    private FrmCheckUpdate mFrmCheckUpdate;
    /**
     * Helper reference for the current round; the completing callbacks null it, and
     * checkFirmwareUpdate fetches the singleton again before querying.
     */
    private FirmwareUpdateHelper mFirmwareUpdateHelper;
    /**
     * Count of replies (success or failure) received this round; reaching mFirmwareCount marks the
     * last reply.
     */
    private long mFirmwareIndex;
    /**
     * Number of stored camera models queried this round; it stays 0 when the list is empty.
     */
    private int mFirmwareCount;
    /**
     * May be null; every use in this class checks it first.
     */
    private IFirmwareView firmwareView;

    /**
     * Set before starting an interactive update so that start, finish and failure reach the
     * screen; onRelease clears it.
     */
    public void setView(IFirmwareView firmwareView) {
        this.firmwareView = firmwareView;
    }

    /**
     * The context serves dialogs, toasts, string lookups and starting the download services.
     */
    public FirmwarePresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Written by checkFireUpdate's camera-info callback; its upload button handler reads it when
     * clicked, and checkFireUpdateForC400's return value depends on it.
     */
    private FirmwareInfoModel mFirmwareInfoModel;

    /**
     * Replies arrive asynchronously through the ISObjectPresenterView callback. The code-73 event
     * is posted at once when a camera is connected or the stored list is null, otherwise when the
     * round completes.
     */
    public void checkFirmwareUpdate() {
        JFCamera cam = JFCamera.getCamera();
        // A connected camera skips the cloud check entirely but still posts the same code-73 event
        // that ends a normal round.
        if (cam != null && cam.isConnection()) {
            new EventModel(null, 73).send();
            return;
        }
        // Reset before querying so counting starts fresh; mFirmwareCount is set only after the
        // stored list is known.
        mFirmwareCount = 0;
        mFirmwareIndex = 0;
        // A checker kept from a previous round, which happens after failures, keeps its original
        // callback instead of getting a new one.
        if (mFrmCheckUpdate == null) {
            mFrmCheckUpdate = new FrmCheckUpdate(new ISObjectPresenterView<FirmwareModel>() {
                @Override
                public void onObjSuccess(FirmwareModel firmwareModel) {
                    // Counted before any branch, so a reply with a null model still advances the
                    // round.
                    mFirmwareIndex++;
                    if (firmwareModel != null) {
                        // Compares the version stored for this model against the cloud version; a
                        // true result means the cloud firmware should be fetched.
                        String cameraVersion = mFirmwareUpdateHelper.getCameraVersion(firmwareModel.firmware_model);
                        boolean flag = FirmwareUpdateHelper.checkUpdate(cameraVersion, firmwareModel.firmware_version);
                        if (flag) {
                            AppLog.e("固件刷新", "需要更新");
                            // 保存云端的固件信息
                            mFirmwareUpdateHelper.putFirmwareInfo(firmwareModel);
                            // The cloud info is stored whenever an update is needed, but a
                            // download is queued only when the file for this model and version is
                            // missing, so an earlier download is not repeated.
                            boolean exists = FirmwareUpdateHelper
                                    .firmwareFileExists(mContext, firmwareModel.firmware_model, firmwareModel.getVersion());
                            if (!exists) {
                                // Copies URL, hash, version, file name, model and device type from
                                // the cloud model into a task for FirmwareDownloadService.
                                FirmwareDownloadModel firmwareDownloadModel = new FirmwareDownloadModel();
                                firmwareDownloadModel.remoteUrl = firmwareModel.getDownloadUrl();
                                firmwareDownloadModel.hash = firmwareModel.getHash();
                                firmwareDownloadModel.version = firmwareModel.getVersion();
                                firmwareDownloadModel.fileName = firmwareModel.getFileName();
                                firmwareDownloadModel.cameraModel = firmwareModel.firmware_model;
                                firmwareDownloadModel.deviceType = firmwareModel.deviceType;
                                FirmwareDownloadService.addDownloadTask(mContext, firmwareDownloadModel);
                            }
                        } else {
                            AppLog.e("固件刷新", "checkFirmwareUpdate=========removeFirmwareInfo");
                            // With no update needed, both the stored firmware info and the camera
                            // info for this model are dropped.
                            mFirmwareUpdateHelper.removeFirmwareInfo(firmwareModel.firmware_model);
                            mFirmwareUpdateHelper.removeCameraInfo(firmwareModel.firmware_model);
                        }
                        // C400 also gets a handler firmware check, and that path ends the round
                        // from its own reply without looking at the counters.
                        if (firmwareModel.firmware_model.equals(LYCamera.C400)) {
                            // The flag is set as soon as a C400 reply arrives, whatever the
                            // handler check later returns.
                            CameraConnectConstants.INSTANCE.setC400FirmUpdate(true);
                            mFrmCheckUpdate.checkHandlerUpdate(firmwareModel.firmware_model, new IFirmwareHandlerCheckListener() {
                                @Override
                                public void onFirmHandlerGetSuccess(FirmwareModel firmwareHandlerUpdateModel) {
                                    // A null handler model returns without posting the event or
                                    // releasing the checker.
                                    if (firmwareHandlerUpdateModel == null) {
                                        return;
                                    }
                                    // Unlike the camera firmware, handler info is stored only when
                                    // its file is missing.
                                    boolean exists = FirmwareUpdateHelper
                                            .firmwareHandlerFileExists(firmwareHandlerUpdateModel.firmware_model, firmwareHandlerUpdateModel.getVersion());
                                    if (!exists) {
                                        mFirmwareUpdateHelper.putHandlerFirmwareInfo(firmwareHandlerUpdateModel);
                                        FirmwareDownloadModel firmwareDownloadModel = new FirmwareDownloadModel();
                                        firmwareDownloadModel.remoteUrl = firmwareHandlerUpdateModel.getDownloadUrl();
                                        firmwareDownloadModel.hash = firmwareHandlerUpdateModel.getHash();
                                        firmwareDownloadModel.version = firmwareHandlerUpdateModel.getVersion();
                                        firmwareDownloadModel.fileName = firmwareHandlerUpdateModel.getFileName();
                                        firmwareDownloadModel.cameraModel = firmwareHandlerUpdateModel.firmware_model;
                                        firmwareDownloadModel.deviceType = firmwareHandlerUpdateModel.deviceType;
                                        // Handler files go to HandlerFirmwareDownloadService,
                                        // separate from camera firmware downloads.
                                        HandlerFirmwareDownloadService.addDownloadTask(mContext, firmwareDownloadModel);
                                    }
                                    // Ends the round even if other models are still pending, then
                                    // frees the checker and drops the helper reference.
                                    new EventModel(null, 73).send();
                                    if (mFrmCheckUpdate != null) {
                                        mFrmCheckUpdate.release();
                                        mFrmCheckUpdate = null;
                                    }
                                    mFirmwareUpdateHelper = null;
                                }

                                @Override
                                public void onGetFirmFail(int code, String msg) {
                                    new EventModel(null, 73).send();
                                }
                            });
                        } else if (mFirmwareIndex >= mFirmwareCount) {
                            new EventModel(null, 73).send();
                            if (mFrmCheckUpdate != null) {
                                mFrmCheckUpdate.release();
                                mFrmCheckUpdate = null;
                            }
                            mFirmwareUpdateHelper = null;
                        }
                    } else {
                        // A null model ends the round at once, even if other replies are pending.
                        new EventModel(null, 73).send();
                        if (mFrmCheckUpdate != null) {
                            mFrmCheckUpdate.release();
                            mFrmCheckUpdate = null;
                        }
                        mFirmwareUpdateHelper = null;
                    }
                }

                @Override
                public void onObjFail(int code) {
                    LogUtils.d("固件检查失败");
                    mFirmwareIndex++;
                    if (mFirmwareIndex >= mFirmwareCount) {
                        new EventModel(null, 73).send();
                    }
                }
            });
        }
        // Fetched again here because a completed round nulls it.
        if (mFirmwareUpdateHelper == null) {
            mFirmwareUpdateHelper = FirmwareUpdateHelper.getInstance();
        }
        //获取所有相机版本
        List<CameraModel> allCameraInfo = mFirmwareUpdateHelper.getAllCameraInfo();
        // A null list posts the event at once. An empty list posts nothing, since no query is made
        // and no reply will arrive.
        if (allCameraInfo != null) {
            // 查询固件信息
            if (!ListUtils.isEmpty(allCameraInfo)) {
                mFirmwareCount = allCameraInfo.size();
                for (CameraModel cameraInfoModel : allCameraInfo) {
                    mFrmCheckUpdate.checkUpdate(cameraInfoModel.model, cameraInfoModel.version, "0");
                }
            }
        } else {
            new EventModel(null, 73).send();
        }
    }

    /**
     * Interactive update for the connected camera; returns silently when there is no camera
     * object. The info callback looks up a stored update for the reported model and firmware
     * version. Finding none shows a no-update toast. Otherwise the confirm dialog shows version,
     * size and description, and confirming uploads that single FirmwareInfoModel.
     */
    public void checkFireUpdate() {
        final JFCamera cam = JFCamera.getCamera();
        if (cam == null) {
            return;
        }
        int mCamStyle = cam.getCamType();
        ISCamera mCamera;
        // Camera type 4 maps to SCamera.getCamera(4); any other type uses 1 when isLyCamera is
        // true, otherwise 2.
        if (mCamStyle == 4) {
            mCamera = SCamera.getCamera(4);
        } else {
            mCamera = SCamera.getCamera(cam.isLyCamera() ? 1 : 2);
        }
        // Captured copy so the anonymous callback and the button lambda can use it.
        final ISCamera finalMCamera = mCamera;
        mCamera.onGetCameraInfo(new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int i, SCResponse scResponse) {
                // Only result 0 continues; any other result does nothing, with no toast and no
                // view callback.
                if (i == 0) {
                    //查询固件信息
                    SCameraInfo sCameraInfo = finalMCamera.getSCameraInfo();
                    FirmwareUpdateHelper instance = FirmwareUpdateHelper.getInstance();
                    // Kept in the field because the button lambda runs later and uploads whatever
                    // the field holds then.
                    mFirmwareInfoModel = instance.checkFirmwareUpdate(sCameraInfo.getCameraVersion(), sCameraInfo.getFwVersion());
                    if (mFirmwareInfoModel == null) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.no_update));
                        return;
                    }
                    // The dialog is reused, and the listener set next replaces any listener from
                    // an earlier call.
                    if (mFwUpdateDialog == null) {
                        mFwUpdateDialog = new SCheckFwUpdateDialog(mContext);
                    }
                    mFwUpdateDialog.setUpdateMessage(mFirmwareInfoModel.getVersion(),
                            StrUtils.convertFileSize(mFirmwareInfoModel.getSize()), mFirmwareInfoModel.getDesc());
                    mFwUpdateDialog.setUpdateButtonClickListener((action, extra, params) -> {
                        // Only action 0 starts an upload; other actions are ignored here.
                        if (action == 0) {
                            // Connection is checked at click time, so a camera lost while the
                            // dialog was open reports CODE_NET_ERROR.
                            if (!cam.isConnection()) {
                                if (firmwareView != null) {
                                    firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_NET_ERROR);
                                }
                                return;
                            }
                            //执行固件升级
                            if (cam.isAmbCamera()) {
                                firmwareUpdate = new AmbFirmwareUpdate(mContext, finalMCamera);

                            } else if (cam.isLyCamera()) {
                                firmwareUpdate = new LyFirmwareUpdate(mContext, finalMCamera);

                            } else if (cam.isAllWinnerV5()) {
                                firmwareUpdate = new AWFirmwareUpdate(mContext, null);

                            } else {
                                firmwareUpdate = null;
                            }
                            // Nothing happens when the camera matches no updater type.
                            if (firmwareUpdate == null) {
                                return;
                            }
                            //设置固件升级监听
                            firmwareUpdate.setOnFirmwareUpdateListener(new FirmwareUpdate.OnFirmwareUpdateListener() {
                                @Override
                                public void onFwStart() {
                                    LogUtils.d("onFwStart");
                                    if (firmwareView != null) {
                                        firmwareView.onFWUpdateStart();
                                    }
                                    //显示固件更新弹窗
                                    if (mFwUpdateDialog.isShowing()) {
                                        mFwUpdateDialog.dismiss();
                                    }
                                    if (mUpdateFWDialog == null) {
                                        mUpdateFWDialog = new UpdateFWDialog(mContext);
                                    }
                                    mUpdateFWDialog.show();
                                }

                                @Override
                                public void onFwSuccess() {
                                    LogUtils.d("onFwSuccess");
                                    // The progress dialog is closed before the view is told the
                                    // update finished.
                                    if (mUpdateFWDialog != null && mUpdateFWDialog.isShowing()) {
                                        mUpdateFWDialog.dismiss();
                                    }
                                    if (firmwareView != null) {
                                        firmwareView.onFWUpdateFinish();
                                    }
                                }

                                @Override
                                public void onFwFail(int code) {
                                    if (mUpdateFWDialog != null && mUpdateFWDialog.isShowing()) {
                                        mUpdateFWDialog.dismiss();
                                    }
                                    if (firmwareView == null) {
                                        return;
                                    }
                                    // Codes pass to the view unchanged except CODE_UPDATE_FIAL,
                                    // which is reported as CODE_FAIL. Any other code, such as
                                    // CODE_NET_ERROR or CODE_FILE_FAIL, is dropped by the default
                                    // branch.
                                    switch (code) {
                                        case FirmwareUpdate.CODE_FAIL:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_FAIL);
                                            break;
                                        case FirmwareUpdate.CODE_BATTERY_LOW:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_BATTERY_LOW);
                                            break;
                                        case FirmwareUpdate.CODE_SPACE_LOW:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_SPACE_LOW);
                                            break;
                                        case FirmwareUpdate.CODE_UPDATE_ERROR:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_UPDATE_ERROR);
                                            break;
                                        case FirmwareUpdate.CODE_UPDATE_FIAL:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_FAIL);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onFwFinish() {
                                    LogUtils.d("onFwFinish");
                                }

                                @Override
                                public void onFwUploadProgress(int progress) {
                                    //更新进度
                                    if (mUpdateFWDialog != null) {
                                        mUpdateFWDialog.setProgress(progress);
                                    }
                                }

                                @Override
                                public void onFwUploadFinish() {
                                    LogUtils.d("onFwUploadFinish");
                                }
                            });
                            // Uploads the single update found when the dialog was set up, read
                            // from the field at click time.
                            firmwareUpdate.upload(mFirmwareInfoModel);
                        }
                    });
                    //显示
                    mFwUpdateDialog.show();
                    mFwUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as checkFireUpdate, but for handler firmware taken from checkHandlerFirmwareUpdate
     * as a list. A null list reports CODE_FILE_FAIL to the view instead of a toast. The dialog
     * shows the first entry, success also calls setJumpCheckFmUpdate(true) on the camera, and
     * confirming uploads the whole list. Returns false when there is no camera object.
     */
    public boolean checkFireUpdateForC400() {
        final JFCamera cam = JFCamera.getCamera();
        if (cam == null) {
            return false;
        }
        int mCamStyle = cam.getCamType();
        ISCamera mCamera;
        if (mCamStyle == 4) {
            mCamera = SCamera.getCamera(4);
        } else {
            mCamera = SCamera.getCamera(cam.isLyCamera() ? 1 : 2);
        }
        final ISCamera finalMCamera = mCamera;
        mCamera.onGetCameraInfo(new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int i, SCResponse scResponse) {
                if (i == 0) {
                    //查询固件信息
                    SCameraInfo sCameraInfo = finalMCamera.getSCameraInfo();
                    FirmwareUpdateHelper instance = FirmwareUpdateHelper.getInstance();
                    List<FirmwareInfoModel> firmwareInfoModelList = instance.checkHandlerFirmwareUpdate(sCameraInfo.getCameraVersion(),
                            sCameraInfo.getFwVersion());
                    // A null lookup result reaches the view as CODE_FILE_FAIL rather than as a
                    // toast.
                    if (firmwareInfoModelList == null) {
                        if (firmwareView != null) {
                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_FILE_FAIL);
                        }
                        return;
                    }
                    if (mFwUpdateDialog == null) {
                        mFwUpdateDialog = new SCheckFwUpdateDialog(mContext);
                    }
                    // Dialog text comes from the first entry only, even when the list holds
                    // several files.
                    mFwUpdateDialog.setUpdateMessage(firmwareInfoModelList.get(0).getVersion(),
                            StrUtils.convertFileSize(firmwareInfoModelList.get(0).getSize()), firmwareInfoModelList.get(0).getDesc());
                    mFwUpdateDialog.setUpdateButtonClickListener((action, extra, params) -> {
                        if (action == 0) {
                            if (!cam.isConnection()) {
                                if (firmwareView != null) {
                                    firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_NET_ERROR);
                                }
                                return;
                            }
                            //执行固件升级
                            if (cam.isAmbCamera()) {
                                firmwareUpdate = new AmbFirmwareUpdate(mContext, finalMCamera);

                            } else if (cam.isLyCamera()) {
                                firmwareUpdate = new LyFirmwareUpdate(mContext, finalMCamera);

                            } else if (cam.isAllWinnerV5()) {
                                firmwareUpdate = new AWFirmwareUpdate(mContext, null);

                            } else {
                                firmwareUpdate = null;
                            }
                            if (firmwareUpdate == null) {
                                return;
                            }
                            //设置固件升级监听
                            firmwareUpdate.setOnFirmwareUpdateListener(new FirmwareUpdate.OnFirmwareUpdateListener() {
                                @Override
                                public void onFwStart() {
                                    LogUtils.d("onFwStart");
                                    if (firmwareView != null) {
                                        firmwareView.onFWUpdateStart();
                                    }
                                    //显示固件更新弹窗
                                    if (mFwUpdateDialog.isShowing()) {
                                        mFwUpdateDialog.dismiss();
                                    }
                                    if (mUpdateFWDialog == null) {
                                        mUpdateFWDialog = new UpdateFWDialog(mContext);
                                    }
                                    mUpdateFWDialog.show();
                                }

                                @Override
                                public void onFwSuccess() {
                                    LogUtils.d("onFwSuccess");
                                    if (mUpdateFWDialog != null && mUpdateFWDialog.isShowing()) {
                                        mUpdateFWDialog.dismiss();
                                    }
                                    // Unlike checkFireUpdate, success sets the camera's jump-check
                                    // flag before the view is notified.
                                    cam.setJumpCheckFmUpdate(true);
                                    if (firmwareView != null) {
                                        firmwareView.onFWUpdateFinish();
                                    }
                                }

                                @Override
                                public void onFwFail(int code) {
                                    if (mUpdateFWDialog != null && mUpdateFWDialog.isShowing()) {
                                        mUpdateFWDialog.dismiss();
                                    }
                                    if (firmwareView == null) {
                                        return;
                                    }
                                    switch (code) {
                                        case FirmwareUpdate.CODE_FAIL:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_FAIL);
                                            break;
                                        case FirmwareUpdate.CODE_BATTERY_LOW:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_BATTERY_LOW);
                                            break;
                                        case FirmwareUpdate.CODE_SPACE_LOW:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_SPACE_LOW);
                                            break;
                                        case FirmwareUpdate.CODE_UPDATE_ERROR:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_UPDATE_ERROR);
                                            break;
                                        case FirmwareUpdate.CODE_UPDATE_FIAL:
                                            firmwareView.onFWUpdateFaile(FirmwareUpdate.CODE_FAIL);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onFwFinish() {
                                    LogUtils.d("onFwFinish");
                                }

                                @Override
                                public void onFwUploadProgress(int progress) {
                                    //更新进度
                                    if (mUpdateFWDialog != null) {
                                        mUpdateFWDialog.setProgress(progress);
                                    }
                                }

                                @Override
                                public void onFwUploadFinish() {
                                    LogUtils.d("onFwUploadFinish");
                                }
                            });
                            // Passes the whole list captured when the camera info arrived.
                            firmwareUpdate.uploadList(firmwareInfoModelList);
                        }
                    });
                    //显示
                    mFwUpdateDialog.show();
                    mFwUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
        // The result reflects mFirmwareInfoModel at return time. Only checkFireUpdate's callback
        // writes that field, so a value left by an earlier single-firmware lookup decides the
        // result, not the request started here.
        if (mFirmwareInfoModel != null) {
            return true;
        }
        return false;
    }

    /**
     * The updater is released through FirmwareUpdate.release, which in the base class clears its
     * listener and context. Both dialogs are dismissed and the view reference is dropped. The
     * updater and dialog fields keep their references, so later calls reuse the dialogs.
     */
    public void onRelease() {
        if (firmwareUpdate != null) {
            firmwareUpdate.release();
        }
        if (mFwUpdateDialog != null) {
            mFwUpdateDialog.dismiss();
        }
        if (mUpdateFWDialog != null) {
            mUpdateFWDialog.dismiss();
        }
        if (firmwareView != null) {
            firmwareView = null;
        }
    }

}
