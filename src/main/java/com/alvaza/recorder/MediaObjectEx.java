/*
 * Wraps one medium as a full-size layer under the camera, handled by a MediaResourceCtrl that get
 * returns and that the visibility calls go to. A video gets an empty frame plus its path, so the
 * control can play it. A picture is loaded into its frame, and no path is passed.
 */
package com.alvaza.recorder;

import android.graphics.Rect;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.modal.RecorderMedia;

import java.io.IOException;

/**
 * One medium drawn with the camera recording (a background picture or video, under the camera):
 * a picture is shown as it is, a video is played along with the timeline.
 */
class MediaObjectEx implements RecorderMediaObjectCtrl, ResourceCtrl.ResourceProvider {
    private final MediaObject mediaObject;
    private final MediaResourceCtrl ctrl;

    MediaObjectEx(RecorderPreviewUtil previewUtil, MediaObject mediaObject) throws IOException {
        this.mediaObject = mediaObject;
        int w = previewUtil.getParams().getVideoWidth();
        int h = previewUtil.getParams().getVideoHeight();
        boolean video = mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
        RecorderMedia media;
        if (video) {
            media = RecorderMedia.createFrame(w, h, previewUtil);
        } else {
            media = RecorderMedia.createPictureFrame(mediaObject.getMediaPath(), w, h, previewUtil);
        }
        // The region covers the whole recorded video size, so the medium fills the frame.
        media.setRegion(new Rect(0, 0, w, h));
        ctrl = new MediaResourceCtrl("RecorderCore(Media)", previewUtil, video ? mediaObject.getMediaPath() : null,
                media, RecorderPreviewUtil.LAYER_MEDIA, false);
        // The control is limited to the medium's timeline range taken from the model.
        ctrl.setTrimRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
    }

    MediaObject getMediaObject() {
        return mediaObject;
    }

    @Override
    public ResourceCtrl get() {
        return ctrl;
    }

    @Override
    public boolean isVisibility() {
        return ctrl.isVisibility();
    }

    @Override
    public void setVisibility(boolean visible) {
        ctrl.setVisibility(visible);
    }
}
