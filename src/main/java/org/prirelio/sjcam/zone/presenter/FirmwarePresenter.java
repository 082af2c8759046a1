/*
 * Checks each camera model stored by FirmwareUpdateHelper against the firmware the server reports,
 * and queues a FirmwareDownloadService task for every newer version whose file is not yet on the
 * device. checkFirmwareUpdate sends one request per stored camera. The shared callback counts
 * replies in mFirmwareIndex against mFirmwareCount, and when they meet it sends an EventModel with
 * code 73. No check runs while a camera is connected.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.camera.firmware.FirmwareDownloadService;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class FirmwarePresenter {

    private FrmCheckUpdate mFrmCheckUpdate;
    private FirmwareUpdateHelper mFirmwareUpdateHelper;
    private Context mContext;
    /**
     * Number of requests sent in the current round, taken from the size of the stored camera list.
     */
    private int mFirmwareCount;
    /**
     * Replies received so far in this round. Both success and failure count, so the end event
     * fires on the last reply whatever its outcome.
     */
    private long mFirmwareIndex;

    public FirmwarePresenter(Context pContext) {
        super();
        mContext = pContext;
    }

    public void checkFirmwareUpdate() {
        JFCamera jfCamera = JFCamera.getCamera();
        if (jfCamera != null) {
            boolean isCamearConnection = jfCamera.isConnection();
            if (isCamearConnection) {
                return;//已连接相机的话，就不检测固件版本更新
            }
        }
        // The counters restart each round, but the checker and helper from an earlier round are
        // reused if they are still set.
        mFirmwareCount = 0;
        mFirmwareIndex = 0;
        if (mFrmCheckUpdate == null) {
            mFrmCheckUpdate = new FrmCheckUpdate(new ISObjectPresenterView<FirmwareModel>() {
                @Override
                public void onObjSuccess(FirmwareModel pModel) {
                    // The reply is counted before the null check, so a null model still moves the
                    // round toward its end.
                    mFirmwareIndex++;
                    if (pModel != null) {
                        //请求成功，继续判断是否需要更新固件
                        String currVersion = mFirmwareUpdateHelper.getCameraVersion(pModel.firmware_model);
                        // Compares the version recorded for this model with the server's version.
                        // When there is nothing newer, the stored firmware and camera records for
                        // the model are dropped.
                        boolean hasUpdate = FirmwareUpdateHelper.checkUpdate(currVersion, pModel.firmware_version);
                        if (hasUpdate) {
                            //判断下载文件是否存在，存在的话，就不继续下载
                            boolean isExists = FirmwareUpdateHelper.firmwareFileExists(mContext, pModel.firmware_model, pModel.getVersion());
                            if (!isExists) {
                                // The helper stores the pending firmware info before the download
                                // task is queued.
                                mFirmwareUpdateHelper.putFirmwareInfo(pModel);
                                //发现新版本就添加下载任务
                                FirmwareDownloadModel model = new FirmwareDownloadModel();
                                model.remoteUrl = pModel.getDownloadUrl();
                                model.hash = pModel.getHash();
                                model.version = pModel.getVersion();
                                model.fileName = pModel.getFileName();
                                model.cameraModel = pModel.firmware_model;
                                model.deviceType = pModel.deviceType;
                                FirmwareDownloadService.addDownloadTask(mContext,model);
                            }
                        } else {
                            //已最新版本了，移除
                            mFirmwareUpdateHelper.removeFirmwareInfo(pModel.firmware_model);
                            mFirmwareUpdateHelper.removeCameraInfo(pModel.firmware_model);
                        }
                    }
                    //无论请求是否成功，都回发送结束检查请求
                    if (mFirmwareIndex >= mFirmwareCount) {
                        EventModel eventModel = new EventModel(null, 73);
                        eventModel.send();
                        if (mFrmCheckUpdate != null) {
                            mFrmCheckUpdate.release();
                            mFrmCheckUpdate = null;
                        }
                        mFirmwareUpdateHelper = null;
                    }
                }

                @Override
                public void onObjFail(int pErrorCode) {
                    LogUtils.d("固件检查失败");
                    // A failed reply still counts toward the round, so a round in which every
                    // request fails still sends the end event.
                    mFirmwareIndex++;
                    //无论请求是否成功，都回发送结束检查请求
                    if (mFirmwareIndex >= mFirmwareCount) {
                        EventModel eventModel = new EventModel(null, 73);
                        eventModel.send();
                    }
                }
            });
        }
        if (mFirmwareUpdateHelper == null) {
            mFirmwareUpdateHelper = FirmwareUpdateHelper.getInstance();
        }
        // With an empty list the count stays 0 and no request is sent, so neither callback runs.
        // Each request passes the model, its recorded version and "0".
        List<CameraModel> all = mFirmwareUpdateHelper.getAllCameraInfo();
        if (!ListUtils.isEmpty(all)) {
            mFirmwareCount = all.size();
            for (CameraModel cameraModel : all) {
                mFrmCheckUpdate.checkUpdate(cameraModel.model, cameraModel.version, "0");
            }
        }
    }

}
