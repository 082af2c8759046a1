/*
 * Wraps a ThreadPoolExecutor with named threads and a bounded queue sized by the caller.
 * Rejections are only logged. Tasks run in submission order on up to nThread core threads, and
 * shutdownNow stops queued and running work.
 */
package com.pelvovik.demo.textToSpeech.vm;

import com.alvaza.base.lib.utils.LogUtil;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThreadPool {
    private static final String TAG = "ThreadPool";
    private BlockingQueue<Runnable> workQueueEx;
    private ThreadPoolExecutor threadPoolEx;
    private static final int KEEP_ALIVE_TIME = 2;//空闲线程保留时间
    private final AtomicInteger integer = new AtomicInteger();
    private ThreadFactory threadFactory = (r) -> {
        Thread thread = new Thread(r,"TextImage thread pool-" + integer.getAndIncrement());
        return thread;
    };
    /**
     * A rejected task is only logged and never runs.
     */
    private RejectedExecutionHandler handler = (r, executor) -> LogUtil.w(TAG, " rejectedExecution:there are too many runnable waiting for it,current:" + r);

    public ThreadPool(int nThread, int nCount) {
        // Queue capacity equals the expected task count. Threads beyond nThread start only when
        // this queue is full, so a batch of nCount tasks never starts them.
        workQueueEx = new ArrayBlockingQueue<>(nCount);
        threadPoolEx = new ThreadPoolExecutor(nThread, nThread + 2,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                workQueueEx, threadFactory, handler);
    }

    public long getCompletedTaskCount() {
        return threadPoolEx.getCompletedTaskCount();
    }

    public void execute(Runnable run) {
        threadPoolEx.execute(run);
    }

    public void cancel() {
        if (threadPoolEx != null) {
            // Queued tasks are returned and never run, and running tasks are interrupted.
            List<Runnable> list = threadPoolEx.shutdownNow();
            if (list != null) {
                for (int i = 0, newSize = list.size(); i < newSize; i++) {
                    Runnable runnable = list.get(i);
                }
            }
        }
    }
}
