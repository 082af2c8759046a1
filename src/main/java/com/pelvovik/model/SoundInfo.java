/*
 * SoundInfo describes one audio clip: where it sits on the timeline and the trim inside its file
 * (both in milliseconds), plus volume, speed, fades, voice filter, noise level, beat and wave
 * data, and TTS and curve settings. It keeps a cached engine Music, which getMusic builds from
 * mPath on the first call. Setters for timing, trim, volume, mix points, speed, fades and filter
 * each call applyMusic, which pushes the current values onto that cached object if one exists.
 * setPath drops the cache when the path changes, so the next getMusic rebuilds it. Parceling
 * writes the fields in a fixed order that the Parcel constructor reads back; the Music is not
 * parceled.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MusicFilterType;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段音频（配乐、音效、录音、配音、提取的原声）：时间线位置与裁剪（毫秒）、音量、淡入淡出、
 * 变声、降噪、踩点与波形，以及交给引擎的 Music。
 * The Music is built from the path when first asked for and follows every later change.
 */
public class SoundInfo implements Parcelable {

    private int mId;
    /**
     * 时间线开始、结束（毫秒）
     */
    private int mStart;
    private int mEnd;
    /**
     * 文件内的裁剪（毫秒），trimEnd 为 0 表示到文件结尾
     */
    private int mTrimStart;
    private int mTrimEnd;
    private String mName;
    private String mPath;
    /**
     * 下载到本地的文件（网络音乐）
     */
    private String mInternalPath;
    private String mIdentifier;
    /**
     * 音量 0~100（可大于 100）
     */
    private int mMixFactor = 100;
    private float mSpeed = 1f;
    /**
     * 淡入淡出（秒）
     */
    private float mAudioFadeIn = 0;
    private float mAudioFadeOut = 0;
    private MusicFilterType mMusicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private float mMusicFilterFactor = 0;
    private int mMusicNsLevel = 0;
    private int mLevel = -1;
    /**
     * 类型（配乐、音效、录音……）与同类中的序号
     */
    private int mMode = 0;
    private int mSerialNumber = 0;
    private int mThemeId = 0;
    /**
     * 踩点（秒）与自动踩点
     */
    private ArrayList<Float> mBeatList = new ArrayList<>();
    private ArrayList<Float> mAutoTimeList = new ArrayList<>();
    private int mBeatMode = 0;
    private boolean mIsAutoPlanting = false;
    private ArrayList<Float> mWavePoints = new ArrayList<>();
    private List<Music.MixFactorPoint> mMixFactorPoints = new ArrayList<>();
    private TTSItem mTTSItem = new TTSItem();
    private CurveInfo mCurveInfo;

    /**
     * Cached engine object. It is never parceled and never copied by the copy constructor; it is
     * rebuilt from mPath on demand by getMusic.
     */
    private transient Music mMusic;

    public SoundInfo() {
    }

    /**
     * 复制另一段音频（不含引擎对象，用时再建）
     */
    public SoundInfo(SoundInfo other) {
        mId = other.mId;
        mStart = other.mStart;
        mEnd = other.mEnd;
        mTrimStart = other.mTrimStart;
        mTrimEnd = other.mTrimEnd;
        mName = other.mName;
        mPath = other.mPath;
        mInternalPath = other.mInternalPath;
        mIdentifier = other.mIdentifier;
        mMixFactor = other.mMixFactor;
        mSpeed = other.mSpeed;
        mAudioFadeIn = other.mAudioFadeIn;
        mAudioFadeOut = other.mAudioFadeOut;
        mMusicFilterType = other.mMusicFilterType;
        mMusicFilterFactor = other.mMusicFilterFactor;
        mMusicNsLevel = other.mMusicNsLevel;
        mLevel = other.mLevel;
        mMode = other.mMode;
        mSerialNumber = other.mSerialNumber;
        mThemeId = other.mThemeId;
        // Each list gets its own ArrayList, so adding or removing beats on a copy leaves the
        // source untouched; the MixFactorPoint elements themselves are shared.
        mBeatList = new ArrayList<>(other.mBeatList);
        mAutoTimeList = new ArrayList<>(other.mAutoTimeList);
        mBeatMode = other.mBeatMode;
        mIsAutoPlanting = other.mIsAutoPlanting;
        mWavePoints = new ArrayList<>(other.mWavePoints);
        mMixFactorPoints = new ArrayList<>(other.mMixFactorPoints);
        // A missing TTSItem is replaced by a fresh one, so getTTSItem on a copy never returns
        // null.
        mTTSItem = other.mTTSItem == null ? new TTSItem() : other.mTTSItem.copy();
        mCurveInfo = other.mCurveInfo == null ? null : other.mCurveInfo.copy();
    }

