package com.alvaza;

import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioEncodeConfig;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A sound track of a video: a file (music, voice-over, sound effect) trimmed to [trimStart,
 * trimEnd] of its source and placed at [timelineStart, timelineEnd] of the video (an end of 0
 * means "to the end of the video"), with volume, speed, fades and voice filter. Times are in
 * seconds.
 */
public class Music implements android.os.Parcelable {
    private final String musicPath;
    private float intrinsicDuration;
    private float trimStart, trimEnd;
    private float timelineStart, timelineEnd;
    private int mixFactor = 100;
    private float speed = 1f;
    private boolean speedHoldPitch = true;
    private List<SpeedCurvePoint> speedCurvePoints;
    private float fadeInTime, fadeOutTime;
    private MusicFilterType musicFilter;
    private float apulsatorDB;
    private float pitch;
    private MusicFilterType.MusicReverbOption[] echoParam, reverbParam;
    private int[] sampleEQ;
    private float[] gainEQ;
    private String ffmpegFilter;
    private int musicNsLevel;
    private int channelSelected, channelPlacement;
    private boolean repeatEnabled;
    private List<MixFactorPoint> mixFactorPoints;
    private transient AudioObject audioObject;

    /**
     * @throws InvalidArgumentException when the path is empty or the file has no readable sound
     */
    public Music(String path) throws InvalidArgumentException {
        if (TextUtils.isEmpty(path)) {
            throw new InvalidArgumentException("music path is empty");
        }
        int durationMs = EnhanceVideoEditor.probeMediaInfo(path, new VideoEncodeConfig(), new AudioEncodeConfig());
        if (durationMs <= 0) {
            throw new InvalidArgumentException("not a readable sound: " + path);
        }
        musicPath = path;
        intrinsicDuration = durationMs / 1000f;
        trimEnd = intrinsicDuration;
    }

    /** A music of path with the given length in seconds, unprobed (0: no readable sound). */
    Music(String path, float intrinsicDuration) {
        musicPath = path;
        this.intrinsicDuration = intrinsicDuration;
        trimEnd = intrinsicDuration;
    }

    private Music(Music src) {
        musicPath = src.musicPath;
        intrinsicDuration = src.intrinsicDuration;
        trimStart = src.trimStart;
        trimEnd = src.trimEnd;
        timelineStart = src.timelineStart;
        timelineEnd = src.timelineEnd;
        mixFactor = src.mixFactor;
        speed = src.speed;
        speedHoldPitch = src.speedHoldPitch;
        speedCurvePoints = src.speedCurvePoints == null ? null : new ArrayList<>(src.speedCurvePoints);
        fadeInTime = src.fadeInTime;
        fadeOutTime = src.fadeOutTime;
        musicFilter = src.musicFilter;
        apulsatorDB = src.apulsatorDB;
        pitch = src.pitch;
        echoParam = src.echoParam;
        reverbParam = src.reverbParam;
        sampleEQ = src.sampleEQ;
        gainEQ = src.gainEQ;
        ffmpegFilter = src.ffmpegFilter;
        musicNsLevel = src.musicNsLevel;
        channelSelected = src.channelSelected;
        channelPlacement = src.channelPlacement;
        repeatEnabled = src.repeatEnabled;
        mixFactorPoints = src.mixFactorPoints == null ? null : new ArrayList<>(src.mixFactorPoints);
    }

