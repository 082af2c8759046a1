/*
 * Process-wide singleton that makes ExtraPreviewFrameListener instances, installs each one as a
 * media object's extra-draw listener, and tracks them in three groups (scene media, collage items,
 * single media) so each group can be released on its own. extraMedia and the list form of
 * extraCollage replace their group, while the single-item extraCollage and extraDraw append to
 * theirs. release() stops the manager's engines and frees all three groups. The isSync flag
 * chooses between segmenting every frame synchronously and segmenting only the first frame
 * synchronously.
 */
package com.dalrivio.publik.analyzer;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.recorder.FaceEngine;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.dalrivio.publik.analyzer.engine.segmentation.MLKitSegmentationEngine;
import com.dalrivio.publik.analyzer.listener.ExtraPreviewFrameListener;
import com.dalrivio.publik.model.CollageInfo;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerManager {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile AnalyzerManager sMAnalyzerManager;
    private final ArrayList<ExtraPreviewFrameListener> mMediaFrameList = new ArrayList<>();
    private final ArrayList<ExtraPreviewFrameListener> mCollageFrameList = new ArrayList<>();
    private final ArrayList<ExtraPreviewFrameListener> mFrameList = new ArrayList<>();
    private FaceEngine mFaceEngine;
    private SegmentationEngine mSegmentationEngine;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AnalyzerManager getInstance() {
        if (sMAnalyzerManager == null) {
            synchronized (AnalyzerManager.class) {
                if (sMAnalyzerManager == null) {
                    sMAnalyzerManager = new AnalyzerManager();
                }
            }
        }
        return sMAnalyzerManager;
    }

    /**
     * Frees the engines first and then every listener group.
     */
    public void release() {
        stopSegment();
        stopFace();
        releaseFrame();
        releaseExtraMedia();
        releaseExtraCollage();
    }


    /**
     * Frees the previous scene listeners before attaching new ones; dataList must not be null
     * here, unlike in extraCollage.
     */
    public void extraMedia(List<Scene> dataList, boolean isSync) {
        releaseExtraMedia();
        for (Scene scene : dataList) {
            // Only the first media of each scene gets a listener, so every scene must hold at
            // least one media object.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            mediaObject.setExtraDrawIncludeFilter(false);
            ExtraPreviewFrameListener extraPreviewFrameListener = new ExtraPreviewFrameListener(mediaObject, mediaObject.getId());
            extraPreviewFrameListener.setSync(isSync);
            // The two flags are opposites: sync true segments every frame on the calling thread,
            // sync false segments only the first frame that way and the rest asynchronously.
            extraPreviewFrameListener.setSyncFirstFrame(!isSync);
            mediaObject.setExtraDrawListener(extraPreviewFrameListener);
            mMediaFrameList.add(extraPreviewFrameListener);
        }
    }

    private void releaseExtraMedia() {
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener frameListener : mMediaFrameList) {
                frameListener.release();
            }
            mMediaFrameList.clear();
        }
    }

    /**
     * Replaces the whole collage group; a null or empty list simply leaves the group empty.
     */
    public void extraCollage(List<CollageInfo> dataList, boolean isSync) {
        releaseExtraCollage();
        if (dataList != null && dataList.size() > 0) {
            for (CollageInfo info : dataList) {
                MediaObject mediaObject = info.getMediaObject();
                mediaObject.setExtraDrawIncludeFilter(false);
                ExtraPreviewFrameListener extraPreviewFrameListener = new ExtraPreviewFrameListener(mediaObject, info.getId());
                extraPreviewFrameListener.setSync(isSync);
                extraPreviewFrameListener.setSyncFirstFrame(!isSync);
                mediaObject.setExtraDrawListener(extraPreviewFrameListener);
                mCollageFrameList.add(extraPreviewFrameListener);
            }
        }
    }

    /**
     * Adds one collage listener without releasing the existing ones; a null info is ignored.
     */
    public void extraCollage(CollageInfo info, boolean isSync) {
        if (info == null) {
            return;
        }
        MediaObject mediaObject = info.getMediaObject();
        mediaObject.setExtraDrawIncludeFilter(false);
        ExtraPreviewFrameListener extraPreviewFrameListener = new ExtraPreviewFrameListener(mediaObject, info.getId());
        extraPreviewFrameListener.setSync(isSync);
        extraPreviewFrameListener.setSyncFirstFrame(!isSync);
        mediaObject.setExtraDrawListener(extraPreviewFrameListener);
        mCollageFrameList.add(extraPreviewFrameListener);
    }

    /**
     * Removes only the first listener whose id matches the collage's id.
     */
    public void extraCollageRemove(CollageInfo info) {
        if (info == null) {
            return;
        }
        for (ExtraPreviewFrameListener frameListener : mCollageFrameList) {
            if (frameListener.getId() == info.getId()) {
                frameListener.release();
                // Breaking right after the removal keeps the for-each loop from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                mCollageFrameList.remove(frameListener);
                break;
            }
        }
    }

    private void releaseExtraCollage() {
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener frameListener : mCollageFrameList) {
                frameListener.release();
            }
            mCollageFrameList.clear();
        }
    }

    /**
     * Adds a listener for a single media object; no sync-first-frame flag is set, so that listener
     * keeps its default.
     */
    public void extraDraw(MediaObject media, boolean isSync) {
        if (media == null) {
            return;
        }
        if (mSegmentationEngine == null) {
            // Created lazily on first use and kept until stopSegment releases it.
            mSegmentationEngine = new MLKitSegmentationEngine();
            mSegmentationEngine.create();
        }
        ExtraPreviewFrameListener extraPreviewFrameListener = new ExtraPreviewFrameListener(media, media.getId());
        extraPreviewFrameListener.setSync(isSync);
        media.setExtraDrawListener(extraPreviewFrameListener);
        mFrameList.add(extraPreviewFrameListener);
    }

    /**
     * Releases the listeners added by extraDraw; they are not detached from their media objects
     * here.
     */
    public void releaseFrame() {
        if (mFrameList.size() > 0) {
            for (ExtraPreviewFrameListener frameListener : mFrameList) {
                frameListener.release();
            }
            mFrameList.clear();
        }
    }

    /**
     * Each stop method nulls its engine after release so a repeated call does nothing.
     */
    public void stopFace() {
        if (mFaceEngine != null) {
            mFaceEngine.release();
            mFaceEngine = null;
        }
    }


    public void stopSegment() {
        if (mSegmentationEngine != null) {
            mSegmentationEngine.release();
            mSegmentationEngine = null;
        }
    }
}
