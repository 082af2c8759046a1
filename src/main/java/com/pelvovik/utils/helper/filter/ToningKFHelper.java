/*
 * Writes color-toning filters and their keyframes onto a media clip, using the values held in an
 * IMediaParamImp. There are four kinds of filter: basic toning (id 0), vignette (id 65553), HSL
 * and highlight/shadow. changeFilter replaces a MediaObject's whole filter list. The two
 * setToningKeyFrame overloads record the current values as a keyframe at the playhead, one on a
 * FilterInfo's EffectInfo list and the other on a MediaObject's own filter list. Both overloads
 * run the same three passes: add any enabled kind that is missing, then write or insert a keyframe
 * near the playhead time, then hand each list to FilterHelper.fixLastFilterKFrame.
 */
package com.pelvovik.utils.helper.filter;

import android.util.Log;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ToningHelper} 帮助类
 */
public class ToningKFHelper {
    private static final String TAG = "ToningKFHelper";

    /**
     * 添加 基本调色 滤镜
     */
    public static void changeFilter(MediaObject mediaObject, IMediaParamImp imp) {
        // A null clip or null values makes the call a no-op, with no exception and no change.
        if (mediaObject == null || imp == null) {
            return;
        }
        // The toning configs built from the values come first in the new list, and the kept
        // configs from the old list are appended after them.
        List<VisualFilterConfig> list = ToningHelper.getFilterList(imp);
        try {
            List<VisualFilterConfig> oldList = mediaObject.getFilterList();
            if (oldList != null) {
                // Only skin beauty, face adjustment and chroma key configs carry over from the old
                // list. Every other existing filter is dropped by the replace below.
                for (VisualFilterConfig config : oldList) {
                    /*保留 美颜 抠像*/
                    if (config instanceof VisualFilterConfig.SkinBeauty ||
                            config instanceof VisualFilterConfig.FaceAdjustment ||
                            config instanceof VisualFilterConfig.ChromaKey) {
                        list.add(config);
                    }
                }
            }
            // The whole filter list is swapped in one call, so configs left out of `list` are
            // removed from the clip.
            mediaObject.changeFilterList(list);
        } catch (InvalidArgumentException e) {
            // The exception is only printed. The method still returns normally, so callers get no
            // signal that the swap failed.
            e.printStackTrace();
        }

    }

