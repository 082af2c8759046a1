/*
 * Describes the project's cover: a frame taken at mCoverTime seconds of the video or an imported
 * photo, the generated cover image, and the texts and stickers placed on it. getCoverPath prefers
 * the generated image and falls back to the photo; getMediaCover turns that path into an engine
 * MediaObject. setData and copy() put new lists around shared elements. The parcel carries the
 * cover, source, time, photo path, change flag and both lists, but not the template fields.
 */
package com.pelvovik.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面：取自视频的某一时刻，或一张图片；封面上的文字、贴纸与封面模板。
 * change is set once the user edits the cover, so an automatic capture no longer replaces it.
 * The applied cover template and the items it added are kept only in memory.
 */
public class MediaCoverInfo implements Parcelable {

    /**
     * 封面图（生成的封面图片）
     */
    private CaptionLiteObject mCover;
    /**
     * Together with a cover time of 0, a new cover is taken from the start of the video, the same
     * state reset() restores.
     */
    private boolean mCoverVideo = true;
    /**
     * 取自视频的时间（秒）
     */
    private float mCoverTime = 0;
    /**
     * 导入的封面图片
     */
    private String mPhotoPath;
    /**
     * Set by onFixResources and by callers; reset() clears it.
     */
    private boolean mChange = false;
    private ArrayList<WordInfoExt> mWordInfoExtList = new ArrayList<>();
    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();

    /**
     * These three are transient and left out of writeToParcel, so a parceled copy comes back with
     * no template.
     */
    private transient CoverTemplateInfo mCoverTemplateInfo;
    private transient List<WordInfoExt> mCoverTemplateWordExtList;
    private transient List<StickerInfo> mCoverTemplateStickerList;

    public MediaCoverInfo() {
    }

    public CaptionLiteObject getCover() {
        return mCover;
    }

    public void setCover(CaptionLiteObject cover) {
        mCover = cover;
    }

    /**
     * 封面图片的路径：生成的封面，没有时为导入的图片
     */
    public String getCoverPath() {
        // The generated image wins whenever its path is non-empty; otherwise the photo path is
        // returned, which may be null.
        if (mCover != null && !TextUtils.isEmpty(mCover.getPath())) {
            return mCover.getPath();
        }
        return mPhotoPath;
    }

    public boolean isCoverVideo() {
        return mCoverVideo;
    }

    /**
     * This form keeps the previous cover time.
     */
    public void setCoverVideo(boolean coverVideo) {
        mCoverVideo = coverVideo;
    }

    /**
     * @param coverVideo 是否取自视频
     * @param time       视频中的时间（秒）
     */
    public void setCoverVideo(boolean coverVideo, float time) {
        mCoverVideo = coverVideo;
        mCoverTime = time;
    }

