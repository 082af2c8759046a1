/*
 * Copies a template media's editing state onto a replacement MediaObject. newReplaceMedia and
 * replaceMedia make the same field-by-field transfer: effects with re-registered "定格" filters,
 * beauty, alpha, audio, speed, mask, blend, rotation, animations, filters, trimmed length, display
 * rect or corner points, and a rebuilt VideoOb tag. replaceMedia can also compute a crop rect,
 * while newReplaceMedia also copies the import-morph flag. replaceCollageNew wraps replaceMedia
 * for a collage item, caps its length, stores a copy in the CollageInfo at its old timeline span
 * and repoints matching extra effects to that copy. getClipRectF computes a centered crop matching
 * a target aspect ratio.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板使用时的替换方法
 * 如果视频的参数有新增的时候，请增加
 */
public class TemplateUseHandler {


    /**
     * Mutates mediaObject in place from newObject; a null on either side returns without changes.
     * It differs from replaceMedia in having no crop step and in copying the import-morph flag.
     */
    public static void newReplaceMedia(MediaObject mediaObject, MediaObject newObject) {
        if (mediaObject == null || newObject == null)
            return;
        // Read from the target before anything changes; only images get their intrinsic duration
        // overwritten further down.
        boolean isImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;

        // The effect list is taken from the source, then read back and filtered in place before
        // being set again.
        mediaObject.setEffectInfos(newObject.getEffectInfos());
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null && effectInfos.size() > 0) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag tag = (EffectsTag) effectInfo.getTag();
                if (tag == null) continue;
                // Effects tagged "定格" must have their filter registered from the tag's local path;
                // a returned id of 0 counts as failure and the effect is dropped.
                if ("定格".equals(tag.getEffectType())) {
                    int filterId = TemplateUtils.registeredEffect(tag.getLocalPath());
                    if (filterId != 0) {
                        effectInfo.setFilterId(filterId);
                    } else {
                        // Decrementing after removal keeps the element that shifts into index i
                        // from being skipped, e.g. removing A from [A, B, C] at i=0 sets i to -1,
                        // the loop raises it to 0, and B is checked.
                        effectInfos.remove(i);
                        i--;
                    }
                }
            }
            mediaObject.setEffectInfos(effectInfos);
        }

        mediaObject.setBeautyValue(newObject.getBeautyValue());

        mediaObject.setAlpha(newObject.getAlpha());

        mediaObject.setShowAngle(newObject.getShowAngle());
        mediaObject.setFlipType(newObject.getFlipType());

        mediaObject.setMusicNsLevel(newObject.getMusicNsLevel());
        mediaObject.setMixFactor(newObject.getMixFactor());
        // Pitch travels together with the music filter type in one call.
        mediaObject.setMusicFilterType(newObject.getMusicFilterType(), newObject.getPitch());
        mediaObject.setAudioFadeIn(newObject.getAudioFadeIn());
        mediaObject.setAudioFadeOut(newObject.getAudioFadeOut());

        // Constant speed with its hold-pitch flag is applied first, then the speed curve points.
        mediaObject.setSpeed(newObject.getSpeed(), newObject.getSpeedHoldPitch());
        mediaObject.setSpeed(newObject.getSpeedCurvePoints());

        mediaObject.setMaskObject(newObject.getMaskObject());

        mediaObject.setBlendParameters((newObject.getBlendParameters()));
        mediaObject.setChromaKey(newObject.getChromaKey());
        mediaObject.setBlendEnabled(newObject.isBlendEnabled());

        mediaObject.setCorrection(newObject.getCorrection());

        mediaObject.setDegree(newObject.getDegree());
        // A new RectF is built so the target does not share the source's mutable rect.
        mediaObject.setRotateRectF(new RectF(newObject.getRotateRectF()));

        List<AnimationGroup> animGroupList = newObject.getAnimGroupList();
        // Only the first animation group's object list is applied.
        if (animGroupList != null && animGroupList.size() > 0) {
            mediaObject.setAnimationList_2(animGroupList.get(0).getAnimationObjectList());
        }
        // A rejected filter list is printed and the remaining fields are still copied.
        try {
            mediaObject.changeFilterList(newObject.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // Length comes from the source trim span, e.g. trim 2.0 to 5.5 gives 3.5 and a range of 0
        // to 3.5; a span of zero or less falls back to the unspeeded duration.
        float duration = newObject.getTrimEnd() - newObject.getTrimStart();
        if (duration <= 0) {
            duration = newObject.getDurationNoneSpeed();
        }
        mediaObject.setTimeRange(0, duration);

        if (isImage) {
            mediaObject.setIntrinsicDuration(newObject.getDurationNoneSpeed());
        }

        // Position is copied either as a rectangle or as four corner points, matching how the
        // source is shown.
        if (newObject.isShowByRectF()) {
            mediaObject.setShowRectF(new RectF(newObject.getShowRectF()));
        } else {
            mediaObject.setShowPointFs(
                    newObject.getLt()
                    , newObject.getRt()
                    , newObject.getLb()
                    , newObject.getRb());
        }

        // The source tag must be a VideoOb or null; a null tag leaves the target's tag untouched.
        VideoOb oldVideoOb = (VideoOb) newObject.getTag();
        if (oldVideoOb != null) {
            // The fresh VideoOb uses the target's already updated trim start and end for all three
            // start/end pairs, and is attached before its fields are filled.
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                        mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                        mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                        0, null, 1);
            mediaObject.setTag(videoOb);
            videoOb.setMediaParamImp(oldVideoOb.getMediaParamImp());
            videoOb.setCurveInfo(oldVideoOb.getCurveInfo());
            videoOb.setImportMorph(oldVideoOb.isImportMorph());
            videoOb.setInAnimInfo(oldVideoOb.getInAnimInfo());
            videoOb.setOutAnimInfo(oldVideoOb.getOutAnimInfo());
            videoOb.setGroupAnimInfo(oldVideoOb.getGroupAnimInfo());
            videoOb.setSegment(oldVideoOb.getSegment());
            videoOb.setFaceAdjust(oldVideoOb.getBigEyes(),oldVideoOb.getFaceLift());
            videoOb.setBeautyFaceInfo(oldVideoOb.getBeautyFaceInfo());

            // 动画类型：1 入场/组合，2 出场
            AnimInfo groupAnimInfo = videoOb.getGroupAnimInfo();
            // A group animation takes slot 1 and excludes in and out animations; otherwise in goes
            // to slot 1 and out to slot 2, each only if present.
            if (groupAnimInfo != null) {
                mediaObject.setAnimation_2(1, groupAnimInfo.getAnimId(), groupAnimInfo.getAnimDuration());
            } else {
                AnimInfo inAnimInfo = videoOb.getInAnimInfo();
                if (inAnimInfo != null) {
                    mediaObject.setAnimation_2(1, inAnimInfo.getAnimId(), inAnimInfo.getAnimDuration());
                }
                AnimInfo outAnimInfo = videoOb.getOutAnimInfo();
                if (outAnimInfo != null) {
                    mediaObject.setAnimation_2(2, outAnimInfo.getAnimId(), outAnimInfo.getAnimDuration());
                }
            }

            VideoObjectPack oldVop = oldVideoOb.getVideoObjectPack();
            // Only a reversing pack is carried over, rebuilt with a null first argument and the
            // target's trim range, keeping just the old type.
            if (oldVop != null&&oldVop.isReverse) {
                VideoObjectPack vop = new VideoObjectPack(null, true, mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                vop.setType(oldVop.type);
                videoOb.setVideoObjectPack(vop);
            }
        }
    }


    /**
     * Returns a copy of the updated media, and that copy, not mediaObject, is what the collage and
     * matched effects end up holding. info must be non-null.
     */
    public static MediaObject replaceCollageNew(MediaObject mediaObject, CollageInfo info, boolean isClip, float rotate, ArrayList<ExtEffectInfo> mExtEffectInfoList) {
        MediaObject newObject = info.getMediaObject();

        replaceMedia(mediaObject, newObject, isClip, rotate);

        // clip作为一个整体 ，如果替换的媒体长度和模板里视频长度不一样，应该把替换后的媒体时长替换成插入所用的媒体时长
        mediaObject.setTimeRange(0, Math.min(newObject.getDuration(), mediaObject.getIntrinsicDuration()));

        // Images are flagged so their default animation is cleared.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mediaObject.setClearImageDefaultAnimation(true);
        }

        MediaObject copyMediaObject = mediaObject.copy();
        // Start and end are read before setMedia and passed back through Utils.ms2s afterwards, so
        // the collage keeps its span on the timeline.
        long oldStart = info.getStart();
        long oldEnd = info.getEnd();
        info.setMedia(copyMediaObject, null);
        info.updateLineTime(Utils.ms2s(oldStart), Utils.ms2s(oldEnd));

        if (mExtEffectInfoList != null && mExtEffectInfoList.size() > 0)
            for (ExtEffectInfo info1 : mExtEffectInfoList) {
                // Only effects with apply range 0 whose PIP media path equals the template media's
                // path are considered.
                if (info1.getApplyRange() == 0) {
                    if (info1.getPIPMediaobject() != null && info1.getPIPMediaobject().getMediaPath().equals(newObject.getMediaPath())) {
                        EffectsTag tag = (EffectsTag) info1.getTag();
                        // An untagged effect is claimed by this collage: it gets a tag with this
                        // collage's id, so later collages with the same path match only by id.
                        if (tag == null) {
                            //没有tag的特效   只能匹配一个pip    这一个pip就是这个
                            tag = new EffectsTag();
                            tag.setPipId(info.getId());
                            info1.setTag(tag);
                            info1.setPIPMediaobject(copyMediaObject);
                        } else {
                            //pip 比对
                            if (info.getId() == tag.getPipId()) {
                                info1.setPIPMediaobject(copyMediaObject);
                            }
                        }
                    }

                }

            }


        return copyMediaObject;

    }

    /**
     * Same transfer as newReplaceMedia, without the import-morph flag; when isClip is true it also
     * sets a crop rect, with rotate passed as the base target ratio.
     */
    public static void replaceMedia(MediaObject mediaObject, MediaObject newObject, boolean isClip, float rotate) {
        if (mediaObject == null || newObject == null)
            return;
        boolean isImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;

        mediaObject.setEffectInfos(newObject.getEffectInfos());
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null && effectInfos.size() > 0) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag tag = (EffectsTag) effectInfo.getTag();
                if (tag == null) continue;
                if ("定格".equals(tag.getEffectType())) {
                    int filterId = TemplateUtils.registeredEffect(tag.getLocalPath());
                    if (filterId != 0) {
                        effectInfo.setFilterId(filterId);
                    } else {
                        effectInfos.remove(i);
                        i--;
                    }
                }
            }
            mediaObject.setEffectInfos(effectInfos);
        }

        mediaObject.setBeautyValue(newObject.getBeautyValue());

        mediaObject.setAlpha(newObject.getAlpha());

        mediaObject.setShowAngle(newObject.getShowAngle());
        mediaObject.setFlipType(newObject.getFlipType());

        mediaObject.setMusicNsLevel(newObject.getMusicNsLevel());
        mediaObject.setMixFactor(newObject.getMixFactor());
        mediaObject.setMusicFilterType(newObject.getMusicFilterType(), newObject.getPitch());
        mediaObject.setAudioFadeIn(newObject.getAudioFadeIn());
        mediaObject.setAudioFadeOut(newObject.getAudioFadeOut());

        mediaObject.setSpeed(newObject.getSpeed(), newObject.getSpeedHoldPitch());
        mediaObject.setSpeed(newObject.getSpeedCurvePoints());

        mediaObject.setMaskObject(newObject.getMaskObject());

        mediaObject.setBlendParameters(newObject.getBlendParameters());
        mediaObject.setChromaKey(newObject.getChromaKey());
        mediaObject.setBlendEnabled(newObject.isBlendEnabled());

        mediaObject.setCorrection(newObject.getCorrection());

        mediaObject.setDegree(newObject.getDegree());
        mediaObject.setRotateRectF(new RectF(newObject.getRotateRectF()));

        List<AnimationGroup> animGroupList = newObject.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            mediaObject.setAnimationList_2(animGroupList.get(0).getAnimationObjectList());
        }
        try {
            mediaObject.changeFilterList(newObject.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        float duration = newObject.getTrimEnd() - newObject.getTrimStart();
        if (duration <= 0) {
            duration = newObject.getDurationNoneSpeed();
        }
        mediaObject.setTimeRange(0, duration);

        if (isImage) {
            mediaObject.setIntrinsicDuration(newObject.getDurationNoneSpeed());
        }

        if (isClip) {
            // The crop uses the target's own pixel size with the source's clip and show rects, and
            // is set before the show rect is copied.
            mediaObject.setClipRectF(getClipRectF(mediaObject.getWidth(), mediaObject.getHeight(), newObject.getClipRectF(), newObject.getShowRectF(), rotate));
        }

        if (newObject.isShowByRectF()) {
            mediaObject.setShowRectF(new RectF(newObject.getShowRectF()));
        } else {
            mediaObject.setShowPointFs(
                    newObject.getLt()
                    , newObject.getRt()
                    , newObject.getLb()
                    , newObject.getRb());
        }

        VideoOb oldVideoOb = (VideoOb) newObject.getTag();
        if (oldVideoOb != null) {
            VideoOb videoOb = new VideoOb(
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    0, null, 1);
            mediaObject.setTag(videoOb);
            videoOb.setMediaParamImp(oldVideoOb.getMediaParamImp());
            videoOb.setCurveInfo(oldVideoOb.getCurveInfo());
            videoOb.setInAnimInfo(oldVideoOb.getInAnimInfo());
            videoOb.setOutAnimInfo(oldVideoOb.getOutAnimInfo());
            videoOb.setGroupAnimInfo(oldVideoOb.getGroupAnimInfo());
            videoOb.setSegment(oldVideoOb.getSegment());
            videoOb.setFaceAdjust(oldVideoOb.getBigEyes(),oldVideoOb.getFaceLift());
            videoOb.setBeautyFaceInfo(oldVideoOb.getBeautyFaceInfo());

            // 动画类型：1 入场/组合，2 出场
            AnimInfo groupAnimInfo = videoOb.getGroupAnimInfo();
            if (groupAnimInfo != null) {
                mediaObject.setAnimation_2(1, groupAnimInfo.getAnimId(), groupAnimInfo.getAnimDuration());
            } else {
                AnimInfo inAnimInfo = videoOb.getInAnimInfo();
                if (inAnimInfo != null) {
                    mediaObject.setAnimation_2(1, inAnimInfo.getAnimId(), inAnimInfo.getAnimDuration());
                }
                AnimInfo outAnimInfo = videoOb.getOutAnimInfo();
                if (outAnimInfo != null) {
                    mediaObject.setAnimation_2(2, outAnimInfo.getAnimId(), outAnimInfo.getAnimDuration());
                }
            }

            VideoObjectPack oldVop = oldVideoOb.getVideoObjectPack();
            if (oldVop != null&&oldVop.isReverse) {
                VideoObjectPack vop = new VideoObjectPack(null, true, mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                vop.setType(oldVop.type);
                videoOb.setVideoObjectPack(vop);
            }
        }
    }


    /**
     * Returns an all-zero rect when there is no usable clip rect and the target ratio is not
     * positive. previewRatio here is the video's own width over height, while the last argument is
     * the requested ratio.
     */
    private static RectF getClipRectF(int videoWidth, int videoHeight, RectF clipRectF, RectF showRectF, float previewRatio_16_9) {
        RectF rectF = new RectF();
        float previewRatio = videoWidth * 1.0f / videoHeight;
        // With a clip rect, the largest centered crop with the clip's aspect ratio is cut, e.g.
        // 1920x1080 video with a square clip gives w=1080, left=420, rect (420,0,1500,1080).
        if (clipRectF != null && !clipRectF.isEmpty()) {
            float clipRectWidth = clipRectF.width();
            float clipRectHeight = clipRectF.height();
            float clipRectRatio = clipRectWidth / clipRectHeight;
            // A clip wider than the video keeps the full width and trims top and bottom equally.
            if (clipRectRatio > previewRatio) {
                float h = videoWidth / clipRectRatio;
                float top = (videoHeight - h) / 2;
                rectF.set(0, top, videoWidth, top + h);
            } else {
                float w = clipRectRatio * videoHeight;
                float left = (videoWidth - w) / 2;
                rectF.set(left, 0, left + w, videoHeight);
            }
        } else {
            if (showRectF != null && !showRectF.isEmpty()) {
                // The requested ratio is scaled by the show rect's aspect, e.g. 1 times 160/90
                // gives about 1.778.
                previewRatio_16_9 *= (showRectF.width() / showRectF.height());
            }
            if (previewRatio_16_9 > 0) {
                if (previewRatio_16_9 > previewRatio) {
                    // This is (H - W/r)/2 rewritten with H = W/p; e.g. 1080x1920 video (p=0.5625)
                    // and r=1 gives 420, rect (0,420,1080,1500).
                    float space = (previewRatio_16_9 - previewRatio) * videoWidth / (previewRatio_16_9 * previewRatio * 2);
                    rectF.set(0, space, videoWidth, videoHeight - space);
                } else {
                    // This is (W - H*r)/2 rewritten with W = H*p; e.g. 1920x1080 video (p≈1.778)
                    // and r=1 gives 420, rect (420,0,1500,1080).
                    float space = (previewRatio - previewRatio_16_9) * videoHeight / 2;
                    rectF.set(space, 0, videoWidth - space, videoHeight);
                }
            }
        }
        return rectF;
    }
}
