/*
 * Converts a caption description into a configured SEO render object: createSeo picks the image
 * source and alpha, and applyLayout then sets timing, fades, angle, frame sequence, nine-patch,
 * flip, filters and placement. Coordinates in the caption are fractions of the output, and
 * scaleRect and scalePoint multiply them by a BaseVirtual.Size to get pixels. Times come in as
 * float seconds and are truncated to int milliseconds. createSeoList also converts the caption's
 * Music entries into AudioObject instances and stores them back on the caption, where
 * TimelineBuilder later picks them up together with the caption's bound SEO list.
 */
package effect;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.TimeArray;
import com.alvaza.models.internal.IFrame;
import com.alvaza.utils.MiscUtils;

import animation.Animatable;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeoUtils {
    /**
     * Truncates toward zero, so 2.5 s gives 2500 and 0.0009 s gives 0.
     */
    private static int toMillis(float seconds) {
        return (int) (seconds * 1000.0f);
    }

    /**
     * The source is chosen in a fixed order: raw bytes, then a non-empty path, then a size-only
     * object. Blend parameters are copied only when present.
     */
    static SEO createSeo(CaptionLiteObject captionLiteObject) {
        SEO seo;
        if (captionLiteObject.getBytes() != null) {
            seo = new SEO(captionLiteObject.getBytes(), captionLiteObject.getWidth(), captionLiteObject.getHeight());
        } else if (!TextUtils.isEmpty(captionLiteObject.getPath())) {
            seo = new SEO(captionLiteObject.getPath(), captionLiteObject.getWidth(), captionLiteObject.getHeight());
        } else {
            seo = new SEO(captionLiteObject.getWidth(), captionLiteObject.getHeight());
        }
        if (captionLiteObject.getBlendParameters() != null) {
            seo.setBlendParameters(captionLiteObject.getBlendParameters());
        }
        setAlpha(seo, captionLiteObject.getAlpha());
        return seo;
    }

    /**
     * createSeo must run first because applyLayout only configures an existing object.
     */
    public static SEO createSeoWithSize(CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        SEO seo = createSeo(captionLiteObject);
        applyLayout(seo, captionLiteObject, size);
        return seo;
    }

    /**
     * Transparency is the inverse of alpha as a whole percentage, truncated. For example, alpha 1
     * gives 0, alpha 0.25 gives 75 and alpha 0 gives 100.
     */
    public static void setAlpha(SEO seo, float alpha) {
        seo.setTransparency((int) ((1.0f - alpha) * 100.0f));
    }

    /**
     * Does nothing when the caption has no frames. Otherwise the SEO's frame list is rebuilt, so
     * frames from earlier calls never remain.
     */
    public static void applyFrames(CaptionLiteObject captionLiteObject, int duration, SEO seo) {
        int loopEnd;
        List<IFrame> frameList = captionLiteObject.getFrameList();
        if (frameList != null && frameList.size() > 0) {
            seo.clearFrames();
            int index = 0;
            int lastTime = 0;
            for (int i = 0; i < frameList.size(); i++) {
                IFrame iFrame = frameList.get(i);
                // Frames at or after the clip duration are dropped. lastTime ends as the time of
                // the last frame kept.
                if (iFrame.getAtTime() < duration) {
                    seo.addFrame(iFrame.getAtTime(), iFrame.getPath());
                    lastTime = iFrame.getAtTime();
                }
            }
            // The frame period defaults to 20 ms. With two or more frames it becomes the gap
            // between the last two, but only when that gap is positive.
            int interval = 20;
            if (frameList.size() >= 2) {
                int lastInterval = frameList.get(frameList.size() - 1).getAtTime() - frameList.get(frameList.size() - 2).getAtTime();
                if (lastInterval > 0) {
                    interval = lastInterval;
                }
            }
            // Uses the last frame in the list even if it was dropped above. For example, frames at
            // 0, 40 and 80 give a gap of 40 and a frame duration of 120.
            seo.setFrameDuration(frameList.get(frameList.size() - 1).getAtTime() + interval);
            List<TimeArray> timeList = captionLiteObject.getTimeList();
            // Only the second time entry (index 1) defines a loop. With fewer than two entries,
            // the frame duration above stays and the loop indices are left untouched.
            if (timeList != null && timeList.size() > 0 && timeList.size() >= 2) {
                TimeArray timeArray = timeList.get(1);
                // A loop is set only when it begins before the last kept frame. Otherwise the
                // sequence is stretched to the clip duration and looping is turned off with -1/-1.
                if (timeArray.getBegin() < lastTime) {
                    // begin and end may come in either order, so they are sorted first.
                    int min = Math.min(timeArray.getBegin(), timeArray.getEnd());
                    int max = Math.max(timeArray.getBegin(), timeArray.getEnd());
                    int endIndex = -1;
                    int startIndex = -1;
                    // startIndex is the first frame at or after min, and endIndex is the first
                    // frame at or after max, where scanning stops. For example, frames 0, 40, 80,
                    // 120 with begin 40 and end 100 give start 1 and end 3.
                    while (index < frameList.size()) {
                        IFrame iFrame2 = frameList.get(index);
                        if (startIndex < 0 && iFrame2.getAtTime() >= min) {
                            startIndex = index;
                        }
                        if (iFrame2.getAtTime() >= max) {
                            endIndex = index;
                            break;
                        }
                        index++;
                    }
                    // If the start was found but no frame reaches max, the loop runs to the end of
                    // the list. If no start was found, endIndex is used as is, which is -1 when no
                    // frame reaches max.
                    if (startIndex < 0 || endIndex >= 0) {
                        loopEnd = endIndex;
                    } else {
                        loopEnd = frameList.size();
                    }
                    seo.setLoopStartIndex(startIndex);
                    seo.setLoopEndIndex(loopEnd);
                    return;
                }
                seo.setFrameDuration(duration);
                seo.setLoopStartIndex(-1);
                seo.setLoopEndIndex(-1);
            }
        }
    }

    /**
     * Builds a standalone SEO with a fixed rectangle. It does not touch frames, animations or
     * nine-patch. The caption's angle sets only the start angle, and the end angle keeps whatever
     * createSeo produced.
     */
    public static SEO applyTransform(CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        SEO seo = createSeo(captionLiteObject);
        seo.setAngles(captionLiteObject.getAngle(), seo.getEndAngle());
        RectF showRect = scaleRect(captionLiteObject.getShowRectF(), size);
        seo.setTimeRange(toMillis(captionLiteObject.getTimelineStart()), toMillis(captionLiteObject.getTimelineEnd()));
        seo.setFadeDurations(toMillis(captionLiteObject.getFadeInTime()), toMillis(captionLiteObject.getFadeOutTime()));
        seo.setShowRects(showRect, showRect);
        List<VisualFilterConfig> filterList = captionLiteObject.getFilterList();
        // Time range must be set before this so the duration reflects the caption span.
        int duration = seo.getEndTime() - seo.getStartTime();
        // Either branch passes the caption's filter list on.
        if (filterList == null || filterList.size() <= 0) {
            applyFlipAndFilters(captionLiteObject.getFlipType(), captionLiteObject.getFilterList(), seo, captionLiteObject, duration);
        } else {
            applyFlipAndFilters(captionLiteObject.getFlipType(), filterList, seo, captionLiteObject, duration);
        }
        return seo;
    }

    /**
     * The list always holds exactly one SEO. The audio binding is a side effect on the caption.
     */
    public static List<SEO> createSeoList(CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        ArrayList<SEO> arrayList = new ArrayList<>();
        arrayList.add(createSeoWithSize(captionLiteObject, size));
        bindAudio(captionLiteObject);
        return arrayList;
    }

    /**
     * Each Music that converts gets the caption's timeline span in milliseconds. If the conversion
     * throws, that entry is skipped and never bound. A caption with no music has its bound audio
     * list set to null, which clears any earlier binding.
     */
    private static void bindAudio(CaptionLiteObject captionLiteObject) {
        List<Music> audioList = captionLiteObject.getAudioList();
        if (audioList != null && audioList.size() > 0) {
            List<AudioObject> arrayList = new ArrayList<>();
            int size = audioList.size();
            for (int i = 0; i < size; i++) {
                Music music = audioList.get(i);
                try {
                    AudioObject audioObject = MusicConverter.createAudioObject(music);
                    if (audioObject != null) {
                        audioObject.setTimeRange(MiscUtils.s2ms(captionLiteObject.getTimelineStart()), MiscUtils.s2ms(captionLiteObject.getTimelineEnd()));
                        arrayList.add(audioObject);
                    }
                    // Runs even when the converter returned null, so the music is then bound to
                    // null.
                    music.bindAudioObject(audioObject);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            captionLiteObject.setBindInternalAudioList(arrayList);
            return;
        }
        captionLiteObject.setBindInternalAudioList(null);
    }

    public static void applyLayout(SEO seo, CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        // Clip length in milliseconds. For example, a timeline from 1.5 s to 4.0 s gives 2500,
        // which caps the frame times below and the key-frame times in applyAnimations.
        int millis = toMillis(captionLiteObject.getTimelineEnd() - captionLiteObject.getTimelineStart());
        seo.setTimeRange(toMillis(captionLiteObject.getTimelineStart()), toMillis(captionLiteObject.getTimelineEnd()));
        seo.setFadeDurations(toMillis(captionLiteObject.getFadeInTime()), toMillis(captionLiteObject.getFadeOutTime()));
        seo.setAnimatable(true);
        seo.setTransformable(true);
        setAlpha(seo, captionLiteObject.getAlpha());
        // Start and end angles are equal, so the base placement does not rotate over time.
        seo.setAngles(captionLiteObject.getAngle(), captionLiteObject.getAngle());
        applyFrames(captionLiteObject, millis, seo);
        // The first two entries of getNinePatchSize are passed through only when the nine-patch
        // rectangle is non-empty.
        if (!captionLiteObject.getNinePatchRectF().isEmpty()) {
            int[] ninePatchSize = captionLiteObject.getNinePatchSize();
            seo.setNinePatch(captionLiteObject.getNinePatchRectF(), ninePatchSize[0], ninePatchSize[1]);
        }
        applyFlipAndFilters(captionLiteObject.getFlipType(), captionLiteObject.getFilterList(), seo, captionLiteObject, seo.getEndTime() - seo.getStartTime());
        // Runs last, so key frames or a quad replace the placement set up earlier in this method.
        applyAnimations(captionLiteObject, seo, size, millis);
    }

    /**
     * The same scaled rectangle is used for start and end, and quad mode is turned off so this
     * rectangle governs placement.
     */
    public static void applyRect(SEO seo, int angle, BaseVirtual.Size size, RectF rectF) {
        seo.setAngles(angle, angle);
        RectF showRect = scaleRect(rectF, size);
        seo.setShowRects(showRect, showRect);
        seo.setUseQuad(false);
    }

    /**
     * Has three outcomes. If the first animation is rectangle-based, every animation becomes a
     * rectangle key frame. Otherwise the animations become quad frames. With no animations, the
     * caption gets a static rectangle or quad.
     */
    public static void applyAnimations(CaptionLiteObject captionLiteObject, SEO seo, BaseVirtual.Size size, int duration) {
        List<AnimationObject> animationList = captionLiteObject.getAnimationList();
        if (animationList != null) {
            int count = animationList.size();
            if (count > 0) {
                if (animationList.get(0).isShowByRectF()) {
                    RectF showRect = scaleRect(captionLiteObject.getShowRectF(), size);
                    seo.setShowRects(showRect, showRect);
                    List<VisualM.KeyFrame> keyFrames = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        AnimationObject animationObject = animationList.get(i);
                        // The first animation with a negative time or a time beyond the clip
                        // duration stops the loop. Later animations are dropped too, but key
                        // frames collected so far are still applied. For example, with a duration
                        // of 3000, an atTime of 3.5 s gives 3500 and stops the loop.
                        if (animationObject.getAtTime() < 0.0f || toMillis(animationObject.getAtTime()) > duration) {
                            Log.e("SEOUtils", "applyAnimationList: please check CaptionLiteObject AnimationObject.setAtTime(float)");
                            break;
                        }
                        VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(toMillis(animationObject.getAtTime()), scaleRect(animationObject.getRectPosition(), size), animationObject.getRotate());
                        // Same alpha-to-transparency rule as setAlpha.
                        keyFrame.setTransparency((int) ((1.0f - animationObject.getAlpha()) * 100.0f));
                        keyFrames.add(keyFrame);
                    }
                    seo.setKeyFrames(keyFrames);
                    return;
                }
                applyAnimationList(seo, animationList, size, captionLiteObject);
                return;
            }
        }
        if (captionLiteObject.isShowByRectF()) {
            RectF showRect2 = scaleRect(captionLiteObject.getShowRectF(), size);
            seo.setShowRects(showRect2, showRect2);
        } else {
            PointF leftTop = scalePoint(captionLiteObject.getLt(), size);
            PointF rightTop = scalePoint(captionLiteObject.getRt(), size);
            PointF leftBottom = scalePoint(captionLiteObject.getLb(), size);
            PointF rightBottom = scalePoint(captionLiteObject.getRb(), size);
            // A null corner, from a null point or a null size, leaves the placement unset and only
            // logs.
            if (leftTop == null || rightTop == null || leftBottom == null || rightBottom == null) {
                Log.e("SEOUtils", "applyAnimationList:  lt:" + captionLiteObject.getLt() + " rt:" + captionLiteObject.getRt() + " lb:" + captionLiteObject.getLb() + "  rb:" + captionLiteObject.getRb());
                return;
            }
            seo.setQuad(new Quad2(leftTop, rightTop, leftBottom, rightBottom));
        }
    }

    /**
     * Turns animations into quad key frames, with each corner scaled to pixels. The first
     * animation is always added. Each later one is checked in seconds against the timeline length,
     * and a late frame is skipped on its own rather than ending the list.
     */
    private static void applyAnimationList(SEO seo, List<AnimationObject> list, BaseVirtual.Size size, CaptionLiteObject captionLiteObject) {
        AnimationObject animationObject = list.get(0);
        PointF leftTop = scalePoint(animationObject.getLt(), size);
        PointF rightTop = scalePoint(animationObject.getRt(), size);
        PointF leftBottom = scalePoint(animationObject.getLb(), size);
        PointF rightBottom = scalePoint(animationObject.getRb(), size);
        Quad2 quad2 = new Quad2(leftTop, rightTop, leftBottom, rightBottom);
        // Equals (1 - alpha) * 100 truncated, the same percentage setAlpha produces.
        int transparency = (int) (100.0f - (animationObject.getAlpha() * 100.0f));
        seo.setAnimatable(true);
        seo.setTransformable(true);
        seo.addQuadFrame(quad2, toMillis(animationObject.getAtTime()), transparency);
        float duration = captionLiteObject.getTimelineEnd() - captionLiteObject.getTimelineStart();
        int count = list.size();
        for (int i = 1; i < count; i++) {
            AnimationObject animationObject2 = list.get(i);
            PointF leftTop2 = scalePoint(animationObject2.getLt(), size);
            PointF rightTop2 = scalePoint(animationObject2.getRt(), size);
            PointF leftBottom2 = scalePoint(animationObject2.getLb(), size);
            PointF rightBottom2 = scalePoint(animationObject2.getRb(), size);
            Quad2 quad22 = new Quad2(leftTop2, rightTop2, leftBottom2, rightBottom2);
            int transparency2 = (int) (100.0f - (animationObject2.getAlpha() * 100.0f));
            if (animationObject2.getAtTime() <= duration) {
                seo.addQuadFrame(quad22, toMillis(animationObject2.getAtTime()), transparency2);
            } else {
                Log.e("SEOUtils", "createSEO: time error\uff1a atTime:" + animationObject2.getAtTime() + " subline:" + duration);
            }
        }
    }

    /**
     * Works on a copy so the caption's normalized rectangle is not mutated. For example, (0.1,
     * 0.2, 0.5, 0.6) at 1000x500 gives (100, 100, 500, 300). A null rectangle gives null, but size
     * must be non-null when the rectangle is not.
     */
    static RectF scaleRect(RectF rectF, BaseVirtual.Size size) {
        if (rectF != null) {
            RectF rectF2 = new RectF(rectF);
            rectF2.left *= size.width;
            rectF2.right *= size.width;
            rectF2.top *= size.height;
            rectF2.bottom *= size.height;
            return rectF2;
        }
        return null;
    }

    /**
     * Returns null when either argument is null. Callers use that null to detect an incomplete
     * quad.
     */
    static PointF scalePoint(PointF pointF, BaseVirtual.Size size) {
        if (pointF == null || size == null) {
            return null;
        }
        return new PointF(pointF.x * size.width, pointF.y * size.height);
    }

    /**
     * A null flip leaves the SEO's flip as it is. A flip is applied only when its code differs
     * from the current one.
     */
    public static void applyFlip(FlipType flipType, SEO seo) {
        if (flipType != null && FlipUtils.rotate2Code(flipType) != seo.getFlipCode()) {
            FlipUtils.setFlip(seo, flipType);
        }
    }

    /**
     * Collects each filter's built params in list order. When the animatable has animations,
     * MaskAnimator adds parameters for the given duration. setFrameParams is always called, so any
     * earlier params are replaced, with an empty list if there is nothing to apply.
     */
    static void applyFlipAndFilters(FlipType flipType, List<VisualFilterConfig> list, SEO seo, Animatable animatable, int duration) {
        applyFlip(flipType, seo);
        List<VisualM.FrameParams> filterParams = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                filterParams.add(list.get(i).build().params);
            }
        }
        if (animatable.existsAnimation()) {
            MaskAnimator.collectAnimations(filterParams, animatable, duration, true);
        }
        seo.setFrameParams(filterParams);
    }
}
