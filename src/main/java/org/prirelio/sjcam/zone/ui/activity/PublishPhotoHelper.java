package org.prirelio.sjcam.zone.ui.activity;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.entity.MediaInfo;

/**
 * Holds the media of the folder shown by PublishPhotoActivity, so EditPreViewActivity can page
 * through it when it is opened without an "info" list.
 */
public class PublishPhotoHelper {

    private static PublishPhotoHelper sInstance;

    private List<MediaInfo> mMediaInfos = new ArrayList<>();

    private PublishPhotoHelper() {
    }

    public static synchronized PublishPhotoHelper getPublishPhotoHelper() {
        if (sInstance == null) {
            sInstance = new PublishPhotoHelper();
        }
        return sInstance;
    }

    /** The list is kept as given (not copied); null stands for none. */
    public void setMediaInfos(List<MediaInfo> mediaInfos) {
        mMediaInfos = mediaInfos == null ? new ArrayList<>() : mediaInfos;
    }

    public List<MediaInfo> getMediaInfos() {
        return mMediaInfos;
    }
}
