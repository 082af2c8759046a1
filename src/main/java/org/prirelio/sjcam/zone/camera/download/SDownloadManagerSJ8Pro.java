/*
 * Downloads a queue of camera files one at a time and reports progress to an OnSDownloadListener.
 * Each queued task is fetched by sending send261, then a getFile request, then receiving the byte
 * count returned by the camera through SDownloadTaskSJ8Pro. Callbacks from the receiver are turned
 * into handler messages, and the handler forwards them to the listener. After each file finishes,
 * the next fetch is scheduled. mCurrentPosition, the success and error counters and the stop flag
 * are shared between the callbacks, the handler and the public calls.
 */
package org.prirelio.sjcam.zone.camera.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.DownBitmapEvent;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.model.DownFileBean;
import org.prirelio.sjcam.zone.protocol.camera.AmbProtocol;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.videolan.libvlc.WeakHandler;

public class SDownloadManagerSJ8Pro {
    /**
     * Internal message that fetches the task at mCurrentPosition; the other codes below are
     * public.
     */
    private static final int MSG_START_GET = 1;
    /**
     * Milliseconds used for every scheduled step: start, next file and each retry.
     */
    private static final int DELAY_TIME = 300;

    public static final int MSG_START = 0;
    public static final int MSG_FINISH = 2;
    public static final int MSG_FINISHALL = 3;
    public static final int MSG_PROGRESS = 4;
    public static final String PROGRESS = "progress";
    public static final String FINISHCOUNT = "finishCount";
    public static final String TASKCOUNT = "taskCount";
    public static final String FILE_LEN = "fileLen";


    private boolean pauseGet;
    private boolean startGet;
    /**
     * Set by cancelAllTask and cleared by start; checked before a fetch and again when the send261
     * reply arrives.
     */
    private boolean stopGet;
    private SDownloadManager.OnSDownloadListener mDownloadListener;
    private final Context mContext;
    private final AmbaCamera mAmbaCamera;
    private final String mIPAddress;
    private int mErrorCode;
    private int mErrorCount;
    private int mSuccCount;
    private final List<DownFileBean> mTaskList = new ArrayList<>();
    /**
     * Index of the next task, advanced when a receive starts or when retries run out, so it also
     * counts files begun.
     */
    private int mCurrentPosition = 0;
    /**
     * Retries used for the current file; reset on each MSG_START_GET.
     */
    private int mRepeatCount = 0;
    private final SDownloadTaskSJ8Pro mDownloadTask3;
    /**
     * WeakHandler holds the manager weakly; a message whose owner returns null from getOwner is
     * dropped.
     */
    private final DHandler mHandler = new DHandler(this);
    private boolean mCache = false;

    private static class DHandler extends WeakHandler<SDownloadManagerSJ8Pro> {

        public DHandler(SDownloadManagerSJ8Pro owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SDownloadManagerSJ8Pro owner = getOwner();
            if (owner == null) return;
            switch (msg.what) {
                case MSG_START:
                    Bundle data = msg.getData();
                    long fileLen = data.getLong(FILE_LEN);
                    if (owner.mDownloadListener != null)
                        owner.mDownloadListener.onStartDownload(fileLen);
                    break;
                case MSG_START_GET:
                    // Gives each new file a fresh retry budget.
                    owner.mRepeatCount = 0;
                    if (owner.pauseGet || owner.stopGet) {
                        return;
                    }
                    // Once the index reaches the list size nothing is fetched, which ends the
                    // chain of MSG_FINISH to MSG_START_GET.
                    if (owner.mTaskList.size() > 0 && owner.mTaskList.size() > owner.mCurrentPosition) {
                        final DownFileBean bean = owner.mTaskList.get(owner.mCurrentPosition);
                        String mSaveDir = bean.getLocalPath();
                        String url = bean.getUrl();
                        owner.getFile(url, mSaveDir);
                    }
                    break;
                case MSG_FINISH:
                    // Scheduled after every finish, including the last; the index check above then
                    // stops it.
                    owner.mHandler.sendEmptyMessageDelayed(MSG_START_GET, DELAY_TIME);

                    owner._updateListener(0, 0, 0, true, (String) msg.obj, false);
                    break;
                case MSG_FINISHALL:
                    owner._updateListener(0, 0, 0, true, null, true);
                    break;
                case MSG_PROGRESS:
                    Bundle data1 = msg.getData();
                    int finishCount = data1.getInt(FINISHCOUNT);
                    int taskCount = data1.getInt(TASKCOUNT);
                    int progress = data1.getInt(PROGRESS);
                    owner._updateListener(finishCount, taskCount, progress, false, null, false);
                    break;
            }
        }
    }

