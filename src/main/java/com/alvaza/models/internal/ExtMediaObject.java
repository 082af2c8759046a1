/*
 * Wraps one MediaObject with the engine-side state built for it: the groups and pictures it is
 * drawn in, its span on the timeline, the effect bindings derived from its effect list, its audio
 * objects and its layer pictures. setLineRange and applyEffects both fill effectMap, which
 * getEffectList reads, and each non-time effect is offset by the span's start and clipped to its
 * end, so the span must be set for bindings to land in the right place. When an extra-draw
 * listener is set, the object registers itself with BroadcastManager under one action per picture
 * it draws. onReceive then forwards each ExtraDrawIntent frame to that listener, using a video's
 * current position as the frame time when one is known. release and reset undo the build so the
 * clip can be built again.
 */
package com.alvaza.models.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import effect.BroadcastManager;
import effect.FlipUtils;
import effect.MusicConverter;
import effect.AlvaZaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives extra-draw broadcasts only for its own pictures, because refreshExtraDrawRegistration
 * registers it under the actions built from those pictures and reset unregisters it.
 */
public final class ExtMediaObject extends BroadcastReceiver {

    private final MediaObject mediaObject;
    /**
     * Set by setShowRectF; isRectDefined treats null and empty alike as having no rect of its own.
     */
    private RectF mShowRectF;
    /**
     * The clip's span on the timeline: createEffectSegment offsets effect times by the start and
     * clips them to the end, and getDurationMs converts the difference. Both stay 0 until
     * setLineRange.
     */
    private float nLineFromForVirtual, nLineToForVirtual;
    private MGroup mMGroup;
    private MGroup childGroup;
    private transient List<AudioObject> audioObjects;
    private List<AnimationEffects> animationEffects;
    private List<AnimationEffects> animationEffectsOverride;
    private ExtraDrawFrameListener extraDrawListener;
    private Scene scene;
    /**
     * Defaults to the whole unit rect, 0 to 1 on each side; setCoreShowRectF stores a copy.
     */
    private RectF coreShowRectF = new RectF(0, 0, 1f, 1f);
    private boolean forceRedraw = false;
    /** What the clip is in its scene: 0 a main clip, 2 the scene's background. */
    private int role;
    private boolean needsRedraw = false;
    private Rect sceneRect = new Rect();
    private Rect clipRect = new Rect();
    private boolean extraDrawEnabled = false;
    /**
     * Maps each effect of the clip to the binding built for it; rebuilt by setLineRange and
     * applyEffects and read by getEffectList.
     */
    private Map<EffectInfo, EffectBinding> effectMap = new HashMap<>();
    private int nMediaType = 0;
    /**
     * Child pictures of the group keyed by the hash of their extra-draw action, so onReceive can
     * find which video a broadcast came from.
     */
    private SparseArray<VisualM> visualMsByHash = new SparseArray<>();
    private transient ImageObject backImageObject;
    private transient ImageObject frontImageObject;
    private boolean bindingEnabled = false;

    public ExtMediaObject(MediaObject mo) {
        mediaObject = mo;
    }

    /**
     * Gathers every picture that effects and filters apply to: the bound picture, the front and
     * back pictures, then the bound list. Null ones are left out, so the list may be empty.
     */
    private List<ImageObject> collectImageObjects() {
        final ImageObject bindedImageObject = mediaObject.getBindedImageObject();
        final List<ImageObject> tempImgList = new ArrayList<>();
        if (bindedImageObject != null) {
            tempImgList.add(bindedImageObject);
        }
        if (getFrontImageObject() != null) {
            tempImgList.add(getFrontImageObject());
        }
        if (getBackImageObject() != null) {
            tempImgList.add(getBackImageObject());
        }
        if (mediaObject.getBindedImageObjectList() != null) {
            tempImgList.addAll(mediaObject.getBindedImageObjectList());
        }
        return tempImgList;
    }

    private void clearEffectMap() {
        // Null-safe, so the map exists before rebuildEffectMap and applyEffects put into it.
        if (effectMap == null) {
            effectMap = new HashMap<>();
        } else {
            effectMap.clear();
        }
    }

