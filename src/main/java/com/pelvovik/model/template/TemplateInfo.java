/*
 * Holds one template or draft as lists of serializable beans and converts it in both directions.
 * setShortVideo and setReplaceList copy an editing session (a ShortVideoInfoImp plus its
 * replaceable media) into the beans. writeInfo copies resources into a folder and writes
 * config.json, saveDraft returns draft JSON, and readInfo parses JSON back into the same lists.
 * restoreShortInfoImp rebuilds editor objects from the beans, either as separate lists or, when
 * the file had a pipList, as one ordered pip list. setShortVideo must run before setReplaceList,
 * which appends effects to a list setShortVideo clears. JSON below version 1 goes to
 * TemplateOldInfo instead.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.model.template.bean.TemplateCover;
import com.pelvovik.model.template.bean.TemplateDoodle;
import com.pelvovik.model.template.bean.TemplateDoodleInfo;
import com.pelvovik.model.template.bean.TemplateEffect;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateMagnifierEffect;
import com.pelvovik.model.template.bean.TemplateMedia;
import com.pelvovik.model.template.bean.TemplateMediaInfo;
import com.pelvovik.model.template.bean.TemplateMosaics;
import com.pelvovik.model.template.bean.TemplateMusics;
import com.pelvovik.model.template.bean.TemplateOldInfo;
import com.pelvovik.model.template.bean.TemplateOverlay;
import com.pelvovik.model.template.bean.TemplateParticle;
import com.pelvovik.model.template.bean.TemplateRuler;
import com.pelvovik.model.template.bean.TemplateScenes;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateSubtitle;
import com.pelvovik.model.template.bean.TemplateToning;
import com.pelvovik.model.template.bean.TemplateWatermark;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.model.template.bean.TemplateWordTemplate;
import com.pelvovik.model.template.group.GroupFragment;
import com.pelvovik.model.template.group.GroupInfo;
import com.pelvovik.model.template.old.ExportInfoOld;
import com.pelvovik.model.template.old.MediaOld;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Restore2PipHelper;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is one template, draft or story template, chosen by mExportType. Most state lives
 * in final lists that are cleared and refilled in place, so references returned by the getters
 * stay valid across setShortVideo and toInfo but see their contents change.
 */
public class TemplateInfo {
    private static final String TAG = "TemplateInfo";

    private static final String KEY_PIP_LIST = "pipList";               //PIP
    /**
     * Integer tag written on each pipList entry. toInfo maps it as follows: 0 overlay, 1 effect, 2
     * toning, 3 plain text, 4 sticker, 5 doodle, 6 new doodle, 7 filter, 8 particle, 9 speech
     * text, 10 text template, 11 magnifier. Other values are skipped when reading.
     */
    public static final String KEY_PIP_ITEM_TYPE = "pipType";           //PIP内容类型

    /**
     * Written by toJson and read by toInfo, but only matters for EXPORT_COMICS, where writeInfo
     * also fills each fragment's cover path.
     */
    private static final String KEY_GROUPS_INFO = "groupsInfo";         // 故事模版
    private static final String KEY_MEDIA_INFO = "mediaInfo";
    /**
     * Read only when the JSON "ver" is below 1; the object under this key is handed whole to
     * TemplateOldInfo.
     */
    private static final String KEY_OLD_TEMPLATE = "virtualVideo";
    /**
     * This key and the other deprecated ones below are still written by toDraftJson and read by
     * toInfo when the JSON has no pipList. Drafts therefore round-trip through these keys, while
     * exported templates use pipList.
     */
    @Deprecated
    private static final String KEY_STICKER = "stickers";
    @Deprecated
    private static final String KEY_WORD_TEMPLATE = "subtitlesTemplate";
    @Deprecated
    private static final String KEY_CAPTIONS = "subtitles";
    @Deprecated
    private static final String KEY_WORD_EXT = "subtitleExs";
    /**
     * Not deprecated, but it follows the same split: toDraftJson writes it and toInfo reads it
     * only in the branch without a pipList, marking each entry as extracted speech text.
     */
    private static final String KEY_SPEECH_WORD_EXT = "speechSubtitles";

    private static final String KEY_DOODLE = "doodles";
    private static final String KEY_TONING = "tonings";
    private static final String KEY_FILTER = "customFilters";
    private static final String KEY_WATERMARKS = "logoOverlay";
    private static final String KEY_EFFECT = "specialEffects";
    private static final String KEY_SCENES = "scenes";
    private static final String KEY_OVERLAY = "overlays";
    /**
     * Boolean stored in both JSON formats. Restoring passes it to setEnding, and text counts
     * subtract one when it is true.
     */
    private static final String KEY_END_SCENE = "isHasEndScene";
    private static final String KEY_MOSAICS = "mosaics";
    private static final String KEY_PARTICLE = "particles";
    private static final String KEY_RULER = "ruler";
    private static final String KEY_DOODLE2 = "doodlePens";


    private static final String KEY_DUBBING = "dubbings";               //配音
    private static final String KEY_SOUND_EFFECT = "soundEffects";               //音效
    private static final String KEY_MUSIC = "musics";                   //音乐
    private static final String KEY_SPEECH = "speechs";                   //语音合成音频列表


    /**
     * Written by writeInfo into the template folder; readInfo locates it through
     * PathUtils.getConfigPath and treats its parent directory as the template folder.
     */
    public static final String CONFIG = "config.json";
    public static final String VIDEO = "video.mp4";
    /**
     * moveFile picks COVER_WEBP when mTemplateBase.mIsCoverWebp is set and COVER otherwise, and
     * stores the chosen name in mTemplateBase.mCover.
     */
    public static final String COVER = "cover.jpg";
    public static final String COVER_WEBP = "cover.webp";

    /**
     * Written by moveFile's copy-error callback. It is reset to true before the cover copy and
     * read right after, which only works because syncCopyFile is used as a blocking call.
     */
    private boolean mWriteStatue;
    /**
     * mReplaceList holds every replaceable item built by getReplace, locked ones included.
     * mReplaceMediaList holds only the unlocked ones and also acts as the cache flag: while it is
     * empty, getReplace rebuilds both lists.
     */
    private final ArrayList<ReplaceMedia> mReplaceList = new ArrayList<>();
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();
    private final TemplateBase mTemplateBase = new TemplateBase();
    /**
     * Rebuilt by writeInfo and saveDraft from unlocked scenes and overlays, sorted by timeline
     * start. toInfo appends to it and readInfo counts its replace types into the picture and video
     * needs.
     */
    private final ArrayList<TemplateMediaInfo> mMediaInfoList = new ArrayList<>();
    private final TemplateCover mCoverInfo = new TemplateCover();
    private final ArrayList<TemplateWordExt> mWordExtList = new ArrayList<>();
    private final ArrayList<TemplateWordExt> mSpeechWordExtList = new ArrayList<>();
    private final ArrayList<TemplateWordTemplate> mWordTemplateList = new ArrayList<>();
    private final ArrayList<TemplateSticker> mStickerList = new ArrayList<>();
    private final ArrayList<TemplateSubtitle> mSubtitleList = new ArrayList<>();
    private final ArrayList<TemplateDoodle> mDoodleList = new ArrayList<>();
    private final ArrayList<TemplateToning> mToningList = new ArrayList<>();
    private final TemplateWatermark mWatermark = new TemplateWatermark();
    private final ArrayList<TemplateMosaics> mMosaicsList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mDubbingList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mSoundList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mMusicsList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mSpeechList = new ArrayList<>();
    private final ArrayList<TemplateEffect> mEffectList = new ArrayList<>();
    private final ArrayList<TemplateFilter> mFilterList = new ArrayList<>();
    private final ArrayList<TemplateOverlay> mOverlayList = new ArrayList<>();
    /**
     * Filled only by toInfo from the pipList array, in file order, and holding beans of mixed
     * types. Being non-empty is what switches restoreShortInfoImp into pip mode.
     */
    private final ArrayList<Object> mPipList = new ArrayList<>();
    private final ArrayList<TemplateDoodleInfo> mDoodleNewList = new ArrayList<>();
    /**
     * Copied from the session by setShortVideo and from KEY_END_SCENE by toInfo. When true, the
     * ending text sits in mSubtitleList, which is why the text counts subtract one.
     */
    private boolean mIsEnding = false;
    private final ArrayList<TemplateScenes> mScenesList = new ArrayList<>();
    private final ArrayList<GroupInfo> mGroupInfoList = new ArrayList<>();
    private final ArrayList<TemplateMagnifierEffect> mMagnifierEffects = new ArrayList<>();/*放大镜特效*/
    private final ArrayList<TemplateParticle> mParticleList = new ArrayList<>();/*粒子特效*/

    /**
     * Editor-side pip list, assigned only in setShortVideo. toJson walks it to decide which beans
     * go into pipList and in what order, so a pipList is written only after setShortVideo supplied
     * a non-empty list.
     */
    private PipSortList mIPips = new PipSortList();
    /**
     * Set by toInfo for JSON below version 1. While non-null, getShortInfoImp and getReplace take
     * the legacy path and ignore the bean lists.
     */
    private TemplateOldInfo mTemplateOldInfo;
    /**
     * Source of the cover image copied by moveFile. When empty, no cover is copied and
     * mTemplateBase.mCover is left unchanged.
     */
    private String mShowCoverPath;
    /**
     * Folder that every getData, getReplace and moveFile call receives. It is set lazily by
     * getPath, or directly by reset, setLocalPath and readInfo; restore methods pass it on as is,
     * null included.
     */
    private String mLocalPath;
    private ShortVideoInfoImp mShortInfoImp;
    private TemplateRuler mTemplateRuler;

    /**
     * EXPORT_DRAFT makes toJson, toDraftJson and moveFile also handle mCoverInfo. EXPORT_COMICS
     * makes writeInfo fill group fragment covers and toJson write KEY_GROUPS_INFO.
     */
    public static final int EXPORT_TEMPLATE = 0;
    public static final int EXPORT_DRAFT = 1;
    public static final int EXPORT_COMICS = 2;//故事模版
    private int mExportType = EXPORT_TEMPLATE;

    public TemplateInfo() {
        this(EXPORT_TEMPLATE);
    }

    /**
     * Accepts any int; only the three constants above are compared against later.
     */
    public TemplateInfo(int exportType) {
        mExportType = exportType;
    }

    /**
     * Computes the folder from the template name once and then caches it. A later name change does
     * not move the folder unless mLocalPath is reset first.
     */
    public String getPath() {
        if (mLocalPath == null)
            mLocalPath = PathUtils.getSaveTemplate(mTemplateBase.mName);//开始本地模版（或草稿）
        return mLocalPath;
    }

    public TemplateBase getBase() {
        return mTemplateBase;
    }

    public float getDuration() {
        return mTemplateBase.mDuration;
    }

    /**
     * Finds the first speech track whose identifier equals the word's identifier, gives the
     * resulting SoundInfo the word's id, and sets the word's speech path to it. No match, or a
     * null from getData, leaves the word unchanged.
     */
    private void fixSoundCVInfo(WordInfoExt wordInfo, String identifier) {
        for (TemplateMusics item : mSpeechList) {
            if (TextUtils.equals(item.getIdentifier(), identifier)) { //从合成语音列表里找出对应的语音配置
                SoundInfo soundInfo = item.getData(mLocalPath);     //复制Music的工程信息，本地路径; 把里面的路径赋值到字幕的语音列表里面
                if (null != soundInfo) {
                    soundInfo.setId(wordInfo.getId());
                    wordInfo.setSpeechPath(soundInfo.getPath());
                }
                break;
            }
        }
    }

    /**
     * Same lookup for word templates, but matched on the track's path rather than its identifier.
     * This works because writeInfo stores each speech track's path in the template's speechPath.
     */
    private void fixSoundCVInfo(WordTemplateInfo wordInfo, String identifier) {
        for (TemplateMusics item : mSpeechList) {
            if (TextUtils.equals(item.path, identifier)) { //从合成语音列表里找出对应的语音配置
                SoundInfo soundInfo = item.getData(mLocalPath);     //复制Music的工程信息，本地路径; 把里面的路径赋值到字幕的语音列表里面
                if (null != soundInfo) {
                    soundInfo.setId(wordInfo.getId());
                    wordInfo.setSpeechPath(soundInfo.getPath());
                }
                break;
            }
        }
    }

