package com.dalrivio.api.manager;

/**
 * Export settings of the SDK's screens (size, bitrate, frame rate, save folder and album,
 * watermark, trailer); the editor's ExportConfiguration under the SDK's package.
 */
public class ExportConfiguration extends com.pelvovik.manager.ExportConfiguration {

    /**
     * Album folder relative to the shared storage root (MediaStore RELATIVE_PATH) for pictures
     * and videos.
     */
    public String getRelative_path() {
        return getRelativePath();
    }
}
