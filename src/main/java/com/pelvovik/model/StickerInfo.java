/*
 * Holds one sticker's edit state: timeline in ms, style and resource ids, placement in the preview
 * container, rotation, flip, alpha, tracking key frames, animations and volume points. It keeps
 * the engine CaptionLiteObjects in mList in step with that state. The timeline, flip, alpha,
 * key-frame and fade setters push the new value into every object already built, and only store
 * the field while mList is null. mList is never parcelled, so copy() serialises everything else
 * through a Parcel and then copies the engine objects separately. removeListLiteObject deletes the
 * objects from the VirtualVideo and sets mList to null, so later edits only touch fields until
 * setList is called again.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.fragment.track.TrackingProcessing;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸：样式（styleId + resourceId）、时间线 [start, end]（毫秒）、在预览容器中的位置
 * （rectOriginal，像素，容器大小为 parent）与角度。引擎里由 StickerExportHandler 生成的一组
 * CaptionLiteObject 显示（list 为 null 表示尚未生成）。
 * stickerType 1 为遮挡（抠图）贴纸，跟随人脸。
 * Parcel 顺序见 writeToParcel；读写须一致。
 */
public class StickerInfo extends ZOrderOnTop implements IPip, ITracker, Parcelable {

    /**
     * A new instance takes a fresh id. The Parcel constructor overwrites it with the stored id, so
     * a copy() keeps the same id as its source.
     */
    private int mId = Utils.getId();
    private int mStart;
    private int mEnd;
    private int mStyleId;
    private String mCategory;
    private String mIcon;
    private String mResourceId;
    private String mShelterId;
    private int mStickerType;
    private int mThemeId;
    /**
     * -1 until a level is assigned.
     */
    private int mLevel = -1;
    private RectF mRectOriginal = new RectF();
    private float mRotateAngle;
    private float mDisf = 1f;
    /**
     * May stay null. writeFloatArray and createFloatArray carry a null array through the Parcel as
     * null.
     */
    private float[] mCenterxy;
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    private float mAlpha = 1f;
    private float mParentWidth;
    private float mParentHeight;
    private float mPreviewAsp;
    private String mFaceKey;
    private String mFaceBitmapPath;
    private boolean mEnableTracking;
    private RectF mTrackRectF;
    private boolean mTemplate;
    private String mIdentifierScene;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;
    private List<AnimationObject> mAnimationList;
    private List<Music.MixFactorPoint> mPoints;
    /**
     * 音量（视频贴纸带声音时），0..100
     */
    private int mMixFactor = 100;

    /**
     * Excluded from Java serialisation and left out of writeToParcel. copy() is the only path that
     * duplicates it.
     */
    private transient ArrayList<CaptionLiteObject> mList;