    /**
     * Attaches a masked caption to the overlay it belongs to. For each collage with an identifier,
     * the overlay bean with the same identifier supplies its media identifier. The first collage
     * whose media identifier equals the word's identifier gets the text mask. Words or collages
     * without identifiers are skipped.
     */
    private void mediaMaskSubtitle(WordInfoExt wordInfo, ArrayList<CollageInfo> collageInfos) {
        String id = wordInfo.getIdentifier();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (CollageInfo info : collageInfos) {
            if (TextUtils.isEmpty(info.identifier)) {
                continue;
            }
            String template = null;
            // The loop does not break, so if several overlay beans share an identifier, the last
            // one decides the media identifier.
            for (TemplateOverlay item : mOverlayList) {
                if (info.identifier.equals(item.identifier)) {
                    template = item.media.identifier;
                }
            }
            if (id.equals(template)) {
                MediaObject object = info.getMediaObject();
                restoreMediaMaskWordExt(object, wordInfo);
                break;
            }
        }
    }

    /**
     * 恢复 画中画或背景蒙版
     */
    public static void restoreMediaMaskWordExt(MediaObject object, WordInfoExt wordInfo) {
        // Any mask already on the media object is replaced by setMaskObject. The mask is built
        // from the caption returned after recoverBubble has run on the word.
        wordInfo.recoverBubble();
        MaskObject maskObject = new MaskObject();
        maskObject.buildTextMask(wordInfo.getCaption());
        object.setMaskObject(maskObject);
    }

    public int getWidth() {
        return mTemplateBase.getWidth();
    }

    public int getHeight() {
        return mTemplateBase.getHeight();
    }

    public ArrayList<ExtEffectInfo> recoverEffect() {
        ArrayList<ExtEffectInfo> effectInfos = new ArrayList<>();
        return effectInfos;
    }

    /**
     * 映射到上一个编辑状态的数据
     */
    public void restoreShortInfoImp(final ShortVideoInfoImp imp) {
        // Rebuilds editor state from the beans into imp. Base settings, cover and audio come
        // first. Scene effects are lifted into a shared list. Then either the non-pip branch hands
        // separate lists to Restore2PipHelper, or the pip branch merges everything into one
        // PipSortList. Watermark and ruler are set last. A null imp does nothing.
        if (null == imp)
            return;
        imp.setEnding(null, mIsEnding);
        imp.setPreviewSize(getWidth(), getHeight());
        // A zero height skips the aspect ratio instead of dividing by zero; for example, 1080 by
        // 1920 gives 0.5625.
        if (getHeight() > 0)
            imp.setProportion(getWidth() * 1.0f / getHeight());
        imp.setDuration(getDuration());
        //专辑封面1图
        MediaCoverInfo mediaCoverInfo = mCoverInfo.getData(mLocalPath);
        if (mediaCoverInfo != null) {
            imp.setCoverInfo(mediaCoverInfo);
            imp.setCoverCaption(mediaCoverInfo.getCover());
        }

        //音乐列表
        ArrayList<SoundInfo> music = new ArrayList();
        // The speech list set here is empty. Speech tracks are added later through
        // getFictitiousCvInfos once all audio lists have been built.
        ArrayList<SoundInfo> speech = new ArrayList();
        for (TemplateMusics item : mMusicsList) {
            SoundInfo soundInfo = item.getData(mLocalPath);
            if (null != soundInfo)
                music.add(soundInfo);
        }
        imp.setMusicInfos(music);
        imp.setFictitiousCvInfos(speech);

        //音乐列表2(音效)
        ArrayList<SoundInfo> sounds = new ArrayList();
        for (TemplateMusics item : mSoundList) {
            SoundInfo vo = item.getData(mLocalPath);
            if (null != vo)
                sounds.add(vo);
        }
        imp.setSoundInfos(sounds);

        //配音
        ArrayList<SoundInfo> audio = new ArrayList();
        for (TemplateMusics item : mDubbingList) {
            SoundInfo info = item.getData(mLocalPath);
            if (null != info)
                audio.add(info);
        }
        imp.setAudioInfoList(audio);

        // Each audio list is converted in the same way: getData results that are null are dropped,
        // so the lists on imp can be shorter than the bean lists.
        ArrayList<SoundInfo> infos = new ArrayList();                                                         //语音列表
        for (TemplateMusics item : mSpeechList) {
            SoundInfo soundInfo = item.getData(mLocalPath);
            if (null != soundInfo)
                infos.add(soundInfo);
        }
        // Clears whatever list imp now returns and refills it with the converted speech tracks, so
        // imp holds exactly the entries of mSpeechList.
        imp.getFictitiousCvInfos().clear();
        imp.getFictitiousCvInfos().addAll(infos);

        // =================================场景列表================================================
        PipSortList pipWords = new PipSortList();                                                           //画中画之外的所有字幕
        ArrayList<ExtEffectInfo> extEffectInfos = new ArrayList<>();                                        //画中画之外的所有特效
        // The choice is made once from mPipList, which only toInfo fills from a pipList array.
        // Beans loaded through the legacy keys or set by setShortVideo therefore take the non-pip
        // branch.
        boolean isPip = !mPipList.isEmpty();                                                                //如果是画中画时
        ArrayList<Scene> scenes = new ArrayList<>();
        for (TemplateScenes item : mScenesList) {
            // Uses the preview size set on imp a few steps earlier, so setPreviewSize must come
            // first. Scenes that come back null or without media are left out of the scene list.
            Scene scene = item.getScene(mLocalPath, imp.getPreviewWidth(), imp.getPreviewHeight());         //取到有效的场景，排除无效的
            if ((scene != null) && (!scene.getAllMedia().isEmpty())) {
                scenes.add(scene);
                // Only the first media of each scene is searched for effects to lift out. Effects
                // on any other media in the scene stay where they are.
                MediaObject object = scene.getAllMedia().get(0);
                ArrayList<EffectInfo> effectInfos = object.getEffectInfos();                                  //获取特效
                if (effectInfos != null && !effectInfos.isEmpty()) {
                    for (int j = 0; j < effectInfos.size(); j++) {
                        EffectInfo effectInfo = effectInfos.get(j);
                        EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                        // Effects tagged with the escaped type string stay on the media and are
                        // not converted. From template version 3 on, they get the media's negative
                        // timeline start passed to offset; for a media starting at 4, that is -4.
                        if (effectsTag != null && "\u5b9a\u683c".equals(effectsTag.getEffectType())) {  //跳过定格特效
                            if (mTemplateBase.getVersion() >= 3)                                                       //3.0以上把定格设置为绝对时间
                                effectInfo.offset(-object.getTimelineFrom());
                            continue;
                        }
                        ExtEffectInfo extEffect = new ExtEffectInfo(effectInfo);                    //扩展的效果
                        // For version 2 and below, converted effects get the media's timeline
                        // start passed to offset. A media starting at 4 therefore shifts its
                        // effects by 4, which version 3 and above do not do.
                        if (mTemplateBase.getVersion() <= 2)
                            extEffect.offset(object.getTimelineFrom());
                        // In pip mode scene effects join pipWords, in front of everything added by
                        // the pip loop. Otherwise they join the plain effect list.
                        if (isPip) {
                            pipWords.add(extEffect);                            //所有特效
                        } else {
                            extEffectInfos.add(extEffect);                                                //不包画中画视频，所有特效全部放到extEffectInfos
                        }
                        // Removing at j and then stepping j back keeps the scan on the element
                        // that moved into slot j. For example, with [skipped, B, C]: j=0 is kept,
                        // j=1 removes B, and C is then removed at index 1, leaving only [skipped]
                        // on the media.
                        effectInfos.remove(j);                                  //清除掉这个特效
                        j--;
                    }
                    // Writes the shortened list back, so after restore the media holds only the
                    // effects that were skipped above.
                    object.setEffectInfos(effectInfos);                         //重新设置
                }
            }
        }
        imp.setSceneList(scenes);                                               //设置新的场景列表
        //==============================循环赋值导出的特效=========================================
        if (!isPip) {
            //非画中画
            // =================================贴图涂鸦========================================================
            ArrayList<GraffitiInfo> graffitiInfos = new ArrayList<>();
            // Non-pip branch: each bean list is converted on its own, and null results are
            // dropped, before everything is passed to Restore2PipHelper together.
            for (TemplateDoodle item : mDoodleList) {
                GraffitiInfo vo = item.getData(mLocalPath);
                if (null != vo)
                    graffitiInfos.add(vo);
            }
            // =================================调色列表========================================================
            ArrayList<FilterInfo> filterInfos = new ArrayList<>();
            // Toning and lookup filters go into the same FilterInfo list, toning first, so
            // downstream code sees one combined list.
            for (TemplateToning item : mToningList) {
                FilterInfo vo = item.getData(mLocalPath);
                if (null != vo) {
                    filterInfos.add(vo);
                }
            }
            // =================================滤镜列表========================================================
            for (TemplateFilter item : mFilterList) {
                FilterInfo vo = item.getData(mLocalPath);
                if (null != vo) {
                    filterInfos.add(vo);
                }
            }
            // =================================贴纸列表========================================================
            ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
            for (TemplateSticker item : mStickerList) {
                StickerInfo vo = item.getData(mLocalPath);
                if (null != vo)
                    stickerInfos.add(vo);
            }
            // =================================特效列表========================================================
            for (TemplateEffect item : mEffectList) {
                // Global effects are appended after the scene effects collected above, keeping
                // that order in the list given to setEffectInfos.
                ExtEffectInfo vo = item.getData(mLocalPath);
                if (null != vo) {
                    extEffectInfos.add(vo);
                }
            }
            ArrayList<ParticleInfo> particleInfos = new ArrayList<>();
            // Particle beans are converted here and passed to Restore2PipHelper; they do not go
            // into the effect list.
            for (TemplateParticle item : mParticleList) {
                ParticleInfo vo = item.getData(mLocalPath);
                if (null != vo) {
                    particleInfos.add(vo);
                }
            }
            // =================================字幕列表========================================================
            ArrayList<WordTemplateInfo> templateWords = new ArrayList<>();                                      //新的字幕模版列表
            // Speech paths are attached now, before the templates are wrapped in WordInfoExt
            // further down, so the wrapped words carry them.
            for (TemplateWordTemplate item : mWordTemplateList) {
                WordTemplateInfo vo = item.getData(mLocalPath);
                if (null != vo) {
                    if (vo.isCV()) {
                        fixSoundCVInfo(vo, item.speechPath);                                                        //给新字幕添加配音信息
                    }
                    templateWords.add(vo);
                }
            }
            // =================================新版涂鸦列表========================================================
            ArrayList<DoodleInfo> doodleInfos = new ArrayList<>();
            for (TemplateDoodleInfo item : mDoodleNewList) {
                DoodleInfo vo = item.getData(mLocalPath);
                if (null != vo)
                    doodleInfos.add(vo);
            }
            ArrayList<CollageInfo> collageInfos = new ArrayList<>();
            // Overlay effects are lifted into the shared effect list the same way as scene
            // effects. In addition, each gets apply range 0, a link to its overlay media, and the
            // collage id on its tag, so the editor can tie it back to that overlay.
            for (TemplateOverlay item : mOverlayList) {
                CollageInfo vo = item.getCollage(mLocalPath);
                if (null != vo) {
                    collageInfos.add(vo);
                    MediaObject object = vo.getMediaObject();
                    ArrayList<EffectInfo> effectInfos = object.getEffectInfos();                                  //获取特效
                    if (effectInfos != null && !effectInfos.isEmpty()) {
                        for (int j = 0; j < effectInfos.size(); j++) {
                            EffectInfo effectInfo = effectInfos.get(j);
                            EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                            if (effectsTag != null && "\u5b9a\u683c".equals(effectsTag.getEffectType())) {  //跳过定格特效
                                if (mTemplateBase.getVersion() >= 3)                                                       //3.0以上把定格设置为绝对时间
                                    effectInfo.offset(-object.getTimelineFrom());
                                continue;
                            }
                            ExtEffectInfo extEffect = new ExtEffectInfo(effectInfo);                    //扩展的效果
                            extEffect.setApplyRange(0);//画中画作用范围
                            if (mTemplateBase.getVersion() <= 2)
                                extEffect.offset(object.getTimelineFrom());
                            extEffect.setPIPMediaobject(object);
                            // Effects without a tag get a fresh EffectsTag so the pip id can be
                            // recorded. The tag is set on the ExtEffectInfo, not on the original
                            // EffectInfo.
                            if (effectsTag == null) {
                                effectsTag = new EffectsTag();
                                extEffect.setTag(effectsTag);
                            }
                            effectsTag.setPipId(vo.getId());
                            extEffectInfos.add(extEffect);                                                //不包画中画视频，所有特效全部放到extEffectInfos
                            effectInfos.remove(j);                                  //清除掉这个特效
                            j--;
                        }
                        object.setEffectInfos(effectInfos);                         //重新设置
                    }
                }
            }
            // By this point the list holds scene effects, then global effects, then overlay
            // effects. Restore2PipHelper later reads it back through imp.mExtEffectInfos.
            imp.setEffectInfos(extEffectInfos);                                     //导出全部
            ArrayList<WordInfoExt> wordNewList = new ArrayList<>();                 //新字幕模式
            // Masked words are not shown as captions; they become text masks on their overlay's
            // media. This relies on collageInfos being built first, which is why overlays are
            // converted before the word lists.
            for (TemplateWordExt item : mWordExtList) {
                WordInfoExt vo = item.getData(mLocalPath);
                if (null != vo) {
                    if (vo.isCV()) {
                        fixSoundCVInfo(vo, item.identifier);
                    }
                    //==================公用一个字幕管理的蒙版背景===============
                    if (item.mIsMask) {
                        mediaMaskSubtitle(vo, collageInfos);
                    } else
                        wordNewList.add(vo);
                }
            }
            // Speech words are flagged as extracted so the editor can tell them apart from
            // ordinary captions after they are merged into one list.
            for (TemplateWordExt item : mSpeechWordExtList) {
                WordInfoExt vo = item.getData(mLocalPath);
                if (null != vo) {
                    if (vo.isCV()) {
                        fixSoundCVInfo(vo, item.identifier);
                    }
                    vo.setIsExtractWord(true);
                    wordNewList.add(vo);
                }
            }
            // =================================旧版字幕列表====================================================
            for (TemplateSubtitle item : mSubtitleList) {
                // Legacy subtitle beans, including the ending text added by setShortVideo, are
                // turned into WordInfoExt through getWordExt.
                WordInfoExt vo = item.getWordExt(mLocalPath);                   //字幕样式
                if (null != vo)
                    wordNewList.add(vo);
            }
            // Word templates are appended last, wrapped one by one in WordInfoExt, so the caption
            // list ends up in the order: text, speech text, legacy subtitles, templates.
            for (WordTemplateInfo item : templateWords) {
                wordNewList.add(new WordInfoExt(item));
            }

            // =================================马赛克列表========================================================
            ArrayList<MOInfo> mosaics = new ArrayList<>();
            // In non-pip mode mosaics are passed as their own list; in pip mode they are appended
            // to pipWords after the loop.
            for (TemplateMosaics item : mMosaicsList) {
                MOInfo vo = item.getData(mLocalPath);
                if (null != vo) {
                    mosaics.add(vo);
                }
            }

            // Reads the effect list back from imp's field rather than using extEffectInfos
            // directly, so it depends on setEffectInfos having been called just before.
            Restore2PipHelper.restoreData2PipList(imp, imp.mExtEffectInfos, particleInfos, filterInfos, graffitiInfos, doodleInfos, stickerInfos, wordNewList, collageInfos, mosaics);
        } else {
            // =================================画中画列表======================================================
            //主要把各样的特效全部添加到画中画特效上
            for (Object item : mPipList) {
                // Pip branch: beans are converted in mPipList order, which is the pipList order of
                // the JSON, and each result is added to pipWords. Unrecognised bean types are
                // ignored; a null from getData drops that item.
                if (item instanceof TemplateDoodle) {
                    TemplateDoodle value = (TemplateDoodle) item;
                    GraffitiInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateDoodleInfo) {
                    TemplateDoodleInfo value = (TemplateDoodleInfo) item;
                    DoodleInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateToning) {
                    TemplateToning value = (TemplateToning) item;
                    FilterInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateFilter) {
                    TemplateFilter value = (TemplateFilter) item;
                    FilterInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateSticker) {
                    TemplateSticker value = (TemplateSticker) item;
                    StickerInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateMagnifierEffect) {
                    TemplateMagnifierEffect value = (TemplateMagnifierEffect) item;
                    MagnifierEffectInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateEffect) {
                    TemplateEffect value = (TemplateEffect) item;
                    ExtEffectInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateParticle) {
                    TemplateParticle value = (TemplateParticle) item;
                    ParticleInfo vo = value.getData(mLocalPath);
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateWordExt) {
                    TemplateWordExt value = (TemplateWordExt) item;
                    WordInfoExt vo = value.getData(mLocalPath);
                    if (null != vo) {
                        // The extract flag comes from the bean, so plain text, text templates and
                        // speech text can all pass through this one case.
                        vo.setIsExtractWord(value.isExtractWord());
                        if (vo.isCV()) {
                            fixSoundCVInfo(vo, value.identifier);
                        }
                        pipWords.add(vo);
                    }
                    continue;
                }

                if (item instanceof TemplateSubtitle) {
                    TemplateSubtitle value = (TemplateSubtitle) item;
                    WordInfoExt vo = value.getWordExt(mLocalPath);      //旧版字幕模式，转成新的文本模式
                    if (null != vo)
                        pipWords.add(vo);
                    continue;
                }

                if (item instanceof TemplateWordTemplate) {
                    TemplateWordTemplate value = (TemplateWordTemplate) item;
                    WordTemplateInfo vo = value.getData(mLocalPath);
                    if (null != vo) {
                        if (vo.isCV()) {
                            // Word templates are matched by their speechPath, which writeInfo set
                            // to the speech track's path.
                            fixSoundCVInfo(vo, value.speechPath);
                        }
                        pipWords.add(vo);
                    }
                    continue;
                }

                // The collage is added before its effects, and each lifted effect is tagged with
                // the collage id, just as in the non-pip branch.
                if (item instanceof TemplateOverlay) {
                    TemplateOverlay overlay = (TemplateOverlay) item;
                    CollageInfo vo = overlay.getCollage(mLocalPath);
                    if (null != vo) {
                        pipWords.add(vo);
                        MediaObject object = vo.getMediaObject();
                        ArrayList<EffectInfo> effectInfos = object.getEffectInfos();                   //获取特效
                        if (effectInfos != null && effectInfos.size() > 0) {
                            for (int i = 0; i < effectInfos.size(); i++) {
                                EffectInfo effectInfo = effectInfos.get(i);

                                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                                if (effectsTag != null && "\u5b9a\u683c".equals(effectsTag.getEffectType())) {  //跳过定格特效
                                    if (mTemplateBase.getVersion() >= 3)                                                       //3.0以上把定格设置为绝对时间
                                        effectInfo.offset(-object.getTimelineFrom());
                                    continue;
                                }
                                ExtEffectInfo extEffect = new ExtEffectInfo(effectInfo);                    //扩展的效果
                                extEffect.setApplyRange(0);//画中画作用范围
                                if (mTemplateBase.getVersion() <= 2)
                                    extEffect.offset(object.getTimelineFrom());
                                extEffect.setPIPMediaobject(object);
                                if (effectsTag == null) {
                                    effectsTag = new EffectsTag();
                                    extEffect.setTag(effectsTag);
                                }
                                effectsTag.setPipId(vo.getId());
                                pipWords.add(extEffect);                                //所有特效
                                effectInfos.remove(i);                                  //清除掉这个特效
                                i--;
                            }
                            object.setEffectInfos(effectInfos);
                        }
                    }

                }

            }
            // Mosaics are read from their own JSON key in both formats, so they are appended after
            // all pipList items.
            for (TemplateMosaics item : mMosaicsList) {
                MOInfo mo = item.getData(mLocalPath);
                if (null != mo)
                    pipWords.add(mo);
            }
            // Replaces imp's pip list with pipWords. In this branch imp's separate effect, sticker
            // and caption lists are not set.
            imp.setPipList(pipWords);                                             //画中画视频列表
        }
        // =================================水印列表========================================================
        CollageInfo vo = mWatermark.getData(mLocalPath);
        if (vo != null) {
            // The watermark is stretched from 0 to the template duration, whatever range was
            // stored for it.
            vo.getMediaObject().setTimelineRange(0, mTemplateBase.mDuration);
            imp.setWatermark(vo);                                               //水印
        }
        //==================尺子=================================
        if (mTemplateRuler != null)
            imp.setRulerInfo(mTemplateRuler.getData(mLocalPath));

    }

