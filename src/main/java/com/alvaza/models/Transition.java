/*
 * Describes one transition: a TransitionType, an optional gray alpha image path, a title, a
 * duration, a filter id, reverse and error flags, an arbitrary tag, and a map of typed parameters
 * filled through the put overloads. Most setters return this, so a transition can be configured in
 * one chain. copy and the Parcel round trip each carry only part of this state. The parcel form
 * starts with a version tag and encodes the tag object according to whether it is Parcelable or
 * Serializable.
 */
package com.alvaza.models;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 转场模型 {@link TransitionType}.
 */
public final class Transition implements Parcelable {
    private final String VER_TAG = "190220Transition";
    private final int VER = 1;
    /**
     * These markers are written before the tag object so the reader knows whether a Parcelable, a
     * Serializable, or nothing follows.
     */
    private final static int TAG_PARCEL = -200;
    private final static int TAG_SERIALIZABLE = -201;
    private final static int TAG_OTHER = -202;

    /**
     * 获取转场特效
     *
     * @return int 特效滤镜id
     */
    public int getFilterId() {
        return nFilterId;
    }

    /**
     * 设置特效身份标识
     *
     * @param nFilterId int
     */
    public void setFilterId(int nFilterId) {
        this.nFilterId = nFilterId;
    }

    /**
     * 获取对应的特效标题
     *
     * @return 特效标题
     */
    public String getTitle() {
        return mTitle;
    }

    public Transition setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    /**
     * 获取转场类型
     * <p>
     * mType有可能为空，调用处请检测是否为null.
     *
     * @return TransitionType.
     */
    public TransitionType getType() {
        return mType;
    }

    public Transition setType(TransitionType mType) {
        this.mType = mType;
        return this;
    }

    /**
     * 获取灰度图的本地路径
     *
     * @return 灰度图路径
     */
    public String getGrayAlphaPath() {
        return mGrayAlphaPath;
    }

    public Transition setGrayAlphaPath(String alphaPath) {
        mGrayAlphaPath = alphaPath;
        return this;
    }


    /**
     * 检测本转场是否有异常
     *
     * @return true 异常
     */
    public boolean isIsError() {
        return mIsError;
    }

    /**
     * 设置是否为异常
     *
     * @param isError true 为异常转场
     */
    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }

    public Transition setDuration(float duration) {
        mDuration = duration;
        return this;
    }

    /**
     * 获取标准转场时长
     *
     * @return mDuration 转场时长
     */
    public float getDuration() {
        return mDuration;
    }

    @Override
    public String toString() {
        return "Transition{" +
                "mTitle='" + mTitle + '\'' +
                ", mType=" + mType +
                ", mGrayAlphaPath='" + mGrayAlphaPath + '\'' +
                ", mDuration=" + mDuration +
                ", nFilterId=" + nFilterId +
                ", mTag=" + mTag +
                ", param=" + param +
                '}';
    }

    public static final int Unknown = -1;

    private TransitionType mType;
    private String mTitle;
    private String mGrayAlphaPath;
    private float mDuration = 1.0f;
    /**
     * Stays Unknown (-1) unless it is set directly or passed to the int constructor.
     */
    private int nFilterId = Unknown;
    private boolean mIsError = false;
    private boolean mReverse = false;
    private Object mTag;

    /**
     * The copy shares mTag by reference. It starts with an empty parameter map and a false error
     * flag, since neither param nor mIsError is transferred.
     */
    public Transition copy() {
        Transition transition = new Transition(mType);
        transition.setTitle(mTitle);
        transition.setGrayAlphaPath(mGrayAlphaPath);
        transition.setFilterId(nFilterId);
        transition.setDuration(mDuration);
        transition.setTag(mTag);
        transition.setType(mType);
        transition.setReverse(isReverse());
        return transition;
    }

    /**
     * 设置自己的TAG关联。在{@link #copy()}下只复制引用，请慎重使用。
     *
     * @param tag 自己的TAG关联
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public Transition setReverse(boolean reverse) {
        mReverse = reverse;
        return this;
    }

    /**
     * 是否先前已反转
     */
    public boolean isReverse() {
        return mReverse;
    }

    /**
     * 实际所有转场参数。<br/>
     */
    private HashMap<String, Object> param = new HashMap<>();


    /**
     * Each put boxes its value into the shared map, and a repeated key replaces the earlier value
     * whatever its type.
     */
    public Transition put(String key, float value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, PointF value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, int value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, Rect value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, RectF value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, Point value) {
        param.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so changes made by callers show up in this transition.
     */
    public final HashMap<String, Object> getParameter() {
        return param;
    }

    /**
     * A null or empty key is ignored.
     */
    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            param.remove(key);
        }
    }

    /**
     * Selects TRANSITION_CUSTOM_FILTER_ID, so this constructor never leaves the type null.
     */
    public Transition(int filterId) {
        nFilterId = filterId;
        mType = TransitionType.TRANSITION_CUSTOM_FILTER_ID;
    }

    public Transition(TransitionType type, String alphaGrayPath) {
        this.mType = type;
        mGrayAlphaPath = alphaGrayPath;
    }

    public Transition(TransitionType mType) {
        this.mType = mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable is tested before Serializable, so a tag that implements both is written as
     * Parcelable, and any other tag, including null, is dropped. The type is written as its
     * ordinal, or -1 when it is null. The reverse flag, the error flag and the parameters are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(nFilterId);
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            Parcelable parcelable = (Parcelable) mTag;
            dest.writeParcelable(parcelable, i);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            Serializable serializable = (Serializable) mTag;
            dest.writeSerializable(serializable);
        } else {
            dest.writeInt(TAG_OTHER);
        }
        dest.writeString(mTitle);
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mGrayAlphaPath);
        dest.writeFloat(mDuration);
    }

    private Transition() {
    }

    /**
     * After a matching VER_TAG the version int is read but not checked, and var is then reused for
     * the tag marker. Without the tag, the position is rewound and reading starts at the title.
     * The type is looked up by ordinal, so ordinal 2 maps to whichever constant is third, and
     * reordering TransitionType changes what stored parcels decode to.
     */
    protected Transition(Parcel in) {
        int start = in.dataPosition();
        String ver = in.readString();
        int var;
        if (VER_TAG.equals(ver)) {
            var = in.readInt();
            nFilterId = in.readInt();
            var = in.readInt();
            if (var == TAG_PARCEL) {
                mTag = in.readParcelable(Transition.class.getClassLoader());
            } else if (var == TAG_SERIALIZABLE) {
                mTag = in.readSerializable();
            } else {
                mTag = null;
            }
        } else {
            in.setDataPosition(start);
        }
        mTitle = in.readString();
        var = in.readInt();
        mType = var == -1 ? null : TransitionType.values()[var];
        mGrayAlphaPath = in.readString();
        mDuration = in.readFloat();
    }

    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel in) {
            return new Transition(in);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };
}
