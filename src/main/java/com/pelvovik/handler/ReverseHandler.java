package com.pelvovik.handler;

import android.app.Activity;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * Reverses a clip (the shared editor's reverse, with its dialog and cache), for a whole scene or
 * a single media (picture in picture), and carries a clip's place over to its reversed twin.
 */
public class ReverseHandler extends com.dalrivio.publik.common.ReverseHandler {

    /**
     * Receives the reversed media, or null on cancel or failure.
     */
    public interface IMediaReverseCallback {
        void onResult(MediaObject media);
    }

    public ReverseHandler(Activity activity) {
        super(activity);
    }

    /**
     * Reverses one media (through a scene of its own).
     */
    public void reverseVideo(MediaObject media, IMediaReverseCallback callback) {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        reverseVideo(scene, result -> callback.onResult(result == null || result.getAllMedia().isEmpty()
                ? null : result.getAllMedia().get(0)));
    }

    /**
     * Gives dst the place src is shown at: its rect or its four corners, and its angle.
     */
    public static void computeShowRect(MediaObject dst, MediaObject src) {
        if (dst == null || src == null) {
            return;
        }
        if (src.isShowByRectF()) {
            dst.setShowRectF(src.getShowRectF());
        } else {
            dst.setShowPointFs(src.getLt(), src.getRt(), src.getLb(), src.getRb());
        }
        dst.setShowAngle(src.getShowAngle());
    }
}
