/*
 * Applies a theme to a video edit: scene effect packs, intro and outro packs, and global overlays
 * such as picture-in-picture, text, stickers, filters, effects and looping sounds. Each of these
 * goes into the shared lists held by an EditDataHandler, tagged with this theme's id. theme() does
 * the first full pass over a scene list. addScene, deleteScene, modifyScene and splitScene update
 * the edit after later scene changes. Each pass except splitScene ends in addGlobalMaterial, which
 * deletes every global item carrying this themeId and rebuilds it from the template lists, so
 * calling it again does not pile up duplicates. The class is also Parcelable, with a versioned
 * layout.
 */
package com.pelvovik.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ReplaceHelper;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description 主题
 */
public class Material implements Parcelable {

    /**
     * Marker string written at the start of the parcel. readFromParcel uses it to tell the
     * versioned layout from the older one, which has no marker.
     */
    private static final String VER_TAG = "Material";
    /**
     * Layout version written after the marker. readFromParcel reads the extra template lists only
     * when the stored version passes its checks.
     */
    private static final int VER = 1;

    // 滤镜
    private ArrayList<FilterInfo> filterList = new ArrayList<>();
    // 特效
    private ArrayList<ExtEffectInfo> effectList = new ArrayList<>();
    // 贴纸
    private ArrayList<StickerInfo> stickerList = new ArrayList<>();
    // 文字
    private ArrayList<WordInfoExt> wordInfoList = new ArrayList<>();
    // 画中画
    private ArrayList<CollageInfo> collageList = new ArrayList<>();
    // 音频
    private ArrayList<SoundInfo> soundList = new ArrayList<>();
    // 片头
    private ArrayList<CollageInfo> headCollageList = new ArrayList<>();
    /**
     * Intro packs. theme() inserts their scenes at the front. Their timeline durations are summed
     * into the intro length, which every method uses to offset content.
     */
    private ArrayList<MaterialPackItem> headPackList = new ArrayList<>();
    // 片尾
    private ArrayList<CollageInfo> footCollageList = new ArrayList<>();
    /**
     * Outro packs. Their timeline durations are summed into the outro length, which is kept clear
     * at the end of the video when scene packs and repeating collages are placed.
     */
    private ArrayList<MaterialPackItem> footPackList = new ArrayList<>();

    // 单位：s
    private float themeDuration;
    /**
     * Id stamped on every item this class creates. addGlobalMaterial and the Parcel code use it to
     * find and remove those items again.
     */
    private int themeId;
    /**
     * Scene packs, assigned to scenes in rotation. With 5 scenes and 2 packs, theme() uses packs
     * 0,1,0,1,0.
     */
    private ArrayList<MaterialPackItem> packList = new ArrayList<>();

    /**
     * Only duration and id are set here. Every template and pack list starts empty and is filled
     * through the add* methods before theme() is called.
     */
    public Material(float duration, int themeId) {
        themeDuration = duration;
        this.themeId = themeId;
    }