    public float getCoverTime() {
        return mCoverTime;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    public boolean isChange() {
        return mChange;
    }

    public void setChange(boolean change) {
        mChange = change;
    }

    public ArrayList<WordInfoExt> getWordInfoExtList() {
        return mWordInfoExtList;
    }

    public void setWordInfoExtList(ArrayList<WordInfoExt> list) {
        // Null becomes an empty list, so onFixResources and the parcel code never meet null. A
        // non-null list is stored as given, not copied.
        mWordInfoExtList = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return mStickerInfos;
    }

    public void setStickerInfos(ArrayList<StickerInfo> list) {
        mStickerInfos = list == null ? new ArrayList<>() : list;
    }

    public CoverTemplateInfo getCoverTemplateInfo() {
        return mCoverTemplateInfo;
    }

    /**
     * 应用的封面模板与它加入的文字、贴纸；null 模板为取消模板
     */
    public void setCoverTemplateInfo(CoverTemplateInfo info, List<WordInfoExt> wordExtList, List<StickerInfo> stickerList) {
        // A null template, passed with null lists, cancels the template; reset() does exactly
        // this.
        mCoverTemplateInfo = info;
        mCoverTemplateWordExtList = wordExtList;
        mCoverTemplateStickerList = stickerList;
    }

    public List<WordInfoExt> getCoverTemplateWordExtList() {
        return mCoverTemplateWordExtList;
    }

    public List<StickerInfo> getCoverTemplateStickerList() {
        return mCoverTemplateStickerList;
    }

    public void clearCoverTemplateWordExtList() {
        // Clears only the template's text list; the template itself and its sticker list remain.
        mCoverTemplateWordExtList = null;
    }

    /**
     * 封面图片作为媒体，按 asp 铺满；没有图片时为 null
     */
    public MediaObject getMediaCover(float asp) {
        String path = getCoverPath();
        // No file at the path, including when neither a generated image nor a photo is set, gives
        // null.
        if (!FileUtils.isExist(path)) {
            return null;
        }
        try {
            MediaObject mediaObject = new MediaObject(path);
            // asp > 0 fills the frame with KEEP_ASPECTRATIO_EXPANDING; 0 or negative uses
            // KEEP_ASPECTRATIO. asp is used for nothing else.
            mediaObject.setAspectRatioFitMode(asp > 0 ? AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING : AspectRatioFitMode.KEEP_ASPECTRATIO);
            return mediaObject;
        } catch (InvalidArgumentException e) {
            return null;
        }
    }

    /**
     * 画面比例变化后，封面上的文字按新的画面修正
     *
     * @param aspOld  原比例
     * @param oldSize 原画面大小
     * @param newSize 新画面大小
     */
    public void onFixResources(Context context, float aspOld, int[] oldSize, BaseVirtual.Size newSize) {
        // A missing size or a zero or negative side stops here before the division below.
        if (newSize == null || newSize.width <= 0 || newSize.height <= 0) {
            return;
        }
        // Example: 1080 × 1920 gives 0.5625. Against an old ratio of 1.0 the difference is well
        // over 0.0001, so each text is refitted; a ratio within 0.0001 leaves everything as it
        // was.
        float aspNew = newSize.width * 1f / newSize.height;
        if (Math.abs(aspNew - aspOld) < 0.0001f) {
            return;
        }
        // Only the texts are refitted to the new width and height; stickers are left as they are.
        for (WordInfoExt word : mWordInfoExtList) {
            word.fixAsp(newSize.width, newSize.height);
        }
        // Marks the cover as edited so an automatic capture no longer replaces it.
        mChange = true;
    }

    /**
     * 回到默认：取自视频开头，无文字贴纸与模板
     */
    public void reset() {
        // New lists are created instead of clearing the old ones, so lists handed out earlier keep
        // their items.
        mCover = null;
        mCoverVideo = true;
        mCoverTime = 0;
        mPhotoPath = null;
        mChange = false;
        mWordInfoExtList = new ArrayList<>();
        mStickerInfos = new ArrayList<>();
        setCoverTemplateInfo(null, null, null);
    }

    /**
     * 复制另一个封面的数据
     */
    public void setData(MediaCoverInfo other) {
        // A null source resets this cover to the default.
        if (other == null) {
            reset();
            return;
        }
        // The generated image object is shared, not duplicated. The text and sticker lists are
        // new, but their elements and the template lists are the same objects as in other.
        mCover = other.mCover;
        mCoverVideo = other.mCoverVideo;
        mCoverTime = other.mCoverTime;
        mPhotoPath = other.mPhotoPath;
        mChange = other.mChange;
        mWordInfoExtList = new ArrayList<>(other.mWordInfoExtList);
        mStickerInfos = new ArrayList<>(other.mStickerInfos);
        setCoverTemplateInfo(other.mCoverTemplateInfo, other.mCoverTemplateWordExtList, other.mCoverTemplateStickerList);
    }

    public MediaCoverInfo copy() {
        // Built on setData, so the copy shares elements with this cover as described there.
        MediaCoverInfo info = new MediaCoverInfo();
        info.setData(this);
        return info;
    }

    protected MediaCoverInfo(Parcel in) {
        // The read order must match writeToParcel: cover, source flag, time, photo path, change
        // flag, texts, stickers. A list that comes back null is replaced by an empty one so the
        // lists are never null.
        mCover = in.readParcelable(CaptionLiteObject.class.getClassLoader());
        // Booleans travel as ints, 1 for true and 0 for false.
        mCoverVideo = in.readInt() == 1;
        mCoverTime = in.readFloat();
        mPhotoPath = in.readString();
        mChange = in.readInt() == 1;
        mWordInfoExtList = in.createTypedArrayList(WordInfoExt.CREATOR);
        if (mWordInfoExtList == null) {
            mWordInfoExtList = new ArrayList<>();
        }
        mStickerInfos = in.createTypedArrayList(StickerInfo.CREATOR);
        if (mStickerInfos == null) {
            mStickerInfos = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The template fields are not written, so they do not survive parceling.
        dest.writeParcelable(mCover, flags);
        dest.writeInt(mCoverVideo ? 1 : 0);
        dest.writeFloat(mCoverTime);
        dest.writeString(mPhotoPath);
        dest.writeInt(mChange ? 1 : 0);
        dest.writeTypedList(mWordInfoExtList);
        dest.writeTypedList(mStickerInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild covers from a Parcel.
     */
    public static final Creator<MediaCoverInfo> CREATOR = new Creator<MediaCoverInfo>() {
        @Override
        public MediaCoverInfo createFromParcel(Parcel in) {
            return new MediaCoverInfo(in);
        }

        @Override
        public MediaCoverInfo[] newArray(int size) {
            return new MediaCoverInfo[size];
        }
    };
}
