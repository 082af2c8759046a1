/*
 * Restores reversed segments of a template: for the first media object of each scene, and then for
 * each collage's media object, it reads the segment marker through VideoObHelper.initVideoOb. When
 * the marker is 2, it asks SegmentReverseHelper to restore the reversed segment and blocks on one
 * shared monitor until the callback reports back. A failed restore resets the marker to 0. Items
 * are handled one after another, never two at once.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.List;

/**
 * 模板使用逆转还原
 */
public class TemplateSegmentRestoreHelper {

    public void restore(List<Scene> allScene, List<CollageInfo> cinfoList) {
        // One monitor serves both loops; each item gets its own fresh done flag, so a notify meant
        // for one item cannot end the wait of another.
        final Object lock = new Object();
        for (Scene scene : allScene) {
            // Precondition: every scene holds at least one media object; only the first is
            // checked.
            MediaObject object = scene.getAllMedia().get(0);
            VideoOb oldVideoOb = VideoObHelper.initVideoOb(object);
            // 2：逆转定格
            if(oldVideoOb.getSegment() == 2){
                // One-element array so the lambda, which may only capture effectively final
                // locals, can still flip the flag.
                final boolean[] done = {false};
                SegmentReverseHelper.restoreSegmentReverse(object, result -> {
                    // 逆转定格没还原成功则清除定格标记
                    if(!result){
                        oldVideoOb.setSegment(0);
                    }
                    synchronized (lock) {
                        done[0] = true;
                        lock.notify();
                    }
                });
                synchronized (lock) {
                    try {
                        // Blocks until the callback has run, even when it ran before this wait.
                        // An interrupt is only printed and the loop moves on.
                        while (!done[0]) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A null or empty collage list skips the second pass entirely.
        if(cinfoList!=null&&cinfoList.size()>0){
            for (CollageInfo collageInfo : cinfoList) {
                VideoOb oldVideoOb = VideoObHelper.initVideoOb(collageInfo.getMediaObject());
                if(oldVideoOb.getSegment() == 2){
                    final boolean[] done = {false};
                    SegmentReverseHelper.restoreSegmentReverse(collageInfo.getMediaObject(), result -> {
                        // 逆转定格没还原成功则清除定格标记
                        if(!result){
                            oldVideoOb.setSegment(0);
                        }
                        synchronized (lock) {
                            done[0] = true;
                            lock.notify();
                        }
                    });
                    synchronized (lock) {
                        try {
                            // Same wait-until-flag pattern as the scene loop, on the same monitor.
                            while (!done[0]) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
