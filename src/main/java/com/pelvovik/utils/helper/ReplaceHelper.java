/*
 * Moves a clip's editing state onto a replacement clip and rebinds captions to scenes.
 * replaceMedia copies effects, audio, speed, mask, blend, colour, transform, filters, duration and
 * placement from oldMedia to newMedia. It then builds a fresh VideoOb tag from the old tag's
 * state. getClipRectF picks a centered crop on the new media that keeps a target aspect.
 * freshBindWord links each scene-bound caption to the scene with the same identifier.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class ReplaceHelper {

    public static void replaceMedia(MediaObject newMedia, MediaObject oldMedia, float scale, boolean isClip){
        // Does nothing if either clip is null.
        if(newMedia == null || oldMedia == null)
            return;
        // The media type is read before any change; it decides later whether the clip gets an
        // intrinsic duration.
        boolean isImage = newMedia.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;

        newMedia.setEffectInfos(oldMedia.getEffectInfos());
        ArrayList<EffectInfo> effectInfos  = newMedia.getEffectInfos();
        if(effectInfos != null && !effectInfos.isEmpty()){
            for (int i = 0; i < effectInfos.size() ; i++ ){
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag effectsTag =(EffectsTag) effectInfo.getTag();
                // Effects of this type are re-registered from their local file to obtain a new
                // filter id.
                if(effectsTag != null && "定格".equals(effectsTag.getEffectType())){
                    int filterId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                    if(filterId != 0){
                        effectInfo.setFilterId(filterId);
                    }else {
                        // An effect whose registration returns 0 is removed, and i is stepped back
                        // so the element that shifts into its place is not skipped.
                        effectInfos.remove(i);
                        i--;
                    }
                }
            }
            newMedia.setEffectInfos(effectInfos);
        }
        newMedia.setBeautyValue(oldMedia.getBeautyValue());
        newMedia.setAlpha(oldMedia.getAlpha());
        newMedia.setShowAngle(oldMedia.getShowAngle());
        newMedia.setFlipType(oldMedia.getFlipType());
        newMedia.setMusicNsLevel(oldMedia.getMusicNsLevel());
        newMedia.setMixFactor(oldMedia.getMixFactor());
        newMedia.setMusicFilterType(oldMedia.getMusicFilterType(), oldMedia.getPitch());
        newMedia.setAudioFadeIn(oldMedia.getAudioFadeIn());
        newMedia.setAudioFadeOut(oldMedia.getAudioFadeOut());
        // Constant speed with its pitch flag is set before the curve points.
        newMedia.setSpeed(oldMedia.getSpeed(), oldMedia.getSpeedHoldPitch());
        newMedia.setSpeed(oldMedia.getSpeedCurvePoints());

        newMedia.setMaskObject(oldMedia.getMaskObject());
        newMedia.setBlendParameters(oldMedia.getBlendParameters());
        newMedia.setChromaKey(oldMedia.getChromaKey());
        newMedia.setBlendEnabled(oldMedia.isBlendEnabled());
        newMedia.setCorrection(oldMedia.getCorrection());
        newMedia.setDegree(oldMedia.getDegree());
        // The rotate rectangle is copied into a new RectF instead of sharing the old one.
        newMedia.setRotateRectF(new RectF(oldMedia.getRotateRectF()));

        List<AnimationGroup> animationGroups = oldMedia.getAnimGroupList();
        if(animationGroups != null && !animationGroups.isEmpty()){
            // Only the animation list of the first group is carried over.
            newMedia.setAnimationList_2(animationGroups.get(0).getAnimationObjectList());
        }
        try {
            newMedia.changeFilterList(oldMedia.getFilterList());
        }catch (InvalidArgumentException e){
            // A rejected filter list is only printed; the remaining properties are still copied.
            e.printStackTrace();
        }
        // The new clip starts at 0 and runs for the old trim length, e.g. trim 2000 to 5000 gives
        // 0 to 3000; a non-positive length falls back to the old duration without speed.
        float dur = oldMedia.getTrimEnd() - oldMedia.getTrimStart();
        newMedia.setTimeRange(0,dur > 0 ? dur : oldMedia.getDurationNoneSpeed());
        // Images also get that duration as their intrinsic length.
        if(isImage)
            newMedia.setIntrinsicDuration(oldMedia.getDurationNoneSpeed());
        // A crop is computed for the new media's pixel size only when isClip is set.
        if(isClip)
            newMedia.setClipRectF(getClipRectF(newMedia.getWidth(),newMedia.getHeight(),oldMedia.getClipRectF(),oldMedia.getShowRectF(),scale));
        // Placement is copied either as a rectangle or as four corner points, matching how the old
        // clip is shown.
        if(oldMedia.isShowByRectF())
            newMedia.setShowRectF(new RectF(oldMedia.getShowRectF()));
        else
            newMedia.setShowPointFs(oldMedia.getLt(),oldMedia.getRt(),oldMedia.getLb(),oldMedia.getRb());

        // The rest runs only when the old clip carries a VideoOb tag.
        VideoOb videoObOld = (VideoOb)oldMedia.getTag();
        if(videoObOld != null){
            // All three trim pairs of the new tag are set to the new clip's trim.
            VideoOb videoOb = new VideoOb(newMedia.getTrimStart(),newMedia.getTrimEnd()
                    , newMedia.getTrimStart(),newMedia.getTrimEnd()
                    , newMedia.getTrimStart(),newMedia.getTrimEnd()
                    , 0, null, 1);
            newMedia.setTag(videoOb);
            videoOb.setMediaParamImp(videoObOld.getMediaParamImp());
            videoOb.setCurveInfo(videoObOld.getCurveInfo());

            videoOb.setInAnimInfo(videoObOld.getInAnimInfo());
            videoOb.setOutAnimInfo(videoObOld.getOutAnimInfo());
            videoOb.setGroupAnimInfo(videoObOld.getGroupAnimInfo());
            videoOb.setSegment(videoObOld.getSegment());
            videoOb.setFaceAdjust(videoObOld.getBigEyes(), videoObOld.getFaceLift());
            videoOb.setBeautyFaceInfo(videoObOld.getBeautyFaceInfo());

            // A group animation takes slot 1 alone; otherwise the in animation goes to slot 1 and
            // the out animation to slot 2.
            AnimInfo animInfo = videoOb.getGroupAnimInfo();
            if(animInfo != null)
                newMedia.setAnimation_2(1,animInfo.getAnimId(),animInfo.getAnimDuration());
            else{
                animInfo = videoOb.getInAnimInfo();
                if(animInfo != null)
                    newMedia.setAnimation_2(1,animInfo.getAnimId(),animInfo.getAnimDuration());
                animInfo = videoOb.getOutAnimInfo();
                if(animInfo != null)
                    newMedia.setAnimation_2(2,animInfo.getAnimId(),animInfo.getAnimDuration());
            }

            VideoObjectPack videoObjectPack = videoObOld.getVideoObjectPack();
            // A reverse pack is recreated with the new trim and the same type but no object; other
            // packs are not carried over.
            if(videoObjectPack != null && videoObjectPack.isReverse){
                VideoObjectPack videoObjectPack1 = new VideoObjectPack(null,true,newMedia.getTrimStart(),newMedia.getTrimEnd());
                videoObjectPack1.setType(videoObjectPack.type);
                videoOb.setVideoObjectPack(videoObjectPack1);
            }
        }
    }

    /**
     * Returns a crop in pixels of the dw x dh media, centered and as large as fits the target
     * aspect.
     */
    private static RectF getClipRectF(int dw, int dh,RectF oldRectF, RectF showRect, float scale){
        float sw = dw * 1.0f;
        float sh = dh;
        float dScale = sw/sh;
        // Without an old crop, the target aspect is scale times the show rectangle's aspect, or
        // scale alone. E.g. 1000x1000 media with scale 1 and a 0.5x0.25 show rect gives aspect 2,
        // so full width and half height: (0, 250, 1000, 750). A non-positive aspect yields an
        // empty rect.
        if(oldRectF == null || oldRectF.isEmpty()){

            float sScale;
            if(showRect != null && !showRect.isEmpty()){
                float rw = showRect.width();
                float rh = showRect.height();
                sScale = scale * (rw/rh);
            }else {
                sScale = scale;
            }
            if (sScale > 0)
            {
                float ratioWidth = sScale;
                float scaleWidth, scaleHeight;
                float x, y;
                if (ratioWidth > dScale){
                    scaleWidth = 1;
                    scaleHeight = (dScale / ratioWidth);
                }
                else{
                    scaleHeight = 1;
                    scaleWidth = (ratioWidth / dScale);
                }

                x = (1 - scaleWidth) / 2;
                y = (1 - scaleHeight) / 2;
                return new RectF(x * sw, y * sh, (1 - x) * sw, (1 - y) * sh);
            }else {
                return new RectF();
            }
        }else {
            // With an old crop, its aspect is kept, e.g. a 400x300 crop (1.33) on 1920x1080 media
            // (1.78) gives width 1440 and (240, 0, 1680, 1080).
            float ratioWidth = oldRectF.width();
            float ratioHeight = oldRectF.height();
            float sScale = ratioWidth/ratioHeight;
            if(sScale > dScale){
                float nh = sw/sScale;
                float y = (sh - nh) /2;
                return new RectF(0,y,sw,sh - y);
            }else {
                float nw = sScale * sh;
                float x = (sw - nw) / 2;
                return new RectF(x , 0 ,sw - x, sh);
            }


        }
    }

    /**
     * A null or empty caption list does nothing, and a null scene list leaves bound captions
     * untouched.
     */
    public static void freshBindWord(ArrayList<WordInfoExt> wordInfoExts, List<Scene> scenes){
        if( wordInfoExts != null && wordInfoExts.size() > 0){
            for (WordInfoExt wordInfo: wordInfoExts) {
                if( wordInfo.isBindScene() && scenes != null){

                    String indent = wordInfo.getIdentifierScene();
                    // Captions without a scene identifier are skipped.
                    if(indent == null)
                        continue;
                    for (Scene scene: scenes) {
                        // Only the first scene with a matching identifier is applied.
                        if(indent.equals(scene.identifier)){
                            wordInfo.setApplyScene(scene,true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
