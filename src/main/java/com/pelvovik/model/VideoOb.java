/*
 * Holds the edit data of one clip: three pairs of trim times in seconds (original n, reverse r,
 * clip T), crop mode, visibility and beauty settings, three animation slots, the reverse pack, the
 * source kept from before frame interpolation and the speed curve. An instance starts either from
 * explicit values or from a MediaObject, whose current trim is copied into all three pairs.
 * resetTrim later realigns those pairs when the media is replaced or restored. The Parcel
 * constructor and writeToParcel share one fixed field order, and the beauty info is left out of
 * it.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.publik.fragment.beauty.bean.BeautyFaceInfo;
import com.pelvovik.utils.IMediaParamImp;

/**
 * 主轨或画中画媒体的编辑数据，放在 MediaObject 的 tag 中：裁剪的几组时间（原始 n、倒放 r、
 * 截取 T，秒）、文字图片、裁剪方式、调色参数、入场/出场/组合动画、倒放、插帧前的源媒体、
 * 曲线变速、音量与美颜。
 */
public class VideoOb implements Parcelable {

    /**
     * 原始的裁剪（秒）
     */
    public float nStart;
    public float nEnd;
    /**
     * 倒放时的裁剪（秒）
     */
    public float rStart;
    public float rEnd;
    /**
     * 截取的开始、结束（秒）
     */
    public float TStart;
    public float TEnd;
    /**
     * 是否为文字图片片段（1 是）
     */
    public int isExtPic;
    private ExtPicInfo mExtpic;
    /**
     * 裁剪方式：-1 自由，0 原比例，1 默认，2 其它比例
     */
    private int mCropMode;
    /**
     * These defaults apply only to the public constructors: segment 0, mix factor 100, audio not
     * separated, visible, alpha 1 and no face adjustment. The Parcel constructor overwrites each
     * of them with the stored value.
     */
    private int mSegment = 0;
    private int mMixFactor = 100;
    private boolean mAudioSeparate = false;
    private boolean mImportMorph = false;
    private boolean mVisible = true;
    private float mAlpha = 1f;
    private float mBigEyes = 0;
    private float mFaceLift = 0;
    private IMediaParamImp mMediaParamImp;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;
    private VideoObjectPack mVideoObjectPack;
    private SrcMedia mSrcMedia;
    private CurveInfo mCurveInfo;
    /**
     * Marked transient, which excludes it from Java serialization. It is also absent from both
     * Parcel methods, so a parcelled copy comes back with this field null.
     */
    private transient BeautyFaceInfo mBeautyFaceInfo;

    public VideoOb(float nStart, float nEnd, float rStart, float rEnd, float tStart, float tEnd,
                   int isExtPic, ExtPicInfo extpic, int cropMode) {
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.TStart = tStart;
        this.TEnd = tEnd;
        this.isExtPic = isExtPic;
        mExtpic = extpic;
        mCropMode = cropMode;
    }

    /**
     * 按媒体当前的裁剪建立
     */
    public VideoOb(MediaObject mediaObject) {
        // All three trim pairs start identical, taken from the media's current trim. isExtPic is
        // 0, there is no ExtPicInfo, and crop mode is 1, the default.
        this(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1);
    }

    /**
     * 按文件建立：各组裁剪时间为整个文件；文件无法读取时为 0
     */
    public static VideoOb createVideoOb(String path) {
        // If MediaObject rejects the path with InvalidArgumentException, the method returns an
        // object with every trim at 0 and crop mode 1 instead of passing the exception on.
        try {
            return new VideoOb(new MediaObject(path));
        } catch (InvalidArgumentException e) {
            return new VideoOb(0, 0, 0, 0, 0, 0, 0, null, 1);
        }
    }

    /**
     * 换了媒体（如插帧后）：各组裁剪时间改为新媒体的
     */
    public void resetTrim(MediaObject mediaObject) {
        // The chained assignment gives all three starts one value and all three ends another, so
        // any earlier reverse or clip trim is discarded. For example, new media trimmed from 0 to
        // 4.5 leaves n, r and T all at 0 and 4.5.
        nStart = rStart = TStart = mediaObject.getTrimStart();
        nEnd = rEnd = TEnd = mediaObject.getTrimEnd();
    }

    /**
     * 还原成源片段时：各组裁剪时间改回源片段保存的
     */
    public void resetTrim(SrcMedia srcMedia) {
        // Each pair is restored from its own saved field, so unlike the MediaObject overload the
        // three pairs can differ afterwards.
        nStart = srcMedia.nStart;
        nEnd = srcMedia.nEnd;
        rStart = srcMedia.rStart;
        rEnd = srcMedia.rEnd;
        TStart = srcMedia.TStart;
        TEnd = srcMedia.TEnd;
    }

    public ExtPicInfo getExtpic() {
        return mExtpic;
    }

    public int getCropMode() {
        return mCropMode;
    }

