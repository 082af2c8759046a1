package com.pelvovik.utils.net;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Caption (bubble) styles known to the editor, kept in memory: the catalog's styles, the ones
 * restored from drafts and templates, and the default style ("text_sample").
 */
public class SubUtils {

    /**
     * Style id of the default bubble; a caption without a style (-1) uses the default too.
     */
    public static final int DEFAULT_ID = -1;
    private static final String DEFAULT_CODE = "text_sample";

    private static SubUtils instance;
    private final ArrayList<StyleInfo> mStyleList = new ArrayList<>();

    public static synchronized SubUtils getInstance() {
        if (instance == null) {
            instance = new SubUtils();
        }
        return instance;
    }

    private SubUtils() {
    }

    /**
     * The default bubble: the style coded "text_sample", or, when the catalog has not brought it,
     * the one in the editor's subtitle folder.
     */
    public synchronized StyleInfo getDefault() {
        for (StyleInfo info : mStyleList) {
            if (DEFAULT_CODE.equals(info.code)) {
                return info;
            }
        }
        StyleInfo info = new StyleInfo(true, false);
        info.code = DEFAULT_CODE;
        info.pid = DEFAULT_ID;
        File dir = new File(PathUtils.getRdSubPath(), DEFAULT_CODE);
        info.mlocalpath = dir.getAbsolutePath();
        info.isdownloaded = true;
        CommonStyleUtils.checkStyle(dir, info);
        if (info.mShowRectF.isEmpty()) {
            // No sample folder: the plain text's area is the one a new text starts with
            // (WordBaseExt.initDefault), so the text has a box to drag and track.
            info.mShowRectF = new RectF(0.4f, 0.45f, 0.6f, 0.55f);
        }
        mStyleList.add(info);
        return info;
    }

    /**
     * The style with this id (pid); the default one for {@link #DEFAULT_ID}.
     */
    public synchronized StyleInfo getStyleInfo(int styleId) {
        for (StyleInfo info : mStyleList) {
            if (info.pid == styleId) {
                return info;
            }
        }
        return styleId == DEFAULT_ID ? getDefault() : null;
    }

    /**
     * The style with this resource id whose files are still there.
     */
    public synchronized StyleInfo getStyleInfo(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return null;
        }
        for (StyleInfo info : mStyleList) {
            if (resourceId.equals(info.resourceId) && FileUtils.isExist(info.mlocalpath)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds the style, replacing the one with the same id.
     */
    public synchronized void putStyleInfo(StyleInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < mStyleList.size(); i++) {
            if (mStyleList.get(i).pid == info.pid) {
                mStyleList.set(i, info);
                return;
            }
        }
        mStyleList.add(info);
    }

    public synchronized ArrayList<StyleInfo> getStyleInfos() {
        return new ArrayList<>(mStyleList);
    }
}