    /**
     * Re-derives each binding from the clip's effect list for the current line range. Effects
     * whose segment ends up empty are removed from the clip's own list, not just skipped.
     */
    private void rebuildEffectMap() {
        ArrayList<EffectInfo> tmpEffectInfos = mediaObject.getEffectInfos();
        if (tmpEffectInfos != null) {
            for (int i = 0; i < tmpEffectInfos.size(); i++) {
                EffectInfo effectInfo = tmpEffectInfos.get(i);
                // Dropped first so that an effect which no longer fits leaves no stale binding
                // behind.
                effectMap.remove(effectInfo);
                EffectBinding binding = null;
                EffectType effectType = effectInfo.getEffectType();
                // Effects from SLOW through REVERSE by enum order are time effects: they keep
                // their own start and end, with no filter, filter id -1 and no offset by the line
                // range.
                if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                        && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {// 时间特效
                    binding = new EffectBinding(null, -1, 0, effectType,
                            effectInfo.getStartTime(), effectInfo.getEndTime(),
                            null, 1);
                } else {
                    // Other effects are shifted onto the timeline and come back null when nothing
                    // of them lies inside the span.
                    binding = createEffectSegment(effectInfo);
                }
                if (binding != null) {
                    effectMap.put(effectInfo, binding);
                } else {
                    // 如果特效与原视频不匹配，则删除
                    mediaObject.getEffectInfos().remove(effectInfo);
                    // Stays on the same slot so that, once the list shifts down after the removal,
                    // the next effect is not skipped.
                    i--;
                }
            }
        }
    }

    public boolean isNeedsRedraw() {
        return needsRedraw;
    }

    public boolean isExtraDrawEnabled() {
        return extraDrawEnabled;
    }

    public boolean isForceRedraw() {
        return forceRedraw;
    }

