package com.pelvovik.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the picked media before they go into the editor, off the main thread: a media whose file
 * is missing, or a video without a duration, can't be edited. The result comes back on the main
 * thread.
 */
public class ImportModel {

    private static final String TAG = "ImportModel";

    /**
     * @param context the screen that imports (the checks need no context of their own)
     */
    public ImportModel(Context context) {
    }

    public interface CallBack {
        /**
         * The media that can be edited, in the order given.
         */
        void onResult(List<MediaObject> list);

        /**
         * Nothing to edit.
         */
        void onFailed();
    }

    /**
     * @param list       the picked media
     * @param callBack   told on the main thread
     * @param skipFailed true: media that can't be edited are left out (onFailed only when none
     *                   is left); false: any such media fails the whole import
     */
    public void onImport(final List<MediaObject> list, final CallBack callBack, final boolean skipFailed) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private final List<MediaObject> mResult = new ArrayList<>();
            private boolean mFailed = false;

            @Override
            public void onBackground() {
                if (list == null) {
                    mFailed = true;
                    return;
                }
                for (MediaObject media : list) {
                    if (isEditable(media)) {
                        mResult.add(media);
                    } else {
                        Log.w(TAG, "onImport: can't edit " + (media == null ? null : media.getMediaPath()));
                        if (!skipFailed) {
                            mFailed = true;
                            return;
                        }
                    }
                }
                if (mResult.isEmpty()) {
                    mFailed = true;
                }
            }

            @Override
            public void onEnd() {
                if (callBack == null) {
                    return;
                }
                if (mFailed) {
                    callBack.onFailed();
                } else {
                    callBack.onResult(mResult);
                }
            }
        });
    }

    private boolean isEditable(MediaObject media) {
        if (media == null || TextUtils.isEmpty(media.getMediaPath())) {
            return false;
        }
        String path = media.getMediaPath();
        if (!path.startsWith("content://") && !new File(path).exists()) {
            return false;
        }
        return media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE || media.getIntrinsicDuration() > 0;
    }
}