    /**
     * These getters return the live lists. Callers that add or remove entries change what is
     * serialized and restored next.
     */
    public ArrayList<TemplateFilter> getFilterList() {
        return mFilterList;
    }

    public ArrayList<TemplateEffect> getEffectList() {
        return mEffectList;
    }

    public ArrayList<TemplateMusics> getMusicsList() {
        return mMusicsList;
    }

    public ArrayList<TemplateOverlay> getOverlayList() {
        return mOverlayList;
    }

    public ArrayList<TemplateScenes> getScenesList() {
        return mScenesList;
    }

    public ArrayList<TemplateSubtitle> getSubtitleList() {
        return mSubtitleList;
    }

    public ArrayList<TemplateWordExt> getWordExtList() {
        return mWordExtList;
    }

    public ArrayList<TemplateSticker> getStickerList() {
        return mStickerList;
    }

    public ArrayList<TemplateWordExt> getSpeechWordExtList() {
        return mSpeechWordExtList;
    }

    public ArrayList<TemplateWordTemplate> getWordTemplateList() {
        return mWordTemplateList;
    }

    public ArrayList<TemplateMosaics> getMosaicsList() {
        return mMosaicsList;
    }

    public ArrayList<TemplateParticle> getParticleList() {
        return mParticleList;
    }

    public ArrayList<TemplateDoodleInfo> getDoodleNewList() {
        return mDoodleNewList;
    }

    /**
     * Any cover set through this method is treated as WebP, so moveFile will copy it as
     * cover.webp.
     */
    public void setCoverPath(String path) {
        mShowCoverPath = path;
        mTemplateBase.mIsCoverWebp = true;
    }

