/*
 * Runs tasks on one process-wide cached pool. For a ThreadPoolRunnable, executeEx calls onStart
 * before it submits the task, and run posts onEnd through a main-looper Handler that is made
 * lazily and shared with publishProgress.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool. A ThreadPoolRunnable gets onStart on the caller's thread, onBackground
 * in the pool, and onEnd / onprogressUpdate on the main thread.
 */
public class ThreadPoolUtils {
    /**
     * A cached pool reuses idle threads and makes a new one whenever none is free, so nothing here
     * bounds how many tasks run at once.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    /**
     * Synchronized so that two threads racing on first use cannot each build a Handler; once made,
     * the same one serves every post.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void execute(Runnable runnable) {
        executeEx(runnable);
    }

    public static void executeEx(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // onStart runs synchronously before the task is queued, so it has returned before
        // onBackground can begin.
        if (runnable instanceof ThreadPoolRunnable) {
            ((ThreadPoolRunnable) runnable).onStart();
        }
        POOL.execute(runnable);
    }

    public static abstract class ThreadPoolRunnable implements Runnable {

        public void onStart() {
        }

        public abstract void onBackground();

        public void onEnd() {
        }

        public void onprogressUpdate(int progress) {
        }

        protected void publishProgress(final int progress) {
            getMainHandler().post(() -> onprogressUpdate(progress));
        }

        @Override
        public void run() {
            try {
                onBackground();
            } finally {
                // Inside finally, onEnd is posted even when onBackground throws; the exception
                // then still propagates out of run on the pool thread.
                getMainHandler().post(this::onEnd);
            }
        }
    }
}
