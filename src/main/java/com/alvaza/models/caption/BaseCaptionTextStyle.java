package com.alvaza.models.caption;

import android.graphics.Color;
import android.os.Parcel;

import com.alvaza.internal.editor.modal.EffectConfig2;

/**
 * The look of caption text shared by a whole label ({@link CaptionItem}) and a styled range of it
 * ({@link CaptionTextStyle}): font, color and opacity, bold/italic/underline, shadow (color,
 * radius, distance, angle as a fraction of a full turn, opacity), outline (color, width, opacity;
 * a negative opacity means "not set") and a fancy-text effect config.
 */
public abstract class BaseCaptionTextStyle {
    protected int textColor = Color.WHITE;
    /** 0 = fitted by the engine. */
    protected float fontSize;
    protected String fontFile;
    protected boolean bold, italic, underline;
    protected float alpha = 1f;

    protected boolean shadowEnabled;
    protected int shadowColor = Color.BLACK;
    protected float shadowRadius, shadowDistance, shadowAngle;
    protected float shadowAlpha = 1f;

    protected boolean outlineEnabled;
    protected int outlineColor = Color.BLACK;
    protected float outlineWidth;
    protected float outLineAlpha = -1f;

    /** Scale the size is drawn at (1 = as set). */
    protected float scaleFactor = 1f;
    protected EffectConfig effectConfig;

    /** The layer last built from this style, or null before one is built. */
    protected abstract EffectConfig2 getEffectLayer();

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float size) {
        fontSize = Math.max(0, size);
    }

    public String getFontFile() {
        return fontFile;
    }

    public void setFontFile(String path) {
        fontFile = path;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Text opacity 0..1. */
    public void setAlpha(float alpha) {
        this.alpha = clamp01(alpha);
    }

    public boolean isShadow() {
        return shadowEnabled;
    }

    public void setShadow(boolean enabled) {
        shadowEnabled = enabled;
    }

    /** Turns the shadow on with these settings (angle: fraction of a full turn). */
    public void setShadow(int color, float radius, float distance, float angle) {
        shadowEnabled = true;
        shadowColor = color;
        shadowRadius = radius;
        shadowDistance = distance;
        shadowAngle = angle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDistance() {
        return shadowDistance;
    }

    public float getShadowAngle() {
        return shadowAngle;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = clamp01(alpha);
    }

    public boolean isOutline() {
        return outlineEnabled;
    }

    public void setOutline(boolean enabled) {
        outlineEnabled = enabled;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = Math.max(0, width);
    }

    /** Outline opacity 0..1, or negative when not set (the color's own alpha is used). */
    public float getOutLineAlpha() {
        return outLineAlpha;
    }

    public void setOutLineAlpha(float alpha) {
        outLineAlpha = alpha < 0 ? -1f : clamp01(alpha);
    }

    public EffectConfig getEffectConfig() {
        return effectConfig;
    }

    /** The fancy-text effect (null: plain text). */
    public void setEffectConfig(EffectConfig config) {
        effectConfig = config;
    }

    /** Takes every look setting of other (not its text or place). */
    public void setValue(BaseCaptionTextStyle other) {
        if (other == null) {
            return;
        }
        textColor = other.textColor;
        fontSize = other.fontSize;
        fontFile = other.fontFile;
        bold = other.bold;
        italic = other.italic;
        underline = other.underline;
        alpha = other.alpha;
        shadowEnabled = other.shadowEnabled;
        shadowColor = other.shadowColor;
        shadowRadius = other.shadowRadius;
        shadowDistance = other.shadowDistance;
        shadowAngle = other.shadowAngle;
        shadowAlpha = other.shadowAlpha;
        outlineEnabled = other.outlineEnabled;
        outlineColor = other.outlineColor;
        outlineWidth = other.outlineWidth;
        outLineAlpha = other.outLineAlpha;
        scaleFactor = other.scaleFactor;
        effectConfig = other.effectConfig;
    }

    /**
     * Applies the current settings to the layer already built from this style, so an edit shows
     * on the next redraw without rebuilding the caption. Nothing happens before a layer is built.
     */
    public void refreshEffect() {
        EffectConfig2 layer = getEffectLayer();
        if (layer == null) {
            return;
        }
        layer.setStyle(fontFile, bold, italic, underline);
        layer.setColor2(Color.argb((int) (alpha * 255), Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        if (fontSize > 0) {
            layer.setScale(fontSize);
        }
        if (shadowEnabled) {
            layer.setShadow(buildShadowColor(), shadowRadius, shadowDistance, shadowAngle * 360f);
        } else {
            layer.normalize();
        }
        if (outlineEnabled) {
            layer.addColor2(buildOutlineColor(), outlineWidth);
        } else {
            layer.clear();
        }
    }

    /** The shadow color with the shadow opacity. */
    protected int buildShadowColor() {
        return withAlpha(shadowColor, shadowAlpha);
    }

    /** The outline color with the outline opacity (its own alpha when none is set). */
    protected int buildOutlineColor() {
        return outLineAlpha < 0 ? outlineColor : withAlpha(outlineColor, outLineAlpha);
    }

    protected void writeBaseToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
        dest.writeFloat(fontSize);
        dest.writeString(fontFile);
        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeByte((byte) (italic ? 1 : 0));
        dest.writeByte((byte) (underline ? 1 : 0));
        dest.writeFloat(alpha);
        dest.writeByte((byte) (shadowEnabled ? 1 : 0));
        dest.writeInt(shadowColor);
        dest.writeFloat(shadowRadius);
        dest.writeFloat(shadowDistance);
        dest.writeFloat(shadowAngle);
        dest.writeFloat(shadowAlpha);
        dest.writeByte((byte) (outlineEnabled ? 1 : 0));
        dest.writeInt(outlineColor);
        dest.writeFloat(outlineWidth);
        dest.writeFloat(outLineAlpha);
        dest.writeFloat(scaleFactor);
        dest.writeSerializable(effectConfig);
    }

    /** Reads what writeBaseToParcel wrote, in the same order. */
    protected void readBaseFromParcel(Parcel in) {
        textColor = in.readInt();
        fontSize = in.readFloat();
        fontFile = in.readString();
        bold = in.readByte() == 1;
        italic = in.readByte() == 1;
        underline = in.readByte() == 1;
        alpha = in.readFloat();
        shadowEnabled = in.readByte() == 1;
        shadowColor = in.readInt();
        shadowRadius = in.readFloat();
        shadowDistance = in.readFloat();
        shadowAngle = in.readFloat();
        shadowAlpha = in.readFloat();
        outlineEnabled = in.readByte() == 1;
        outlineColor = in.readInt();
        outlineWidth = in.readFloat();
        outLineAlpha = in.readFloat();
        scaleFactor = in.readFloat();
        effectConfig = (EffectConfig) in.readSerializable();
    }

    private static int withAlpha(int color, float alpha) {
        return Color.argb((int) (clamp01(alpha) * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    private static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    @Override
    public String toString() {
        return "BaseCaptionTextStyle{" +
                "textColor=" + textColor +
                ", fontSize=" + fontSize +
                ", fontFile='" + fontFile + '\'' +
                ", bold=" + bold +
                ", italic=" + italic +
                ", underline=" + underline +
                ", alpha=" + alpha +
                ", shadow=" + shadowEnabled +
                ", outline=" + outlineEnabled +
                '}';
    }
}
