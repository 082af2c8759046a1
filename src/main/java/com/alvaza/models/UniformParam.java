/*
 * Holds one named parameter as a list of Frame values or a fixed color, and writes it into a
 * FrameParams through build, optionally paired with a following parameter. It follows the same
 * rules as ScriptParam, without the string value and ktv fields: a color other than
 * Integer.MIN_VALUE wins, two frames form a PointF, and one frame gives a float or a truncated
 * int. Fields carry Gson SerializedName names with one-letter alternates, and the Parcelable form
 * is tagged and versioned.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alvaza.internal.editor.modal.VisualM.FrameParams;

import java.util.ArrayList;

public class UniformParam implements Parcelable {
    private static final String TAG = "UniformParam";
    /**
     * Gson writes the value name and, when reading, also accepts the one-letter alternate, so both
     * JSON spellings load into the same field.
     */
    @SerializedName(alternate = "d", value = "frameArray")
    private ArrayList<Frame> frameArray = new ArrayList<>();
    @SerializedName(alternate = "b", value = "paramName")
    private String paramName;
    @SerializedName(alternate = "a", value = "mark")
    private String mark;
    /**
     * 属性类型
     */
    @SerializedName(alternate = "c", value = "type")
    private String type;
    /**
     * 颜色值
     */
    @SerializedName(alternate = "e", value = "nColor")
    private int nColor = Integer.MIN_VALUE;

    /**
     * mark is the decimal hashCode of the name, or "mark" for a null or empty name.
     */
    public UniformParam(String paramname, String type) {
        this.paramName = paramname;
        this.type = type;
        if (TextUtils.isEmpty(paramname)) {
            mark = "mark";
        } else {
            mark = String.valueOf(paramname.hashCode());
        }
    }

    public UniformParam(String paramName, String type, int color) {
        this(paramName, type);
        this.nColor = color;
    }

    /**
     * Unlike ScriptParam.addFrame, this returns nothing, so calls cannot be chained.
     */
    public void addFrame(Frame pFrame) {
        frameArray.add(pFrame);
    }

    /**
     * Frames 0.4 and 0.6 give PointF(0.4, 0.6), and one frame of 3.7 with type "int" gives 3.
     * Three or more frames use only the first, and an empty list in frame mode sets nothing.
     */
    public void build(FrameParams frameParams) {
        if (nColor == Integer.MIN_VALUE) {
            if (!frameArray.isEmpty()) {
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
            frameParams.setColor(paramName, nColor);
        }
    }

    /**
     * The copy keeps paramName, type and color and recomputes mark. It clones frames through a
     * Parcel and reattaches each tag by reference.
     */
    public UniformParam copy() {
        UniformParam uniformParam = new UniformParam(paramName, type, nColor);
        if (!frameArray.isEmpty()) {
            for (Frame frame : frameArray) {
                Frame copy = frame.copy();
                copy.setTAG(frame.getTAG());
                uniformParam.addFrame(copy);
            }
        }
        return uniformParam;
    }

    public int getColor() {
        return nColor;
    }

    public ArrayList<Frame> getFrameArray() {
        return frameArray;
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

    public void onReset() {
        for (Frame frame : frameArray) {
            frame.onReset();
        }
    }

    /**
     * 独立还原，解析多版本对象
     */
    public void readFromParcel(Parcel source) {
        // Version 2 adds nColor after the version int. A stream whose first string is not VER_TAG
        // is rewound and read from mark, leaving nColor at its current value.
        int start = source.dataPosition();
        String ver = source.readString();
        int var;
        if (VER_TAG.equals(ver)) {
            var = source.readInt();
            if (var >= 2) {
                nColor = source.readInt();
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
        this.nColor = color;
    }

    @Override
    public String toString() {
        return "UniformParam{" +
                " hash='" + hashCode() + '\'' +
                ", mark='" + mark + '\'' +
                ", paramName='" + paramName + '\'' +
                ", type='" + type + '\'' +
                ", frameArray=" + frameArray +
                ", nColor=" + nColor +
                '}';
    }

    private static final int VER = 2;
    private static final String VER_TAG = "231012UniformParam";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match readFromParcel: tag, version, color, then mark, name, type and frames.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(nColor);
        dest.writeString(mark);
        dest.writeString(paramName);
        dest.writeString(type);
        dest.writeTypedList(frameArray);
    }

    /**
     * next contributes a second value only when its frame count matches this shape, two for a
     * point and one for a scalar; otherwise this value is set alone. In color mode a null next
     * passes this color twice.
     */
    public void build(FrameParams frameParams, UniformParam next) {
        if (nColor == Integer.MIN_VALUE) {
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
            frameParams.setColor(paramName, nColor, next != null ? next.nColor : nColor);
        }
    }

    /**
     * defaultValue captures the value given at construction, so onReset can restore it.
     */
    public static class Frame implements Parcelable {
        @SerializedName(alternate = "a", value = "defaultValue")
        private float defaultValue;
        /**
         * mTAG is not part of the parcel form, so copy() sets it again on the clone.
         */
        @SerializedName(alternate = "b", value = "mTAG")
        private Object mTAG;
        public float time;
        public float value;

        public Frame(float time, float value) {
            this.time = time;
            this.value = value;
            this.defaultValue = value;
        }

        /**
         * Clones through a pooled Parcel: write, rewind to 0, read through CREATOR, then recycle.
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
            return mTAG;
        }

        public void onReset() {
            value = defaultValue;
        }

        public void setTAG(Object mTAG) {
            this.mTAG = mTAG;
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
    }

    /**
     * The field initialiser for frameArray runs first, and readFromParcel then replaces that list
     * with the one read from the parcel.
     */
    protected UniformParam(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<UniformParam> CREATOR = new Creator<UniformParam>() {
        @Override
        public UniformParam createFromParcel(Parcel in) {
            return new UniformParam(in);
        }

        @Override
        public UniformParam[] newArray(int size) {
            return new UniformParam[size];
        }
    };
}
