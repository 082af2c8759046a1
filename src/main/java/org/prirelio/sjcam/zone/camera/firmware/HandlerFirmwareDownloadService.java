/*
 * Runs as an Android service that takes firmware download jobs from start intents, queues each one
 * on a DownloadHelper and reports progress and results as EventModel events. When a file finishes,
 * its MD5 is compared with the hash in the job, and a file that does not match is deleted. Jobs
 * are kept in mDownloadInfos, keyed by the hashCode of the local path. mTaskCount counts
 * outstanding jobs, and when the done or error callbacks bring it to zero or below, the service
 * stops itself. Callers use the static addDownloadTask and stop helpers rather than starting the
 * service directly.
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

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelper;
import org.prirelio.sjcam.zone.utils.MD5Utils;

/**
 * 功能：手柄固件下载服务
 * <p>
 * 备注：手柄固件下载完成后，程序会自动检查固件是否下载完整
 */

public class HandlerFirmwareDownloadService extends Service implements DownloadHelper.OnDownloadListener,
        SNetWorkConnHelper.OnNetWorkConnListener {
    private static final String TAG = "手柄固件下载服务";
    private static final String EX_MODEL = "model";
    /**
     * Name of the subdirectory under the app's files directory where downloaded firmware is
     * stored.
     */
    private static final String DIR = "handler_firmware";

    private SNetWorkConnHelper mNetWorkConnHelper;
    private File mFile;
    /**
     * Number of requests enqueued but not yet finished; it goes up once per enqueue and down in
     * the done and error callbacks.
     */
    private int mTaskCount;
    private DownloadHelper mDownloadHelper;
    // 以本地路径的hashCode为键保存下载信息
    private SparseArrayCompat<FirmwareDownloadModel> mDownloadInfos;
    /**
     * A single instance is reused for every event, so each send overwrites modelTag, modelTagId
     * and arg first.
     */
    private EventModel mEventModel;

    /*************************************************
     * 功能说明 : 添加下载任务
     */
    public static void addDownloadTask(Context context, FirmwareDownloadModel model) {
        // All four fields must be non-empty before the service is started; a rejected model is
        // only logged. cameraModel is not checked here, so buildLocalPath can still reject the job
        // later.
        if (model == null || TextUtils.isEmpty(model.remoteUrl)
                || TextUtils.isEmpty(model.hash)
                || TextUtils.isEmpty(model.version)
                || TextUtils.isEmpty(model.fileName)) {
            Log.i(TAG, "添加固件下载任务失败--->" + (model == null ? null : String.format("%s|%s|%s|%s|",
                    model.remoteUrl, model.hash, model.version, model.fileName)));
        } else {
            Log.i(TAG, "添加固件下载任务成功");
            Intent i = new Intent(context, HandlerFirmwareDownloadService.class);
            // The model travels as a parcelable extra under EX_MODEL and is read back in
            // onStartCommand.
            i.putExtra(EX_MODEL, model);
            context.startService(i);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, HandlerFirmwareDownloadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFile = new File(AppInit.getContext().getFilesDir(), DIR);
        if (!mFile.exists()) mFile.mkdirs();
        mTaskCount = 0;
        mNetWorkConnHelper = new SNetWorkConnHelper();
        // Registers this service as the network listener; onDestroy unregisters it.
        mNetWorkConnHelper.listener(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            FirmwareDownloadModel model = intent.getParcelableExtra(EX_MODEL);
            if (model != null) {
                // For example, cameraModel "SJ_10", version "1.2" and fileName "fw.bin" give
                // <filesDir>/handler_firmware/SJ10#1.2#fw.bin.
                String localPath = buildLocalPath(model);
                if (TextUtils.isEmpty(localPath)) {
                    Log.i(TAG, "添加下载任务失败：localPath==null");
                    // The service stops only when no other downloads are in flight, so a bad
                    // request does not end running ones.
                    if (mTaskCount <= 0) stopSelf(startId);
                    return START_NOT_STICKY;
                }
                //判断是否已经包含该下载信息
                if (mDownloadInfos == null) {
                    mDownloadInfos = new SparseArrayCompat<>();
                }
                // Duplicates are found by the path's hashCode, so a second request for the same
                // model, version and file while the first is pending is ignored.
                if (mDownloadInfos.indexOfKey(localPath.hashCode()) >= 0) {
                    Log.i(TAG, "添加下载任务失败：任务已经存在");
                    return START_NOT_STICKY;
                }
                mDownloadInfos.put(localPath.hashCode(), model);
                AppLog.e(TAG, "手柄固件下载地址--->" + model.remoteUrl);
                DownloadRequest request = new DownloadRequest(model.remoteUrl, localPath, this);
                if (mDownloadHelper == null) mDownloadHelper = new DownloadHelper();
                // Each increment here is matched by exactly one decrement in onDownliadDone or
                // onDownloadError.
                mTaskCount++;
                mDownloadHelper.enqueue(request);
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so
        // queued jobs are not resumed.
        return START_NOT_STICKY;
    }

    /*************************************************
     * 功能说明 : 构建本地文件路径
     * <p>
     * 参数说明 :
     *
     * @param model ：固件信息
     * @return 本地文件的绝对路径
     */
    private String buildLocalPath(FirmwareDownloadModel model) {
        if (model == null) return null;
        if (TextUtils.isEmpty(model.cameraModel) || TextUtils.isEmpty(model.version)
                || TextUtils.isEmpty(model.fileName)) return null;
        // Underscores are removed from the camera model, and the three parts are joined with '#'
        // to form the file name.
        return mFile.getAbsolutePath() + "/" + String.format("%s#%s#%s",
                model.cameraModel.replace("_", ""),
                model.version,
                model.fileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadHelper != null) {
            mDownloadHelper.release();
        }
        mNetWorkConnHelper.unListener(this);
        Log.i(TAG, "关闭");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onNetWorkConnListener(int status) {

    }

    @Override
    public void onDownloadProgress(String localPath, int progress) {
        // Progress for a path with no recorded job is ignored; otherwise an event goes out with
        // the model tag, id 144 and the progress value.
        FirmwareDownloadModel model = mDownloadInfos.get(localPath.hashCode());
        if (model == null) return;
        if (mEventModel == null) mEventModel = new EventModel();
        mEventModel.modelTag = model.cameraModel;
        mEventModel.modelTagId = 144;
        mEventModel.arg = progress;
        mEventModel.send();
    }

    @Override
    public void onDownliadDone(final String localPath) {
        Log.i(TAG, "手柄固件下载完成：" + localPath);
        if (mDownloadInfos != null && !TextUtils.isEmpty(localPath)) {
            FirmwareDownloadModel model = mDownloadInfos.get(localPath.hashCode());
            // The entry is removed before verification, so the same path can be requested again
            // afterwards.
            mDownloadInfos.remove(localPath.hashCode());
            if (model == null) return;
            if (mEventModel == null) mEventModel = new EventModel();
            File file = new File(localPath);
            // A missing file is reported with arg 0 and counts as a finished job.
            if (!file.exists()) {
                mEventModel.modelTag = model.cameraModel;
                mEventModel.modelTagId = 144;
                mEventModel.arg = 0;
                mEventModel.send();
                mTaskCount--;
                if (mTaskCount <= 0) {
                    Log.i(TAG, "自杀");
                    stopSelf();
                }
                return;
            }
            String md5 = MD5Utils.md5(file);
            AppLog.e(TAG, "=====文件路径====" + file.getAbsolutePath() + "=======文件是否存在=====" + file.exists() + "==========文件MD5===" + md5);

            if (TextUtils.isEmpty(model.hash)) {
                mTaskCount--;
                if (mTaskCount <= 0) stopSelf();
                return;
            }
            mEventModel.modelTag = model.cameraModel;
            mEventModel.modelTagId = 144;
            // Both sides are trimmed before comparing; a match sends arg 100, and a mismatch
            // deletes the file and sends arg 0.
            if (model.hash.trim().equals(md5.trim())) {
                Log.i(TAG, "文件md5一致 " + md5);
                mEventModel.arg = 100;
            } else {
                file.delete();
                mEventModel.arg = 0;
                Log.i(TAG, "文件md5不一致，已经删除文件 " + md5 + "===========后台返回的hash===" + model.hash);
            }
            mEventModel.send();
        }
        // Also reached when the map is null or the path is empty, so the job is still counted
        // down.
        mTaskCount--;
        if (mTaskCount <= 0) {
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }

    @Override
    public void onDownloadError(String localPath) {
        Log.i(TAG, "下载失败：" + localPath);
        // The entry is removed; if a job was known, arg 0 is reported. The count goes down in
        // every case.
        FirmwareDownloadModel model = mDownloadInfos.get(localPath.hashCode());
        mDownloadInfos.remove(localPath.hashCode());
        if (model != null) {
            if (mEventModel == null) mEventModel = new EventModel();
            mEventModel.modelTag = model.cameraModel;
            mEventModel.modelTagId = 144;
            mEventModel.arg = 0;
            mEventModel.send();
        }
        mTaskCount--;
        if (mTaskCount <= 0) {
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }
}
