/*
 * Holds one named script parameter as a list of Frame values, a fixed color, or a string value,
 * and pushes it into a FrameParams through build. A color other than Integer.MIN_VALUE takes
 * priority. Otherwise two frames form a PointF, and one frame gives a float or, for type "int", a
 * truncated int. copy and Frame.copy produce independent frame lists that still share frame tags,
 * and onReset rolls each frame back to its default. The Parcelable form is tagged and versioned,
 * and its reader also accepts a stream that starts directly with the mark string.
 */
package com.alvaza.models;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.internal.editor.modal.VisualM.FrameParams;

import java.util.ArrayList;

public class ScriptParam implements Parcelable {
    /**
     * Frames are kept in insertion order; build reads only index 0, plus index 1 when the list has
     * exactly two elements.
     */
    private ArrayList<Frame> frameArray = new ArrayList<>();
    private String paramName;

    /**
     * mark is the decimal hashCode of the name, or the literal "mark" when the name is null or
     * empty, so two names with equal hash codes get the same mark.
     */
    public ScriptParam(String paramname, String type) {
        this.paramName = paramname;
        this.type = type;
        if (TextUtils.isEmpty(paramname)) {
            mark = "mark";
        } else {
            mark = String.valueOf(paramname.hashCode());
        }
    }

    /**
     * Passing Integer.MIN_VALUE as color leaves the parameter in frame or string mode.
     */
    public ScriptParam(String paramName, String type, int color) {
        this(paramName, type);
        this.color = color;
    }

    /**
     * Returns this so frames can be chained; addFrame(a).addFrame(b) gives the two-frame shape
     * that build turns into a point.
     */
    public ScriptParam addFrame(Frame pFrame) {
        frameArray.add(pFrame);
        return this;
    }

    /**
     * Two frames with values 0.25 and 0.75 become PointF(0.25, 0.75), and a single frame of 2.9
     * with type "int" is cast to 2. Three or more frames use only the first. A "string" type sends
     * value and ignores frames, while an empty frame list with any other type sets nothing.
     */
    public void build(FrameParams frameParams) {
        Log.e("ScriptParam", "build: " + paramName + " ," + frameArray);
        if (color == Integer.MIN_VALUE) {
            if ("string".equals(type)) {
                Log.e("ScriptParam", "build: " + type + " >" + paramName + " >" + value + " " + frameArray);
                frameParams.setValue(paramName, value);
            } else if (!frameArray.isEmpty()) {
                if (frameArray.size() == 2) {
                    frameParams.setValue(paramName, new PointF(frameArray.get(0).value,
                            frameArray.get(1).value));
                } else {
                    if ("int".equals(type)) {
                        frameParams.setValue(paramName, (int) frameArray.get(0).value);
                    } else {
                        frameParams.setValue(paramName, frameArray.get(0).value);
                    }
                }
            }
        } else {
            frameParams.setColor(paramName, color);
        }

    }

    /**
     * The copy's mark is recomputed from paramName by the constructor rather than copied. Frames
     * are cloned through a Parcel, and their tags are reattached by reference because Frame does
     * not write them to the parcel.
     */
    public ScriptParam copy() {
        ScriptParam scriptParam = new ScriptParam(paramName, type, color);
        scriptParam.value = value;
        scriptParam.ktvColor = ktvColor;
        scriptParam.ktvOutlineColor = ktvOutlineColor;
        scriptParam.ktvShadowColor = ktvShadowColor;
        scriptParam.kok = kok;
        if (!frameArray.isEmpty()) {
            for (Frame frame : frameArray) {
                Frame copy = frame.copy();
                copy.setTAG(frame.getTAG());
                scriptParam.addFrame(copy);
            }
        }
        return scriptParam;
    }

    public int getColor() {
        return color;
    }

    public ArrayList<Frame> getFrameArray() {
        return frameArray;
    }

    public int getKtvColor() {
        return ktvColor;
    }

    public int getKtvOutlineColor() {
        return ktvOutlineColor;
    }

    public int getKtvShadowColor() {
        return ktvShadowColor;
    }

    public String getMark() {
        return mark;
    }

    public String getParamName() {
        return paramName;
    }

    public String getType() {
        return type;
    }

    public boolean isKok() {
        return kok;
    }

    /**
     * Restores each frame's value to the defaultValue it held when it was created or unparcelled.
     */
    public void onReset() {
        if (frameArray.size() > 0) {
            for (Frame frame : frameArray) {
                frame.onReset();
            }
        }
    }

