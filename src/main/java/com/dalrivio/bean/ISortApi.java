/*
 * Plain holder for one catalog category: every field is a string set and read through its own
 * accessor, with no checks on the values. The only derived value is getBgColorValue, which turns
 * the stored colour text into a colour int, and toString shows only id, name and type.
 */
package com.dalrivio.bean;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * A category of the resource catalog (music, sound effects, filters, templates...): id, names,
 * type, icons (checked / unchecked), app key, update time and background colour, as the catalog
 * answers them (see com.dalrivio.helper.JsonHelper.onParseSortList).
 */
public class ISortApi {

    /**
     * All fields stay null with the no-argument constructor, and every setter accepts null.
     */
    private String mId;
    private String mName;
    private String mNameEn;
    private String mType;
    private String mAppkey;
    private String mIcon;
    private String mIconChecked;
    private String mIconUnchecked;
    private String mUpdatetime;
    private String mBgColor;

    public ISortApi() {
    }

    /**
     * Sets only id and name; every other field stays null until its setter is called.
     */
    public ISortApi(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getAppkey() {
        return mAppkey;
    }

    public void setAppkey(String appkey) {
        mAppkey = appkey;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getIconChecked() {
        return mIconChecked;
    }

    public void setIconChecked(String iconChecked) {
        mIconChecked = iconChecked;
    }

    public String getIconUnchecked() {
        return mIconUnchecked;
    }

    public void setIconUnchecked(String iconUnchecked) {
        mIconUnchecked = iconUnchecked;
    }

    public String getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(String updatetime) {
        mUpdatetime = updatetime;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public void setBgColor(String bgColor) {
        mBgColor = bgColor;
    }

    /**
     * The background colour ("#rrggbb" or "rrggbb") as a colour int; 0 when there is none.
     */
    public int getBgColorValue() {
        // Null and "" both give 0, the fully transparent colour int.
        if (TextUtils.isEmpty(mBgColor)) {
            return 0;
        }
        try {
            // A missing "#" is added first, so "ff8800" and "#ff8800" both give 0xFFFF8800, an
            // opaque colour.
            return Color.parseColor(mBgColor.startsWith("#") ? mBgColor : "#" + mBgColor);
        } catch (IllegalArgumentException e) {
            // Text that Color.parseColor rejects, such as "zz1100", gives 0 instead of an
            // exception reaching the caller.
            return 0;
        }
    }

    @Override
    public String toString() {
        // Only id, name and type are printed; icons, app key, time and colour are left out.
        return "ISortApi{id='" + mId + "', name='" + mName + "', type='" + mType + "'}";
    }
}
