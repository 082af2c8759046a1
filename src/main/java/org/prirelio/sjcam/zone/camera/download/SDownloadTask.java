/*
 * Downloads one file over HTTP from the URL given to the constructor and streams it into a
 * media-store entry built by FileUtils, reporting start, total size, progress and finish through
 * SDownloadTaskListener. run is a Runnable body, and cancel may be called from another thread
 * through a volatile flag that the copy loop checks before each read. The finally block closes
 * both streams and publishes the entry, clearing IS_PENDING on Android Q and later or running a
 * media scan below Q. It then compares the file length on disk with the expected size and removes
 * the entry on a mismatch. Last, it calls onFinishDownload with an error code, where 0 means
 * success.
 */
package org.prirelio.sjcam.zone.camera.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SDownloadTask implements Runnable {

    private final String _url;
    private final String _localPath;
    /**
     * Derived from url.hashCode(), so two tasks for the same URL share an id; it is only passed
     * back through onProgress.
     */
    private final int _taskId;
    private final SDownloadTaskListener _listener;
    /**
     * Codes passed to onFinishDownload, where 0 means no error.
     */
    public static final int ERROR_UNKNOWN = 0x0001;
    public static final int ERROR_ENOSPC = 0x0002;
    public static final int ERROR_DOWNLOAD = 0x0003;
    /**
     * Volatile so that a cancel() from another thread is seen by the copy loop in run.
     */
    private volatile boolean _isCancel;


    public SDownloadTask(String url, String localPath, SDownloadTaskListener listener) {
        _url = url;
        _localPath = localPath;
        _taskId = url.hashCode();
        _listener = listener;
    }

    /**
     * A read that is already blocked is not interrupted; the flag takes effect at the next loop
     * pass, which throws an IOException and ends with ERROR_DOWNLOAD and the message "Download
     * cancelled".
     */
    public void cancel() {
        _isCancel = true;
    }

    @Override
    public void run() {
        MLog.logE("SDownloadTask", "onStartDownload");
        if (_listener != null) {
            _listener.onStartDownload();
        }
        int progress = 0;
        long downloadSize = 0;
        int errorCode = 0;
        String errorMsg = null;
        InputStream is = null;
        OutputStream os = null;
        long fileSize = 0;
        Context context = AppInit.getContext();
        // Takes the part after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash
        // lastIndexOf returns -1, so the whole URL is used.
        String fileName = _url.substring(_url.lastIndexOf("/") + 1);
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValue = null;
        Uri insertUri = null;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(_url).openConnection();
            // Two minutes, for setting up the connection and for each read.
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            // Any status other than 200 skips the body, leaving contentValue null, so the finally
            // block reports ERROR_DOWNLOAD with a null message.
            if (con.getResponseCode() == 200) {
                fileSize = con.getContentLengthLong();
                // A missing or unparsable header leaves fileSize at 0, which keeps progress at 0
                // and skips the size check below unless an error occurred.
                if (fileSize == -1) {
                    // fall back to the raw header when the length is unknown
                    try {
                        fileSize = Long.parseLong(con.getHeaderField("Content-Length"));
                    } catch (Exception e) {
                        fileSize = 0;
                    }
                }
                if (_listener != null) {
                    _listener.onDownLoadFileTotal(fileSize);
                }
                is = con.getInputStream();
                contentValue = FileUtils.getContentValues(FileUtils.isVr(_localPath), fileName, FileUtils.isVideo(fileName));
                insertUri = FileUtils.getSaveUri(context, contentValue, fileName);
                try {
                    os = resolver.openOutputStream(insertUri);
                    // Chunks are 10 MiB for files over Integer.MAX_VALUE bytes (about 2 GiB) and 1
                    // MiB otherwise.
                    boolean is4GFile = fileSize > Integer.MAX_VALUE;
                    int megaByte;
                    if(is4GFile){
                        megaByte = 10 * 1024 * 1024;
                    } else {
                        megaByte = 1024 * 1024;
                    }
                    byte[] chunk = new byte[megaByte];
                    while (true) {
                        if (_isCancel) {
                            throw new IOException("Download cancelled");
                        }
                        int readLength = is.read(chunk);
                        if (readLength == -1) {
                            break;
                        }
                        os.write(chunk, 0, readLength);
                        os.flush();
                        downloadSize += readLength;
                        //运算乘以1.0 + fileSize 避免int溢出成负数
                        float progress1 = fileSize > 0 ? downloadSize * 1.0f / fileSize * 100.0f : 0;
                        progress = Math.round(progress1);
                        if(_listener != null) {
                            _listener.onProgress(_taskId, progress, downloadSize, false);
                        }
                        // Stops at the expected length without waiting for end of stream; with
                        // fileSize 0 this never matches, so the loop ends only at -1.
                        if (downloadSize == fileSize) {
                            break;
                        }
                    }
                    // Reached only when the loop exits without an exception; this is the one call
                    // with the finish flag set.
                    if (_listener != null) {
                        MLog.logE("SDownloadTask", "progress=====" + progress);
                        _listener.onProgress(_taskId, progress, downloadSize, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = ERROR_DOWNLOAD;
                    errorMsg = e.getMessage();
                }
            }
        } catch (Exception e) {
            errorCode = ERROR_UNKNOWN;
            e.printStackTrace();
            MLog.logE("SDownloadTask", "_taskId:" + _taskId + " || " + "Exception:" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                    os = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // No media entry was created, so there is nothing to publish or check; an errorCode of
            // 0 is mapped to ERROR_DOWNLOAD so that this path never reports success.
            if (contentValue == null) {
                if (_listener != null) {
                    _listener.onFinishDownload(errorMsg, errorCode == 0 ? ERROR_DOWNLOAD : errorCode);
                }
                return;
            }
            // The same object is reused, so after clearing it holds only IS_PENDING = 0 on Q and
            // later and is empty below Q.
            contentValue.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValue.put(MediaStore.Images.Media.IS_PENDING, 0);
            }
            // Alias for the scan callbacks; it refers to the same object as contentValue.
            ContentValues values = contentValue;
            // Audio files are checked at a fixed path under the "SJCAM/fun" download directory
            // rather than at _localPath.
            if(FileUtils.isAudio(fileName)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resolver.update(insertUri, contentValue, null, null);
                } else {
                    MediaScannerConnection.scanFile(UIUtils.getContext(), new String[]{FileUtils.getDownLoadPath("SJCAM/fun") + "/" + fileName}, new String[]{"audio/*"}, (s, uri) -> resolver.update(uri, values, null, null));
                }
                String cachePath = FileUtils.getDownLoadPath("SJCAM/fun");
                String url = cachePath + "/" + fileName;
                File file = new File(url);
                LogUtils.d("cachePath>>下载size = " + file.length() + ">>fileSize = " + fileSize);
                // On a size mismatch with a known size or after an error, the entry (Q+) or file is
                // removed and ERROR_UNKNOWN is set unless an error code is already present.
                if (file.length() != fileSize && (fileSize > 0 || errorCode != 0)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        resolver.delete(insertUri, null, null);
                    } else {
                        file.delete();
                    }
                    errorCode = errorCode == 0 ? ERROR_UNKNOWN : errorCode;
                    MLog.logE("SDownloadTask", "_taskId:" + _taskId + " || " + "文件长度不一样，删除 url：" + url);
                }
            }else {
                File file = new File(_localPath);
                MLog.logE("SDownloadTask","cachePath>>下载size = " + file.length() + ">>fileSize = " + fileSize);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resolver.update(insertUri, contentValue, null, null);
                } else {
                    MediaScannerConnection.scanFile(UIUtils.getContext(), new String[]{_localPath}, FileUtils.isVideo(fileName) ? new String[]{"video/mp4", "video/mov", "video/ts"} : new String[]{"image/jpeg"},
                            (s, uri) -> resolver.update(uri, values, null, null));
                }
                // Same rule as for audio: e.g. fileSize 0 with no error skips the check, while a
                // known fileSize that differs from the length on disk removes the entry.
                if (file.length() != fileSize && (fileSize > 0 || errorCode != 0)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        resolver.delete(insertUri, null, null);
                    } else {
                        file.delete();
                    }
                    errorCode = errorCode == 0 ? ERROR_UNKNOWN : errorCode;
                    MLog.logE("SDownloadTask", "_taskId:" + _taskId + " || " + "文件长度不一样，删除 url：" + _localPath);
                }
                // Runs after the size check whatever errorCode holds; the extension test ignores
                // case by lowercasing with Locale.ROOT.
                if (LYCamera.A50.equals(JFCamera.getCamera().getCameraVersion())) {
                    if ((_localPath.toLowerCase(Locale.ROOT).endsWith(".mp4") || _localPath.toLowerCase(Locale.ROOT).endsWith(".mov"))) {
                        JFCamera.markVideoA50(_localPath);
                    }
                }
            }

            // errorMsg is set only by an IOException during the copy; every other failure arrives
            // with a null message.
            if (_listener != null) {
                _listener.onFinishDownload(errorMsg, errorCode);
            }
        }
    }
}
