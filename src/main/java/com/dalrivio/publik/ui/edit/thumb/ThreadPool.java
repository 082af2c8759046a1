package com.dalrivio.publik.ui.edit.thumb;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread running the timeline's thumbnail jobs by priority (RunnablePriority); jobs of
 * other kinds run in the order they come. recycle drops the pending ones; the pool starts again
 * on the next job.
 */
public class ThreadPool {

    private ThreadPoolExecutor mExecutor;

    public synchronized void execute(Runnable run) {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>(11, (a, b) -> {
                        if (a instanceof RunnablePriority && b instanceof RunnablePriority) {
                            return ((RunnablePriority) a).compareTo((RunnablePriority) b);
                        }
                        return 0;
                    }));
        }
        mExecutor.execute(run);
    }

    public synchronized void recycle() {
        if (mExecutor != null) {
            mExecutor.getQueue().clear();
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
