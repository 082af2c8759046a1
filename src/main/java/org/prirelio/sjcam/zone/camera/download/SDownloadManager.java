/*
 * Runs download tasks on a single-thread executor and turns their callbacks into Handler messages,
 * so the listener is called from DHandler.handleMessage rather than from the task callback.
 * addTask creates the executor and lists lazily and submits each task at once. onStartDownload
 * counts started tasks. onFinishDownload tallies successes and errors and posts a finish-all
 * message when the started count reaches the added count or a task reports code 2. DHandler
 * decodes each message and calls _updateListener, which maps it to the listener methods. reSet
 * zeroes the counters, cancels everything and drops the executor, so the next addTask builds a
 * fresh one.
 */
package org.prirelio.sjcam.zone.camera.download;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.videolan.libvlc.WeakHandler;

public class SDownloadManager implements SDownloadTaskListener {



    /**
     * Message codes that DHandler switches on.
     */
    public static final int MSG_START = 0;
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_FINISH = 2;
    public static final int MSG_FINISHALL = 3;
    public static final int MSG_DOWNLOAD_ERROR = 4;

    /**
     * Bundle keys for the values carried in those messages.
     */
    public static final String FINISHCOUNT = "finishCount";
    public static final String TASKCOUNT = "taskCount";
    public static final String PROGRESS = "progress";
    public static final String FILE_LEN = "fileLen";

    private ExecutorService mExecutor;
    private List<SDownloadTask> mTasks;
    private List<Future<?>> mFutures;
    /**
     * Counts tasks added, while mCurrentTaskId counts tasks started; only reSet brings either back
     * to zero.
     */
    private int mTaskConunt;
    private int mCurrentTaskId;
    private OnSDownloadListener mDownloadListener;
    private final DHandler mHandler = new DHandler(this);
    /**
     * mErrorCode is written only when finish-all is posted; a recorded 2 makes later finishes be
     * ignored and a recorded 3 routes later finishes to the error message.
     */
    private int mErrorCode,mSuccCount,mErrorCount;


    public void addTask(String url, String savePath) {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        if (mTasks == null) {
            mTasks = new ArrayList<>();
        }
        if (mFutures == null) {
            mFutures = new ArrayList<>();
        }
        SDownloadTask task = new SDownloadTask(url, savePath, SDownloadManager.this);
        mTasks.add(task);
        mTaskConunt++;
        // One worker thread runs tasks one at a time in the order they were submitted.
        Future<?> future = mExecutor.submit(task);
        mFutures.add(future);
    }


    public void reSet() {
        mTaskConunt = 0;
        mCurrentTaskId = 0;
        mSuccCount=0;
        mErrorCount=0;
        mErrorCode=0;
        // Cancelling before clearing the lists lets every existing task and future be stopped;
        // shutdownNow then interrupts the worker.
        cancelAllTask();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        if(mTasks!=null){
            mTasks.clear();
        }
        if(mFutures!=null){
            mFutures.clear();
        }
    }

