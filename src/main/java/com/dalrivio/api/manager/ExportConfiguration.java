package com.dalrivio.api.manager;

/**
 * Export settings of the SDK's screens (size, bitrate, frame rate, save folder and album,
 * watermark, trailer); the editor's ExportConfiguration under the SDK's package.
 */
public class ExportConfiguration extends com.pelvovik.manager.ExportConfiguration {

    /**
     * Longest video (seconds) the older editor exports; 0 for no limit.
     */
    public float exportVideoDuration = 0;
    /**
     * Whether the older editor asks for the video size (and saving a draft) before exporting.
     */
    public boolean useExportVideoSizeDialog = false;

    /**
     * Album folder relative to the shared storage root (MediaStore RELATIVE_PATH) for pictures
     * and videos.
     */
    public String getRelative_path() {
        return getRelativePath();
    }
}
