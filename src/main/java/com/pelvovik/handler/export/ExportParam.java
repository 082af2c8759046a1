/*
 * Bundles export options: a watermark flag, a VideoConfig, a GIF flag and an int video type. The
 * constructor sets each public field once, and callers may change them afterwards.
 */
package com.pelvovik.handler.export;

import com.alvaza.models.VideoConfig;

public class ExportParam {
    public boolean withWatermark;
    public VideoConfig videoConfig;
    public boolean isGif;
    public int videoType;

    public ExportParam(boolean withWatermark, VideoConfig videoConfig, boolean isGif, int videoType) {
        this.withWatermark = withWatermark;
        this.videoConfig = videoConfig;
        this.isGif = isGif;
        this.videoType = videoType;
    }
}
