/*
 * Stores one audio clip of a template or draft as plain fields: path, timeline and trim in
 * seconds, volume from 0 to 1, speed, fades, filter, pitch, denoise, beat times, volume keyframes
 * and optional speech settings. getData builds a SoundInfo from these fields once, caches it, and
 * converts seconds with Utils.s2ms and volume to a percentage. setData does the reverse, and
 * readJson and toJson persist the fields. setData, readJson and updatePath drop the cache.
 * moveFile copies the audio into the template's resource folder and rewrites path as a relative
 * one; the mSuccess flag stops the same clip from being copied a second time until setData or
 * updatePath resets it.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一段音频（音乐、音效、配音、合成语音）：时间线位置与裁剪（秒）、音量、淡入淡出、变声、降噪、
 * 音量关键帧与合成语音参数。
 */
public class TemplateMusics implements BaseInfo<SoundInfo> {

    private static final String KEY_ID = "id";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_PATH = "path";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TRIM_FROM = "trimTimeFrom";
    private static final String KEY_TRIM_TO = "trimTimeTo";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_FADE_IN = "fadeInDuration";
    private static final String KEY_FADE_OUT = "fadeOutDuration";
    private static final String KEY_AUDIO_FILTER_TYPE = "audioFilterType";
    private static final String KEY_PITCH = "pitch";
    private static final String KEY_DENOISE_LEVEL = "denoiseLevel";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_MODE = "mode";
    private static final String KEY_VOLUME_POINTS = "volumePoints";
    private static final String KEY_POINT_TIME = "time";
    private static final String KEY_POINT_VOLUME = "volume";
    private static final String KEY_BEATS = "beats";
    private static final String KEY_TTS = "tts";

    /**
     * 所属字幕（合成语音）或素材的 id
     */
    public int id;
    public String identifier;
    /**
     * 音频路径（导出后是模板内的相对路径）
     */
    public String path;
    public String name;
    public float timelineFrom;
    public float timelineTo;
    public float trimTimeFrom;
    public float trimTimeTo;
    /**
     * 音量(0~1)
     */
    public float volume = 1f;
    public float speed = 1f;
    public float fadeInDuration;
    public float fadeOutDuration;
    public int audioFilterType;
    public float pitch;
    public int denoiseLevel;
    public int level = -1;
    public int mode;
    /**
     * Beat times, passed to SoundInfo only when the list is not empty.
     */
    private final ArrayList<Float> mBeats = new ArrayList<>();
    /**
     * Each entry is {time, volume}. The volume is held as a float but written and used as an int
     * percentage.
     */
    private final ArrayList<float[]> mVolumePoints = new ArrayList<>();
    private TemplateTTS mTTS;

    /**
     * Result cached by getData.
     */
    private SoundInfo mSoundInfo;
    /**
     * True once moveFile has copied or placed the file and rewritten path.
     */
    private boolean mSuccess;

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Built once and cached; null when the audio file is missing.
     */
    @Override
    public SoundInfo getData(String rootPath) {
        if (mSoundInfo == null) {
            // The stored path is resolved against rootPath. If the file is missing, getData
            // returns null and caches nothing, so a later call tries again.
            String realPath = TemplateUtils.getPath(rootPath, path);
            if (TextUtils.isEmpty(realPath) || !FileUtils.isExist(realPath)) {
                return null;
            }
            SoundInfo info = new SoundInfo();
            info.setId(id);
            info.setIdentifier(identifier);
            info.setPath(realPath);
            info.setName(name);
            info.setTrimTime(Utils.s2ms(trimTimeFrom), Utils.s2ms(trimTimeTo));
            info.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            // Volume becomes a whole percentage by truncation: 0.8 gives 80 and 0.555 gives 55. A
            // NaN volume gives 100.
            info.setMixFactor(Float.isNaN(volume) ? 100 : (int) (volume * 100));
            // A speed that is NaN, zero or negative is replaced by 1.
            info.setSpeed(Float.isNaN(speed) || speed <= 0 ? 1f : speed);
            info.setAudioFadeIn(Float.isNaN(fadeInDuration) ? 0 : fadeInDuration);
            info.setAudioFadeOut(Float.isNaN(fadeOutDuration) ? 0 : fadeOutDuration);
            // The stored filter index is turned into an enum name by
            // TemplateUtils.getAudioFilterType and then looked up; setData maps the other way with
            // getAudioIndex.
            info.setMusicFilterType(MusicFilterType.valueOf(TemplateUtils.getAudioFilterType(audioFilterType)),
                    Float.isNaN(pitch) ? 0 : pitch);
            info.setMusicNsLevel(denoiseLevel);
            info.setLevel(level);
            info.setMode(mode);
            if (!mBeats.isEmpty()) {
                info.setTimeList(mBeats, null, 0);
            }
            if (!mVolumePoints.isEmpty()) {
                List<Music.MixFactorPoint> points = new ArrayList<>();
                for (float[] p : mVolumePoints) {
                    // Keyframe times are passed through unchanged, and the volume is truncated to
                    // an int.
                    points.add(new Music.MixFactorPoint(p[0], (int) p[1]));
                }
                info.setMixFactorPoints(points);
            }
            // Speech settings are applied only when they exist and report that they are enabled;
            // toJson uses the same test.
            if (mTTS != null && mTTS.isEnable()) {
                info.updateTTS(mTTS.getTTSItem());
            }
            mSoundInfo = info;
        }
        return mSoundInfo;
    }

