package com.dalrivio.publik.model;

/**
 * Editing state kept on a clip (MediaObject tag): its trim range as first imported (t), now (n)
 * and before reversing (r), all in seconds; whether it is a picture (isExtPic: 1 picture, 2 text
 * picture) and the text picture's data; the crop mode; and the speed curve and animation chosen
 * for it.
 */
public class VideoOb {

    public float TStart;
    public float TEnd;
    public float nStart;
    public float nEnd;
    public float rStart;
    public float rEnd;
    public int isExtPic;
    public int cropMode;
    private ExtPicInfo mExtPicInfo;
    private CurveInfo mCurveInfo;
    private MediaAnimParam mAnimParam;
    private AnimInfo mAnimInfo;
    private VideoObjectPack mVideoObjectPack;
    private String mPath;

    public VideoOb(float TStart, float TEnd, float nStart, float nEnd, float rStart, float rEnd,
                   int isExtPic, ExtPicInfo extPicInfo, int cropMode) {
        this.TStart = TStart;
        this.TEnd = TEnd;
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.isExtPic = isExtPic;
        this.mExtPicInfo = extPicInfo;
        this.cropMode = cropMode;
    }

    public VideoOb(VideoOb other) {
        this(other.TStart, other.TEnd, other.nStart, other.nEnd, other.rStart, other.rEnd,
                other.isExtPic, other.mExtPicInfo == null ? null : new ExtPicInfo(other.mExtPicInfo), other.cropMode);
        mCurveInfo = other.mCurveInfo;
        mAnimParam = other.mAnimParam == null ? null : new MediaAnimParam(other.mAnimParam);
        mAnimInfo = other.mAnimInfo;
        mVideoObjectPack = other.mVideoObjectPack;
        mPath = other.mPath;
    }

    /**
     * State of a clip of the given file with no trim yet.
     */
    public static VideoOb createVideoOb(String path) {
        VideoOb ob = new VideoOb(0, 0, 0, 0, 0, 0, 0, null, 0);
        ob.mPath = path;
        return ob;
    }

    public String getPath() {
        return mPath;
    }

    public ExtPicInfo getExtPicInfo() {
        return mExtPicInfo;
    }

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    public MediaAnimParam getAnimParam() {
        return mAnimParam;
    }

    public void setAnimParam(MediaAnimParam animParam) {
        mAnimParam = animParam;
    }

    public AnimInfo getAnimInfo() {
        return mAnimInfo;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        mAnimInfo = animInfo;
    }

    public VideoObjectPack getVideoObjectPack() {
        return mVideoObjectPack;
    }

    public void setVideoObjectPack(VideoObjectPack pack) {
        mVideoObjectPack = pack;
    }
}
