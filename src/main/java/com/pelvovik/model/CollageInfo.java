package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画（也用于水印）：一个媒体及其在时间线上的位置。
 * The timeline, trim and look live in the MediaObject; this keeps what the editor adds: id, theme,
 * binding to a main-track scene, visibility, thumbnails and the template's text-replacement data.
 */
public class CollageInfo implements Parcelable, IPip {

    private int mId;
    private MediaObject mMediaObject;
    private String mThumbPath;
    private int mThemeId = 0;
    /**
     * 模板分组 id，0 为不分组
     */
    public int groupId = 0;
    /**
     * 模板中的标识
     */
    public String identifier;
    /**
     * 绑定的主轨片段（随片段移动）
     */
    private String mBindSceneId;
    private boolean mImportMorph = false;
    /**
     * 隐藏时记下的透明度与动画，显示时恢复
     */
    private boolean mVisible = true;
    private float mAlpha = 1f;
    private List<AnimationGroup> mAnimationList;
    /**
     * 缩略图：在合成缩略视频中的起点与取图时间（毫秒）
     */
    private int mThumbTime = 0;
    private ArrayList<Integer> mTimeList = new ArrayList<>();
    /**
     * 模板：图文替换的原图、裁剪区域与文字
     */
    private String mAddTextOriginalImageUrl;
    private RectF mAddTextCrop;
    private ArrayList<WordInfoExt> mAddTextList = new ArrayList<>();
    private boolean mAddTextReplaceType = false;

    public CollageInfo(MediaObject mediaObject, String thumbPath) {
        // Takes a new id from Utils.getId. copy then overwrites it with the original's id, so a
        // copy and its original share one id.
        mId = Utils.getId();
        setMedia(mediaObject, thumbPath);
    }

    public void setMedia(MediaObject mediaObject, String thumbPath) {
        mMediaObject = mediaObject;
        // A null thumb path keeps the current one, so swapping only the media keeps the thumbnail.
        if (thumbPath != null) {
            mThumbPath = thumbPath;
        }
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * 时间线开始（毫秒）
     */
    @Override
    public int getStart() {
        // Returns 0 when there is no media, the same value as media starting at 0.
        return mMediaObject == null ? 0 : Utils.s2ms(mMediaObject.getTimelineFrom());
    }

    @Override
    public int getEnd() {
        return mMediaObject == null ? 0 : Utils.s2ms(mMediaObject.getTimelineTo());
    }

    @Override
    public Pip getPip() {
        return mMediaObject;
    }

    /**
     * 时间线位置（秒）
     */
    public void updateLineTime(float start, float end) {
        if (mMediaObject != null) {
            mMediaObject.setTimelineRange(start, end);
        }
    }

    /**
     * 放到时间线 [start, end]（秒）；视频比这段长时从裁剪开始处截短
     */
    public void fixMediaLine(float start, float end) {
        if (mMediaObject == null) {
            return;
        }
        // Example for video: start 2, end 5, speed 2, trim 1 to 10. The slot is 3 s, needEnd is 1
        // + 3 × 2 = 7, which is below 10, so the trim becomes 1 to 7. If needEnd reached the trim
        // end, the trim would stay as it is.
        float duration = end - start;
        if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float trimStart = mMediaObject.getTrimStart();
            float trimEnd = mMediaObject.getTrimEnd();
            // A trim end of 0 or less is read as the media's full intrinsic length.
            if (trimEnd <= 0) {
                trimEnd = mMediaObject.getIntrinsicDuration();
            }
            // A speed of zero or less is treated as 1, so the trim maths never scales by a
            // non-positive factor.
            float speed = mMediaObject.getSpeed() <= 0 ? 1 : mMediaObject.getSpeed();
            float needEnd = trimStart + duration * speed;
            if (needEnd < trimEnd) {
                mMediaObject.setTimeRange(trimStart, needEnd);
            }
        } else {
            // Other media has no trim, so its length is set to the length of the slot.
            mMediaObject.setIntrinsicDuration(duration);
        }
        mMediaObject.setTimelineRange(start, end);
    }

