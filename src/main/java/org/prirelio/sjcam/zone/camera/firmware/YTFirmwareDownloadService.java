/*
 * Runs firmware downloads as a started Android service. addDownloadTask checks a
 * FirmwareDownloadModel and starts the service with it as an extra. onStartCommand builds a local
 * path under the ytfirmware cache folder, records the model in a map keyed by that path's hash,
 * and enqueues a DownloadRequest on a DownloadHelper it creates on first use. The helper reports
 * back through the listener callbacks. These look the model up by the same key, send progress or
 * result events through one reused EventModel, and check finished files against the expected MD5.
 * A count of open tasks stops the service when it reaches zero.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SparseArrayCompat;

import java.io.File;
import java.io.IOException;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelper;
import org.prirelio.sjcam.zone.utils.MD5Utils;

public class YTFirmwareDownloadService extends Service implements DownloadHelper.OnDownloadListener, SNetWorkConnHelper.OnNetWorkConnListener {

    private static final String TAG = "下载服务";
    private static final String YTDIR = "ytfirmware";

    /**
     * 添加下载任务
     */
    public static void addDownloadTask(Context context, FirmwareDownloadModel firmwareModel) {
        // Rejects the task before starting the service unless all four fields are non-empty.
        // cameraModel is not checked here, so a model without it still starts the service and is
        // then dropped by buildLocalPath in onStartCommand.
        if(firmwareModel == null || TextUtils.isEmpty(firmwareModel.remoteUrl)
            || TextUtils.isEmpty(firmwareModel.hash)
            || TextUtils.isEmpty(firmwareModel.version)
            || TextUtils.isEmpty(firmwareModel.fileName)){
            Log.i(TAG, "添加固件下载任务失败--->" + (firmwareModel == null ? "null" : String.format("%s|%s|%s|%s|", firmwareModel.remoteUrl, firmwareModel.hash, firmwareModel.version, firmwareModel.fileName)));
            return;
        }
        Log.i(TAG, "添加固件下载任务成功");
        // The type goes into a static field, so each call overwrites the value left by the
        // previous one.
        deviceType = firmwareModel.deviceType;
        Intent intent = new Intent(context, YTFirmwareDownloadService.class);
        // The model travels as a Parcelable extra under EX_MODEL and is read back with
        // getParcelableExtra in onStartCommand.
        intent.putExtra(EX_MODEL, firmwareModel);
        context.startService(intent);
    }

    private static final String EX_MODEL = "model";

    private SNetWorkConnHelper mNetWorkConnHelper;
    /**
     * 未结束的下载任务数，全部结束后自杀
     */
    private int mTaskCount;
    private File mFile;
    /**
     * Maps the hashCode of each task's local path to its model. The callbacks look the model up by
     * the uuid's hashCode and open the uuid as a File, so the uuid they receive is taken to be
     * that same path. Entries are removed when a task finishes or fails.
     */
    private SparseArrayCompat<FirmwareDownloadModel> mDownloadInfos;
    private DownloadHelper mDownloadHelper;
    /**
     * Created on first use and reused for every event; its fields are overwritten before each
     * send.
     */
    private EventModel mEventModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Downloads land under "ytfirmware" in the external cache directory, where the upgrade
        // reads them. The directory is created here so buildLocalPath can resolve canonical paths
        // against it.
        mFile = new File(AppInit.getContext().getExternalCacheDir(), YTDIR);
        if(!mFile.exists()){
            mFile.mkdirs();
        }
        mTaskCount = 0;
        mNetWorkConnHelper = new SNetWorkConnHelper();
        // Registered for the service's lifetime; onDestroy undoes this with unListener.
        mNetWorkConnHelper.listener(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            FirmwareDownloadModel firmwareModel = intent.getParcelableExtra(EX_MODEL);
            if(firmwareModel != null){
                String localPath = buildLocalPath(firmwareModel);
                if(TextUtils.isEmpty(localPath)){
                    Log.i(TAG, "添加下载任务失败：localPath==null");
                    // Stops only when no download is open. stopSelf(startId) also does nothing if
                    // a newer start request has arrived since.
                    if(mTaskCount <= 0){
                        stopSelf(startId);
                    }
                    return START_NOT_STICKY;
                }
                if(mDownloadInfos == null){
                    mDownloadInfos =new SparseArrayCompat<>();
                }
                // A second request for a path still in the map is ignored and leaves the task
                // count unchanged.
                if(mDownloadInfos.indexOfKey(localPath.hashCode()) >= 0){
                    Log.i(TAG, "添加下载任务失败：任务已经存在");
                    return START_NOT_STICKY;
                }
                mDownloadInfos.put(localPath.hashCode(), firmwareModel);
                Log.i(TAG, "下载地址--->" + firmwareModel.remoteUrl);
                DownloadRequest downloadRequest = new DownloadRequest(firmwareModel.remoteUrl, localPath, this);
                if(mDownloadHelper == null){
                    mDownloadHelper = new DownloadHelper();
                }
                // Counted before enqueueing, so each enqueued request is matched by one decrement
                // in onDownliadDone or onDownloadError.
                mTaskCount++;
                mDownloadHelper.enqueue(downloadRequest);
            }
        }
        // START_NOT_STICKY on every path: the system does not recreate the service after killing
        // it unless start requests are pending.
        return START_NOT_STICKY;
    }

    /**
     * Builds "<model without underscores>_<version>_<fileName>" inside mFile. For example, "SJ_8",
     * "1.2", "fw.bin" gives ".../ytfirmware/SJ8_1.2_fw.bin". Returns null on an empty field, or
     * when the canonical target falls outside the canonical folder, such as a fileName of
     * "/../../x".
     */
    private String buildLocalPath(FirmwareDownloadModel firmwareModel) {
        if(firmwareModel == null){
            return null;
        }
        if(TextUtils.isEmpty(firmwareModel.cameraModel) || TextUtils.isEmpty(firmwareModel.version) || TextUtils.isEmpty(firmwareModel.fileName)){
            return null;
        }
        String name = String.format("%s_%s_%s", firmwareModel.cameraModel.replace("_", ""), firmwareModel.version, firmwareModel.fileName);
        try {
            String basePath = mFile.getCanonicalPath();
            String targetPath = new File(mFile, name).getCanonicalPath();
            // The trailing separator keeps a sibling folder such as "ytfirmware2" from passing as
            // inside.
            if(!targetPath.startsWith(basePath + File.separator)){
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // This absolute path is both the source of the map key and the request's path.
        return mFile.getAbsolutePath() + "/" + name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDownloadHelper != null){
            mDownloadHelper.release();
        }
        mNetWorkConnHelper.unListener(this);
        Log.i(TAG, "关闭");
    }

    @Override
    public void onNetWorkConnListener(int hasWifi) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDownloadProgress(String uuid, int progress) {
        // Progress for a path no longer in the map, such as one already finished, is dropped.
        FirmwareDownloadModel taskFirmwareModel = mDownloadInfos.get(uuid.hashCode());
        if(taskFirmwareModel == null){
            return;
        }
        if(mEventModel == null){
            mEventModel = new EventModel();
        }
        mEventModel.modelTag = taskFirmwareModel.cameraModel;
        // Each event carries the camera model as modelTag, 80 as modelTagId and the value as arg:
        // the helper's progress here, 100 after a verified download, 0 on any failure.
        mEventModel.modelTagId = 80;
        mEventModel.arg = progress;
        mEventModel.send();
    }

    private static String deviceType;

    @Override
    public void onDownliadDone(String uuid) {
        Log.i(TAG, "下载完成：" + uuid);
        // With no map or an empty uuid, nothing is sent, but the count still drops at the end.
        if(mDownloadInfos != null && !TextUtils.isEmpty(uuid)){
            FirmwareDownloadModel taskFirmwareModel = mDownloadInfos.get(uuid.hashCode());
            mDownloadInfos.remove(uuid.hashCode());
            // Every early return goes through countDownTask, which does the same decrement as the
            // end of this method, so each finished download lowers the count once.
            if(taskFirmwareModel == null){
                countDownTask();
                return;
            }
            if(mEventModel == null){
                mEventModel = new EventModel();
            }
            File downloadFile = new File(uuid);
            // A missing file is reported as arg 0, the same value sent for a hash mismatch or an
            // error.
            if(!downloadFile.exists()){
                mEventModel.modelTag = taskFirmwareModel.cameraModel;
                mEventModel.modelTagId = 80;
                mEventModel.arg = 0;
                mEventModel.send();
                countDownTask();
                return;
            }
            String hash = MD5Utils.md5(downloadFile);
            // With no expected hash, nothing is sent. addDownloadTask never queues such a model.
            if(TextUtils.isEmpty(taskFirmwareModel.hash)){
                countDownTask();
                return;
            }
            mEventModel.modelTag = taskFirmwareModel.cameraModel;
            mEventModel.modelTagId = 80;
            // 忽略大小写比较 hash
            boolean equals = taskFirmwareModel.hash.equalsIgnoreCase(hash);
            if(equals){ //成功
                Log.i(TAG, "文件md5一致 " + hash);
                mEventModel.arg = 100;
            }else{
                // A mismatched file is deleted, so YTFirmwareUpdateHelper's prefix lookups no
                // longer find it.
                downloadFile.delete();
                mEventModel.arg = 0;
                Log.i(TAG, "文件md5不一致，已经删除文件 " + hash);
            }
            mEventModel.send();
        }
        // 任务全部结束后自杀
        if(--mTaskCount <= 0){
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }

    @Override
    public void onDownloadError(String uuid) {
        Log.i(TAG, "下载失败：" + uuid);
        // Reports a failure with arg 0 when the path is known, then lowers the task count like the
        // done path.
        FirmwareDownloadModel taskFirmwareModel = mDownloadInfos.get(uuid.hashCode());
        mDownloadInfos.remove(uuid.hashCode());
        if(taskFirmwareModel != null){
            if(mEventModel == null){
                mEventModel = new EventModel();
            }
            mEventModel.modelTag = taskFirmwareModel.cameraModel;
            mEventModel.modelTagId = 80;
            mEventModel.arg = 0;
            mEventModel.send();
        }
        if(--mTaskCount <= 0){
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }

    private void countDownTask() {
        if(--mTaskCount <= 0){
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }

    /**
     * Stops the service whatever the task count; onDestroy then releases the helper.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, YTFirmwareDownloadService.class));
    }
}