    /**
     * Version blocks are read newest first, matching the write order: version 4 adds the ktv
     * colors and kok, 3 adds value, and 2 adds color. If the leading string is not VER_TAG, the
     * position is rewound so that string is read again as mark, and the versioned fields keep
     * their current values.
     */
    public void readFromParcel(Parcel source) {
        int start = source.dataPosition();
        String ver = source.readString();
        int var;
        if (VER_TAG.equals(ver)) {
            var = source.readInt();
            if (var >= 4) {
                ktvColor = source.readInt();
                ktvOutlineColor = source.readInt();
                ktvShadowColor = source.readInt();
                kok = source.readByte() != 0;
            }
            if (var >= 3) {
                value = source.readString();
            }
            if (var >= 2) {
                color = source.readInt();
            }
        } else {
            source.setDataPosition(start);
        }
        mark = source.readString();
        paramName = source.readString();
        type = source.readString();
        frameArray = source.createTypedArrayList(Frame.CREATOR);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setKok(boolean kok) {
        this.kok = kok;
    }

    public void setKtvColor(int ktvColor) {
        this.ktvColor = ktvColor;
    }

    public void setKtvOutlineColor(int ktvOutlineColor) {
        this.ktvOutlineColor = ktvOutlineColor;
    }

    public void setKtvShadowColor(int ktvShadowColor) {
        this.ktvShadowColor = ktvShadowColor;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ScriptParam{" +
                "mark='" + mark + '\'' +
                ", paramName='" + paramName + '\'' +
                ", type='" + type + '\'' +
                ", frameArray=" + frameArray +
                ", mValue='" + value + '\'' +
                ", nColor=" + color +
                '}';
    }

    /**
     * readFromParcel reads these fields in this same order, gated by VER, so any reordering here
     * breaks decoding of stored parcels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(ktvColor);
        dest.writeInt(ktvOutlineColor);
        dest.writeInt(ktvShadowColor);
        dest.writeByte((byte) (kok ? 1 : 0));
        dest.writeString(value);
        dest.writeInt(color);
        dest.writeString(mark);
        dest.writeString(paramName);
        dest.writeString(type);
        dest.writeTypedList(frameArray);
    }

    /**
     * Works like build(FrameParams), but pairs this parameter's value with the matching value of
     * next when next has the same frame shape: two frames for a point, one for a scalar. Otherwise
     * only this value is set. The string value is not used on this path, and in color mode a null
     * next repeats this color.
     */
    public void build(FrameParams frameParams, ScriptParam next) {
        if (color == Integer.MIN_VALUE) {
            if (!frameArray.isEmpty()) {
                if (frameArray.size() == 2) { //point
                    if (next != null && next.frameArray.size() == 2) {
                        frameParams.setValue(paramName, new PointF(frameArray.get(0).value,
                                        frameArray.get(1).value),
                                new PointF(next.frameArray.get(0).value,
                                        next.frameArray.get(1).value));
                    } else {
                        frameParams.setValue(paramName, new PointF(frameArray.get(0).value,
                                frameArray.get(1).value));
                    }
                } else {
                    if ("int".equals(type)) {
                        if (next != null && next.frameArray.size() == 1) {
                            frameParams.setValue(paramName, (int) frameArray.get(0).value,
                                    (int) next.frameArray.get(0).value);
                        } else {
                            frameParams.setValue(paramName, (int) frameArray.get(0).value);
                        }
                    } else {
                        if (next != null && next.frameArray.size() == 1) {
                            frameParams.setValue(paramName, frameArray.get(0).value,
                                    next.frameArray.get(0).value);
                        } else {
                            frameParams.setValue(paramName, frameArray.get(0).value);
                        }
                    }
                }
            }

        } else {
            frameParams.setColor(paramName, color, next != null ? next.color : color);
        }
    }

    /**
     * A single time/value entry whose defaultValue records the value at construction, so onReset
     * can restore it after edits.
     */
    public static class Frame implements Parcelable {
        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
        public float time;
        public float value;
        private float defaultValue;
        /**
         * Not written to the parcel, so it is lost in a parcel round trip unless it is set again,
         * as copy() does.
         */
        private Object tag;

        public Frame(float time, float value) {
            this.time = time;
            this.value = value;
            this.defaultValue = value;
        }

        /**
         * Round-trips through a pooled Parcel to clone time, value and defaultValue. The position
         * must be reset to 0 before reading, and the parcel is recycled once the clone exists.
         */
        public Frame copy() {
            Parcel obtain = Parcel.obtain();
            writeToParcel(obtain, 0);
            obtain.setDataPosition(0);
            Frame createFromParcel = CREATOR.createFromParcel(obtain);
            obtain.recycle();
            return createFromParcel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public float getDefaultValue() {
            return defaultValue;
        }

        public Object getTAG() {
            return tag;
        }

        public void onReset() {
            value = defaultValue;
        }

        public void setTAG(Object tAG) {
            tag = tAG;
        }

        @Override
        public String toString() {
            return "Frame{" +
                    "time=" + time +
                    ", value=" + value +
                    ", defaultValue=" + defaultValue +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(time);
            dest.writeFloat(value);
            dest.writeFloat(defaultValue);
        }

        protected Frame(Parcel in) {
            time = in.readFloat();
            value = in.readFloat();
            defaultValue = in.readFloat();
        }
    }

    private String mark;
    private String type;
    private String value;
    private boolean kok = false;
    /**
     * Defaults to blue, while the other ktv colors default to 0.
     */
    private int ktvColor = Color.BLUE;
    private int ktvOutlineColor;
    private int ktvShadowColor;
    private static final int VER = 4;
    private static final String VER_TAG = "240726ScriptParam";
    /**
     * Integer.MIN_VALUE means no color, and it selects the frame or string branches in build.
     */
    private int color = Integer.MIN_VALUE;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScriptParam> CREATOR = new Creator<ScriptParam>() {
        @Override
        public ScriptParam createFromParcel(Parcel in) {
            return new ScriptParam(in);
        }

        @Override
        public ScriptParam[] newArray(int size) {
            return new ScriptParam[size];
        }
    };

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    protected ScriptParam(Parcel in) {
        readFromParcel(in);
    }
}