    public void cancelAllTask() {
        // Does nothing until the first addTask has created the lists.
        if (mTasks != null && mFutures != null) {
            for (SDownloadTask task : mTasks) {
                task.cancel();
            }
            for (Future<?> future : mFutures) {
                future.cancel(true);
            }
            // Drops queued progress and finish messages so none reach the listener after
            // cancelling.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDownLoadFileTotal(long len) {
        Bundle data = new Bundle();
        data.putLong(FILE_LEN, len);
        Message message = mHandler.obtainMessage();
        message.what = MSG_START;
        message.setData(data);
        message.sendToTarget();
    }




    @Override
    public void onStartDownload() {
        // Used as the finished count in progress reports, so the third of five tasks reports 3/5
        // while it is still running.
        mCurrentTaskId++;
    }


    @Override
    public void onProgress(int id, int fileLen, long rangeLen, boolean isError) {
        Bundle data = new Bundle();
        data.putInt(FINISHCOUNT, mCurrentTaskId);
        data.putInt(TASKCOUNT, mTaskConunt);
        // The fileLen argument is what reaches the listener as progress; the FILE_LEN value here
        // is not read by the handler.
        data.putInt(PROGRESS, fileLen);
        data.putLong(FILE_LEN, rangeLen);
        Message message = mHandler.obtainMessage();
        message.what = MSG_PROGRESS;
        message.setData(data);
        message.sendToTarget();
    }

    @Override
    public void onFinishDownload(String file, int errMsg) {
        // Once finish-all has recorded code 2, every later finish is ignored.
        if(mErrorCode==2){
            return;
        }
        int msgWhat = MSG_FINISH;
        if(mErrorCode==3) {
            msgWhat = MSG_DOWNLOAD_ERROR;
        }
        Message message = mHandler.obtainMessage();
        message.what = msgWhat;
        message.obj = file;
        message.sendToTarget();
        // errMsg 0 counts as a success and any positive value as an error; a negative value counts
        // as neither.
        if(errMsg==0){
            mSuccCount++;
        }
        if(errMsg>0){
            mErrorCount++;
        }
        // With three tasks added, the finish after the third start has mCurrentTaskId 3 ==
        // mTaskConunt 3 and posts finish-all; errMsg 2 posts it early.
        if (mCurrentTaskId == mTaskConunt||errMsg==2) {
            // Recorded before posting so the handler reports this code in onAllDownloadFinish.
            mErrorCode = errMsg;
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_FINISHALL;
            msg.sendToTarget();
        }
    }

    private class DHandler extends WeakHandler<SDownloadManager> {
        public DHandler(SDownloadManager manager) {
            super(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SDownloadManager manager = getOwner();
            // The owner is held weakly and may already be gone, in which case the message is
            // dropped.
            if (manager == null) return;
            switch (msg.what) {
                case MSG_START:
                    long len = msg.getData().getLong(FILE_LEN);
                    if (mDownloadListener != null) {
                        mDownloadListener.onStartDownload(len);
                    }
                    break;
                case MSG_PROGRESS:
                    Bundle data = msg.getData();
                    int finish = data.getInt(FINISHCOUNT);
                    int progress = data.getInt(PROGRESS);
                    int taskCount = data.getInt(TASKCOUNT);
                    manager._updateListener(finish, taskCount, progress, false, null,false);
                    break;
                case MSG_FINISH:
                    manager._updateListener(0, 0, 0, true, (String) msg.obj,false);
                    break;
                case MSG_FINISHALL:
                    manager._updateListener(0, 0, 0, true, null,true);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // Progress -1 with isFinish false makes _updateListener send onSDownload(0, 0,
                    // -1) and then onDownloadError with the path.
                    manager._updateListener(0, 0, -1, false, (String) msg.obj,false);
                    break;
            }
        }
    }

    public void setDownloadListener(OnSDownloadListener listener) {
        this.mDownloadListener = listener;
    }

    public interface OnSDownloadListener {
        void onSDownload(int finishCount, int taskCount, int progress);

        void onSDownloadFinish(String savePath);

        void onStartDownload(long fileLen);

        void onAllDownloadFinish(int succCount, int errorCount,int errorCode);

        void onDownloadError(String path);
    }


    /**
     * Precondition: a listener must be set, since it is called without a null check. A finish
     * message gives onSDownloadFinish, finish-all also gives onAllDownloadFinish, and error code 2
     * cancels the remaining tasks before that report.
     */
    public void _updateListener(int finishCount, int taskCount, int progress, boolean isFinish, String path,boolean isFinishAll) {
        if (isFinish) {
            mDownloadListener.onSDownloadFinish(path);
        } else {
            mDownloadListener.onSDownload(finishCount, taskCount, progress);
        }
        if(isFinishAll){
            if(mErrorCode==2){
                cancelAllTask();
            }
            mDownloadListener.onAllDownloadFinish(mSuccCount,mErrorCount,mErrorCode);
        }
        if(!isFinishAll&&!isFinish&&progress==-1){
            mDownloadListener.onDownloadError(path);
        }
    }

    @Override
    public void onErrorDownload() {
    }

}
