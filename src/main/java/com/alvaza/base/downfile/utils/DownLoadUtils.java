package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads one URL to a file on a background thread. The file is written under a temporary name
 * and renamed when complete, so a partial download never sits at the target path. Callbacks come
 * on the main thread.
 */
public class DownLoadUtils {
    /** The server answered with an error status. */
    public static final int ERROR_HTTP = 1;
    /** The connection or the file failed. */
    public static final int ERROR_IO = 2;
    /** The URL or the target path is empty. */
    public static final int ERROR_ARGUMENT = 3;

    private static final Set<DownLoadUtils> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private final Context context;
    private final long id;
    private final String url;
    private final String savePath;
    private volatile boolean cancel = false;
    private int progressStart = 0;
    private int progressEnd = 100;
    private int notifyInterval = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownLoadUtils(Context context, long id, String url, String savePath) {
        this.context = context;
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * @param start    progress reported when the download starts
     * @param interval least time in ms between two progress reports
     * @param end      progress reported when the whole file is in
     */
    public void setConfig(int start, int interval, int end) {
        progressStart = start;
        notifyInterval = Math.max(0, interval);
        progressEnd = end;
    }

    public void setCancel() {
        cancel = true;
    }

    public boolean isCanceled() {
        return cancel;
    }

    /** Cancels every download that is running. */
    public static void forceCancelAll() {
        synchronized (RUNNING) {
            for (DownLoadUtils d : RUNNING) {
                d.setCancel();
            }
        }
    }

    public void DownFile(final IDownFileListener listener) {
        if (url == null || url.isEmpty() || savePath == null || savePath.isEmpty()) {
            fail(listener, ERROR_ARGUMENT);
            return;
        }
        RUNNING.add(this);
        new Thread(() -> {
            try {
                run(listener);
            } finally {
                RUNNING.remove(this);
            }
        }, "DownLoadUtils").start();
    }

    private void run(final IDownFileListener listener) {
        File target = new File(savePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(savePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(listener, ERROR_HTTP);
                return;
            }
            long total = conn.getContentLength();
            progress(listener, progressStart);
            long read = 0;
            long lastNotify = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancel) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    long now = SystemClock.uptimeMillis();
                    if (total > 0 && now - lastNotify >= notifyInterval) {
                        lastNotify = now;
                        progress(listener, progressStart + (int) ((progressEnd - progressStart) * read / total));
                    }
                }
            }
            if (cancel) {
                temp.delete();
                handler.post(() -> listener.Canceled(id));
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                fail(listener, ERROR_IO);
                return;
            }
            progress(listener, progressEnd);
            handler.post(() -> listener.Finished(id, savePath));
        } catch (IOException | RuntimeException e) {
            temp.delete();
            if (cancel) {
                handler.post(() -> listener.Canceled(id));
            } else {
                fail(listener, ERROR_IO);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(final IDownFileListener listener, final int value) {
        handler.post(() -> listener.onProgress(id, value));
    }

    /** A plain IDownFileListener has no failure callback: it hears a cancel instead. */
    private void fail(final IDownFileListener listener, final int code) {
        if (listener instanceof IDownListener) {
            handler.post(() -> ((IDownListener) listener).onFailed(id, code));
        } else {
            handler.post(() -> listener.Canceled(id));
        }
    }
}
