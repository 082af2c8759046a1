/*
 * Turns music-filter settings from MusicFilterConfig, MediaObject or Music into
 * AudioObject.AudioEffect instances, and builds AudioObjects from Music. Custom-type filters go
 * through createFullAudioFilter, which adds an output gain derived from pitch, plus echo and
 * reverb curves. Every other type goes through createEqAudioFilter, which sets gain, EQ and label.
 * Effects are attached with the filter type's enum ordinal as the id. The two pad helpers zero-pad
 * EQ arrays shorter than 31, and encodeMixFactorPoints, also used by GroupBuilder, serializes the
 * mix-factor points.
 */
package effect;

import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.internal.MusicFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.List;

import nativedata.ParcelHelper;

/**
 * 音乐滤镜 / 音频对象转换器。
 *
 * <ul>
 *   <li>{@link #createFullAudioFilter} — 全量音效参数</li>
 *   <li>{@link #createEqAudioFilter} — 增益 + EQ + ffmpeg 滤镜</li>
 *   <li>{@link #createReverbAudioFilter} — 混响 + 输出增益</li>
 *   <li>{@link #createBasicAudioFilter} — 主增益 + ffmpeg 滤镜</li>
 *   <li>{@link #applyMusicFilter} — 把现成 MediaObject 上的 musicFilterType 应用到内部 VideoObject</li>
 *   <li>{@link #createAudioObject} — 从 Music 数据结构构建 AudioObject</li>
 * </ul>
 */
public class MusicConverter {

    /**
     * Picks the full filter for the custom type and the gain/EQ/label filter for any other type,
     * with EQ values taken from the config. A null filter type also takes the second path.
     */
    public static AudioObject.AudioEffect buildAudioFilter(MusicFilterConfig musicFilterConfig) {
        AudioObject.AudioEffect filter;
        if (musicFilterConfig.getFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            filter = createFullAudioFilter(
                    musicFilterConfig.getPitch(),
                    musicFilterConfig.getEchoParam(),
                    musicFilterConfig.getReverbParam(),
                    musicFilterConfig.getApulsatorDB(),
                    musicFilterConfig.getSampleEQ(),
                    musicFilterConfig.getGainEQ(),
                    musicFilterConfig.getFFmpegFilter());
        } else {
            filter = createEqAudioFilter(
                    musicFilterConfig.getApulsatorDB(),
                    musicFilterConfig.getFFmpegFilter(),
                    musicFilterConfig.getSampleEQ(),
                    musicFilterConfig.getGainEQ());
        }
        return filter;
    }

    /**
     * Makes the same choice as buildAudioFilter, but the EQ frequencies and gains come from the
     * caller, e.g. the media's own arrays in applyMusicFilter.
     */
    public static AudioObject.AudioEffect buildAudioFilterWithEq(MusicFilterConfig musicFilterConfig,
                                                                 int[] equalizerNumArray, float[] equalizerGainsArray) {
        AudioObject.AudioEffect filter;
        if (musicFilterConfig.getFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            filter = createFullAudioFilter(
                    musicFilterConfig.getPitch(),
                    musicFilterConfig.getEchoParam(),
                    musicFilterConfig.getReverbParam(),
                    musicFilterConfig.getApulsatorDB(),
                    equalizerNumArray,
                    equalizerGainsArray,
                    musicFilterConfig.getFFmpegFilter());
        } else {
            filter = createEqAudioFilter(musicFilterConfig.getApulsatorDB(),
                    musicFilterConfig.getFFmpegFilter(),
                    equalizerNumArray,
                    equalizerGainsArray);
        }
        return filter;
    }

