package com.dalrivio.publik.model;

/**
 * A picture style of a list (background, sticker...): its cover, the picture itself (glide path:
 * url, asset or resource uri), its name, a drawable used instead, and the downloaded file.
 */
public class IStyle {

    private String mCover;
    private String mGlidePath;
    private String mName;
    private int mDrawableId;
    private String mLocalPath;

    public IStyle() {
    }

    /**
     * A built-in style shown from a drawable.
     */
    public IStyle(String glidePath, int drawableId) {
        mCover = glidePath;
        mGlidePath = glidePath;
        mDrawableId = drawableId;
    }

    /**
     * A bundled style: cover uri and picture path.
     */
    public IStyle(String cover, String glidePath) {
        mCover = cover;
        mGlidePath = glidePath;
    }

    /**
     * A catalog style: cover, picture url and name.
     */
    public IStyle(String cover, String glidePath, String name) {
        mCover = cover;
        mGlidePath = glidePath;
        mName = name;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * Same as setCover: the icon shown for the style.
     */
    public void setIcon(String icon) {
        mCover = icon;
    }

    public String getGlidePath() {
        return mGlidePath;
    }

    /**
     * The picture (url) of the style.
     */
    public String getFile() {
        return mGlidePath;
    }

    public void setFile(String file) {
        mGlidePath = file;
    }

    public String getName() {
        return mName;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
