/*
 * Runs firmware downloads as a started Android service. A caller passes a checked download model
 * through an Intent, and onStartCommand turns it into a path under the app's firmware folder and
 * queues a DownloadRequest on one shared DownloadHelper. Pending models sit in a sparse array
 * keyed by that path's hash code, which the download callbacks use to find them again. Results go
 * out as EventModel sends with modelTagId 80, where arg holds the percent, 100 after a matching
 * MD5 and 0 on failure, and a task counter stops the service.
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
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelper;
import org.prirelio.sjcam.zone.utils.MD5Utils;

/**
 * 固件下载服务
 */
public class FirmwareDownloadService extends Service implements DownloadHelper.OnDownloadListener, SNetWorkConnHelper.OnNetWorkConnListener {
    //传递下载信息
    private static final String EX_MODEL = "model";
    //日志tag
    private static final String TAG = "主机下载服务";
    //存放固件的文件夹
    private static final String DIR = "firmware";
    //本地文件
    private File mFile;
    //下载缓存
    private SparseArrayCompat<FirmwareDownloadModel> mDownloadInfos;
    //下载辅助
    private DownloadHelper mDownloadHelper;
    //发送应用事件
    private EventModel mEventModel;
    //监听网络状态
    private SNetWorkConnHelper mNetWorkConnHelper;
    //下载任务数量
    private int mTaskCount;

