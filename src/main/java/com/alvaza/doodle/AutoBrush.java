/*
 * Defines a mask-generated brush. Its fields feed the generator, outline and glow settings of
 * DoodleObject.AutoBrush, and then the shared BrushDefinition settings are applied. It extends the
 * base parcel layout with a tagged, versioned block and reads parcels both with and without that
 * block.
 */
package com.alvaza.doodle;

import android.os.Parcel;

import com.alvaza.internal.editor.modal.DoodleObject;

public class AutoBrush extends BrushDefinition {
    private static final String VER_TAG = "220812AutoBrush";
    private static final int VER = 1;
    String maskType = "circle";
    float diameter;
    float fade = 0;
    float ratio = 0;
    float randomness = 0;
    float density = 0;

    float outlineSize = 0;
    int outlineColor = 0xFF444444;
    int glowCenterColor = 0;

    /**
     * Not parcelled. createBrush(name, fixedFade) overwrites it, and the new value stays for later
     * createBrush(name) calls.
     */
    private float mFadeScale = 0.9f;


    public AutoBrush() {
        super();
    }

    @Override
    protected DoodleObject.Brush createBrush(String name) {
        DoodleObject.AutoBrush brush = new DoodleObject.AutoBrush();
        // Fade is scaled before use: a fade of 0.5 with the default 0.9 gives 0.45, and with
        // fixedFade 1 (scale 0.998) gives 0.499.
        brush = brush.setGenerator(maskType, diameter, fade * mFadeScale, ratio, randomness, density);
        // config的设置会影响到笔刷的使用；
        if (outlineSize > 0) {
            brush.setOutline(outlineSize, outlineColor);
        }
        if (glowCenterColor != 0) {
            brush.setGlowCenterColor(glowCenterColor);
        }
        // Applied last, so the base angle, scale and spacing settings reach the configured brush.
        config(brush);
        return brush;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The tag and version come right after the base fields and before maskType, matching the
        // order the Parcel constructor reads them.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(glowCenterColor);
        dest.writeFloat(outlineSize);
        dest.writeInt(outlineColor);

        dest.writeString(maskType);
        dest.writeFloat(diameter);
        dest.writeFloat(fade);
        dest.writeFloat(ratio);
        dest.writeFloat(randomness);
        dest.writeFloat(density);
    }

    /**
     * @param name      笔刷名称
     * @param fixedFade 固定羽化值，要找自带的某个笔刷获取羽化值
     */
    protected DoodleObject.Brush createBrush(String name, float fixedFade) {
        // 羽化缩放从 0.9 起，mFadeScale = 0.9 + 0.098 * fixedFade
        mFadeScale = 0.9f + 0.098f * fixedFade;
        return createBrush(name);
    }

    protected AutoBrush(Parcel in) {
        super(in);
        // Saved so the stream can be rewound when the tag is absent.
        int dataPosition = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            int ver = in.readInt();
            if (ver >= 1) {
                glowCenterColor = in.readInt();
                outlineSize = in.readFloat();
                outlineColor = in.readInt();
            }
        } else {
            // Without the tag, the string just read was maskType, so rewinding lets the line below
            // read it again, and glow and outline keep their defaults.
            in.setDataPosition(dataPosition);
        }
        maskType = in.readString();
        diameter = in.readFloat();
        fade = in.readFloat();
        ratio = in.readFloat();
        randomness = in.readFloat();
        density = in.readFloat();
    }

    public static final Creator<AutoBrush> CREATOR = new Creator<AutoBrush>() {
        @Override
        public AutoBrush createFromParcel(Parcel in) {
            return new AutoBrush(in);
        }

        @Override
        public AutoBrush[] newArray(int size) {
            return new AutoBrush[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