    /**
     * Order matters here. The total duration is grown first by intro plus outro length and stored
     * back. Packs are applied while sceneList holds only the body scenes. Intro and outro scenes
     * are inserted last, so the pack index i matches body scene i.
     */
    public void theme(EditDataHandler dataHandler, List<Scene> sceneList) {
        // 片头 + 片尾
        float theme_head = 0, theme_foot = 0;
        if (!headPackList.isEmpty()) {
            for (MaterialPackItem item : headPackList) {
                theme_head += item.getTimeLine().getDuration();
            }
        }
        if (!footPackList.isEmpty()) {
            for (MaterialPackItem item : footPackList) {
                theme_foot += item.getTimeLine().getDuration();
            }
        }
        long timeLine = dataHandler.getEditingVideoDuration();
        // Example: with intro packs lasting 2 s and 3 s, an outro pack of 4 s and an edit duration
        // that converts to 60 s, theme_head is 5 and allD is 69. Body content must end by allD -
        // theme_foot = 65.
        float allD = Utils.ms2s(timeLine) + theme_head + theme_foot;
        dataHandler.setEditingVideoDuration(Utils.s2ms(allD));

        if (!packList.isEmpty()) {
            // 1.动效资源
            float timeline_scene = 0;
            for (int i = 0; i < sceneList.size(); i++) {
                Scene scene = sceneList.get(i);
                // Packs rotate through the scenes by modulo. The seek position is the sum of the
                // earlier scenes' durations, shifted past the intro.
                MaterialPackItem pack = packList.get(i % packList.size());
                float seek = timeline_scene + theme_head;
                pack.themeApply(dataHandler, scene, allD - theme_foot, seek);
                timeline_scene += scene.getDuration();
            }
            // End of the last pack's timeline. The collage loop below uses it as the period for
            // mapping a collage start to a scene.
            float lineTo = packList.get(packList.size() - 1).getTimeLine().getLineTo();

            // 2.画中画
            ArrayList<CollageInfo> collageInfoList = dataHandler.getCollageList();
            for (int j = 0; j < collageInfoList.size(); j++) {
                CollageInfo collageInfo = collageInfoList.get(j);
                // Collages with groupId zero or below are skipped here. Only collages whose
                // groupId matches a pack in packList get their media swapped.
                if (collageInfo.groupId <= 0)
                    continue;

                // 判断是不是主题中画中
                for (int k = 0; k < packList.size(); k++) {
                    MaterialPackItem packItem = packList.get(k);
                    if (packItem.groupId == collageInfo.groupId) {

                        // The start in seconds, modulo lineTo and truncated, picks which scene's
                        // first media replaces the collage media. Example: a start of 7 s with
                        // lineTo 5 gives sePosi 2. For pack k = 1 with 3 packs and 4 scenes, that
                        // selects scene (1 + 2*3) % 4 = 3.
                        int sePosi = (int) (Utils.ms2s(collageInfo.getStart()) % lineTo);
                        MediaObject mediaObject = sceneList.get((k + sePosi * packList.size()) % sceneList.size()).getAllMedia().get(0).copy();
                        MediaObject preMO = collageInfo.getMediaObject();

                        ReplaceHelper.replaceMedia(mediaObject, preMO, dataHandler.getAsp(), true);
                        // The new media is trimmed to the shorter of the old media's duration and
                        // intrinsic duration. The original start and end are saved before
                        // setMedia, then restored with updateLineTime, so the collage keeps its
                        // place on the timeline.
                        float duration = Math.min(preMO.getDuration(), preMO.getIntrinsicDuration());
                        mediaObject.setTimeRange(0, duration);
                        long start = collageInfo.getStart();
                        int end = collageInfo.getEnd();
                        collageInfo.setMedia(mediaObject, null);
                        collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
                        break;
                    }
                }
            }
        }

        // 片头
        if (!headPackList.isEmpty()) {
            // The counter at advances with each insert, so intro scenes keep pack order at the
            // front of sceneList. A pack that returns a null scene is skipped without leaving a
            // gap.
            int at = 0;
            for (int i = 0; i < headPackList.size(); i++) {
                Scene scene = headPackList.get(i).themeHead(dataHandler, allD);
                if (scene != null)
                    sceneList.add(at++, scene);
            }
        }
        // 片尾
        if (!footPackList.isEmpty()) {
            for (int i = 0; i < footPackList.size(); i++) {
                MaterialPackItem pack = footPackList.get(i);
                // Outro scenes are appended in pack order. Each one gets the total duration and
                // the point where the outro begins.
                Scene scene = pack.themeFoot(dataHandler, allD, allD - theme_foot);
                if (scene != null)
                    sceneList.add(scene);
            }
        }

        // 全局素材
        addGlobalMaterial(dataHandler, theme_head, theme_foot, allD);
    }

    /**
     * Applies packs to newly added scenes starting at seek. Unlike theme(), it does not change the
     * stored edit duration. Rotation continues from the insertion index, so new scenes keep the
     * pack cycle of their neighbours.
     */
    public void addScene(EditDataHandler dataHandler, List<Scene> sceneList, int index, float seek) {
        float theme_head = 0, theme_foot = 0;
        if (!headPackList.isEmpty()) {
            for (MaterialPackItem item : headPackList) {
                theme_head += item.getTimeLine().getDuration();
            }
        }
        if (!footPackList.isEmpty()) {
            for (MaterialPackItem item : footPackList) {
                theme_foot += item.getTimeLine().getDuration();
            }
        }

        long timeLine = dataHandler.getEditingVideoDuration();
        float allD = Utils.ms2s(timeLine);
        if (!packList.isEmpty()) {
            // 非主题添加
            // 1.动效资源
            float timeline_scene = 0;
            // Maps the insertion index to a pack, ignoring intro and outro scenes. The second
            // modulo keeps the result non-negative. Example: with index 0, one intro pack, one
            // outro pack and 3 packs, the value is (0+1-2) % 3 = -1, then (-1+3) % 3 = 2.
            int sceneIndex = ((index + 1 - headPackList.size() - footPackList.size()) % packList.size() + packList.size()) % packList.size();
            for (int i = 0; i < sceneList.size(); i++) {
                Scene scene = sceneList.get(i);
                MaterialPackItem pack = packList.get((i + sceneIndex) % packList.size());
                float start = seek + timeline_scene;
                pack.themeApply(dataHandler, scene, allD - theme_foot, start);
                timeline_scene += scene.getDuration();
            }
        }

        // 全局素材
        addGlobalMaterial(dataHandler, theme_head, theme_foot, allD);
    }

    /**
     * Shrinks the stored edit duration by the removed scene's length. If the scene's tag marks it
     * as a theme scene, every item carrying its theme id is removed. Global material is then
     * rebuilt against the shorter duration. The scene is not removed from any scene list here.
     */
    public void deleteScene(EditDataHandler dataHandler, Scene scene) {
        float theme_head = 0, theme_foot = 0;
        if (!headPackList.isEmpty()) {
            for (MaterialPackItem item : headPackList) {
                theme_head += item.getTimeLine().getDuration();
            }
        }
        if (!footPackList.isEmpty()) {
            for (MaterialPackItem item : footPackList) {
                theme_foot += item.getTimeLine().getDuration();
            }
        }

        long timeLine = dataHandler.getEditingVideoDuration();
        float allD = Utils.ms2s(timeLine) - scene.getDuration();
        dataHandler.setEditingVideoDuration(Utils.s2ms(allD));

        // Only a tag of type ExtSceneParam with isTheme() set leads to item removal. Other scenes
        // change only the duration.
        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam param = (ExtSceneParam) tag;
            if (param.isTheme()) {
                int id = param.getThemeId();
                delete(dataHandler, id);
            }
        }