    @Override
    public boolean setData(SoundInfo info) {
        if (info == null || TextUtils.isEmpty(info.getPath())) {
            return false;
        }
        id = info.getId();
        identifier = info.getIdentifier();
        // A clip with no identifier gets a generated "music_" one, which is also written back into
        // info. This keeps both sides matching, which updatePath needs.
        if (TextUtils.isEmpty(identifier)) {
            identifier = "music_" + Utils.getId();
            info.setIdentifier(identifier);
        }
        path = info.getPath();
        name = info.getName();
        timelineFrom = Utils.ms2s(info.getStart());
        timelineTo = Utils.ms2s(info.getEnd());
        trimTimeFrom = Utils.ms2s(info.getTrimStart());
        trimTimeTo = Utils.ms2s(info.getTrimEnd());
        // The percentage becomes a fraction again: 80 gives 0.8.
        volume = info.getMixFactor() / 100f;
        speed = info.getSpeed();
        fadeInDuration = info.getAudioFadeIn();
        fadeOutDuration = info.getAudioFadeOut();
        audioFilterType = TemplateUtils.getAudioIndex(info.getMusicFilterType());
        pitch = info.getMusicFilterFactor();
        denoiseLevel = info.getMusicNsLevel();
        level = info.getLevel();
        mode = info.getMode();
        // The list is cleared before it is refilled, so calling setData again does not add to old
        // beats or keyframes.
        mBeats.clear();
        if (info.getBeatList() != null) {
            mBeats.addAll(info.getBeatList());
        }
        mVolumePoints.clear();
        if (info.getMixFactorPoints() != null) {
            for (Music.MixFactorPoint p : info.getMixFactorPoints()) {
                mVolumePoints.add(new float[]{p.getTime(), p.getFactor()});
            }
        }
        TTSItem item = info.getTTSItem();
        mTTS = item == null ? null : new TemplateTTS(item);
        // The cache is dropped and the copy flag reset, so a later moveFile copies the new file.
        mSoundInfo = null;
        mSuccess = false;
        return true;
    }

