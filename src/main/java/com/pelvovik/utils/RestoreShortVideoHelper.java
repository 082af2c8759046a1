/*
 * Restores a saved short-video project so that animations, filters, masks and transitions get
 * runtime ids again, and text and collage items are tied back to their Scene objects by
 * identifier. restoreData runs three stages in a fixed order: the ending caption is applied,
 * restoreData2 re-registers ids, and restoreBindScene resolves stored scene identifiers.
 * restoreData2 walks each scene's first media object and then each pip item by type. It shares one
 * AnimationModel across all of that call's registrations. restoreTemplate handles a template
 * loaded from local storage: it scales normalized sticker rectangles, rebuilds text templates from
 * their parsed config, attaches the renderer and binds scenes, and returns whether the timeline
 * must be rebuilt. Two static helpers rescale stored tone values and caption font sizes.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.database.EffectData;
import com.pelvovik.fragment.edit.magnifier.MagnifierManager;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.manager.MaskManager;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateManager;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.SimpleAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RestoreShortVideoHelper {

    private final static String TAG = "RestoreShortVideoHelper";

    /**
     * Besides the bindings done here, restoreData2 also binds text items whose isBindScene is set,
     * so text items can be bound twice in one call.
     */
    public void restoreData(Context context, ShortVideoInfoImp shortVideoInfo) {
        applyWord(shortVideoInfo.getEndingText());
        restoreData2(context, shortVideoInfo);
        restoreBindScene(shortVideoInfo);
    }

    /**
     * 恢复时绑定Scene到Object
     */
    private void restoreBindScene(ShortVideoInfoImp shortVideoInfo) {
        // For each pip with a non-empty stored identifier, the scene is looked up and handed to
        // the setter; when no scene matches, findBindScene returns null and that null is passed
        // on.
        List<Scene> sceneList = shortVideoInfo.getSceneList();
        List<IPip> pipList = shortVideoInfo.getPipList();
        // Only CollageInfo, WordInfoExt and WordTemplateInfo are handled; other pip types are
        // skipped.
        for (int i = 0; i < pipList.size(); i++) {
            IPip iPip = pipList.get(i);
            if (iPip instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) iPip;
                if (!TextUtils.isEmpty(collageInfo.getBindSceneId())) {
                    collageInfo.setBindScene(findBindScene(collageInfo.getBindSceneId(), sceneList));
                }
            } else if (iPip instanceof WordInfoExt) {
                WordInfoExt wordInfoExt = (WordInfoExt) iPip;
                if (!TextUtils.isEmpty(wordInfoExt.getIdentifierScene())) {
                    Scene scene = findBindScene(wordInfoExt.getIdentifierScene(), sceneList);
                    wordInfoExt.setApplyScene(scene, true);
                }
            } else if (iPip instanceof WordTemplateInfo) {
                WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) iPip;
                if (!TextUtils.isEmpty(wordTemplateInfo.getIdentifierScene())) {
                    Scene scene = findBindScene(wordTemplateInfo.getIdentifierScene(), sceneList);
                    wordTemplateInfo.setApplyScene(scene, true);
                }
            }
        }
    }

    /**
     * Linear search that returns the first scene whose non-empty identifier equals the id; a null
     * or empty id can never match, and no match returns null.
     */
    private Scene findBindScene(String bindSceneId, List<Scene> sceneList) {
        for (Scene scene : sceneList) {
            if (!TextUtils.isEmpty(scene.identifier)
                    && TextUtils.equals(scene.identifier, bindSceneId)) {
                return scene;
            }
        }
        return null;
    }

    @Deprecated
    private void applyWord(WordInfo wordInfo) {
        if (null == wordInfo)
            return;
        CaptionObject captionObject = wordInfo.getCaptionObject();
        ArrayList<CaptionLiteObject> liteObjectsList = captionObject.getList();
        if (null == liteObjectsList || liteObjectsList.isEmpty())
            return;
        for (CaptionLiteObject liteObject : liteObjectsList) {
            if (null == liteObject.getBytes() && TextUtils.isEmpty(liteObject.getPath()))
                try {
                    captionObject.apply(false);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 用于恢复组合中网络资源的注册
     * <p>
     * 恢复动效、蒙版
     */
    private void restoreCollage(CollageInfo info, AnimationModel animationModel) {
        MediaObject mo = info.getMediaObject();
        // The tag is cast without a type check, so a non-null tag of another type throws
        // ClassCastException.
        VideoOb videoOb = (VideoOb) mo.getTag();
        if (videoOb != null) {
            //动效
            AnimInfo animInfo = videoOb.getInAnimInfo();
            if (animInfo != null) {
                int animId = registerAnim(animInfo, animationModel);
                mo.setAnimation_2(1, animId, animInfo.getAnimDuration());
            }
            animInfo = videoOb.getOutAnimInfo();
            if (animInfo != null) {
                int animId = registerAnim(animInfo, animationModel);
                mo.setAnimation_2(2, animId, animInfo.getAnimDuration());
            }

            animInfo = videoOb.getGroupAnimInfo();
            if (animInfo != null) {
                int animId = registerAnim(animInfo, animationModel);
                mo.setAnimation_2(3, animId, animInfo.getAnimDuration());
            }
        }

        //蒙版
        MaskObject maskObject = mo.getMaskObject();
        if (maskObject != null) {
            int mId = MaskManager.getInstance().getRegistered(maskObject.getName());
            if (mId > 0) {
                maskObject.setMaskId(mId);
            } else {
                mId = TemplateUtils.registeredMask(maskObject.getMediaPath());
                if (mId == 0) {
                    mId = TemplateUtils.registeredMask(maskObject.getLocalPath());
                }
                maskObject.setMaskId(mId);
            }
        }
    }

    /**
     * 注册动画
     */
    private int registerAnim(AnimInfo animInfo, AnimationModel animationModel) {
        // Registers the animation and, when it has a custom paint, registers that as well and
        // returns the custom paint's id instead of the base id. The text and sticker branches of
        // restoreData2 discard this id and call refreshAnim or animInfoAll afterwards.
        int animId;
        animationModel.registered(animInfo);
        AnimInfo custom = animInfo.getCustomPaint();
        if (custom != null) {
            animationModel.registered(custom);
            animId = custom.getAnimId();
        } else {
            animId = animInfo.getAnimId();
        }

        return animId;
    }

    /**
     * 用于添加数据后继行恢复
     */
    public void restoreData2(Context context, ShortVideoInfoImp shortVideoInfo) {
        // Created once per call and shared by every registration below.
        AnimationModel animationModel = new AnimationModel(context);
        List<Scene> sceneList = shortVideoInfo.getSceneList();
        // A null or empty scene list skips only the per-scene pass; the pip pass below still runs
        // and expects getPipList to be non-null.
        if (null != sceneList && !sceneList.isEmpty()) {
            TransitionManager transitionManager = TransitionManager.getInstance();
            int size = sceneList.size();
            for (int i = 0; i < size; i++) {
                Scene scene = sceneList.get(i);
                // The transition is recovered for each scene before its media is examined.
                transitionManager.recoverTransition(context, scene.getTransition());  //转场

                //动效
                MediaObject object = scene.getAllMedia().get(0);
                if (object != null) {
                    int animId;
                    VideoOb videoOb = (VideoOb) object.getTag();
                    if (videoOb != null) {
                        AnimInfo animInfo = videoOb.getInAnimInfo();
                        if (animInfo != null) {
                            animId = registerAnim(animInfo, animationModel);
                            // Here the animations already exist on the media and only their ids
                            // are replaced; an empty slot stays untouched, whereas restoreCollage
                            // sets the slot itself.
                            SimpleAnimation simpleAnimation = object.getAnimation(1);
                            if (simpleAnimation != null)
                                simpleAnimation.setAnimId(animId);
                        }

                        animInfo = videoOb.getOutAnimInfo();
                        if (animInfo != null) {
                            animId = registerAnim(animInfo, animationModel);
                            SimpleAnimation animation = object.getAnimation(2);
                            if (animation != null)
                                animation.setAnimId(animId);
                        }

                        animInfo = videoOb.getGroupAnimInfo();
                        if (animInfo != null) {
                            animId = registerAnim(animInfo, animationModel);
                            SimpleAnimation animation = object.getAnimation(3);
                            if (animation != null)
                                animation.setAnimId(animId);
                        }
                    }

                    //滤镜
                    ArrayList<EffectInfo> effectInfoList = object.getEffectInfos();
                    if (effectInfoList != null && !effectInfoList.isEmpty()) {
                        for (EffectInfo info : effectInfoList) {
                            Object tag = info.getTag();
                            if (tag instanceof EffectsTag) {
                                EffectsTag effectsTag = (EffectsTag) tag;
                                if ("\u5b9a\u683c".equals(effectsTag.getEffectType())) {//定格
                                    EffectFilterInfo effectFilterInfo = EffectData.getInstance().queryOne(effectsTag.getUrl());
                                    if (effectFilterInfo != null) {
                                        EffectManager.getInstance().init(effectFilterInfo);
                                        info.setFilterId(effectFilterInfo.getCoreFilterId());
                                    } else {
                                        info.setFilterId(TemplateUtils.registeredEffect(effectsTag.getLocalPath()));
                                    }
                                }
                            } else {
                                restoreEffectId(info);
                            }
                        }
                    }

                    //蒙版
                    MaskObject maskObject = object.getMaskObject();
                    if (maskObject != null) {
                        int mId = MaskManager.getInstance().getRegistered(maskObject.getName());
                        if (mId > 0) {
                            maskObject.setMaskId(mId);
                        } else {
                            mId = TemplateUtils.registeredMask(maskObject.getMediaPath());
                            if (mId == 0) {
                                mId = TemplateUtils.registeredMask(maskObject.getLocalPath());
                            }
                            maskObject.setMaskId(mId);
                        }
                    }
                }
            }
        }

        //动画
        List<IPip> pipList = shortVideoInfo.getPipList();
        for (IPip pip : pipList) {
            if (pip instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) pip;
                restoreCollage(collageInfo, animationModel);

            } else if (pip instanceof WordInfoExt) {
                WordInfoExt wordInfoExt = (WordInfoExt) pip;
                // Animations are looked up by caption index from 0 to n-1, so with 2 captions only
                // keys 0 and 1 are registered, and entries with larger keys are skipped.
                int number = wordInfoExt.getCaption().getCaptionAll().size();
                for (int i = 0; i < number; i++) {
                    HashMap<Integer, AnimInfo> animIn = wordInfoExt.getAnimInList();
                    HashMap<Integer, AnimInfo> animOut = wordInfoExt.getAnimOutList();
                    HashMap<Integer, AnimInfo> group = wordInfoExt.getAnimGroupList();
                    AnimInfo animInfo = animIn.get(i);
                    if (null != animInfo)
                        registerAnim(animInfo, animationModel);
                    animInfo = animOut.get(i);
                    if (null != animInfo)
                        registerAnim(animInfo, animationModel);
                    animInfo = group.get(i);
                    if (null != animInfo)
                        registerAnim(animInfo, animationModel);
                }

                wordInfoExt.refreshAnim();

                // The stored identifier is dereferenced with equals, which assumes it is non-null
                // whenever isBindScene is true; the first match wins.
                if (wordInfoExt.isBindScene() && sceneList != null) {
                    String sceneId = wordInfoExt.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (sceneId.equals(scene.identifier)) {
                            wordInfoExt.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            } else if (pip instanceof WordTemplateInfo) {
                WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) pip;
                // Unlike WordInfoExt, every map entry is registered whatever its key.
                HashMap<Integer, AnimInfo> animInList = wordTemplateInfo.getAnimInList();
                if (!animInList.isEmpty()) {
                    for (Map.Entry<Integer, AnimInfo> entry : animInList.entrySet())
                        registerAnim(entry.getValue(), animationModel);
                }
                HashMap<Integer, AnimInfo> animOutList = wordTemplateInfo.getAnimOutList();
                if (!animOutList.isEmpty()) {
                    for (Map.Entry<Integer, AnimInfo> entry : animOutList.entrySet())
                        registerAnim(entry.getValue(), animationModel);
                }
                HashMap<Integer, AnimInfo> groupList = wordTemplateInfo.getAnimGroupList();
                if (!groupList.isEmpty()) {
                    for (Map.Entry<Integer, AnimInfo> entry : groupList.entrySet())
                        registerAnim(entry.getValue(), animationModel);
                }

                wordTemplateInfo.refreshAnim();

                if (wordTemplateInfo.isBindScene() && sceneList != null) {
                    String sceneId = wordTemplateInfo.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (sceneId.equals(scene.identifier)) {
                            wordTemplateInfo.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            } else if (pip instanceof StickerInfo) {
                StickerInfo sticker = (StickerInfo) pip;
                AnimInfo animInfo = sticker.getInAnimInfo();
                if (animInfo != null) {
                    registerAnim(animInfo, animationModel);
                }
                animInfo = sticker.getOutAnimInfo();
                if (animInfo != null) {
                    registerAnim(animInfo, animationModel);
                }
                animInfo = sticker.getGroupAnimInfo();
                if (animInfo != null) {
                    registerAnim(animInfo, animationModel);
                }
                // Called after all three registrations, whether or not any animation was present.
                sticker.animInfoAll();
            } else if (pip instanceof ExtEffectInfo) {
                // The static type picks the overload: ExtEffectInfo uses the EffectInfo version
                // and MagnifierEffectInfo uses the magnifier version.
                ExtEffectInfo effectInfo = (ExtEffectInfo) pip;
                restoreEffectId(effectInfo);
            } else if (pip instanceof MagnifierEffectInfo) {
                MagnifierEffectInfo magnifierEffectInfo = (MagnifierEffectInfo) pip;
                restoreEffectId(magnifierEffectInfo);
            }
        }
    }

    /**
     * A non-empty URL that is not the literal text "null" is resolved through EffectManager's
     * registry; otherwise the local path is registered. A tag that is not an EffectsTag changes
     * nothing.
     */
    private void restoreEffectId(EffectInfo mediaObject) {
        Object tag = mediaObject.getTag();
        if (tag instanceof EffectsTag) {
            EffectsTag effectsTag = (EffectsTag) tag;
            String url = effectsTag.getUrl();
            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                mediaObject.setFilterId(EffectManager.getInstance().getRegistered(url));
            } else {
                mediaObject.setFilterId(TemplateUtils.registeredEffect(effectsTag.getLocalPath()));
            }
        }
    }

    /**
     * The filter id comes from MagnifierManager, keyed by local path, only when that file exists;
     * an empty or missing path sets the id to 0.
     */
    private void restoreEffectId(MagnifierEffectInfo effectInfo) {
        Object tag = effectInfo.getTag();
        if (tag instanceof EffectsTag) {
            EffectsTag effectsTag = (EffectsTag) tag;
            String local = effectsTag.getLocalPath();
            if (!TextUtils.isEmpty(local) && FileUtils.isExist(local)) {
                effectInfo.setFilterId(MagnifierManager.getInstance().getId(local));
            } else {
                effectInfo.setFilterId(0);
            }
        }
    }

    /**
     * 用于模版从本地恢复
     */
    public void restoreTemplate(Context context, PipSortList pipSortList, List<Scene> sceneList, int width, int height) {
        // Runs without a renderer and discards the boolean result.
        restoreTemplate(context, null, null, pipSortList, sceneList, width, height);
    }

    public boolean restoreTemplate(Context context, VirtualVideo mVirtualVideo, VirtualVideoView editorRender, PipSortList pipSortList, List<Scene> sceneList, int width, int height) {
        // Becomes true when a background is blurred, stickers are exported, an MOInfo is
        // processed, text is rebuilt or rescaled, any template word is visited, or a collage is
        // newly bound.
        boolean reTimeline = false;

        if (sceneList != null && !sceneList.isEmpty()) {
            for (Scene scene : sceneList) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                MediaObject bgObj = scene.getBackground();
                // A scene whose background shares its first media's path gets a blurred
                // background, using the blur from the ExtSceneParam tag or 1.0 when there is no
                // tag.
                if (bgObj != null && bgObj.getMediaPath().equals(mediaObject.getMediaPath())) {
                    ExtSceneParam param = (ExtSceneParam) scene.getTag();
                    Utils.backgroundBlur(mediaObject, bgObj, param != null ? param.getBgBlur() : 1.0f, width, height);
                    reTimeline = true;
                }
            }
        }

        ArrayList<StickerInfo> stickerInfoList = pipSortList.getChildList(StickerInfo.class);
        if (stickerInfoList != null && !stickerInfoList.isEmpty()) {
            for (StickerInfo stickerInfo : stickerInfoList) {
                // Template stickers hold rectangles in units of the output size and are scaled to
                // pixels. For example, left 0.1 at width 1080 becomes 108, and top 0.2 at height
                // 1920 becomes 384. The aspect becomes 1080/1920 = 0.5625. Clearing the template
                // flag sends later passes to the branch that only logs, so no rectangle is scaled
                // twice.
                if (stickerInfo.isTemplate()) {
                    StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(stickerInfo.getStyleId(), stickerInfo.getResourceId());
                    if (styleInfo != null) {
                        // config.json is read from the style's local folder, and the sticker's
                        // style id is replaced by the style's pid.
                        File file = new File(styleInfo.mlocalpath, "config.json");
                        CommonStyleUtils.getConfig(file, styleInfo);
                        stickerInfo.setStyleId(styleInfo.pid);
                    } else {
                        LogUtil.w(TAG, "restoreTemplate: style is null");
                    }
                    //scale
                    RectF oldRect = stickerInfo.getRectOriginal();
                    stickerInfo.setRectOriginal(new RectF(oldRect.left * width, oldRect.top * height,
                            oldRect.right * width, oldRect.bottom * height));
                    stickerInfo.setPreviewAsp(1f * width / height);
                    stickerInfo.setParent((float) width, (float) height);
                    stickerInfo.setTemplate(false);
                } else {
                    Log.e(TAG, "restoreTemplate: is template");
                }
            }

            // Exports every sticker in the list, template or not.
            new StickerExportHandler(context, stickerInfoList, width, height).export(null);
            reTimeline = true;
        }

        ArrayList<MOInfo> moInfoList = pipSortList.getChildList(MOInfo.class);
        if (null != moInfoList && !moInfoList.isEmpty()) {
            for (MOInfo moInfo : moInfoList) {
                // The renderer is attached only when both the video and the view are given, while
                // the parent size and leaving edit mode always run. If either throws, the
                // exception is printed, reTimeline is not set for that item, and the loop
                // continues.
                try {
                    if (mVirtualVideo != null && editorRender != null) {
                        moInfo.getObject().setVirtualVideo(mVirtualVideo, editorRender);
                    }
                    moInfo.getObject().setParentSize(width, height);
                    moInfo.getObject().quitEditCaptionMode(true);
                    reTimeline = true;
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        //文字
        ArrayList<WordInfoExt> wordInfoExtList = pipSortList.getChildList(WordInfoExt.class);
        if (null != wordInfoExtList && !wordInfoExtList.isEmpty()) {
            // The same width and height serve as both the source size and the target size.
            boolean reset = restoreWordExtList(mVirtualVideo, editorRender, wordInfoExtList, width, height, sceneList, width, height);
            if (reset)
                reTimeline = true;
        }

        // Words with no template path, or whose config fails to parse, are removed from this list
        // through the iterator; the others are rebuilt from their config.
        ArrayList<WordTemplateInfo> wordInfoList = pipSortList.getChildList(WordTemplateInfo.class);
        if (null != wordInfoList && !wordInfoList.isEmpty()) {
            Iterator<WordTemplateInfo> list = wordInfoList.iterator();
            while (list.hasNext()) {
                WordTemplateInfo word = list.next();
                if (mVirtualVideo != null && editorRender != null) {
                    word.setVirtualVideo(mVirtualVideo, editorRender);
                }
                word.setPreviewAsp(1f * width / height);

                SubTemplateInfo subTemplateInfo = null;
                if (!TextUtils.isEmpty(word.getTemplateLocalPath())) {
                    subTemplateInfo = SubTemplateManager.getInstance().parsingConfig(word.getTemplateLocalPath());
                }
                if (null == subTemplateInfo) {
                    list.remove();
                } else {
                    word.recoverTemplate(subTemplateInfo);
                }

                //恢复绑定的场景到scene
                if (word.isBindScene() && sceneList != null) {
                    String sceneId = word.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (sceneId.equals(scene.identifier)) {
                            word.setApplyScene(scene, true);
                            break;
                        }
                    }
                }

                // Set for every word visited, including removed ones.
                reTimeline = true;
            }
        }

        ArrayList<CollageInfo> collageInfos = pipSortList.getChildList(CollageInfo.class);
        // Collages that have a stored id but are not yet bound get the first scene with that
        // identifier; collages that are already bound are skipped.
        if (sceneList != null && !sceneList.isEmpty() && !collageInfos.isEmpty()) {
            for (CollageInfo collage : collageInfos) {
                String bindSceneId = collage.getBindSceneId();
                if (!TextUtils.isEmpty(bindSceneId) && !collage.isBindScene()) {
                    for (Scene scene : sceneList) {
                        if (bindSceneId.equals(scene.identifier)) {
                            collage.setBindScene(scene);
                            reTimeline = true;
                            break;
                        }
                    }
                }
            }
        }

        return reTimeline;
    }

    /**
     * 用于恢复文字组合
     */
    private boolean restoreWordExtList(VirtualVideo mVirtualVideo, VirtualVideoView editorRender, ArrayList<WordInfoExt> wordInfoExtList, int srcWidth, int srcHeight, List<Scene> sceneList, int mWidth, int mHeight) {
        // Words that are not templates are skipped. Template words get the renderer, or only the
        // caption's parent size when there is none. Text templates are rebuilt with
        // recoverNewTextTemplate when captions exist, otherwise with recoverTemplate, and are
        // removed when their config can't be parsed. Other template words are rescaled by
        // correctScale. Returns true if any word was rebuilt or rescaled.
        boolean reset = false;
        if (null != wordInfoExtList && !wordInfoExtList.isEmpty()) {
            Iterator<WordInfoExt> wordIterator = wordInfoExtList.iterator();
            while (wordIterator.hasNext()) {
                WordInfoExt word = wordIterator.next();
                if (!word.isTemplate()) //新文字无需恢复
                    continue;
                if (mVirtualVideo != null && editorRender != null) {
                    word.setVirtualVideo(mVirtualVideo, editorRender);
                } else {
                    word.getCaption().setParentSize(mWidth, mHeight, false);
                }
                // A 1080x1920 source gives 0.5625; a zero height gives infinity or NaN from float
                // division instead of throwing.
                word.setPreviewAsp(1f * srcWidth / srcHeight);
                if (word.isTextTemplate()) { //文字模版
                    SubTemplateInfo subTemplateInfo = null;
                    if (!TextUtils.isEmpty(word.getTemplateLocalPath())) {
                        subTemplateInfo = SubTemplateManager.getInstance().parsingConfig(word.getTemplateLocalPath());
                    }
                    //配置无效则移除
                    if (null == subTemplateInfo) {
                        wordIterator.remove();
                    } else {
                        //新字段存在，恢复新字幕数据
                        if (!word.getCaption().getCaptionAll().isEmpty()) {
                            word.recoverNewTextTemplate(subTemplateInfo);
                        } else {
                            word.recoverTemplate(subTemplateInfo);
                        }

                        reset = true;
                    }
                    //恢复绑定的场景到scene
                    if (word.isBindScene() && sceneList != null) {
                        String sceneId = word.getIdentifierScene();
                        for (Scene scene : sceneList) {
                            if (sceneId.equals(scene.identifier)) {
                                word.setApplyScene(scene, true);
                                break;
                            }
                        }
                    }
                } else {
                    word.correctScale(mWidth, mHeight);
                    reset = true;
                }
            }
        }
        return reset;
    }

    /**
     * Does nothing for null. Contrast and saturation inside 0..2 are shifted down by 1 into -1..1,
     * so 1.5 becomes 0.5; values that are NaN or out of range are left alone.
     */
    public static void upgradeTone(IMediaParamImp imp) {
        if (null == imp)
            return;

        //0~2  减去1得-1~1
        if (!Float.isNaN(imp.getContrast()) && 0 <= imp.getContrast() && imp.getContrast() <= 2) {
            imp.setContrast(imp.getContrast() - 1);
        }
        if (!Float.isNaN(imp.getSaturation()) && 0 <= imp.getSaturation() && imp.getSaturation() <= 2) {
            imp.setSaturation(imp.getSaturation() - 1);
        }
        if (!Float.isNaN(imp.getShadowsValue()) && 0 <= imp.getShadowsValue() && imp.getShadowsValue() <= 1) {
            imp.setShadowsValue(imp.getShadowsValue());
        }
        // Converted only when a vignette id is set and the value is within 0..1. Both 0 and 0.5
        // become 0; any other value maps through (v-0.5)/0.5*0.75, so 0.75 gives 0.375, 0.2 gives
        // -0.45 and 1 gives 0.75.
        if (-1 != imp.getVignetteId() && !Float.isNaN(imp.getVignette()) && 0 <= imp.getVignette() && imp.getVignette() <= 1) {
            if (imp.getVignette() == 0.5f || imp.getVignette() == 0) {
                imp.setVignette(0);
            } else {
                float value = (imp.getVignette() - 0.5f) / 0.5f * (1 - 0.25f);
                imp.setVignette(value);
            }
        }
    }

    /**
     * When the caption's parent width is above 10, it replaces the wordType passed in (a width of
     * 720 makes wordType 720), and each font size is corrected against that value. A null or empty
     * caption list returns early, and a null item stops the loop.
     */
    public static void upgradeWordInfoExt(WordInfoExt wordInfoExt, int wordType) {
        if (null == wordInfoExt)
            return;
        ArrayList<CaptionItem> all = wordInfoExt.getCaption().getCaptionAll();
        if (null == all || all.isEmpty()) {
            return;
        }
        if (wordInfoExt.getCaption().getParentSize().x > 10)
            wordType = wordInfoExt.getCaption().getParentSize().x;
        for (CaptionItem item : all) {
            if (null == item)
                return;
            item.setFontSize(TemplateUtils.fixTextSize(item.getFontSize(), wordType));
            //透明度
            float outLineAlpha = item.getOutLineAlpha() >= 0 ? item.getOutLineAlpha() : 1;
            item.setOutLineAlpha(outLineAlpha);
        }
    }
}
