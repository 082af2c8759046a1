/*
 * Blended visual layer that stores its blend type in the low 32 bits of property 3 and, for type 4
 * only, a blend layer index in the high 32 bits. An optional placeholder ImageObject and an
 * optional mix group are attached to native array 2 at slots 1 and 2, and setMainKeyframe animates
 * the placeholder. Both objects are parceled after the base data, each behind a presence byte.
 * release detaches them from native before the base release runs.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.models.BlendParameters;

public class BlendVisualM extends VisualM {
    private ImageObject mainPicture;
    private MGroup mixGroup;

    public static final Creator<BlendVisualM> CREATOR = new Creator<BlendVisualM>() {
        @Override
        public BlendVisualM createFromParcel(Parcel source) {
            BlendVisualM m = new BlendVisualM();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public BlendVisualM[] newArray(int size) {
            return new BlendVisualM[size];
        }
    };

    private BlendVisualM() {
    }

    public BlendVisualM(BlendVisualM source) {
        super(source);
        // Both attached objects are cloned, so the copy does not share them with the source.
        mainPicture = source.mainPicture == null ? null : (ImageObject) source.mainPicture.clone();
        mixGroup = source.mixGroup == null ? null : (MGroup) source.mixGroup.clone();
    }

    public BlendVisualM(String path, int startTime, int duration, int layerId) {
        this(path, startTime, duration, layerId, 2, null);
    }

    public BlendVisualM(String path, int startTime, int duration, int layerId, int blendType) {
        this(path, startTime, duration, layerId, blendType, null);
    }

    public BlendVisualM(String path, int startTime, int duration, int layerId, int blendType, String mixPath) {
        setStartTime(startTime);
        setWidth(duration);
        setHeight(layerId);

        // The type must be set before setBlendLayer, because setBlendLayer writes only when the
        // stored type is 4.
        setBlendType(blendType);
        setBlendLayer(0);
        setSource(path);

        // With no main path, a placeholder picture is created.
        if (path == null) {
            mainPicture = new ImageObject();
            mainPicture.setSource("Main_Picture");
        }

        // Types 4 and 5 need a mix source: mixPath if given, otherwise the main path with blend
        // layer 1, which is stored only for type 4. Any other type needs at least one of the two
        // paths.
        if (blendType == 4 || blendType == 5) {
            if (mixPath != null) {
                setMediaPath(1, 0, mixPath);
            } else {
                if (path == null) {
                    throw new IllegalArgumentException("Mix media path invalid.");
                }
                setMediaPath(1, 0, path);
                setBlendLayer(1);
            }
        } else {
            if (path == null && mixPath == null) {
                throw new IllegalArgumentException("Mix media path invalid.");
            }
        }
    }

    private void setBlendType(int type) {
        // Keeps the high 32 bits (the blend layer) and replaces the low 32 bits with the type.
        long flag = getProperty(3) & 0xFF_FF_FF_FF_0000_0000L;
        flag |= type;
        setProperty(3, flag);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        if (in.readByte() == 1) {
            mainPicture = in.readParcelable(ImageObject.class.getClassLoader());
        }

        if (in.readByte() == 1) {
            mixGroup = in.readParcelable(MGroup.class.getClassLoader());
        }
    }

    public boolean setMainKeyframe(int position, FrameParams keyframe) {
        // Returns false when there is no placeholder picture; otherwise auto layout is switched
        // off before the key frame is added.
        if (mainPicture != null) {
            mainPicture.setAutoLayout(false);
            mainPicture.addKeyframe(position, keyframe);
            return true;
        }

        return false;
    }

    @Override
    public boolean setTimelineRange(int start, int end) {
        // Rejects only when both ends are positive and end comes before start; for example, (500,
        // 200) throws, while (0, 200) and (500, -1) pass.
        if (end > 0 && start > 0 && end - start < 0) {
            throw new IllegalArgumentException("Timeline range invalid!");
        }
        return super.setTimelineRange(start, end);
    }

    @Override
    public boolean setRange(int start, int end) {
        if (getBlendType() == 65536) {
            throw new IllegalArgumentException("Not supported!");
        }

        return super.setRange(start, end);
    }

    public int getBlendType() {
        // The int cast keeps only the low 32 bits, dropping the blend layer.
        return (int) getProperty(3);
    }

    @Override
    public M clone() {
        return new BlendVisualM(this);
    }

    @Override
    public void setStartTime(int value) {
        super.setStartTime(value);
    }

    @Override
    protected int getTypeId() {
        return 6;
    }

    public void setBlendEnabled(boolean enabled) {
        if (enabled) {
            setFlag(1 << 4);
        } else {
            clearFlag(1 << 4);
        }
    }

    @Override
    @Deprecated
    public VisualM applyParameters(BlendParameters v) {
        return this;
    }

    public BlendVisualM(int type, int _time) {
        setSourceData(type, (byte[]) null);
        setBlendType(_time);
        setBlendLayer(0);
    }

    public BlendVisualM(int type, MGroup mixGroup) {
        // The group must exist and must not already have a parent.
        if (mixGroup == null) {
            throw new NullPointerException("Blend mix group  is null");
        }

        if (mixGroup.getParent() != null) {
            throw new IllegalArgumentException("Blend mix group can`t be child group.");
        }

        setStartTime(0);
        setWidth(0.0F);
        setHeight(0.0F);
        setBlendType(type);
        setBlendLayer(0);
        setSource((String) null);

        mainPicture = new ImageObject();
        mainPicture.setSource("Main_Picture");
        this.mixGroup = mixGroup;
        // The group's timeline range is reset to 0, 0, and its SEO children have standalone turned
        // off before the group is attached.
        mixGroup.setTimelineRange(0, 0);

        for (int i = 0; i < mixGroup.getChildCount(); i++) {
            VisualM model = mixGroup.getChild(i);
            if (model instanceof SEO) {
                ((SEO) model).setStandalone(false);
            }
        }

        // mainPicture is always set in this constructor, so slot 1 receives its handle.
        native_setArrayData(2, 1, mainPicture == null ? 0 : mainPicture.m_lNativeHandle);
        native_setArrayData(2, 2, mixGroup == null ? 0 : mixGroup.m_lNativeHandle);
    }

    public void setBlendLayer(int value) {
        if (getBlendType() == 4) {
            // Keeps the type in the low 32 bits; for example, type 4 with layer 1 gives
            // 0x1_0000_0004. Other types leave the property unchanged.
            long flag = getProperty(3) & 0xFFFFFFFFL;
            flag |= ((long) value) << 32;
            setProperty(3, flag);
        }
    }

    public void setColorKey(int value) {
        if (getBlendType() == 8 || getBlendType() == 9) {
            // The color key applies only to types 8 and 9, as a key frame at time 0.
            addKeyframe(0, new FrameParams(value).putParam("colorKey", value));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Order and presence bytes must match readFromParcel: main picture first, then mix group.
        if (mainPicture != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(mainPicture, flags);
        } else {
            dest.writeByte((byte) 0);
        }

        if (mixGroup != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(mixGroup, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    @Override
    public synchronized void release() {
        mainPicture = null;
        mixGroup = null;

        // The native slots are cleared after the Java references and before the base release.
        native_setArrayData(2, 1, 0);
        native_setArrayData(2, 2, 0);

        super.release();
    }
}
