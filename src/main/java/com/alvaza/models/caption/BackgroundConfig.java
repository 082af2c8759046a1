/*
 * Holds the settings for the box drawn behind a label's text and turns them into a
 * LabelObject.Shadow through buildParams for drawing. The setters keep opacity and rounding within
 * 0..1 and the offsets within -1..1; the extra sizes are not limited. copy, the Parcel constructor
 * and writeToParcel each handle all eight fields, so a new field must be added to all three. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package com.alvaza.models.caption;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.LabelObject;

/**
 * The box drawn behind a label's text: its kind (type 0 a box around the whole text, 1 one box
 * per line), color and opacity, corner rounding (0..1), extra size on each axis and offset
 * (fractions of the text size, -1..1).
 */
public class BackgroundConfig implements Parcelable {
    private int type;
    private int color = Color.BLACK;
    private float alpha = 1f;
    private float roundFactor;
    private float additionalSizeX, additionalSizeY;
    private float offSetX, offSetY;

    public BackgroundConfig(int type) {
        this.type = type;
    }

    /** color with its alpha replaced by alpha (0..1). */
    public static int applyAlpha(int color, float alpha) {
        // Clamping first keeps the channel within 0..255: alpha 0.5 gives (int) 127.5 = 127, and
        // alpha 1.4 gives 255. The alpha bits already in color are dropped.
        float a = Math.max(0f, Math.min(1f, alpha));
        return Color.argb((int) (a * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The box as the label draws it: blend kind from type, color with opacity, rounding as the
     * blur level, extra size as its scale and the offset halved into the label's -0.5..0.5 range.
     */
    public LabelObject.Shadow buildParams() {
        // The opacity is folded into the color here, and type goes through unchanged as the blend
        // mode. A stored offset of 0.6 reaches the label as 0.3.
        return new LabelObject.Shadow()
                .setBlendMode(type)
                .setColor(applyAlpha(color, alpha))
                .setBlur(roundFactor)
                .setScale(additionalSizeX, additionalSizeY)
                .setOffset(offSetX / 2, offSetY / 2);
    }

    /**
     * Every field is a primitive, so later edits to the copy never reach this instance.
     */
    public BackgroundConfig copy() {
        BackgroundConfig c = new BackgroundConfig(type);
        c.color = color;
        c.alpha = alpha;
        c.roundFactor = roundFactor;
        c.additionalSizeX = additionalSizeX;
        c.additionalSizeY = additionalSizeY;
        c.offSetX = offSetX;
        c.offSetY = offSetY;
        return c;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Out-of-range input is pinned to the nearest end: 1.5 is stored as 1 and -0.2 as 0.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    public float getRoundFactor() {
        return roundFactor;
    }

    public void setRoundFactor(float roundFactor) {
        this.roundFactor = Math.max(0f, Math.min(1f, roundFactor));
    }

    public float getAdditionalSizeX() {
        return additionalSizeX;
    }

    public void setAdditionalSizeX(float value) {
        // Any value is stored here and passed unchanged to setScale.
        additionalSizeX = value;
    }

    public float getAdditionalSizeY() {
        return additionalSizeY;
    }

    public void setAdditionalSizeY(float value) {
        additionalSizeY = value;
    }

    public float getOffSetX() {
        return offSetX;
    }

    public void setOffSetX(float value) {
        // 1.3 is stored as 1, which buildParams then passes on as 0.5.
        offSetX = Math.max(-1f, Math.min(1f, value));
    }

    public float getOffSetY() {
        return offSetY;
    }

    public void setOffSetY(float value) {
        offSetY = Math.max(-1f, Math.min(1f, value));
    }

    protected BackgroundConfig(Parcel in) {
        // No clamping happens here, so values come back exactly as written.
        type = in.readInt();
        color = in.readInt();
        alpha = in.readFloat();
        roundFactor = in.readFloat();
        additionalSizeX = in.readFloat();
        additionalSizeY = in.readFloat();
        offSetX = in.readFloat();
        offSetY = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(color);
        dest.writeFloat(alpha);
        dest.writeFloat(roundFactor);
        dest.writeFloat(additionalSizeX);
        dest.writeFloat(additionalSizeY);
        dest.writeFloat(offSetX);
        dest.writeFloat(offSetY);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances, and newArray gives typed arrays of them.
     */
    public static final Creator<BackgroundConfig> CREATOR = new Creator<BackgroundConfig>() {
        @Override
        public BackgroundConfig createFromParcel(Parcel in) {
            return new BackgroundConfig(in);
        }

        @Override
        public BackgroundConfig[] newArray(int size) {
            return new BackgroundConfig[size];
        }
    };
}
