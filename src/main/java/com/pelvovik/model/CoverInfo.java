/*
 * Holds a fixed image path and name, plus an id and a chosen flag that can change after
 * construction; the chosen flag starts false.
 */
package com.pelvovik.model;

/**
 * 带图片与名称的选项（混合模式、角色等）：图片路径、名称、关联 id 与是否选中
 */
public class CoverInfo {

    private final String mPath;
    private final String mName;
    /**
     * Stays 0, the main track, until setId is called.
     */
    private int mId = 0;
    private boolean mChoose = false;

    public CoverInfo(String path, String name) {
        mPath = path;
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    /**
     * 关联的画中画 id，0 为主轨
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public boolean isChoose() {
        return mChoose;
    }
}
