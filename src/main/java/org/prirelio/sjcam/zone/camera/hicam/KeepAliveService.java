/*
 * Runs one repeating HTTP status query on a background thread of its own for as long as the
 * service lives. onStartCommand starts or restarts the loop, and each run records whether the
 * camera answered with a 2xx reply before it schedules the next run. onDestroy stops the loop and
 * ends the thread. The result of the last query is kept in a flag that other threads can read.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the HiSilicon camera's session alive while its control screen runs: asks the camera for
 * its work state every KEEP_ALIVE_INTERVAL ms, so the camera does not drop the phone as a client.
 * Started and stopped by HiCameraControlActivity.
 */
public class KeepAliveService extends Service {
    private static final String TAG = "KeepAliveService";
    public static final long KEEP_ALIVE_INTERVAL = 5000;

    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Written on the handler thread and read by isCameraAlive from other threads, hence volatile.
     */
    private volatile boolean mLastAlive;

    private final Runnable mKeepAlive = new Runnable() {
        @Override
        public void run() {
            mLastAlive = ping(HisCamera.Command.GET_MODE_STATUS);
            if (!mLastAlive) {
                Log.w(TAG, "camera did not answer the keep-alive");
            }
            // Read once into a local because onDestroy may null mHandler while a query is in
            // flight; in that case no next run is posted and the loop ends.
            Handler handler = mHandler;
            if (handler != null) {
                handler.postDelayed(this, KEEP_ALIVE_INTERVAL);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests restart the loop without doubling it: any pending run is dropped
        // before a new one is posted to run at once.
        mHandler.removeCallbacks(mKeepAlive);
        mHandler.post(mKeepAlive);
        // Sticky, so if the system kills the process the service is recreated and the loop starts
        // again.
        return START_STICKY;
    }

    /** Whether the camera answered the last keep-alive. */
    public boolean isCameraAlive() {
        return mLastAlive;
    }

    private static boolean ping(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            int code = conn.getResponseCode();
            // For a 4xx or 5xx reply getInputStream throws IOException, which lands in the catch
            // and gives false.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[512];
                // The body is read to the end and discarded; only the status code decides the
                // result.
                while (in.read(buf) > 0) {
                    // drain the reply
                }
            }
            // For example, 200 or 204 gives 2 and counts as alive, while a 3xx reply counts as not
            // alive.
            return code / 100 == 2;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops the pending next run, so the loop stops even if a query is still running.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