        // 全局素材
        addGlobalMaterial(dataHandler, theme_head, theme_foot, allD);
    }

    /**
     * Called after a theme scene's length changes by factor. Each matching item keeps its start,
     * and its length is scaled by factor. The stored edit duration is read but not changed. Global
     * material is then rebuilt to the current total.
     */
    public void modifyScene(EditDataHandler dataHandler, Scene si, float factor) {
        float theme_head = 0, theme_foot = 0;
        if (!headPackList.isEmpty()) {
            for (MaterialPackItem item : headPackList) {
                theme_head += item.getTimeLine().getDuration();
            }
        }
        if (!footPackList.isEmpty()) {
            for (MaterialPackItem item : footPackList) {
                theme_foot += item.getTimeLine().getDuration();
            }
        }

        long timeLine = dataHandler.getEditingVideoDuration();
        float allD = Utils.ms2s(timeLine);
        Object tag = si.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam param = (ExtSceneParam) tag;
            if (param.isTheme()) {
                int id = param.getThemeId();
                modify(dataHandler, id, factor);
            }
        }
        // 全局素材
        addGlobalMaterial(dataHandler, theme_head, theme_foot, allD);
    }

    /**
     * Splits the theme items of biScene at timeLine. The new half moves to the theme id the first
     * matching pack gives for identifier. If the scene tag is not an ExtSceneParam, themeId stays
     * 0 and only packs reporting 0 for biScene match. If no pack matches, nothing happens. Global
     * material is not rebuilt here.
     */
    public void splitScene(EditDataHandler dataHandler, Scene biScene, String identifier, float timeLine) {
        int themeId = 0;

        Object tag = biScene.getTag();
        if (tag instanceof ExtSceneParam) {
            themeId = ((ExtSceneParam) tag).getThemeId();

        }
        for (MaterialPackItem item : packList) {
            if (item.getThemeId(biScene.identifier) == themeId) {
                split(dataHandler, themeId, item.getThemeId(identifier), timeLine);
                break;
            }
        }
    }

    /**
     * Handles each item kind the same way. Each item with fromThemeId that strictly straddles
     * timeLine is cut. The original keeps [start, timeLine], and a copy with toThemeId and a fresh
     * id takes [timeLine, end]. Copies are collected in a separate list and added after the loop,
     * because adding to a list during a for-each over it throws ConcurrentModificationException.
     */
    private void split(EditDataHandler dataHandler, int fromThemeId, int toThemeId, float timeLine) {
        // 特效
        ArrayList<ExtEffectInfo> extEffectInfos = dataHandler.getEffectList();
        ArrayList<ExtEffectInfo> addEffectInfos = new ArrayList<>();
        for (ExtEffectInfo item : extEffectInfos) {
            EffectsTag tag = item.getTag() instanceof EffectsTag ? (EffectsTag) item.getTag() : null;
            if (tag != null && tag.getThemeId() == fromThemeId) {
                float stime = item.getStartTime();
                float etime = item.getEndTime();
                // Effect times are compared directly with timeLine. Text, sticker, filter and
                // collage times are compared with timeLine converted through Utils.s2ms, and mask
                // times are first converted through Utils.ms2s.
                if (stime < timeLine && etime > timeLine) {
                    ExtEffectInfo eff = item.copy();
                    EffectsTag effectsTag;
                    if (eff.getTag() instanceof EffectsTag) {
                        effectsTag = (EffectsTag) eff.getTag();
                    } else {
                        // Copies without an EffectsTag get a new one, so the new theme id and item
                        // id have a place to be stored.
                        effectsTag = new EffectsTag("", "无效果", null, Utils.getId());
                        eff.setTag(effectsTag);
                    }
                    effectsTag.setThemeId(toThemeId);
                    effectsTag.setId(Utils.getRandomId());
                    item.setTimelineRange(stime, timeLine);
                    eff.setTimelineRange(timeLine, etime);
                    addEffectInfos.add(eff);
                }
            }
        }
        extEffectInfos.addAll(addEffectInfos);

        // 画中画
        ArrayList<CollageInfo> collageInfos = dataHandler.getCollageList();
        ArrayList<CollageInfo> addCollageInfos = new ArrayList<>();
        for (CollageInfo item : collageInfos) {
            if (item.getThemeId() == fromThemeId) {
                // Here the start test is strict, like the other kinds.
                if (item.getStart() < Utils.s2ms(timeLine) && item.getEnd() > Utils.s2ms(timeLine)) {
                    CollageInfo s = item.copy();
                    s.setThemeId(toThemeId);
                    s.setId(Utils.getId());
                    item.updateLineTime(Utils.ms2s(item.getStart()), timeLine);
                    s.updateLineTime(timeLine, Utils.ms2s(s.getEnd()));
                    addCollageInfos.add(s);
                }
            }
        }
        // Collages are rebuilt as a new list, with the new halves first and all existing collages
        // after them. The list is then handed back through setCollageList instead of being
        // appended to in place.
        addCollageInfos.addAll(collageInfos);
        dataHandler.setCollageList(addCollageInfos);

        // 文字
        ArrayList<WordInfoExt> wordItems = dataHandler.getWordNewList();
        ArrayList<WordInfoExt> addWordInfos = new ArrayList<>();
        for (Iterator<WordInfoExt> iterator = wordItems.iterator(); iterator.hasNext(); ) {
            WordInfoExt item = iterator.next();
            if (item.getThemeId() == fromThemeId) {
                int stime = item.getStart();
                int etime = item.getEnd();
                if (stime < Utils.s2ms(timeLine) && etime > Utils.s2ms(timeLine)) {
                    WordInfoExt s = item.copy();
                    s.setThemeId(toThemeId);
                    s.setId(Utils.getRandomId());
                    // The original is shortened only after its copy is taken, so the copy still
                    // holds the full original end for its own range.
                    item.setTimeline(item.getStart(), Utils.s2ms(timeLine));
                    s.setTimeline(Utils.s2ms(timeLine), s.getEnd());
                    addWordInfos.add(s);
                }
            }
        }
        dataHandler.getWordNewList().addAll(addWordInfos);

        // 贴纸
        ArrayList<StickerInfo> stickerInfos = dataHandler.getStickerInfo();
        ArrayList<StickerInfo> addStickerInfos = new ArrayList<>();
        for (StickerInfo item : stickerInfos) {
            if (item.getThemeId() == fromThemeId) {
                if (item.getStart() < Utils.s2ms(timeLine) && item.getEnd() > Utils.s2ms(timeLine)) {
                    StickerInfo s = item.copy();
                    s.setThemeId(toThemeId);
                    s.setId(Utils.getRandomId());
                    item.setTimelineRange(item.getStart(), Utils.s2ms(timeLine));
                    s.setTimelineRange(Utils.s2ms(timeLine), s.getEnd());
                    addStickerInfos.add(s);
                }
            }
        }
        dataHandler.getStickerInfo().addAll(addStickerInfos);

        // 滤镜
        ArrayList<FilterInfo> filterInfos = dataHandler.getFilterList();
        ArrayList<FilterInfo> addList = new ArrayList<>();
        for (FilterInfo item : filterInfos) {
            if (item.getThemeId() == fromThemeId) {
                long stime = item.getStartTime();
                long etime = item.getEndTime();
                if (stime < Utils.s2ms(timeLine) && etime > Utils.s2ms(timeLine)) {
                    FilterInfo s = item.copy();
                    s.setThemeId(toThemeId);
                    s.setId(Utils.getRandomId());
                    item.setLineTime(item.getStartTime(), Utils.s2ms(timeLine));
                    s.setLineTime(Utils.s2ms(timeLine), s.getEndTime());
                    addList.add(s);
                }
            }
        }
        dataHandler.getFilterList().addAll(addList);

        // 涂鸦
        ArrayList<DoodleInfo> doodleInfos = dataHandler.getDoodleList();
        ArrayList<DoodleInfo> addDoodleInfos = new ArrayList<>();
        for (DoodleInfo info : doodleInfos) {
            if(info.getThemeId() == fromThemeId) {
                float stime = info.getTimeLineStart();
                float etime = info.getTimeLineEnd();
                if (stime < timeLine && etime > timeLine) {
                    DoodleInfo s = info.copy();
                    s.setThemeId(toThemeId);
                    // Doodles take their new id from their own setId() and not from Utils.
                    s.setId();
                    info.setTimeLine(info.getTimeLineStart(), timeLine);
                    s.setTimeLine(timeLine, s.getTimeLineEnd());
                    addDoodleInfos.add(s);
                }
            }
        }
        dataHandler.getDoodleList().addAll(addDoodleInfos);

        // 蒙层
        ArrayList<MOInfo> moInfos = dataHandler.getMaskList();
        ArrayList<MOInfo> addMOInfos = new ArrayList<>();
        for (MOInfo info : moInfos) {
            if(info.getThemeId() == fromThemeId) {
                float stime = Utils.ms2s(info.getTimeLineFrom());
                float etime = Utils.ms2s(info.getTimeLineTo());
                if(stime < timeLine && etime > timeLine) {
                    MOInfo s = info.copy();
                    s.setThemeId(toThemeId);
                    s.setId(Utils.getId());
                    // Mask ranges are stored in the converted unit, so the cut point goes back
                    // through Utils.s2ms before being set.
                    info.setTimelineRange(info.getTimeLineFrom(), Utils.s2ms(timeLine));
                    s.setTimelineRange(Utils.s2ms(timeLine), s.getTimeLineTo());
                    addMOInfos.add(s);
                }
            }
        }
        dataHandler.getMaskList().addAll(addMOInfos);

        // 粒子
        ArrayList<ParticleInfo> particleInfos = dataHandler.getParticleList();
        ArrayList<ParticleInfo> addParticleInfos = new ArrayList<>();
        for (ParticleInfo info : particleInfos) {
            if(info.getThemeId() == fromThemeId) {
                float stime = info.getTimelineStart();
                float etime = info.getTimelineEnd();
                if(stime < timeLine && etime > timeLine) {
                    ParticleInfo s = info.copy();
                    s.setThemeId(toThemeId);
                    s.setId(Utils.getId());
                    info.setTimeline(info.getTimelineStart(), timeLine);
                    s.setTimeline(timeLine, s.getTimelineEnd());
                    addParticleInfos.add(s);
                }
            }
        }
        dataHandler.getParticleList().addAll(addParticleInfos);
    }

    /**
     * Removes every item carrying themeId from every kind of edit list. It uses Iterator.remove,
     * the only safe way to delete from an ArrayList during iteration. Effects are matched through
     * their EffectsTag, and effects without one are kept.
     */
    private void delete(EditDataHandler dataHandler, int themeId) {
        // 特效
        List<ExtEffectInfo> extEffectInfos = dataHandler.getEffectList();
        // An effect is removed only if its tag is an EffectsTag with a matching theme id.
        for (Iterator<ExtEffectInfo> iterator = extEffectInfos.iterator(); iterator.hasNext(); ) {
            ExtEffectInfo item = iterator.next();
            EffectsTag tag = item.getTag() instanceof EffectsTag ? (EffectsTag) item.getTag() : null;
            if (tag != null && tag.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 画中画
        List<CollageInfo> collageInfos = dataHandler.getCollageList();
        for (Iterator<CollageInfo> iterator = collageInfos.iterator(); iterator.hasNext(); ) {
            CollageInfo item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 文字
        List<WordInfoExt> wordItems = dataHandler.getWordNewList();
        for (Iterator<WordInfoExt> iterator = wordItems.iterator(); iterator.hasNext(); ) {
            WordInfoExt item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 贴纸
        List<StickerInfo> stickerInfos = dataHandler.getStickerInfo();
        for (Iterator<StickerInfo> iterator = stickerInfos.iterator(); iterator.hasNext(); ) {
            StickerInfo item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 滤镜
        List<FilterInfo> filterInfos = dataHandler.getFilterList();
        for (Iterator<FilterInfo> iterator = filterInfos.iterator(); iterator.hasNext(); ) {
            FilterInfo item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 涂鸦
        List<DoodleInfo> doodleInfos = dataHandler.getDoodleList();
        for (Iterator<DoodleInfo> iterator = doodleInfos.iterator(); iterator.hasNext(); ) {
            DoodleInfo item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 蒙层
        List<MOInfo> moInfos = dataHandler.getMaskList();
        for (Iterator<MOInfo> iterator = moInfos.iterator(); iterator.hasNext(); ) {
            MOInfo item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
        // 粒子
        List<ParticleInfo> particleInfos = dataHandler.getParticleList();
        for (Iterator<ParticleInfo> iterator = particleInfos.iterator(); iterator.hasNext(); ) {
            ParticleInfo item = iterator.next();
            if (item.getThemeId() == themeId) {
                iterator.remove();
            }
        }
    }

    /**
     * Rescales each matching item around its start: new end = start + length * factor. Example: a
     * sticker starting at 1000 with length 2000 and factor 1.5 gets end 4000. Integer-timed kinds
     * truncate the product toward zero.
     */
    private void modify(EditDataHandler dataHandler, int themeId, float factor) {
        // 特效
        List<ExtEffectInfo> extEffectInfos = dataHandler.getEffectList();
        for (EffectInfo item : extEffectInfos) {
            if (item.getTag() instanceof EffectsTag && ((EffectsTag) item.getTag()).getThemeId() == themeId) {
                float stime = item.getStartTime();
                float etime = item.getEndTime();
                float d = etime - stime;
                // Effects take their length from end minus start and not from a stored duration.
                float _etime = d * factor + stime;
                item.setTimelineRange(stime, _etime);
            }
        }
        // 画中画
        List<CollageInfo> collageInfos = dataHandler.getCollageList();
        for (CollageInfo item : collageInfos) {
            if (item.getThemeId() == themeId) {
                MediaObject mediaObject = item.getMediaObject();
                float duration = mediaObject.getDuration();
                // For collages, start and length come from the attached MediaObject and not from
                // the collage's own start.
                float stime = mediaObject.getTimelineFrom();
                float d = duration * factor;
                item.updateLineTime(stime, d + stime);
            }
        }
        // 文字
        List<WordInfoExt> wordItems = dataHandler.getWordNewList();
        for (WordInfoExt item : wordItems) {
            if (item.getThemeId() == themeId) {
                int stime = item.getStart();
                int duration = item.getDuration();
                int d = (int) (duration * factor);
                int etime = d + stime;
                item.setTimeline(stime, etime);
            }
        }
        // 贴纸
        List<StickerInfo> stickerInfos = dataHandler.getStickerInfo();
        for (StickerInfo item : stickerInfos) {
            if (item.getThemeId() == themeId) {
                int etime = (int) (item.getDuration() * factor + item.getStart());
                item.setTimelineRange(item.getStart(), etime);
            }
        }
        // 滤镜
        List<FilterInfo> filterInfos = dataHandler.getFilterList();
        for (FilterInfo item : filterInfos) {
            if (item.getThemeId() == themeId) {
                // Filter duration is converted through Utils.s2ms before scaling, because the
                // filter start is stored in that converted unit.
                int etime = (int) (Utils.s2ms(item.getDuration()) * factor + item.getStartTime());
                item.setLineTime(item.getStartTime(), etime);
            }
        }
        // 涂鸦
        List<DoodleInfo> doodleInfos = dataHandler.getDoodleList();
        for (DoodleInfo item : doodleInfos) {
            if (item.getThemeId() == themeId) {
                float stime = item.getTimeLineStart();
                float duration = item.getDuration();
                float d = duration * factor;
                float etime = d + stime;
                item.setTimeLine(stime, etime);
            }
        }
        // 蒙层
        List<MOInfo> moInfos = dataHandler.getMaskList();
        for (MOInfo item : moInfos) {
            if (item.getThemeId() == themeId) {
                int etime = (int) (item.getDuration() * factor + item.getTimeLineFrom());
                item.setTimelineRange(item.getTimeLineFrom(), etime);
            }
        }
        // 粒子
        List<ParticleInfo> particleInfos = dataHandler.getParticleList();
        for (ParticleInfo item : particleInfos) {
            if (item.getThemeId() == themeId) {
                float stime = item.getTimelineStart();
                float duration = item.getDuration();
                float d = duration * factor;
                float etime = d + stime;
                item.setTimeline(stime, etime);
            }
        }
    }

    /**
     * Rebuilds the theme's global material against the total duration allD. Each kind first has
     * every item tagged with themeId removed, then gets fresh copies of the templates. Collages go
     * into a temporary list and are added together after the intro and outro collages are
     * appended. The music list is changed in place.
     */
    private void addGlobalMaterial(EditDataHandler dataHandler, float theme_head, float theme_foot, float allD) {
        ArrayList<CollageInfo> tmpCollageInfos = new ArrayList<>();
        // 画中画
        {
            List<CollageInfo> collageInfos = dataHandler.getCollageList();
            for (Iterator<CollageInfo> iterator = collageInfos.iterator(); iterator.hasNext(); ) {
                CollageInfo item = iterator.next();
                // This removes every collage carrying this themeId, including intro and outro
                // copies from an earlier call. They are recreated below.
                if (item.getThemeId() == themeId) {
                    iterator.remove();
                }
            }
            if (!collageList.isEmpty()) {
                for (CollageInfo item : collageList) {
                    // Repeats each collage template every themeDuration, starting after the intro,
                    // until its start would reach the outro. Example: themeDuration 10, template
                    // start 2, intro 3, allD 40, outro 4 gives copies at 5, 15, 25 and 35. The
                    // next one, at 45, is not below 36, so the loop stops. The copy at 35 has its
                    // end cut to 36.
                    for (int i = 0; ; i++) {
                        float stime = Utils.ms2s(item.getStart());
                        float timeline = themeDuration * i + stime + theme_head;
                        if (timeline < allD - theme_foot) {
                            CollageInfo colla = item.copy();
                            colla.setThemeId(themeId);
                            colla.setId(Utils.getId());
                            colla.offset(i * themeDuration + theme_head);
                            float d = allD - theme_foot;
                            if (colla.getEnd() > Utils.s2ms(d)) {
                                colla.updateLineTime(Utils.ms2s(colla.getStart()), d);
                            }
                            tmpCollageInfos.add(colla);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // 文字
        {
            List<WordInfoExt> wordItems = dataHandler.getWordNewList();
            for (Iterator<WordInfoExt> iterator = wordItems.iterator(); iterator.hasNext(); ) {
                WordInfoExt item = iterator.next();
                if (item.getThemeId() == themeId) {
                    iterator.remove();
                }
            }
            if (!wordInfoList.isEmpty()) {
                for (WordInfoExt item : wordInfoList) {
                    WordInfoExt word = item.copy();
                    word.setThemeId(themeId);
                    word.setId(Utils.getRandomId());
                    // Text, stickers, filters and effects are not repeated. Each keeps its
                    // template start and is stretched to end at allD.
                    word.setTimeline(word.getTimeLineFrom(), Utils.s2ms(allD));
                    dataHandler.addWordNewInfo(word, false);
                }
            }
        }
        //贴纸
        {
            List<StickerInfo> stickerItems = dataHandler.getStickerInfo();
            for (Iterator<StickerInfo> iterator = stickerItems.iterator(); iterator.hasNext(); ) {
                StickerInfo item = iterator.next();
                if (item.getThemeId() == themeId) {
                    iterator.remove();
                }
            }
            if (!stickerList.isEmpty()) {
                for (StickerInfo item : stickerList) {
                    StickerInfo si = item.copy();
                    si.setThemeId(themeId);
                    si.setId(Utils.getRandomId());
                    // The boolean passed to addSticker is false here, as it is for the
                    // addWordNewInfo and addCollage calls in this method.
                    si.setTimelineRange(si.getTimeLineFrom(), Utils.s2ms(allD));
                    dataHandler.addSticker(si, false);
                }
            }
        }
        //滤镜
        {
            List<FilterInfo> filterItems = dataHandler.getFilterList();
            for (Iterator<FilterInfo> iterator = filterItems.iterator(); iterator.hasNext(); ) {
                FilterInfo item = iterator.next();
                if (item.getThemeId() == themeId) {
                    iterator.remove();
                }
            }
            if (!filterList.isEmpty()) {
                for (FilterInfo item : filterList) {
                    FilterInfo filterInfo = item.copy();
                    filterInfo.setThemeId(themeId);
                    filterInfo.setId(Utils.getRandomId());
                    filterInfo.setLineTime(filterInfo.getStartTime(), Utils.s2ms(allD));
                    dataHandler.addFilterInfo(filterInfo);
                }
            }
        }
        //特效
        {
            List<ExtEffectInfo> extEffectInfos = dataHandler.getEffectList();
            for (Iterator<ExtEffectInfo> iterator = extEffectInfos.iterator(); iterator.hasNext(); ) {
                ExtEffectInfo item = iterator.next();
                EffectsTag tag = item.getTag() instanceof EffectsTag ? (EffectsTag) item.getTag() : null;
                if (tag != null && tag.getThemeId() == themeId) {
                    iterator.remove();
                }
            }
            if (!effectList.isEmpty()) {
                for (ExtEffectInfo item : effectList) {
                    ExtEffectInfo eff = item.copy();
                    EffectsTag effectsTag;
                    if (eff.getTag() instanceof EffectsTag) {
                        effectsTag = (EffectsTag) eff.getTag();
                    } else {
                        effectsTag = new EffectsTag("", "无效果", null, Utils.getId());
                        eff.setTag(effectsTag);
                    }
                    effectsTag.setThemeId(themeId);
                    effectsTag.setId(Utils.getRandomId());
                    // The effect end is set to allD as is, with no Utils.s2ms conversion as used
                    // for text, stickers and filters.
                    eff.setTimelineRange(eff.getStartTime(), allD);
                    dataHandler.addEffect(eff);
                }
            }
        }
        // 片头 + 片尾-画中画
        if (!headCollageList.isEmpty()) {
            for (CollageInfo item : headCollageList) {
                // Intro collages are copied at their template times with no offset.
                CollageInfo col = item.copy();
                col.setThemeId(themeId);
                col.setId(Utils.getId());
                tmpCollageInfos.add(col);
            }
        }
        if (!footCollageList.isEmpty()) {
            for (CollageInfo item : footCollageList) {
                CollageInfo col = item.copy();
                col.setThemeId(themeId);
                col.setId(Utils.getId());
                // Outro collages are shifted by allD - themeDuration, which lines them up with the
                // end of the video.
                col.offset(allD - themeDuration);
                tmpCollageInfos.add(col);
            }
        }
        if (!tmpCollageInfos.isEmpty()) {
            for (CollageInfo item : tmpCollageInfos) {
                dataHandler.addCollage(item, false);
            }
        }

        // 片头 + 片尾-音频
        {
            // 1.先删除
            List<SoundInfo> soundInfos = dataHandler.getMusicInfoList();
            for (Iterator<SoundInfo> iterator = soundInfos.iterator(); iterator.hasNext(); ) {
                SoundInfo item = iterator.next();
                if (item.getThemeId() == themeId) {
                    iterator.remove();
                }
            }

            // 2.再添加
            ArrayList<SoundInfo> addList = dataHandler.getMusicInfoList();
            for (SoundInfo item : soundList) {
                float duration = item.getDuration();
                // This changes the template itself: its range is reset to exactly one duration
                // from its start. Each copy offset below therefore covers one period.
                item.setLineTime(item.getStart(), item.getStart() + Utils.s2ms(duration));
                // Loops the sound every duration seconds until a copy would start at or after
                // allD. Example: start 0, duration 15 and allD 40 give copies at 0, 15 and 30. The
                // copy at 30 has its end cut to allD.
                for (int i = 0; ; i++) {
                    float d = duration * i;
                    if (Utils.ms2s(item.getStart()) + d < allD) {
                        SoundInfo sound = item.copy();
                        sound.setThemeId(themeId);
                        sound.offset(Utils.s2ms(d));
                        sound.setId(Utils.getId());

                        if (sound.getEnd() > Utils.s2ms(allD)) {
                            sound.setLineTime(sound.getStart(), Utils.s2ms(allD));
                        }
                        addList.add(sound);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Template collage, repeated across the body by addGlobalMaterial.
     */
    public void addCollage(CollageInfo collageInfo) {
        collageList.add(collageInfo);
    }

    /**
     * Template effect. addGlobalMaterial stretches a copy of it to the full duration.
     */
    public void addEffect(ExtEffectInfo extEffectInfo) {
        effectList.add(extEffectInfo);
    }

    public void addFilter(FilterInfo filterInfo) {
        filterList.add(filterInfo);
    }

    public void addSticker(StickerInfo sticker) {
        stickerList.add(sticker);
    }

    public void addWordInfo(WordInfoExt word) {
        wordInfoList.add(word);
    }

    public void addSound(SoundInfo soundInfo) {
        soundList.add(soundInfo);
    }

    /**
     * Appended packs join the rotation that theme() and addScene use.
     */
    public void addPack(MaterialPackItem packItem) {
        packList.add(packItem);
    }

    public void addHeadPack(MaterialPackItem packItem) {
        headPackList.add(packItem);
    }

    public void addHeadCollage(CollageInfo collageInfo) {
        headCollageList.add(collageInfo);
    }

    public void addFootCollage(CollageInfo collageInfo) {
        footCollageList.add(collageInfo);
    }

    public void addFootPack(MaterialPackItem packItem) {
        footPackList.add(packItem);
    }

    /**
     * Returns the live list and not a copy. Changes made by callers affect later theme passes and
     * parcelling.
     */
    public ArrayList<MaterialPackItem> getPackList() {
        return packList;
    }

    public ArrayList<MaterialPackItem> getHeadPackList() {
        return headPackList;
    }

    public ArrayList<MaterialPackItem> getFootPackList() {
        return footPackList;
    }

    /**
     * Maps seek times to pack positions. {-1, i} means seekFrom falls in intro pack i, and {-2, i}
     * means outro pack i. Otherwise it returns {from, to}, the body pack indices for seekFrom and
     * seekTo. These default to 0 and the last index when no pack matches. Intro and outro ranges
     * are cut 0.03 short at the end, so a seek just before a boundary falls through to the next
     * check.
     */
    public int[] getIndex(float seekFrom, float seekTo) {
        // 1.片头
        if (!headPackList.isEmpty()) {
            for (int i = 0; i < headPackList.size(); i++) {
                MaterialPackItem item = headPackList.get(i);
                if (seekFrom >= item.getTimeLine().getLineFrom() && seekFrom < item.getTimeLine().getLineTo() - 0.03f) {
                    return new int[]{-1, i};
                }
            }
        }
        // 2.片尾
        if (!footPackList.isEmpty()) {
            for (int i = 0; i < footPackList.size(); i++) {
                MaterialPackItem item = footPackList.get(i);
                if (seekFrom >= item.getTimeLine().getLineFrom() && seekFrom < item.getTimeLine().getLineTo() - 0.03f) {
                    return new int[]{-2, i};
                }
            }
        }
        // 3.普通
        int from = 0, to = packList.size() - 1;
        // The loop stops at the first pack containing seekTo. A pack containing seekFrom that
        // comes after it is never seen, and from keeps its earlier value.
        for (int i = 0; i < packList.size(); i++) {
            MaterialPackItem item = packList.get(i);
            if (seekFrom >= item.getTimeLine().getLineFrom() && seekFrom < item.getTimeLine().getLineTo()) {
                from = i;
            }
            if (seekTo >= item.getTimeLine().getLineFrom() && seekTo < item.getTimeLine().getLineTo()) {
                to = i;
                break;
            }
        }
        return new int[]{from, to};
    }

    protected Material(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must read in exactly the order writeToParcel writes. If the marker string is missing, the
     * position is rewound and the older layout is read. That layout has no filter, effect,
     * sticker, text, intro-collage or outro-collage lists, so those keep their current values:
     * empty when reached through the constructor.
     */
    public void readFromParcel(Parcel in) {
        int start = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            // 有版本号
            int ver = in.readInt();
            // The version-1 lists come before the intro and outro collage lists, matching the
            // write order.
            if (ver >= 1) {
                filterList = in.createTypedArrayList(FilterInfo.CREATOR);
                effectList = in.createTypedArrayList(ExtEffectInfo.CREATOR);
                stickerList = in.createTypedArrayList(StickerInfo.CREATOR);
                wordInfoList = in.createTypedArrayList(WordInfoExt.CREATOR);
            }
            if (ver >= 0) {
                headCollageList = in.createTypedArrayList(CollageInfo.CREATOR);
                footCollageList = in.createTypedArrayList(CollageInfo.CREATOR);
            }
        } else {
            in.setDataPosition(start);
        }
        // These fields exist in both layouts and follow the optional block.
        themeDuration = in.readFloat();
        themeId = in.readInt();
        packList = in.createTypedArrayList(MaterialPackItem.CREATOR);
        collageList = in.createTypedArrayList(CollageInfo.CREATOR);
        soundList = in.createTypedArrayList(SoundInfo.CREATOR);
        headPackList = in.createTypedArrayList(MaterialPackItem.CREATOR);
        footPackList = in.createTypedArrayList(MaterialPackItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 记录版本号
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        // 1
        dest.writeTypedList(filterList);
        dest.writeTypedList(effectList);
        dest.writeTypedList(stickerList);
        dest.writeTypedList(wordInfoList);
        // 0
        dest.writeTypedList(headCollageList);
        dest.writeTypedList(footCollageList);

        dest.writeFloat(themeDuration);
        dest.writeInt(themeId);
        dest.writeTypedList(packList);
        dest.writeTypedList(collageList);
        dest.writeTypedList(soundList);
        dest.writeTypedList(headPackList);
        dest.writeTypedList(footPackList);
    }

    /**
     * Standard Parcelable factory. It builds each instance through the protected Parcel
     * constructor.
     */
    public static final Creator<Material> CREATOR = new Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