    /**
     * Puts the new file of the audio with the same identifier in place.
     */
    public boolean updatePath(SoundInfo info) {
        // Only a clip whose non-empty identifier equals the one in info takes the new path.
        if (info != null && !TextUtils.isEmpty(identifier) && identifier.equals(info.getIdentifier())) {
            path = info.getPath();
            mSoundInfo = null;
            mSuccess = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        id = json.optInt(KEY_ID);
        identifier = json.optString(KEY_IDENTIFIER);
        path = json.optString(KEY_PATH);
        name = json.optString(KEY_NAME);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, 0);
        // A negative start is clamped to 0; the end and the trim times are not clamped.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, 0);
        trimTimeFrom = (float) json.optDouble(KEY_TRIM_FROM, 0);
        trimTimeTo = (float) json.optDouble(KEY_TRIM_TO, 0);
        volume = (float) json.optDouble(KEY_VOLUME, 1);
        speed = (float) json.optDouble(KEY_SPEED, 1);
        fadeInDuration = (float) json.optDouble(KEY_FADE_IN, 0);
        fadeOutDuration = (float) json.optDouble(KEY_FADE_OUT, 0);
        audioFilterType = json.optInt(KEY_AUDIO_FILTER_TYPE);
        pitch = (float) json.optDouble(KEY_PITCH, 0);
        denoiseLevel = json.optInt(KEY_DENOISE_LEVEL);
        level = json.optInt(KEY_LEVEL, -1);
        mode = json.optInt(KEY_MODE);
        mBeats.clear();
        JSONArray beats = json.optJSONArray(KEY_BEATS);
        if (beats != null) {
            for (int i = 0; i < beats.length(); i++) {
                mBeats.add((float) beats.optDouble(i));
            }
        }
        mVolumePoints.clear();
        JSONArray points = json.optJSONArray(KEY_VOLUME_POINTS);
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                JSONObject p = points.optJSONObject(i);
                if (p != null) {
                    // Entries that are not objects are skipped. A missing time reads as 0 and a
                    // missing volume as 100.
                    mVolumePoints.add(new float[]{(float) p.optDouble(KEY_POINT_TIME, 0), p.optInt(KEY_POINT_VOLUME, 100)});
                }
            }
        }
        JSONObject tts = json.optJSONObject(KEY_TTS);
        // The old speech settings are cleared first, so JSON without a "tts" key removes them.
        mTTS = null;
        if (tts != null) {
            mTTS = new TemplateTTS();
            mTTS.readJson(tts);
        }
        mSoundInfo = null;
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, id);
            json.put(KEY_IDENTIFIER, identifier);
            json.put(KEY_PATH, path);
            json.put(KEY_NAME, name);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_TRIM_FROM, trimTimeFrom);
            json.put(KEY_TRIM_TO, trimTimeTo);
            json.put(KEY_VOLUME, volume);
            json.put(KEY_SPEED, speed);
            json.put(KEY_FADE_IN, fadeInDuration);
            json.put(KEY_FADE_OUT, fadeOutDuration);
            json.put(KEY_AUDIO_FILTER_TYPE, audioFilterType);
            json.put(KEY_PITCH, pitch);
            json.put(KEY_DENOISE_LEVEL, denoiseLevel);
            json.put(KEY_LEVEL, level);
            json.put(KEY_MODE, mode);
            // Empty lists are left out, and readJson treats a missing key as an empty list.
            if (!mBeats.isEmpty()) {
                JSONArray beats = new JSONArray();
                for (Float beat : mBeats) {
                    beats.put(beat.doubleValue());
                }
                json.put(KEY_BEATS, beats);
            }
            if (!mVolumePoints.isEmpty()) {
                JSONArray points = new JSONArray();
                for (float[] p : mVolumePoints) {
                    JSONObject point = new JSONObject();
                    point.put(KEY_POINT_TIME, p[0]);
                    point.put(KEY_POINT_VOLUME, (int) p[1]);
                    points.put(point);
                }
                json.put(KEY_VOLUME_POINTS, points);
            }
            if (mTTS != null && mTTS.isEnable()) {
                JSONObject tts = new JSONObject();
                // The "tts" key is written only when the speech settings are enabled and serialize
                // without failing.
                if (mTTS.toJson(tts)) {
                    json.put(KEY_TTS, tts);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A draft keeps the same keys as a template.
     */
    public JSONObject toDraftJson() {
        // Returns the same object toJson builds, so any change to toJson also changes drafts.
        return toJson();
    }

    /**
     * Copies the audio file into resourcePath and points path at dir/name. A file already inside
     * the template folder is kept where it is.
     */
    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        // An empty path is reported as a failure before the copy flag is checked.
        if (TextUtils.isEmpty(path)) {
            return new ResultInfo("music path is null");
        }
        // Once a copy has succeeded, path is already relative, so the method returns success
        // without resolving or copying again.
        if (mSuccess) {
            return new ResultInfo();
        }
        File source = new File(TemplateUtils.getPath(rootPath, path));
        if (!source.exists()) {
            return new ResultInfo(path + " is not exist");
        }
        // The trailing "/" makes the test match only files inside the folder itself. With
        // resourcePath "/t/Media", the file "/t/Media/a.mp3" matches but "/t/Media2/a.mp3" does
        // not. A match is not copied; path just becomes dir + "/a.mp3".
        if (source.getAbsolutePath().startsWith(new File(resourcePath).getAbsolutePath() + "/")) {
            path = dir + "/" + source.getName();
            mSuccess = true;
            return new ResultInfo();
        }
        // The flag is set before the copy and cleared by onError. The copy runs synchronously, so
        // the flag can be checked right after the call.
        mSuccess = true;
        File target = new File(resourcePath, source.getName());
        FileUtils.syncCopyFile(source, target, new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int count) {
                return false;
            }
        });
        if (!mSuccess) {
            return new ResultInfo(path + " move error");
        }
        // The copy keeps the source file's name, so path becomes dir followed by that name.
        path = dir + "/" + target.getName();
        return new ResultInfo();
    }
}
