/*
 * Works out where a media object is drawn inside a render rectangle and which part of its source
 * is sampled, then stores both on an ImageObject. computeShowLayout starts with a crop rect that
 * is either the aligned clip rect or the full media size. Media placed by a rect are sized by
 * fitAspectRatio when there is no clip and by expandShowRect when there is one; other media keep
 * corner points. Both helpers change the show rect in place, and fitAspectRatio also changes the
 * crop. The layout can be stored back on the media in normalized form. After that, anti-shake
 * narrows the crop, applyRotation turns the crop into clip or render settings, and finally the
 * angles are copied. The order matters because each later step reads the rects that earlier steps
 * mutated.
 */
package effect;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.utils.MiscUtils;

import geometry.ShowRectInfo;

public class ShowRectCalculator {

    /**
     * rect is the render area in pixels, and outRect becomes the render rect when no rotation crop
     * is used. When flag is true, the normalized layout is not written back to the media.
     */
    public static ShowRectInfo computeShowLayout(boolean flag, MediaObject mediaObject, ImageObject imageObject, boolean useFullRect, Rect rect, Rect outRect) {

        ShowRectInfo showRectInfo;


        // These must be nonzero, or the normalization below produces infinite or NaN values.
        int width = rect.width();
        int height = rect.height();
        RectF showR = new RectF(rect);
        RectF clipRectF = mediaObject.getClipRectF();

        Rect integer;
        boolean hasClip = false;
        // The crop Rect is shared: fitAspectRatio may replace its bounds, anti-shake shrinks it
        // and applyRotation reads it.
        if (clipRectF != null && !clipRectF.isEmpty()) {
            hasClip = true;
            integer = EditorHelper.toAlignedRect(clipRectF);
        } else {
            integer = new Rect(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
        }

        if (mediaObject.isShowByRectF()) {
            RectF showRect = new RectF(mediaObject.getShowRectF());
            // Without a clip, aspect fitting chooses both the show rect and the crop. With a clip,
            // the crop is kept and only the show rect is placed.
            if (!hasClip) {
                fitAspectRatio(mediaObject, rect, showRect, showR, useFullRect, integer);
            } else {
                expandShowRect(integer, mediaObject, width, height, showR, showRect, rect);
            }

            showRectInfo = new ShowRectInfo(showR);
        } else {
            PointF leftTopPointF = new PointF();
            PointF rightTopPointF = new PointF();
            PointF leftBottomPointF = new PointF();
            PointF rightBottomPointF = new PointF();
            mediaObject.getShowPointFs(leftTopPointF, rightTopPointF, leftBottomPointF, rightBottomPointF);
            // In the corner path, the bounding rect stays the full render area, and the four
            // points carry the actual placement.
            showR = new RectF(rect);
            showRectInfo = new ShowRectInfo(showR, leftTopPointF, rightTopPointF, leftBottomPointF, rightBottomPointF);
        }


        if (!flag) {
            ExtMediaObject extMediaObject = mediaObject.getInternalObj();
            // Stored as fractions of the render size. For example, showR (100,50,300,250) in a
            // 400×300 area becomes (0.25, 0.1667, 0.75, 0.8333).
            extMediaObject.setShowRectF(new RectF(showR.left / width, showR.top / height, showR.right / width, showR.bottom / height));
        }

        // The display mode is reset to 0 on every layout pass.
        imageObject.setDisplayMode(0);

        VisualFilterConfig.AntiShake antiShake = mediaObject.getShakeConfig();
        if (antiShake != null) {
            // Anti-shake runs after aspect fitting so that its inset narrows the final crop, not
            // an earlier one.
            applyAntiShake(antiShake, integer);//抖动
        }

        applyRotation(mediaObject, imageObject, integer, outRect);//高级旋转


        imageObject.setAngle(mediaObject.getAngleInternal());
        // The image's show angle is the negated media degree.
        imageObject.setShowAngle(-mediaObject.getDegree());
        return showRectInfo;
    }

    /**
     * expandRectF is the media's normalized show rect, showRectF receives pixels and intRectF
     * receives the source crop. flag stays true only on the nonzero-show-angle branches, which set
     * showRectF directly; every other branch clears it so the final mapping writes showRectF.
     */
    private static void fitAspectRatio(MediaObject mediaItem, Rect renderSize, RectF expandRectF, RectF showRectF, boolean useFullRect, Rect intRectF) {
        float renderAspect = renderSize.width() / ((float) renderSize.height() + 0.0F);
        boolean flag = true;
        AspectRatioFitMode fitMode = mediaItem.getAspectRatioFitMode();
        float currentAspect;
        if (fitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            if (expandRectF.isEmpty()) {
                // Reassigning the parameter does not change the caller's RectF. A unit rect stands
                // in for the whole render area.
                expandRectF = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
            }
            float ratio = (float) renderSize.width() / ((float) renderSize.height() + 0.0F);
            if (mediaItem.getShowAngle() != 0) {
                if (mediaItem.getShowAngle() != 90 && mediaItem.getShowAngle() != 270) {
                    Rect rectOut = AlvaZaUtils.buildRect(ratio, renderSize);
                    RectF outRectF = new RectF(rectOut);
                    expandRectF.set(outRectF.left / renderSize.width(), outRectF.top / renderSize.height(), outRectF.right / renderSize.width(), outRectF.bottom / renderSize.height());
                    AlvaZaUtils.mapRectToRect(expandRectF, renderSize);
                    showRectF.set(expandRectF);
                } else {
                    Rect rectOut = AlvaZaUtils.buildRect(ratio, renderSize);
                    showRectF.set(new RectF(rectOut));
                    // For 90/270 show angles the rect is scaled to cover the swapped render sides.
                    // If buildRect returned 1920×1080, the scale would be max(1080/1920,
                    // 1920/1080) ≈ 1.778.
                    float[] widthList = new float[]{(float) renderSize.height() / showRectF.width(), (float) renderSize.width() / showRectF.height()};
                    float scale = Math.max(widthList[0], widthList[1]);
                    showRectF.set(MiscUtils.zoomRectF(showRectF, scale, scale));
                }
            } else {
                // Land rotation or a 90/270 angle inverts the ratio. For example, a 16:9 render
                // ratio of 1.778 becomes 0.5625.
                if (mediaItem.checkIsLandRotate() || mediaItem.getAngle() == 90 || mediaItem.getAngle() == 270) {
                    ratio = 1.0F / ratio;
                }

                currentAspect = ratio;
                Rect rectOut = AlvaZaUtils.buildRect(currentAspect, renderSize);
                RectF rotatedRectF = new RectF(rectOut);
                expandRectF.set(rotatedRectF.left / renderSize.width(), rotatedRectF.top / renderSize.height(), rotatedRectF.right / renderSize.width(), rotatedRectF.bottom / renderSize.height());
                flag = false;
            }
        } else {
            // KEEP_ASPECTRATIO with useFullRect and no show rect maps the unit rect, so the media
            // fills the render area.
            if (fitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && useFullRect) {
                if (expandRectF.isEmpty()) {
                    expandRectF = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
                }

                flag = false;
            } else if (fitMode != AspectRatioFitMode.KEEP_ASPECTRATIO || !expandRectF.isEmpty()) {
                flag = false;
            } else {
                float showAsp = mediaItem.getShowAsp();
                if (mediaItem.getShowAngle() != 0) {
                    if (mediaItem.getShowAngle() != 90 && mediaItem.getShowAngle() != 270) {
                        Rect rectOut = AlvaZaUtils.buildRect(showAsp, renderSize);
                        RectF rff = new RectF(rectOut);
                        expandRectF.set(rff.left / renderSize.width(), rff.top / renderSize.height(), rff.right / renderSize.width(), rff.bottom / renderSize.height());
                        AlvaZaUtils.mapRectToRect(expandRectF, renderSize);
                        showRectF.set(expandRectF);
                    } else {
                        Rect renderCopy = new Rect(renderSize);
                        Rect rect = AlvaZaUtils.buildRect(mediaItem.getSrcAsp(), renderCopy);
                        showRectF.set(new RectF(rect));
                        float toRect[] = {(float) renderSize.height() / showRectF.width(), (float) renderSize.width() / showRectF.height()};
                        // This branch uses min, while the expanding branch uses max, so the rect
                        // fits inside the swapped sides instead of covering them.
                        float minRectF = Math.min(toRect[0], toRect[1]);
                        showRectF.set(MiscUtils.zoomRectF(showRectF, minRectF, minRectF));
                    }
                } else {
                    float srcAsp;
                    if (mediaItem.checkIsLandRotate() || mediaItem.getAngle() == 90 || mediaItem.getAngle() == 270) {
                        currentAspect = 1.0F / showAsp;
                    } else {
                        currentAspect = showAsp;
                    }

                    // Aspects within 0.0234375 snap to the render aspect. For example, 1.77
                    // against 1.7778 differs by about 0.008, so the rect fills the render width
                    // and height exactly.
                    if (isNearlyEqual(currentAspect, renderAspect)) {
                        srcAsp = renderAspect;
                    } else {
                        srcAsp = currentAspect;
                    }
                    Rect temp = AlvaZaUtils.buildRect(srcAsp, renderSize);
                    RectF rectF = new RectF(temp);
                    expandRectF.set(rectF.left / renderSize.width(), rectF.top / renderSize.height(), rectF.right / renderSize.width(), rectF.bottom / renderSize.height());
                    flag = false;
                }
            }
        }

        // Normalized coordinates are mapped to render pixels only on the branches that cleared
        // flag.
        if (!expandRectF.isEmpty() && !flag) {
            AlvaZaUtils.mapRectToRect(expandRectF, renderSize);
            showRectF.set(expandRectF);
        }

        int srcWidth = mediaItem.getWidth();
        int srcHeight = mediaItem.getHeight();
        // The crop is trimmed to the displayed aspect. At 90/270 degrees, source width and height
        // are swapped first.
        if (mediaItem.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            float showAspect = showRectF.width() / (showRectF.height() + 0.0F);
            if (mediaItem.getAngle() != 90 && mediaItem.getAngle() != 270) {
                MiscUtils.fixClipRect(showAspect, srcWidth, srcHeight, intRectF);
            } else {
                MiscUtils.fixClipRect(showAspect, srcHeight, srcWidth, intRectF);
            }
        } else {
            if (mediaItem.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                float showAspect = showRectF.width() / (showRectF.height() + 0.0F);
                // A nonzero show angle, or an exact aspect match at 0/180 degrees, keeps the whole
                // source. Modes other than the two handled here leave the crop as it was.
                if (mediaItem.getShowAngle() != 0) {
                    intRectF.set(0, 0, srcWidth, srcHeight);
                } else if (mediaItem.getAngle() % 180 == 0) {
                    if (showAspect == renderAspect) {
                        intRectF.set(0, 0, srcWidth, srcHeight);
                    } else {
                        MiscUtils.fixClipRect(showAspect, srcWidth, srcHeight, intRectF);
                    }
                } else {
                    MiscUtils.fixClipRect(showAspect, srcHeight, srcWidth, intRectF);
                }


            }
        }

    }

    /**
     * value is the aligned clip, and it supplies the aspect. showRectF comes in as the render rect
     * and leaves as the placed rect. showRect is the media's normalized rect, and rectOut is the
     * render rect.
     */
    private static void expandShowRect(Rect value, MediaObject mediaList, int width, int height, RectF showRectF, RectF showRect, Rect rectOut) {
        RectF minRectF = new RectF();
        float renderAspect = value.width() / ((float) value.height() + 0.0F);
        if (mediaList.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            // A given show rect is mapped into the current render bounds. Because those bounds are
            // truncated to integers first, fractional pixels are dropped.
            if (isNotEmpty(showRect)) {
                Rect rect = new Rect((int) showRectF.left, (int) showRectF.top, (int) showRectF.right,
                        (int) showRectF.bottom);
                AlvaZaUtils.mapRectToRect(showRect, rect);
                showRectF.set(showRect);
            } else {
                // With no show rect, MiscUtils produces a rect of the clip's aspect within
                // width×height, and it is offset by the render origin.
                MiscUtils.fixShowRectByExpanding(renderAspect, width, height, minRectF);
                showRectF.set(showRectF.left + minRectF.left, (showRectF.top + minRectF.top),
                        showRectF.left + minRectF.right,
                        (showRectF.top + minRectF.bottom));
            }
        } else {
            if (mediaList.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                if (isNotEmpty(showRect)) {
                    Rect rect = new Rect((int) showRectF.left, (int) showRectF.top, (int) showRectF.right,
                            (int) showRectF.bottom);
                    AlvaZaUtils.mapRectToRect(showRect, rect);
                    showRectF.set(showRect);
                } else {
                    Rect showRectT = new Rect();
                    MiscUtils.fixShowRect(renderAspect, width, height, showRectT);
                    // The min of the swapped-side ratios shrinks the rect to fit, but it is
                    // applied only when checkIsLandRotate is true.
                    float[] ratio = new float[]{(float) rectOut.height() / showRectT.width(),
                            (float) rectOut.width() / showRectT.height()};
                    float min = Math.min(ratio[0], ratio[1]);
                    RectF clipRect = new RectF(showRectT);
                    if (mediaList.checkIsLandRotate()) {
                        clipRect = MiscUtils.zoomRectF(clipRect, min, min);
                    }

                    minRectF.set(clipRect);
                    showRectF.set(showRectF.left + minRectF.left, (showRectF.top + minRectF.top),
                            showRectF.left + minRectF.right,
                            (showRectF.top + minRectF.bottom));

                }
            } else {
                MiscUtils.fixShowRectF(renderAspect, width, height, minRectF);
                // MiscUtils returns fractions here, which are scaled to pixels. For example,
                // (0.1,0,0.9,1) in 1000×500 becomes (100,0,900,500) before the render-origin
                // offset is added.
                minRectF.set(minRectF.left * width, minRectF.top * height, minRectF.right * width, minRectF.bottom * height);
                float pos_x = showRectF.left + minRectF.left;
                float pos_y = showRectF.top + minRectF.top;
                float pos_x2 = showRectF.left + minRectF.right;
                float pos_y2 = showRectF.top + minRectF.bottom;
                showRectF.set(pos_x, pos_y, pos_x2, pos_y2);
            }
        }

    }

    /**
     * Without a rotate rect, or for placeholders, rotation clipping is off and the render rect is
     * a copy of outRect. Only the no-rotate path also sets the clip rect, and only for
     * non-placeholders.
     */
    private static void applyRotation(MediaObject media, ImageObject imageObject, Rect rect, Rect outRect) {
        RectF clipRotateRectF = media.getRotateRectF();
        if (clipRotateRectF == null || clipRotateRectF.isEmpty()) {
            if (!imageObject.isPlaceholder()) {
                RectF show = new RectF(rect);
                imageObject.setClipRect(EditorHelper.mediaRectToSource(show, media));
            }

            imageObject.setRotateClipEnabled(false);
            imageObject.setRenderRect(new Rect(outRect));
        } else {
            if (!imageObject.isPlaceholder()) {
                RectF show = new RectF(rect);
                Rect showPixel = EditorHelper.mediaRectToSource(show, media);
                int clipWidth = showPixel.width();
                int clipHeight = showPixel.height();
                imageObject.setRotateClipEnabled(true);
                imageObject.setClipSize(clipWidth, clipHeight);
                // Shifts the full source so the crop's corner lands at the origin. For example, a
                // crop starting at (100,50) draws the source from (-100,-50).
                int sx = 0 - showPixel.left;
                int sy = 0 - showPixel.top;
                RectF srcRect = new RectF(sx, sy, sx + media.getSrcWidth(), sy + media.getSrcHeight());
                // 按旋转区域的较大边放大源区域
                float max = Math.max(clipRotateRectF.width(), clipRotateRectF.height());
                // A factor of 1.0 needs no scaling. A factor of 1.2 grows a 1000×800 source rect
                // to 1200×960 around its center.
                if (max != 1.0F) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(max, max, srcRect.centerX(), srcRect.centerY());
                    RectF scaledRect = new RectF();
                    matrix.mapRect(scaledRect, srcRect);
                    srcRect = scaledRect;
                }
                imageObject.setShowRectF(srcRect);
            } else {
                imageObject.setRotateClipEnabled(false);
                imageObject.setRenderRect(new Rect(outRect));
            }
        }
    }

