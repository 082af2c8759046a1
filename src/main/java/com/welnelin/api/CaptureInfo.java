/*
 * Holds the settings for one screen recording: output path and size, frame and bit rates, split
 * size, audio source, volumes, noise suppression, audio filters, watermark, normalized crop
 * rectangle, and the callback and original-file flags. Several setters clamp or substitute their
 * input based on range or on the running Android version, so reading a value back may not return
 * what was passed. The object is Parcelable, and the Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so both must change together.
 */
package com.welnelin.api;

import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p> 录屏参数配置类<br>
 * <p> 主要用来进行一些自定义操作
 */
public class CaptureInfo implements Parcelable {
    public final static int DEFAULT_VALUE_FPS = 30;
    //是否录制声音
    public final static boolean DEFAULT_VALUE_REC_AUDIO = false;
    /**
     * 不录制声音
     */
    public static final int CAPTURE_AUDIO_NONE = 0;
    /**
     * 仅录制麦克风
     */
    public static final int CAPTURE_AUDIO_MICROPHONE = 1;
    /**
     * 录制系统内部媒体声音
     */
    public static final int CAPTURE_AUDIO_ALL = 2;
    /**
     * Bitwise OR of 1 and 2, so this is 3; setAudioSource and CaptureManager.switchAudioSource
     * accept exactly these four values.
     */
    public static final int CAPTURE_AUDIO_MICROPHONE_AND_ALL = CAPTURE_AUDIO_MICROPHONE | CAPTURE_AUDIO_ALL;
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<CaptureInfo> CREATOR = new Creator<CaptureInfo>() {
        @Override
        public CaptureInfo createFromParcel(Parcel in) {
            return new CaptureInfo(in);
        }

        @Override
        public CaptureInfo[] newArray(int size) {
            return new CaptureInfo[size];
        }
    };
    //麦克风调音
    private MusicFilterType filterTypeMic;
    //媒体声音调音
    private MusicFilterType filterTypeApp;
    //降噪等级,取值[0, 3]<br> 0:关闭 -1:最高
    private int nsLevel = -1;
    /**
     * muted, micFactor and appFactor start unmuted with both factors at 100; their setters store
     * any int unchanged.
     */
    private boolean muted;
    private int micFactor = 100;
    private int appFactor = 100;
    //视频文件路径
    private String videoPath;
    //视频宽带 为切割的宽
    private int width = 540;
    //视频高度 默认为切割的高
    private int height = 960;
    //视频帧速率
    private int frameRate = 30;
    //视频码率
    private int videoBitRate = 4096000;
    /**
     * Public, and also set by enableRemoveVideoBorder; it defaults to false.
     */
    public boolean mRemoveVideoBorder;
    //分割文件大小
    private int splitSize = 3500;
    //是否开启回调 默认不开启
    private boolean dataCallback = false;
    //是否保留有水印/美颜/裁剪的源文件
    private boolean saveOriginal = true;
    //音频源  默认不录制音频  见CAPTURE_AUDIO_MICROPHONE
    private int audioSource = CAPTURE_AUDIO_NONE;
    //水印图路径
    private String watermarkPath;
    //水印图位置
    private RectF waterRect;
    //裁剪位置 默认全屏
    private RectF clipRect = new RectF(0, 0, 1, 1);

