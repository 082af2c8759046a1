/*
 * Stores the style of one caption segment, given by start and end positions and an opaque tag, on
 * top of the shared fields of BaseCaptionTextStyle. buildLayer turns the style into an
 * EffectConfig2 layer on a LabelObject and keeps that layer, which refreshFontSize and
 * getEffectLayer read later. copy relies on the parcel round trip, so the write order and the read
 * order must stay the same.
 */
package com.alvaza.models.caption;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.EffectConfig2;
import com.alvaza.internal.editor.modal.LabelObject;

import java.io.Serializable;

/**
 * 字幕文字样式，支持分段
 */
public class CaptionTextStyle extends BaseCaptionTextStyle implements Parcelable {

    /**
     * UTF-16 offsets handed to addUtf16Range; end is clamped to the text length when a layer is
     * built, while a start at or beyond that length yields no layer.
     */
    private int start;
    private int end;
    /**
     * Opaque caller object that survives writeToParcel and copy only when it is Parcelable or
     * Serializable; any other tag comes back as null.
     */
    private Object tag;

    /**
     * 构造函数
     *
     * @param start 开始位置
     * @param end   结束位置
     */
    public CaptionTextStyle(int start, int end) {
        this.start = start;
        this.end = end;
    }

    private CaptionTextStyle() {
    }

    protected CaptionTextStyle(Parcel in) {
        // 标签类型标记：-200 Parcelable，-201 Serializable，其余无标签
        int tagType = in.readInt();
        switch (tagType) {
            case -200:
                tag = in.readParcelable(getClass().getClassLoader());
                break;
            case -201:
                tag = (Object) in.readSerializable();
                break;
            default:
                tag = null;
                break;
        }

        // Base fields sit between the tag and start/end, as in writeToParcel; reading them out of
        // order would shift every later value.
        readBaseFromParcel(in);

        start = in.readInt();
        end = in.readInt();
    }

    /**
     * 获取结束位置
     *
     * @return 结束位置
     */
    public int getEnd() {
        return end;
    }

    /**
     * 获取开始位置
     *
     * @return 开始位置
     */
    public int getStart() {
        return start;
    }

    /**
     * 设置标签
     *
     * @param tag 标签对象
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 获取标签
     *
     * @return the tag
     */
    public Object getTag() {
        return tag;
    }


    /**
     * 设置开始位置
     *
     * @param start 开始位置
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * 设置结束位置
     *
     * @param end 结束位置
     */
    public void setEnd(int end) {
        this.end = end;
    }



    @Override
    public String toString() {
        return "CaptionTextStyle{" +
                "hash=" + hashCode() +
                "start=" + start +
                ", end=" + end +
                ", super=" + super.toString() +
                '}';
    }

    /**
     * 最近一次构建的图层
     */
    private transient EffectConfig2 layer;

    /**
     * Returns the layer from the latest successful buildLayer, or null before one; the field is
     * transient and not parceled, so a copy starts with none.
     */
    @Override
    protected EffectConfig2 getEffectLayer() {
        return layer;
    }

    /**
     * Takes the font size back from that layer; returns false and leaves fontSize unchanged when
     * there is no layer or its size is not positive.
     */
    public boolean refreshFontSize() {
        if (null != layer) {
            float r = layer.getFontSize();
            if (r > 0) {
                fontSize = r;
                return true;
            }
        }

        return false;
    }

    /**
     * 构建图层
     *
     * @param labelObject
     * @param size        文字长度上限
     * @param auto        是否按比例设置字号
     * @param begin
     * @return 图层；开始位置不在范围内时返回 null
     */
    EffectConfig2 buildLayer(final LabelObject labelObject, final int size, final boolean auto, final int begin) {
        // With size 8, start 3 and end 10, the range is 3 to 8; a start of 8 or more returns null
        // and keeps the previous layer.
        if (start >= size)
            return null;

        // 起始 和 结束
        layer = labelObject.addUtf16Range(start, Math.min(end, size));

        layer.setShadow(shadowColor, shadowRadius, shadowDistance, shadowAngle).setColor2(argbColor());
        if (auto) {
            // In auto mode fontSize is treated as a percentage, so 50 is passed as 0.5 together
            // with begin.
            layer.setAlphaLevel(fontSize / 100.0f, begin);
        } else {
            layer.setScale(fontSize);
        }
        if (shadowEnabled) {
            // shadowAngle is multiplied by 360 here, so 0.25 is passed as 90.
            layer.setShadow(getShadowColor(), shadowRadius, shadowDistance, shadowAngle * 360.0f);
        } else {
            layer.normalize();
        }

        if (outlineEnabled) {// 描边
            layer.addColor2(getOutlineColor(), outlineWidth);
        } else {
            layer.clear();
        }

        layer.copyFrom(effectConfig);

        return layer;
    }

    /**
     * An alpha of 0.5 gives 127 because the cast truncates 127.5; the alpha byte of textColor is
     * dropped.
     */
    private int argbColor() {
        return Color.argb((int) (alpha * 255.0f), Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }


    /**
     * 复制一份
     *
     * @return
     */
    public CaptionTextStyle copy() {
        // Rewinds the pooled parcel to position 0 before reading it back, then recycles it.
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        CaptionTextStyle captionTextStyle = new CaptionTextStyle(p);
        p.recycle();
        return captionTextStyle;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcelable is tested first, so a tag that is both Parcelable and Serializable is written
        // as Parcelable.
        if (tag instanceof Parcelable) {
            dest.writeInt(-200);
            dest.writeParcelable((Parcelable) tag, flags);
        } else if (tag instanceof Serializable) {
            dest.writeInt(-201);
            dest.writeSerializable((Serializable) tag);
        } else {
            dest.writeInt(-202);
        }

        writeBaseToParcel(dest, flags);

        dest.writeInt(start);
        dest.writeInt(end);
    }

    public static final Creator<CaptionTextStyle> CREATOR = new Creator<CaptionTextStyle>() {
        @Override
        public CaptionTextStyle createFromParcel(Parcel in) {
            return new CaptionTextStyle(in);
        }

        @Override
        public CaptionTextStyle[] newArray(int size) {
            return new CaptionTextStyle[size];
        }
    };



}
