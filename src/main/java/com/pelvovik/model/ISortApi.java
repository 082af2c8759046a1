/*
 * Describes a resource category, either from the network or built in, and can be parceled. getName
 * returns the English name when the app runs in English and one is set. The two icon fields hold
 * either URLs or drawable ids stored as decimal text: the *Id setters write that text and the *Id
 * getters parse it back, giving 0 for anything else. The background colour is kept as text and
 * turned into a colour int on demand, falling back to transparent.
 */
package com.pelvovik.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.utils.AppConfiguration;

/**
 * 资源分类（网络接口的一个分类，或本地的固定分类）。
 * The icon fields hold either URLs or, for the built-in items, drawable ids written as text.
 */
public class ISortApi implements Parcelable {

    private String id;
    private String name;
    private String nameEn;
    private String type;
    private String icon;
    private String iconChecked;
    private String iconUnchecked;
    private String updatetime;
    /**
     * Colour text, only parsed when getBgColorValue is called.
     */
    private String bgColor;

    public ISortApi() {
    }

    /**
     * The icons stay null, so getIconCheckedId and getIconUncheckedId both return 0 for such a
     * category.
     */
    public ISortApi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 图标分类
     *
     * @param iconChecked   选中图标（URL 或 drawable id 的文字）
     * @param iconUnchecked 未选中图标
     */
    public ISortApi(String id, String iconChecked, String iconUnchecked) {
        // The name stays null, so getName returns null unless an English name is set and the app
        // is in English.
        this.id = id;
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 名称；英文界面且有英文名时为英文名
     */
    public String getName() {
        // The context can be null, and then the method falls back to name. An empty or null nameEn
        // also falls back, whatever the language.
        Context context = AppConfiguration.getContext();
        if (!TextUtils.isEmpty(nameEn) && context != null && ChangeLanguageHelper.isEn(context)) {
            return nameEn;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconChecked() {
        return iconChecked;
    }

    public void setIconChecked(String iconChecked) {
        this.iconChecked = iconChecked;
    }

    public String getIconUnchecked() {
        return iconUnchecked;
    }

    public void setIconUnchecked(String iconUnchecked) {
        this.iconUnchecked = iconUnchecked;
    }

    /**
     * 选中图标的 drawable id；不是数字时为 0
     */
    public int getIconCheckedId() {
        // Example: iconChecked "2131230800" gives 2131230800; a URL fails to parse and gives 0.
        return parseInt(iconChecked);
    }

    public int getIconUncheckedId() {
        return parseInt(iconUnchecked);
    }

    /**
     * 内置图标（drawable id）
     */
    public void setIconCheckedId(int resId) {
        // Stored as decimal text so it travels through the string-only parcel; it replaces any URL
        // held before.
        iconChecked = Integer.toString(resId);
    }

    public void setIconUncheckedId(int resId) {
        iconUnchecked = Integer.toString(resId);
    }

    /**
     * Null or empty gives 0. Spaces are trimmed first, so " 42 " gives 42. A sign is accepted
     * ("-5" gives -5). Non-digits, or a value beyond the int range, throw NumberFormatException
     * and give 0.
     */
    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * 背景色文字，例如 "#33FF0000"
     */
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 背景色；没有或无法解析时为透明
     */
    public int getBgColorValue() {
        // Example: "#33FF0000" parses to red with alpha 0x33. Null or empty text, or text that
        // Color.parseColor rejects with IllegalArgumentException, gives Color.TRANSPARENT (0).
        if (TextUtils.isEmpty(bgColor)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(bgColor.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    @Override
    public String toString() {
        // Prints the raw name, not the localised one from getName, and leaves out the icons and
        // colour.
        return "ISortApi{id='" + id + "', name='" + name + "', type='" + type + "'}";
    }

    /**
     * Nine strings in the same order as writeToParcel; both methods must change together.
     */
    protected ISortApi(Parcel in) {
        id = in.readString();
        name = in.readString();
        nameEn = in.readString();
        type = in.readString();
        icon = in.readString();
        iconChecked = in.readString();
        iconUnchecked = in.readString();
        updatetime = in.readString();
        bgColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(type);
        dest.writeString(icon);
        dest.writeString(iconChecked);
        dest.writeString(iconUnchecked);
        dest.writeString(updatetime);
        dest.writeString(bgColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild categories from a Parcel.
     */
    public static final Creator<ISortApi> CREATOR = new Creator<ISortApi>() {
        @Override
        public ISortApi createFromParcel(Parcel in) {
            return new ISortApi(in);
        }

        @Override
        public ISortApi[] newArray(int size) {
            return new ISortApi[size];
        }
    };
}