    /** Parcels all the settings (not the engine object) as JSON; CREATOR reads them back. */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(android.os.Parcel in) {
            return new com.google.gson.Gson().fromJson(in.readString(), Music.class);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    public Music copy() {
        return new Music(this);
    }

    public String getMusicPath() {
        return musicPath;
    }

    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    /** Trims to [start, end] of the source; an end at or before the start means its end. */
    public Music setTimeRange(float start, float end) {
        trimStart = Math.max(0, Math.min(start, intrinsicDuration));
        trimEnd = (end <= trimStart || end > intrinsicDuration) ? intrinsicDuration : end;
        return this;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public Music setTimelineRange(float start, float end) {
        timelineStart = Math.max(0, start);
        timelineEnd = end <= timelineStart ? 0 : end;
        return this;
    }

    /** Length played: the trim at the music's speed. */
    public float getDuration() {
        float d = trimEnd - trimStart;
        if (d <= 0) {
            d = intrinsicDuration;
        }
        return speed > 0 ? d / speed : d;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    /** Volume 0..500 (100 = as recorded). */
    public Music setMixFactor(int factor) {
        mixFactor = Math.max(0, Math.min(500, factor));
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean getSpeedHoldPitch() {
        return speedHoldPitch;
    }

    public Music setSpeed(float speed) {
        return setSpeed(speed, speedHoldPitch);
    }

    public Music setSpeed(float speed, boolean holdPitch) {
        if (speed >= 0.1f && speed <= 100f) {
            this.speed = speed;
            speedHoldPitch = holdPitch;
            speedCurvePoints = null;
        }
        return this;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return speedCurvePoints;
    }

    public Music setSpeedCurvePoints(List<SpeedCurvePoint> points) {
        speedCurvePoints = points == null || points.isEmpty() ? null : new ArrayList<>(points);
        return this;
    }

    public float getFadeInTime() {
        return fadeInTime;
    }

    public float getFadeOutTime() {
        return fadeOutTime;
    }

    public Music setFadeInOut(float fadeIn, float fadeOut) {
        fadeInTime = Math.max(0, fadeIn);
        fadeOutTime = Math.max(0, fadeOut);
        return this;
    }

    public MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    /** A voice preset with its gain (dB). */
    public Music setMusicFilter(MusicFilterType type, float apulsatorDB) {
        musicFilter = type;
        this.apulsatorDB = apulsatorDB;
        return this;
    }

    /** A custom voice: pitch, echo and reverb curves, gain. */
    public Music setMusicFilter(float pitch, MusicFilterType.MusicReverbOption[] echo,
                                MusicFilterType.MusicReverbOption[] reverb, float apulsatorDB) {
        musicFilter = MusicFilterType.MUSIC_FILTER_CUSTOM;
        this.pitch = pitch;
        echoParam = echo;
        reverbParam = reverb;
        this.apulsatorDB = apulsatorDB;
        return this;
    }

    /** A filter of the given type with its factor (pitch) and echo and reverb options (custom type). */
    public Music setMusicFilter(MusicFilterType type, float factor, MusicFilterType.MusicReverbOption[] echo,
                                MusicFilterType.MusicReverbOption[] reverb) {
        musicFilter = type;
        pitch = factor;
        echoParam = echo;
        reverbParam = reverb;
        return this;
    }

    public float getApulsatorDB() {
        return apulsatorDB;
    }

    /** The gain (dB) of the voice filter. */
    public Music setApulsatorDB(float apulsatorDB) {
        this.apulsatorDB = apulsatorDB;
        return this;
    }

    public float getPitch() {
        return pitch;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return echoParam;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return reverbParam;
    }

    public int[] getSampleEQ() {
        return sampleEQ;
    }

    public float[] getGainEQ() {
        return gainEQ;
    }

    public Music setEqualizer(int[] sampleEQ, float[] gainEQ) {
        this.sampleEQ = sampleEQ;
        this.gainEQ = gainEQ;
        return this;
    }

    public String getFFmpegFilter() {
        return ffmpegFilter;
    }

    public Music setFFmpegFilter(String filter) {
        ffmpegFilter = filter;
        return this;
    }

    public int getMusicNsLevel() {
        return musicNsLevel;
    }

    public Music setMusicNsLevel(int level) {
        musicNsLevel = Math.max(0, level);
        return this;
    }

    /** Which channel is played: 0 both, 1 left, 2 right. */
    public int getChannelSelected() {
        return channelSelected;
    }

    /** Where the sound is placed: 0 both, 1 left, 2 right. */
    public int getChannelPlacement() {
        return channelPlacement;
    }

    public Music setChannel(int selected, int placement) {
        channelSelected = selected;
        channelPlacement = placement;
        return this;
    }

    public boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    /** Loops the trim to fill the timeline range. */
    public Music setEnableRepeat(boolean enable) {
        repeatEnabled = enable;
        return this;
    }

    public List<MixFactorPoint> getMixFactorPoints() {
        return mixFactorPoints;
    }

    /** Volume keyframes; null or empty keeps the volume constant. */
    public Music setMixFactorPoints(List<MixFactorPoint> points) {
        mixFactorPoints = points == null || points.isEmpty() ? null : new ArrayList<>(points);
        return this;
    }

    /** The engine object playing this music in the last build (null when not built). */
    public AudioObject getAudioObject() {
        return audioObject;
    }

    public void bindAudioObject(AudioObject audioObject) {
        this.audioObject = audioObject;
    }

    @Override
    public String toString() {
        return "Music{path=" + musicPath + ", trim=" + trimStart + "-" + trimEnd
                + ", timeline=" + timelineStart + "-" + timelineEnd + ", mix=" + mixFactor + "}";
    }

    /**
     * A volume keyframe: at time (seconds from the music's start on the timeline) the volume is
     * factor (0..500).
     */
    public static class MixFactorPoint {
        public final float time;
        public final int factor;

        public MixFactorPoint(float time, int factor) {
            this.time = time;
            this.factor = factor;
        }

        public float getTime() {
            return time;
        }

        public int getFactor() {
            return factor;
        }
    }
}
