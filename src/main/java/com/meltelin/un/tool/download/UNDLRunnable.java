/*
 * Reports a run as START, then PROGRESS events, then exactly one of SUCCESS, CANCEL or FAIL; a run
 * cancelled before it begins gets only CANCEL. Cancellation is polled rather than pushed: the
 * per-task flag, the shared static flag and thread interruption are checked before connecting and
 * after every read, so a stop takes effect at the next chunk. Every ending funnels into one result
 * code, sent once after the connection is closed and a non-successful file is deleted. Listener
 * calls run on whichever thread executes run.
 */
package com.meltelin.un.tool.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file from the camera over HTTP into its save path, reporting start, progress and the
 * outcome to its listener. A partial file is removed when the download is cancelled or fails.
 */
public class UNDLRunnable implements Runnable {
    /**
     * SUCCESS, CANCEL and FAIL end a run; START and PROGRESS are intermediate.
     */
    public static final int OP_SUCCESS = 100;
    public static final int OP_CANCEL = 101;
    public static final int OP_FAIL = 102;
    public static final int OP_START = 103;
    public static final int OP_PROGRESS = 104;

    private static final String TAG = "UNDLRunnable";
    /**
     * Used for both connecting and each read, so a camera that stalls mid-body for ten seconds
     * ends as FAIL, or CANCEL if a stop was requested meanwhile.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final int BUFFER_SIZE = 32 * 1024;

    /**
     * Shared by every task: once set, running and queued downloads stop until it is reset.
     */
    public static volatile boolean isCancelDownload = false;

    private final UNDLFile dlFile;
    private final UNDLRunnableListener listener;
    private volatile boolean cancelled = false;

    public UNDLRunnable(UNDLFile dlFile, UNDLRunnableListener listener) {
        this.dlFile = dlFile;
        this.listener = listener;
    }

    public UNDLFile getDlFile() {
        return dlFile;
    }

    /**
     * Stops this download; the listener then gets {@link #OP_CANCEL}.
     */
    public void cancelDownload() {
        // Only sets a flag; a read already blocked keeps waiting until it returns or times out.
        cancelled = true;
    }

    private boolean isCancelled() {
        // isInterrupted leaves the thread's interrupt flag set.
        return cancelled || isCancelDownload || Thread.currentThread().isInterrupted();
    }

    @Override
    public void run() {
        if (isCancelled()) {
            notifyListener(OP_CANCEL);
            return;
        }
        notifyListener(OP_START);
        File target = new File(dlFile.getSavePath());
        HttpURLConnection connection = null;
        int result;
        try {
            File parent = target.getParentFile();
            // If the folders cannot be made, opening the output stream throws and the run ends as
            // FAIL.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(dlFile.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.connect();
            // Example: 200 or 206 give 2 and pass; 404 gives 4 and is raised as a failure.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length; copy then emits no PROGRESS events.
            long total = connection.getContentLengthLong();
            result = copy(connection.getInputStream(), target, total);
        } catch (IOException | RuntimeException e) {
            UNDLLog.debug_print(2, TAG, "download " + dlFile.getName() + " failed: " + e);
            // An error that follows a stop request is reported as CANCEL, not FAIL.
            result = isCancelled() ? OP_CANCEL : OP_FAIL;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // By now copy's try-with-resources has closed the output, so the partial file can be
        // deleted.
        if (result != OP_SUCCESS && target.exists()) {
            target.delete();
        }
        notifyListener(result);
    }

    private int copy(InputStream stream, File target, long total) throws IOException {
        try (InputStream in = new BufferedInputStream(stream);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    // Returns before writing the chunk just read.
                    return OP_CANCEL;
                }
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Example: total 2,000,000 and done 32,768 give 1 percent; done is a long, so
                    // done·100 cannot overflow for sizes an int cannot hold.
                    int percent = (int) (done * 100 / total);
                    // Listeners hear each whole percent at most once; a small file may jump from 0
                    // to 100 in one chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        dlFile.setProgress(percent);
                        notifyListener(OP_PROGRESS);
                    }
                }
            }
            out.flush();
        }
        // Set even when the length was unknown and no progress was reported.
        dlFile.setProgress(100);
        return OP_SUCCESS;
    }

    private void notifyListener(int opcode) {
        if (listener != null) {
            listener.downloadRtn(opcode, this);
        }
    }
}
