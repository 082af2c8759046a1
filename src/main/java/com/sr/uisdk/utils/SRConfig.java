/*
 * Keeps the screen-recording settings (orientation, quality, audio source, watermark, effect and
 * other indexes, mute, border flag, and size, frame and bit positions) in static fields backed by
 * one private SharedPreferences file. init must run first: it stores the Context and loads every
 * field, using a default for each key with no stored value. Each setter updates its field and
 * writes the new value back with apply. Some setters clamp the value to its constant range before
 * storing it; the others store it as given. Getters return the cached fields, and getMinWH,
 * getFrame and getBit turn stored list positions into concrete numbers.
 */
package com.sr.uisdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SRConfig {


    /**
     * Set only by init. Every setter builds its preferences editor from this field, so calling any
     * setter before init throws a NullPointerException.
     */
    private static Context mContext;

    /**
     * Every read and write in this class uses this one preferences file, so renaming it makes
     * previously stored values unreachable.
     */
    private static final String SP_NAME = "sr_config";
    private static final String KEY_ORIENTATION = "orientation";//视频转向
    private static final String KEY_QUALITY = "quality";//视频质量
    private static final String KEY_AUDIOSOURCE = "audio__Source";

    private static final String KEY_WATERMARK = "osd";
    private static final String KEY_EFFECT = "effect";
    private static final String KEY_EFFECT_APP = "effect_app";
    private static final String KEY_NS = "ns";

    private static final String KEY_MUTED = "mMuted";
    private static final String KEY_REMOVE_VIDEO_BORDER = "_remove_border";
    private static final String KEY_MINWH = "minwh";
    private static final String KEY_FRAME = "frame";
    private static final String KEY_BIT = "bit";
    /**
     * Public, mutable and never persisted: it starts at 50 on each process start, and init does
     * not touch it.
     */
    public static int nMICFactor = 50;

    /**
     * Like nMICFactor, this is plain shared state outside the preferences file.
     */
    public static int nAppFactor = 50;

    /**
     * 自动
     */
    public static final int ORIENTATION_AUTO = 0;
    /**
     * 横
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    /**
     * 竖
     */
    public static final int ORIENTATION_PORTRAIT = 2;

    /**
     * 视频质量 标清
     */
    public static final int QUALITY_SD = 0;
    /**
     * 视频质量 高清
     */
    public static final int QUALITY_HD = 1;
    /**
     * 视频质量 超清
     */
    public static final int QUALITY_FHD = 2;


    /**
     * 视频质量 自定义
     */
    public static final int QUALITY_CUSTOM = 3;

    /**
     * 麦克风
     */
    public static final int AS_MIC = 0;
    /**
     * 系统播放声音
     */
    public static final int AS_CAPTURE_AUDIO_ALL = 1;
    /**
     * 麦克风和系统播放声音
     */
    public static final int AS_CAPTURE_MIC_AND_ALL = 2;

    /**
     * 不捕获音频
     */
    public static final int AS_AUDIO_NONE = -1;

    /**
     * 默认水印
     */
    public static final int WATERMARK_DEFAULT = 0;
    /**
     * 无水印
     */
    public static final int WATERMAR_NONE = 1;


    /**
     * 视频转向
     */
    private static int mOrientationType;
    /**
     * 视频质量
     */
    private static int mQuality = QUALITY_FHD;
    /**
     * 音频源
     */
    private static int mAudioSource = AS_AUDIO_NONE;
    /**
     * 水印类型
     */
    private static int mMark;
    /**
     * 音效
     */
    private static int mMusicFilterIndex;

    /**
     * App-side counterpart of mMusicFilterIndex. It is kept under its own key and is never
     * range-checked.
     */
    private static int mMusicFilterIndexApp;

    /**
     * Stored exactly as given to setNsIndex, with no clamping, and read back as 0 when nothing is
     * stored.
     */
    private static int mNsIndex;
    /**
     * 是否静音
     */
    private static boolean mMuted;

    /**
     * Changed only through setRemoveBorder, and false when no value has been stored.
     */
    private static boolean mRemoveVideoBorder;

    /**
     * These hold list positions, not pixel, frame or bit values; getMinWH, getFrame and getBit
     * translate them.
     */
    private static int mMinWHPosition;
    private static int mFramePosition;
    private static int mBitPosition;


    /**
     * Each key is read with its own default, so a fresh install gets auto orientation,
     * QUALITY_FHD, AS_MIC, the default watermark, zero indexes, unmuted, and positions 2, 2 and 3.
     */
    public static void init(Context context) {
        mContext = context;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mOrientationType = sharedPreferences.getInt(KEY_ORIENTATION, ORIENTATION_AUTO);
        mQuality = sharedPreferences.getInt(KEY_QUALITY, QUALITY_FHD);
        // The default here is AS_MIC (0), while the field initializer is AS_AUDIO_NONE (-1). The
        // source therefore reads -1 before init and 0 after init on an empty file.
        mAudioSource = sharedPreferences.getInt(KEY_AUDIOSOURCE, AS_MIC);
        mMark = sharedPreferences.getInt(KEY_WATERMARK, WATERMARK_DEFAULT);
        mMusicFilterIndex = sharedPreferences.getInt(KEY_EFFECT, 0);
        mMusicFilterIndexApp = sharedPreferences.getInt(KEY_EFFECT_APP, 0);
        mNsIndex = sharedPreferences.getInt(KEY_NS, 0);
        mMuted = sharedPreferences.getBoolean(KEY_MUTED, false);
        mRemoveVideoBorder = sharedPreferences.getBoolean(KEY_REMOVE_VIDEO_BORDER, false);
        // With the getters, these defaults of 2, 2 and 3 give a min size of 480, 24 frames and a
        // bit value of 4.
        mMinWHPosition = sharedPreferences.getInt(KEY_MINWH, 2);
        mFramePosition = sharedPreferences.getInt(KEY_FRAME, 2);
        mBitPosition = sharedPreferences.getInt(KEY_BIT, 3);

    }

    public static void setOrientation(int orientation) {
        // Clamps to 0..2 and stores the clamped value; for example, 5 becomes 2 and -3 becomes 0.
        mOrientationType = Math.min(2, Math.max(0, orientation));
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_ORIENTATION, mOrientationType);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller sees no result or failure; the static field already holds the new value.
        edit.apply();
    }


    public static void setWatermark(int markType) {
        // Clamps to 0..1, the range from WATERMARK_DEFAULT to WATERMAR_NONE; for example, 4 is
        // stored as 1.
        mMark = Math.min(1, Math.max(0, markType));
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_WATERMARK, mMark);
        edit.apply();
    }


    public static void setRemoveBorder(boolean b) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        mRemoveVideoBorder = b;
        edit.putBoolean(KEY_REMOVE_VIDEO_BORDER, mRemoveVideoBorder);
        edit.apply();
    }

    public static int getOrientationType() {
        return mOrientationType;
    }

    public static int getQuality() {
        return mQuality;
    }

    public static void setQuality(int quality) {
        // Clamps to 0..3, from QUALITY_SD through QUALITY_CUSTOM; for example, setQuality(7)
        // stores 3.
        mQuality = Math.min(3, Math.max(0, quality));
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_QUALITY, mQuality);
        edit.apply();
    }

    public static int getAudioSource() {
        return mAudioSource;
    }

    public static void setAudioSource(int audioSource) {
        //AS_AUDIO_NONE 不捕获;AS_MIC 捕获麦克风;AS_CAPTURE_AUDIO_ALL 捕获系统声音
        mAudioSource = Math.min(2, Math.max(-1, audioSource));
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_AUDIOSOURCE, mAudioSource);
        edit.apply();
    }

    public static int getMark() {
        return mMark;
    }

    public static int getMusicFilterIndex() {
        return mMusicFilterIndex;
    }

    /**
     * Unlike orientation or quality, any int is stored unchecked here. The same holds for the app
     * effect, NS, min size, frame and bit setters.
     */
    public static void setMusicFilterIndex(int musicFilterIndex) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        mMusicFilterIndex = musicFilterIndex;
        edit.putInt(KEY_EFFECT, mMusicFilterIndex);
        edit.apply();
    }

    public static int getMusicFilterIndexApp() {
        return mMusicFilterIndexApp;
    }

    public static void setMusicFilterIndexApp(int musicFilterIndexApp) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        mMusicFilterIndexApp = musicFilterIndexApp;
        edit.putInt(KEY_EFFECT_APP, mMusicFilterIndexApp);
        edit.apply();
    }


    public static int getNsIndex() {
        return mNsIndex;
    }

    public static void setNsIndex(int nsModeIndex) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        mNsIndex = nsModeIndex;
        edit.putInt(KEY_NS, mNsIndex);
        edit.apply();
    }

    public static boolean isMuted() {
        return mMuted;
    }

    public static void setMuted(boolean b) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        mMuted = b;
        edit.putBoolean(KEY_MUTED, mMuted);
        edit.apply();
    }

    public static boolean isRemoveVideoBorder() {
        return mRemoveVideoBorder;
    }

    public static int getMinWHPosition() {
        return mMinWHPosition;
    }

    /**
     * Unchecked: a position outside 0..1 falls through to the last branch of getMinWH and yields
     * 480.
     */
    public static void setMinWHPosition(int minWH) {
        mMinWHPosition = minWH;
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_MINWH, mMinWHPosition);
        edit.apply();
    }

    public static int getFramePosition() {
        return mFramePosition;
    }

    public static void setFramePosition(int frame_position) {
        mFramePosition = frame_position;
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_FRAME, mFramePosition);
        edit.apply();
    }

    public static int getBitPosition() {
        return mBitPosition;
    }

    public static void setBitPosition(int bit_position) {
        mBitPosition = bit_position;
        SharedPreferences.Editor edit = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_BIT, mBitPosition);
        edit.apply();
    }

    /**
     * Position 0 gives 1080 and 1 gives 720. Any other value, including the default 2 and
     * negatives, gives 480.
     */
    public static int getMinWH() {
        if (mMinWHPosition == 0) {
            return 1080;
        } else if (mMinWHPosition == 1) {
            return 720;
        } else {
            return 480;
        }
    }

    /**
     * Positions 0 through 4 give 15, 20, 24, 25 and 30. Every other value, for example 5 or -1,
     * gives 60.
     */
    public static int getFrame() {
        if (mFramePosition == 0) {
            return 15;
        } else if (mFramePosition == 1) {
            return 20;
        } else if (mFramePosition == 2) {
            return 24;
        } else if (mFramePosition == 3) {
            return 25;
        } else if (mFramePosition == 4) {
            return 30;
        } else {
            return 60;
        }
    }

    /**
     * For positions 0 through 14 the result is the position plus one; for example, the default 3
     * gives 4. Any other value, such as 15, 20 or -1, gives 16.
     */
    public static int getBit() {
        if (mBitPosition == 0) {
            return 1;
        } else if (mBitPosition == 1) {
            return 2;
        } else if (mBitPosition == 2) {
            return 3;
        } else if (mBitPosition == 3) {
            return 4;
        } else if (mBitPosition == 4) {
            return 5;
        } else if (mBitPosition == 5) {
            return 6;
        } else if (mBitPosition == 6) {
            return 7;
        } else if (mBitPosition == 7) {
            return 8;
        } else if (mBitPosition == 8) {
            return 9;
        } else if (mBitPosition == 9) {
            return 10;
        } else if (mBitPosition == 10) {
            return 11;
        } else if (mBitPosition == 11) {
            return 12;
        } else if (mBitPosition == 12) {
            return 13;
        } else if (mBitPosition == 13) {
            return 14;
        } else if (mBitPosition == 14) {
            return 15;
        } else {
            return 16;
        }
    }
}