    public static AudioObject.AudioEffect createFullAudioFilter(float pitch,
                                                                MusicFilterType.MusicReverbOption[] echoParam,
                                                                MusicFilterType.MusicReverbOption[] reverbParam,
                                                                float apulsatorDB,
                                                                int[] sampleEQ,
                                                                float[] gainEQ,
                                                                String ffmpegFilter) {
        AudioObject.AudioEffect filter = new AudioObject.AudioEffect();
        // Output gain grows linearly with pitch: pitch 1 gives about 1.1554, and pitch 0 gives
        // about 0.8655.
        double outputParam = (pitch * 0.28981614F + 0.8655366F);
        filter.setOutputGain(outputParam);
        AudioObject.AudioEffect.CurvePoint[] changeEchoParam = null;
        // Each echo option is converted to a curve point in order. A null array leaves the first
        // curve null, and that null is still passed to the setter.
        if (null != echoParam) {
            changeEchoParam = new AudioObject.AudioEffect.CurvePoint[echoParam.length];
            for (int i = 0, length = echoParam.length; i < length; i++) {
                changeEchoParam[i] = echoParam[i].toReverOption();
            }
        }
        filter.setFirstCurve(changeEchoParam);
        AudioObject.AudioEffect.CurvePoint[] changeReverberationParam = null;
        if (null != reverbParam) {
            changeReverberationParam = new AudioObject.AudioEffect.CurvePoint[reverbParam.length];
            for (int i = 0, length = reverbParam.length; i < length; i++) {
                changeReverberationParam[i] = reverbParam[i].toReverOption();
            }
        }
        filter.setSecondCurve(changeReverberationParam);
        filter.setGain(apulsatorDB);
        // EQ is set only when both arrays are present, and each array is padded to 31 entries on
        // its own.
        if (null != sampleEQ && null != gainEQ) {
            filter.setFrequencies(padIntArray(sampleEQ));
            filter.setBandGains(padFloatArray(gainEQ));
        }
        // A null or empty ffmpeg filter string leaves the label unset.
        if (!TextUtils.isEmpty(ffmpegFilter)) {
            filter.setLabel(ffmpegFilter);
        }
        return filter;
    }

    public static AudioObject.AudioEffect createEqAudioFilter(float apulsatorDB, String ffmpegFilter,
                                                              int[] sampleEQ, float[] gainEQ) {
        AudioObject.AudioEffect filter = new AudioObject.AudioEffect();
        filter.setGain(apulsatorDB);
        if (null != sampleEQ && null != gainEQ) {
            filter.setFrequencies(padIntArray(sampleEQ));
            filter.setBandGains(padFloatArray(gainEQ));
        }
        if (!TextUtils.isEmpty(ffmpegFilter)) {
            filter.setLabel(ffmpegFilter);
        }
        return filter;
    }

    /**
     * 创建仅含混响 + 输出增益的音效。
     */
    public static AudioObject.AudioEffect createReverbAudioFilter(float pitch,
                                                                  MusicFilterType.MusicReverbOption[] echoParam,
                                                                  MusicFilterType.MusicReverbOption[] reverbParam,
                                                                  float apulsatorDB) {
        // Runs the same pitch-based output gain, curve and gain steps as createFullAudioFilter,
        // without EQ or label.
        AudioObject.AudioEffect filter = new AudioObject.AudioEffect();
        double outputParam = (pitch * 0.28981614F + 0.8655366F);
        filter.setOutputGain(outputParam);
        AudioObject.AudioEffect.CurvePoint[] changeEchoParam = null;
        if (null != echoParam) {
            changeEchoParam = new AudioObject.AudioEffect.CurvePoint[echoParam.length];
            for (int i = 0, length = echoParam.length; i < length; i++) {
                changeEchoParam[i] = echoParam[i].toReverOption();
            }
        }
        filter.setFirstCurve(changeEchoParam);
        AudioObject.AudioEffect.CurvePoint[] changeReverberationParam = null;
        if (null != reverbParam) {
            changeReverberationParam = new AudioObject.AudioEffect.CurvePoint[reverbParam.length];
            for (int i = 0, length = reverbParam.length; i < length; i++) {
                changeReverberationParam[i] = reverbParam[i].toReverOption();
            }
        }
        filter.setSecondCurve(changeReverberationParam);
        filter.setGain(apulsatorDB);
        return filter;
    }