    /**
     * isFinish chooses between the per-file finish callback and a progress update; isAllFinish
     * also reports totals. Error code 2 cancels the remaining queue, clearing the list and pending
     * messages, before the totals are reported.
     */
    public void _updateListener(int finishCount, int taskCount, int progress, boolean isFinish, String szPath, boolean isAllFinish) {
        if (isFinish) {
            mDownloadListener.onSDownloadFinish(szPath);
        } else {
            mDownloadListener.onSDownload(finishCount, taskCount, progress);
        }
        if (isAllFinish) {
            if (mErrorCode == 2) {
                cancelAllTask();
            }
            mDownloadListener.onAllDownloadFinish(mSuccCount, mErrorCount, mErrorCode);
        }
    }

    public SDownloadManagerSJ8Pro(Context context) {
        mContext = context;
        // The phone's own address, sent with each send261.
        mIPAddress = NetUtils.getIpAddress(context);
        // The cast throws ClassCastException if the current camera is not an AmbaCamera.
        mAmbaCamera = (AmbaCamera) SCamera.getCamera();
        mDownloadTask3 = new SDownloadTaskSJ8Pro(context);
    }

    /**
     * 添加下载任务
     */
    public void addTask(String url, String localPath) {
        // Only appends; the same URL added twice is downloaded twice.
        DownFileBean bean = new DownFileBean();
        bean.setUrl(url);
        bean.setLocalPath(localPath);
        mTaskList.add(bean);
    }


