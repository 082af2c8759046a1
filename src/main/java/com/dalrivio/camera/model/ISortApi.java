package com.dalrivio.camera.model;

/**
 * A category of the recorder's catalog (filters, effects, templates, sounds, particles): the
 * common category, plus local categories ("none", favourites) whose icons are drawables.
 */
public class ISortApi extends com.dalrivio.bean.ISortApi {

    private int mIconCheckedId;
    private int mIconUncheckedId;

    public ISortApi() {
    }

    public ISortApi(String id, String name) {
        super(id, name);
    }

    /**
     * A local category with its two icons (urls, or drawable ids as text).
     */
    public ISortApi(String id, String iconChecked, String iconUnchecked) {
        setId(id);
        setIconChecked(iconChecked);
        setIconUnchecked(iconUnchecked);
    }

    public int getIconCheckedId() {
        return mIconCheckedId;
    }

    public void setIconCheckedId(int iconCheckedId) {
        mIconCheckedId = iconCheckedId;
    }

    public int getIconUncheckedId() {
        return mIconUncheckedId;
    }

    public void setIconUncheckedId(int iconUncheckedId) {
        mIconUncheckedId = iconUncheckedId;
    }
}