    public StickerInfo() {
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public int getTimeLineFrom() {
        return mStart;
    }

    public int getTimeLineTo() {
        return mEnd;
    }

    public int getDuration() {
        // Negative when end is before start. animInfoAll treats a negative duration as 0.
        return mEnd - mStart;
    }

    /**
     * 时间线（毫秒），同时更新已生成的引擎对象
     */
    public void setTimelineRange(long start, long end) {
        // The long values are narrowed to int, so millisecond times must fit in an int.
        mStart = (int) start;
        mEnd = (int) end;
        // Also reapplies the fades, because the duration may have changed.
        updateTimeLine();
    }

    /**
     * 整体平移时间线（毫秒）
     */
    public void offTimeLine(int offset) {
        // Example: 1000..3000 with offset -500 becomes 500..2500. Nothing clamps the result at 0.
        setTimelineRange(mStart + offset, mEnd + offset);
    }

    public void offset(int offset) {
        offTimeLine(offset);
    }

    /**
     * 把当前时间线写入已生成的引擎对象
     */
    public void updateTimeLine() {
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                // The engine range is converted with Utils.ms2s from the millisecond fields.
                object.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
            }
        }
        // Fade lengths are capped by the duration, so they are recomputed after every timeline
        // change.
        animInfoAll();
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setCategory(String category, String icon) {
        mCategory = category;
        mIcon = icon;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getShelterId() {
        return mShelterId;
    }

    public void setShelterId(String shelterId) {
        mShelterId = shelterId;
    }

    public int getStickerType() {
        return mStickerType;
    }

    public void setStickerType(int stickerType) {
        mStickerType = stickerType;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public RectF getRectOriginal() {
        // Returns the stored rect itself. Changing it moves the sticker without any setter being
        // called.
        return mRectOriginal;
    }

    public void setRectOriginal(RectF rectOriginal) {
        // Stores a copy, so later changes to the caller's rect do not move the sticker. Null
        // becomes an empty rect.
        mRectOriginal = rectOriginal == null ? new RectF() : new RectF(rectOriginal);
    }

    /**
     * 默认显示区域（容器像素）
     */
    public RectF getDefaultShowRectF() {
        return new RectF(mRectOriginal);
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public float getDisf() {
        return mDisf;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    public float[] getCenterxy() {
        return mCenterxy;
    }

    public void setCenterxy(float[] centerxy) {
        // The array is kept as given, not copied.
        mCenterxy = centerxy;
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public void setFlipType(FlipType flipType) {
        // Mapping null to NONE keeps mFlipType non-null, so the -1 branch in writeToParcel is not
        // reached through this setter.
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setFlipType(mFlipType);
            }
        }
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        // Not range-checked here. The value is passed unchanged to each engine object.
        mAlpha = alpha;
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setAlpha(alpha);
            }
        }
    }

    public float getParentWidth() {
        return mParentWidth;
    }

    public float getParentHeight() {
        return mParentHeight;
    }

    public void setParent(float width, float height) {
        mParentWidth = width;
        mParentHeight = height;
    }

    public float getPreviewAsp() {
        return mPreviewAsp;
    }

    public void setPreviewAsp(float previewAsp) {
        mPreviewAsp = previewAsp;
    }

    public String getFaceKey() {
        return mFaceKey;
    }

    public void setFaceKey(String faceKey) {
        mFaceKey = faceKey;
    }

    public String getFaceBitmapPath() {
        return mFaceBitmapPath;
    }

    public void setFaceBitmapPath(String faceBitmapPath) {
        mFaceBitmapPath = faceBitmapPath;
    }

    public boolean isEnableTracking() {
        return mEnableTracking;
    }

    public void setEnableTracking(boolean enableTracking) {
        mEnableTracking = enableTracking;
    }

    @Override
    public RectF getTrackRectF() {
        return mTrackRectF;
    }

    @Override
    public void setTrackRectF(RectF trackRectF) {
        mTrackRectF = trackRectF;
    }

    /**
     * A key frame of the tracking: the sticker keeps its size and angle and follows the tracked box's centre (moved by
     * the offset, scaled by the box's scale), as a text does (WordBaseExt).
     */
    @Override
    public void addFrameRect(float frameTime, RectF playRectF, RectF rectF, float offsetPlayX, float offsetPlayY, float scale) {
        // A fresh list is built instead of adding to the current one. setAnimationList therefore
        // installs a new instance, and any holder of the old list sees no change.
        List<AnimationObject> list = mAnimationList == null ? new ArrayList<>() : new ArrayList<>(mAnimationList);
        RectF show = new RectF(playRectF);
        // Moves the play rect, keeping its size, so its centre sits on the tracked box's centre.
        // Example: play centre (100,100) and tracked centre (160,120) give an offset of (60,20).
        show.offset(rectF.centerX() - playRectF.centerX(), rectF.centerY() - playRectF.centerY());
        // The play offset is then subtracted, and the result is scaled by scale before being
        // stored as the key frame.
        show.offset(-offsetPlayX, -offsetPlayY);
        TrackingProcessing.scaleRect(show, scale);
        // The key frame carries the sticker's current angle with its sign flipped.
        list.add(new AnimationObject(frameTime).setRectPosition(show).setRotate(-mRotateAngle));
        setAnimationList(list);
    }

    /**
     * Places the engine objects in the video again once the key frames changed.
     */
    @Override
    public void trackerRefresh(VirtualVideo virtualVideo) {
        // Does nothing when no engine objects exist or no video is given.
        if (mList != null && virtualVideo != null) {
            for (CaptionLiteObject object : mList) {
                virtualVideo.updateSubtitleObject(object);
            }
        }
    }

    public boolean isTemplate() {
        return mTemplate;
    }

    /**
     * 来自模板：rectOriginal 为 0..1 的比例，恢复时按容器大小换算
     */
    public void setTemplate(boolean template) {
        mTemplate = template;
    }

    public String getIdentifierScene() {
        return mIdentifierScene;
    }

    public void setIdentifierScene(String identifierScene) {
        mIdentifierScene = identifierScene;
    }

    public AnimInfo getInAnimInfo() {
        return mInAnimInfo;
    }

    public void setInAnimInfo(AnimInfo inAnimInfo) {
        mInAnimInfo = inAnimInfo;
    }

    public AnimInfo getOutAnimInfo() {
        return mOutAnimInfo;
    }

    public void setOutAnimInfo(AnimInfo outAnimInfo) {
        mOutAnimInfo = outAnimInfo;
    }

    public AnimInfo getGroupAnimInfo() {
        return mGroupAnimInfo;
    }

    public void setGroupAnimInfo(AnimInfo groupAnimInfo) {
        mGroupAnimInfo = groupAnimInfo;
    }

    /**
     * 把入场、出场动画时长写入引擎对象（淡入淡出，秒）；组合动画占满整段时按入场处理为 0。
     * 入场与出场之和不超过贴纸时长。
     */
    public void animInfoAll() {
        // With no engine objects there is nothing to update. The fades are applied later, when
        // updateTimeLine runs on a built list.
        if (mList == null) {
            return;
        }
        float duration = Utils.ms2s(getDuration());
        float in = mInAnimInfo != null && mGroupAnimInfo == null ? mInAnimInfo.getAnimDuration() : 0;
        float out = mOutAnimInfo != null && mGroupAnimInfo == null ? mOutAnimInfo.getAnimDuration() : 0;
        // Scales both fades in proportion when together they exceed the duration. Example:
        // duration 2 s, in 1.5 and out 1 give a sum of 2.5 and a scale of 0.8, so in becomes 1.2
        // and out becomes 0.8. The sum > 0 check prevents division by zero. A negative duration
        // gives a scale of 0.
        if (in + out > duration && in + out > 0) {
            float scale = Math.max(0, duration) / (in + out);
            in *= scale;
            out *= scale;
        }
        for (CaptionLiteObject object : mList) {
            object.setFadeInOut(in, out);
        }
    }

    public List<AnimationObject> getAnimationList() {
        return mAnimationList;
    }

    /**
     * 关键帧（时间为相对贴纸开始的秒数）
     */
    public void setAnimationList(List<AnimationObject> animationList) {
        // The same list instance is stored and handed to every engine object. Null clears the key
        // frames.
        mAnimationList = animationList;
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setAnimationList_2(animationList);
            }
        }
    }

    /**
     * 清除全部关键帧
     */
    public void clearAllKeyFrame() {
        setAnimationList(null);
    }

    public List<Music.MixFactorPoint> getPoints() {
        return mPoints;
    }

    public void setPoints(List<Music.MixFactorPoint> points) {
        mPoints = points;
    }

    public int getVolume() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    /**
     * 引擎对象；null 表示尚未生成
     */
    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }

    public void setList(ArrayList<CaptionLiteObject> list) {
        mList = list;
    }

    /**
     * 从视频中移除已生成的引擎对象，之后 list 为 null
     */
    public void removeListLiteObject(VirtualVideo virtualVideo) {
        // Without a video, the objects are not deleted, but the list is still dropped.
        if (mList != null && virtualVideo != null) {
            for (CaptionLiteObject object : mList) {
                virtualVideo.deleteSubtitleObject(object);
            }
        }
        mList = null;
    }

    @Override
    public Pip getPip() {
        // The first engine object stands in as the Pip. The result is null when nothing is built.
        return mList == null || mList.isEmpty() ? null : mList.get(0);
    }

    @Override
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        if (virtualVideo != null && mList != null) {
            for (CaptionLiteObject object : mList) {
                // Deleting and then adding re-inserts each object into the video, one at a time in
                // list order.
                virtualVideo.deleteSubtitleObject(object);
                virtualVideo.addSubtitle(object);
            }
        }
    }

    /**
     * 复制全部数据；引擎对象复制一份（不在视频中）
     */
    @Override
    public StickerInfo copy() {
        // A round trip through a Parcel recreates every parcelled field, including the RectFs and
        // animation info. It reuses the same Parcel order as persistence, so both stay consistent.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StickerInfo info = new StickerInfo(parcel);
        // The Parcel goes back to the pool once the copy has been read from it.
        parcel.recycle();
        if (mList != null) {
            info.mList = new ArrayList<>();
            for (CaptionLiteObject object : mList) {
                info.mList.add(object.copy());
            }
        }
        return info;
    }

    protected StickerInfo(Parcel in) {
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mStyleId = in.readInt();
        mCategory = in.readString();
        mIcon = in.readString();
        mResourceId = in.readString();
        mShelterId = in.readString();
        mStickerType = in.readInt();
        mThemeId = in.readInt();
        mLevel = in.readInt();
        // A missing rect comes back null and is replaced with an empty one. The track rect below
        // is allowed to stay null.
        RectF rectF = in.readParcelable(RectF.class.getClassLoader());
        mRectOriginal = rectF == null ? new RectF() : rectF;
        mRotateAngle = in.readFloat();
        mDisf = in.readFloat();
        mCenterxy = in.createFloatArray();
        int flip = in.readInt();
        // Relies on FlipType ordinals matching between write and read. -1 means null and restores
        // as NONE.
        mFlipType = flip >= 0 ? FlipType.values()[flip] : FlipType.FLIP_TYPE_NONE;
        mAlpha = in.readFloat();
        mParentWidth = in.readFloat();
        mParentHeight = in.readFloat();
        mPreviewAsp = in.readFloat();
        mFaceKey = in.readString();
        mFaceBitmapPath = in.readString();
        mEnableTracking = in.readByte() != 0;
        mTrackRectF = in.readParcelable(RectF.class.getClassLoader());
        mTemplate = in.readByte() != 0;
        mIdentifierScene = in.readString();
        mInAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mOutAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mGroupAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        // writeTypedList marks a null list so that this returns null rather than an empty list.
        mAnimationList = in.createTypedArrayList(AnimationObject.CREATOR);
        // -1 means the points list was null, and 0 means an empty list, so both round-trip
        // distinctly.
        int n = in.readInt();
        if (n >= 0) {
            mPoints = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // Each point is a float time then an int factor, matching the loop in
                // writeToParcel.
                mPoints.add(new Music.MixFactorPoint(in.readFloat(), in.readInt()));
            }
        }
        mMixFactor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. A field added or moved
        // in only one of them corrupts every later read.
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mStyleId);
        dest.writeString(mCategory);
        dest.writeString(mIcon);
        dest.writeString(mResourceId);
        dest.writeString(mShelterId);
        dest.writeInt(mStickerType);
        dest.writeInt(mThemeId);
        dest.writeInt(mLevel);
        dest.writeParcelable(mRectOriginal, flags);
        dest.writeFloat(mRotateAngle);
        dest.writeFloat(mDisf);
        dest.writeFloatArray(mCenterxy);
        // The ordinal is written, with -1 for null, and decoded by the reader.
        dest.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());
        dest.writeFloat(mAlpha);
        dest.writeFloat(mParentWidth);
        dest.writeFloat(mParentHeight);
        dest.writeFloat(mPreviewAsp);
        dest.writeString(mFaceKey);
        dest.writeString(mFaceBitmapPath);
        dest.writeByte((byte) (mEnableTracking ? 1 : 0));
        dest.writeParcelable(mTrackRectF, flags);
        dest.writeByte((byte) (mTemplate ? 1 : 0));
        dest.writeString(mIdentifierScene);
        dest.writeParcelable(mInAnimInfo, flags);
        dest.writeParcelable(mOutAnimInfo, flags);
        dest.writeParcelable(mGroupAnimInfo, flags);
        dest.writeTypedList(mAnimationList);
        // -1 distinguishes a null list from an empty one.
        if (mPoints == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mPoints.size());
            for (Music.MixFactorPoint point : mPoints) {
                dest.writeFloat(point.time);
                dest.writeInt(point.factor);
            }
        }
        dest.writeInt(mMixFactor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };
}