    /**
     * 开始下载
     */
    public void start(boolean isCache) {
        // Stored even when the list is empty and nothing starts.
        mCache = isCache;
        if (mTaskList.size() == 0) return;
        // Two delays in a row: the flags are reset after 300 ms and the first fetch runs 300 ms
        // later, about 600 ms in all.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseGet = false;
                stopGet = false;
                startGet = true;
                mHandler.sendEmptyMessageDelayed(MSG_START_GET, DELAY_TIME);
            }
        }, DELAY_TIME);
    }

    private void getFile(String path, String mSaveDir) {
        // Turns the HTTP URL into a camera path: the host prefix becomes /tmp and every "SD"
        // becomes "SD0", so .../SD/DCIM/a.mp4 becomes /tmp/SD0/DCIM/a.mp4.
        String url = path.replace("http://192.168.42.1", "/tmp").replace("SD", "SD0");
        if (mAmbaCamera != null) {
            // The file request is sent only after send261 succeeds. If send261 fails, a retry is
            // scheduled as for a rejected request.
            mAmbaCamera.send261(mIPAddress, new AmbProtocol.AmbCommandCallBack() {
                @Override
                public void onAmbCommandCallBack(AmbProtocol.AmbDataPack _Pack) {
                    // A cancel that happens while send261 is in flight causes its reply to be
                    // ignored.
                    if (pauseGet || stopGet) return;
                    if (_Pack.isSuccess()) {
                        mAmbaCamera.getFile(url, new AmbProtocol.AmbCommandCallBack() {
                            @Override
                            public void onAmbCommandCallBack(AmbProtocol.AmbDataPack pack) {
                                if (pack.isSuccess()) {
                                    // Receiving starts with the file size taken from the getFile
                                    // reply.
                                    starSocket(mSaveDir, pack);
                                    // A listener is added for each successful request; any event
                                    // it gets stops the receiver 500 ms later.
                                    mAmbaCamera.addDownBitmapEventListener(new DownBitmapEvent() {
                                        @Override
                                        public void onSCEvent(String type, long param) {
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mDownloadTask3.stopReceive();
                                                    LogUtils.d("cachePath>>下载成功");

                                                }
                                            },500);

                                        }
                                    });
                                } else {
                                    repeatGet(path, mSaveDir);
                                }
                            }
                        });
                    } else {
                        repeatGet(path, mSaveDir);
                    }
                }
            });
        }
    }

    /**
     * 按返回的文件大小开始接收文件
     */
    private void starSocket(final String szPath, AmbProtocol.AmbDataPack pack) {
        // Each callback that reports to the listener posts a message, so listener calls run on the
        // handler's thread.
        mDownloadTask3.startReceive(mCache, szPath, pack.getSize(), new SDownloadTaskListener() {
            @Override
            public void onDownLoadFileTotal(long size) {
                Bundle data = new Bundle();
                data.putLong(FILE_LEN, size);
                Message message = mHandler.obtainMessage();
                message.what = MSG_START;
                message.setData(data);
                message.sendToTarget();
            }

            @Override
            public void onProgress(int downloadId, int curProgress, long curLen, boolean isFirst) {
                Bundle data = new Bundle();
                // After onStartDownload has run, this equals the 1-based number of the file in
                // progress.
                data.putInt(FINISHCOUNT, mCurrentPosition);
                data.putInt(TASKCOUNT, mTaskList.size());
                data.putInt(PROGRESS, curProgress);
                Message message = mHandler.obtainMessage();
                message.what = MSG_PROGRESS;
                message.setData(data);
                message.sendToTarget();

            }

            @Override
            public void onStartDownload() {
                // Advancing here is what moves the queue to the next task on the next
                // MSG_START_GET.
                mCurrentPosition++;
            }

            @Override
            public void onFinishDownload(String szPath, int errorCode) {
                MLog.logE("fileUpdate", "====Sj8Pro========onFinishDownload");
                finishDown(szPath, errorCode);
            }

            @Override
            public void onErrorDownload() {

            }
        });
    }

    /**
     * MSG_FINISH is queued before a possible MSG_FINISHALL, so the per-file callback comes first.
     */
    private void finishDown(String szPath, int errorCode) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_FINISH;
        msg.obj = szPath;
        msg.sendToTarget();

        // Code 0 counts as a success and any positive code as an error; negative codes are counted
        // as neither.
        if (errorCode == 0) mSuccCount++;
        if (errorCode > 0) mErrorCount++;
        // With 3 tasks, the third file's start makes the index 3, so its finish sends
        // MSG_FINISHALL. Code 2 ends the batch early, and mErrorCode is recorded only here.
        if (mCurrentPosition == mTaskList.size() || errorCode == 2) {
            mErrorCode = errorCode;
            Message msg1 = mHandler.obtainMessage();
            msg1.what = MSG_FINISHALL;
            msg1.sendToTarget();
        }
    }

    private boolean repeatGet(final String path, final String mSaveDir) {
        // Allows up to three delayed retries per file. Once they are used the file is reported as
        // failed, the queue moves on and it returns false.
        if (mRepeatCount < 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFile(path,mSaveDir);
                    // Counted after the retry has already been issued.
                    mRepeatCount++;
                }
            }, DELAY_TIME);
            return true;
        } else {
            // Skips the failed file and reports it with error code 1, passing the local path as
            // the finished path.
            mCurrentPosition++;
            finishDown(mSaveDir, 1);
            return false;
        }

    }

    /**
     * Resets the counters, then cancels, which leaves stopGet set until start is called again.
     */
    public void reSet() {
        mTaskList.clear();
        mCurrentPosition = 0;
        mSuccCount = 0;
        mErrorCount = 0;
        mErrorCode = 0;
        cancelAllTask();
    }

    /**
     * 取消所有下载
     */
    public void cancelAllTask() {
        stopGet = true;
        startGet = false;
        mTaskList.clear();
        mCurrentPosition = 0;
        mDownloadTask3.stopReceive();
        // Drops pending retries, the delayed start, and listener messages that have not yet been
        // delivered.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The listener is used without a null check in _updateListener, so set it before start.
     */
    public void setDownloadListener(SDownloadManager.OnSDownloadListener mDownloadListener) {
        this.mDownloadListener = mDownloadListener;
    }
}
