/*
 * Holds the recording options for the camera screen and carries them between components as a
 * Parcelable. Callers fill a Builder, whose setters clamp values, and get() runs the Builder
 * constructor, which applies cross-field rules such as the order of min and max times and never
 * hiding all three capture modes. writeToParcel emits a version header and then the fields in a
 * fixed order. The Parcel constructor reads that same order and detects the header so that it can
 * also read parcels written without one. A new field must go in the same position in both methods.
 */
package com.dalrivio.camera.api.manager;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class CameraConfiguration implements Parcelable {
    /**
     * Marker string written first. When present, it tells the reader that a version int and the
     * two multi-record flags follow.
     */
    private static final String VER_TAG = "220826cameraconfig";
    /**
     * Written after the marker. The reader takes the multi-record flags from the stream only when
     * this value is 3 or more, and otherwise uses defaults.
     */
    private final int ver = 3;

    public boolean enableMultiMerge;
    public boolean enableMultiRecordSaveToAlbum;
    //录制参数
    @Deprecated//无效
    private double recordVideoBitRate;//宽高码率
    public int recordVideoKeyFrameTime;//关键帧,0不强制
    @Deprecated//无效
    private int recordVideoMaxWH = 640;//宽高大小 Math.max(176, Math.min(w, 3840))
    /**
     * The value 30 holds only for the no-arg constructor. The Builder starts at 24, and both the
     * Builder and Parcel constructors overwrite this field.
     */
    private int recordVideoFrameRate = 30;//帧率 Math.max(10, Math.min(30, frameRate))


    @Deprecated//无意义
    public int videoMaxTime;//最大录制
    public int videoMinTime;//最小录制
    public int cameraUIType;//拍摄UI类型，后续小功能修改类型
    public boolean audioMute;//录制视频是否开启声音
    public boolean bRearCamera;//后置摄像头
    public boolean useMultiShoot;//是否开启连拍模式（拍照时使用，拍摄多张时）
    public boolean isSaveToAlbum;//拍摄成功后是否保存到相册

    @Deprecated//无意义
    public boolean enableWatermark;//拍摄视频水印  不再使用
    public float cameraTrailerTime;
    public float cameraOsdHeader;//片头续录
    public float cameraOsdEnd;//片尾连拍
    public boolean enablePlayMusic;//背景音乐
    @Deprecated
    public boolean enableAlbum;//拍摄完成的视频是否可查看
    public boolean useCustomAlbum;//使用自定义相册封面 不再使用
    public RectF cameraWatermarkRectF;//水印位置）
    @Deprecated //无效
    public boolean hideMV;//隐藏拍摄模板
    public boolean hideRec;//隐藏单独录制
    public boolean hidePhoto;//隐藏拍照
    public int cameraMVMinTime;//模板拍摄时长
    public int cameraMVMaxTime;
    public boolean enableBeauty;//拍摄美颜使用

    public boolean enableFrontMirror;

    public int getRecordVideoFrameRate() {
        return recordVideoFrameRate;
    }

    /**
     * Mutable collector for options. Apart from the clamping in individual setters, nothing is
     * checked until get() runs the configuration constructor.
     */
    public static class Builder {
        //录制参数
        private double mRecordVideoBitRate;//宽高码率
        private int mRecordVideoKeyFrameTime;//关键帧
        private int mRecordVideoMaxWH;//宽高大小 Math.max(176, Math.min(w, 3840))
        private int mRecordVideoFrameRate;//帧率 Math.max(10, Math.min(30, frameRate))
        private boolean enableMultiMerge;
        private boolean enableMultiRecordSaveToAlbum;


        @Deprecated
        private int mVideoMaxTime = 0;//最大录制
        @Deprecated
        private int mVideoMinTime = 0;//最小录制
        private int mCameraUIType = 0;//拍摄UI类型，后续小功能修改类型
        private boolean mAudioMute;//录制视频是否开启声音
        private boolean mDefaultRearCamera = false;//默认启动后置摄像头
        private boolean mUseMultiShoot = false;//是否开启连拍模式（拍照时使用，拍摄多张时）
        private boolean mIsSaveToAlbum = false;//拍摄成功后是否保存到相册
        @Deprecated
        private final boolean mEnableWatermark = false;//拍摄视频水印  不再使用
        private final float mCameraOsdHeader = 0;//片头
        private final float mCameraOsdEnd = 0;//片尾
        @Deprecated
        private boolean mEnableAlbum = true;//拍摄完成的视频是否可查看
        @Deprecated
        private final boolean mUseCustomAlbum = false;//使用自定义相册封面 不再使用
        private boolean mEnablePlayMusic = false;//背景音乐
        private final RectF mCameraWatermarkRectF = null;//水印位置）
        //隐藏
        private boolean mHideMV;//隐藏拍摄模板
        private boolean mHidePhoto;//隐藏拍照
        private boolean mHideRec;//隐藏快速录制视频

        private int mCameraMVMinTime;
        private int mCameraMVMaxTime;

        private boolean enableFrontMirror;


        private boolean enableBeauty = true;//拍摄美颜使用

        /**
         * Defaults: bitrate 4, key frame 1, max side 640, 24 fps, multi merge on, and multi-record
         * album saving off.
         */
        public Builder() {
            mRecordVideoBitRate = 4;
            mRecordVideoKeyFrameTime = 1;
            mRecordVideoMaxWH = 640;
            mRecordVideoFrameRate = 24;
            this.enableMultiMerge = true;
            this.enableMultiRecordSaveToAlbum = false;
        }

        public Builder enableMultiMerge(boolean enable) {
            this.enableMultiMerge = enable;
            return this;
        }

        public Builder enableMultiRecordSaveToAlbum(boolean enable) {
            this.enableMultiRecordSaveToAlbum = enable;
            return this;
        }

        /**
         * 码率，不小于1
         *
         * @param mRecordVideoBitRate
         * @return
         */
        public Builder setRecordVideoBitRate(double mRecordVideoBitRate) {
            // For example, 0.5 becomes 1 and 8 stays 8.
            this.mRecordVideoBitRate = Math.max(1, mRecordVideoBitRate);
            return this;
        }

        /**
         * 值>=0
         *
         * @param mRecordVideoKeyFrameTime
         * @return
         */
        public Builder setRecordVideoKeyFrameTime(int mRecordVideoKeyFrameTime) {
            this.mRecordVideoKeyFrameTime = Math.max(0, mRecordVideoKeyFrameTime);
            return this;
        }

        /**
         * 视频编码分辨率宽、高最大值
         * <= 3840,
         * >= 176
         *
         * @param mRecordVideoMaxWH
         * @return
         */
        public Builder setRecordVideoMaxWH(int mRecordVideoMaxWH) {
            // For example, 100 becomes 176, 4096 becomes 3840, and 1080 stays 1080.
            this.mRecordVideoMaxWH = Math.max(176, Math.min(mRecordVideoMaxWH, 3840));
            return this;
        }

        /**
         * 最大值30
         * 最小值10
         *
         * @param mRecordVideoFrameRate
         * @return
         */
        public Builder setRecordVideoFrameRate(int mRecordVideoFrameRate) {
            // For example, 60 becomes 30 and 5 becomes 10.
            this.mRecordVideoFrameRate = Math.max(10, Math.min(30, mRecordVideoFrameRate));
            return this;
        }

        public Builder enableBeauty(boolean enable) {
            this.enableBeauty = enable;
            return this;
        }

        public Builder enableFrontMirror(boolean enableFrontMirror) {
            this.enableFrontMirror = enableFrontMirror;
            return this;
        }

        @Deprecated
        public Builder setTakePhotoReturn(boolean isTakePhotoReturn) {
            // Inverted: asking for a direct return after the photo turns multi-shoot off.
            this.mUseMultiShoot = !isTakePhotoReturn;
            return this;
        }

        @Deprecated
        public Builder setVideoMaxTime(int mVideoMaxTime) {
            if (mVideoMaxTime < 0) {
                mVideoMaxTime = 0;
            }
            this.mVideoMaxTime = mVideoMaxTime;
            return this;
        }

        @Deprecated
        public Builder setVideoMinTime(int mVideoMinTime) {
            if (mVideoMinTime < 0) {
                mVideoMinTime = 0;
            }
            this.mVideoMinTime = mVideoMinTime;
            return this;
        }

        @Deprecated
        public Builder setCameraMVMinTime(int mCameraMVMinTime) {
            if (mCameraMVMinTime <= 0) mCameraMVMinTime = 0;
            this.mCameraMVMinTime = mCameraMVMinTime;
            return this;
        }

        @Deprecated
        public Builder setCameraMVMaxTime(int mCameraMVMaxTime) {
            // Zero or a negative value maps to 15 rather than 0, unlike the min setter.
            if (mCameraMVMaxTime <= 0) mCameraMVMaxTime = 15;
            this.mCameraMVMaxTime = mCameraMVMaxTime;
            return this;
        }

        public Builder setCameraUIType(int mCameraUIType) {
            this.mCameraUIType = mCameraUIType;
            return this;
        }

        public Builder setAudioMute(boolean mAudioMute) {
            this.mAudioMute = mAudioMute;
            return this;
        }

        public Builder setDefaultRearCamera(boolean defaultRearCamera) {
            this.mDefaultRearCamera = defaultRearCamera;
            return this;
        }

        public Builder useMultiShoot(boolean use) {
            this.mUseMultiShoot = use;
            return this;
        }


        public Builder setSingleCameraSaveToAlbum(boolean use) {
            this.mIsSaveToAlbum = use;
            return this;
        }

        /**
         * 拍摄完成的视频是否可查看
         *
         * @param isPlay
         * @return
         */
        @Deprecated
        public Builder enableAlbum(boolean isPlay) {
            this.mEnableAlbum = isPlay;
            return this;
        }

        public Builder enablePlayMusic(boolean isPlay) {
            this.mEnablePlayMusic = isPlay;
            return this;
        }


        @Deprecated
        public Builder useCustomAlbum(boolean isUse) {
            return this;
        }

        @Deprecated
        public Builder enableWatermark(boolean isEnable) {
            return this;
        }

        /**
         * 隐藏单独录制
         *
         * @return
         */
        public Builder hideRec(boolean isb) {
            mHideRec = isb;
            return this;
        }


        @Deprecated
        public Builder hideMV(boolean isb) {
            mHideMV = isb;
            return this;
        }

        public Builder hidePhoto(boolean isb) {
            mHidePhoto = isb;
            return this;
        }

        /**
         * Ignores its argument; the configuration constructor always sets cameraTrailerTime to 0.
         */
        @Deprecated
        public Builder setCameraTrailerTime(float trailerTime) {
            return this;
        }

        /**
         * Each call builds a new configuration from the current builder state, so the builder can
         * be called again.
         */
        public CameraConfiguration get() {
            return new CameraConfiguration(this);
        }
    }


    public CameraConfiguration() {
    }

    /**
     * Remembers the start position so the reader can rewind if the first value is not the marker.
     */
    protected CameraConfiguration(Parcel in) {

        int p = in.dataPosition();
        // On a parcel without a header, readString consumes bytes that belong to the first field,
        // which is why the else branch rewinds.
        boolean isVer0 = VER_TAG.equals(in.readString());
        if (isVer0) {
            int version = in.readInt();
            // Version 3 and later carry the two multi-record flags. Earlier versioned parcels fall
            // back to merge on and album saving off, matching the Builder defaults.
            if (version >= 3) {
                this.enableMultiMerge = in.readByte() != 0;
                this.enableMultiRecordSaveToAlbum = in.readByte() != 0;
            } else {
                this.enableMultiMerge = true;
                this.enableMultiRecordSaveToAlbum = false;
            }
        } else {
            // 旧格式没有版本头，回到起始位置读取
            this.enableMultiMerge = true;
            this.enableMultiRecordSaveToAlbum = false;
            in.setDataPosition(p);
        }
        // From here on, the order must match writeToParcel exactly; a mismatch shifts every later
        // read.
        recordVideoBitRate = in.readDouble();
        recordVideoKeyFrameTime = in.readInt();
        recordVideoMaxWH = in.readInt();
        recordVideoFrameRate = in.readInt();
        videoMaxTime = in.readInt();
        videoMinTime = in.readInt();
        cameraUIType = in.readInt();
        audioMute = in.readByte() != 0;
        bRearCamera = in.readByte() != 0;
        useMultiShoot = in.readByte() != 0;
        isSaveToAlbum = in.readByte() != 0;
        enableWatermark = in.readByte() != 0;
        cameraTrailerTime = in.readFloat();
        cameraOsdHeader = in.readFloat();
        cameraOsdEnd = in.readFloat();
        enablePlayMusic = in.readByte() != 0;
        enableAlbum = in.readByte() != 0;
        useCustomAlbum = in.readByte() != 0;
        // Written with writeParcelable, so a null value round-trips as null.
        cameraWatermarkRectF = in.readParcelable(RectF.class.getClassLoader());
        hideMV = in.readByte() != 0;
        hideRec = in.readByte() != 0;
        hidePhoto = in.readByte() != 0;

        this.cameraMVMinTime = in.readInt();
        this.cameraMVMaxTime = in.readInt();
        this.enableBeauty = in.readByte() != 0;
        this.enableFrontMirror = in.readByte() != 0;
    }

    public CameraConfiguration(Builder builder) {
        this.enableMultiMerge = builder.enableMultiMerge;
        this.enableMultiRecordSaveToAlbum = builder.enableMultiRecordSaveToAlbum;
        this.recordVideoBitRate = builder.mRecordVideoBitRate;
        this.recordVideoKeyFrameTime = builder.mRecordVideoKeyFrameTime;
        this.recordVideoFrameRate = builder.mRecordVideoFrameRate;
        this.recordVideoMaxWH = builder.mRecordVideoMaxWH;
        this.cameraUIType = builder.mCameraUIType;
        this.audioMute = builder.mAudioMute;
        this.bRearCamera = builder.mDefaultRearCamera;
        this.useMultiShoot = builder.mUseMultiShoot;
        this.isSaveToAlbum = builder.mIsSaveToAlbum;

        // Watermark and custom album are always off, whatever the Builder holds; their Builder
        // setters return without storing anything.
        this.enableWatermark = false;
        this.enableAlbum = builder.mEnableAlbum;
        this.enablePlayMusic = builder.mEnablePlayMusic;
        this.useCustomAlbum = false;


        this.hideMV = builder.mHideMV;
        this.hidePhoto = builder.mHidePhoto;


        this.cameraMVMinTime = Math.max(0, builder.mCameraMVMinTime);
        // A max that is not above the min, and not 0, becomes 0. For example, min 20 with max 10
        // gives 0, min 5 with max 15 keeps 15, and max 0 stays 0. A Builder that never calls the
        // max setter keeps 0, because only that setter maps non-positive values to 15.
        this.cameraMVMaxTime = builder.mCameraMVMaxTime <= builder.mCameraMVMinTime && builder.mCameraMVMaxTime != 0 ? 0 : Math.max(0, builder.mCameraMVMaxTime);

        // 全部隐藏时保留单独录制
        if (hideMV && hidePhoto && builder.mHideRec) {
            this.hideRec = false;
        } else
            this.hideRec = builder.mHideRec;

        this.cameraWatermarkRectF = builder.mCameraWatermarkRectF;
        //录制需要设置
        this.videoMinTime = Math.max(0, builder.mVideoMinTime);
        // Same rule as the template times: min 0 with max 60 keeps 60, and min 30 with max 20
        // gives 0.
        this.videoMaxTime = builder.mVideoMaxTime <= builder.mVideoMinTime && builder.mVideoMaxTime != 0 ? 0 : Math.max(0, builder.mVideoMaxTime);

        // Always zero, whatever the Builder holds, so the Builder's header, end and trailer values
        // never reach the configuration.
        this.cameraOsdHeader = 0;
        this.cameraOsdEnd = 0;
        this.cameraTrailerTime = 0;

        this.enableFrontMirror = builder.enableFrontMirror;
        this.enableBeauty = builder.enableBeauty;
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor, which handles both header
     * formats.
     */
    public static final Creator<CameraConfiguration> CREATOR = new Creator<CameraConfiguration>() {
        @Override
        public CameraConfiguration createFromParcel(Parcel in) {
            return new CameraConfiguration(in);
        }

        @Override
        public CameraConfiguration[] newArray(int size) {
            return new CameraConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Header first: the marker, then the version, then the two multi-record flags, which the
        // reader takes only when it finds the marker and version 3 or more.
        dest.writeString(VER_TAG);
        dest.writeInt(ver);
        dest.writeByte((byte) (enableMultiMerge ? 1 : 0));
        dest.writeByte((byte) (enableMultiRecordSaveToAlbum ? 1 : 0));

        dest.writeDouble(this.recordVideoBitRate);
        dest.writeInt(this.recordVideoKeyFrameTime);
        dest.writeInt(this.recordVideoMaxWH);
        dest.writeInt(this.recordVideoFrameRate);

        dest.writeInt(this.videoMaxTime);
        dest.writeInt(this.videoMinTime);
        dest.writeInt(this.cameraUIType);
        dest.writeByte((byte) (this.audioMute ? 1 : 0));
        dest.writeByte((byte) (this.bRearCamera ? 1 : 0));
        dest.writeByte((byte) (this.useMultiShoot ? 1 : 0));
        dest.writeByte((byte) (this.isSaveToAlbum ? 1 : 0));
        dest.writeByte((byte) (this.enableWatermark ? 1 : 0));
        dest.writeFloat(this.cameraTrailerTime);
        dest.writeFloat(this.cameraOsdHeader);
        dest.writeFloat(this.cameraOsdEnd);
        dest.writeByte((byte) (this.enablePlayMusic ? 1 : 0));
        dest.writeByte((byte) (this.enableAlbum ? 1 : 0));
        dest.writeByte((byte) (this.useCustomAlbum ? 1 : 0));
        // May be null, and is matched by readParcelable on the reading side.
        dest.writeParcelable(this.cameraWatermarkRectF, flags);
        dest.writeByte((byte) (this.hideMV ? 1 : 0));
        dest.writeByte((byte) (this.hideRec ? 1 : 0));
        dest.writeByte((byte) (this.hidePhoto ? 1 : 0));

        dest.writeInt(this.cameraMVMinTime);
        dest.writeInt(this.cameraMVMaxTime);
        // These are the last values in the stream; a new field appended here must be read at the
        // same point in the Parcel constructor.
        dest.writeByte((byte) (this.enableBeauty ? 1 : 0));
        dest.writeByte((byte) (this.enableFrontMirror ? 1 : 0));
    }
}
