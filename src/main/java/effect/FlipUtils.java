/*
 * Copies a media object's display settings onto a visual: animations or mask, blend parameters,
 * flip code and, optionally, its placement and show angle. applyMediaToVisual is the entry point.
 * It chooses the mask path for groups, image animations for media type 2 and general animations
 * otherwise, then always applies blend and flip, and applies placement only when forceFit is set.
 * Flip types are encoded as integers 0–3 by rotate2Code, and matchesFlip tests a code against a
 * type. For placeholder visuals, fitPlaceholderRect loads the placeholder media to read its pixel
 * size and shrinks the target rectangle to that aspect ratio.
 */
package effect;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import animation.Animatable;
import geometry.ShowRectInfo;

public class FlipUtils {

    /**
     * 设置视频图像翻转类型
     */
    public static void applyFlip(VisualM visual, MediaObject object) {
        FlipUtils.setFlip(visual, object.getFlipType());
    }

    /**
     * 设置视频图像翻转类型
     */
    public static void setFlip(VisualM visual, FlipType flipType) {
        visual.setFlipCode(rotate2Code(flipType));
    }

    /**
     * Horizontal maps to 1, vertical to 2 and both to 3. NONE, null or any other value maps to 0.
     */
    public static int rotate2Code(FlipType flipType) {
        int code = 0;
        if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            code = 1;
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
            code = 2;
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            code = 3;
        }

        return code;

    }

    /**
     * Reverse check of rotate2Code. For example, (2, VERTICAL) is true and (2, HORIZONTAL) is
     * false. Code 0 matches NONE or null, and codes outside 0–3 never match.
     */
    public static boolean matchesFlip(int code, FlipType flipType) {
        boolean result = false;
        if (code == 1) {
            if (flipType == FlipType.FLIP_TYPE_HORIZONTAL)
                result = true;
        } else if (code == 2) {
            if (flipType == FlipType.FLIP_TYPE_VERTICAL)
                result = true;
        } else if (code == 3) {
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL)
                result = true;
        } else if (code == 0 && (flipType == FlipType.FLIP_TYPE_NONE || flipType == null)) {
            result = true;
        }
        return result;

    }

    public static void applyMask(MediaObject obj, MGroup group, int canvasWidth, boolean horizontal,
                                 boolean vertical) {
        // The mask object and duration come from obj itself, and the two direction flags are
        // passed through unchanged.
        MaskAnimator.applyMaskAndAnimations(obj, obj.getMaskObject(), obj.getDuration(), group, canvasWidth,
                horizontal, vertical);
    }

    public static void applyMediaToVisual(MediaObject obj, int canvasWidth, VisualM visual,
                                          ShowRectInfo showRectInfo, boolean forceFit) {
        if (visual == null)
            return;

        // Groups take the mask path. For non-groups, the cast in the last branch requires obj to
        // also implement Animatable, or it throws ClassCastException.
        if (visual instanceof MGroup) {
            MGroup group = (MGroup) visual;
            applyMask(obj, group, canvasWidth, false, false);
        } else if (obj.getInternalObj().getMediaType() == 2) {
            MaskAnimator.applyImageAnimations(obj, visual, canvasWidth);
        } else {
            MaskAnimator.applyAnimations((Animatable) obj, visual, canvasWidth);
        }
        // Blend parameters and flip are set on every call, whatever forceFit is.
        visual.setBlendParameters(obj.getBlendParameters());
        applyFlip(visual, obj);
        if (forceFit)
            applyShowRect(obj, visual, showRectInfo);
    }


    public static void applyShowRect(MediaObject mediaObject, VisualM visual, ShowRectInfo showRectInfo) {
        // A null info or an empty show rect skips placement, but the show angle below is still
        // applied.
        if (showRectInfo != null) {
            if (!showRectInfo.getShowRectF().isEmpty()) {

                if (mediaObject.isShowByRectF()) {
                    // Video-backed media, or media whose default image animation is cleared, get a
                    // static rect. Other images get a MOVE animation from the show rect to a copy
                    // zoomed by 1.05 on both axes.
                    if (mediaObject.getBindedImageObject() instanceof VideoObject || mediaObject.isClearImageDefaultAnimation()) {
                        if (visual instanceof MGroup) {
                            visual.setShowRectF(showRectInfo.getShowRectF());
                        } else {
                            fitPlaceholderRect(showRectInfo.getShowRectF(), visual);
                        }
                    } else {
                        visual.setAnimationType(VisualM.AnimationType.MOVE);
                        RectF showRectEx = MiscUtils.zoomRectF(showRectInfo.getShowRectF(), 1.05F, 1.05F);
                        if (visual instanceof MGroup) {
                            // Only groups receive the start and end rects. Non-group visuals get
                            // the plain placeholder-fitted rect and no zoomed end rect.
                            visual.setShowRects(showRectInfo.getShowRectF(), showRectEx);
                        } else {
                            fitPlaceholderRect(showRectInfo.getShowRectF(), visual);
                        }

                    }
                } else {
                    // When the media is not placed by a rect, its four corner points form a quad,
                    // so the placement need not be axis-aligned.
                    visual.setShowQuad(new Quad2(showRectInfo.getLeftTop(), showRectInfo.getRightTop(), showRectInfo.getLeftBottom(),
                            showRectInfo.getRightBottom()));
                }
            }
        }
        visual.setShowAngle(mediaObject.getShowAngle());
    }

    public static void fitPlaceholderRect(RectF showRectF, VisualM visual) {
        // Non-placeholder visuals take the rect exactly as given.
        if (!visual.isPlaceholder()) {
            visual.setShowRectF(showRectF);
        } else {
            if (showRectF == null || showRectF.isEmpty())
                return;
            try {
                // The placeholder media is created on every call just to read its size. Any
                // exception is logged, and the visual's rect is left unset.
                M media = EnhanceVideoEditor.createMedia(CoreConfigStore.getAppContext(),
                        CoreHelper.getMediaPlaceHolderPath());
                int mWidth = ((ImageObject) media).getMediaWidth();
                int mHeight = ((ImageObject) media).getMediaHeight();
                // A zero or negative size only logs an error, and neither the clip nor the rect is
                // changed.
                if (mWidth > 0 && mHeight > 0) {
                    // The clip covers the whole placeholder image.
                    visual.setClipRect(new Rect(0, 0, mWidth, mHeight));
                    float[] rations = new float[]{
                            mWidth * 1.0f / mHeight,
                    };
                    Rect rect = new Rect();
                    // MiscUtils computes, inside a box the size of the show rect, a sub-rect with
                    // the placeholder's aspect ratio. For example, a 200×100 placeholder gives
                    // ratio 2.0. The sub-rect's offset is added to the show rect's origin, and its
                    // width and height become the result's size.
                    MiscUtils.fixShowRect(rations[0],
                            (int) showRectF.width(), (int) showRectF.height(), rect);
                    RectF resultRect = new RectF(showRectF);
                    resultRect.left += rect.left;
                    resultRect.top += rect.top;
                    resultRect.right = resultRect.left + rect.width();
                    resultRect.bottom = resultRect.top + rect.height();
                    visual.setShowRectF(resultRect);
                } else {
                    Log.e("MirrorHelper",
                            "fixShowRect: invalid video or image, mWidth:=" + mWidth + ", mHeight:" + mHeight);
                }
            } catch (Exception e) {
                Log.e("MirrorHelper", "fixShowRect: " + CoreHelper.getMediaPlaceHolderPath());
                e.printStackTrace();
            }
        }

    }
}