    private static boolean isNotEmpty(RectF rect) {
        return !rect.isEmpty();
    }

    /**
     * 是否相等。
     */
    private static boolean isNearlyEqual(float a, float b) {
        // Tolerance used by fitAspectRatio to treat two aspect ratios as the same.
        return Math.abs(a - b) < 0.0234375F;
    }


    /**
     * 防抖裁剪
     */
    private static void applyAntiShake(VisualFilterConfig.AntiShake param, Rect rect) {
        int offsetX = 0;
        int offsetY = 0;
        // Grade 2 insets each side by 1% and grade 3 by 4%; other grades leave the rect as it is.
        // For example, grade 3 on 1000×800 gives offsets of 40 and 32, and the crop becomes
        // 920×736.
        switch (param.getGrade()) {

            case 2:
                offsetX = (int) (rect.width() * 0.01f);
                offsetY = (int) (rect.height() * 0.01f);
                break;
            case 3:
                offsetX = (int) (rect.width() * 0.04f);
                offsetY = (int) (rect.height() * 0.04f);
                break;
        }
        // The caller's Rect is mutated in place, and applyRotation later reads it as the crop.
        rect.left = rect.left + offsetX;
        rect.top = rect.top + offsetY;
        rect.right = rect.right - offsetX;
        rect.bottom = rect.bottom - offsetY;


    }

}
