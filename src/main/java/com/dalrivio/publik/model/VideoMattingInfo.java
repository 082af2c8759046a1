package com.dalrivio.publik.model;

/**
 * A keying / matting effect of the catalog: its icon (or drawable), the effect package url and
 * its downloaded file, and the engine's id once registered (0 before).
 */
public class VideoMattingInfo {

    private String mIcon;
    private String mFile;
    private String mLocalPath;
    private int mDrawableId;
    private int mCoreId;

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    /**
     * Same as getIcon: what the list shows.
     */
    public String getGlidePath() {
        return mIcon;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String file) {
        mFile = file;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }

    public int getCoreId() {
        return mCoreId;
    }

    public void setCoreId(int coreId) {
        mCoreId = coreId;
    }
}
