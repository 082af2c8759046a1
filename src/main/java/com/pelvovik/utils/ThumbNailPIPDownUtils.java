/*
 * Builds picture-in-picture thumbnails in the background and stores them in ThumbNailCache. The
 * single shared instance needs init before addCollageInfo. addCollageInfo rebuilds a VirtualVideo
 * with one scene per CollageInfo, fills each unit's sample times through setTime, and queues
 * downloads for the shown unit or for every unit. Each queued task renders a snapshot of the
 * shared video into a bitmap, caches it under the unit's key and notifies the latest listener. The
 * video, queue and pool are fields that callers and pool threads share; recycler tears them down,
 * and init or addCollageInfo build them again.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelvovik.listener.IThumbNailListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 画中画专用缩略图
 */

public class ThumbNailPIPDownUtils {

    /**
     * Set while addCollageInfo rebuilds the scenes; downloadImage queues nothing while it is true.
     */
    private boolean mIsAdd = false;
    private final boolean mExMode = false;
    //默认5个并发下载线程池
    private final int CORE_POOL_SIZE = 5;
    private final int MAX_POOL_SIZE = 10;
    private final int KEEP_ALIVE_TIME = 20;
    /**
     * The priority queue is unbounded, so the pool never grows past its five core threads. Waiting
     * tasks are taken in the order RunnablePriority compares them.
     */
    private BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();
    private ThreadPoolExecutor sThreadPool;
    private VirtualVideo mVirtualVideo;
    private Context mContext;
    private IThumbNailListener mListener;

    private ThumbNailPIPDownUtils() {
    }