    public void setCropMode(int cropMode) {
        mCropMode = cropMode;
    }

    public int getSegment() {
        return mSegment;
    }

    public void setSegment(int segment) {
        mSegment = segment;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    /**
     * 音频已分离
     */
    public boolean isAudioSeparate() {
        return mAudioSeparate;
    }

    public void setAudioSeparate(boolean audioSeparate) {
        mAudioSeparate = audioSeparate;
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

    public float getBigEyes() {
        return mBigEyes;
    }

    public float getFaceLift() {
        return mFaceLift;
    }

    /**
     * 美颜：大眼、瘦脸
     */
    public void setFaceAdjust(float bigEyes, float faceLift) {
        mBigEyes = bigEyes;
        mFaceLift = faceLift;
    }

    public BeautyFaceInfo getBeautyFaceInfo() {
        return mBeautyFaceInfo;
    }

    public void setBeautyFaceInfo(BeautyFaceInfo info) {
        mBeautyFaceInfo = info;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        mMediaParamImp = mediaParamImp;
    }

    public AnimInfo getInAnimInfo() {
        return mInAnimInfo;
    }

    public void setInAnimInfo(AnimInfo info) {
        mInAnimInfo = info;
    }

    public AnimInfo getOutAnimInfo() {
        return mOutAnimInfo;
    }

    public void setOutAnimInfo(AnimInfo info) {
        mOutAnimInfo = info;
    }

    public AnimInfo getGroupAnimInfo() {
        return mGroupAnimInfo;
    }

    public void setGroupAnimInfo(AnimInfo info) {
        mGroupAnimInfo = info;
    }

    public VideoObjectPack getVideoObjectPack() {
        return mVideoObjectPack;
    }

    public void setVideoObjectPack(VideoObjectPack pack) {
        mVideoObjectPack = pack;
    }

    /**
     * 插帧前的源媒体，null 为没有插帧
     */
    public SrcMedia getSrcMedia() {
        return mSrcMedia;
    }

    public void setSrcMedia(SrcMedia srcMedia) {
        mSrcMedia = srcMedia;
    }

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans travel as ints,
     * where only 1 means true. Each nested object is read with its own class's loader and comes
     * back null if null was written.
     */
    protected VideoOb(Parcel in) {
        nStart = in.readFloat();
        nEnd = in.readFloat();
        rStart = in.readFloat();
        rEnd = in.readFloat();
        TStart = in.readFloat();
        TEnd = in.readFloat();
        isExtPic = in.readInt();
        mExtpic = in.readParcelable(ExtPicInfo.class.getClassLoader());
        mCropMode = in.readInt();
        mSegment = in.readInt();
        mMixFactor = in.readInt();
        mAudioSeparate = in.readInt() == 1;
        mImportMorph = in.readInt() == 1;
        mVisible = in.readInt() == 1;
        mAlpha = in.readFloat();
        mBigEyes = in.readFloat();
        mFaceLift = in.readFloat();
        mMediaParamImp = in.readParcelable(IMediaParamImp.class.getClassLoader());
        mInAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mOutAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mGroupAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mVideoObjectPack = in.readParcelable(VideoObjectPack.class.getClassLoader());
        mSrcMedia = in.readParcelable(SrcMedia.class.getClassLoader());
        mCurveInfo = in.readParcelable(CurveInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(nStart);
        dest.writeFloat(nEnd);
        dest.writeFloat(rStart);
        dest.writeFloat(rEnd);
        dest.writeFloat(TStart);
        dest.writeFloat(TEnd);
        dest.writeInt(isExtPic);
        dest.writeParcelable(mExtpic, flags);
        dest.writeInt(mCropMode);
        dest.writeInt(mSegment);
        dest.writeInt(mMixFactor);
        dest.writeInt(mAudioSeparate ? 1 : 0);
        dest.writeInt(mImportMorph ? 1 : 0);
        dest.writeInt(mVisible ? 1 : 0);
        dest.writeFloat(mAlpha);
        dest.writeFloat(mBigEyes);
        dest.writeFloat(mFaceLift);
        dest.writeParcelable(mMediaParamImp, flags);
        dest.writeParcelable(mInAnimInfo, flags);
        dest.writeParcelable(mOutAnimInfo, flags);
        dest.writeParcelable(mGroupAnimInfo, flags);
        dest.writeParcelable(mVideoObjectPack, flags);
        dest.writeParcelable(mSrcMedia, flags);
        dest.writeParcelable(mCurveInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator that Parcelable needs: createFromParcel calls the Parcel constructor, and
     * newArray only allocates an empty array.
     */
    public static final Creator<VideoOb> CREATOR = new Creator<VideoOb>() {
        @Override
        public VideoOb createFromParcel(Parcel in) {
            return new VideoOb(in);
        }

        @Override
        public VideoOb[] newArray(int size) {
            return new VideoOb[size];
        }
    };
}
