/*
 * Holds the VirtualVideo that snapshots are read from, and rebuilds or swaps it on a background
 * thread. mIsReset is set before each rebuild, swap or recycle, and cleared once the new video is
 * in place. getSnapshot returns false while the flag is set or no video exists. Snapshot jobs are
 * submitted through mThreadPool, which is recycled before each rebuild or swap.
 */
package com.dalrivio.publik.ui.edit.thumb;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.ui.editNew.IThumbNailListener;
import com.dalrivio.publik.utils.Utils;

import java.util.List;

/**
 * 获取时间轴缩略图管理类
 */

public class ThumbDownHandler {

    private final static String TAG = "ThumbDownHandler";

    private VirtualVideo mVirtualVideo; //调用者VirtualVideo
    /**
     * Starts true, so getSnapshot fails until addScene or setVirtualVideo has finished on its
     * worker thread.
     */
    private boolean mIsReset = true;
    private ThreadPool mThreadPool = new ThreadPool();

    public ThumbDownHandler() {
    }

    /**
     * 用于重置数据
     *
     * @param scenes    更新的场景
     * @param listener  准备完成回调
     */
    public void addScene(Context context, List<Scene> scenes, IThumbNailListener listener) {
        // Set on the caller's thread before the job is queued, so snapshots stop at once rather
        // than when the worker starts.
        mIsReset = true;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                mThreadPool.recycle();
                if (scenes != null) {
                    if (mVirtualVideo != null) {
                        mVirtualVideo.release();
                    }
                    mVirtualVideo = new VirtualVideo();
                    Scene scene;
                    MediaObject mediaObject;

                    // Each input scene becomes a new scene holding only a fresh MediaObject built
                    // from the path of its first media. Scenes with no media, or whose media
                    // raises InvalidArgumentException, are left out.
                    for (int i = 0; i < scenes.size(); i++) {
                        scene = VirtualVideo.createScene();
                        try {
                            List<MediaObject> allMediaObjects = scenes.get(i).getAllMedia();
                            if (allMediaObjects != null && allMediaObjects.size() > 0) {
                                mediaObject = allMediaObjects.get(0);
                                MediaObject tempMediaObject = new MediaObject(context, mediaObject.getMediaPath());
                                scene.addMedia(tempMediaObject);
                                if (mVirtualVideo != null)
                                    mVirtualVideo.addScene(scene);
                            }
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared even when scenes is null; in that case the previous video, if any, stays
                // in use.
                mIsReset = false;

            }

            @Override
            public void onEnd() {
                super.onEnd();
                // prepared() fires only if a video exists, so with null scenes and no earlier
                // video it is never called.
                if (listener != null && mVirtualVideo != null) {
                    listener.prepared();
                }
            }
        });
    }

    public void setVirtualVideo(VirtualVideo virtualVideo) {
        mIsReset = true;
        // The previous video is not released here, unlike in addScene.
        ThreadPoolUtils.executeEx(() -> {
            mThreadPool.recycle();
            mVirtualVideo = virtualVideo;
            mIsReset = false;
        });
    }

    /**
     * 获取缩略图
     */
    public boolean getSnapshot(Context context, int ms, Bitmap bitmap, boolean isAccurate) {

        // Returns false while a rebuild, swap or recycle is pending. The time is converted from ms
        // to seconds for VirtualVideo.
        if (mVirtualVideo == null || mIsReset) {
            return false;
        }
        return mVirtualVideo.getSnapshot(context, Utils.ms2s(ms), bitmap, isAccurate);
    }

    /**
     * @param run 执行提交的作业
     */
    public void execute(Runnable run) {
        mThreadPool.execute(run);
    }

    /**
     * The pool and the flag are reset at once, while the release runs on a background thread. The
     * inner null check covers another recycle having released and cleared the field first.
     */
    public void recycle() {
        mThreadPool.recycle();
        mIsReset = true;

        ThreadPoolUtils.executeEx(() -> {
            if (mVirtualVideo != null) {
                synchronized (mVirtualVideo) {
                    if (mVirtualVideo != null) {
                        mVirtualVideo.release();
                        mVirtualVideo = null;
                    }
                }
            }
        });
    }

}