    /**
     * 创建基础音效（仅主增益 + ffmpeg 滤镜）。
     *
     * @param apulsatorDB   主增益
     * @param ffmpegFilter  FFmpeg 效果短语字符串。
     */
    public static AudioObject.AudioEffect createBasicAudioFilter(float apulsatorDB, String ffmpegFilter) {
        AudioObject.AudioEffect filter = new AudioObject.AudioEffect();
        filter.setGain(apulsatorDB);

        if (!TextUtils.isEmpty(ffmpegFilter)) {
            filter.setLabel(ffmpegFilter);
        }
        return filter;
    }

    /**
     * 把现成 MediaObject 上的 musicFilterType 应用到内部 VideoObject。
     *
     * @param video         目标内部视频对象
     * @param mediaObject   来源 MediaObject
     * @param config        MediaObject 未设置滤镜类型时使用的配置，可为 null
     */
    public static void applyMusicFilter(VideoObject video, MediaObject mediaObject, MusicFilterConfig config) {
        // Filter choice falls back in order: first the media's own filter type, then the config's
        // type with the media's EQ arrays, then the normal type with the media's gain, EQ and
        // label.
        MusicFilterType musicFilterType = mediaObject.getMusicFilterType();
        if (musicFilterType != null) {
            if (musicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                // The enum ordinal is the effect id, so reordering the MusicFilterType constants
                // changes the ids sent to the video.
                video.setEffect(musicFilterType.ordinal(),
                        MusicConverter.createFullAudioFilter(
                                mediaObject.getPitch(),
                                mediaObject.getEchoParam(),
                                mediaObject.getReverbParam(),
                                mediaObject.getApulsatorDB(),
                                mediaObject.getSampleEQ(),
                                mediaObject.getGainEQ(),
                                mediaObject.getFFmpegFilter()));
            } else {
                video.setEffect(musicFilterType.ordinal(),
                        MusicConverter.createEqAudioFilter(
                                mediaObject.getApulsatorDB(),
                                mediaObject.getFFmpegFilter(),
                                mediaObject.getSampleEQ(),
                                mediaObject.getGainEQ()));
            }
        } else {
            if (null != config && config.getFilterType() != null) {
                video.setEffect(config.getFilterType().ordinal(),
                        MusicConverter.buildAudioFilterWithEq(config,
                                mediaObject.getSampleEQ(), mediaObject.getGainEQ()));
            } else {
                video.setEffect(MusicFilterType.MUSIC_FILTER_NORMAL.ordinal(),
                        MusicConverter.createEqAudioFilter(
                                mediaObject.getApulsatorDB(),
                                mediaObject.getFFmpegFilter(),
                                mediaObject.getSampleEQ(),
                                mediaObject.getGainEQ()));
            }
        }
    }