    /**
     * 录好的一段配音：从开始录音到停止录音的时间线位置，文件从头开始
     */
    public SoundInfo(AudioInfo audioInfo) {
        mId = audioInfo.getId();
        mPath = audioInfo.getPath();
        mStart = audioInfo.getStartRecordTime();
        // If the stop time is earlier than the start time, the end is clamped to the start, giving
        // a zero-length clip. For example, start 5000 and stop 4000 give mEnd 5000 and mTrimEnd 0,
        // which applyMusic reads as "to the end of the file".
        mEnd = Math.max(audioInfo.getEndRecordTime(), audioInfo.getStartRecordTime());
        mTrimStart = 0;
        // The trim covers exactly the recorded length from the head of the file: recording from
        // 2000 to 7000 gives trim 0 to 5000.
        mTrimEnd = mEnd - mStart;
        mMusicFilterType = audioInfo.getAudio().getMusicFilter();
    }

    public SoundInfo copy() {
        return new SoundInfo(this);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        // Goes through setLineTime so the engine object is updated too; there is no check that
        // start stays before end.
        setLineTime(start, mEnd);
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        setLineTime(mStart, end);
    }

    /**
     * 时间线位置（毫秒）
     */
    public void setLineTime(int start, int end) {
        mStart = start;
        mEnd = end;
        applyMusic();
    }

    /**
     * 整体平移（毫秒）
     */
    public void offset(int offset) {
        // Both ends move by the same amount and nothing is clamped: start 1000, end 4000 with
        // offset -1500 gives -500 to 2500.
        setLineTime(mStart + offset, mEnd + offset);
    }

    public int getTrimStart() {
        return mTrimStart;
    }

    public void setTrimStart(int trimStart) {
        mTrimStart = trimStart;
        applyMusic();
    }

    public int getTrimEnd() {
        return mTrimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        mTrimEnd = trimEnd;
        applyMusic();
    }

    public void setTrimTime(int trimStart, int trimEnd) {
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
        applyMusic();
    }

    /**
     * 时间线上的时长（秒）；还没有时间线位置时为裁剪后的时长（未裁剪为文件本身的时长）
     */
    public float getDuration() {
        // A timeline range wins when one is set. Otherwise the trim is used, and a trim end not
        // above the trim start means "to the file end". For example, trim 1000..0 on a 10 s file
        // gives 10 - 1 = 9 s.
        if (mEnd > mStart) {
            return Utils.ms2s(mEnd - mStart);
        }
        return mTrimEnd > mTrimStart ? Utils.ms2s(mTrimEnd - mTrimStart) : getIntrinsicDuration() - Utils.ms2s(mTrimStart);
    }

    /**
     * 文件本身的时长（秒），未知时为 0
     */
    public float getIntrinsicDuration() {
        // Calling this can build and cache the engine object as a side effect, because it goes
        // through getMusic.
        Music music = getMusic();
        return music == null ? 0 : music.getIntrinsicDuration();
    }

