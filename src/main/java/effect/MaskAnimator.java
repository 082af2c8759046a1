/*
 * Builds lists of VisualM.FrameParams from a media item's filters, up to three animation slots,
 * its mask and its magnifier effects, then hands each list to the target visual. Mask handling
 * either puts a mask file on the media's bound image object or adds mask keyframe params to the
 * list. In applyMaskAndAnimations the list is filled in a fixed order: mask, then animations, then
 * magnifiers.
 */
package effect;

import android.graphics.RectF;

import animation.Animatable;
import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimator {
    /**
     * 应用滤镜和动画参数
     */
    public static void applyAnimations(Animatable<?> re, VisualM visualM, int dur) {
        // Filter params come first, and only when the visual is not an MGroup and the content is a
        // MediaObject; the visual is then cast to ImageObject. The list is applied only to a
        // non-null visual.
        ArrayList<VisualM.FrameParams> params = new ArrayList<>(4);
        if (!(visualM instanceof MGroup) && re instanceof MediaObject) {
            AlvaZaUtils.addFilters((MediaObject) re, 1f, (ImageObject) visualM, params);
        }
        collectAnimations(params, re, dur, false);
        if (visualM != null) {
            visualM.setFrameParamList(params);
        }
    }

    /**
     * 应用图片动画
     *
     * @param re     内容
     * @param visual visualM
     * @param dur    长度
     */
    public static void applyImageAnimations(MediaObject re, VisualM visual, int dur) {
        // Adds filters and mask params without changing gray state; animation slots are not
        // collected on this path.
        applyMediaAnimations(re, visual, dur, false, false);
    }

    public static void applyMediaAnimations(MediaObject re, VisualM visual,
                                            int dur, boolean changeGray, boolean isGray) {
        // Gray state is set before and again after the params are applied. The mask is bound even
        // when the visual is null, because it acts on the media's bound image object.
        ArrayList<VisualM.FrameParams> params = new ArrayList<>(5);
        if (visual instanceof ImageObject) {
            AlvaZaUtils.addFilters(re, 1f, (ImageObject) visual, params);
            if (changeGray) {
                visual.setGray(isGray);
            }
        }
        applyMaskBinding(params, re.getMaskObject(), re, dur, visual);
        if (visual != null) {
            visual.setFrameParamList(params);
            if (changeGray) {
                visual.setGray(isGray);
            }
        }
    }

    /**
     * Slot 1 is taken when its duration is at least 0 or it is marked kok, and then spans all of
     * dur if kok or of zero length; slots 2 and 3 need a positive duration and use their own start
     * and end. dur goes through the same seconds-to-milliseconds conversion as the slot times.
     */
    public static void collectAnimations(List<VisualM.FrameParams> params,
                                         Animatable<?> re, int dur, boolean withFilter) {
        SimpleAnimation ani1 = re.getAnimation(1);
        if (ani1 != null) {
            if (ani1.getDuration() >= 0 || ani1.isKok()) {
                VisualM.FrameParams p = new VisualM.FrameParams();
                if (ani1.isKok() || ani1.getDuration() == 0) {
                    p.setTimeRange(0, MiscUtils.s2ms(dur));
                } else {
                    p.setTimeRange(MiscUtils.s2ms(ani1.getStart()), MiscUtils.s2ms(ani1.getEnd()));
                }
                applyAnimationParams(p, ani1, withFilter);
                params.add(p);
            }
        }
        SimpleAnimation ani2 = re.getAnimation(2);
        if (ani2 != null) {
            if (ani2.getDuration() > 0) {
                VisualM.FrameParams p = new VisualM.FrameParams();
                p.setTimeRange(MiscUtils.s2ms(ani2.getStart()), MiscUtils.s2ms(ani2.getEnd()));
                applyAnimationParams(p, ani2, withFilter);
                params.add(p);
            }
        }

        SimpleAnimation ani3 = re.getAnimation(3);
        if (ani3 != null) {
            if (ani3.getDuration() > 0) {
                VisualM.FrameParams p = new VisualM.FrameParams();
                p.setTimeRange(MiscUtils.s2ms(ani3.getStart()), MiscUtils.s2ms(ani3.getEnd()));
                applyAnimationParams(p, ani3, withFilter);
                params.add(p);
            }
        }
    }

    /**
     * Every caller here passes withFilter false, so the setFlags(1, 15) branch is the one taken;
     * the screen flag is added before that.
     */
    private static void applyAnimationParams(VisualM.FrameParams p, SimpleAnimation ani2,
                                             boolean withFilter) {
        p.id = ani2.getAnimId();
        if (ani2.isScreen()) {
            p.addFlag(2);
        }
        p.setCycleDuration(MiscUtils.s2ms(ani2.getCycleDuration()));
        if (withFilter) {
            p.addFlag(4);
        } else {
            p.setFlags(1, 15);
        }
    }

    /**
     * visualM is used without a null check. Gray state changes only when sendFilter is true.
     */
    public static void applyMaskAndAnimations(MediaObject re, MaskObject mask, float duration, VisualM visualM, int dur, boolean sendFilter,
                                              boolean isGray) {
        ArrayList<VisualM.FrameParams> params = new ArrayList<>(5);
        applyMaskBinding(params, mask, re, duration, visualM);
        collectAnimations(params, re, dur, false);
        collectMagnifiers(params, re);
        visualM.updateFrameParamList(params, true);
        if (sendFilter) {
            visualM.setGray(isGray);
        }
    }

    /**
     * 添加放大镜特效参数
     */
    private static void collectMagnifiers(List<VisualM.FrameParams> params, MediaObject media) {
        // A null magnifier list adds nothing.
        List<EffectInfo> magnifierList = media.getMagnifierList();
        if (magnifierList != null) {
            AlvaZaUtils.addEffectFilters(magnifierList, params);
        }
    }

    /**
     * A null mask does nothing. An existing mask file is set on the bound image object, as a
     * single mask with clip rect in legacy mode or as frames otherwise, and its keyframes stay out
     * of params. A positive mask id instead clears the image mask and appends keyframes to params.
     * The gray-media flag records that a file mask was set, so the last branch can clear it.
     */
    private static void applyMaskBinding(List<VisualM.FrameParams> params, MaskObject re, MediaObject media, float duration, VisualM visualM) {
        if (re != null) {
            if (MiscUtils.existsFile(EnhanceVideoEditor.getContext(), re.getMediaPath())) {
                media.setBlendEnabled(true);
                VisualM copyright = media.getBindedImageObject();
                if (copyright != null) {
                    re.setGrayMedia(true);
                    copyright.setAlphaEnabled(true);
                    if (re.isLegacyMode()) {
                        copyright.setMask(re.getMediaPath(), 0, 255, re.getClipRectF());
                    } else {
                        copyright.setMaskFrames(re.getMediaPath(), re.isRepeat(),
                                buildMaskKeyFrames(re, duration));
                    }
                }
            } else if (re.getMaskId() > 0) {
                if (visualM != null) {
                    visualM.setAlphaEnabled(true);
                }
                media.setBlendEnabled(true);
                VisualM copyright = media.getBindedImageObject();
                if (copyright != null) {
                    re.setGrayMedia(false);
                    copyright.setMask(null, 0, 0, null);
                }
                params.addAll(buildMaskKeyFrames(re, duration));
            } else if (re.isGrayMedia()) {
                VisualM copyright = media.getBindedImageObject();
                if (copyright != null) {
                    re.setGrayMedia(false);
                    copyright.setMask(null, 1, 255, null);
                }
            }
        }
    }

    /**
     * 构建 mask 关键帧
     *
     * @param maskObject mask对象
     * @param duration   持续时间
     * @return mask 关键帧列表
     */
    private static List<VisualM.FrameParams> buildMaskKeyFrames(MaskObject maskObject, float duration) {
        // Pairs each keyframe before the duration with the next one, or with an end frame built at
        // the duration from the mask's current properties. Example: duration 4 s with frames at 0
        // and 2 gives spans 0..2000 and 2000..4000. Keyframes at or after the duration are
        // skipped, and a null or empty list yields one params from maskObject.build().
        List<VisualM.FrameParams> params = new ArrayList<>();
        List<MaskObject.KeyFrame> frameList = maskObject.getFrameList();
        if (frameList != null && frameList.size() > 0) {
            int atTime = MiscUtils.s2ms(duration);
            for (int i = 0; i < frameList.size(); i++) {
                MaskObject.KeyFrame keyFrame = frameList.get(i);
                int frameTime = MiscUtils.s2ms(keyFrame.getAtTime());
                if (frameTime < atTime) {
                    MaskObject.KeyFrame lastFrame;
                    if (i < frameList.size() - 1) {
                        lastFrame = frameList.get(i + 1);
                    } else {
                        lastFrame = new MaskObject.KeyFrame(duration);
                        lastFrame.setAngle(maskObject.getAngle()).setCenter(maskObject.getCenter())
                                .setCornerRadius(maskObject.getCornerRadius()).setDisf(maskObject.getDisf())
                                .setFeather(maskObject.getFeather()).setInvert(maskObject.isInvert()).setSize(maskObject.getSize());
                    }
                    VisualM.FrameParams frameParams = keyFrame.build(lastFrame);
                    frameParams.setTimeRange(frameTime, i == frameList.size() - 1 ? atTime
                            : MiscUtils.s2ms(lastFrame.getAtTime()));
                    frameParams.id = maskObject.getMaskId();
                    params.add(frameParams);
                    // Stops once a pair ends exactly at the duration, so no span starts there.
                    if (lastFrame.getAtTime() == duration) {
                        break;
                    }
                }
            }
        } else {
            params.add(maskObject.build());
        }
        return params;
    }

    /**
     * 转化
     *
     * @param showInScreen 屏幕
     * @param stdSize      大小
     */
    public static RectF scaleRect(RectF showInScreen, BaseVirtual.Size stdSize) {
        // Scales a copy of a fractional rect to pixels, leaving the input unchanged. Example:
        // (0.25,0.5,0.75,1) on 1920x1080 gives (480,540,1440,1080). A null rect returns null.
        if (showInScreen != null) {
            RectF rect1 = new RectF(showInScreen);
            rect1.left *= stdSize.width;
            rect1.right *= stdSize.width;
            rect1.top *= stdSize.height;
            rect1.bottom *= stdSize.height;
            return rect1;
        }
        return null;
    }


}
