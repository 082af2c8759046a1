/*
 * Checks whether a camera model and version have a firmware update, and sends a firmware file to
 * the camera over a TCP socket on its own thread, reporting byte counts to a progress listener.
 * uploadFw replaces any running UploadTask: it releases the old task, which sets its cancel flag
 * and detaches its listener, and then starts a new task. The send loop only reads and writes while
 * the static flag AmbaCamera.SJ8UPFILE is set. release() detaches the context and listener and
 * cancels the current task.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.ui.UIProgressRequestListener;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class AmbFwUpdate {

    private Context mContext;
    private UploadTask mUploadTask;
    private UIProgressRequestListener mListener;


    public AmbFwUpdate(Context context, UIProgressRequestListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Returns null without asking the helper when either argument is empty. Otherwise it returns
     * whatever the helper returns.
     */
    public FirmwareInfoModel checkUpdate(String model, String version) {
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(version)) {
            return FirmwareUpdateHelper.getInstance().checkFirmwareUpdate(model, version);
        }
        return null;
    }

    /**
     * This only sets the task's cancel flag. A blocking read, write or connect in the task's
     * thread is not interrupted, so the thread stops at its next loop check. uploadFw reads
     * mContext through the task constructor, so it needs a live context.
     */
    public void release() {
        this.mListener = null;
        this.mContext = null;

        if (mUploadTask != null) {
            mUploadTask.release();
        }

    }

    /**
     * 上传固件更新包
     *
     * @param fwPath 固件更新包路径
     */
    public void uploadFw(String fwPath, int fwFileSize) {
        // After release the old task gets no more callbacks because its listener is null. Its
        // thread ends on its own socket at the next loop check.
        if (mUploadTask != null) {
            mUploadTask.release();
            mUploadTask = null;
        }
        mUploadTask = new UploadTask(mContext, fwPath, fwFileSize, mListener);
        mUploadTask.upload();
    }

    /**
     * Keeps its own references to the context and listener, so release() can detach this task
     * without touching the outer fields.
     */
    private class UploadTask extends Thread {
        private Context mContext;
        private final String fwPath;
        private UIProgressRequestListener mListener;
        private final int mFileSize;
        /**
         * Volatile, so a cancel set from the caller's thread is seen by the run loop without other
         * synchronization.
         */
        private volatile boolean isCancel;

        public UploadTask(Context context, String fwPath, int fileSize, UIProgressRequestListener listener) {
            this.fwPath = fwPath;
            this.mListener = listener;
            this.mFileSize = fileSize;
            mContext = context.getApplicationContext();
        }

        public void release() {
            this.mListener = null;
            this.isCancel = true;
            this.mContext = null;
        }

        /**
         * Starts the thread. Each task can be uploaded only once, because Thread.start throws
         * IllegalThreadStateException on a second call.
         */
        public void upload() {
            start();
        }

        @Override
        public void run() {
            super.run();
            Socket socket = new Socket();
            BufferedOutputStream buf = null;
            InputStream in = null;

            try {
                in = new FileInputStream(fwPath);
                socket.setTcpNoDelay(true);
                // The port comes from the system property "zone.camera.amba.data.port".
                // Integer.getInteger falls back to 8787 when that property is unset or is not an
                // integer.
                socket.connect(new InetSocketAddress(AmbaCamera.IP, Integer.getInteger("zone.camera.amba.data.port", 8787)));
                buf = new BufferedOutputStream(socket.getOutputStream());
                // 5 * 1024 * 10 = 51200 bytes per chunk.
                byte[] bytes = new byte[5 * 1024 * 10];
                int rLen;
                long pos = 0;
                while (!isCancel) {
                    // 等待相机允许上传后再发送数据
                    if (!AmbaCamera.SJ8UPFILE) {
                        // Skips the read and the sleep, so while the flag is clear the loop keeps
                        // re-checking both the flag and cancel.
                        continue;
                    }
                    rLen = in.read(bytes);
                    // FileInputStream.read returns -1 at end of file, which ends the loop
                    // normally.
                    if (rLen <= 0) {
                        break;
                    }
                    Thread.sleep(10);
                    buf.write(bytes, 0, rLen);
                    buf.flush();
                    // pos is cumulative. For example, a 120000-byte file reports 51200, 102400 and
                    // then 120000, with mFileSize as the total.
                    pos += rLen;
                    LogUtils.d("上传进度：" + pos);
                    if (mListener != null) {
                        mListener.onRequestProgress(pos, mFileSize, false);
                    }
                }

                // Completion with true is sent only if a listener is still attached and the camera
                // flag is still set when the loop ends.
                if (mListener != null && (AmbaCamera.SJ8UPFILE)) {
                    mListener.onRequestProgress(pos, mFileSize, true);
                }

                LogUtils.d("固件上传完成");
            } catch (Exception e) {
                LogUtils.d("固件上传失败");
                e.printStackTrace();
                if (mListener != null) mListener.onRequestFail();
            } finally {
                // Closing the buffered stream closes the socket output stream, and closing a
                // socket's stream closes the socket itself.
                if (buf != null) try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (in != null) try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * True when newVersion is newer, compared part by part as numbers: "V1.10" against "V1.9"
     * gives true. Returns false if either value is empty.
     */
    public boolean equalsVersion(String currentVersion, String newVersion) {
        if (!TextUtils.isEmpty(currentVersion) &&
                !TextUtils.isEmpty(newVersion)) {
            // The new version comes first, so only a strictly greater new version returns true.
            // Equal versions give false.
            int i = JFCamera.compareVersion(newVersion, currentVersion);
            return i > 0;
        } else {
            return false;
        }
    }
}
