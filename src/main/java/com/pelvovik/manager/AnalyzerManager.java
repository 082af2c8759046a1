/*
 * Singleton that runs person segmentation and manages the per-media extra-frame listeners used for
 * cutout preview. init must come first: it stores the context, takes the context as the
 * VideoListener when it implements one, and creates the segmentation engine that extraBitmap runs
 * on a pool thread. extraMedia and extraCollage each rebuild their own listener list, attaching an
 * ExtraPreviewFrameListener to each qualifying MediaObject. Single collages can be removed or
 * reinserted by id. release drops the context and listener, frees the engine and releases both
 * lists.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelvovik.R;
import com.pelvovik.handler.analyzer.ExtraPreviewFrameListener;
import com.pelvovik.handler.analyzer.SegmentResultListener;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.dalrivio.publik.analyzer.engine.segmentation.MLKitSegmentationEngine;
import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类的用途:分割
 */

public class AnalyzerManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile AnalyzerManager sMAnalyzerManager;
    private Context mContext;
    private VideoListener mListener;
    private SegmentationEngine mSegmentationEngine;
    /**
     * A CopyOnWriteArrayList iterator works on a snapshot. This lets extraCollageRemove call
     * remove inside its loop, and lets seekScroll iterate, without
     * ConcurrentModificationException.
     */
    private final List<ExtraPreviewFrameListener> mMediaFrameList = new CopyOnWriteArrayList<>();
    private final List<ExtraPreviewFrameListener> mCollageFrameList = new CopyOnWriteArrayList<>();

    private AnalyzerManager() {
    }

    public static AnalyzerManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sMAnalyzerManager == null) {
            synchronized (AnalyzerManager.class) {
                if (sMAnalyzerManager == null) {
                    sMAnalyzerManager = new AnalyzerManager();
                }
            }
        }
        return sMAnalyzerManager;
    }

    public void init(Context context){
        mContext=context;
        // keyingSegment seeks only when mListener is set, so a context that is not a VideoListener
        // simply skips that step.
        if ( context instanceof VideoListener) {
            mListener = (VideoListener) context;
        }
        // PersonSegmentRunnable uses the engine created here, so init must run before extraBitmap.
        mSegmentationEngine = new MLKitSegmentationEngine();
        mSegmentationEngine.create();
    }

    /**
     * 1对1抠图
     */
    public void extraBitmap(Bitmap bitmap ,SegmentResultListener listener){
        // The work runs on a pool thread; the result reaches the listener through the engine's
        // callback, not as a return value.
        ThreadPoolUtils.execute(new PersonSegmentRunnable(bitmap,listener));
    }

    public void extraMedia(List<Scene> list , boolean isEdit) {
        // Old listeners are released and the list is cleared first, so repeated calls never pile
        // up listeners.
        releaseExtraMedia();
        for (Scene scene : list) {
            // Only the first media object of each scene gets a listener.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            // When not editing, every media object gets a listener. When editing, only those that
            // enableExtPreview approves get one, and the rest have their listener set to null.
            // isEdit is also passed on as the sync setting.
            if (!isEdit || ExtraPreviewFrameListener.enableExtPreview(mContext, mediaObject)) {
                ExtraPreviewFrameListener l = new ExtraPreviewFrameListener(mContext, mediaObject);
                l.setSync(isEdit);
                mediaObject.setExtraDrawListener(l);
                mMediaFrameList.add(l);
            }else
                mediaObject.setExtraDrawListener(null);
        }
    }
    /***
     * 画中画抠图
     */
    public void extraCollage(List<CollageInfo> collageInfoList , boolean isEdit) {
        releaseExtraCollage();
        // A null or empty list still ends with all collage listeners released.
        if(collageInfoList == null || collageInfoList.isEmpty())
            return;
        for (CollageInfo info :  collageInfoList) {
            MediaObject mediaObject = info.getMediaObject();
            if(!isEdit || ExtraPreviewFrameListener.enableExtPreview(mContext,mediaObject)) {
                // The collage's id is stored on the listener so extraCollageRemove can match it
                // later.
                ExtraPreviewFrameListener l = new ExtraPreviewFrameListener(mContext, mediaObject, info.getId());
                l.setSync(isEdit);
                mediaObject.setExtraDrawListener(l);
                mCollageFrameList.add(l);
            } else
                mediaObject.setExtraDrawListener(null);
        }
    }

    /**
     * 移除画中画抠图
     */
    public void extraCollageRemove(CollageInfo info) {
        if(null==info)
            return;
        Iterator<ExtraPreviewFrameListener> iterator = mCollageFrameList.iterator();
        while (iterator.hasNext()){
            ExtraPreviewFrameListener l=iterator.next();
            // Only the first listener with a matching id is released and removed; the break ends
            // the scan.
            if(l.getId()==info.getId()){
                l.release();
                mCollageFrameList.remove(l);
                break;
            }
        }
    }

    /***
     * 插入画中画抠图
     */
    public void extraCollageInsert(CollageInfo info) {
        if(null==info)
            return;
        // Removing first keeps at most one listener per id. Insertion skips the enableExtPreview
        // check and always uses sync false.
        extraCollageRemove(info);
        MediaObject mediaObject = info.getMediaObject();
        ExtraPreviewFrameListener l = new ExtraPreviewFrameListener(mContext, mediaObject, info.getId());
        l.setSync(false);
        mediaObject.setExtraDrawListener(l);
        mCollageFrameList.add(l);
    }

    public void seekScroll(boolean isScroll) {
        for (ExtraPreviewFrameListener l : mMediaFrameList) {
            // The flag is inverted: while scrolling, seek is false; once scrolling stops, seek is
            // true.
            l.setSeek(!isScroll);
        }
        for (ExtraPreviewFrameListener l : mCollageFrameList) {
            l.setSeek(!isScroll);
        }
    }

    /***
     * 切换人像抠图
     */
    public void keyingSegment(Context context , MediaObject scene){
        if (scene == null)
            return;
        VideoOb ob = VideoObHelper.initVideoOb(scene);
        // Toggles segment between 1 and 0: 1 becomes 0 and shows the revoke toast, while any other
        // value becomes 1 and shows the loading toast.
        if(ob.getSegment()==1){
            ob.setSegment(0);
            Utils.autoToastNormal(context, R.string.edit_segment_revoke);
        }else {
            ob.setSegment(1);
            Utils.autoToastNormal(context, R.string.edit_segment_person_loading);
        }
        // Blending is enabled in both branches, whether segmentation was just turned on or off.
        scene.setBlendEnabled(true);
        if(null != mListener){
            // Seeks to the current position again so the player renders the frame with the new
            // segment setting.
            mListener.onSeekTo(mListener.getCurrentPosition(),false);
        }
    }

    public void release() {
        // After release, mContext is null, so init must run again before the extra-frame methods
        // are used.
        mListener=null;
        mContext=null;
        if(null !=mSegmentationEngine)
            mSegmentationEngine.release();
        releaseExtraMedia();
        releaseExtraCollage();
    }

    private void releaseExtraMedia() {
        // The size check only skips the loop and clear when the list is already empty.
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mMediaFrameList) {
                listener.release();
            }
            mMediaFrameList.clear();
        }
    }

    private void releaseExtraCollage() {
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mCollageFrameList) {
                listener.release();
            }
            mCollageFrameList.clear();
        }
    }

    private class PersonSegmentRunnable implements Runnable{
        private final Bitmap mask;
        private final SegmentResultListener listener;

        PersonSegmentRunnable(Bitmap bitmap, SegmentResultListener listener){
            mask=bitmap;
            this.listener=listener;
        }

        @Override
        public void run() {
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {

                @Override
                public void onSuccess(Bitmap out) {
                    // A successful bitmap is passed through, and a failure is reported as
                    // onResult(null). The ByteBuffer variant is ignored, so callers only ever
                    // receive a Bitmap or null.
                    if(listener !=null) listener.onResult(out);
                }

                @Override
                public void onFail(String errorMsg) {
                    if(listener !=null) listener.onResult(null);
                }

                @Override
                public void onSuccess(ByteBuffer buffer, int width, int height) {
                }
            },0);
        }
    }
}
