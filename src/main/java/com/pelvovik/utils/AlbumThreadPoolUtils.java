/*
 * Runs submitted tasks one at a time, in submission order, on a single lower-priority thread fed
 * by an unbounded queue.
 */
package com.pelvovik.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 相册读取线程：媒体列表按提交顺序在一个后台线程里查询，空闲一段时间后线程退出。
 */
public class AlbumThreadPoolUtils {

    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile AlbumThreadPoolUtils instance;

    private final ThreadPoolExecutor mExecutor;

    private AlbumThreadPoolUtils() {
        mExecutor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, "album-loader");
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        });
        // Lets the only thread exit after 30 s without work; the next execute starts a new thread.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static AlbumThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (AlbumThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new AlbumThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }

    /**
     * 丢弃还在排队的查询
     */
    public void clearQueue() {
        // Only waiting tasks are dropped, and a task that is already running goes on.
        mExecutor.getQueue().clear();
    }
}
