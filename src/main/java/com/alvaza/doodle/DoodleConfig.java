package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doodle brush resource as its config file describes it (read with Gson): the paint settings,
 * whether the brush has no hardness, and the folder its files are in (set after parsing).
 */
public class DoodleConfig implements Parcelable {
    private DoodleParam doodleParam = new DoodleParam();
    private boolean disabledHardness;
    private String rootPath;

    public DoodleConfig() {
    }

    protected DoodleConfig(Parcel in) {
        doodleParam = in.readParcelable(DoodleParam.class.getClassLoader());
        disabledHardness = in.readByte() != 0;
        rootPath = in.readString();
    }

    /** Never null: a config read without paint settings gets the defaults. */
    public DoodleParam getDoodleParam() {
        if (doodleParam == null) {
            doodleParam = new DoodleParam();
        }
        return doodleParam;
    }

    public boolean isDisabledHardness() {
        return disabledHardness;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public DoodleConfig copy() {
        DoodleConfig c = new DoodleConfig();
        c.doodleParam = getDoodleParam().copy();
        c.disabledHardness = disabledHardness;
        c.rootPath = rootPath;
        return c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getDoodleParam(), flags);
        dest.writeByte((byte) (disabledHardness ? 1 : 0));
        dest.writeString(rootPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleConfig> CREATOR = new Creator<DoodleConfig>() {
        @Override
        public DoodleConfig createFromParcel(Parcel in) {
            return new DoodleConfig(in);
        }

        @Override
        public DoodleConfig[] newArray(int size) {
            return new DoodleConfig[size];
        }
    };
}