    /**
     * 从公开 {@link Music} 数据结构构建一个 {@link AudioObject}。
     *
     * <p>设置顺序：路径 → 源时长(ms) → 修剪区 → 时间轴 → 增益 →
     * mix factor 点 → 速度/pitch 模式 → 速度曲线 → 淡化 → 通道模式 → 噪声 → repeat。</p>
     *
     * @return 构造好的 AudioObject；若检测到 trim 区间非法则返回 null
     */
    public static AudioObject createAudioObject(Music music) throws InvalidArgumentException {
        String path = music.getMusicPath();
        // s2ms converts the durations from Music, given in seconds, to milliseconds.
        AudioObject audio = new AudioObject(path, MiscUtils.s2ms(music.getIntrinsicDuration()));
        // Trim and timeline are set before validation, and the trim is read back from the
        // AudioObject rather than from music.
        audio.applyRange(MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(music.getTrimEnd()));
        audio.setTimelineRange(MiscUtils.s2ms(music.getTimelineStart()), MiscUtils.s2ms(music.getTimelineEnd()));
        // A trim whose start is at or after its end is rejected unless both are 0. E.g. a trim
        // from 5 to 3 seconds marks the object invalid and returns null, while 0 to 0 passes.
        if (audio.getTrimStart() >= audio.getTrimEnd()
                && !(audio.getTrimEnd() == audio.getTrimStart() && audio.getTrimStart() == 0)) {
            audio.markInvalid();
            return null;
        }
        audio.setVolume(music.getMixFactor());
        byte[] payload = encodeMixFactorPoints(music.getMixFactorPoints());
        audio.setPayload(payload);
        audio.setSpeed(music.getSpeed(), music.getSpeedHoldPitch());
        audio.setSpeedCurve(music.getSpeedCurvePoints());
        audio.setTimeRange(MiscUtils.s2ms(music.getFadeInTime()), MiscUtils.s2ms(music.getFadeOutTime()));
        audio.setVolumeMode(music.getChannelSelected());
        audio.setSpeedMode(music.getChannelPlacement());
        // The noise level is cast to byte, so values outside -128..127 wrap.
        audio.setFadeMode((byte) music.getMusicNsLevel());
        audio.setLooping(music.isRepeatEnabled());

        // Without a music filter, no effect is set. The type choice matches buildAudioFilter, but
        // every value is read from music.
        if (music.getMusicFilter() != null) {
            AudioObject.AudioEffect filter;
            if (music.getMusicFilter() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                filter = createFullAudioFilter(music.getPitch(),
                        music.getEchoParam(), music.getReverbParam(),
                        music.getApulsatorDB(),
                        music.getSampleEQ(), music.getGainEQ(),
                        music.getFFmpegFilter());
            } else {
                filter = createEqAudioFilter(music.getApulsatorDB(),
                        music.getFFmpegFilter(), music.getSampleEQ(), music.getGainEQ());
            }
            audio.setEffect(music.getMusicFilter().ordinal(), filter);
        }
        return audio;
    }

    /**
     * 把 Music.MixFactorPoint 列表序列化成 byte[]；列表为 null 或空时返回 null。
     */
    public static byte[] encodeMixFactorPoints(List<Music.MixFactorPoint> factorPoints) {
        byte[] payload = null;
        // The layout is an int count followed by a time float and a factor float for each point;
        // e.g. two points write 2, t0, f0, t1, f1.
        ParcelHelper p = ParcelHelper.create();
        try {
            if (factorPoints != null && !factorPoints.isEmpty()) {
                p.writeInt(factorPoints.size());
                for (Music.MixFactorPoint factorPoint : factorPoints) {
                    p.writeFloat(factorPoint.time);
                    p.writeFloat(factorPoint.factor);
                }
                // Marshalling happens before the finally block recycles the helper. The finally
                // block runs whether the list is empty or a write fails.
                payload = p.marshall();
            }
        } finally {
            p.recycle();
        }
        return payload;
    }


    /* ---------------- 数组补齐到 31 项的小工具 ---------------- */

    public static int[] padIntArray(int[] sampleEQ) {
        // Arrays of 31 or more entries are returned as the same instance. Shorter ones are copied
        // into a new zero-filled 31-slot array, so 10 values leave slots 10 to 30 at 0. Null stays
        // null.
        int[] frequencies = null;
        if (null != sampleEQ) {
            frequencies = sampleEQ;
            if (sampleEQ.length < 31) {
                frequencies = new int[31];
                System.arraycopy(sampleEQ, 0, frequencies, 0, sampleEQ.length);
            }
        }
        return frequencies;
    }

    /**
     * Gains follow the same rule: shorter arrays are zero-padded to 31, longer ones pass through
     * unchanged, and null stays null.
     */
    public static float[] padFloatArray(float[] gainEQ) {
        float[] bandGains = null;
        if (null != gainEQ) {
            bandGains = gainEQ;
            if (gainEQ.length < 31) {
                bandGains = new float[31];
                System.arraycopy(gainEQ, 0, bandGains, 0, gainEQ.length);
            }
        }
        return bandGains;
    }
}