    /**
     * Decides whether the clip can be played as it is. Each check below that finds a change to
     * picture, sound or timing returns false, and true comes only from the filter test at the end.
     */
    public boolean isPassThrough() {
        if (mediaObject.getMediaType() != MediaType.MEDIA_VIDEO_TYPE
                || mediaObject.getMixFactor() != 100 || mediaObject.isAudioMute()) {
            return false;
        }
        final ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null && effectInfos.size() != 0) {
            return false;
        }
        final FlipType flipType = mediaObject.getFlipType();
        if (flipType != null && flipType != FlipType.FLIP_TYPE_NONE) {
            return false;
        }
        final RectF clipRectF = mediaObject.getClipRectF();
        if ((clipRectF == null || clipRectF.isEmpty()) && mediaObject.getSpeed() == 1f
                && mediaObject.getDuration() == mediaObject.getIntrinsicDuration()
                && mediaObject.getAngle() == 0
                && (mediaObject.getAspectRatioFitMode() == null
                || mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO)
                && (mediaObject.getAnimGroupList() == null
                || mediaObject.getAnimGroupList().size() == 0)) {
            final List<VisualFilterConfig> filterList = mediaObject.getFilterList();
            if (filterList == null || filterList.size() == 0) {
                return true;
            }
            // A single filter that is not valid counts as no filter; a valid one, or two or more,
            // leave the result false.
            if (filterList.size() == 1) {
                final VisualFilterConfig item = filterList.get(0);
                if (!item.isValid()) {
                    return true;
                }
            }
            filterList.size();
        }
        return false;
    }

    /**
     * Undoes the binding to groups and pictures and stops receiving extra-draw broadcasts; the
     * line range, effect map, audio objects and listener stay as they are.
     */
    public void reset() {
        mMGroup = null;
        childGroup = null;
        bindingEnabled = false;
        frontImageObject = null;
        backImageObject = null;
        clearAnimationEffects();
        BroadcastManager.getInstance().unregisterReceiver(this);
    }

    public void clearNeedsRedraw() {
        needsRedraw = false;
    }

    /**
     * Copies the rect, so later changes to the caller's rect don't reach this object.
     */
    public void setCoreShowRectF(RectF rect) {
        coreShowRectF = new RectF(rect);
    }

    /**
     * Also copies, unlike setClipRect, which keeps the caller's Rect.
     */
    public void setSceneRect(Rect rect) {
        sceneRect = new Rect(rect);
    }

    public void setForceRedraw(final boolean forceRedraw) {
        this.forceRedraw = forceRedraw;
    }

    public void setBindingEnabled(boolean bindingEnabled) {
        this.bindingEnabled = bindingEnabled;
    }

    public void setNeedsRedraw(boolean needsRedraw) {
        this.needsRedraw = needsRedraw;
    }

    /**
     * Null when the clip has no fog path, the file is missing or building fails; see
     * createLayerImageObject.
     */
    public ImageObject createFogImageObject() {
        return createLayerImageObject(mediaObject.getFogPath());
    }

    /**
     * Same as the fog layer, but for the HDR path.
     */
    public ImageObject createHdrImageObject() {
        return createLayerImageObject(mediaObject.getHDRPath());
    }

    /**
     * Builds the clip's own picture from its media: a VideoObject for video, otherwise an
     * ImageObject from the path or, when the path is empty, from the clip's bytes.
     */
    public ImageObject createMediaImageObject() {
        ImageObject ret;
        String strPath = mediaObject.getMediaPath();
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            // Video uses the intrinsic duration, converted by s2ms; a still built from a path uses
            // the motion intrinsic duration instead.
            int nDur = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
            ret = new VideoObject(strPath, nDur, mediaObject.getWidthInternal(), mediaObject.getHeightInternal(), false);

        } else {
            if (!TextUtils.isEmpty(strPath)) {
                int nDur = MiscUtils.s2ms(mediaObject.getMotionIntrinsicDuration());
                ret = new ImageObject(strPath, nDur, mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
            } else {
                // Built from the clip's bytes when there is no path; the duration is set after
                // building, from the intrinsic duration.
                ret = new ImageObject(1004, mediaObject.getBytes(),
                        mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
                ret.setDuration(MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
            }
            // Motion, quality and size-limit settings are set on still pictures only, never on the
            // VideoObject.
            ret.setMotionImage(mediaObject.isMotionImage());
            ret.setHighQualityEnabled(mediaObject.isHighQualityEnabled());
            ret.setMaxSideLimited(mediaObject.getMaxSideLimited());
        }

        return ret;
    }

    public boolean hasExtraDrawListener() {
        return extraDrawListener != null;
    }

    /**
     * Prefers the doodle's own object and falls back to the clip's insert-at object when there is
     * no doodle or the doodle has no object yet.
     */
    public VisualM getVisualM() {
        VisualM vm = null;
        final Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            vm = doodle.getDoodleObject();
            if (vm == null) {
                return mediaObject.getInsertAtImp();
            }
            return vm;
        } else {
            return mediaObject.getInsertAtImp();
        }
    }

    public List<AnimationEffects> getAnimationEffects() {
        return animationEffects;
    }

    public List<AnimationEffects> getAnimationEffectsOverride() {
        return animationEffectsOverride;
    }

    public Scene getScene() {
        return scene;
    }

    public ImageObject getBackImageObject() {
        return backImageObject;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        if (extraDrawListener != null) {
            if (i instanceof ExtraDrawIntent) {
                final ExtraDrawIntent dwti = (ExtraDrawIntent) i;
                // The frame time starts as the sender's value and is replaced by a video's current
                // position when one is found.
                long nFTime = dwti.frameTime;
                final String action = dwti.getAction();
                // A broadcast whose action belongs to a registered child video takes that video's
                // position; otherwise the clip's bound picture supplies it, if that picture is a
                // video.
                if (action != null && visualMsByHash.get(action.hashCode()) instanceof VideoObject) {
                    final VisualM visualM = visualMsByHash.get(action.hashCode());
                    if (visualM instanceof VideoObject) {
                        final VideoObject vio = (VideoObject) visualM;
                        nFTime = vio.getCurrentPosition();
                    }
                } else {
                    if (mediaObject.getBindedImageObject() instanceof VideoObject) {
                        final VideoObject vio = (VideoObject) mediaObject.getBindedImageObject();
                        nFTime = vio.getCurrentPosition();
                    }
                }

                // The last argument tells the listener whether the frame belongs to the front
                // picture, or to the back one when there is no front. With a front picture, a
                // back-picture frame is reported as false; with neither, null is passed.
                if (frontImageObject != null) {
                    final String key = ExtraDrawIntent.buildAction(getFrontImageObject());
                    dwti.drawResult = extraDrawListener.onDrawFrame(dwti.getFrame(), nFTime, TextUtils.equals(action, key));
                } else if (backImageObject != null) {
                    final String key = ExtraDrawIntent.buildAction(getBackImageObject());
                    dwti.drawResult = extraDrawListener.onDrawFrame(dwti.getFrame(), nFTime, TextUtils.equals(action, key));
                } else {
                    dwti.drawResult = extraDrawListener.onDrawFrame(dwti.getFrame(), nFTime, null);
                }

            }
        }
    }

    public ImageObject getFrontImageObject() {
        return frontImageObject;
    }

    /**
     * 获取子轨道
     */
    public MGroup getChildGroup() {
        return childGroup;
    }

    public RectF getCoreShowRectF() {
        return coreShowRectF;
    }

    public ExtraDrawFrameListener getExtraDrawListener() {
        return extraDrawListener;
    }

    /**
     * Converts the line range's length with s2ms; a range from 2.5 to 4.0 passes 1.5.
     */
    public int getDurationMs() {
        return MiscUtils.s2ms(nLineToForVirtual - nLineFromForVirtual);
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mCoreShowRectF=" + coreShowRectF +
                ", mShowRectF=" + mShowRectF +
                ", mSceneRect=" + sceneRect +
                ", mMediaObject=" + mediaObject +
                ", nLineFromForVirtual=" + nLineFromForVirtual +
                ", nLineToForVirtaul=" + nLineToForVirtual +
                ", mMGroup=" + mMGroup +
                ", childGroup=" + childGroup +
                ", nMediaType=" + nMediaType +
                '}';
    }

    /**
     * Returns null, not an empty list, when there are no bindings, and skips null values. The
     * order follows the HashMap, not the clip's effect list.
     */
    public List<EffectBinding> getEffectList() {
        List<EffectBinding> list = null;
        if (effectMap != null && effectMap.size() > 0) {
            list = new ArrayList<>();
            for (Map.Entry<EffectInfo, EffectBinding> effectMgr : effectMap.entrySet()) {
                if (effectMgr != null) {
                    EffectBinding val = effectMgr.getValue();
                    if (val != null) {
                        list.add(val);
                    }
                }
            }
        }
        return list;
    }

    public int getMediaType() {
        return nMediaType;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public MGroup getGroup() {
        return mMGroup;
    }

    public Rect getSceneRect() {
        return sceneRect;
    }

    public boolean isBindingEnabled() {
        return bindingEnabled;
    }

    /**
     * Keeps the caller's Rect itself, so later changes to it show through getClipRect and
     * getSourceRect.
     */
    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    public void setShowRectF(RectF showRectF) {
        this.mShowRectF = showRectF;
    }

    /**
     * Unregisters first, so calling again never leaves a second registration. It reads the bound,
     * front and back pictures and the group as they are at the time of the call, so call it again
     * after changing them.
     */
    public void refreshExtraDrawRegistration() {
        BroadcastManager.getInstance().unregisterReceiver(this);
        if (extraDrawListener != null) {
            // A clip with a bound picture uses that picture plus its front and back pictures; only
            // when there is none are the group's children registered instead.
            if (mediaObject.getBindedImageObject() != null) {
                // Only this call also passes whether extra drawing includes the filter; the front
                // and back pictures are just switched on.
                mediaObject.getBindedImageObject().enableExtraDraw(true, mediaObject.isExtraDrawIncludeFilter());
                // 主轨道
                final String key = ExtraDrawIntent.buildAction(mediaObject.getBindedImageObject());
                BroadcastManager.getInstance().registerReceiver(this, new IntentFilter(key));
                // 前轨
                if (getFrontImageObject() != null) {
                    getFrontImageObject().setExtraDrawEnabled(true);
                    final String key1 = ExtraDrawIntent.buildAction(getFrontImageObject());
                    BroadcastManager.getInstance().registerReceiver(this, new IntentFilter(key1));
                }
                // 后轨
                if (getBackImageObject() != null) {
                    getBackImageObject().setExtraDrawEnabled(true);
                    final String key1 = ExtraDrawIntent.buildAction(getBackImageObject());
                    BroadcastManager.getInstance().registerReceiver(this, new IntentFilter(key1));
                }
            }// 子轨
            else if (mMGroup != null) {
                for (int i = 0; i < mMGroup.getChildCount(); i++) {
                    VisualM vm = mMGroup.getChild(i);
                    if (vm != null) {
                        vm.setExtraDrawEnabled(true);
                        final String key = ExtraDrawIntent.buildAction(vm);
                        // Recorded so that onReceive can map the broadcast's action back to this
                        // child.
                        visualMsByHash.put(key.hashCode(), vm);
                        BroadcastManager.getInstance().registerReceiver(this, new IntentFilter(key));
                    }
                }
            }
        } else {
            if (mediaObject.getBindedImageObject() != null) {
                mediaObject.getBindedImageObject().setExtraDrawEnabled(false);
                if (getFrontImageObject() != null) {
                    getFrontImageObject().setExtraDrawEnabled(false);
                }
                if (getBackImageObject() != null) {
                    getBackImageObject().setExtraDrawEnabled(false);
                }
            } else if (mMGroup != null) {
                for (int i = 0; i < mMGroup.getChildCount(); i++) {
                    VisualM vm = mMGroup.getChild(i);
                    vm.setExtraDrawEnabled(false);
                }
            }
            visualMsByHash.clear();
        }
    }

    /**
     * Empties and drops the list; addAudioObject makes a new one on next use.
     */
    public void clearAudioObjects() {
        if (audioObjects != null) {
            audioObjects.clear();
            audioObjects = null;
        }
    }

    /** Drops the effects built from the clip's effect list (they are built again). */
    public void resetEffects() {
        clearAnimationEffects();
    }

    /** The effects built from the clip's effect list. */
    public void setAnimationEffects(List<AnimationEffects> effects) {
        // Stores a copy, so later changes to the caller's list are not seen; null clears the
        // effects.
        animationEffects = effects == null ? null : new ArrayList<>(effects);
    }

    /**
     * Empties the list before dropping it, so a list obtained earlier from getAnimationEffects is
     * emptied too.
     */
    public void clearAnimationEffects() {
        if (animationEffects != null) {
            animationEffects.clear();
            animationEffects = null;
        }
    }

    /**
     * Passes the child group to the doodle's image and to the mask's caption, and makes the clip
     * the doodle's brush mask source; syncTiming later reads this group's span.
     */
    public void setChildGroup2(MGroup group) {
        childGroup = group;
        if (mediaObject != null) {
            Doodle doodle = mediaObject.getDoodle();
            if (doodle != null) {
                if (doodle.getImage() != null) {
                    doodle.getImage().setGroup(group);
                }
                doodle.setBrushMaskSource(mediaObject);
            }

            final MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null && maskObject.getCaption() != null) {
                maskObject.getCaption().setChildGroup(group);
            }
        }
    }

    public void setExtraDrawEnabled(boolean extraDrawEnabled) {
        this.extraDrawEnabled = extraDrawEnabled;
    }

    public void setGroup2(MGroup group) {
        mMGroup = group;
    }

    public void setMediaType(int mediaType) {
        this.nMediaType = mediaType;
    }

    public void setFrontImageObject(ImageObject iObj) {
        frontImageObject = iObj;
    }

    /**
     * The points are encoded and set as the payload of every audio object held; with no audio
     * objects, nothing happens.
     */
    public void setMixFactorPoints(List<Music.MixFactorPoint> mfpList) {
        if (audioObjects != null && !audioObjects.isEmpty()) {
            for (AudioObject audioObject : audioObjects) {
                audioObject.setPayload(MusicConverter.encodeMixFactorPoints(mfpList));
            }
        }
    }

    /**
     * Looks only at animation groups, the fog or HDR path, the mask and magnifiers; the effect
     * list and filters do not count.
     */
    public boolean hasNoEffects() {
        boolean hasNoEffect = true;
        List<AnimationGroup> tempList = mediaObject.getAnimGroupList();
        if (tempList != null && !tempList.isEmpty()) {
            hasNoEffect = false;
        }// 雾
        else if (!TextUtils.isEmpty(mediaObject.getFogPath())
                || !TextUtils.isEmpty(mediaObject.getHDRPath())) {// HDR
            hasNoEffect = false;
        }// mask
        else if (mediaObject.getMaskObject() != null) {
            hasNoEffect = false;
        }// 放大镜
        else if ((mediaObject.getMagnifierList() != null && !mediaObject.getMagnifierList().isEmpty())) {
            hasNoEffect = false;
        }
        return hasNoEffect;
    }

    public void setAnimationEffectsOverride(List<AnimationEffects> animationEffects) {
        this.animationEffectsOverride = animationEffects;
    }

    public void addAnimationEffect(AnimationEffects effects) {
        if (animationEffects == null) {
            animationEffects = new ArrayList<>();
        }
        animationEffects.add(effects);
    }

    /**
     * Rebuilding the effect map here keeps each binding on the new span. Effects that fall outside
     * it are removed from the clip (see rebuildEffectMap).
     */
    public void setLineRange(float nLineFrom, float nLineTo) {
        this.nLineFromForVirtual = nLineFrom;
        this.nLineToForVirtual = nLineTo;
        // update effectInfo
        if (mediaObject != null) {
            rebuildEffectMap();
        }
    }

    /**
     * Example: with a line range of 2.0 to 5.0, an effect at 1.0 to 4.5 gives 3.0 to min(5.0, 6.5)
     * = 5.0. An effect at 3.5 to 4.0 gives 5.5 to 5.0, which is empty, so the result is null. The
     * extra arguments go to EffectBinding unchanged.
     */
    private EffectBinding createEffectSegment(EffectInfo ei, Object... ar) {
        float actStartTime = nLineFromForVirtual + ei.getStartTime();
        float actEndTime = nLineFromForVirtual + ei.getEndTime();
        // An end of 0 or less means no end is known, so the segment is not clipped.
        if (nLineToForVirtual > 0)
            actEndTime = Math.min(nLineToForVirtual, actEndTime);
        if (actStartTime < actEndTime) {
            return new EffectBinding(ei.getFilterConfig(), ei.getFilterId(), MiscUtils.s2ms(ei.getSingleDuration()), ei.getEffectType(),
                    actStartTime, actEndTime,
                    ei.getPIPMediaobject(), ei.getApplyRange(), ar);
        }
        return null;
    }

    /**
     * Rebuilds the effect map from the given effects, collects the ones kept into resInfos, then
     * reapplies filters to every picture; resInfos must not be null when effects are given.
     */
    public void applyEffects(ArrayList<EffectInfo> effectInfos,
                             ArrayList<EffectInfo> resInfos) {
        clearEffectMap();
        // 1. 采集所有 imageObj 对象
        final List<ImageObject> tempImgList = collectImageObjects();
        // 2. 将特效与现有对象匹配
        if (effectInfos != null && mediaObject != null) {
            final int nSize = effectInfos.size();
            if (nSize > 0) {
                for (int i = 0; i < nSize; i++) {
                    EffectInfo effectInfo = effectInfos.get(i);
                    if (effectInfo != null) {
                        // Effects with a filter id go to resInfos without a binding of their own.
                        if (-1 != effectInfo.getFilterId()) {
                            resInfos.add(effectInfo);
                        } else {
                            if (effectInfo.getEffectType() != null) {
                                EffectBinding binding;
                                EffectType effectType = effectInfo.getEffectType();
                                if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                                        && effectType.ordinal() <= EffectType.REVERSE.ordinal()) { // 时间特效
                                    binding = new EffectBinding(null, -1, 0, effectType,
                                            effectInfo.getStartTime(), effectInfo.getEndTime(),
                                            null, 1);
                                    resInfos.add(effectInfo);
                                    effectMap.put(effectInfo, binding);
                                } else {
                                    // Non-time effects that fall outside the line range are left
                                    // out of resInfos, unlike rebuildEffectMap, which removes them
                                    // from the clip.
                                    binding = createEffectSegment(effectInfo);
                                    if (binding != null) {
                                        resInfos.add(effectInfo);
                                        effectMap.put(effectInfo, binding);
                                    }
                                }
                            }
                        }
                    }
                }
                // applyFilters
                AlvaZaUtils.applyFilters(mediaObject,
                        mediaObject.getOutputAspectRatio(), tempImgList);
                // Returning here skips the reset below, so that reset runs only when the list is
                // null or empty.
                return;
            }
        }
        // With no effects, every picture's effect state is set back to 0.
        for (int i = 0; i < tempImgList.size(); i++) {
            ImageObject image = tempImgList.get(i);
            image.setEffectState(0);
        }
    }

    /**
     * Copies the clip's mask onto its child group over the group's length, end minus start; does
     * nothing before setChildGroup2.
     */
    public void syncTiming() {
        if (childGroup != null) {
            // MediaObject -> Group
            final int intervalTime = childGroup.getEndTime()
                    - childGroup.getStartTime();
            FlipUtils.applyMask(mediaObject, childGroup, intervalTime, true, true);
        }
    }

    /**
     * Registration follows at once, so the pictures and groups must already be set; a null
     * listener switches extra drawing off.
     */
    public void setExtraDrawListener(final ExtraDrawFrameListener l) {
        extraDrawListener = l;
        refreshExtraDrawRegistration();
    }

    /**
     * Creates a probe media only to read its width and height, then builds a new ImageObject from
     * the path with the clip's intrinsic duration. Returns null for a null path, a missing file or
     * any RuntimeException, which includes a probe that is not an ImageObject.
     */
    private ImageObject createLayerImageObject(final String path) {
        if (path == null) {
            return null;
        }
        if (!FileUtils.isExist(path)) {
            LogUtil.e("ExtMediaObject", "createLayer: " + " file not found, " + path);
            return null;
        }
        final int duration = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
        try {
            final M sticker = EnhanceVideoEditor.createMedia(EnhanceVideoEditor.getContext(), path);
            return new ImageObject(path, duration, ((ImageObject) sticker).getWidth(), ((ImageObject) sticker).getHeight());
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setBackImageObject(ImageObject iObj) {
        backImageObject = iObj;
    }

    /**
     * Recomputes filters on all collected pictures with the given flag.
     */
    public void applyOutputAspect(boolean enabled) {
        //recompute filters
        AlvaZaUtils.applyFiltersTo(mediaObject,
                mediaObject.getOutputAspectRatio(), collectImageObjects(), enabled);
    }

    /**
     * Null is ignored; the list is made on first use.
     */
    public void addAudioObject(AudioObject audioObject) {
        if (audioObject != null) {
            if (audioObjects == null) {
                audioObjects = new ArrayList<>();
            }
            audioObjects.add(audioObject);
        }
    }

    /**
     * Applies the mix factor as the volume of each held audio object.
     */
    public void setAudioMixFactor(int mixFactor) {
        if (audioObjects != null && !audioObjects.isEmpty()) {
            for (AudioObject object : audioObjects) {
                object.setVolume(mixFactor);
            }
        }
    }

    public void setScene(final Scene scene) {
        this.scene = scene;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    // ---- binding of the clip's pictures (read by MediaBindingHelper) ------------------------

    private boolean fitted;

    /** The group the clip's pictures sit in (set by setGroup2). */
    public MGroup getParentGroup() {
        return mMGroup;
    }

    /** The group made for the clip itself (mask, doodle; set by setChildGroup2). */
    public MGroup getBindedGroup() {
        return childGroup;
    }

    /** Position of the clip among its scene's media (0 when it has no scene). */
    public int getLayerIndex() {
        // indexOf gives -1 when the clip is not among the scene's media, which max turns into 0,
        // the same as the first position.
        if (scene != null && scene.getAllMedia() != null) {
            return Math.max(0, scene.getAllMedia().indexOf(mediaObject));
        }
        return 0;
    }

    /**
     * How the clip's pictures are bound: 2 when the clip has no picture of its own (the given
     * pictures are laid out), else 1 when it is key-framed and 0 when not.
     */
    public int getBindMode() {
        if (mediaObject.getBindedImageObject() == null) {
            return 2;
        }
        return isKeyFramed() ? 1 : 0;
    }

    /** Whether the clip moves by key frames. */
    public boolean isKeyFramed() {
        return mediaObject.getAnimGroupList() != null && !mediaObject.getAnimGroupList().isEmpty();
    }

    /** The part of the source shown (px). */
    public Rect getSourceRect() {
        return clipRect;
    }

    /** Where the clip goes in its scene (px). */
    public Rect getTargetRect() {
        return sceneRect;
    }

    /** Whether the clip has its own show rect. */
    public boolean isRectDefined() {
        return mShowRectF != null && !mShowRectF.isEmpty();
    }

    /** The clip's pictures changed: they are drawn again. */
    public void notifyChanged() {
        setNeedsRedraw(true);
    }

    /** Whether the last layout fitted the picture into its rect. */
    public void setFitResult(boolean fitted) {
        this.fitted = fitted;
    }

    public boolean isFitted() {
        return fitted;
    }

    // ---- layers, layout and timing set by the builders ----------------------------------------

    private transient ImageObject fogImage, hdrImage;
    private transient ImageObject aeImage;
    private Rect layoutRect = new Rect();
    private int index;
    private boolean hasAnimation;
    private float[] timeRange;

    /** The fog layer picture over the clip, or null. */
    public ImageObject getFogImage() {
        return fogImage;
    }

    public void setFogImage(ImageObject image) {
        fogImage = image;
    }

    /** The HDR layer picture over the clip, or null. */
    public ImageObject getHdrImage() {
        return hdrImage;
    }

    public void setHdrImage(ImageObject image) {
        hdrImage = image;
    }

    /** Where the clip is in its scene (px). */
    public void setRect(Rect rect) {
        sceneRect = rect == null ? new Rect() : new Rect(rect);
    }

    /** The rect the clip is laid out in (px). */
    public void setLayoutRect(Rect rect) {
        layoutRect = rect == null ? new Rect() : new Rect(rect);
    }

    public Rect getLayoutRect() {
        return layoutRect;
    }

    /** Position of the clip's picture among the pictures built with it. */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public boolean hasAnimation() {
        return hasAnimation;
    }

    /** The clip's span on the timeline (s) as {from, to}, once stored; null before. */
    public float[] getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(float from, float to) {
        // Stores a new array each time, so a range read earlier keeps its old values.
        timeRange = new float[]{from, to};
    }

    /** The picture of the clip an AE fragment plays (made on first use). */
    public ImageObject getImage() {
        // Built once and reused until clear() drops it.
        if (aeImage == null) {
            aeImage = createMediaImageObject();
        }
        return aeImage;
    }

    /** The sound of the clip in an AE fragment. */
    public void setAudio(AudioObject audio) {
        addAudioObject(audio);
    }

    /** Drops the picture made for an AE fragment once the fragment's group holds it. */
    public void clear() {
        aeImage = null;
    }

    /** The id of the clip's group (0 without one). */
    public int getId() {
        return mMGroup == null ? 0 : mMGroup.getId();
    }

    // ---- ownership and release (read by the timeline builder and scene edits) ---------------

    /** The group the clip's picture is drawn in when it belongs to a scene; null for a free clip. */
    public MGroup getOwner() {
        return mMGroup;
    }

    /** What the clip is drawn with: its own group when it has one, else its picture. */
    public M getModal() {
        return mediaObject.getInsertAtImp();
    }

    /**
     * True when the clip's frames come from its extra-draw listener as it plays: they are used up
     * as drawn, so they can't serve as a still nor feed more than one layer.
     */
    public boolean isExhausted() {
        return extraDrawEnabled && extraDrawListener != null;
    }

    /**
     * Frees what was built for the clip (its picture, group and sounds); the clip is built again
     * on the next build.
     */
    public void release() {
        // Audio and built pictures are released first. reset comes last because it nulls the child
        // group released above and unregisters the receiver.
        clearAudioObjects();
        ImageObject image = mediaObject.getBindedImageObject();
        if (image != null) {
            image.release();
        }
        if (childGroup != null) {
            childGroup.release();
        }
        // The layer and AE pictures are only dropped, not released.
        fogImage = null;
        hdrImage = null;
        aeImage = null;
        reset();
    }
}
