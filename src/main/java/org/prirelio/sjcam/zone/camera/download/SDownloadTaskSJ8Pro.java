/*
 * Downloads one file from the camera over a raw TCP socket and stores it either as a MediaStore
 * entry or as a plain file, reporting progress and the result through an SDownloadTaskListener.
 * startReceive records the expected size, listener and storage mode, then streamThread runs the
 * work on a new thread: it checks free space, connects with socketCreate and hands off to
 * receiveData or receiveData2. Both receivers read 1 KB chunks while isReceiveStart stays true,
 * then close the streams and socket, compare the stored length with the expected size, delete the
 * output on a mismatch and call onFinishDownload with 0 or 1. stopReceive is meant for another
 * thread: it clears the flag and closes the socket, which ends a blocked read.
 */
package org.prirelio.sjcam.zone.camera.download;

import org.prirelio.sjcam.zone.camera.AmbaCamera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SDownloadTaskSJ8Pro {
    public static final String TAG = "ThumbnailsReceive>>>>>>";
    /**
     * The receivers report failure with the literal 1, which equals ERROR_UNKNOWN, and success
     * with 0; ERROR_ENOSPC is sent only by the free-space check in streamThread.
     */
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_ENOSPC = 2;
    /**
     * Static and initialised from AmbaCamera.IP, so changing it redirects the next socketCreate of
     * every instance.
     */
    public static String apIP = AmbaCamera.IP;
    /**
     * Stop flag shared between the caller's thread and the worker thread: both receive loops test
     * it before each read, and stopReceive clears it.
     */
    public boolean isReceiveStart = false;
    /**
     * socket客户端对象
     */
    private Socket client = null;
    private final Context mContext;
    private SDownloadTaskListener _listener;
    /**
     * Expected byte count, used as the progress denominator, the free-space threshold and the
     * target of the final length check.
     */
    private long contentLength = 0;
    private String _localPath;
    private boolean _isCancel;
    /**
     * True sends the data to receiveData2 (plain file at the given path); false sends it to
     * receiveData (MediaStore entry).
     */
    private boolean mCache = false;
    private int _taskId;

    public SDownloadTaskSJ8Pro(Context context) {
        mContext = context;
    }

    /**
     * Returns true at once; the transfer runs on the thread started by streamThread, and outcomes
     * arrive only through the listener.
     */
    public boolean startReceive(boolean cache, String serverFile, long fileSize,
                                SDownloadTaskListener listener) {
        isReceiveStart = true;
        contentLength = fileSize;
        _listener = listener;
        _localPath = serverFile;
        mCache = cache;
        streamThread(serverFile);
        return true;
    }

    /**
     * With a live socket, closing it makes a read blocked in the worker throw, so the worker's
     * finally block reports the result. With no socket, ERROR_UNKNOWN is reported here, which
     * streamThread's guard counts on when the stop lands while it is still connecting. Always
     * returns true.
     */
    public boolean stopReceive() {
        isReceiveStart = false;
        try {
            if (client != null) {
                client.close();
                client = null;
            } else {
                if (_listener != null) {
                    _listener.onFinishDownload(_localPath, ERROR_UNKNOWN);
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            if (_listener != null) {
                _listener.onFinishDownload(_localPath, ERROR_UNKNOWN);
            }
        }
        return true;
    }

    /**
     * socket建立连接
     */
    public boolean socketCreate() {
        try {
            // 新建socket对象
            client = new Socket(apIP, Integer.getInteger("zone.camera.amba.data.port", 8787));
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * socket接收对方发送的数据 方法2
     */
    public void receiveData(String cachePath) {
        DataInputStream in = null;
        OutputStream out = null;
        boolean isError = false;
        int percent1 = 0;
        MLog.logE("fileUpdate", "receiveData");
        // The display name is everything after the last '/'; with no '/', lastIndexOf gives -1 and
        // the whole string is used.
        String name = cachePath.substring(cachePath.lastIndexOf("/") + 1);
        ContentValues newContentValues = FileUtils.getContentValues(FileUtils.isVr(_localPath), name,
                FileUtils.isVideo(name));
        // Bytes go to this MediaStore Uri; cachePath itself is used only for the name, the pre-Q
        // media scan and the length check.
        Uri localUri = FileUtils.getSaveUri(mContext, newContentValues, name);
        ContentResolver resolver = mContext.getContentResolver();

        try {
            MLog.logE("fileUpdate", "receiveData22222");
            out = resolver.openOutputStream(localUri);
            if (client == null) {
                if (_listener != null) {
                    MLog.logE("fileUpdate", "异常===client==null");
                    isError = true;
                }
            } else {
                in = new DataInputStream(client.getInputStream());
                // Each read blocks at most 20 seconds; a timeout throws into the outer catch,
                // which marks the download as failed.
                client.setSoTimeout(20000);
                byte[] size = new byte[1024];
                long percentsize2 = 0;
                MLog.logE("fileUpdate", "receiveData33333");
                MLog.logE("fileUpdate", "receiveData33333====isReceiveStart===========" + isReceiveStart);
                // There is no explicit end-of-stream test: the loop ends when the flag is cleared,
                // on a caught exception, on an exception reaching the outer catch, or at the
                // socket check below.
                while (isReceiveStart) {
                    int len = in.read(size, 0, size.length);

                    //调用按字节流的输出流
                    try {
                        out.write(size, 0, len);
                        out.flush();

                        percentsize2 += len;
                        // 文件下载百分比
                        //这种方式只有返回值是float类型，整个计算公式才会返回小数，否则就是0
                        percent1 = Math.round(percentsize2 * 1f / contentLength * 100);
                        MLog.logE("fileUpdate", "receiveData33333====progress===========" + percent1);
                        if (_listener != null) {
                            _listener.onProgress(_taskId, percent1, percentsize2, false);
                        }
                    } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                        MLog.logE("fileUpdate", "异常====" + e.getMessage());
                        break;
                    }


                    // client becomes null or closed when stopReceive runs on the other thread, so
                    // a stop during a transfer is reported as an error.
                    if (client == null || (client.isClosed() && _listener != null)) {
                        MLog.logE("fileUpdate", "完成=======");
                        isError = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            isError = true;
        } finally {
            // The values are reused only as the IS_PENDING update, so the columns from creation
            // are cleared first.
            newContentValues.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                newContentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (client != null) {
                    try {
                        client.close();
                        client = null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            File cache = new File(cachePath);
            // On Q and later, setting IS_PENDING to 0 publishes the entry; older versions instead
            // scan cachePath with a MIME type chosen from the name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                newContentValues.clear();
                newContentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resolver.update(localUri, newContentValues, null, null);
            } else {
                MediaScannerConnection.scanFile(
                        UIUtils.getContext(),
                        new String[]{cachePath},
                        FileUtils.isVideo(name) ? new String[]{"video/mp4"} : new String[]{"image/jpeg"},
                        (path, uri) -> {
                            if (newContentValues.size() > 0) {
                                resolver.update(uri, newContentValues, null, null);
                            }
                        });
            }
            MLog.logE("fileUpdate", "cachePath>>下载size = " + cache.length() + ">>fileSize = " + contentLength);
            LogUtils.d("cachePath>>下载size = " + cache.length() + ">>fileSize = " + contentLength);
            // The length of the file at cachePath must equal contentLength exactly; otherwise the
            // output is deleted (the Uri on Q+, the file before) and the result becomes an error.
            if (cache.length() != contentLength) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resolver.delete(localUri, null, null);
                } else {
                    cache.delete();
                }
                isError = true;
                MLog.logE("fileUpdate", "SDownloadTaskSJ8Pro _taskId:" + _taskId + " || 文件长度不一样，删除 url："
                        + cachePath + ".tmp");
                LogUtils.d("SDownloadTaskSJ8Pro _taskId:" + _taskId + " || 文件长度不一样，删除 url："
                        + cachePath + ".tmp");
            }
            if (_listener != null) {
                MLog.logE("fileUpdate", "SDownloadTaskSJ8Pro _listener.onFinishDownload(s,errorCode)");
                LogUtils.d("SDownloadTaskSJ8Pro _listener.onFinishDownload(s,errorCode)");
                // A mismatch, a missing client or any caught exception ends here as 1; only a
                // full-length result gives 0.
                int errorCode = 0;
                if (isError) {
                    errorCode = 1;
                }
                _listener.onFinishDownload(cachePath, errorCode);
            }
        }
    }

    /**
     * socket接收对方发送的数据 方法1
     */
    public String receiveData2(String mTempCache) {
        FileOutputStream out = null;
        DataInputStream in = null;
        boolean isError = false;
        // Without a connection the method skips receiving but still runs the same close,
        // length-check and report steps as the normal path.
        if (client == null) {
            try {
                if (_listener != null) {
                    isError = true;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                if (client != null) {
                    try {
                        client.close();
                        client = null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            File cache = new File(mTempCache);
            LogUtils.d("cachePath>>下载size = " + cache.length() + ">>fileSize = " + contentLength);
            if (cache.length() != contentLength) {
                cache.delete();
                isError = true;
                LogUtils.d("SDownloadTaskSJ8Pro _taskId:" + _taskId + " || 文件长度不一样，删除 url："
                        + mTempCache);
            }
            if (_listener != null) {
                LogUtils.d("SDownloadTaskSJ8Pro _listener.onFinishDownload(s,errorCode)");
                int errorCode = 0;
                if (isError) {
                    errorCode = 1;
                }
                // Unlike receiveData, this method always reports a null path, and it always
                // returns null.
                _listener.onFinishDownload(null, errorCode);
            }
            return null;
        }

        try {
            in = new DataInputStream(client.getInputStream());
            // Same 20-second read timeout as receiveData.
            client.setSoTimeout(20000);
            byte[] size = new byte[1024];
            File file = new File(mTempCache);
            // createNewFile does nothing if the file exists; the FileOutputStream then truncates
            // it, so a retry starts from zero bytes.
            file.createNewFile();
            out = new FileOutputStream(file);
            //调用按字节流的输出流
            long percentsize2 = 0;
            int percent1;

            while (isReceiveStart) {
                int len = in.read(size, 0, size.length);

                //调用按字节流的输出流
                try {
                    out.write(size, 0, len);
                    out.flush();

                    percentsize2 += len;
                    // 文件下载百分比
                    //这种方式只有返回值是float类型，整个计算公式才会返回小数，否则就是0
                    percent1 = Math.round(percentsize2 * 1f / contentLength * 100);
                    if (_listener != null) {
                        _listener.onProgress(_taskId, percent1, percentsize2, false);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break;
                }


                if (client == null || (client.isClosed() && _listener != null)) {
                    isError = true;
                    break;
                }
            }
        } catch (Exception ex) {
            // This catch does not set isError, so a timeout or closed socket is seen as a failure
            // only if the length check below finds missing bytes.
            ex.printStackTrace();
        } finally {
            // Waits 300 ms before closing and again before measuring the file, adding about 0.6 s
            // to every finish.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (client != null) {
                    try {
                        client.close();
                        client = null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            File cache = new File(mTempCache);
            LogUtils.d("cachePath>>下载size = " + cache.length() + ">>fileSize = " + contentLength);
            // Any size other than contentLength deletes the temp file and reports error 1.
            if (cache.length() != contentLength) {
                cache.delete();
                isError = true;
                LogUtils.d("SDownloadTaskSJ8Pro _taskId:" + _taskId + " || 文件长度不一样，删除 url："
                        + mTempCache);
            }
            if (_listener != null) {
                LogUtils.d("SDownloadTaskSJ8Pro _listener.onFinishDownload(s,errorCode)");
                int errorCode = 0;
                if (isError) {
                    errorCode = 1;
                }
                _listener.onFinishDownload(null, errorCode);
            }
        }
        return null;
    }

    /**
     * 开启线程，检查剩余空间后建立连接并接收数据
     */
    public boolean streamThread(String cachePath) {
        // The thread is not kept, so stopReceive is the only way to end the transfer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long freeSize = FileUtils.getFreeSize(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                // Reports ERROR_ENOSPC without connecting when the expected size is at least the
                // free space on external storage, e.g. 4096 bytes needed with 4096 free.
                if (contentLength >= freeSize) {
                    if (_listener != null) {
                        _listener.onFinishDownload(_localPath, ERROR_ENOSPC);
                    }
                } else {
                    //建立与服务器的连接
                    boolean connected = socketCreate();
                    // Trace: stopped during a failed connect, or stopped while client is still
                    // set, means stopReceive found no socket and already reported, so this returns
                    // quietly. If stopReceive closed and nulled a fresh socket, it reported
                    // nothing, so the code goes on and the receiver sees client == null and
                    // reports error 1.
                    if (!isReceiveStart && (!connected || client != null)) {
                        // stopReceive ran while connecting and has already reported the failure.
                        try {
                            if (client != null) {
                                client.close();
                                client = null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    if (_listener != null) {
                        _listener.onStartDownload();
                    }
                    // Only these two calls end in onFinishDownload, so each path past the guard
                    // reports exactly once.
                    if (mCache) {
                        receiveData2(cachePath);
                    } else {
                        receiveData(cachePath);
                    }
                }
            }
        }).start();
        return true;
    }
}
