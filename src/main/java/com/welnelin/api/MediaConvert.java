/*
 * Runs a native conversion from one media file to another on a small thread pool. A second pooled
 * task polls native progress and posts it to a main-thread Handler that calls the ConvertCallback.
 * The callback can cancel by returning true from onProgress, which marks the run canceled and
 * calls native stop, so the final onEnd reports RESULT_CANCEL. export resets resultCode, the flags
 * and the callback, which are per instance, so overlapping exports on one object share one set of
 * them.
 */
package com.welnelin.api;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alvaza.base.lib.utils.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The type Media convert.
 */
public class MediaConvert {
    private static final String TAG = "MediaJoin";
    private static final int DEFAULT_CODE = -1;
    public static final int RESULT_CANCEL = -8;
    public static final int RESULT_SUCCESS = 1;
    private long m_nNativeHandle;

    private volatile boolean bCanceled = false;
    private int KEEP_ALIVE_TIME = 2;
    private BlockingQueue<Runnable> workQueueEx = new ArrayBlockingQueue<>(100);
    private final AtomicInteger integer = new AtomicInteger();
    private ThreadFactory threadFactory = r -> new Thread(r, "MediaJoin thread pool-" + integer.getAndIncrement());
    private ThreadPoolExecutor threadPoolEx;

    {
        RejectedExecutionHandler handler = (r, executor) -> Log.e("rejectedExecution", "MediaJoin:there are too many runnable waiting for it,current hashcode :" + executor.hashCode());

        // Four fixed threads with a queue of 100; idle threads exit after 2 seconds because core
        // timeout is allowed, and rejected tasks are only logged and never run.
        threadPoolEx = new ThreadPoolExecutor(4, 4, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueueEx, threadFactory, handler);
        threadPoolEx.allowCoreThreadTimeOut(true);
    }

    private void executeEx(Runnable r) {
        threadPoolEx.execute(r);
    }

    /**
     * Written by the worker before bFinished is set; both are volatile, so once the poller sees
     * bFinished it also sees the final code.
     */
    private volatile int resultCode;
    private volatile boolean bFinished = false;
    private final int MSG_PROGRESS = 200;
    private final int MSG_OVER = 201;


    private native int start(String videoFile, String outputFile);

    public native int stop();

    public native int getProgress();

    /**
     * 判断源文件是否有音频
     *
     * @param path the path
     * @return the boolean
     */
    public static boolean hasAudio(String path) {
        // Returns false when the file cannot be read or has no audio track; the retriever is
        // released in every case.
        boolean has = false;
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            has = "yes".equals(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return has;

    }

    /**
     * 转换并导出文件
     *
     * @param inFile        源文件路径
     * @param outFile       输出文件路径
     * @param convertEditor 转换回调
     */
    public void export(final String inFile, final String outFile, ConvertCallback convertEditor) {
        mConvertCallback = convertEditor;
        // Resets the flags before queuing, so a previous run's result or cancel state cannot leak
        // into this one.
        resultCode = DEFAULT_CODE;
        bCanceled = false;
        bFinished = false;
        executeEx(() -> {
            int result = start(inFile, outFile);
            // The cancel flag wins over the native return code, so a canceled run always ends as
            // -8.
            if (bCanceled) {
                resultCode = RESULT_CANCEL;
            } else {
                LogUtil.i(TAG, "run: " + inFile + "  " + result);
                resultCode = result;
            }
            bFinished = true;
        });
        // The second task polls native progress until the worker stores a
        // result. It posts only changed values, then posts the final result code.
        executeEx(() -> {
            int last = 0;
            while (true) {
                int progress = getProgress();
                if (bFinished) {
                    break;
                }
                if (null != convertEditor) {
                    if (last != progress) {
                        mHandler.obtainMessage(MSG_PROGRESS, progress, progress).sendToTarget();
                    }
                }
                last = progress;

            }
            mHandler.obtainMessage(MSG_OVER, resultCode, 0).sendToTarget();
        });
    }

    private ConvertCallback mConvertCallback;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (null != mConvertCallback) {
                        // arg1 is divided by 100, so a native value of 50 reaches the callback as
                        // 0.5. bCanceled is set before stop so that the worker, once start
                        // returns, reports RESULT_CANCEL.
                        if (mConvertCallback.onProgress(msg.arg1 / 100f)) {
                            bCanceled = true;
                            stop();
                        }
                    }
                    break;
                case MSG_OVER:
                    if (null != mConvertCallback) {
                        // Receives RESULT_SUCCESS, RESULT_CANCEL, or whatever the native start
                        // returned.
                        mConvertCallback.onEnd(msg.arg1);
                    }
                    break;
            }
        }

    };
}