    /**
     * 获取短视频处理类
     *
     * @return ShortVideoInfoImp.
     */
    public ShortVideoInfoImp getShortInfoImp() {
        // Legacy templates build their own session from mLocalPath. Otherwise one cached instance
        // is reused and restored again on every call, so repeated calls keep adding template data
        // to the same object.
        if (mTemplateOldInfo != null) {
            return mTemplateOldInfo.getShortInfoImp(mLocalPath);
        }
        if (mShortInfoImp == null)
            mShortInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), 0);
        restoreShortInfoImp(mShortInfoImp);
        return mShortInfoImp;
    }

    /**
     * Returns a new instance on each call, restored from the beans, and does not touch the cached
     * mShortInfoImp. Unlike getShortInfoImp it does not check mTemplateOldInfo.
     */
    public ShortVideoInfoImp getSrcShortInfoImp() {
        ShortVideoInfoImp shortInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), 0);
        restoreShortInfoImp(shortInfoImp);
        return shortInfoImp;
    }

    /**
     * Replaces both the folder used for getData and moveFile and the session read by
     * setReplaceList, without touching any bean list.
     */
    public void reset(String path, ShortVideoInfoImp infoImp) {
        mLocalPath = path;
        mShortInfoImp = infoImp;
    }

    /**
     * Returns all replaceable items when isAll is true, otherwise only unlocked ones. Both lists
     * are built together on first use and reused while mReplaceMediaList is non-empty; if every
     * item is locked, the lists are rebuilt on each call.
     */
    public ArrayList<ReplaceMedia> getReplace(boolean isAll) {
        if (mReplaceMediaList.size() <= 0) {
            mReplaceList.clear();
            mReplaceMediaList.clear();
            if (mTemplateOldInfo == null) {
                // Scenes are laid end to end: with durations 3000 and 2000, the first starts at 0
                // and the second at 3000. Scenes that return null do not advance the start.
                int startTime = 0;
                for (int i = 0; i < mScenesList.size(); i++) {
                    ReplaceMedia replace = mScenesList.get(i).getReplace(i, mLocalPath);
                    if (replace != null) {
                        replace.setTimeLineStart(startTime);
                        startTime += replace.getDuration();
                        // Locked items go only into the full list; unlocked ones go into both.
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                // Overlays keep their own start, converted from the bean's timelineFrom through
                // Utils.s2ms, instead of following the running scene time.
                for (int i = 0; i < mOverlayList.size(); i++) {
                    TemplateOverlay item = mOverlayList.get(i);
                    ReplaceMedia replace = item.getReplace(i, mLocalPath);
                    if (replace != null) {
                        replace.setTimeLineStart(Utils.s2ms(item.timelineFrom));
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                // The watermark is added as one more replaceable item at position 0, with its
                // duration set to the whole template.
                ReplaceMedia replace = mWatermark.getReplace(0, mLocalPath);        //添加水印
                if (replace != null) {
                    replace.setDuration(Utils.s2ms(getDuration()));
                    if (!replace.isLocking()) {
                        mReplaceMediaList.add(replace);
                    }
                    mReplaceList.add(replace);
                }
            } else {
                // Legacy templates expose each old scene as an unlocked scene item. Its duration
                // is trimOut minus trimIn, for example 4.0 - 1.5 = 2.5, passed through Utils.s2ms.
                int index = 0;
                for (MediaOld media : mTemplateOldInfo.getSceneList()) {
                    ReplaceMedia model = new ReplaceMedia(ReplaceType.TypeScene);
                    model.setLockingType(LockingType.LockingNone);
                    model.setDuration(Utils.s2ms((media.trimOut - media.trimIn)));
                    model.setTimeLineStart(Utils.s2ms(media.timelineFrom));
                    model.setPosition(index++);
                    model.setCover(media.path);
                    mReplaceMediaList.add(model);
                    mReplaceList.add(model);
                }
            }
        }
        // Returns the internal list itself, so callers edit the cache directly.
        if (isAll) {
            return mReplaceList;
        }
        return mReplaceMediaList;
    }

    //设置替换后的列表
    public void setReplaceList(ArrayList<ReplaceMedia> replaces) {
        // Rebuilds scenes, overlays and the watermark from the edited replacement items, first
        // moving the session's overlay-bound effects back onto their new overlay media. It also
        // recounts picture and video needs. A null list changes nothing.
        if (null == replaces)
            return;
        // Effect redistribution needs the session set by setShortVideo or reset; without one, only
        // the media lists are rebuilt.
        if (null != mShortInfoImp) {

            ArrayList<ExtEffectInfo> effectInfos = mShortInfoImp.getEffectInfos();
            ArrayList<MediaObject> pips = new ArrayList<>();
            // Only pip items with a media object can receive effects; scenes and watermark are not
            // searched.
            for (ReplaceMedia media : replaces) {
                MediaObject mediaObject = media.getMediaObject();
                if (mediaObject != null) {
                    if (media.getMediaType() == ReplaceType.TypePip) {//添加画中画
                        pips.add(mediaObject);
                    }
                }
            }
            if (effectInfos != null && effectInfos.size() > 0) {
                for (ExtEffectInfo info : effectInfos) {
                    // Effects with apply range 1, and effects not tied to an overlay media, become
                    // global TemplateEffect entries appended to mEffectList.
                    if (info.getApplyRange() == 1) {
                        TemplateEffect effect = new TemplateEffect();
                        effect.setData(info);
                        mEffectList.add(effect);
                    } else {
                        MediaObject media = info.getPIPMediaobject();
                        if (media == null) {
                            TemplateEffect effect = new TemplateEffect();
                            effect.setData(info);
                            mEffectList.add(effect);
                        } else {
                            // Overlay effects go to the pip with the same id as their original
                            // media, converted to pip-local time. For a pip from 2 to 8 and an
                            // effect from 3 to 5, the copy gets 1 to 3. Effects starting at or
                            // after the pip's end are not carried over.
                            float start = info.getStartTime();
                            for (int i = 0; i < pips.size(); i++) {
                                MediaObject object = pips.get(i);
                                if (object.getId() == media.getId()) {
                                    float startTime = object.getTimelineFrom();
                                    if (start < object.getTimelineTo()) {
                                        EffectInfo clone = info.copy();
                                        ArrayList<EffectInfo> effectInfos1 = object.getEffectInfos();
                                        clone.setTimelineRange(clone.getStartTime() - startTime, clone.getEndTime() - startTime);
                                        effectInfos1.add(clone);
                                        object.setEffectInfos(effectInfos1);
                                    }
                                    // Setting i to the size ends the search after the first pip
                                    // with a matching id.
                                    i = pips.size();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Scenes and overlays are rebuilt from scratch in replacement order; the watermark bean is
        // updated in place.
        mScenesList.clear();
        mOverlayList.clear();

        // These counts use the same rule as readInfo: LockingImage and LockingNone count as
        // pictures, LockingVideo and LockingNone_video as videos, and any other type counts as
        // neither.
        int meidaVideoNeed = 0;                 //视频数量
        int mediaPhotoNeed = 0;
        for (ReplaceMedia media : replaces) {
            MediaObject mediaObject = media.getMediaObject();
            ReplaceType type = media.getMediaType();
            if (mediaObject != null) {

                TemplateWordExt templateWordExt = null;
                MediaObject object = media.getMediaObject();
                if (object != null) {
                    // A caption mask on the media becomes a TemplateWordExt keyed by the media id
                    // and attached to the new bean, and the mask is then removed from the media.
                    // This step reads the preview size from mShortInfoImp, so a session must be
                    // set when masked media are passed in.
                    MaskObject maskObject = object.getMaskObject(); //检测画中画／替换上的Scene素材是否有字幕蒙版
                    if (maskObject != null) {
                        CaptionExtObject caption = maskObject.getCaption();
                        if (caption != null) {
                            templateWordExt = new TemplateWordExt(mShortInfoImp.getPreviewWidth(), mShortInfoImp.getPreviewHeight());
                            templateWordExt.setMask(caption, String.valueOf(media.getMediaObject().getId()), object.getShowRectF());
                            object.setMaskObject(null);
                        }
                    }
                }

                if (type == ReplaceType.TypeScene) {    //场景添加
                    TemplateScenes item = new TemplateScenes();
                    item.setMedia(media, templateWordExt);
                    mScenesList.add(item);
                } else if (type == ReplaceType.TypePip) {//添加画中画
                    TemplateOverlay item = new TemplateOverlay();
                    item.setMedia(media, templateWordExt);
                    mOverlayList.add(item);
                } else if (type == ReplaceType.TypeWater) {//水印
                    mWatermark.setReplace(media);
                } else {
                    // Items of any other type are skipped entirely, so they are neither stored nor
                    // counted.
                    continue;
                }
                if (!media.isLocking()) {               //判断素材是否是非锁住的
                    LockingType replaceType = media.getLockingType();           //获取锁定类型
                    if (replaceType == LockingType.LockingImage) {              //图片
                        mediaPhotoNeed++;                                       //图片加1
                    } else if ((replaceType == LockingType.LockingVideo || replaceType == LockingType.LockingNone_video)) {//视频
                        meidaVideoNeed++;                                       //视频加1
                    } else if (replaceType == LockingType.LockingNone) {
                        mediaPhotoNeed++;                                       //图片加1
                    }
                }
            }
        }
        mTemplateBase.mPictureNeed = mediaPhotoNeed;
        mTemplateBase.mVideoNeed = meidaVideoNeed;                             //视频数量
        // Counts every text bean and subtracts one when an ending is present, because the ending
        // text is stored in mSubtitleList. For example, 2 subtitles, 3 texts, 0 speech texts and 1
        // template with an ending give 6 - 1 = 5.
        mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mSpeechWordExtList.size() + mWordTemplateList.size() + (mIsEnding ? -1 : 0); //文本只展示包括最后一个
    }


    /**
     * 设置草稿
     */
    public void setDraft(boolean bDraft) {
        // Stored on the base bean only; the export type, which controls cover handling, is not
        // changed.
        mTemplateBase.mIsDraft = bDraft;
    }


    /**
     * @param isReverse 是否倒放
     */
    public void enabledReverse(boolean isReverse) {
        // Passes the flag to every scene and overlay bean; watermark and effect beans are not
        // touched.
        for (TemplateScenes item : mScenesList) {
            item.enabledReverse(isReverse);
        }
        for (TemplateOverlay value : mOverlayList) {
            value.enabledReverse(isReverse);
        }
    }

    /**
     * 是否是故事模版导出
     */
    public void setWriteGroup(boolean w) {
        // Passing false selects EXPORT_TEMPLATE, which also replaces an earlier EXPORT_DRAFT.
        mExportType = w ? EXPORT_COMICS : EXPORT_TEMPLATE;
    }

    //设置本地路径(草稿路径)
    public void setLocalPath(String path) {
        // Same effect on paths as reset, without replacing the session.
        mLocalPath = path;
    }

    /**
     * 设置
     */
    public void setShortVideo(ShortVideoInfoImp info) {
        // Copies an editing session into the beans. Each bean list it handles is cleared and
        // refilled, and items whose setData returns false are dropped. Scenes and overlays are not
        // rebuilt here; setReplaceList does that. A null info only clears mShortInfoImp.
        mShortInfoImp = info;
        if (null != info) {
            mTemplateBase.mDuration = info.getDuration();
            mTemplateBase.setPreviewSize(info.getPreviewWidth(), info.getPreviewHeight());//设置最终输出的比例
            // Static shared preview size, also set by toInfo. Template beans created after this
            // point may read it, so the size of the last session or file loaded is what they see.
            TemplateUtils.tempPreviewSize = new Point(info.getPreviewWidth(), info.getPreviewHeight());
            mIsEnding = mShortInfoImp.isEnding();
            //==========封面===================
            MediaCoverInfo cover = mShortInfoImp.getCoverInfo();
            if (null != cover) {
                mCoverInfo.setData(cover);
                mShowCoverPath = cover.getCoverPath();
            }
            //==========音乐列表===================
            mMusicsList.clear();
            // Stickers, subtitles and word templates are cleared here along with the audio lists,
            // because the ending text and templates below are added to them.
            mSoundList.clear();
            mDubbingList.clear();
            mSpeechList.clear();
            mStickerList.clear();
            mSubtitleList.clear();
            mWordTemplateList.clear();
            //音乐
            ArrayList<SoundInfo> musics = mShortInfoImp.getMusicInfos();
            if ((null != musics) && (!musics.isEmpty())) {
                for (SoundInfo sound : musics) {
                    TemplateMusics item = new TemplateMusics();
                    // Each TemplateMusics reports through setData whether the sound could be
                    // stored; rejected sounds are left out without an error.
                    if (item.setData(sound))
                        mMusicsList.add(item);
                }
            }
            //合成语音
            musics = mShortInfoImp.getFictitiousCvInfos();
            if ((null != musics) && (!musics.isEmpty())) {
                for (SoundInfo sound : musics) {
                    TemplateMusics item = new TemplateMusics();
                    if (item.setData(sound))
                        mSpeechList.add(item);
                }
            }
            //音效
            musics = mShortInfoImp.getSoundInfos();
            if ((null != musics) && (!musics.isEmpty())) {
                for (SoundInfo sound : musics) {
                    TemplateMusics item = new TemplateMusics();
                    if (item.setData(sound))
                        mSoundList.add(item);
                }
            }

            // The audio info list becomes the dubbing list, which restore passes back through
            // setAudioInfoList.
            musics = mShortInfoImp.getAudioInfoList();
            if ((null != musics) && (!musics.isEmpty())) {
                for (SoundInfo sound : musics) {
                    TemplateMusics item = new TemplateMusics();
                    if (item.setData(sound))
                        mDubbingList.add(item);
                }
            }

            //==========画中画列表===================

            mIPips = mShortInfoImp.getPipList();
            //==========贴纸列表===================
            ArrayList<StickerInfo> sticker = mShortInfoImp.getStickerList2();
            // Stickers without a parent size get the session's preview size before conversion, so
            // their positions have a reference frame.
            if ((null != sticker) && (!sticker.isEmpty())) {
                for (StickerInfo sticker1 : sticker) {
                    if (sticker1.getParentWidth() <= 0 || sticker1.getParentHeight() <= 0) {
                        sticker1.setParent(info.getPreviewWidth(), info.getPreviewHeight());
                    }
                    TemplateSticker item = new TemplateSticker();
                    if (item.setData(sticker1))
                        mStickerList.add(item);
                }
            }

            //==========最后一个片尾字幕列表===================
            if (mIsEnding) {
                // The ending text is only taken when the ending flag is set, and goes into the
                // legacy subtitle list.
                WordInfo wordInfo = mShortInfoImp.getEndingText();
                if (null != wordInfo) {
                    TemplateSubtitle item = new TemplateSubtitle();
                    if (item.setData(wordInfo))
                        mSubtitleList.add(item);
                }
            }

            //=======================字幕列表=================================
            final ArrayList<WordTemplateInfo> captionList = mShortInfoImp.getWordTemplateList2();
            if ((null != captionList) && (!captionList.isEmpty())) {
                for (WordTemplateInfo template : captionList) {
                    TemplateWordTemplate item = new TemplateWordTemplate();
                    if (item.setData(template))
                        mWordTemplateList.add(item);
                }
            }
            //==========虚拟字幕列表===================
            mWordExtList.clear();
            // Words are split by their extract flag: extracted speech text goes to the speech
            // list, everything else, text templates included, to the word list.
            mSpeechWordExtList.clear();
            final ArrayList<WordInfoExt> captionExList = mShortInfoImp.getWordNewList2();
            if ((null != captionExList) && (!captionExList.isEmpty())) {
                for (WordInfoExt wordInfo : captionExList) {
                    TemplateWordExt item = new TemplateWordExt(mShortInfoImp.getPreviewWidth(), mShortInfoImp.getPreviewHeight());
                    if (item.setData(wordInfo)) {
                        item.setExtractWord(wordInfo.getIsExtractWord());
                        if (wordInfo.getIsExtractWord())
                            mSpeechWordExtList.add(item);
                        else
                            mWordExtList.add(item);
                    }
                }
            }
            //==========调色列表===================
            mToningList.clear();
            mFilterList.clear();
            final ArrayList<FilterInfo> filter = mShortInfoImp.getFilterInfos2();
            if ((null != filter) && (!filter.isEmpty())) {
                for (FilterInfo filter1 : filter) {
                    // One FilterInfo can produce two beans: a toning bean if it has media params
                    // and a filter bean if it has a lookup config. Filters with neither are
                    // dropped.
                    if (null != filter1.getMediaParamImp()) {
                        TemplateToning item = new TemplateToning();
                        if (item.setData(filter1))
                            mToningList.add(item);
                    }
                    if (null != filter1.getLookupConfig()) {
                        TemplateFilter item = new TemplateFilter();
                        if (item.setData(filter1)) {
                            mFilterList.add(item);
                        }
                    }
                }
            }
            //==========特效列表===================
            mEffectList.clear();
            // The effect list is emptied here and filled later by setReplaceList from the
            // session's effects, which is why setShortVideo has to run first.
            mDoodleList.clear();
            final ArrayList<GraffitiInfo> doodle = mShortInfoImp.getGraffitiList2();
            if ((null != doodle) && (!doodle.isEmpty())) {
                for (GraffitiInfo graffiti : doodle) {
                    TemplateDoodle item = new TemplateDoodle();
                    if (item.setData(graffiti))
                        mDoodleList.add(item);
                }
            }
            //====放大镜效果
            mMagnifierEffects.clear();
            // The magnifier list is rebuilt here; moveFile copies its resources and toJson looks
            // entries up by tag id.
            final ArrayList<MagnifierEffectInfo> magniInfos = mShortInfoImp.getMagnifierList();
            if (magniInfos != null && !magniInfos.isEmpty()) {
                for (MagnifierEffectInfo magniInfo : magniInfos) {
                    TemplateMagnifierEffect effect = new TemplateMagnifierEffect();
                    if (effect.setData(magniInfo)) {
                        mMagnifierEffects.add(effect);
                    }
                }
            }
            //===马赛克特效
            mMosaicsList.clear();
            // Mosaics are taken from the session's pip list rather than a dedicated list, filtered
            // by the MOInfo class.
            final ArrayList mosaics = mShortInfoImp.getPipList().getChildList(MOInfo.class);
            if ((null != mosaics) && (!mosaics.isEmpty())) {
                for (MOInfo mosaic : (ArrayList<MOInfo>) mosaics) {
                    TemplateMosaics item = new TemplateMosaics();
                    if (item.setData(mosaic))
                        mMosaicsList.add(item);
                }
            }
            //===粒子特效
            mParticleList.clear();
            final ArrayList<ParticleInfo> particleInfos = mShortInfoImp.getParticleList2();
            if (particleInfos != null && !particleInfos.isEmpty()) {
                for (ParticleInfo particleInfo : particleInfos) {
                    TemplateParticle particle = new TemplateParticle();
                    if (particle.setData(particleInfo)) {
                        mParticleList.add(particle);
                    }
                }
            }
            //===尺子

            mTemplateRuler = null;
            // The ruler is rebuilt or left null, so removing it from the session also removes it
            // from the template.
            if (mShortInfoImp.getRulerInfo() != null) {
                mTemplateRuler = new TemplateRuler();
                mTemplateRuler.setData(mShortInfoImp.getRulerInfo());
            }
            //===新版涂鸦
            mDoodleNewList.clear();
            // The new doodle list is kept separate from the graffiti beans above and written under
            // its own key in drafts.
            final ArrayList<DoodleInfo> infos = mShortInfoImp.getDoodleList2();
            if (infos != null && !infos.isEmpty()) {
                for (DoodleInfo info1 : infos) {
                    TemplateDoodleInfo item = new TemplateDoodleInfo();
                    if (item.setData(info1)) {
                        mDoodleNewList.add(item);
                    }
                }
            }
        }
    }

    //根据身份标识更新音乐信息
    public void updateMusic(SoundInfo soundInfo) {
        // Only sound-effect beans are asked to update; the first one whose updatePath returns true
        // ends the search. Music, dubbing and speech lists are not searched.
        if (!mSoundList.isEmpty()) {
            for (TemplateMusics item : mSoundList) {
                if (item.updatePath(soundInfo)) {
                    return;
                }
            }
        }
    }

    //根据身份标识更新素材信息
    public void updateMedia(String identifier, String path) {
        // Scenes are asked first, with the path wrapped in a one-element list, then overlays. The
        // first bean that accepts the identifier ends the search.
        if (!mScenesList.isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            for (TemplateScenes scenes : mScenesList) {
                if (scenes.updatePath(identifier, list)) {
                    return;
                }
            }
        }
        if (!mOverlayList.isEmpty()) {
            for (TemplateOverlay item : mOverlayList) {
                if (item.updatePath(identifier, path)) {
                    return;
                }
            }
        }
    }

    /**
     * 设置故事模版
     */
    public void setGroupInfoList(ArrayList<GroupInfo> infos) {
        // The list keeps references to the caller's GroupInfo objects, so writeInfo's cover
        // updates are visible to the caller.
        mGroupInfoList.clear();
        if (infos != null && !infos.isEmpty()) {
            mGroupInfoList.addAll(infos);
        }
    }

    /**
     * 写入本地文件配置
     */
    public synchronized String writeInfo() {
        // Returns null on success or the failure message from moveFile. Resources are copied
        // first, so the bean paths serialized afterwards point into the folder. Synchronized so
        // that two writes on one instance do not interleave copying and list rebuilding.
        String folder = getPath();
        // A failure returns at once; files already copied by earlier steps stay in the folder.
        ResultInfo info = moveFile(folder);                 //拷贝所有素材
        if (info.isFail()) {
            return info.getMsg();
        }
        // The media summary is rebuilt on each write, so removed scenes or overlays do not linger
        // in it.
        mMediaInfoList.clear();
        List<TemplateMediaInfo> temp = new ArrayList<>();
        float startTimeLine = 0;
        for (TemplateScenes item : mScenesList) {
            ArrayList<TemplateMedia> data = item.getMediaList();
            if (data != null) {

                if (data.size() > 0) {
                    TemplateMedia media = data.get(0);
                    // A scene counts as replaceable by its first media only; scenes whose first
                    // media is fully locked are left out.
                    if (media.replaceType != LockingType.Locking) {
                        TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
                        // setTemplateScenes returns the next start time, chaining the scenes one
                        // after another.
                        startTimeLine = mediaInfo.setTemplateScenes(item, startTimeLine);
                        temp.add(mediaInfo);
                    }
                }


            }
        }
        for (TemplateOverlay item : mOverlayList) {
            // Overlays with no media or a fully locked media are skipped; the rest keep their own
            // timeline start.
            if (item.media == null || item.media.replaceType == LockingType.Locking) {
                continue;
            }
            TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
            mediaInfo.setTemplateOverlay(item);
            temp.add(mediaInfo);
        }
        // Sorted by timeline start, so scenes and overlays interleave in play order. Entries
        // compared against null count as equal.
        Collections.sort(temp, (o1, o2) -> {
            if (o1 != null && o2 != null) {
                return Float.compare(o1.timelineFrom, o2.timelineFrom);
            }
            return 0;
        });
        mMediaInfoList.addAll(temp);
        // For story templates, each fragment takes its cover from the first media of the scene it
        // names and passes its default flag to that scene. If it names no scene, its cover comes
        // from the media of the overlay that matches the first overlay identifier.
        if (mExportType == EXPORT_COMICS) {//故事模版封面问题
            if (!mGroupInfoList.isEmpty()) {
                for (GroupInfo groupInfo : mGroupInfoList) {
                    ArrayList<GroupFragment> fragmentList = groupInfo.fragmentList;
                    for (int i = 0; i < fragmentList.size(); i++) {
                        GroupFragment fragment = fragmentList.get(i);
                        if (!TextUtils.isEmpty(fragment.sceneIdentifiers)) {
                            for (int l = 0; l < mScenesList.size(); l++) {
                                TemplateScenes scenes = mScenesList.get(l);
                                if (fragment.sceneIdentifiers.equals(scenes.identifier)) {
                                    fragment.coverPath = scenes.getMediaList().get(0).path;
                                    scenes.setDefault(fragment.isDefaultFragment);
                                    l = mScenesList.size();
                                }
                            }
                        } else if (!fragment.overlayList.isEmpty() && !TextUtils.isEmpty(fragment.overlayList.get(0))) {
                            for (int l = 0; l < mOverlayList.size(); l++) {
                                TemplateOverlay overlay = mOverlayList.get(l);
                                if (fragment.overlayList.get(0).equals(overlay.identifier)) {
                                    fragment.coverPath = overlay.media.path;
                                    l = mScenesList.size();
                                }
                            }
                        }
                    }
                }
            }
        }

        //语音复配音频列表单独添加合成语音信息
        for (TemplateMusics value : mSpeechList) {
            // Each speech track is linked to the first word with the same id: plain text first,
            // then speech text, then word templates. The track's path is stored as that word's
            // speechPath, which the restore lookups match against later.
            boolean flag = false;

            for (TemplateWordExt item : mWordExtList) {
                if (value.id == item.id) {
                    item.speechPath = value.path;
                    flag = true;
                    break;
                }
            }
            if (flag)
                continue;

            for (TemplateWordExt item : mSpeechWordExtList) {
                if (value.id == item.id) {
                    item.speechPath = value.path;
                    flag = true;
                    break;
                }
            }
            if (flag)
                continue;
            for (TemplateWordTemplate item : mWordTemplateList) {
                if (value.id == item.id) {
                    item.speechPath = value.path;
                    break;
                }
            }
        }

        // The JSON is built only after the media summary and speech paths are updated, so both are
        // included in config.json.
        File file = new File(folder, CONFIG);
        String json = toJson();
        FileUtils.writeText2File(json, file);
        return null;
    }

    /**
     * Returns false for an empty folder, a config file that cannot be found, or JSON that toInfo
     * rejects. On success it recomputes the picture, video and text needs from what was read and
     * sets mLocalPath.
     */
    public boolean readInfo(String folder) {
        if (TextUtils.isEmpty(folder))
            return false;
        // The located config file's parent becomes the folder, so passing a folder that contains
        // the template folder still works when getConfigPath finds the file inside it.
        String path = PathUtils.getConfigPath(folder, CONFIG);
        if (path == null)
            return false;
        File file = new File(path);
        folder = file.getParent();
        String json = PathUtils.readFile(folder, CONFIG);
        // Legacy templates also return true from toInfo, with an empty media summary, so both
        // counts come out as zero.
        if (!toInfo(json)) {
            return false;
        }

        int imageCount = 0;
        int videoCount = 0;
        for (TemplateMediaInfo info : mMediaInfoList) {
            // Here LockingImage and LockingNone count as images, and LockingVideo and
            // LockingNone_video count as video.
            if (info.replaceType == LockingType.LockingImage) {
                imageCount++;
            } else if (info.replaceType == LockingType.LockingVideo || info.replaceType == LockingType.LockingNone_video) {
                videoCount++;
            } else if (info.replaceType == LockingType.LockingNone) {
                imageCount++;
            }
        }
        mTemplateBase.mPictureNeed = imageCount;
        mTemplateBase.mVideoNeed = videoCount;
        mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mSpeechWordExtList.size() + mWordTemplateList.size() + (mIsEnding ? -1 : 0);
        mLocalPath = folder;
        return true;
    }

    //草稿保存
    public String saveDraft(String folder) {
        // Copies only particle and new-doodle resources, rebuilds the media summary, and returns
        // either the move failure message or the draft JSON text. Writing that text to a file is
        // left to the caller.
        ResultInfo info = moveDraftFile(folder);
        if (info.isFail()) {
            return info.getMsg();
        }

        mMediaInfoList.clear();
        List<TemplateMediaInfo> temp = new ArrayList<>();
        float startTimeLine = 0;
        for (TemplateScenes item : mScenesList) {
            ArrayList<TemplateMedia> data = item.getMediaList();
            if (data != null && !data.isEmpty()) {
                TemplateMedia media = data.get(0);
                if (media.replaceType != LockingType.Locking) {
                    TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
                    startTimeLine = mediaInfo.setTemplateScenes(item, startTimeLine);
                    temp.add(mediaInfo);
                }
            }
        }
        for (TemplateOverlay item : mOverlayList) {
            if (item.media == null || item.media.replaceType == LockingType.Locking) {
                continue;
            }
            TemplateMediaInfo mediaInfo = new TemplateMediaInfo();

            mediaInfo.setTemplateOverlay(item);
            temp.add(mediaInfo);
        }
        Collections.sort(temp, (o1, o2) -> {
            if (o1 != null && o2 != null) {
                return Float.compare(o1.timelineFrom, o2.timelineFrom);
            }
            return 0;
        });
        mMediaInfoList.addAll(temp);
        // toDraftJson uses the legacy per-type keys, so reading the draft back goes through
        // toInfo's branch for files without a pipList.
        return toDraftJson();
    }

    /**
     * Builds the export JSON. Base fields come first, then the media summary, ending flag and
     * watermark, then pipList in mIPips order, then mosaics, audio lists, ruler, scenes and
     * groups. A JSONException is printed and whatever had been built so far is still returned.
     */
    private String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            mTemplateBase.toJson(jsonObject);
            // The cover block is only written for drafts; templates rely on mTemplateBase.mCover,
            // set by moveFile.
            if (mExportType == EXPORT_DRAFT) {
                mCoverInfo.toJson(jsonObject);
            }
            JSONArray array;
            JSONObject jsonChild;
            if (!mMediaInfoList.isEmpty()) {
                array = new JSONArray();//媒体列表
                for (TemplateMediaInfo mediaInfo : mMediaInfoList) {
                    array.put(mediaInfo.toJson());
                }
                jsonObject.put(KEY_MEDIA_INFO, array);
            }
            jsonObject.put(KEY_END_SCENE, mIsEnding);

            // The watermark is written only when it has a path, so a template without one has no
            // watermark key.
            if (!TextUtils.isEmpty(mWatermark.waterPath))
                jsonObject.put(KEY_WATERMARKS, mWatermark.toJson());            //水印信息

            // Each editor item is matched to its bean by id. Collages, stickers, doodles, filters
            // and particles match on getId; magnifiers and effects match on their EffectsTag NId;
            // word items use isSameId.
            if (!mIPips.isEmpty()) {
                //==============画中画列表=====================
                array = new JSONArray();
                for (IPip item : mIPips) {
                    jsonChild = null;
                    if (item instanceof CollageInfo) {
                        CollageInfo collageInfo = (CollageInfo) item;
                        for (TemplateOverlay i : mOverlayList) {
                            if (collageInfo.getId() == i.getId()) {
                                jsonChild = i.toJson();
                                break;
                            }
                        }
                    } else if (item instanceof MagnifierEffectInfo) {
                        MagnifierEffectInfo info = (MagnifierEffectInfo) item;
                        Object tag = info.getTag();
                        for (TemplateMagnifierEffect i : mMagnifierEffects) {
                            // An item whose tag is not an EffectsTag never matches, so it is
                            // logged and left out of the pipList.
                            if (tag instanceof EffectsTag) {
                                EffectsTag effectTag = (EffectsTag) tag;
                                if (effectTag.getNId() == i.getId()) {
                                    jsonChild = i.toJson();
                                    break;
                                }
                            }
                        }
                    } else if (item instanceof ExtEffectInfo) {
                        ExtEffectInfo info = (ExtEffectInfo) item;
                        Object tag = info.getTag();
                        for (TemplateEffect i : mEffectList) {
                            if (tag instanceof EffectsTag) {
                                EffectsTag effectTag = (EffectsTag) tag;
                                if (effectTag.getNId() == i.getId()) {
                                    jsonChild = i.toJson();
                                    break;
                                }
                            }
                        }
                    } else if (item instanceof WordInfoExt) {
                        WordInfoExt obj = (WordInfoExt) item;
                        // Words found in the plain-text list get type 10 or 3, depending on
                        // whether they are text templates.
                        for (TemplateWordExt i : mWordExtList) {
                            if (i.isSameId(obj)) {
                                jsonChild = i.toJson();
                                if (i.isTextTemplate())
                                    jsonChild.put(KEY_PIP_ITEM_TYPE, 10);
                                else
                                    jsonChild.put(KEY_PIP_ITEM_TYPE, 3);
                                break;
                            }
                        }
                        // Runs even after a match above; a word also found among speech words is
                        // overwritten with its speech bean and type 9.
                        for (TemplateWordExt i : mSpeechWordExtList) {
                            if (i.isSameId(obj)) {
                                jsonChild = i.toJson();
                                jsonChild.put(KEY_PIP_ITEM_TYPE, 9);
                                break;
                            }
                        }
                    } else if (item instanceof WordTemplateInfo) {
                        WordTemplateInfo obj = (WordTemplateInfo) item;
                        for (TemplateWordTemplate i : mWordTemplateList) {
                            if (i.isSameId(obj)) {
                                jsonChild = i.toJson();
                                break;
                            }
                        }
                    } else if (item instanceof StickerInfo) {
                        StickerInfo obj = (StickerInfo) item;
                        for (TemplateSticker i : mStickerList) {
                            if (obj.getId() == i.getId()) {
                                jsonChild = i.toJson();
                                break;
                            }
                        }
                    } else if (item instanceof GraffitiInfo) {
                        GraffitiInfo obj = (GraffitiInfo) item;
                        for (TemplateDoodle i : mDoodleList) {
                            if (obj.getId() == i.getId()) {
                                jsonChild = i.toJson();
                                break;
                            }
                        }
                    } else if (item instanceof DoodleInfo) {
                        DoodleInfo info = (DoodleInfo) item;
                        for (TemplateDoodleInfo i : mDoodleNewList) {
                            if (info.getId() == i.getId()) {
                                jsonChild = i.toJson();
                                break;
                            }
                        }
                    } else if (item instanceof FilterInfo) {
                        FilterInfo info = (FilterInfo) item;
                        // Toning is checked before lookup: a filter with media params is looked up
                        // only among toning beans, even if it also has a lookup config.
                        if (null != info.getMediaParamImp()) {
                            for (TemplateToning i : mToningList) {
                                if (info.getId() == i.getId()) {
                                    jsonChild = i.toJson();
                                    break;
                                }
                            }
                        } else if (null != info.getLookupConfig()) {
                            for (TemplateFilter i : mFilterList) {
                                if (info.getId() == i.getId()) {
                                    jsonChild = i.toJson();
                                    break;
                                }
                            }
                        }
                    } else if (item instanceof ParticleInfo) {
                        ParticleInfo info = (ParticleInfo) item;
                        for (TemplateParticle i : mParticleList) {
                            if (info.getId() == i.getId()) {
                                jsonChild = i.toJson();
                                break;
                            }
                        }
                    }

                    // Unmatched items are logged and skipped, so the pipList can be shorter than
                    // mIPips.
                    if (null != jsonChild) {
                        array.put(jsonChild);
                    } else {
                        Log.e("TemplateInfo", "toJson: " + item);
                    }
                }
                jsonObject.put(KEY_PIP_LIST, array);
            }

            // Mosaics use their own key even though setShortVideo takes them from the pip list,
            // matching how toInfo reads them.
            if (mMosaicsList.size() > 0) {
                //==============PIP马赛克============
                array = new JSONArray();
                for (TemplateMosaics item : mMosaicsList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_MOSAICS, array);
            }

            if (mDubbingList.size() > 0) {
                //==============配音============
                array = new JSONArray();
                for (TemplateMusics item : mDubbingList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_DUBBING, array);
            }
            if (mSoundList.size() > 0) {
                //==============音效============
                array = new JSONArray();
                for (TemplateMusics item : mSoundList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_SOUND_EFFECT, array);
            }


            if (!mMusicsList.isEmpty()) {
                //==============音乐列表============
                array = new JSONArray();
                for (TemplateMusics item : mMusicsList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_MUSIC, array);
            }

            if (!mSpeechList.isEmpty()) {
                //==============语音合成列表============
                array = new JSONArray();
                for (TemplateMusics item : mSpeechList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_SPEECH, array);
            }
            //===========非画中画之外的内容=====================================================================
            //===========尺子====================
            if (mTemplateRuler != null) {
                jsonChild = mTemplateRuler.toJson();
                jsonObject.put(KEY_RULER, jsonChild);
            }
            // Scenes are always written, as an empty array when there are none.
            array = new JSONArray();
            for (TemplateScenes item : mScenesList) {
                array.put(item.toJson());
            }
            jsonObject.put(KEY_SCENES, array);

            // Groups are written only for story templates that have at least one group.
            if (mExportType == EXPORT_COMICS && mGroupInfoList.size() > 0) {
                array = new JSONArray();
                for (GroupInfo item : mGroupInfoList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_GROUPS_INFO, array);
            }
        } catch (JSONException e) {
            // Swallows the error; the caller gets partial JSON and no failure signal.
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        return json;
    }

    /**
     * Parses template or draft JSON into the bean lists. It returns false on empty input or any
     * JSONException, including a pipList entry without a pipType. Legacy JSON below version 1 only
     * fills mTemplateOldInfo and the preview size before returning true.
     */
    private boolean toInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        boolean repo = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonChild;
            JSONArray array;
            // The static version is set to 0 before the legacy reader runs. The bean lists are not
            // cleared on this path.
            if (jsonObject.optInt("ver") < 1) {
                TemplateUtils.tempVersion = 0;
                mTemplateOldInfo = new TemplateOldInfo();
                mTemplateOldInfo.readInfo(jsonObject.optJSONObject(KEY_OLD_TEMPLATE));
                ExportInfoOld exportInfoOld = mTemplateOldInfo.getExportInfo();
                mTemplateBase.setPreviewSize(exportInfoOld.width, exportInfoOld.height);
                return true;
            }
            mTemplateBase.toInfo(jsonObject);
            // The static version and preview size are set before any child bean is parsed, because
            // the upgrade checks below and bean readers created afterwards consult them.
            TemplateUtils.tempVersion = mTemplateBase.mVersion;
            TemplateUtils.tempPreviewSize = new Point(mTemplateBase.getWidth(), mTemplateBase.getHeight());
            mCoverInfo.readJson(jsonObject);
            //=====新增成员=======
            mIsEnding = jsonObject.optBoolean(KEY_END_SCENE);
            //===========媒体列表=====================
            array = jsonObject.optJSONArray(KEY_MEDIA_INFO);                             //媒体（旧版本是场景）
            // Entries that fail readJson are skipped without failing the whole read.
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateMediaInfo item = new TemplateMediaInfo();
                    if (item.readJson(jsonChild)) {
                        mMediaInfoList.add(item);
                    }
                }
            }

            //===========本地独有图=====================
            jsonChild = jsonObject.optJSONObject(KEY_WATERMARKS);                           //水印
            mWatermark.readJson(jsonChild);
            //========新增成员，逐步顶替旧成员===================
            mStickerList.clear();
            // All pip-related lists are cleared before either branch fills them. mMagnifierEffects
            // is not in this set.
            mWordTemplateList.clear();
            mWordExtList.clear();
            mSpeechWordExtList.clear();
            mSubtitleList.clear();
            mDoodleList.clear();
            mToningList.clear();
            mEffectList.clear();
            mParticleList.clear();
            mFilterList.clear();
            mOverlayList.clear();
            mPipList.clear();
            mDoodleNewList.clear();
            //==========画中画列表===================
            array = jsonObject.optJSONArray(KEY_PIP_LIST);
            // A non-empty pipList selects the new format and the legacy per-type keys are ignored;
            // an empty or missing one falls back to those keys.
            if ((null != array) && (array.length() > 0)) {
                int size;
                size = array.length();
                int typePip;
                for (int i = 0; i < size; i++) {
                    // Unlike the other reads, these use getJSONObject and getInt, which throw when
                    // missing; the exception aborts the whole read and toInfo returns false.
                    jsonChild = array.getJSONObject(i);
                    typePip = jsonChild.getInt(KEY_PIP_ITEM_TYPE);
                    if (typePip == 0) {//画中画
                        TemplateOverlay vo = new TemplateOverlay();
                        if (vo.readJson(jsonChild)) {
                            // Overlays from files below version 5 are upgraded using the static
                            // version set above.
                            if (TemplateUtils.tempVersion < 5)
                                vo.upgrade(TemplateUtils.tempVersion);
                            mOverlayList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 11) {//放大镜
                        TemplateMagnifierEffect vo = new TemplateMagnifierEffect();
                        if (vo.readJson(jsonChild)) {
                            mMagnifierEffects.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 1) {//特效
                        TemplateEffect vo = new TemplateEffect();
                        if (vo.readJson(jsonChild)) {
                            mEffectList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 3) {//文字
                        TemplateWordExt vo = new TemplateWordExt(mTemplateBase.getWidth(), mTemplateBase.getHeight());                 //文本模式
                        if (vo.readJson(jsonChild)) {
                            vo.setTextTemplate(false);
                            // Masked words are dropped here, so restore cannot turn them into
                            // overlay masks on this path; legacy-key words keep their mask flag
                            // and reach mediaMaskSubtitle.
                            if (!vo.mIsMask) {
                                mWordExtList.add(vo);
                                mPipList.add(vo);
                            }
                        }
                    } else if (typePip == 9) {//合成语音文字
                        TemplateWordExt vo = new TemplateWordExt(mTemplateBase.getWidth(), mTemplateBase.getHeight());                 //文本模式
                        if (vo.readJson(jsonChild)) {
                            vo.setTextTemplate(false);
                            vo.setExtractWord(true);
                            mSpeechWordExtList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 10) {//文本模板
                        TemplateWordExt vo = new TemplateWordExt(mTemplateBase.getWidth(), mTemplateBase.getHeight());                 //文本模式
                        if (vo.readJson(jsonChild)) {
                            vo.setTextTemplate(true);
                            if (!vo.mIsMask) {
                                mWordExtList.add(vo);
                                mPipList.add(vo);
                            }
                        }
                    } else if (typePip == 4) {//贴纸
                        TemplateSticker vo = new TemplateSticker();
                        if (vo.readJson(jsonChild)) {
                            mStickerList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 5) {//涂鸦
                        TemplateDoodle vo = new TemplateDoodle();
                        if (vo.readJson(jsonChild)) {
                            mDoodleList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 6) {//涂鸦
                        TemplateDoodleInfo vo = new TemplateDoodleInfo();
                        if (vo.readJson(jsonChild)) {
                            mDoodleNewList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 7) {//滤镜
                        TemplateFilter vo = new TemplateFilter();
                        if (vo.readJson(jsonChild)) {
                            mFilterList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 2) {//调色
                        TemplateToning vo = new TemplateToning();
                        if (vo.readJson(jsonChild)) {
                            // Toning upgrades test mTemplateBase.mVersion rather than the static
                            // version, though both were set from the same value above.
                            if (mTemplateBase.mVersion < 5)
                                vo.upgrade();
                            mToningList.add(vo);
                            mPipList.add(vo);
                        }
                    } else if (typePip == 8) {//粒子
                        TemplateParticle vo = new TemplateParticle();
                        if (vo.readJson(jsonChild)) {
                            mParticleList.add(vo);
                            mPipList.add(vo);
                        }
                    }
                }
            } else {
                //==============贴纸===============
                array = jsonObject.optJSONArray(KEY_STICKER);                                   //贴纸
                // Legacy branch: every type is read from its own array, and mPipList stays empty,
                // so restore takes the non-pip branch.
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateSticker item = new TemplateSticker();
                        if (item.readJson(jsonChild)) {
                            mStickerList.add(item);
                        }
                    }
                }

                //==============字幕模版列表===============
                array = jsonObject.optJSONArray(KEY_WORD_TEMPLATE);                                   //字幕模版列表
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateWordTemplate item = new TemplateWordTemplate();
                        if (item.readJson(jsonChild)) {
                            mWordTemplateList.add(item);
                        }
                    }
                }
                //==============文本字幕列表===================
                array = jsonObject.optJSONArray(KEY_WORD_EXT);///新的文本 ，分几种类型 1、普通文本 2、文本模板 3、特效字幕文本，该列表就是特效字幕的列表
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateWordExt item = new TemplateWordExt(mTemplateBase.getWidth(), mTemplateBase.getHeight());
                        if (item.readJson(jsonChild)) {
                            mWordExtList.add(item);
                        }
                    }
                }

                //==============语音合成文本列表===================
                array = jsonObject.optJSONArray(KEY_SPEECH_WORD_EXT);///语音合成文本/字幕 ，新的语音合成文本文件清单
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateWordExt item = new TemplateWordExt(mTemplateBase.getWidth(), mTemplateBase.getHeight());
                        if (item.readJson(jsonChild)) {
                            // Entries under the speech key are marked as extracted after reading,
                            // matching how setShortVideo splits them.
                            item.setExtractWord(true);
                            mSpeechWordExtList.add(item);
                        }
                    }
                }


                //==============字幕列表===================
                array = jsonObject.optJSONArray(KEY_CAPTIONS);                                   //字幕
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateSubtitle item = new TemplateSubtitle();
                        if (item.readJson(jsonChild)) {
                            mSubtitleList.add(item);
                        }
                    }
                }

                array = jsonObject.optJSONArray(KEY_TONING);                                    //调色
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateToning item = new TemplateToning();
                        if (item.readJson(jsonChild)) {
                            if (mTemplateBase.mVersion < 5)
                                item.upgrade();
                            mToningList.add(item);
                        }
                    }
                }


                array = jsonObject.optJSONArray(KEY_FILTER);                                    //滤镜
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateFilter item = new TemplateFilter();
                        if (item.readJson(jsonChild)) {
                            mFilterList.add(item);
                        }
                    }
                }

                //==========特效列表===================
                array = jsonObject.optJSONArray(KEY_EFFECT);                                    //特效
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateEffect item = new TemplateEffect();
                        if (item.readJson(jsonChild)) {
                            mEffectList.add(item);
                        }
                    }
                }
                //==========粒子特效列表===================
                array = jsonObject.optJSONArray(KEY_PARTICLE);//粒子
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateParticle item = new TemplateParticle();
                        if (item.readJson(jsonChild)) {
                            mParticleList.add(item);
                        }
                    }
                }


                array = jsonObject.optJSONArray(KEY_OVERLAY);                                   //画中画
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateOverlay item = new TemplateOverlay();
                        if (item.readJson(jsonChild)) {
                            // The upgrade is chosen by the base version and applied with the
                            // static version; both come from the same parsed value.
                            if (mTemplateBase.mVersion < 5)
                                item.upgrade(TemplateUtils.tempVersion);
                            mOverlayList.add(item);
                        }
                    }
                }
                //==============涂鸦===================
                array = jsonObject.optJSONArray(KEY_DOODLE);
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateDoodle item = new TemplateDoodle();
                        if (item.readJson(jsonChild)) {
                            mDoodleList.add(item);
                        }
                    }
                }
                //==============新涂鸦===================
                array = jsonObject.optJSONArray(KEY_DOODLE2);
                if ((null != array)) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonChild = array.optJSONObject(i);
                        TemplateDoodleInfo item = new TemplateDoodleInfo();
                        if (item.readJson(jsonChild)) {
                            mDoodleNewList.add(item);
                        }
                    }
                }
            }
            //==========马赛克列表===================
            mMosaicsList.clear();
            // Mosaics, audio lists, scenes, groups and ruler are read the same way in both
            // formats, each list cleared first.
            array = jsonObject.optJSONArray(KEY_MOSAICS);
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateMosaics item = new TemplateMosaics();
                    if (item.readJson(jsonChild)) {
                        mMosaicsList.add(item);
                    }
                }
            }
            //==========配音列表===================
            mDubbingList.clear();
            array = jsonObject.optJSONArray(KEY_DUBBING);
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonChild)) {
                        mDubbingList.add(item);
                    }
                }
            }
            //==========音效列表===================
            mSoundList.clear();
            array = jsonObject.optJSONArray(KEY_SOUND_EFFECT);
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonChild)) {
                        mSoundList.add(item);
                    }
                }
            }
            //===========音乐列表=====================
            mMusicsList.clear();
            array = jsonObject.optJSONArray(KEY_MUSIC);                                  //音乐
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonChild)) {
                        mMusicsList.add(item);
                    }
                }
            }
            //===========语音合成列表=====================
            mSpeechList.clear();
            array = jsonObject.optJSONArray(KEY_SPEECH);                                  //语音列表
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonChild)) {
                        mSpeechList.add(item);
                    }
                }
            }
            //===========场景列表=====================
            mScenesList.clear();
            array = jsonObject.optJSONArray(KEY_SCENES);                                  //场景
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    TemplateScenes item = new TemplateScenes();
                    if (item.readJson(jsonChild)) {
                        // Scenes below version 5 are upgraded as they are read, before restore or
                        // writeInfo sees them.
                        if (TemplateUtils.tempVersion < 5)
                            item.upgrade(TemplateUtils.tempVersion);
                        mScenesList.add(item);
                    }
                }
            }
            //===========故事模版=====================
            mGroupInfoList.clear();
            array = jsonObject.optJSONArray(KEY_GROUPS_INFO);                                  //故事模版
            if ((null != array)) {
                for (int i = 0; i < array.length(); i++) {
                    jsonChild = array.optJSONObject(i);
                    GroupInfo item = new GroupInfo();
                    if (item.readJson(jsonChild)) {
                        mGroupInfoList.add(item);
                    }
                }
            }


            // The ruler is reset so that a file without one clears any previously loaded ruler.
            mTemplateRuler = null;                                              //导出尺子
            jsonChild = jsonObject.optJSONObject(KEY_RULER);
            if (jsonChild != null) {
                mTemplateRuler = new TemplateRuler();
                mTemplateRuler.readJson(jsonChild);
            }
            repo = true;
        } catch (JSONException e) {
            e.printStackTrace();
            // Stops the read where it failed; lists filled before the failure keep their partial
            // contents.
            return false;
        }
        return repo;
    }

    /**
     * Writes the draft format: the same base and audio data as toJson, but stickers, captions,
     * doodles, filters, effects and particles go under their legacy keys through each bean's
     * toDraftJson. No pipList or media summary is written.
     */
    private String toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            mTemplateBase.toJson(jsonObject);
            // mExportType decides here too, so the cover block is written only when the instance
            // was created as a draft.
            if (mExportType == EXPORT_DRAFT) {
                mCoverInfo.toJson(jsonObject);
            }
            JSONArray array;
            JSONObject jsonChild;
            jsonObject.put(KEY_END_SCENE, mIsEnding);

            if (!TextUtils.isEmpty(mWatermark.waterPath))
                jsonObject.put(KEY_WATERMARKS, mWatermark.toJson());            //水印信息

            if (!mStickerList.isEmpty()) { //贴纸
                array = new JSONArray();
                for (TemplateSticker item : mStickerList) {
                    jsonChild = item.toDraftJson();
                    array.put(jsonChild);
                }
                jsonObject.put(KEY_STICKER, array);
            }

            if (!mWordTemplateList.isEmpty()) { //字幕
                array = new JSONArray();
                for (TemplateWordTemplate item : mWordTemplateList) {
                    jsonChild = item.toDraftJson();
                    // Caption beans may return null from toDraftJson; those entries are left out
                    // of the array.
                    if (null != jsonChild) {
                        array.put(jsonChild);
                    }
                }
                jsonObject.put(KEY_WORD_TEMPLATE, array);
            }

            if (mWordExtList.size() > 0) {
                array = new JSONArray();
                for (TemplateWordExt item : mWordExtList) {
                    jsonChild = item.toDraftJson();
                    if (null != jsonChild) {
                        array.put(jsonChild);
                    }
                }
                jsonObject.put(KEY_WORD_EXT, array);
            }
            if (mSpeechWordExtList.size() > 0) {
                array = new JSONArray();
                for (TemplateWordExt item : mSpeechWordExtList) {
                    jsonChild = item.toDraftJson();
                    if (null != jsonChild) {
                        array.put(jsonChild);
                    }
                }
                jsonObject.put(KEY_SPEECH_WORD_EXT, array);
            }


            if (mDoodleList.size() > 0) {
                array = new JSONArray();
                for (TemplateDoodle item : mDoodleList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_DOODLE, array);
            }

            if (mToningList.size() > 0) {
                array = new JSONArray();
                for (TemplateToning item : mToningList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_TONING, array);
            }


            if (mMosaicsList.size() > 0) {
                //==============PIP马赛克============
                array = new JSONArray();
                for (TemplateMosaics item : mMosaicsList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_MOSAICS, array);
            }

            if (mDubbingList.size() > 0) {
                //==============配音============
                array = new JSONArray();
                for (TemplateMusics item : mDubbingList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_DUBBING, array);
            }
            if (mSoundList.size() > 0) {
                //==============音效============
                array = new JSONArray();
                for (TemplateMusics item : mSoundList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_SOUND_EFFECT, array);
            }

            if (mMusicsList.size() > 0) {
                //==============音乐============
                array = new JSONArray();
                for (TemplateMusics item : mMusicsList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_MUSIC, array);
            }
            if (mSpeechList.size() > 0) {
                //==============语音合成列表============
                array = new JSONArray();
                for (TemplateMusics item : mSpeechList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_SPEECH, array);
            }
            if (mEffectList.size() > 0) {
                //==============特效============
                array = new JSONArray();
                for (TemplateEffect item : mEffectList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_EFFECT, array);
            }
            //==========粒子特效列表===================
            if (mParticleList.size() > 0) {
                array = new JSONArray();
                for (TemplateParticle item : mParticleList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_PARTICLE, array);
            }

            if (mTemplateRuler != null) {
                jsonChild = mTemplateRuler.toJson();
                jsonObject.put(KEY_RULER, jsonChild);
            }
            if (mDoodleNewList.size() > 0) {
                //==============新涂鸦============
                array = new JSONArray();
                for (TemplateDoodleInfo item : mDoodleNewList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_DOODLE2, array);
            }

            if (mFilterList.size() > 0) {
                //==============滤镜============
                array = new JSONArray();
                for (TemplateFilter item : mFilterList) {
                    array.put(item.toDraftJson());
                }
                jsonObject.put(KEY_FILTER, array);
            }

            //==============画中画============
            if (mOverlayList.size() > 0) {
                array = new JSONArray();
                for (TemplateOverlay item : mOverlayList) {
                    // Overlays and scenes are written with toJson even in drafts, so their draft
                    // and template forms are the same.
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_OVERLAY, array);
            }

            array = new JSONArray();
            for (TemplateScenes item : mScenesList) {
                array.put(item.toJson());
            }
            jsonObject.put(KEY_SCENES, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json = jsonObject.toString();
        return json;
    }

    private boolean toDraftInfo(String json) {

        return toInfo(json);
    }

    /**
     * 移出文件夹
     */
    private ResultInfo moveFile(String folder) {
        // Copies all resources into folder. The cover is copied first, then each bean type into
        // its own subfolder, stopping at the first failure with a result typed by the bean kind.
        // Media-backed beans go under Media at the end. Returns a new ResultInfo when every step
        // got through.
        Context context = Utils.getContext();

        // The flag is set before the copy so that only the onError callback can clear it.
        mWriteStatue = true;
        if (!TextUtils.isEmpty(mShowCoverPath)) {
            File file = new File(mShowCoverPath);
            String path = null;
            // The cover's file name depends on the WebP flag; for example, a cover set through
            // setCoverPath is copied as cover.webp.
            if (mTemplateBase.mIsCoverWebp) {
                path = COVER_WEBP;
            } else {
                path = COVER;
            }
            File dstFile = new File(folder, path);
            mTemplateBase.mCover = path;
            // No copy happens when the cover already sits at the destination, as when a template
            // is rewritten into its own folder.
            if (!mShowCoverPath.equals(PathUtils.getFilePath(dstFile))) {
                // Returning false from onProgress is passed to FileUtils on each progress update;
                // errors arrive through onError.
                FileUtils.syncCopyFile(file, dstFile, new FileUtils.IExport2() {
                    @Override
                    public boolean onProgress(int current, int max) {
                        return false;
                    }

                    @Override
                    public void onError() {
                        mWriteStatue = false;
                    }
                });
                // Copy failures are reported with the source path and the Cover type.
                if (!mWriteStatue) {
                    ResultInfo info = new ResultInfo(file.getAbsolutePath() + " move error");
                    info.setType("Cover");
                    return info;
                }
            }
        }
        //===============本地本文件信息===================
        if (!mStickerList.isEmpty()) {
            // Stickers get the context before moving; other bean types here are moved without it.
            String parent = TemplateUtils.mkDir(folder, "Sticker");                 //创建文件夹
            for (int i = 0; i < mStickerList.size(); i++) {
                TemplateSticker value = mStickerList.get(i);
                value.setContext(context);
                ResultInfo info = value.moveFile(folder, parent, "Sticker");
                if (info.isFail()) {
                    info.setType("Sticker");
                    return info;
                }
            }
        }

        if (!mParticleList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Particle");                 //创建文件夹
            for (int i = 0; i < mParticleList.size(); i++) {
                ResultInfo info = mParticleList.get(i).moveFile(folder, parent, "Particle");
                if (info.isFail()) {
                    info.setType("Particle");
                    return info;
                }
            }
        }

        if (!mDoodleNewList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Doodle");                 //创建文件夹
            for (int i = 0; i < mDoodleNewList.size(); i++) {
                ResultInfo info = mDoodleNewList.get(i).moveFile(folder, parent, "Doodle");
                if (info.isFail()) {
                    info.setType("Doodle");
                    return info;
                }
            }
        }
        if (!mWordTemplateList.isEmpty()) {
            // Word templates, plain text, speech text and legacy subtitles share the Subtitle
            // folder; only the failure type tells them apart.
            String parent = TemplateUtils.mkDir(folder, "Subtitle");            //创建文件夹
            for (int i = 0; i < mWordTemplateList.size(); i++) {
                TemplateWordTemplate value = mWordTemplateList.get(i);
                ResultInfo info = value.moveFile(folder, parent, "Subtitle");
                if (info.isFail()) {
                    info.setType("SubtitleTemplate");
                    return info;
                }
            }
        }


        if (!mWordExtList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Subtitle");            //创建文件夹
            for (int i = 0; i < mWordExtList.size(); i++) {
                TemplateWordExt value = mWordExtList.get(i);
                ResultInfo info = value.moveFile(folder, parent, "Subtitle");
                if (info.isFail()) {
                    info.setType("SubtitleExt");
                    return info;
                }
            }
        }

        if (!mSpeechWordExtList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Subtitle");            //创建文件夹
            for (int i = 0; i < mSpeechWordExtList.size(); i++) {
                TemplateWordExt value = mSpeechWordExtList.get(i);
                ResultInfo info = value.moveFile(folder, parent, "Subtitle");
                if (info.isFail()) {
                    info.setType("SubtitleExt");
                    return info;
                }
            }
        }
        if (!mSubtitleList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Subtitle");            //创建文件夹
            for (int i = 0; i < mSubtitleList.size(); i++) {
                TemplateSubtitle value = mSubtitleList.get(i);
                ResultInfo info = value.moveFile(folder, parent, "Subtitle");
                if (info.isFail()) {
                    info.setType("Subtitle");
                    return info;
                }
            }
        }

        //配音列表
        if (!mDubbingList.isEmpty()) {
            // Dubbing, sound effects, music and speech share the Music folder; failures are typed
            // Audio, Sound, Music and Speech.
            String parent = TemplateUtils.mkDir(folder, "Music");                 //创建文件夹
            for (int i = 0; i < mDubbingList.size(); i++) {
                ResultInfo info = mDubbingList.get(i).moveFile(folder, parent, "Music");
                if (info.isFail()) {
                    info.setType("Audio");
                    return info;
                }
            }
        }

        if (!mSoundList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Music");                 //创建文件夹
            for (int i = 0; i < mSoundList.size(); i++) {
                ResultInfo info = mSoundList.get(i).moveFile(folder, parent, "Music");
                if (info.isFail()) {
                    info.setType("Sound");
                    return info;
                }
            }
        }


        //本地音乐列表
        if (!mMusicsList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Music");                 //创建文件夹
            for (int i = 0; i < mMusicsList.size(); i++) {
                ResultInfo info = mMusicsList.get(i).moveFile(folder, parent, "Music");
                if (info.isFail()) {
                    info.setType("Music");
                    return info;
                }
            }
        }

        if (!mSpeechList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Music");                 //创建文件夹
            for (int i = 0; i < mSpeechList.size(); i++) {
                ResultInfo info = mSpeechList.get(i).moveFile(folder, parent, "Music");
                if (info.isFail()) {
                    info.setType("Speech");
                    return info;
                }
            }
        }

        //拷贝放大镜资源
        for (int i = 0; i < mMagnifierEffects.size(); i++) {
            // mkDir is called for each item; the folder name is the same every time.
            String parent = TemplateUtils.mkDir(folder, "Magnifier");
            ResultInfo info = mMagnifierEffects.get(i).moveFile(folder, parent, "Magnifier");
            if (info.isFail()) {
                info.setType("Magnifier");
                return info;
            }
        }
        //拷贝特效资源
        for (int i = 0; i < mEffectList.size(); i++) {
            String parent = TemplateUtils.mkDir(folder, "Effect");
            ResultInfo info = mEffectList.get(i).moveFile(folder, parent, "Effect");
            if (info.isFail()) {
                info.setType("Effect");
                return info;
            }
        }
        //拷贝滤镜资源
        for (int i = 0; i < mFilterList.size(); i++) {
            String parent = TemplateUtils.mkDir(folder, "Filter");
            ResultInfo info = mFilterList.get(i).moveFile(folder, parent, "Filter");
            if (info.isFail()) {
                info.setType("Filter");
                return info;
            }
        }
        //拷贝调色资源
        for (int i = 0; i < mToningList.size(); i++) {
            // Toning resources go into the Filter folder together with lookup filters, but
            // failures are typed Tone.
            String parent = TemplateUtils.mkDir(folder, "Filter");
            ResultInfo info = mToningList.get(i).moveFile(folder, parent, "Filter");
            if (info.isFail()) {
                info.setType("Tone");
                return info;
            }
        }

        // Draft covers, graffiti doodles, watermark, overlays and scenes all share the Media
        // folder.
        String parent = TemplateUtils.mkDir(folder, "Media");
        // The draft cover from mCoverInfo is copied only in draft mode, in addition to the cover
        // image handled above.
        if (mExportType == EXPORT_DRAFT) {
            ResultInfo info = mCoverInfo.moveFile(folder, parent, "Media");
            if (info.isFail()) {
                info.setType("Cover");
                return info;
            }
        }
        for (int i = 0; i < mDoodleList.size(); i++) {
            TemplateDoodle value = mDoodleList.get(i);
            value.setContent(context);
            ResultInfo info = value.moveFile(folder, parent, "Media");
            if (info.isFail()) {
                info.setType("Doodle");
                return info;
            }

        }
        mWatermark.setContext(context);
        // The watermark's move result is not checked, so its outcome does not stop the write.
        mWatermark.moveFile(folder, parent, "Media");

        // Overlays and scenes are moved last, each given the context first; a failed item returns
        // typed Overlay or Scene.
        for (int i = 0; i < mOverlayList.size(); i++) {
            TemplateOverlay value = mOverlayList.get(i);
            value.setContent(context);
            ResultInfo info = value.moveFile(folder, parent, "Media");
            if (info.isFail()) {
                info.setType("Overlay");
                return info;
            }

        }

        for (int i = 0; i < mScenesList.size(); i++) {
            TemplateScenes value = mScenesList.get(i);
            value.setContent(context);
            ResultInfo info = value.moveFile(folder, parent, "Media");
            if (info.isFail()) {
                info.setType("Scene");
                return info;
            }

        }
        return new ResultInfo();
    }

    /**
     * 移出文件夹
     */
    private ResultInfo moveDraftFile(String folder) {
        // Only particles and new doodles are copied for drafts; other resources are left where
        // they are.
        mWriteStatue = false;


        if (!mParticleList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Particle");
            // The particle folder is deleted and recreated before copying, so resources from an
            // earlier save of this draft do not remain; the doodle folder below is handled the
            // same way.
            FileUtils.deleteAll(parent);//先清空粒子资源
            parent = TemplateUtils.mkDir(folder, "Particle");                 //创建文件夹
            for (int i = 0; i < mParticleList.size(); i++) {
                ResultInfo info = mParticleList.get(i).moveFile(folder, parent, "Particle");
                if (info.isFail()) {
                    info.setType("Particle");
                    return info;
                }
            }
        }

        if (!mDoodleNewList.isEmpty()) {
            String parent = TemplateUtils.mkDir(folder, "Doodle");
            FileUtils.deleteAll(parent);//先清空涂鸦资源
            parent = TemplateUtils.mkDir(folder, "Doodle");                 //创建文件夹
            for (int i = 0; i < mDoodleNewList.size(); i++) {
                ResultInfo info = mDoodleNewList.get(i).moveFile(folder, parent, "Doodle");
                if (info.isFail()) {
                    info.setType("Doodle");
                    return info;
                }
            }
        }
        return new ResultInfo();
    }

}