    /**
     * 只保留时间线 [start, end]（秒）这一段：裁剪开始随之后移（按速度），用于分割
     */
    public void updateTrimTime(float start, float end) {
        if (mMediaObject == null) {
            return;
        }
        float speed = mMediaObject.getSpeed() <= 0 ? 1 : mMediaObject.getSpeed();
        if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            // Example: timeline starts at 4, trim start 1, speed 2, keeping 6 to 9. The new trim
            // start is 1 + (6 − 4) × 2 = 5 and the new trim end is 5 + 3 × 2 = 11.
            float trimStart = mMediaObject.getTrimStart() + (start - mMediaObject.getTimelineFrom()) * speed;
            float trimEnd = trimStart + (end - start) * speed;
            // Only the trim start is clamped at 0; the trim end is passed on as computed.
            mMediaObject.setTimeRange(Math.max(0, trimStart), trimEnd);
        } else {
            mMediaObject.setIntrinsicDuration(end - start);
        }
        mMediaObject.setTimelineRange(start, end);
    }

    /**
     * 整体平移（秒）
     */
    public void offset(float offset) {
        if (mMediaObject != null) {
            // Both ends move by the same amount, so the length and the trim are unchanged.
            mMediaObject.setTimelineRange(mMediaObject.getTimelineFrom() + offset, mMediaObject.getTimelineTo() + offset);
        }
    }

    /**
     * 替换画中画的滤镜；列表中有无效的配置时滤镜不变
     */
    public void changeFilterList(List<VisualFilterConfig> list) {
        if (mMediaObject != null) {
            try {
                mMediaObject.changeFilterList(list);
            } catch (InvalidArgumentException e) {
                android.util.Log.e("CollageInfo", "changeFilterList: " + e.getMessage());
            }
        }
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // A theme id of 0 means the item does not come from a theme.
        return mThemeId != 0;
    }

    public boolean isBindScene() {
        return !TextUtils.isEmpty(mBindSceneId);
    }

    public String getBindSceneId() {
        return mBindSceneId;
    }

    public void setBindSceneId(String sceneId) {
        mBindSceneId = sceneId;
    }

    /**
     * 绑定到主轨片段；null 解除
     */
    public void setBindScene(Scene scene) {
        if (scene == null) {
            mBindSceneId = null;
        } else {
            // A scene without an identifier is given a random one here, so binding changes the
            // scene itself and later lookups by mBindSceneId can find it.
            if (scene.identifier == null) {
                scene.identifier = Utils.getRandom();
            }
            mBindSceneId = scene.identifier;
        }
    }

    public boolean isImportMorph() {
        return mImportMorph;
    }

    public void setImportMorph(boolean importMorph) {
        mImportMorph = importMorph;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /**
     * 隐藏前的透明度
     */
    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /**
     * 隐藏前的动画
     */
    public List<AnimationGroup> getAnimationList() {
        return mAnimationList;
    }

    public void setAnimationList(List<AnimationGroup> list) {
        mAnimationList = list;
    }

    /**
     * 在合成缩略视频中的起点（毫秒）
     */
    public void setThumbTime(int thumbTime) {
        mThumbTime = thumbTime;
    }

    /**
     * 媒体内 time（毫秒）对应的缩略视频时间
     */
    public int getThumbTime(int time) {
        // Example: a thumbnail start of 3000 and a time of 500 give 3500.
        return mThumbTime + time;
    }

    /**
     * 缩略图缓存的 key
     */
    public String getKey(int time) {
        // With media at "clip.mp4" and time 1000 the key is "clip.mp4_1000". Without media the key
        // is just "_1000".
        String path = mMediaObject == null ? "" : mMediaObject.getMediaPath();
        return path + "_" + time;
    }

    public ArrayList<Integer> getTime() {
        return mTimeList;
    }

    public void setTime(ArrayList<Integer> list) {
        // A null list becomes an empty one, so getTime never returns null.
        mTimeList = list == null ? new ArrayList<>() : list;
    }

    public String getAddTextOriginalImageUrl() {
        return mAddTextOriginalImageUrl;
    }

    public void setAddTextOriginalImageUrl(String url) {
        mAddTextOriginalImageUrl = url;
    }

    public RectF getAddTextCrop() {
        return mAddTextCrop;
    }

    public void setAddTextCrop(RectF crop) {
        // Stores a copy, so later changes to the caller's rect do not reach this item.
        mAddTextCrop = crop == null ? null : new RectF(crop);
    }

    public ArrayList<WordInfoExt> getAddTextList() {
        return mAddTextList;
    }

    public void setAddTextList(ArrayList<WordInfoExt> list) {
        mAddTextList = list == null ? new ArrayList<>() : list;
    }

    public boolean isAddTextReplaceType() {
        return mAddTextReplaceType;
    }

    public void setAddTextReplaceType(boolean replaceType) {
        mAddTextReplaceType = replaceType;
    }

    @Override
    public CollageInfo copy() {
        // The media is copied through MediaObject.copy. The lists get new containers but hold the
        // same elements, so editing a WordInfoExt in the copy also changes the original's.
        CollageInfo info = new CollageInfo(mMediaObject == null ? null : mMediaObject.copy(), mThumbPath);
        info.mId = mId;
        info.mThemeId = mThemeId;
        info.groupId = groupId;
        info.identifier = identifier;
        info.mBindSceneId = mBindSceneId;
        info.mImportMorph = mImportMorph;
        info.mVisible = mVisible;
        info.mAlpha = mAlpha;
        info.mAnimationList = mAnimationList == null ? null : new ArrayList<>(mAnimationList);
        info.mThumbTime = mThumbTime;
        info.mTimeList = new ArrayList<>(mTimeList);
        info.mAddTextOriginalImageUrl = mAddTextOriginalImageUrl;
        info.setAddTextCrop(mAddTextCrop);
        info.mAddTextList = new ArrayList<>(mAddTextList);
        info.mAddTextReplaceType = mAddTextReplaceType;
        return info;
    }

    /**
     * Reads fields in the order writeToParcel writes them. The time list and the animation list
     * are not in the parcel, so they keep their defaults: an empty list and null.
     */
    protected CollageInfo(Parcel in) {
        mId = in.readInt();
        mMediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        mThumbPath = in.readString();
        mThemeId = in.readInt();
        groupId = in.readInt();
        identifier = in.readString();
        mBindSceneId = in.readString();
        mImportMorph = in.readInt() == 1;
        mVisible = in.readInt() == 1;
        mAlpha = in.readFloat();
        mThumbTime = in.readInt();
        mAddTextOriginalImageUrl = in.readString();
        // A null crop written by writeParcelable reads back as null.
        mAddTextCrop = in.readParcelable(RectF.class.getClassLoader());
        mAddTextList = in.createTypedArrayList(WordInfoExt.CREATOR);
        // A null typed list is replaced with an empty one, so getAddTextList never returns null.
        if (mAddTextList == null) {
            mAddTextList = new ArrayList<>();
        }
        mAddTextReplaceType = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeParcelable(mMediaObject, flags);
        dest.writeString(mThumbPath);
        dest.writeInt(mThemeId);
        dest.writeInt(groupId);
        dest.writeString(identifier);
        dest.writeString(mBindSceneId);
        dest.writeInt(mImportMorph ? 1 : 0);
        dest.writeInt(mVisible ? 1 : 0);
        dest.writeFloat(mAlpha);
        dest.writeInt(mThumbTime);
        dest.writeString(mAddTextOriginalImageUrl);
        dest.writeParcelable(mAddTextCrop, flags);
        dest.writeTypedList(mAddTextList);
        dest.writeInt(mAddTextReplaceType ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CollageInfo> CREATOR = new Creator<CollageInfo>() {
        @Override
        public CollageInfo createFromParcel(Parcel in) {
            return new CollageInfo(in);
        }

        @Override
        public CollageInfo[] newArray(int size) {
            return new CollageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CollageInfo{id=" + mId + ", start=" + getStart() + ", end=" + getEnd() + ", theme=" + mThemeId + "}";
    }
}