    /**
     * 启动下载任务
     */
    public static void addDownloadTask(Context context, FirmwareDownloadModel downloadModel) {
        // Refuses the task before starting the service unless URL, hash, version and file name are
        // all present; cameraModel is checked later in buildLocalPath.
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.remoteUrl) || TextUtils.isEmpty(downloadModel.hash) || TextUtils.isEmpty(downloadModel.version) || TextUtils.isEmpty(downloadModel.fileName)) {
            Log.i(TAG, "添加固件下载任务失败--->" + (downloadModel == null ? null : String.format("%s|%s|%s|%s|", downloadModel.remoteUrl, downloadModel.hash, downloadModel.version, downloadModel.fileName)));
            return;
        }
        Log.i(TAG, "添加固件下载任务成功");
        Intent intent = new Intent(context, FirmwareDownloadService.class);
        // The model is read back with getParcelableExtra in onStartCommand.
        intent.putExtra(EX_MODEL, downloadModel);
        context.startService(intent);
    }

    /**
     * Stopping the service runs onDestroy, which releases the download helper and unregisters the
     * network listener.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, FirmwareDownloadService.class);
        context.stopService(intent);
    }

    /**
     * 创建
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Files are kept in a firmware folder under the app's private files directory.
        mFile = new File(AppInit.getContext().getFilesDir(), DIR);
        if (!mFile.exists()) mFile.mkdirs();
        mTaskCount = 0;
        mNetWorkConnHelper = new SNetWorkConnHelper();
        // onDestroy undoes this registration; onNetWorkConnListener ignores the values it
        // receives.
        mNetWorkConnHelper.listener(this, this);
    }

    /**
     * 意图执行
     *
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            FirmwareDownloadModel downloadModel = intent.getParcelableExtra(EX_MODEL);
            if (downloadModel != null) {
                String localPath = buildLocalPath(downloadModel);
                if (TextUtils.isEmpty(localPath)) {
                    Log.i(TAG, "添加下载任务失败：localPath==null");
                    // Stops only when no download is counted, so a bad request does not end work
                    // already queued; stopSelf(startId) does nothing if a newer start is pending.
                    if (mTaskCount <= 0) stopSelf(startId);
                    return START_NOT_STICKY;
                }
                //检测下载任务是否存在
                if (mDownloadInfos == null) mDownloadInfos = new SparseArrayCompat<>();
                else {
                    // A second request for the same camera model, version and file name is dropped
                    // while the first is still tracked.
                    if (mDownloadInfos.indexOfKey(localPath.hashCode()) >= 0) {
                        Log.i(TAG, "添加下载任务失败：任务已经存在");
                        return START_NOT_STICKY;
                    }
                }
                // Keyed by the path's hash code because the callbacks only give back the save
                // path; each finishing callback removes its entry, so the same firmware can be
                // requested again later.
                mDownloadInfos.put(localPath.hashCode(), downloadModel);
                AppLog.e(TAG, "主机固件下载地址--->" + downloadModel.remoteUrl);
                final DownloadRequest downloadRequest = new DownloadRequest(downloadModel.remoteUrl, localPath, this);
                if (mDownloadHelper == null) mDownloadHelper = new DownloadHelper();
                // onDownliadDone and onDownloadError each decrement this count, and the service
                // stops itself when it reaches zero.
                ++mTaskCount;
                mDownloadHelper.enqueue(downloadRequest);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so queued downloads are dropped, not restarted.
        return START_NOT_STICKY;
    }

    /**
     * build 本地文件路径
     */
    private String buildLocalPath(FirmwareDownloadModel downloadModel) {
        if (downloadModel == null) return null;
        if (TextUtils.isEmpty(downloadModel.cameraModel) || TextUtils.isEmpty(downloadModel.version) || TextUtils.isEmpty(downloadModel.fileName))
            return null;
        // Example: model SJ6_B, version v1.2.3, file fw.bin gives
        // <files>/firmware/SJ6B#v1.2.3#fw.bin, since underscores are removed and # joins the
        // parts.
        String localPath = String.format("%s/%s#%s#%s", mFile.getAbsolutePath(), downloadModel.cameraModel.replace("_", ""), downloadModel.version, downloadModel.fileName);
        // Names such as ../x that resolve outside the firmware folder yield null, so the task is
        // refused.
        return isInsideDir(mFile, new File(localPath)) ? localPath : null;
    }

    /**
     * 检查文件是否位于指定文件夹内
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as firmware2 from passing as inside
            // firmware; the length test rejects the folder itself.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix) && filePath.length() > prefix.length();
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * 绑定，不用理会
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadHelper != null) mDownloadHelper.release();
        mNetWorkConnHelper.unListener(this);
        Log.i(TAG, "关闭");
    }

    /**
     * 下载进度
     */
    @Override
    public void onDownloadProgress(String savePath, int progress) {
        // Sends the percent with the camera model as tag; paths not in the map are ignored.
        FirmwareDownloadModel downloadModel = mDownloadInfos.get(savePath.hashCode());
        if (downloadModel == null) return;
        // One EventModel is created lazily and reused, with its fields overwritten before each
        // send.
        if (mEventModel == null) mEventModel = new EventModel();
        mEventModel.modelTag = downloadModel.cameraModel;
        mEventModel.modelTagId = 80;
        mEventModel.arg = progress;
        mEventModel.send();
    }

    /**
     * 下载完成
     */
    @Override
    public void onDownliadDone(String savePath) {
        Log.i(TAG, "主机下载完成：" + savePath);
        if (mDownloadInfos != null && !TextUtils.isEmpty(savePath)) {
            FirmwareDownloadModel downloadModel = mDownloadInfos.get(savePath.hashCode());
            mDownloadInfos.remove(savePath.hashCode());
            if (downloadModel == null) return;
            File file = new File(savePath);
            if (mEventModel == null) mEventModel = new EventModel();
            // A missing file after completion is reported as 0 and ends the task.
            if (!file.exists()) {
                mEventModel.modelTag = downloadModel.cameraModel;
                mEventModel.modelTagId = 80;
                mEventModel.arg = 0;
                mEventModel.send();
                --mTaskCount;
                if (mTaskCount <= 0) {
                    //自杀
                    Log.i(TAG, "自杀");
                    stopSelf();
                }
                return;
            }
            // The MD5 of the whole file is compared case-insensitively with the expected hash.
            String md5 = MD5Utils.md5(file);
            // With no expected hash the task ends without sending a result event.
            if (TextUtils.isEmpty(downloadModel.hash)) {
                --mTaskCount;
                if (mTaskCount <= 0) stopSelf();
                return;
            }
            mEventModel.modelTag = downloadModel.cameraModel;
            mEventModel.modelTagId = 80;
            if (downloadModel.hash.equalsIgnoreCase(md5)) {
                Log.i(TAG, "文件md5一致 " + md5);
                mEventModel.arg = 100;
            } else {
                // A mismatching file is deleted so a wrong download does not stay in the firmware
                // folder.
                file.delete();
                mEventModel.arg = 0;
                Log.i(TAG, "文件md5不一致，已经删除文件 " + md5);
            }
            mEventModel.send();
        }
        // Also reached when the map is null or savePath is empty, so those callbacks still count
        // the task as finished.
        --mTaskCount;
        if (mTaskCount <= 0) {
            //自杀
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadError(String savePath) {
        Log.i(TAG, "下载失败：" + savePath);
        // Sends 0 for a tracked path, then counts the task as finished whether or not the path was
        // tracked.
        FirmwareDownloadModel downloadModel = mDownloadInfos.get(savePath.hashCode());
        mDownloadInfos.remove(savePath.hashCode());
        if (downloadModel != null) {
            if (mEventModel == null) mEventModel = new EventModel();
            mEventModel.modelTag = downloadModel.cameraModel;
            mEventModel.modelTagId = 80;
            mEventModel.arg = 0;
            mEventModel.send();
        }
        --mTaskCount;
        if (mTaskCount <= 0) {
            //自杀
            Log.i(TAG, "自杀");
            stopSelf();
        }
    }

    @Override
    public void onNetWorkConnListener(int value) {

    }
}