    /**
     * 名称；没有时用文件名
     */
    public String getName() {
        // Only the part after the last '/' is used, so "/sdcard/a/b.mp3" gives "b.mp3". A path
        // with no '/' falls through and returns mName unchanged.
        if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mPath)) {
            int position = mPath.lastIndexOf("/");
            if (position >= 0) {
                return mPath.substring(position + 1);
            }
        }
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * 换文件后引擎对象重新生成
     */
    public void setPath(String path) {
        // An identical path keeps the cached Music and the settings already applied to it; only a
        // different path forces a rebuild.
        if (!TextUtils.equals(mPath, path)) {
            mMusic = null;
        }
        mPath = path;
    }

    public String getInternalPath() {
        return mInternalPath;
    }

    public void setInternalPath(String internalPath) {
        mInternalPath = internalPath;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
        applyMusic();
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public void setMixFactorPoints(List<Music.MixFactorPoint> points) {
        // The list is stored as a copy and null becomes an empty list, so applyMusic and
        // writeToParcel can always iterate it.
        mMixFactorPoints = points == null ? new ArrayList<>() : new ArrayList<>(points);
        applyMusic();
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applyMusic();
    }

    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    public void setAudioFadeIn(float fadeIn) {
        mAudioFadeIn = fadeIn;
        applyMusic();
    }

    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    public void setAudioFadeOut(float fadeOut) {
        mAudioFadeOut = fadeOut;
        applyMusic();
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    public float getMusicFilterFactor() {
        return mMusicFilterFactor;
    }

    public void setMusicFilterType(MusicFilterType type) {
        setMusicFilterType(type, mMusicFilterFactor);
    }

    /**
     * 变声
     *
     * @param factor 自定义变声的音调
     */
    public void setMusicFilterType(MusicFilterType type, float factor) {
        // A null type is stored as the normal filter, which keeps the ordinal() call in
        // writeToParcel working.
        mMusicFilterType = type == null ? MusicFilterType.MUSIC_FILTER_NORMAL : type;
        mMusicFilterFactor = factor;
        applyMusic();
    }

    /**
     * 降噪等级，0 为不降噪
     */
    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    public void setMusicNsLevel(int level) {
        mMusicNsLevel = level;
        applyMusic();
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * Level, mode, serial number and theme id are only stored here; they are not passed to the
     * engine object by applyMusic.
     */
    public void setLevel(int level) {
        mLevel = level;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        mSerialNumber = serialNumber;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    /**
     * 踩点时间（秒）
     */
    public ArrayList<Float> getBeatList() {
        // The live list is returned, so edits made through it change this object directly.
        return mBeatList;
    }

    public ArrayList<Float> getAutoTimeList() {
        return mAutoTimeList;
    }

    public void setAutoTimeList(List<Float> list) {
        mAutoTimeList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * 踩点：手动与自动的时间（秒），null 为清空
     *
     * @param mode 踩点方式
     */
    public void setTimeList(List<Float> timeList, List<Float> autoTimeList, int mode) {
        // Both lists are stored as copies, and null clears them.
        mBeatList = timeList == null ? new ArrayList<>() : new ArrayList<>(timeList);
        mAutoTimeList = autoTimeList == null ? new ArrayList<>() : new ArrayList<>(autoTimeList);
        mBeatMode = mode;
    }

    public int getBeatMode() {
        return mBeatMode;
    }

    public boolean isAutoPlanting() {
        return mIsAutoPlanting;
    }

    public void setIsAutoPlanting(boolean autoPlanting) {
        mIsAutoPlanting = autoPlanting;
    }

    public ArrayList<Float> getWavePoints() {
        return mWavePoints;
    }

    public void setWavePoints(ArrayList<Float> wavePoints) {
        // Unlike the other list setters, this one keeps the caller's list instance, so later
        // changes the caller makes to it show up here.
        mWavePoints = wavePoints == null ? new ArrayList<>() : wavePoints;
    }

    public TTSItem getTTSItem() {
        return mTTSItem;
    }

    /**
     * null 保留当前配音参数
     */
    public void updateTTS(TTSItem item) {
        if (item != null) {
            // A copy is stored, so changing the passed item afterwards does not affect this clip.
            mTTSItem = item.copy();
        }
    }

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    /**
     * 引擎的音频对象；没有文件时为 null
     */
    public Music getMusic() {
        // The engine object is built only from mPath; mInternalPath is not consulted here.
        if (mMusic == null && !TextUtils.isEmpty(mPath)) {
            Music music = VirtualVideo.createMusic(mPath);
            // A failed build is not cached, so every later call with the same path tries again and
            // creates another Music.
            if (music.getIntrinsicDuration() <= 0) {
                // The file can't be read as audio: no engine object.
                return null;
            }
            mMusic = music;
            // applyMusic reads the mMusic field, so the assignment must come first or the new
            // object would keep its default ranges.
            applyMusic();
        }
        return mMusic;
    }

    /**
     * 指定引擎对象（例如已选好的音乐）；null 在下次使用时按路径重建
     */
    public void setMusic(Music music) {
        // The given object is not checked against mPath, and applyMusic overwrites its ranges,
        // volume, speed, fades and filter with this clip's values.
        mMusic = music;
        applyMusic();
    }

    /**
     * 把时间、裁剪、音量、速度、淡入淡出与变声交给引擎对象
     */
    private void applyMusic() {
        Music music = mMusic;
        if (music == null) {
            return;
        }
        // The trim has three cases. An end above the start sets that range. An end of 0 runs from
        // the trim start to the file end, so trim 2000..0 on a 30 s file gives 2.0 to 30. Any
        // other end, nonzero and not above the start, leaves the engine's range untouched.
        if (mTrimEnd > mTrimStart) {
            music.setTimeRange(Utils.ms2s(mTrimStart), Utils.ms2s(mTrimEnd));
        } else if (mTrimEnd == 0) {
            music.setTimeRange(Utils.ms2s(mTrimStart), music.getIntrinsicDuration());
        }
        // A zero-length or inverted timeline range is not sent, so the engine keeps whatever
        // timeline range it had before.
        if (mEnd > mStart) {
            music.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
        }
        music.setMixFactor(mMixFactor);
        music.setMixFactorPoints(mMixFactorPoints);
        music.setSpeed(mSpeed);
        music.setFadeInOut(mAudioFadeIn, mAudioFadeOut);
        music.setMusicFilter(mMusicFilterType, mMusicFilterFactor);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; adding a field means
     * changing both methods in step.
     */
    protected SoundInfo(Parcel in) {
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mTrimStart = in.readInt();
        mTrimEnd = in.readInt();
        mName = in.readString();
        mPath = in.readString();
        mInternalPath = in.readString();
        mIdentifier = in.readString();
        mMixFactor = in.readInt();
        mSpeed = in.readFloat();
        mAudioFadeIn = in.readFloat();
        mAudioFadeOut = in.readFloat();
        // The filter travels as an enum ordinal. An index outside the current enum falls back to
        // the normal filter instead of throwing.
        int filter = in.readInt();
        mMusicFilterType = filter >= 0 && filter < MusicFilterType.values().length
                ? MusicFilterType.values()[filter] : MusicFilterType.MUSIC_FILTER_NORMAL;
        mMusicFilterFactor = in.readFloat();
        mMusicNsLevel = in.readInt();
        mLevel = in.readInt();
        mMode = in.readInt();
        mSerialNumber = in.readInt();
        mThemeId = in.readInt();
        mBeatList = readFloatList(in);
        mAutoTimeList = readFloatList(in);
        mBeatMode = in.readInt();
        // The boolean travels as an int, where 1 means true.
        mIsAutoPlanting = in.readInt() == 1;
        mWavePoints = readFloatList(in);
        // The mix points are stored as a count followed by pairs of a float time and an int
        // factor.
        int points = in.readInt();
        mMixFactorPoints = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            float time = in.readFloat();
            int factor = in.readInt();
            mMixFactorPoints.add(new Music.MixFactorPoint(time, factor));
        }
        // A null TTSItem read from the parcel is replaced with a fresh one. CurveInfo, by
        // contrast, may stay null.
        mTTSItem = in.readParcelable(TTSItem.class.getClassLoader());
        if (mTTSItem == null) {
            mTTSItem = new TTSItem();
        }
        mCurveInfo = in.readParcelable(CurveInfo.class.getClassLoader());
    }

    private static ArrayList<Float> readFloatList(Parcel in) {
        int size = in.readInt();
        // A negative size is clamped only for the initial capacity, because ArrayList rejects
        // negative capacities; the loop then does not run, so the result is an empty list.
        ArrayList<Float> list = new ArrayList<>(Math.max(0, size));
        for (int i = 0; i < size; i++) {
            list.add(in.readFloat());
        }
        return list;
    }

    private static void writeFloatList(Parcel dest, List<Float> list) {
        dest.writeInt(list.size());
        // Each element is unboxed to a primitive float, so a null element in the list throws here.
        for (Float value : list) {
            dest.writeFloat(value);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mTrimStart);
        dest.writeInt(mTrimEnd);
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeString(mInternalPath);
        dest.writeString(mIdentifier);
        dest.writeInt(mMixFactor);
        dest.writeFloat(mSpeed);
        dest.writeFloat(mAudioFadeIn);
        dest.writeFloat(mAudioFadeOut);
        // The filter is written as its ordinal, which the Parcel constructor maps back by index;
        // reordering the enum changes which filter comes back.
        dest.writeInt(mMusicFilterType.ordinal());
        dest.writeFloat(mMusicFilterFactor);
        dest.writeInt(mMusicNsLevel);
        dest.writeInt(mLevel);
        dest.writeInt(mMode);
        dest.writeInt(mSerialNumber);
        dest.writeInt(mThemeId);
        writeFloatList(dest, mBeatList);
        writeFloatList(dest, mAutoTimeList);
        dest.writeInt(mBeatMode);
        dest.writeInt(mIsAutoPlanting ? 1 : 0);
        writeFloatList(dest, mWavePoints);
        dest.writeInt(mMixFactorPoints.size());
        for (Music.MixFactorPoint point : mMixFactorPoints) {
            dest.writeFloat(point.getTime());
            dest.writeInt(point.getFactor());
        }
        // The two nested objects are written last through writeParcelable, which also accepts
        // null; this matters for mCurveInfo, which is often unset.
        dest.writeParcelable(mTTSItem, flags);
        dest.writeParcelable(mCurveInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds a SoundInfo through the protected
     * Parcel constructor.
     */
    public static final Creator<SoundInfo> CREATOR = new Creator<SoundInfo>() {
        @Override
        public SoundInfo createFromParcel(Parcel in) {
            return new SoundInfo(in);
        }

        @Override
        public SoundInfo[] newArray(int size) {
            return new SoundInfo[size];
        }
    };

    @Override
    public String toString() {
        // Only the id, times, trim, path and mode are printed; other settings are left out.
        return "SoundInfo{id=" + mId + ", start=" + mStart + ", end=" + mEnd + ", trim=" + mTrimStart
                + "-" + mTrimEnd + ", path='" + mPath + "', mode=" + mMode + "}";
    }
}
