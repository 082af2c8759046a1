/*
 * Describes a glow effect by a mode and an optional color, and turns it into VisualM.FrameParams
 * for rendering. buildVisualConfig gets a filter id from GlowFilterRegistry for the two known
 * modes and passes the color only when useSetColor is set. Every other mode gives filter id 0. The
 * three fields go through a parcel in a fixed order, and copy uses that order to build a separate
 * instance.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;

import effect.loader.GlowFilterRegistry;

/**
 * 发光配置
 *
 */
public class GlowConfig implements Parcelable {
    /**
     * 模式 1
     */
    public static final int MODE_1 = 0;

    /**
     * 模式 2
     */
    public static final int MODE_2 = 1;

    private int mode;
    private int color;
    /**
     * Public, and also settable through setUseSetColor; it starts as false, and color stays 0
     * until setColor is called.
     */
    public boolean useSetColor = false;


    public GlowConfig(int mode) {
        this.mode = mode;
    }

    /**
     * For mode 0 or 1, useSetColor is sent as 1.0 or 0.0, and lightColor is added only when
     * useSetColor is true, so a color set while it is false is never passed on. A mode such as 5
     * gets filter id 0 and no other parameters.
     */
    VisualM.FrameParams buildVisualConfig() {
        VisualM.FrameParams p = new VisualM.FrameParams();

        if (MODE_1 == mode || MODE_2 == mode) {
            p.filterId = GlowFilterRegistry.getGlowId(mode);
            p.setFloat("useSetColor", useSetColor ? 1.0f : 0.0f);
            if (useSetColor) {
                p.setColor("lightColor", color);
            }
        } else {
            p.filterId = 0;
        }

        return p;
    }


    /**
     * 复制发光配置
     */
    public GlowConfig copy() {
        // Rewinds the pooled parcel to position 0 so the constructor reads from the start, then
        // recycles it.
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        GlowConfig glowConfig = new GlowConfig(p);
        p.recycle();
        return glowConfig;
    }

    public int getColor() {
        return color;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 配置 发光 颜色
     *
     * @param c int
     */
    public void setColor(int c) {
        this.color = c;
    }

    /**
     * 配置 发光 模式
     *
     * @param mode int 模式 {@link #MODE_1} {@link #MODE_2}
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUseSetColor(boolean useSetColor) {
        this.useSetColor = useSetColor;
    }


    @Override
    public String toString() {
        return "GlowConfig{" +
                "mode=" + mode +
                ", color=" + color +
                ", useSetColor=" + useSetColor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(color);
        dest.writeByte((byte) (useSetColor ? 1 : 0));
    }

    /**
     * Reads mode, color and the flag byte in write order; any nonzero byte counts as true.
     */
    protected GlowConfig(Parcel in) {
        mode = in.readInt();
        color = in.readInt();
        useSetColor = in.readByte() != 0;
    }

    public static final Creator<GlowConfig> CREATOR = new Creator<GlowConfig>() {
        @Override
        public GlowConfig createFromParcel(Parcel in) {
            return new GlowConfig(in);
        }

        @Override
        public GlowConfig[] newArray(int size) {
            return new GlowConfig[size];
        }
    };

}
