/*
 * Keeps one shared VirtualVideo built from the first media item of each scene, so callers can pull
 * still frames from it at a given time. addScene rebuilds that video on a pool thread and swaps it
 * in under the instance lock. getSnapshot reads whichever video is installed and returns false
 * while any rebuild is pending. The replaced video is released on another pool thread about 200 ms
 * after the prepared callback, and recycler releases the current one. mVirtualVideo, mIsReset and
 * mResetCount are written only under the instance lock.
 */
package com.dalrivio.publik.ui.editNew;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ThumbNailDownUtils {
    private static volatile ThumbNailDownUtils singleton;

    private ThumbNailDownUtils() {
    }

    /**
     * Double-checked locking: the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static ThumbNailDownUtils getInstance() {
        if (singleton == null) {
            synchronized (ThumbNailDownUtils.class) {
                if (singleton == null) {
                    singleton = new ThumbNailDownUtils();
                }
            }
        }
        return singleton;
    }

    private VirtualVideo mVirtualVideo;
    public static final int IMAGE_DURATION = 3000;
    /**
     * True while at least one rebuild started by addScene has not yet installed its video.
     */
    private boolean mIsReset = false;
    /**
     * Rebuilds in flight: two quick addScene calls raise it to 2, and mIsReset clears only when
     * the second task brings it back to 0.
     */
    private int mResetCount = 0;

    public void addScene(final Context context, List<Scene> sceneList, final IThumbNailListener listener) {
        if (sceneList == null) {
            return;
        }
        synchronized (this) {
            mIsReset = true;
            mResetCount++;
        }
        // Copied so the caller's list can change while the background task iterates.
        final ArrayList<Scene> arrayList = new ArrayList<>(sceneList);
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Video replaced by this rebuild, kept until the delayed release in onEnd.
            VirtualVideo mLastVirtualVideo;
            // Used only for a timed wait; nothing notifies it, so the wait acts as a fixed 200 ms
            // delay unless interrupted.
            Object lock = new Object();

            @Override
            public void onBackground() {
                // Built outside the lock so recycler and other swaps are not blocked while the
                // scenes are read.
                VirtualVideo newVirtualVideo = addData(arrayList, context);
                synchronized (ThumbNailDownUtils.this) {
                    mLastVirtualVideo = mVirtualVideo;
                    mVirtualVideo = newVirtualVideo;
                    if (--mResetCount == 0) {
                        mIsReset = false;
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (listener != null) {
                    listener.prepared();
                }
                ThreadPoolUtils.executeEx(() -> {
                    //等待200ms后再释放上一个VirtualVideo
                    synchronized (lock) {
                        try {
                            lock.wait(200);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Read once into a local so the null check and the release act on the same
                    // object.
                    VirtualVideo lastVirtualVideo = mLastVirtualVideo;
                    if (lastVirtualVideo != null) {
                        lastVirtualVideo.release();
                        mLastVirtualVideo = null;
                    }
                });

            }
        });
    }


    //添加数据
    private VirtualVideo addData(ArrayList<Scene> list, Context context) {
        // Scenes whose media list is null or empty are skipped, so the result can have fewer
        // scenes than the input; an empty list gives a video with no scenes.
        VirtualVideo virtualVideo = new VirtualVideo();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Scene scene = VirtualVideo.createScene();
                try {
                    List<MediaObject> mediaList = list.get(i).getAllMedia();
                    if (mediaList != null && mediaList.size() > 0) {
                        MediaObject mediaObject = new MediaObject(context, mediaList.get(0).getMediaPath());
                        // Images get a fixed range and intrinsic duration of 3000 / 1000f = 3.0
                        // seconds.
                        if (Utils.isImage(mediaObject)) {
                            mediaObject.setTimeRange(0, IMAGE_DURATION / 1000f);
                            mediaObject.setIntrinsicDuration(IMAGE_DURATION / 1000f);
                        }

                        scene.addMedia(mediaObject);

                        virtualVideo.addScene(scene);
                    }

                } catch (InvalidArgumentException e) {
                    // A failing MediaObject drops only this scene; the loop goes on with the next.
                    e.printStackTrace();
                }

            }
        }
        return virtualVideo;
    }

    /**
     * The local copy keeps a concurrent recycler from nulling the field between the check and the
     * call; timeMs goes through Utils.ms2s before reaching VirtualVideo.getSnapshot.
     */
    public boolean getSnapshot(Context context, int timeMs, Bitmap bitmap, boolean trackIntrinsicSize) {
        VirtualVideo virtualVideo = mVirtualVideo;
        if (virtualVideo != null && !mIsReset) {
            return virtualVideo.getSnapshot(context, Utils.ms2s(timeMs), bitmap, trackIntrinsicSize);
        } else {
            return false;
        }
    }

    /**
     * Uses the same lock as the swap in addScene; afterwards getSnapshot returns false until the
     * next rebuild finishes.
     */
    public void recycler() {
        synchronized (this) {
            VirtualVideo virtualVideo = mVirtualVideo;
            if (virtualVideo != null) {
                virtualVideo.release();
                mVirtualVideo = null;
            }
        }
    }

}
