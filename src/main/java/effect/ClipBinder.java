/*
 * Translates a public MediaObject's placement, crop, timing, filter, alpha, repeat and mask
 * settings onto an internal ImageObject for preview. bindMediaToImage is the entry point. It
 * records the scene rect and extra-draw flag on the media's internal object, then calls
 * computeShowRect to work out the on-screen rectangle or quad, crop, angles and flip, and then
 * copies timing, speed, filters, alpha, blend, repeat and mask. computeShowRect returns the show
 * rectangle in preview-window coordinates. When the controller is not in use, it also writes that
 * rectangle back to the media's internal object as window fractions. applyRepeat runs after the
 * trim range is set because it reads that range back from the image object.
 */
package effect;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.Collections;

/**
 * RectF / 缩放 / 动画 / 滤镜 / 遮罩绑定逻辑。
 *
 * <p>把公开 MediaObject 的参数落到内部 ImageObject 上。</p>
 */
public class ClipBinder {


    /**
     * 计算内部 ImageObject 的 showRect / clipRect / quad / angle 等。
     * 返回值是映射到预览窗口坐标后的显示区域。
     */
    private static RectF computeShowRect(boolean showUseController,
                                  MediaObject mediaObject,
                                  ImageObject imageObject,
                                  boolean extraDrawEnabled,
                                  Rect outWindow,
                                  Rect previewRect,
                                  boolean clipMode) {
        // width and height are the window size in pixels. They scale fractions into pixels, and at
        // the end they turn showRect back into fractions.
        int width = outWindow.width();
        int height = outWindow.height();
        RectF showRect = new RectF(outWindow);
        final RectF clipRectF = mediaObject.getClipRectF();

        Quad2 quad = null;
        Rect clipRect;
        boolean isClipRectNotNull = false;
        // A non-empty clip rect from the media marks an explicit crop. Otherwise the crop covers
        // the whole source, from (0,0) to the media's width and height, and the rect path below
        // may replace it with an aspect-fitted crop.
        if (clipRectF != null && !clipRectF.isEmpty()) {
            clipRect = EditorHelper.toAlignedRect(clipRectF);
            isClipRectNotNull = true;
        } else {
            clipRect = new Rect(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
        }
        AspectRatioFitMode aspectRatioFitMode = mediaObject.getAspectRatioFitMode();

        // Rect placement and quad placement are separate paths. Only the rect path looks at the
        // fit mode, and only the quad path sets quad.
        if (mediaObject.isShowByRectF()) {
            RectF showRectFReal = new RectF(mediaObject.getShowRectF());
            // Without an explicit crop, the display area is chosen first, and the crop is then
            // derived from the display area's aspect ratio further down.
            if (!isClipRectNotNull) {
                // true 表示 showRect 已在分支内确定，不再按 showRectFReal 映射
                boolean hadFixShowRect = false;
                // Expanding mode starts from the window's own aspect ratio. It falls back to the
                // full unit rect when no display rect was given.
                if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    hadFixShowRect = true;
                    if (showRectFReal.isEmpty()) {
                        showRectFReal = new RectF(0f, 0f, 1f, 1f);
                    }
                    float asp = (outWindow.width() + 0F) / (outWindow.height() + 0F);
                    // At show angle 0, the centred rect is turned into window fractions and
                    // hadFixShowRect is reset, so the shared mapping step after the branches turns
                    // those fractions back into pixels.
                    if (mediaObject.getShowAngle() == 0) {
                        // A source at 90 or 270 degrees, or one reported as land-rotated, lies on
                        // its side, so the ratio is inverted before the centred rect is built;
                        // e.g. 16:9 (about 1.778) becomes 0.5625.
                        if (mediaObject.checkIsLandRotate() || mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                            asp = 1 / asp;
                        }
                        RectF centerRect = new RectF(AlvaZaUtils.buildRect(asp, outWindow));
                        showRectFReal.set(centerRect.left / outWindow.width(), centerRect.top / outWindow.height(),
                                centerRect.right / outWindow.width(), centerRect.bottom / outWindow.height());
                        hadFixShowRect = false;
                    } else if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
                        showRect = new RectF(AlvaZaUtils.buildRect(asp, outWindow));
                        // For a quarter-turn show angle, the rect's width is compared with the
                        // window height and its height with the window width, and the larger
                        // factor wins so the turned rect covers the window. E.g. a 1600x900 rect
                        // in a 1920x1080 window gives 1080/1600 = 0.675 and 1920/900 ≈ 2.133, so
                        // it is zoomed by about 2.133.
                        float scaleRateW = (float) outWindow.height() / showRect.width();
                        float scaleRateH = (float) outWindow.width() / showRect.height();
                        float scaleRate = Math.max(scaleRateW, scaleRateH);
                        showRect = MiscUtils.zoomRectF(showRect, scaleRate, scaleRate);
                    } else {
                        // Any other show angle maps the centred rect inside this branch.
                        // hadFixShowRect therefore stays true, and the shared mapping below is
                        // skipped.
                        RectF centerRect = new RectF(AlvaZaUtils.buildRect(asp, outWindow));
                        showRectFReal.set(centerRect.left / outWindow.width(), centerRect.top / outWindow.height(),
                                centerRect.right / outWindow.width(), centerRect.bottom / outWindow.height());
                        AlvaZaUtils.mapRectToRect(showRectFReal, outWindow);
                        showRect = showRectFReal;
                    }
                } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && extraDrawEnabled) {
                    // In keep-aspect mode with extra draw enabled, only an empty display rect is
                    // replaced by the full unit rect; the shared mapping below then places it in
                    // the window.
                    if (showRectFReal.isEmpty()) {
                        showRectFReal = new RectF(0f, 0f, 1f, 1f);
                    }
                } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && showRectFReal.isEmpty()) {
                    // Keep-aspect mode without a display rect centres a rect of the media's show
                    // aspect, whereas expanding mode uses the window ratio.
                    float asp = mediaObject.getShowAsp();
                    if (mediaObject.getShowAngle() == 0) {
                        if (mediaObject.checkIsLandRotate() || mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                            asp = 1 / asp;
                        }
                        RectF centerRect = new RectF(AlvaZaUtils.buildRect(asp, outWindow));
                        showRectFReal.set(centerRect.left / outWindow.width(), centerRect.top / outWindow.height(),
                                centerRect.right / outWindow.width(), centerRect.bottom / outWindow.height());
                    } else if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
                        hadFixShowRect = true;
                        Rect tempRect = new Rect(outWindow);
                        // This rect is built from the source aspect, not from the show aspect used
                        // at angle 0.
                        showRect = new RectF(AlvaZaUtils.buildRect(mediaObject.getSrcAsp(), tempRect));
                        float scaleRateW = (float) outWindow.height() / showRect.width();
                        float scaleRateH = (float) outWindow.width() / showRect.height();
                        // Here the smaller factor wins, so the turned rect fits inside the window
                        // instead of covering it; with the 0.675 and 2.133 example above, the zoom
                        // would be 0.675.
                        float scaleRate = Math.min(scaleRateW, scaleRateH);
                        showRect = MiscUtils.zoomRectF(showRect, scaleRate, scaleRate);
                    } else {
                        hadFixShowRect = true;
                        RectF centerRect = new RectF(AlvaZaUtils.buildRect(asp, outWindow));
                        showRectFReal.set(centerRect.left / outWindow.width(), centerRect.top / outWindow.height(),
                                centerRect.right / outWindow.width(), centerRect.bottom / outWindow.height());
                        AlvaZaUtils.mapRectToRect(showRectFReal, outWindow);
                        showRect = showRectFReal;
                    }

                }
                // Fractions that the branches above left unmapped are mapped onto outWindow in
                // place and become the result. An empty showRectFReal leaves showRect as the whole
                // window.
                if (!showRectFReal.isEmpty() && !hadFixShowRect) {
                    AlvaZaUtils.mapRectToRect(showRectFReal, outWindow);
                    showRect = showRectFReal;
                }
                // The crop is recomputed to match the display aspect. In expanding mode, width and
                // height are swapped for 90 or 270 degree sources, so a 1920x1080 source at 90
                // degrees is passed as 1080x1920.
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    float scalaAsp = (showRect.width() + 0f) / (showRect.height() + 0f);
                    int trueWidth = mediaObject.getWidth();
                    int trueHeight = mediaObject.getHeight();
                    if (mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                        clipRect = new Rect();
                        MiscUtils.fixClipRect(scalaAsp, trueHeight, trueWidth, clipRect);
                    } else {
                        clipRect = new Rect();
                        MiscUtils.fixClipRect(scalaAsp, trueWidth, trueHeight, clipRect);
                    }
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    float scalaAsp = showRect.width() / (showRect.height() + 0f);
                    int trueWidth = mediaObject.getWidth();
                    int trueHeight = mediaObject.getHeight();
                    // In keep-aspect mode the full source stays the crop whenever a show angle is
                    // set. Only display at angle 0 fits the crop, and it swaps the dimensions for
                    // sources whose angle is not a multiple of 180.
                    if (mediaObject.getShowAngle() != 0) {
                        clipRect = new Rect(0, 0, trueWidth, trueHeight);
                    } else if (mediaObject.getAngle() % 180 == 0) {
                        clipRect = new Rect();
                        MiscUtils.fixClipRect(scalaAsp, trueWidth, trueHeight, clipRect);
                    } else {
                        clipRect = new Rect();
                        MiscUtils.fixClipRect(scalaAsp, trueHeight, trueWidth, clipRect);
                    }
                }
            } else {
                // With an explicit crop, the display rect is derived from the crop's aspect
                // instead; e.g. a 1200x600 crop gives scalaAsp 2.0.
                RectF clipShowRectF = new RectF();
                float scalaAsp = clipRect.width() / (clipRect.height() + 0F);
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    // A missing display rect, or one whose width and height are both 1, counts as
                    // full frame and gets an expanding fit offset from the window's top-left. Any
                    // other display rect is mapped into the current showRect.
                    if (showRectFReal.isEmpty() || (showRectFReal.width() == showRectFReal.height() && showRectFReal.height() == 1)) {
                        MiscUtils.fixShowRectByExpanding(scalaAsp, width, height, clipShowRectF);
                        showRect.set(showRect.left + clipShowRectF.left, showRect.top + clipShowRectF.top,
                                showRect.left + clipShowRectF.right, showRect.top + clipShowRectF.bottom);
                    } else {
                        AlvaZaUtils.mapRectToRect(showRectFReal, new Rect((int) showRect.left, (int) showRect.top, (int) showRect.right, (int) showRect.bottom));
                        showRect = showRectFReal;
                    }
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (showRectFReal.isEmpty() || (showRectFReal.width() == showRectFReal.height() && showRectFReal.height() == 1)) {
                        Rect clipShowRect = new Rect();
                        MiscUtils.fixShowRect(scalaAsp, width, height, clipShowRect);
                        // The fitted rect is zoomed only when the media reports land rotation. It
                        // uses the smaller of the two swapped-axis factors, so the turned rect
                        // stays inside the window.
                        float scaleRateW = (float) outWindow.height() / clipShowRect.width();
                        float scaleRateH = (float) outWindow.width() / clipShowRect.height();
                        float scaleRate = Math.min(scaleRateW, scaleRateH);
                        RectF tempRect = new RectF(clipShowRect);
                        clipShowRectF = mediaObject.checkIsLandRotate() ? MiscUtils.zoomRectF(tempRect, scaleRate, scaleRate) : tempRect;
                        showRect.set(showRect.left + clipShowRectF.left, showRect.top + clipShowRectF.top,
                                showRect.left + clipShowRectF.right, showRect.top + clipShowRectF.bottom);
                    } else {
                        AlvaZaUtils.mapRectToRect(showRectFReal, new Rect((int) showRect.left, (int) showRect.top, (int) showRect.right, (int) showRect.bottom));
                        showRect = showRectFReal;
                    }
                } else {
                    // Other fit modes get a fitted rect in fractions, which is scaled to pixels
                    // and offset by the window origin; e.g. left 0.25 in a 1920-wide window
                    // becomes 480 plus outWindow.left.
                    MiscUtils.fixShowRectF(scalaAsp, width, height, clipShowRectF);
                    clipShowRectF.set(clipShowRectF.left * (float) width, clipShowRectF.top * (float) height,
                            clipShowRectF.right * (float) width, clipShowRectF.bottom * (float) height);
                    showRect.set(showRect.left + clipShowRectF.left, showRect.top + clipShowRectF.top,
                            showRect.left + clipShowRectF.right, showRect.top + clipShowRectF.bottom);
                }
            }
        } else {
            // 按四个顶点显示：映射到预览窗口并取外接矩形
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            PointF p3 = new PointF();
            PointF p4 = new PointF();
            mediaObject.getShowPointFs(p1, p2, p3, p4);
            PointF sp1 = AlvaZaUtils.mapPointToRect(p1, outWindow);
            PointF sp2 = AlvaZaUtils.mapPointToRect(p2, outWindow);
            PointF sp3 = AlvaZaUtils.mapPointToRect(p3, outWindow);
            PointF sp4 = AlvaZaUtils.mapPointToRect(p4, outWindow);
            quad = new Quad2(sp1, sp2, sp3, sp4);
            // The bounding box of the four mapped corners becomes the returned rect, so a rotated
            // quad yields an axis-aligned rect larger than the quad itself.
            float minX = Math.min(Math.min(sp1.x, sp2.x), Math.min(sp3.x, sp4.x));
            float maxX = Math.max(Math.max(sp1.x, sp2.x), Math.max(sp3.x, sp4.x));
            float minY = Math.min(Math.min(sp1.y, sp2.y), Math.min(sp3.y, sp4.y));
            float maxY = Math.max(Math.max(sp1.y, sp2.y), Math.max(sp3.y, sp4.y));
            showRect = new RectF(minX, minY, maxX, maxY);
        }
        if (mediaObject.isShowByRectF()) {
            // Clip mode uses previewRect as the crop and sets no show rect or animation here.
            // Otherwise the crop is converted to source coordinates.
            if (clipMode) {
                imageObject.setClipRect(new Rect(previewRect));
            } else {
                imageObject.setClipRect(EditorHelper.mediaRectToSource(new RectF(clipRect), mediaObject));
                // Videos, and images whose default animation is cleared, get a fixed show rect.
                // Other images get a MOVE animation from showRect to a copy scaled by 1.05 per
                // axis, e.g. 1000x500 to 1050x525.
                if (imageObject instanceof VideoObject || mediaObject.isClearImageDefaultAnimation()) {
                    imageObject.setShowRect(showRect);
                } else {
                    imageObject.setAnimationType(VisualM.AnimationType.MOVE);
                    imageObject.animateRect(showRect, MiscUtils.zoomRectF(showRect, 1.05f, 1.05f));
                }
            }
            // Without the controller, the result is written back as window fractions; e.g. left
            // 480 in a 1920-wide window is stored as 0.25.
            if (!showUseController) {
                ExtMediaObject coreObject = mediaObject.getInternalObj();
                coreObject.setCoreShowRectF(new RectF(showRect.left / (float) width, showRect.top / (float) height,
                        showRect.right / (float) width, showRect.bottom / (float) height));
            }
        } else {
            // Quad placement clears the crop rect and hands the mapped corners over instead.
            imageObject.setClipRect((Rect) null);
            imageObject.setQuad(quad);
        }
        imageObject.setLayerIndex(0);
        // This is the fallback for an image that still has no rect after the steps above: the
        // source-space crop itself serves as the show rect.
        if (!imageObject.hasRect()) {
            imageObject.setShowRect(EditorHelper.mediaRectToSource(new RectF(clipRect), mediaObject));
        }
        imageObject.setAngle(mediaObject.getAngleInternal());
        // Clip mode skips the show angle and the flip, while the source angle is applied in both
        // modes.
        if (!clipMode) {
            imageObject.setShowAngle(mediaObject.getShowAngle());
            FlipUtils.applyFlip(imageObject, mediaObject);
        }
        return showRect;
    }

    /**
     * 将公开 MediaObject 绑定到内部 ImageObject。
     *
     * @param context       用于校验遮罩文件是否存在
     * @param imageObject   目标内部对象
     * @param mediaObject   数据源
     * @param showUseController  为 false 时写入场景区域并回写 showRectF
     * @param outWindow     预览窗口尺寸
     * @param previewRect   clipMode 下的目标裁剪区域
     * @param extraDrawEnabled  是否启用 extra draw
     * @param clipMode      裁剪预览模式
     * @return 预览窗口坐标下的 showRect
     */
    public static RectF bindMediaToImage(Context context,
                                         ImageObject imageObject,
                                         MediaObject mediaObject,
                                         boolean showUseController,
                                         Rect outWindow,
                                         Rect previewRect,
                                         boolean extraDrawEnabled,
                                         boolean clipMode) {
        // The scene rect is recorded only when the controller is not in use, which matches the
        // show-rect write-back in computeShowRect. Both settings are made before the layout pass
        // runs.
        if (!showUseController) {
            mediaObject.getInternalObj().setSceneRect(outWindow);
        }
        mediaObject.getInternalObj().setExtraDrawEnabled(extraDrawEnabled);
        RectF showRect = computeShowRect(showUseController, mediaObject, imageObject,
                extraDrawEnabled, outWindow, previewRect, clipMode);
        // A zero or negative intrinsic duration leaves the image's duration unchanged.
        if (mediaObject.getIntrinsicDuration() > 0) {
            imageObject.setDuration(MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
        }
        // s2ms converts the seconds to milliseconds. The trim must be set before applyRepeat,
        // which reads it back from the image.
        imageObject.setTrimRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
        imageObject.setSpeed(mediaObject.getSpeed());
        // A timeline end of 0 means no timeline range is set.
        if (mediaObject.getTimelineTo() != 0) {
            imageObject.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                    MiscUtils.s2ms(mediaObject.getTimelineTo()));
        }
        float previewRate = 1f;
        // previewRate is width over height, e.g. about 1.778 for 1920x1080; an empty window keeps
        // the value 1.
        if (outWindow != null && !outWindow.isEmpty()) {
            previewRate = (float) outWindow.width() / (float) outWindow.height();
        }
        // Controller mode runs filters through AlvaZaUtils on a one-element list. Otherwise the
        // media object binds itself.
        if (showUseController) {
            AlvaZaUtils.applyFilters(mediaObject, previewRate, Collections.singletonList(imageObject));
        } else {
            mediaObject.bindImageObjectInternal(imageObject, previewRate);
        }
        AlvaZaUtils.applyAlpha(mediaObject, imageObject);
        imageObject.setBlendEnabled(mediaObject.isBlendEnabled());
        imageObject.setAutoFit(true);
        applyRepeat(imageObject, mediaObject);
        final MaskObject maskObject = mediaObject.getMaskObject();
        // The mask is applied only when its file exists, as checked through the given context.
        // Otherwise this call sets no mask.
        if (null != maskObject
                && MiscUtils.existsFile(context, maskObject.getMediaPath())) {
            imageObject.setMask(maskObject.getMediaPath(), 1, 0xFF, maskObject.getClipRectF());
        }
        return showRect;
    }

    /**
     * For videos, repeat is only switched on, and only when the trim range set earlier is
     * non-empty; it is never switched off here. Images take the media's flag as it is, true or
     * false.
     */
    private static void applyRepeat(ImageObject h, MediaObject mediaObject) {
        if (h instanceof VideoObject) {
            if ((h.getTrimStart() < h.getTrimEnd()) && mediaObject.isEnableRepeat()) {
                h.setRepeatEnabled(true);
            }
        } else {
            h.setRepeatEnabled(mediaObject.isEnableRepeat());
        }
    }
}