    private static volatile ThumbNailPIPDownUtils singleton;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the check inside the lock stops two threads from each creating one.
     */
    public static ThumbNailPIPDownUtils getInstance() {
        if (singleton == null) {
            synchronized (ThumbNailPIPDownUtils.class) {
                if (singleton == null) {
                    singleton = new ThumbNailPIPDownUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * addCollageInfo does nothing while mContext is null, so this must run first. Each part is
     * built only if it is missing, so calling this again keeps a running pool.
     */
    public void init(Context context) {
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        if (mBlockingQueue == null) {
            mBlockingQueue = new PriorityBlockingQueue<>();
        }
        if (sThreadPool == null) {
            sThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        mContext = context.getApplicationContext();
    }

    //获取每个时间点ms
    private void setTime(CollageInfo collageInfo, MediaObject _obj) {
        // Places sample times one interval apart, each in the middle of its slot, and adds the
        // middle of any shorter tail. For example, an interval of 1000 and a duration of 3500 give
        // 500, 1500 and 2500, then the remainder of 500 adds 3500 - 250 = 3250. An image gets only
        // the first middle point.
        ArrayList<Integer> list = new ArrayList<>();
        //缩略图间隔时长
        int thumb_times = (int) (Utils.s2ms(1.0F) * (((float) EditValueUtils.PIP_WIDTH) / EditValueUtils.THUMB_WIDTH));
        int init_time = thumb_times / 2;
        if (Utils.isImage(_obj)) {
            list.add(init_time);
        } else {
            int _time = Utils.s2ms(_obj.getIntrinsicDuration());
            int thumbNum = _time / (thumb_times);
            for (int j = 0; j < thumbNum; j++) {
                list.add(init_time + j * thumb_times);
            }
            //最后一帧
            int rem = _time % thumb_times;
            if (rem > 0) {
                list.add(_time - (int) (0.5 * rem));
            }
        }
        collageInfo.setTime(list);
    }

    /**
     * shutdownNow drops pending tasks and interrupts running ones before the fresh video and pool
     * are built. The listener is replaced even when the call returns early.
     */
    public synchronized void addCollageInfo(Context context, List<CollageInfo> addUnits, int showUnits, IThumbNailListener listener) {
        mListener = listener;
        if (mContext == null || addUnits == null || addUnits.size() <= 0) {
            return;
        }
        mIsAdd = true;
        if (mVirtualVideo != null) {
            mVirtualVideo.reset();
            mVirtualVideo.release();
        }
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (sThreadPool != null) {
            sThreadPool.shutdownNow();
            sThreadPool = null;
        }
        mBlockingQueue = new PriorityBlockingQueue<>();
        sThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
        mVirtualVideo = new VirtualVideo();

        for (int i = 0; i < addUnits.size(); i++) {
            Scene scene = VirtualVideo.createScene();
            try {
                CollageInfo collageInfo = addUnits.get(i);
                // This is read before the unit's scene is added, so it holds the duration of the
                // earlier units' scenes.
                collageInfo.setThumbTime(Utils.s2ms(mVirtualVideo.getDuration()));
                MediaObject mediaobj = new MediaObject(context, collageInfo.getMediaObject().getMediaPath());
                scene.addMedia(mediaobj);
                mVirtualVideo.addScene(scene);
                setTime(collageInfo, mediaobj);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        mIsAdd = false;
        //只下载当前显示的，无效时全部下载
        if (showUnits >= 0 && showUnits < addUnits.size()) {
            down(addUnits.get(showUnits));
        } else {
            for (int i = 0; i < addUnits.size(); i++) {
                down(addUnits.get(i));
            }
        }
    }


    public void down(final CollageInfo collageInfo) {
        if (collageInfo == null) {
            return;
        }
        final ArrayList<Integer> timeList = collageInfo.getTime();
        if (timeList == null) {
            return;
        }
        if (Utils.isImage(collageInfo.getMediaObject())) {
            //图片下载一次即可
            if (timeList.size() > 0) {
                downloadImage(collageInfo.getThumbTime(timeList.get(0)), collageInfo.getKey(timeList.get(0)), 5);
            }
        } else {
            //视频先下载最后一帧，再下载裁剪范围附近的每一个时间点
            int mlastTime = timeList.size() - 1;
            if (mlastTime >= 0) {
                downloadImage(collageInfo.getThumbTime(timeList.get(mlastTime)), collageInfo.getKey(timeList.get(mlastTime)), 5);
            }
            // Keeps sample times within two seconds of either end of the trim range. For a trim of
            // 10 to 20, the window runs from s2ms(8) to s2ms(22). The last frame queued above may
            // be queued again here; the task's cache check skips the render once that frame is
            // cached.
            int mTrimStart = Utils.s2ms(collageInfo.getMediaObject().getTrimStart() - 2.0F);
            int mTrimEnd = Utils.s2ms(collageInfo.getMediaObject().getTrimEnd() + 2.0F);
            for (int z = 0; z < timeList.size(); z++) {
                int _time = timeList.get(z);
                if (_time >= mTrimStart && _time <= mTrimEnd) {
                    downloadImage(collageInfo.getThumbTime(_time), collageInfo.getKey(_time), 2);
                }
            }
        }
    }

    /**
     * Skips keys that are already cached. Otherwise it queues a task that checks the cache again
     * when it runs, because an earlier task may have filled the same key in the meantime.
     */
    public void downloadImage(int _time, String key, int priority) {
        if (mContext == null || mIsAdd) {
            return;
        }
        Bitmap bmp = getBitmapCache(key);
        if ((bmp == null || bmp.isRecycled()) && sThreadPool != null) {
            sThreadPool.execute(new RunnablePriority(priority, _time, time -> {
                Bitmap bmp1 = getBitmapCache(key);
                if (bmp1 == null || bmp1.isRecycled()) {
                    final Bitmap bitmap = Bitmap.createBitmap(EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT, Bitmap.Config.ARGB_8888);
                    // The video and the listener are read into locals once, so a concurrent
                    // recycler or addCollageInfo cannot null them between the check and the use.
                    VirtualVideo virtualVideo = mVirtualVideo;
                    // A failed snapshot drops the bitmap and sends no callback. A successful one
                    // calls prepared on the pool thread, once for each new thumbnail.
                    if (virtualVideo != null && virtualVideo.getSnapshot(mContext, Utils.ms2s(time), bitmap, false)) {
                        addCache(key, bitmap);
                        IThumbNailListener listener = mListener;
                        if (listener != null) {
                            listener.prepared();
                        }
                    }
                }
            }));
        }
    }


    private void addCache(String key, Bitmap bitmap) {
        ThumbNailCache.getInstance().addCache(key, bitmap);
    }

    private Bitmap getBitmapCache(String key) {
        return ThumbNailCache.getInstance().getCache(key);
    }

    /**
     * Once this runs, downloadImage queues nothing until init or addCollageInfo builds a pool
     * again; mContext stays set.
     */
    public void recycler() {
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (sThreadPool != null) {
            sThreadPool.shutdownNow();
            sThreadPool = null;
        }
    }

}
