package org.prirelio.sjcam.zone.camera.firmware;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.prirelio.sjcam.zone.icatch.AppLog;

public class DownloadRequest implements Runnable {
    private static final String TAG = "DownloadRequest";
    private static final String MARK = ".bstmp";
    /**
     * The local file name plus ".bstmp" is the partial file kept between runs.
     */
    private final String mRemoteUrl;
    private final String mLocalPath;
    private final String mTmpLocalPath;
    /**
     * Volatile because release may clear it from another thread; every callback copies it to a
     * local first, so it cannot become null mid-call.
     */
    private volatile DownloadHelper.OnDownloadListener mListener;
    private int mOldProgress;
    /**
     * Set by release; the copy loop checks it after each read and stops.
     */
    private volatile boolean isJump;

    public DownloadRequest(String remoteUrl, String localPath, DownloadHelper.OnDownloadListener listener) {
        mRemoteUrl = remoteUrl;
        mLocalPath = localPath;
        mTmpLocalPath = mLocalPath + MARK;
        mListener = listener;
    }


    /**
     * Both the URL and the local path must be non-empty for the download to be queued.
     */
    public boolean check() {
        return !TextUtils.isEmpty(mRemoteUrl) && !TextUtils.isEmpty(mLocalPath);
    }

    public void release() {
        isJump = true;
        mListener = null;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            File file = new File(mTmpLocalPath);
            // A missing temp file has length 0, so the download starts from the beginning.
            long fileLen = file.length();
            URL url = new URL(mRemoteUrl);
            AppLog.e("固件下载", "==========当前下载地址=====" + mRemoteUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);
            long contentlength = 0;
            if (fileLen > 0) {
                Log.i(TAG, "断点下载：" + fileLen);
                // A temp file of 1048576 bytes sends "bytes=1048576-", asking for the rest of the
                // file.
                conn.setRequestProperty("RANGE", "bytes=" + fileLen + "-");
            } else {
                Log.i(TAG, "正常下载");
            }
            // A missing or unparseable header leaves the length at 0; for a ranged reply, it is
            // the length of the remaining part only.
            try {
                contentlength = Long.valueOf(conn.getHeaderField("content-length"));
            } catch (Exception ignored) {
            }
            Log.i(TAG, "状态码:" + conn.getResponseCode() + "|" + contentlength);
            // A code of 400 or more reports an error and leaves the temp file as it was.
            int responseCode = conn.getResponseCode();
            // 如果状态码大于等于400 请求出错 报告异常
            if (responseCode >= 400) {
                DownloadHelper.OnDownloadListener listener = mListener;
                if (null != listener) {
                    listener.onDownloadError(mLocalPath);
                }
                return;
            }
            // Any answer other than 206, such as 200, carries the whole file, so the partial copy
            // is discarded and writing starts at offset 0.
            if (responseCode != 206) {
                file.delete();  // 服务器未按断点续传返回，删除临时文件从头下载
                fileLen = 0;
            }
            save(conn.getInputStream(), mRemoteUrl, mTmpLocalPath, fileLen, contentlength);
        } catch (Exception e) {
            e.printStackTrace();
            DownloadHelper.OnDownloadListener listener = mListener;
            if (null != listener) {
                listener.onDownloadError(mLocalPath);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    private void save(InputStream input, String url, String tmpLocalPath, long startLen, long totalLen) {
        FileChannel channel = null;
        RandomAccessFile randomAcessFile = null;
        try {
            // "rw" opens the temp file or creates it again if it was deleted above.
            randomAcessFile = new RandomAccessFile(tmpLocalPath, "rw");
            channel = randomAcessFile.getChannel();

            ByteBuffer buffer;
            // Writing starts at startLen, so resumed bytes follow the part already on disk.
            channel.position(startLen);

            int length;
            // 每次读取缓冲的大小
            int bufSize = 8 * 1024;
            // The buffer grows with the amount already downloaded: resuming at 5000000 bytes uses
            // 256 KiB and at 20000000 uses 1 MiB.
            if (startLen > 10000000) {
                bufSize = 1024 * 1024;
            } else if (startLen > 1000000) {
                bufSize = 256 * 1024;
            }
            byte[] buffer2 = new byte[bufSize];
            int hasReadLen = 0;
            while ((length = input.read(buffer2)) != -1) {
                // The chunk just read is dropped when stopped, so the temp file holds only
                // complete writes for the next resume.
                if (isJump) {
                    break;
                }
                hasReadLen += length;
                buffer = ByteBuffer.wrap(buffer2, 0, length);
                // 写入本地的缓存文件
                channel.write(buffer);
                // do something about progress
                DownloadHelper.OnDownloadListener listener = mListener;
                if (null != listener) {
                    // Progress counts only the bytes of this response against its length, so 512
                    // KiB read of 2 MiB gives 25 even when the download resumed.
                    int progress = Math.round((float) (hasReadLen * 100L) / totalLen);
                    // Only a change in progress is reported, which avoids repeating the same value
                    // for every chunk.
                    if (mOldProgress != progress) {
                        listener.onDownloadProgress(mLocalPath, progress);
                    }
                    mOldProgress = progress;
                }
            }
            // The temp file is renamed to the final path only when the stream ends without a stop;
            // a stopped download keeps the temp file for later resuming.
            if (!isJump) {
                new File(tmpLocalPath).renameTo(new File(mLocalPath));
                DownloadHelper.OnDownloadListener listener = mListener;
                if (null != listener) {
                    listener.onDownliadDone(mLocalPath);
                }
            }
            Log.i(TAG, "下载完成：");
        } catch (IOException e) {
            e.printStackTrace();
            DownloadHelper.OnDownloadListener listener = mListener;
            if (null != listener) {
                listener.onDownloadError(mLocalPath);
            }
        } finally {
            // Closes the network stream as well, so the caller does not close it.
            try {
                input.close();
                if (channel != null) {
                    channel.close();
                }
                if (randomAcessFile != null) {
                    randomAcessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
