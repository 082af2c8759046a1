/*
 * Turns a MediaObject into an editor ImageObject and then attaches layout and keyframe animation
 * to it. createImageObject builds the object and copies decoder, speed, trim, repeat and the
 * rect's aspect ratio from the media. bindToGroup and bindToImage first set trim and time ranges
 * through applyTimeRange and then call bindWithAnimation. bindWithAnimation computes the shown
 * layout, builds keyframes from the first animation group only, and applies the layout to the
 * animation. Unless isSubVFrame is set, the rect on the media's internal object is written in both
 * stages.
 */
package effect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageObjectBuilder {

    public static ImageObject createImageObject(boolean isSubVFrame,
                                                MediaObject mediaObject, Rect rect, Rect rect2, int index, boolean isBlur) {
        // Only outside a sub frame are the media's rect and layout rect written, and this happens
        // before createMediaImageObject is called.
        if (!isSubVFrame) {
            mediaObject.getInternalObj().setRect(rect);
            mediaObject.getInternalObj().setLayoutRect(rect2);
        }
        mediaObject.getInternalObj().setIndex(index);
        ImageObject imageObject = mediaObject.getInternalObj().createMediaImageObject();
        imageObject.setAnimationType(VisualM.AnimationType.STATIC);
        // Video objects take the decoder choice, the pitch-holding speed and the speed curve; any
        // other image object takes only the plain speed.
        if (imageObject instanceof VideoObject) {
            VideoObject videoObject = (VideoObject) imageObject;
            videoObject.setForceSwDecoder(mediaObject.isForceSWDecoder());
            videoObject.setSpeed(mediaObject.getSpeed(), mediaObject.getSpeedHoldPitch());
            videoObject.setSpeedCurve(mediaObject.getSpeedCurvePoints());
        } else {
            imageObject.setSpeed(mediaObject.getSpeed());
        }
        // A trim range is set only when start lies before end, so an unset or reversed pair such
        // as 0 and 0 leaves the object untrimmed; the seconds are converted to ms.
        if (mediaObject.getTrimStart() < mediaObject.getTrimEnd()) {
            imageObject.setTrimRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
        }
        if (isBlur)
            AlvaZaUtils.applyAlpha(mediaObject, imageObject);
        // Passes rect width divided by height, so 1920x1080 gives about 1.78; a null or empty rect
        // falls back to 1.0, which also avoids dividing by zero.
        mediaObject.bindImageObjectInternal(imageObject,
                rect != null && !rect.isEmpty() ? rect.width() / (float) rect.height() : 1.0F);
        imageObject.setRepeat(mediaObject.isEnableRepeat());
        imageObject.setLayer(0);
        return imageObject;
    }

    /**
     * Computes the shown layout before building the animation holder, which also clears the
     * target's old animations. It then stores the layout rect back on the media unless in a sub
     * frame, and applies the layout to the animation so the caller gets both together.
     */
    public static MediaLayout.MediaAnimation bindWithAnimation(boolean isSubVFrame,
                                                               MediaObject mediaObject, ImageObject imageObject, Rect stuffRect, Rect rect, VisualM visualM) {
        MediaLayout.ShowLayout computeShowLayout = ShowRectCalculator.computeShowLayout(isSubVFrame, mediaObject, imageObject, false, stuffRect, rect);
        MediaLayout.MediaAnimation fixMediaAnim = buildAnimations(mediaObject, rect, visualM);
        if (!isSubVFrame) {
            mediaObject.getInternalObj().setRect(computeShowLayout.getRect());
        }
        fixMediaAnim.apply(computeShowLayout);
        return fixMediaAnim;
    }

    /**
     * hasAnimation is true only for a non-empty group list, and the same flag goes to both the
     * returned holder and the internal object. Old keyframes and animations on the target are
     * cleared, and alpha blending is switched on, whether or not any animation follows.
     */
    private static MediaLayout.MediaAnimation buildAnimations(MediaObject mediaObject, Rect rect, VisualM visualM) {
        MediaLayout.MediaAnimation mediaAnimation;
        List<AnimationGroup> animGroupList;
        boolean hasAnimation;
        AnimationGroup animGroup;
        List<AnimationObject> animationObjectList;
        int i;
        animGroupList = mediaObject.getAnimGroupList();
        hasAnimation = animGroupList != null
                && animGroupList.size() > 0;
        mediaAnimation = new MediaLayout.MediaAnimation(hasAnimation);
        mediaObject.getInternalObj().setHasAnimation(hasAnimation);
        boolean isGroup = visualM instanceof MGroup;
        if (isGroup) {
            ((MGroup) visualM).setKeyFrames(null);
        }
        visualM.clearAnimations();
        visualM.setAlphaBlend(true);
        if (hasAnimation) {
            animGroup = animGroupList.get(0);
            animationObjectList = animGroup.getAnimationObjectList();
            int count = animationObjectList.size();
            //animation
            float duration;
            // Uses the timeline span when it is valid, so from 2 to 7 gives 5. Otherwise it uses
            // the group's line duration, and the media duration if that is 0.
            if (mediaObject.getTimelineFrom() >= 0.0F
                    && mediaObject.getTimelineTo() > mediaObject
                    .getTimelineFrom()) {
                duration = mediaObject.getTimelineTo() - mediaObject
                        .getTimelineFrom();
            } else {
                duration = animGroup.getLineDuration();
                if (duration == 0.0F) {
                    // 说明没设置timeline
                    duration = mediaObject.getDuration();
                }
            }
            List<VisualM.KeyFrame> childKeyFrames = new ArrayList<>();
            // The first object's flag decides the path for the whole list; an empty list also
            // takes the quad path and yields no frames.
            if (count == 0 || !animationObjectList.get(0).isShowByRectF()) {
                for (i = 0; i < count; i++) {
                    AnimationObject animationObject = animationObjectList.get(i);
                    // Keyframe times must lie within 0 and duration. The first time outside that
                    // range ends the loop: earlier frames are kept, while that frame and every
                    // later one are dropped, and only a log line records it.
                    if (animationObject.getAtTime() < 0.0F || animationObject.getAtTime() > duration) {
                        Log.e("BuildImp",
                                "fixMediaAnim: please check  AnimationObject.setAtTime(float)！");
                        break;
                    } else {
                        childKeyFrames.add(toQuadKeyFrame(animationObject));
                    }
                }
            } else {
                // Rect keyframes are scaled to the canvas size taken from rect, and their times
                // are not checked against the duration.
                BaseVirtual.Size canvasSize = new BaseVirtual.Size(rect.width(),
                        rect.height());
                for (i = 0; i < count; i++) {
                    AnimationObject animationObject = animationObjectList.get(i);
                    childKeyFrames.add(toKeyFrame(animationObject, canvasSize));
                }
            }
            // Keyframes are stored only on an MGroup; for any other target the list is dropped and
            // only the cleared state remains.
            if (isGroup) {
                ((MGroup) visualM).setKeyFrames(childKeyFrames);
            }
        }
        return mediaAnimation;
    }

    public static MediaLayout.MediaAnimation bindToGroup(MediaObject mediaObject,
                                                         MGroup mGroup, ImageObject imageObject, Rect rect,
                                                         Rect rect2) {
        applyTimeRange(mediaObject, imageObject);
        return bindWithAnimation(false, mediaObject, imageObject, rect2, rect, mGroup);
    }

    public static MediaLayout.MediaAnimation bindToImage(MediaObject mediaObject,
                                                         ImageObject imageObject, Rect rect, Rect rect2) {
        applyTimeRange(mediaObject, imageObject);
        return bindWithAnimation(false, mediaObject, imageObject, rect2, rect, imageObject);
    }

    /**
     * Trim applies only to video objects or motion images whose start lies before end. The time
     * range always starts at 0. It ends at the line duration when the timeline span is valid,
     * otherwise at the media duration, in ms.
     */
    public static void applyTimeRange(MediaObject mediaObject, ImageObject imageObject) {
        if ((imageObject instanceof VideoObject || mediaObject.isMotionImage())
                && mediaObject.getTrimStart() < mediaObject.getTrimEnd()) {
            imageObject.setTrimRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
        }
        if (mediaObject.getTimelineFrom() >= 0.0F && mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
            imageObject.setTimeRange(0, MiscUtils.s2ms(mediaObject.getLineDuration()));
        } else {
            imageObject.setTimeRange(0, MiscUtils.s2ms(mediaObject.getDuration()));
        }
    }

    /**
     * Gives the quad its own PointF instances, so later edits to the animation object's corners do
     * not reach the keyframe.
     */
    private static PointF copyPoint(PointF pointF) {
        return new PointF(pointF.x, pointF.y);
    }

    /**
     * Scales the rect position to the given size, keeps the rotation as is, converts the alpha to
     * a percent and sets the time in ms.
     */
    private static VisualM.KeyFrame toKeyFrame(AnimationObject animationObject, BaseVirtual.Size size) {
        VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(MiscUtils.s2ms(animationObject.getAtTime()),
                MaskAnimator.scaleRect(animationObject.getRectPosition(), size),
                animationObject.getRotate());
        keyFrame.setAlpha(AlvaZaUtils.alphaToPercent(animationObject.getAlpha()));
        return keyFrame;
    }

    /**
     * Builds the quad from copied corners in the order lt, rt, lb, rb; the alpha and time are
     * converted as in toKeyFrame.
     */
    private static VisualM.KeyFrame toQuadKeyFrame(AnimationObject animationObject) {
        VisualM.KeyFrame createByQuad = new VisualM.KeyFrame(MiscUtils.s2ms(animationObject.getAtTime()), new Quad2(
                copyPoint(animationObject.getLt()),
                copyPoint(animationObject.getRt()),
                copyPoint(animationObject.getLb()),
                copyPoint(animationObject.getRb())));
        createByQuad.setAlpha(AlvaZaUtils.alphaToPercent(animationObject.getAlpha()));
        return createByQuad;
    }
}
