package com.dalrivio.publik.net;

import com.dalrivio.publik.model.StyleInfo;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Caption styles of the catalog in memory, and the bundled sample style ("text_sample") kept in
 * the panels' folder.
 */
public class SubUtils {

    private static SubUtils sInstance;
    private final StyleList mStyles = new StyleList();

    public static synchronized SubUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SubUtils();
        }
        return sInstance;
    }

    /**
     * Folder of the bundled sample caption style.
     */
    public String getAssetSampleLocalPath() {
        return new File(PathUtils.getTempPath(), "text_sample").getAbsolutePath();
    }

    /**
     * Binds the style to its local folder and checks it.
     */
    public void initStyle(StyleInfo info, String localPath) {
        info.mlocalpath = localPath;
        CommonStyleUtils.checkStyle(new File(localPath), info);
    }

    public void replaceOAdd(StyleInfo info) {
        mStyles.replaceOAdd(info);
    }

    public void putStyleInfo(StyleInfo info) {
        mStyles.replaceOAdd(info);
    }

    public ArrayList<StyleInfo> getStyleInfos() {
        return mStyles.getAll();
    }

    /**
     * Forgets the styles (the editing screen is closing).
     */
    public void recycle() {
        mStyles.clear();
    }
}
