/*
 * Fetches thumbnails for a queue of camera files one at a time and hands each cached image path to
 * a ThumbCallBack. The public calls are addThumbTask, then start, with pause or stop to halt. A
 * WHandler message loop drives the queue: MSG_START_GET fetches the entry at mCurrentPosition, and
 * MSG_GET_SUCCESS reports it, advances the position and schedules the next fetch. Each fetch first
 * checks a local cache file named by the Base64 of the file path. Otherwise it asks the camera
 * over AmbaCamera and checks the received bytes against an MD5 the camera reports; non-SJ8Pro
 * video frames are decoded and re-encoded as JPEG.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.sjcam.decoder.FFDecode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.DownBitmapEvent;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.protocol.camera.AmbProtocol;
import org.prirelio.sjcam.zone.utils.EncryptUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MD5Utils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.WeakHandler;

public class ThumbnailsHelp {
    private static final int MSG_START_GET = 1;
    private static final int MSG_GET_SUCCESS = 2;
    /**
     * Delay in milliseconds before the next queue entry after a non-cached fetch;
     * SJ8Pro_DELAY_TIME replaces it when isSJ8Pro is set, and a cache hit uses 10 ms instead.
     */
    private static final int DELAY_TIME = 300;
    private static final int SJ8Pro_DELAY_TIME = 50;

    private static final String KEY_PATH = "key_path";
    private static final String KEY_CACHE = "key_cache";
    private static final String TAG = "ThumbnailsHelp>>>>>";

    private static final String IDR = "idr";
    private static final String THUMB = "thumb";

    public enum Category {
        PHOTO, VIDEO
    }

    public interface ThumbCallBack {
        void onThumbCallBack(FileBean fb, String path);

        void onThumbFinish();
    }

    private final Category mCategory;
    private final AmbaCamera mAmbaCamera;
    /**
     * Working queue, replaced wholesale by addThumbTask and emptied by stop(); mCurrentPosition
     * indexes into it.
     */
    private final List<FileBean> mTaskList = new ArrayList<>();
    private final ThumbCallBack mCallBack;
    private final String mIPAddress;
    private final String CACHE_DIR;
    /**
     * stopGet and pauseGet are checked by every asynchronous callback so late camera replies are
     * dropped once the queue is halted; startGet only guards start() and pause() against
     * repeating.
     */
    private boolean stopGet;
    private boolean pauseGet;
    private boolean startGet;
    /**
     * Retries used for the current queue entry; reset to 0 each time MSG_START_GET is handled, so
     * every file gets its own retry budget.
     */
    private int mRepeatCount = 0;
    private final ThumbnailsReceive mThumbnailsReceive;
    /**
     * Index of the file being fetched; advanced only in MSG_GET_SUCCESS, so callbacks and failure
     * logging read the entry at this index as the current file.
     */
    private int mCurrentPosition = 0;
    private FFDecode mFFDecode;
    /**
     * MD5 reported in the camera's JSON reply to getThumb; the receive callback compares the
     * downloaded file against it, and a missing value counts as a mismatch.
     */
    private String mMd5sum;
    /**
     * Decode buffers keyed by their byte size, so files of the same resolution reuse one array;
     * cleared when the whole queue finishes.
     */
    private final Map<Integer, byte[]> mBytesList = new HashMap<>();
    /**
     * Scratch array for the chroma shuffle in YV12toNV12, allocated once on first use and kept for
     * later frames.
     */
    private byte[] nv12bytes;
    private boolean isSJ8Pro = false;
    /**
     * Files whose SJ8Pro download failed the MD5 check; cleared on each start() and returned as
     * the same list by getGetFailureThumb.
     */
    private final List<FileBean> getFailureThumb = new ArrayList<>();

    private final WHandler mHandler = new WHandler(this);

    /**
     * Reads the device IP, the cache directory and the current camera once; the camera is cast to
     * AmbaCamera and may be null, which the fetch methods check before use.
     */
    public ThumbnailsHelp(Context context, Category category, ThumbCallBack callBack, boolean isSJ8Pro) {
        mIPAddress = NetUtils.getIpAddress(context);
        CACHE_DIR = FileUtils.getExternalCacheDirectory();
        mAmbaCamera = (AmbaCamera) SCamera.getCamera();
        mCategory = category;
        mCallBack = callBack;
        mThumbnailsReceive = new ThumbnailsReceive();
        this.isSJ8Pro = isSJ8Pro;
        // The FFmpeg decoder exists only for non-SJ8Pro video, the one path that calls mFFDecode.
        if (mCategory == Category.VIDEO && !isSJ8Pro) {
            FFDecode.init();
            mFFDecode = new FFDecode();
        }
    }

    /**
     * Replaces any earlier queue without resetting mCurrentPosition; for SJ8Pro, getThumbData
     * first drops files already marked as fetched.
     */
    public void addThumbTask(List<FileBean> list) {
        mTaskList.clear();
        mTaskList.addAll(getThumbData(list));
    }


    /**
     * Clears the failure list even when it returns early. It returns early if the queue is empty
     * or a run is already active. The first MSG_START_GET goes out after 50 ms for SJ8Pro and
     * after 4000 ms otherwise.
     */
    public void start() {
        getFailureThumb.clear();
        if (mTaskList.size() == 0 || startGet) return;
        pauseGet = false;
        stopGet = false;
        startGet = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_START_GET);
            }
        }, isSJ8Pro ? 50 : 4000);
    }

    /**
     * Keeps the queue and mCurrentPosition, so a later start() resumes at the same file; pending
     * messages are removed and the receiver is stopped.
     */
    public void pause() {
        if (startGet) {
            pauseGet = true;
            startGet = false;
            mHandler.removeMessages(MSG_START_GET);
            mHandler.removeMessages(MSG_GET_SUCCESS);
            mThumbnailsReceive.stopReceive();
        }
    }

    /**
     * Unlike pause(), empties the queue and rewinds to position 0, so a new run needs addThumbTask
     * again.
     */
    public void stop() {
        stopGet = true;
        startGet = false;
        mTaskList.clear();
        mCurrentPosition = 0;
        mThumbnailsReceive.stopReceive();
        mHandler.removeMessages(MSG_GET_SUCCESS);
        mHandler.removeMessages(MSG_START_GET);
    }

    /**
     * Resolves one file to a cache path and either reports a cache hit at once or starts a camera
     * download. Completion arrives later through sendSuccess or a retry. The path argument is the
     * file's full URL; type is the thumbnail kind passed on to the camera.
     */
    public void getThumbnails(String path, String type) {
        String cachePath;
        String newPath;
        if (mAmbaCamera != null && mAmbaCamera.isA20) {
            // Turns the HTTP URL into the camera's local path by swapping the URL prefix for /tmp
            // and every "SD" for "SD0".
            newPath = path.replace("http://192.168.42.1", "/tmp").replace("SD", "SD0");
        } else {
            newPath = path.replace("http://192.168.42.1", "/tmp").replace("SD", "SD0");
        }
        // The cache name is the Base64 of the original URL, so the same file always maps to the
        // same cache file across runs.
        String encodeName = EncryptUtils.enBase64(path);
        cachePath = CACHE_DIR + File.separator + encodeName;

        // A valid cached file skips the camera entirely; the true flag makes the handler wait only
        // 10 ms before the next entry.
        if (FileUtils.isFileValid(cachePath)) {
            sendSuccess(cachePath, true);
            return;
        }
        if (isSJ8Pro) {
            getThumbnailsSJ8Pro(type, cachePath, newPath);
        } else {
            if (mAmbaCamera == null) return;
            final String finalCachePath = cachePath;
            final String finalNewPath = newPath;
            // send261 must succeed before the receiver is armed and getThumb is sent; a failed
            // reply goes to a retry.
            mAmbaCamera.send261(mIPAddress, new AmbProtocol.AmbCommandCallBack() {
                @Override
                public void onAmbCommandCallBack(AmbProtocol.AmbDataPack result) {
                    if (pauseGet || stopGet) return;
                    if (result.isSuccess()) {
                        // The receiver is armed before getThumb is sent, so data the camera pushes
                        // in reply is written to finalCachePath.
                        mThumbnailsReceive.startReceive(finalCachePath, new ThumbnailsReceive.ReceiveCallBack() {
                            @Override
                            public void onReceiveCallBack() {
                                if (pauseGet || stopGet) return;
                                // MD5 hashing, decoding and JPEG encoding run on a new thread.
                                // Only the final step goes back through the handler, as a message
                                // from sendSuccess.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String md5 = null;
                                        try {
                                            if (FileUtils.isFileValid(finalCachePath)) {
                                                md5 = MD5Utils.md5(new File(finalCachePath));
                                            }
                                        } catch (Exception ignore) {
                                        }
                                        // A mismatched or unreadable file is deleted and retried.
                                        // Once three retries have run, execution falls through,
                                        // and sendSuccess still fires so the queue advances.
                                        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(mMd5sum) || !TextUtils.equals(md5.trim(), mMd5sum.trim())) {
                                            FileUtils.delete(finalCachePath);
                                            if (repeatGet(path))
                                            {
                                                return;
                                            }
                                        }

                                        // For video the received data is a frame the decoder
                                        // reads; the file is then overwritten with a JPEG
                                        // rendering of that frame.
                                        if (mCategory == Category.VIDEO && FileUtils.isFileValid(finalCachePath)) {
                                            mFFDecode.start(finalCachePath);
                                            // The two values read from the decoder are used as the
                                            // frame width and height.
                                            int width = mFFDecode.get(4097);
                                            int height = mFFDecode.get(4098);
                                            // A 4:2:0 frame holds a full-size luma plane plus two
                                            // quarter-size chroma planes; for 1920x1080 that is
                                            // 2073600 + 2 x 518400 = 3110400 bytes.
                                            final int VIDEO_BUFF_SIZE = width * height * 3 / 2;
                                            byte[] videoBuffer;
                                            if (mBytesList.containsKey(VIDEO_BUFF_SIZE)) {
                                                videoBuffer = mBytesList.get(VIDEO_BUFF_SIZE);
                                            } else {
                                                videoBuffer = new byte[VIDEO_BUFF_SIZE];
                                                mBytesList.put(VIDEO_BUFF_SIZE, videoBuffer);
                                            }
                                            mFFDecode.output(videoBuffer);
                                            mFFDecode.stop();

                                            // A frame larger than nv12bytes makes the conversion
                                            // fail; the file is deleted and retried the same way
                                            // as an MD5 mismatch.
                                            if (!YV12toNV12(videoBuffer, width, height)) {
                                                FileUtils.delete(finalCachePath);
                                                if (repeatGet(path)) {
                                                    return;
                                                }
                                            }
                                            // createNewFile does nothing if the file exists, and
                                            // FileOutputStream truncates it, so the JPEG replaces
                                            // the raw frame under the same cache path.
                                            File videoBmpFile = new File(finalCachePath);
                                            try {
                                                videoBmpFile.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            FileOutputStream videoBmpFos = null;
                                            try {
                                                videoBmpFos = new FileOutputStream(videoBmpFile);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Encodes the buffer as NV21 at JPEG quality 30.
                                                YuvImage videoBmpYi = new YuvImage(videoBuffer, ImageFormat.NV21, width, height, null);
                                                videoBmpYi.compressToJpeg(new Rect(0, 0, width, height), 30, videoBmpFos);
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (videoBmpFos != null) {
                                                    try {
                                                        videoBmpFos.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        // Reports the path as a fresh download, so the handler
                                        // uses the normal inter-file delay rather than the 10 ms
                                        // cache delay.
                                        sendSuccess(finalCachePath, false);
                                    }
                                }).start();
                            }
                        });
                        // The reply to this request carries the md5sum JSON; the receiver is
                        // stopped 500 ms after any reply.
                        mAmbaCamera.getThumb(finalNewPath, type, new AmbProtocol.AmbCommandCallBack() {
                            @Override
                            public void onAmbCommandCallBack(AmbProtocol.AmbDataPack result) {
                                if (pauseGet || stopGet) return;
                                // The 500 ms delay gives trailing data time to arrive before the
                                // receiver closes.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mThumbnailsReceive.stopReceive();
                                    }
                                }, 500);

                                if (result.isSuccess()) {
                                    String source = result.getSource();

                                    try {
                                        JSONObject jsonObject = new JSONObject(source);
                                        mMd5sum = jsonObject.optString("md5sum");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // 再次尝试
                                    repeatGet(path);
                                }
                            }
                        });
                    } else {
                        //再次尝试
                        repeatGet(path);
                    }
                }
            });
        }
    }

    /**
     * Schedules another getThumbnails for the same path and returns true while mRepeatCount is
     * below 3. The counter rises only when the retry runs, so each file gets at most three retries
     * before this returns false. The retry waits 50 ms for SJ8Pro, otherwise 600 ms.
     */
    private boolean repeatGet(final String path) {
        if (mRepeatCount < 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getThumbnails(path, mCategory == Category.VIDEO ? IDR : THUMB);
                    mRepeatCount++;
                }
            }, isSJ8Pro ? 50 : 600);
            return true;
        }
        return false;
    }

    /**
     * Hands the result to the handler thread. The flag b marks a cache hit, which shortens the
     * next delay and, for SJ8Pro, marks the file as fetched. Results that arrive after pause or
     * stop are dropped.
     */
    private void sendSuccess(String cachePath, boolean b) {
        if (pauseGet || stopGet) return;
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, cachePath);
        bundle.putBoolean(KEY_CACHE, b);
        msg.setData(bundle);
        msg.what = MSG_GET_SUCCESS;
        mHandler.sendMessage(msg);
    }


    /**
     * Runs on the handler's thread. It holds its owner through WeakHandler, so no message is
     * processed once the helper has been reclaimed.
     */
    private class WHandler extends WeakHandler<ThumbnailsHelp> {

        public WHandler(ThumbnailsHelp owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ThumbnailsHelp helper = getOwner();
            if (helper == null) return;
            switch (msg.what) {
                case MSG_START_GET:
                    // Resetting here gives each file a fresh retry budget, since retries call
                    // getThumbnails directly and do not pass through this case.
                    mRepeatCount = 0;
                    if (pauseGet || stopGet || mTaskList.size() <= 0) return;
                    // Wraps to 0 when the queue shrank or was replaced with a shorter one since
                    // the last position was stored.
                    if (mCurrentPosition >= mTaskList.size()) mCurrentPosition = 0;
                    if (mTaskList.size() > mCurrentPosition) {
                        FileBean fb = mTaskList.get(mCurrentPosition);
                        getThumbnails(fb.getFpath(), mCategory == Category.VIDEO ? IDR : THUMB);
                    }
                    break;
                case MSG_GET_SUCCESS:
                    // Drops results from fetches that finished after pause or stop.
                    if (pauseGet || stopGet) {
                        return;
                    }
                    Bundle data = msg.getData();
                    if (data != null) {
                        String cachePath = data.getString(KEY_PATH);
                        boolean cache = data.getBoolean(KEY_CACHE);
                        // Only cache hits mark an SJ8Pro file as fetched, so getThumbData skips it
                        // in later queues.
                        if (cache && isSJ8Pro) {
                            mTaskList.get(mCurrentPosition).setSj8IsGetThumb(true);
                        }
                        if (mCallBack != null && !TextUtils.isEmpty(cachePath)) {
                            mCallBack.onThumbCallBack(mTaskList.get(mCurrentPosition), cachePath);
                        }
                        // On the last entry, stop() clears the queue before onThumbFinish runs,
                        // and the reusable decode buffers are released.
                        if (mTaskList.size() - 1 == mCurrentPosition && mCallBack != null) {
                            stop();
                            mCallBack.onThumbFinish();
                            mBytesList.clear();
                            return;
                        }
                        mCurrentPosition++;
                        // Example: a cached hit waits 10 ms; otherwise SJ8Pro waits 50 ms and
                        // others 300 ms.
                        mHandler.sendEmptyMessageDelayed(MSG_START_GET, cache ? 10 : (isSJ8Pro ? SJ8Pro_DELAY_TIME : DELAY_TIME));
                    }
                    break;
            }
        }
    }

    // Rewrites the two planar chroma blocks after the luma plane as interleaved pairs, in place.
    private boolean YV12toNV12(byte[] yv12bytes, int width, int height) {
        // Example with width 4 and height 2: i420Size is 8 and the quarter size 2. Bytes 8 to 11
        // are copied out, then written back as pairs, each pair holding a second-plane byte
        // followed by a first-plane byte.
        int i420Size = width * height;
        int i420QuarterSize = i420Size / 4;
        int i420QuarterAndChromaSize = i420QuarterSize * 2;

        // Allocated lazily and never resized; larger chroma data makes arraycopy throw, which
        // returns false.
        if (nv12bytes == null) {
            nv12bytes = new byte[4147200];
        }

        try {
            // Both chroma planes are copied out first because the loop below overwrites the same
            // region of yv12bytes in place.
            System.arraycopy(yv12bytes, i420Size, nv12bytes, 0, i420QuarterAndChromaSize);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Any out-of-range index, such as a buffer shorter than width*height*3/2, aborts with
        // false rather than throwing.
        for (int i = 0; i < i420QuarterSize; i++) {
            try {
                yv12bytes[i420Size + i * 2 + 1] = nv12bytes[i];
                yv12bytes[i420Size + i * 2] = nv12bytes[i + i420QuarterSize];
            } catch (ArrayIndexOutOfBoundsException ignored) {
                return false;
            }
        }
        return true;
    }

    /**
     * SJ8Pro variant: send261, then a DownBitmapEvent listener supplies the MD5 of the pushed
     * image. Video asks for the IDR frame on A20 cameras and for the THM companion file otherwise;
     * photos use getThumb. Either way sendSuccess fires after the check, so the queue advances
     * even on a bad download.
     */
    private void getThumbnailsSJ8Pro(final String type, final String cachePath, final String newPath) {
        if (mAmbaCamera == null) return;
        mAmbaCamera.send261(mIPAddress, new AmbProtocol.AmbCommandCallBack() {
            @Override
            public void onAmbCommandCallBack(AmbProtocol.AmbDataPack result) {
                if (pauseGet || stopGet) {
                    return;
                }
                if (result.isSuccess()) {
                    if (Category.VIDEO == mCategory) {

                        // The receiver is armed with no callback; completion is signalled by the
                        // DownBitmapEvent instead.
                        mThumbnailsReceive.startReceive(cachePath, null);
                        mAmbaCamera.addDownBitmapEventListener(new DownBitmapEvent() {
                            @Override
                            public void onSCEvent(final String bitmapMd5, long arg) {
                                // Waits 500 ms before closing the receiver so the file is complete
                                // before hashing.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mThumbnailsReceive.stopReceive();
                                        String md5 = null;
                                        try {
                                            if (FileUtils.isFileValid(cachePath)) {
                                                md5 = MD5Utils.md5(new File(cachePath));
                                            }
                                        } catch (Exception ignore) {
                                        }
                                        // A failed check deletes the file and records the current
                                        // queue entry in getFailureThumb; there is no retry on
                                        // this path.
                                        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(bitmapMd5) || !TextUtils.equals(md5.trim(), bitmapMd5.trim())) {
                                            FileUtils.delete(cachePath);
                                            if (mTaskList != null && mTaskList.size() > 0) {
                                                LogUtils.d("getFailureThumb" + getFailureThumb.size() + ">>>" + mTaskList.get(mCurrentPosition).getName());
                                                getFailureThumb.add(mTaskList.get(mCurrentPosition));
                                            }
                                        }
                                        sendSuccess(cachePath, false);
                                    }
                                }, 500);

                            }
                        });
                        // The reply callbacks are empty because the result comes through the
                        // DownBitmapEvent listener registered above.
                        if (mAmbaCamera.isA20) {
                            mAmbaCamera.getThumb2(newPath, "idr", new AmbProtocol.AmbCommandCallBack() {
                                @Override
                                public void onAmbCommandCallBack(AmbProtocol.AmbDataPack result) {
                                }
                            });
                        } else {
                            // The request path swaps "MP4" for "THM", asking for the companion
                            // thumbnail file of the video.
                            mAmbaCamera.getFile(newPath.replace("MP4", "THM"), new AmbProtocol.AmbCommandCallBack() {
                                @Override
                                public void onAmbCommandCallBack(AmbProtocol.AmbDataPack result) {
                                }
                            });
                        }
                    } else {
                        mThumbnailsReceive.startReceive(cachePath, null);
                        mAmbaCamera.addDownBitmapEventListener(new DownBitmapEvent() {
                            @Override
                            public void onSCEvent(final String bitmapMd5, long arg) {
                                // Photos wait only 200 ms before the receiver is stopped and the
                                // file hashed.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mThumbnailsReceive.stopReceive();
                                        String md5 = null;
                                        try {
                                            if (FileUtils.isFileValid(cachePath)) {
                                                md5 = MD5Utils.md5(new File(cachePath));
                                            }
                                        } catch (Exception ignore) {
                                        }
                                        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(bitmapMd5) || !TextUtils.equals(md5.trim(), bitmapMd5.trim())) {
                                            FileUtils.delete(cachePath);

                                            if (!ListUtils.isEmpty(mTaskList)) {
                                                getFailureThumb.add(mTaskList.get(mCurrentPosition));
                                                LogUtils.d("getFailureThumb" + getFailureThumb.size() + ">>>" + mTaskList.get(mCurrentPosition).getName());
                                            }
                                        }
                                        sendSuccess(cachePath, false);
                                    }
                                }, 200);
                            }
                        });
                        mAmbaCamera.getThumb(newPath, type, new AmbProtocol.AmbCommandCallBack() {
                            @Override
                            public void onAmbCommandCallBack(AmbProtocol.AmbDataPack result) {
                                // An rval of -1 is only logged with the file name; the listener
                                // still drives completion.
                                if (result.getRval() == -1 && mCurrentPosition < mTaskList.size()) {
                                    LogUtils.d("1025path>>" + mTaskList.get(mCurrentPosition).getName());
                                }
                            }
                        });
                    }

                }
            }
        });
    }


    /**
     * Returns the internal list itself, so it reflects later additions and is cleared by the next
     * start().
     */
    public List<FileBean> getGetFailureThumb() {
        return getFailureThumb;
    }

    /**
     * Only SJ8Pro queues are filtered: files already marked fetched are left out. Other cameras
     * get the input list back unchanged.
     */
    private List<FileBean> getThumbData(List<FileBean> data) {
        if (!isSJ8Pro) return data;
        List<FileBean> lessen = new ArrayList<>();
        for (FileBean fb : data
        ) {
            if (!fb.getSj8IsGetThumb()) {
                lessen.add(fb);
            }
        }
        return lessen;
    }
}
