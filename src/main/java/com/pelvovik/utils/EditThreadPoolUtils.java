/*
 * Process-wide, lazily created holder of one thread pool whose queue hands out waiting tasks by
 * priority rather than arrival order. execute builds the pool on demand, and clearQueue and
 * recycler discard waiting work. Every pool-touching method is synchronized on the instance, so
 * calls cannot race on mExecutor.
 */
package com.pelvovik.utils;

import com.pelvovik.model.RunnablePriority;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 编辑界面的缩略图线程池：按 RunnablePriority 的优先级取任务。
 * init creates the pool when there is none; recycler drops the queued tasks and stops it.
 */
public class EditThreadPoolUtils {

    private static final int CORE_POOL_SIZE = 3;
    private static final int KEEP_ALIVE_SECONDS = 20;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object.
     */
    private static volatile EditThreadPoolUtils instance;

    private ThreadPoolExecutor mExecutor;

    private EditThreadPoolUtils() {
    }

    public static EditThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (EditThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new EditThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            // Core and maximum sizes are equal and the queue is unbounded, so at most three tasks
            // run at once and the rest wait. PriorityBlockingQueue needs mutually comparable
            // elements, and execute (unlike submit) queues the RunnablePriority itself.
            mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>());
            // Lets even the three core threads exit after 20 idle seconds.
            mExecutor.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * 执行任务；尚未 init 时先建线程池
     */
    public synchronized void execute(RunnablePriority runnable) {
        init();
        mExecutor.execute(runnable);
    }

    /**
     * 丢弃排队中的任务并停止线程池
     */
    public synchronized void recycler() {
        if (mExecutor != null) {
            // Waiting tasks are dropped before shutdown, while tasks already running may finish.
            // The null lets the next init or execute build a new pool.
            mExecutor.getQueue().clear();
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /**
     * 丢弃排队中的任务，线程池保留
     */
    public synchronized void clearQueue() {
        if (mExecutor != null) {
            mExecutor.getQueue().clear();
        }
    }

    /**
     * 排队中的任务数
     */
    public synchronized int size() {
        return mExecutor != null ? mExecutor.getQueue().size() : 0;
    }
}
