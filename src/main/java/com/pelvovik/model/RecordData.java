package com.pelvovik.model;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

/**
 * One camera take recorded over the video as a picture-in-picture: its file, the timeline position
 * (ms) where it began, where it is shown (fractions of the preview) and its colour key.
 */
public class RecordData {
    private static final String TAG = "RecordData";

    private final String mPath;
    private final int mStart;
    private final RectF mShowRectF;
    private VisualFilterConfig.ChromaKey mChromaKey;

    public RecordData(String path, int start, RectF showRectF) {
        mPath = path;
        mStart = start;
        mShowRectF = showRectF == null ? new RectF(0, 0, 1, 1) : new RectF(showRectF);
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        mChromaKey = chromaKey;
    }

    /**
     * The take as a picture-in-picture placed from its start for its whole length; null when the
     * file can't be read.
     */
    public CollageInfo getCollageInfo() {
        if (TextUtils.isEmpty(mPath)) {
            return null;
        }
        try {
            MediaObject mediaObject = new MediaObject(mPath);
            mediaObject.setShowRectF(new RectF(mShowRectF));
            if (mChromaKey != null) {
                mediaObject.setChromaKey(mChromaKey);
            }
            CollageInfo info = new CollageInfo(mediaObject, null);
            info.setId(Utils.getId());
            float start = Utils.ms2s(mStart);
            info.updateLineTime(start, start + mediaObject.getDuration());
            return info;
        } catch (InvalidArgumentException e) {
            Log.e(TAG, "getCollageInfo: " + e.getMessage());
            return null;
        }
    }
}
