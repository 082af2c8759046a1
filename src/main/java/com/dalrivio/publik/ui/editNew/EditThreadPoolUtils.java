/*
 * Process-wide single executor for editing tasks, created lazily through double-checked locking on
 * a volatile field. Tasks wait in a PriorityBlockingQueue, so each queued Runnable must be
 * Comparable, and tasks are taken in priority order. recycler() closes the executor and drops
 * pending tasks. After that, execute() ignores work until init() is called again, which clears the
 * closed flag and rebuilds the queue and pool.
 */
package com.dalrivio.publik.ui.editNew;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EditThreadPoolUtils {
    //核心线程数
    private static final int CORE_POOL_SIZE = 1;
    //最大线程数
    private static final int MAX_POOL_SIZE = 3;
    //线程闲置存活时间 单位秒
    private static final int KEEP_ALIVE_TIME = 20;

    private static volatile EditThreadPoolUtils singleton = null;

    /**
     * The queue is unbounded, so ThreadPoolExecutor never grows past its single core thread, and a
     * full queue never triggers the discard policy.
     */
    private BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();

    private ThreadPoolExecutor sThreadPool;

    private boolean mClose;

    private EditThreadPoolUtils() {
        init();
    }

    public static EditThreadPoolUtils getInstance() {
        if (singleton == null) {
            synchronized (EditThreadPoolUtils.class) {
                if (singleton == null) {
                    singleton = new EditThreadPoolUtils();
                }
            }
        }
        return singleton;
    }

    public void init() {
        mClose = false;
        if (mBlockingQueue == null)
            mBlockingQueue = new PriorityBlockingQueue<>();
        if (sThreadPool == null)
            sThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, mBlockingQueue,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public void execute(Runnable run) {
        // While closed, the task is dropped without any error.
        if (mClose) {
            return;
        }
        init();
        sThreadPool.execute(run);
    }

    public void clearQueue() {
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
        }
    }

    public int size() {
        if (mBlockingQueue != null) {
            return mBlockingQueue.size();
        }
        return 0;
    }

    /**
     * shutdownNow interrupts running tasks. Both fields are nulled so that a later init() builds
     * fresh ones.
     */
    public void recycler() {
        mClose = true;
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (sThreadPool != null) {
            sThreadPool.shutdownNow();
            sThreadPool = null;
        }
    }
}