    /**
     * Replaces the field initializer's 3500 with 100000 on Android 11 (API 30) and above, and
     * keeps 3500 below that.
     */
    public CaptureInfo() {
        //默认录制全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            splitSize = 100000;
        } else {
            splitSize = 3500;
        }
    }

    protected CaptureInfo(Parcel in) {
        // Must mirror writeToParcel field for field; any change in order or type shifts every
        // later field. The enum filters travel as ordinals.
        filterTypeApp = MusicFilterType.valueOf(in.readInt());
        micFactor = in.readInt();
        appFactor = in.readInt();
        mRemoveVideoBorder = in.readByte() != 0;
        saveOriginal = in.readByte() != 0;
        dataCallback = in.readByte() != 0;
        audioSource = in.readInt();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readInt();
        videoBitRate = in.readInt();
        muted = in.readByte() != 0;
        videoPath = in.readString();
        watermarkPath = in.readString();
        // Either rectangle may come back null if null was written.
        waterRect = in.readParcelable(RectF.class.getClassLoader());
        splitSize = in.readInt();
        clipRect = in.readParcelable(RectF.class.getClassLoader());
        filterTypeMic = MusicFilterType.valueOf(in.readInt());
        nsLevel = in.readInt();
    }

    /**
     * 开启yuv回调
     *
     * @param open 是否开启 默认不开启
     */
    public void enableDataCallback(boolean open) {
        this.dataCallback = open;
    }

    /**
     * 设置是否支持自动计算旋转角度，去除黑边
     *
     * @param enable 默认false 不开启
     */
    public void enableRemoveVideoBorder(boolean enable) {
        this.mRemoveVideoBorder = enable;
    }

    public int getAppFactor() {
        return appFactor;
    }

    /**
     * 录制音频源（当前设置）
     *
     * @return the audio source
     */

    public int getAudioSource() {
        return audioSource;
    }

    public RectF getClipRectF() {
        return clipRect;
    }

    public MusicFilterType getFilterTypeApp() {
        return filterTypeApp;
    }


    public MusicFilterType getFilterTypeMic() {
        return filterTypeMic;
    }


    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public int getMicFactor() {
        return micFactor;
    }

    /**
     * 降噪等级<br>
     * * 0:关闭 -1:最高
     *
     * @return the ns level
     */
    public int getNsLevel() {
        return nsLevel;
    }

    /**
     * 获取分割文件大小
     *
     * @return the split file size
     */
    public int getSplitFileSize() {
        return splitSize;
    }


    public int getVideoEncodingBitRate() {
        return videoBitRate;
    }

    /**
     * 获取视频文件路径
     *
     * @return the video path
     */
    public String getVideoPath() {
        return videoPath;
    }

    public RectF getWaterRectF() {
        return waterRect;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 是否允许yuv回调（当前设置）
     *
     * @return 默认不开启 boolean boolean
     */
    public boolean isEnableDataCallback() {
        return dataCallback;
    }

    /**
     * 是否静音（当前设置）
     *
     * @return the boolean
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * 是否保留原始文件（保留有水印/美颜/裁剪的源文件）
     *
     * @return the boolean
     */
    public boolean isSaveOriginalFile() {
        return saveOriginal;
    }

    /**
     * 是否保留原始文件 保留有水印/美颜/裁剪的源文件
     *
     * @param save true：保存 默认true
     */
    public void saveOriginalFile(boolean save) {
        this.saveOriginal = save;
    }

    /**
     * 设置媒体声音的音量
     *
     * @param value 媒体声音的音量
     */
    public void setAppFactor(int value) {
        appFactor = value;
    }

    /**
     * 设置录音源 默认不录制
     *
     * @param source {@link #CAPTURE_AUDIO_NONE}不录制<br> {@link #CAPTURE_AUDIO_MICROPHONE} 仅录制麦克风  <br>{@link #CAPTURE_AUDIO_ALL} 录制所有媒体(安卓10以上)<br>{@link #CAPTURE_AUDIO_MICROPHONE_AND_ALL} 录制麦克风和所有媒体(安卓10以上)
     */
    public void setAudioSource(int source) {
        // Values 0 and 1 are stored as given. Values 2 and 3 are stored only on API 29 and above
        // and become 1 (microphone only) below it, so 3 on API 28 is stored as 1. Any other value
        // is ignored and the previous source is kept.
        if (source == CAPTURE_AUDIO_NONE || source == CAPTURE_AUDIO_MICROPHONE) {
            audioSource = source;
        } else if (source == CAPTURE_AUDIO_ALL || source == CAPTURE_AUDIO_MICROPHONE_AND_ALL) {
            audioSource = Build.VERSION.SDK_INT < 29 ? CaptureInfo.CAPTURE_AUDIO_MICROPHONE : source;
        }

    }

    /**
     * 设置裁剪区域的归一化大小。 取值范围为0.0~1.0f
     *
     * @param clipRect 左上右下四个点
     */
    public void setClipRectF(RectF clipRect) {
        // A null or empty rectangle, such as one with left equal to right, resets to the full
        // frame (0, 0, 1, 1); otherwise a copy is kept, so later changes to the caller's rect have
        // no effect.
        if (null == clipRect || clipRect.isEmpty()) {
            this.clipRect = new RectF(0, 0, 1, 1);
        } else {
            this.clipRect = new RectF(clipRect);
        }

    }

    /**
     * 设置媒体声音音效
     *
     * @param filterType 音效类型
     */
    public void setFilterTypeApp(MusicFilterType filterType) {
        this.filterTypeApp = filterType;
    }

    /**
     * 设置麦克风音效
     *
     * @param filterType 音效类型
     */
    public void setFilterTypeMic(MusicFilterType filterType) {
        this.filterTypeMic = filterType;
    }

    /**
     * 设置视频帧率参数
     *
     * @param frameRate the frame rate <=60
     */
    public void setFrameRate(int frameRate) {
        // Only the upper bound is enforced: 90 becomes 60, while 0 or negative values are stored
        // unchanged.
        this.frameRate = Math.min(60, frameRate);
    }

    /**
     * 设置输出视频文件时视频的高度。
     *
     * @param height the height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置麦克风的音量
     *
     * @param value 麦克风的音量
     */
    public void setMicFactor(int value) {
        micFactor = value;
    }

    /**
     * 设置输出视频文件的静音模式。
     *
     * @param mute true：录制部分没有声音（即静音模式） ，false：录制部分有声音。 默认false
     */
    public void setMute(boolean mute) {
        muted = mute;
    }

    /**
     * 降噪等级<br>
     * 降噪等级<=3
     *
     * @param level 取值[0, 3]<br> 0:关闭 -1:最高
     */
    public void setNsLevel(int level) {
        // Capped from above only, so -1 stays -1 and 7 becomes 3.
        this.nsLevel = Math.min(3, level);
    }

    /**
     * 将录制的视频文件按照指定的大小进行分割。
     *
     * @param splitFileSize 指定视频文件大小
     */
    public void setSplitSize(int splitFileSize) {
        // From API 30, only the lower bound of 10 applies; below it, values are clamped to [10,
        // 3500], so 5000 becomes 3500 and 5 becomes 10.
        if (Build.VERSION.SDK_INT >= 30) {
            this.splitSize = Math.max(10, splitFileSize);
        } else {
            //安卓11以下最大3500M
            this.splitSize = Math.min(3500, Math.max(10, splitFileSize));
        }
    }

    /**
     * 输出视频文件的编码码率。
     *
     * @param videoEncodingBitRate 码率 <=52428800
     */
    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        // Capped from above only; for example, 60000000 becomes 52428800.
        this.videoBitRate = Math.min(52428800, videoEncodingBitRate);
    }

    /**
     * 设置视频保存路径
     *
     * @param path 视频文件路径
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    /**
     * 设置输出视频文件时视频的宽度。
     *
     * @param width 视频的宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置水印
     *
     * @param watermarkPath 水印图本地文件
     * @param rectF         水印位置rectf
     */
    public void setWatermark(String watermarkPath, RectF rectF) {
        this.watermarkPath = watermarkPath;
        // The rectangle is copied, so the caller may reuse its RectF afterwards.
        waterRect = new RectF(rectF);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null filter is written as ordinal 0, the same code as the first MusicFilterType
        // constant.
        dest.writeInt(filterTypeApp == null ? 0 : filterTypeApp.ordinal());
        dest.writeInt(micFactor);
        dest.writeInt(appFactor);
        // Booleans travel as single bytes and are read back as true for any nonzero value.
        dest.writeByte((byte) (mRemoveVideoBorder ? 1 : 0));
        dest.writeByte((byte) (saveOriginal ? 1 : 0));
        dest.writeByte((byte) (dataCallback ? 1 : 0));
        dest.writeInt(audioSource);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(frameRate);
        dest.writeInt(videoBitRate);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeString(videoPath);
        dest.writeString(watermarkPath);
        // writeParcelable accepts null here, so an unset watermark rectangle round-trips as null.
        dest.writeParcelable(waterRect, flags);
        dest.writeInt(splitSize);
        dest.writeParcelable(clipRect, flags);
        dest.writeInt(filterTypeMic == null ? 0 : filterTypeMic.ordinal());
        dest.writeInt(nsLevel);
    }
}