    /**
     * 添加KeyFrame，指定时间内添加多时间，多个keyFrame
     */
    public static void setToningKeyFrame(FilterInfo filterInfo, VideoHandlerListener handlerListener, IMediaParamImp effect) {
        // A null FilterInfo or a FilterInfo without an EffectMultiple ends the call.
        // handlerListener and effect are used without null checks, so callers must pass both.
        if (filterInfo == null) {
            return;
        }
        EffectMultiple effectMultiple = filterInfo.getEffectMultiple();
        if (effectMultiple == null) {
            return;
        }
        int currentPosition = handlerListener.getCurrentPosition();
        int filterStartTime = filterInfo.getStart();
        int filterEndTime = filterInfo.getEnd();
        // atTime is the playhead position relative to the filter start, passed through ms2s. Every
        // keyframe time below is compared against this value.
        float atTime = MiscUtils.ms2s(currentPosition - filterStartTime);

        // This is the EffectMultiple's own list, not a copy made here, so the entries appended
        // below and the keyframes edited below change the FilterInfo itself.
        List<EffectInfo> list = effectMultiple.getList();
        boolean hasBasic = false;
        int size = list.size();
        // Pass one adds each enabled kind that has no entry yet. Basic toning is found by id 0 and
        // vignette by id 65553, while HSL and highlight/shadow are found with instanceof.
        boolean useBasic = effect.isValid();
        if (useBasic) {// 是否有基本调色
            for (int i = 0; i < size; i++) {
                EffectInfo effectInfo = list.get(i);
                VisualFilterConfig filterConfig = effectInfo.getFilterConfig();
                if (filterConfig.getId() == 0) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                // A new entry covers the filter's start to end time (converted with Utils.ms2s)
                // and gets apply range 0. The three blocks below build their new entries the same
                // way.
                VisualFilterConfig config = ToningHelper.createToning(effect);
                EffectInfo effectInfo = new EffectInfo(config);
                effectInfo.setTimelineRange(Utils.ms2s(filterStartTime), Utils.ms2s(filterEndTime));
                effectInfo.setApplyRange(0);
                list.add(effectInfo);
            }
        }
        // The vignette counts as enabled only when its id is not -1 and its value is not NaN. A
        // NaN value therefore skips the vignette even when it has an id.
        boolean useVignette = effect.getVignetteId() != -1 && !Float.isNaN(effect.getVignette());// 是否有 暗角
        if (useVignette) {
            hasBasic = false;
            for (int i = 0; i < size; i++) {
                EffectInfo effectInfo = list.get(i);
                VisualFilterConfig filterConfig = effectInfo.getFilterConfig();
                // This scan uses `size` taken before the basic entry may have been appended, so a
                // basic entry added just above is not rechecked here.
                if (filterConfig.getId() == 65553) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                VisualFilterConfig config = ToningHelper.createVignette(effect.getVignette());
                EffectInfo effectInfo = new EffectInfo(config);
                effectInfo.setTimelineRange(Utils.ms2s(filterStartTime), Utils.ms2s(filterEndTime));
                effectInfo.setApplyRange(0);
                list.add(effectInfo);
            }
        }
        hasBasic = false;
        // The HSL and highlight/shadow configs are taken straight from `effect` and placed in the
        // list as the same objects. Later keyframe writes on them therefore also show on `effect`.
        boolean useHsl = effect.getHsl() != null && effect.getHsl().isValid();// 是否有hsl
        // size is re-read here, so the HSL scan also sees entries appended by the two blocks
        // above.
        size = list.size();
        if (useHsl) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).getFilterConfig() instanceof VisualFilterConfig.Hsl) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                VisualFilterConfig.Hsl config = effect.getHsl();
                EffectInfo effectInfo = new EffectInfo(config);
                effectInfo.setTimelineRange(Utils.ms2s(filterStartTime), Utils.ms2s(filterEndTime));
                effectInfo.setApplyRange(0);
                list.add(effectInfo);
            }
        }
        hasBasic = false;
        boolean useHighLight = effect.getHighLightShadow() != null && effect.getHighLightShadow().isValid();// 是否有 高光阴影
        size = list.size();
        if (useHighLight) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).getFilterConfig() instanceof VisualFilterConfig.HighLightShadow) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                VisualFilterConfig.HighLightShadow config = effect.getHighLightShadow();
                EffectInfo effectInfo = new EffectInfo(config);
                effectInfo.setTimelineRange(Utils.ms2s(filterStartTime), Utils.ms2s(filterEndTime));
                effectInfo.setApplyRange(0);
                list.add(effectInfo);
            }
        }

        // Pass two takes one more count so that every entry, including those just appended, gets
        // its keyframes updated.
        size = list.size();

        // Each kind follows the same plan. If keyframes exist, reuse the one within 0.1 of atTime
        // or insert a new one, then sort. If there are none, seed three keyframes: at 0, at atTime
        // and at the entry's length.
        for (int i = 0; i < size; i++) {
            EffectInfo effectInfo = list.get(i);
            VisualFilterConfig filterConfig = effectInfo.getFilterConfig();
            if (filterConfig.getId() == 65553) {/*暗角*/
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && kfList.size() > 0) {
                    boolean has = false;
                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        // The match window is open. For example, with atTime 3.0 a keyframe at
                        // 2.95 matches (difference 0.05), but one at 3.1 does not (0.1 is not <
                        // 0.1). The first match found ends the scan.
                        if (Math.abs(time - atTime) < 0.1F) {
                            kf = keyFrame;
                            has = true;
                            break;
                        }
                    }
                    // When no match is found, `has` is still false, so the new vignette keyframe
                    // goes in at index 0. The list is then handed to FilterHelper.sortList.
                    if (kf == null) {
                        kf = new VisualFilterConfigKeyFrame(65553,
                                effect.getVignette());
                        kf.setAtTime(atTime);
                        kfList.add(has ? 1 : 0, kf);
                    } else {
                        // A matched vignette keyframe only has its default value overwritten. Its
                        // time stays as it was, so it may sit up to 0.1 away from atTime.
                        kf.setDefaultValue(effect.getVignette());
                    }
                    FilterHelper.sortList(kfList);
                } else {
                    // An empty or missing vignette keyframe list is seeded only when the vignette
                    // is enabled. Otherwise the entry is left without keyframes.
                    if (useVignette) {
                        kfList = new ArrayList<>();
                        VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(65553, effect.getVignette());
                        configKeyFrame.setAtTime(0);// 第一个
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(65553, effect.getVignette());
                        configKeyFrame.setAtTime(atTime);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(65553, effect.getVignette());
                        // The last keyframe sits at the entry's length (end time minus start
                        // time), which makes its times relative to the entry start, the same as
                        // atTime.
                        configKeyFrame.setAtTime((effectInfo.getEndTime() - effectInfo.getStartTime()));// 最后一个
                        kfList.add(configKeyFrame);
                        filterConfig.setKeyFrames(kfList);
                        FilterHelper.sortList(kfList);
                    }
                }
            } else if (filterConfig.getId() == 0) {/*基本调色*/
                // Basic toning keyframes use id 0. Both the matched keyframe and a new one get the
                // full basic values from ToningHelper.applyToningBasicKeyFrame.
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && kfList.size() > 0) {
                    boolean has = false;
                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        if (Math.abs(time - atTime) < 0.1F) {
                            kf = keyFrame;
                            has = true;
                            break;
                        }
                    }
                    if (kf == null) {
                        kf = new VisualFilterConfigKeyFrame(0);
                        kf.setAtTime(atTime);
                        kfList.add(has ? 1 : 0, kf);
                    }
                    ToningHelper.applyToningBasicKeyFrame(kf, effect);
                    FilterHelper.sortList(kfList);
                } else {
                    // Unlike the other three kinds, basic toning is seeded even when useBasic is
                    // false, as long as the entry has no keyframes.
                    kfList = new ArrayList<>();

                    VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(0);
                    ToningHelper.applyToningBasicKeyFrame(configKeyFrame, effect);
                    configKeyFrame.setAtTime(0);// 第一个
                    kfList.add(configKeyFrame);

                    configKeyFrame = new VisualFilterConfigKeyFrame(0);
                    ToningHelper.applyToningBasicKeyFrame(configKeyFrame, effect);
                    configKeyFrame.setAtTime(atTime);
                    kfList.add(configKeyFrame);

                    configKeyFrame = new VisualFilterConfigKeyFrame(0);
                    ToningHelper.applyToningBasicKeyFrame(configKeyFrame, effect);
                    configKeyFrame.setAtTime((effectInfo.getEndTime() - effectInfo.getStartTime()));// 最后一个
                    kfList.add(configKeyFrame);

                    FilterHelper.sortList(kfList);
                    filterConfig.setKeyFrames(kfList);
                }
            } else if (filterConfig instanceof VisualFilterConfig.Hsl) {/*hsl*/
                // HSL keyframes are created with id 66070 and filled from effect.getHsl(). The
                // lookup and insert follow the vignette rules above.
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && kfList.size() > 0) {
                    boolean has = false;
                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        if (Math.abs(time - atTime) < 0.1F) {
                            kf = keyFrame;
                            has = true;
                            break;
                        }
                    }
                    if (kf == null) {
                        kf = new VisualFilterConfigKeyFrame(66070);
                        kf.setAtTime(atTime);
                        kfList.add(has ? 1 : 0, kf);
                    }
                    ToningHelper.applyHslKeyFrame(kf, effect.getHsl());
                    FilterHelper.sortList(kfList);
                } else {
                    // HSL is seeded only when useHsl is true, because applyHslKeyFrame reads
                    // effect.getHsl(), which may be null when it is disabled.
                    if (useHsl) {
                        kfList = new ArrayList<>();

                        VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(66070);
                        ToningHelper.applyHslKeyFrame(configKeyFrame, effect.getHsl());
                        configKeyFrame.setAtTime(0);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66070);
                        ToningHelper.applyHslKeyFrame(configKeyFrame, effect.getHsl());
                        configKeyFrame.setAtTime(atTime);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66070);
                        ToningHelper.applyHslKeyFrame(configKeyFrame, effect.getHsl());
                        configKeyFrame.setAtTime((effectInfo.getEndTime() - effectInfo.getStartTime()));
                        kfList.add(configKeyFrame);

                        FilterHelper.sortList(kfList);
                        filterConfig.setKeyFrames(kfList);
                    }
                }
            } else if (filterConfig instanceof VisualFilterConfig.HighLightShadow) {// 高光阴影
                // Highlight/shadow keyframes use id 66072 and are filled from
                // effect.getHighLightShadow(). They follow the same match, insert and seed rules.
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && kfList.size() > 0) {
                    boolean has = false;
                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        if (Math.abs(time - atTime) < 0.1F) {
                            kf = keyFrame;
                            has = true;
                            break;
                        }
                    }
                    if (kf == null) {
                        kf = new VisualFilterConfigKeyFrame(66072);
                        kf.setAtTime(atTime);
                        kfList.add(has ? 1 : 0, kf);
                    }
                    ToningHelper.applyHighLightKeyFrame(kf, effect.getHighLightShadow());
                    FilterHelper.sortList(kfList);
                } else {
                    if (useHighLight) {
                        kfList = new ArrayList<>();

                        VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(66072);
                        ToningHelper.applyHighLightKeyFrame(configKeyFrame, effect.getHighLightShadow());
                        configKeyFrame.setAtTime(0);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66072);
                        ToningHelper.applyHighLightKeyFrame(configKeyFrame, effect.getHighLightShadow());
                        configKeyFrame.setAtTime(atTime);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66072);
                        ToningHelper.applyHighLightKeyFrame(configKeyFrame, effect.getHighLightShadow());
                        configKeyFrame.setAtTime((effectInfo.getEndTime() - effectInfo.getStartTime()));
                        kfList.add(configKeyFrame);

                        FilterHelper.sortList(kfList);
                        filterConfig.setKeyFrames(kfList);
                    }
                }
            }
        }

        // Pass three selects entries by id alone, not by class. It hands each matching keyframe
        // list to fixLastFilterKFrame together with atTime and the filter length converted by
        // Utils.ms2s. The list may still be null for a kind that was never seeded.
        for (EffectInfo effectInfo : list) {

            VisualFilterConfig filterConfig = effectInfo.getFilterConfig();
            int id = filterConfig.getId();
            if (id == 65553 /*暗角*/
                    || id == 0 /*基本调色*/
                    || id == 66070 /*hsl*/
                    || id == 66072 /*高光阴影*/
            ) {
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                FilterHelper.fixLastFilterKFrame(atTime,
                        Utils.ms2s(filterEndTime - filterStartTime), /*时长*/
                        kfList);
            }
        }
    }

    /**
     * 添加KeyFrame，指定时间内添加多时间，多个keyFrame
     */
    public static void setToningKeyFrame(MediaObject mObject, VideoHandlerListener handlerListener,
                                         IMediaParamImp effect,
                                         int start, int end) {
        // This overload edits the MediaObject's filter list directly, and start and end bound the
        // span the keyframes cover. A missing list is logged and the call ends.
        if (mObject == null) {
            return;
        }
        List<VisualFilterConfig> list = mObject.getFilterList();
        if (list == null) {
            Log.e(TAG, "setToningKeyFrame: list null");
            return;
        }
        int currentPosition = handlerListener.getCurrentPosition();
        // atTime is measured from `start`, so the playhead must be inside the span for it to be
        // non-negative. For example, position 5000 with start 2000 passes an offset of 3000 to
        // ms2s.
        float atTime = MiscUtils.ms2s(currentPosition - start);
        boolean useBasic = effect.isValid();

        boolean hasBasic = false;
        // Diagnostic output is written at error level on each call. It does not affect the result.
        Log.e(TAG, "setToningKeyFrame: " + currentPosition + " " + atTime + " " + start + "<>" + end +
                " useBasic:" + useBasic + " " + list.size());

        if (useBasic) {// 是否有基本调色
            for (VisualFilterConfig config : list) {
                if (config.getId() == 0) {
                    hasBasic = true;
                    break;
                }
            }
            // A config added here first gets keyframes copied from the clip's animation points, so
            // its timeline matches the keyframes other filters already have.
            if (!hasBasic) {
                VisualFilterConfig config = ToningHelper.createToning(effect);
                fixAutoAddKeyFrameByFilterOne(config, mObject);
                list.add(config);
            }
        }
        boolean useVignette = effect.getVignetteId() != -1 && !Float.isNaN(effect.getVignette());// 是否有 暗角
        if (useVignette) {
            hasBasic = false;
            for (VisualFilterConfig config : list) {
                if (config.getId() == 65553) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                VisualFilterConfig config = ToningHelper.createVignette(effect.getVignette());
                fixAutoAddKeyFrameByFilterOne(config, mObject);
                list.add(config);
            }
        }
        hasBasic = false;
        boolean useHsl = effect.getHsl() != null && effect.getHsl().isValid();// 是否有hsl
        // size is taken once here and reused by the highlight/shadow scan below. An HSL config
        // appended in this block is not part of that scan, which only looks for HighLightShadow.
        int size = list.size();
        if (useHsl) {
            for (int i = 0; i < size; i++) {
                if (list.get(i) instanceof VisualFilterConfig.Hsl) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                VisualFilterConfig.Hsl config = effect.getHsl();
                fixAutoAddKeyFrameByFilterOne(config, mObject);
                list.add(config);
            }
        }
        hasBasic = false;
        boolean useHighLight = effect.getHighLightShadow() != null && effect.getHighLightShadow().isValid();// 是否有 高光阴影
        if (useHighLight) {
            for (int i = 0; i < size; i++) {
                if (list.get(i) instanceof VisualFilterConfig.HighLightShadow) {
                    hasBasic = true;
                    break;
                }
            }
            if (!hasBasic) {
                VisualFilterConfig.HighLightShadow config = effect.getHighLightShadow();
                fixAutoAddKeyFrameByFilterOne(config, mObject);
                list.add(config);
            }
        }

        // mTimeMsOffset is the span length passed through Utils.ms2s. It is used as the time of
        // the seeded last keyframe and as the length given to fixLastFilterKFrame.
        float mTimeMsOffset = Utils.ms2s(end - start);
        size = list.size();
        for (int i = 0; i < size; i++) {
            // addIndex is reset for each config. It ends up at the index of the last matching
            // keyframe, or stays 0 when nothing matches.
            int addIndex = 0;
            VisualFilterConfig filterConfig = list.get(i);
            if (filterConfig.getId() == 65553) {/*暗角*/
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                // Unlike the first overload, this scan does not stop at the first match. Every
                // keyframe within 0.1 of atTime gets the new value, and the scan ends at the first
                // later keyframe more than 0.1 ahead.
                if (kfList != null && !kfList.isEmpty()) {
                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        float offset = time - atTime;
                        // For example, with frames at 0, 2.95, 3.05 and 5 and atTime 3.0, frames 1
                        // and 2 both match and addIndex becomes 2. At frame 3 the offset 2.0 > 0.1
                        // breaks the loop.
                        if (Math.abs(offset) < 0.1F) {// 误差一样保留
                            kf = keyFrame;
                            addIndex = j;
                            kf.setDefaultValue(effect.getVignette());
                        } else {
                            // Before any match, a far-off keyframe does not stop the loop. It
                            // keeps going so that a near keyframe later in the list can still be
                            // found.
                            if (kf != null) {// 加入过了
                                if (offset > 0.1F) {// 不添加
                                    break;
                                }
                            }
                        }
                    }
                    if (kf == null) {
                        kf = new VisualFilterConfigKeyFrame(65553,
                                effect.getVignette());
                        kf.setAtTime(atTime);
                        // With no match, addIndex is still 0, so the vignette keyframe goes in at
                        // the front before the list is sorted.
                        kfList.add(addIndex, kf);
                    }
                    FilterHelper.sortList(kfList);
                } else {
                    // As in the first overload, a vignette without keyframes is seeded only when
                    // it is enabled.
                    if (useVignette) {
                        kfList = new ArrayList<>();
                        VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(65553,
                                effect.getVignette());
                        configKeyFrame.setAtTime(0);// 第一个
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(65553,
                                effect.getVignette());
                        configKeyFrame.setAtTime(atTime);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(65553,
                                effect.getVignette());
                        configKeyFrame.setAtTime(mTimeMsOffset);// 最后一个
                        kfList.add(configKeyFrame);
                        filterConfig.setKeyFrames(kfList);
                        FilterHelper.sortList(kfList);
                    }
                }
            } else if (filterConfig.getId() == 0) {/*基本调色*/
                // Basic toning matches get the full basic values rewritten in place through
                // applyToningBasicKeyFrame.
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && !kfList.isEmpty()) {

                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        float offset = time - atTime;
                        if (Math.abs(offset) < 0.1F) {// 误差一样保留
                            kf = keyFrame;
                            addIndex = j;
                            ToningHelper.applyToningBasicKeyFrame(keyFrame, effect);
                        } else {
                            if (kf != null) {// 加入过了
                                if (offset > 0.1F) {// 不添加
                                    break;
                                }
                            }
                        }
                    }
                    if (kf == null) {
                        VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(0);
                        keyFrame.setAtTime(atTime);
                        ToningHelper.applyToningBasicKeyFrame(keyFrame, effect);
                        // Only basic toning shifts the insert position: with no match, addIndex
                        // goes from 0 to 1. This is valid because this branch runs only when the
                        // list has at least one keyframe.
                        addIndex++;
                        kfList.add(addIndex, keyFrame);
                    }
                    FilterHelper.sortList(kfList);
                } else {
                    // Basic toning is seeded at 0, atTime and the span length even when useBasic
                    // is false.
                    kfList = new ArrayList<>();

                    VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(0);
                    ToningHelper.applyToningBasicKeyFrame(configKeyFrame, effect);
                    configKeyFrame.setAtTime(0);// 第一个
                    kfList.add(configKeyFrame);

                    configKeyFrame = new VisualFilterConfigKeyFrame(0);
                    ToningHelper.applyToningBasicKeyFrame(configKeyFrame, effect);
                    configKeyFrame.setAtTime(atTime);
                    kfList.add(configKeyFrame);

                    configKeyFrame = new VisualFilterConfigKeyFrame(0);
                    ToningHelper.applyToningBasicKeyFrame(configKeyFrame, effect);
                    configKeyFrame.setAtTime(mTimeMsOffset);// 最后一个
                    kfList.add(configKeyFrame);

                    FilterHelper.sortList(kfList);
                    filterConfig.setKeyFrames(kfList);
                }
            } else if (filterConfig instanceof VisualFilterConfig.Hsl) {/*hsl*/
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && !kfList.isEmpty()) {

                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        float offset = time - atTime;
                        if (Math.abs(offset) < 0.1F) {// 误差一样保留
                            kf = keyFrame;
                            addIndex = j;
                            ToningHelper.applyHslKeyFrame(keyFrame, effect.getHsl());
                        } else {
                            if (kf != null) {// 加入过了
                                if (offset > 0.1F) {// 不添加
                                    break;
                                }
                            }
                        }
                    }
                    // HSL and highlight/shadow insert unmatched keyframes at addIndex 0, then
                    // sort, just like the vignette.
                    if (kf == null) {
                        VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(66070);
                        keyFrame.setAtTime(atTime);
                        ToningHelper.applyHslKeyFrame(keyFrame, effect.getHsl());
                        kfList.add(addIndex, keyFrame);
                    }
                    FilterHelper.sortList(kfList);
                } else {
                    if (useHsl) {
                        kfList = new ArrayList<>();

                        VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(66070);
                        ToningHelper.applyHslKeyFrame(configKeyFrame, effect.getHsl());
                        configKeyFrame.setAtTime(0);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66070);
                        ToningHelper.applyHslKeyFrame(configKeyFrame, effect.getHsl());
                        configKeyFrame.setAtTime(atTime);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66070);
                        ToningHelper.applyHslKeyFrame(configKeyFrame, effect.getHsl());
                        configKeyFrame.setAtTime(mTimeMsOffset);// 最后一个
                        kfList.add(configKeyFrame);

                        FilterHelper.sortList(kfList);
                        filterConfig.setKeyFrames(kfList);
                    }
                }
            } else if (filterConfig instanceof VisualFilterConfig.HighLightShadow) {// 高光阴影
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                if (kfList != null && !kfList.isEmpty()) {

                    VisualFilterConfigKeyFrame kf = null;
                    for (int j = 0; j < kfList.size(); j++) {
                        VisualFilterConfigKeyFrame keyFrame = kfList.get(j);
                        float time = keyFrame.getAtTime();
                        float offset = time - atTime;
                        if (Math.abs(offset) < 0.1F) {// 误差一样保留
                            kf = keyFrame;
                            addIndex = j;
                            ToningHelper.applyHighLightKeyFrame(keyFrame, effect.getHighLightShadow());
                        } else {
                            if (kf != null) {// 加入过了
                                if (offset > 0.1F) {// 不添加
                                    break;
                                }
                            }
                        }
                    }
                    // The new highlight/shadow keyframe is filled from effect.getHighLightShadow()
                    // before it is inserted at the front.
                    if (kf == null) {
                        VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(66072);
                        keyFrame.setAtTime(atTime);
                        ToningHelper.applyHighLightKeyFrame(keyFrame, effect.getHighLightShadow());
                        kfList.add(addIndex, keyFrame);
                    }
                    FilterHelper.sortList(kfList);
                } else {
                    if (useHighLight) {
                        kfList = new ArrayList<>();

                        VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(66072);
                        ToningHelper.applyHighLightKeyFrame(configKeyFrame, effect.getHighLightShadow());
                        configKeyFrame.setAtTime(0);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66072);
                        ToningHelper.applyHighLightKeyFrame(configKeyFrame, effect.getHighLightShadow());
                        configKeyFrame.setAtTime(atTime);
                        kfList.add(configKeyFrame);

                        configKeyFrame = new VisualFilterConfigKeyFrame(66072);
                        ToningHelper.applyHighLightKeyFrame(configKeyFrame, effect.getHighLightShadow());
                        configKeyFrame.setAtTime(mTimeMsOffset);// 最后一个
                        kfList.add(configKeyFrame);

                        FilterHelper.sortList(kfList);
                        filterConfig.setKeyFrames(kfList);
                    }
                }
            }
        }
        // The final pass covers every config, including other filters, and logs each one. Only the
        // four toning ids are handed to fixLastFilterKFrame.
        size = list.size();
        for (int i = 0; i < size; i++) {
            VisualFilterConfig filterConfig = list.get(i);
            Log.e(TAG, "setToningKeyFrame: out: " + i + "/" + size + " >" + filterConfig);
            int id = filterConfig.getId();
            if (id == 65553 /*暗角*/
                    || id == 0 /*基本调色*/
                    || id == 66070 /*hsl*/
                    || id == 66072 /*高光阴影*/) {
                // The keyframe list may be null here for a vignette, HSL or highlight/shadow
                // config that was neither populated nor seeded.
                List<VisualFilterConfigKeyFrame> kfList = filterConfig.getKeyFrames();
                FilterHelper.fixLastFilterKFrame(atTime, mTimeMsOffset/*最后一个偏移时间*/,
                        kfList);
            }
        }
    }

    /*修复自动添加keyframe*/
    private static void fixAutoAddKeyFrameByFilterOne(VisualFilterConfig config, MediaObject mediaObject) {
        // Only the first animation group is read. Its animation objects supply the time points for
        // the new keyframes.
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        List<AnimationObject> animationObjects = null;
        if (animationGroups != null && !animationGroups.isEmpty()) {
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        }
        // Without animation objects, the config keeps its own keyframes. The main loop then seeds
        // the usual three if it has none.
        if (animationObjects != null && !animationObjects.isEmpty()) {
            List<VisualFilterConfigKeyFrame> list = new ArrayList<>();
            int size = animationObjects.size();
            // Each copied keyframe gets the config's own id, so the result has one keyframe per
            // animation object, all of that filter's kind.
            int id = config.getId();
            for (int i = 0; i < size; i++) {
                VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(id);
                // Basic toning keyframes are cleared through ToningHelper and vignette keyframes
                // are set to 0. Keyframes of other ids get no value here.
                if (id == 0) {
                    ToningHelper.clearBasicToningKFValue(keyFrame);
                } else if (id == 65553) {
                    keyFrame.setDefaultValue(0F);
                }
                // Each keyframe takes the time of its animation object as it is, with no
                // conversion or offset.
                keyFrame.setAtTime(animationObjects.get(i).getAtTime());
                list.add(keyFrame);
            }
            Log.e(TAG, "fixAutoAddKeyFrameByFilterOne: >>" + list);
            // Any keyframes the config already had are replaced by this list.
            config.setKeyFrames(list);
        }
    }
}
