/*
 * Prepares rotated media for export by folding its rotation into geometry and edge-effect values.
 * checkAngle acts only when the angle mod 360 is nonzero. If the clip rect differs from the full
 * media size, it maps the clip into the unrotated frame, swaps single-axis flips at 90 and 270,
 * sets the angle to 0 and stores the inverse as show angle. In every nonzero case it rotates the
 * normalised show rect through pixel space, then rotates the selected effect's four edge values so
 * each follows its side; updateEffect writes them by name.
 */
package com.pelvovik.demo.splice;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.ExtEffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：导出相关的方法
 */
class ExportHelper {

    private static final String TAG = "ExportHelper";

    /**
     * @param ratio       画布的宽高比
     */
    public static void checkAngle(MediaObject mediaObject, float ratio, List<ExtEffectInfo> filterInfoList, int effectPosition) {
        // 变更变换的一些值.
        RectF cRect = mediaObject.getClipRectF();
        RectF showRectF = mediaObject.getShowRectF();
        // Only exactly 90, 180 and 270 get flip and edge handling; other nonzero angles still
        // rotate the show rect, and negative angles keep their sign after %.
        final int angle = mediaObject.getAngle() % 360;
        if ((angle) != 0) {
            Matrix matrix = new Matrix();
            // Without a clip rect, or with a clip matching the full media size, the angle and clip
            // are left unchanged.
            if ((cRect != null && (cRect.width() != mediaObject.getWidth() || cRect.height() != mediaObject.getHeight()))) {
                RectF rect;
                if (angle == 90 || angle == 270) {//竖屏
                    rect = new RectF(0, 0, mediaObject.getHeight(), mediaObject.getWidth());
                } else {//横屏
                    rect = new RectF(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
                }
                RectF zoomRect = new RectF();
                // Rotating the swapped-size frame by -angle and then translating its bounds to the
                // origin maps clip coordinates back into it. E.g. 1920x1080 media at 90 gives rect
                // 0,0,1080,1920; its rotated bounds start at -420,420, and translating by 420,-420
                // gives 0,0,1920,1080.
                matrix.postRotate(-angle, rect.centerX(), rect.centerY());
                matrix.mapRect(zoomRect, rect);
                RectF outRect = new RectF();
                matrix.mapRect(outRect, cRect);
                matrix.postTranslate(-zoomRect.left, -zoomRect.top);
                RectF outCRect = new RectF();
                matrix.mapRect(outCRect, cRect);
                RectF outRect2 = new RectF();
                matrix.mapRect(outRect2, rect);
                // 竖屏角度时交换水平与垂直翻转
                if (angle == 90 || angle == 270) {
                    matrix.reset();
                    // NONE and VERTICAL_HORIZONTAL look the same after swapping axes, so only the
                    // single-axis flips change.
                    if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL) {
                        mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                    } else if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL) {
                        mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    }
                }
                mediaObject.setAngle(0);
                mediaObject.setClipRectF(outCRect);
                // E.g. angle 90 gives show angle 270, 270 gives 90 and 180 stays 180.
                mediaObject.setShowAngle((360 - angle) % 360);
            }

            // 改为以像素为单位..
            final float width = 1080;

            // The rect is rotated in pixels so the canvas aspect ratio is respected; the height is
            // truncated, e.g. ratio 16/9 gives 1080 / 1.777 = 607.
            final int numHeight = (int) (width / ratio);
            final float height = numHeight;

            RectF showRect = new RectF(showRectF.left * width, showRectF.top * height, showRectF.right
                    * width, showRectF.bottom * height);
            RectF newRect = new RectF();
            matrix.reset();
            // mapRect returns axis-aligned bounds, so at 90 or 270 the pixel width and height
            // swap; a full 1080x607 rect becomes 607 wide and 1080 high about the same centre,
            // giving normalised left 0.219 and top -0.39.
            matrix.postRotate(angle, showRect.centerX(), showRect.centerY());
            matrix.mapRect(newRect, showRect);

            mediaObject.setShowRectF(new RectF(newRect.left / width, newRect.top / height, newRect.right
                    / width, newRect.bottom / height));

            // 设置边框
            if (filterInfoList.size() > 0) {
                ExtEffectInfo filterInfos = filterInfoList.get(effectPosition);

                float left = EffectHelper.getEffectLeftValue(filterInfos.getUniformParamList());
                float top = EffectHelper.getEffectTopValue(filterInfos.getUniformParamList());
                float right = EffectHelper.getEffectRightValue(filterInfos.getUniformParamList());
                float bottom = EffectHelper.getEffectBottomValue(filterInfos.getUniformParamList());
                // At 90 the left uniform takes the old top, top the old right, right the old
                // bottom and bottom the old left; e.g. a left-only edge of 1 ends up on bottom.
                if (angle == 90) {// 顺时针旋转90度.
                    //右边到了上面
                    updateEffect(filterInfos, top, right, bottom, left);
                } else if (angle == 180) {// 顺时针旋转180度.
                    updateEffect(filterInfos, right, bottom, left, top);
                } else if (angle == 270) { // 顺时针旋转270
                    updateEffect(filterInfos, bottom, left, top, right);
                }

            }
        }
    }


    /**
     * 按左、上、右、下更新边缘参数
     */
    private static void updateEffect(ExtEffectInfo extEffectInfo, float left, float top, float right, float bottom) {
        // Writes go only to single-frame parameters named by the EffectHelper constants; all other
        // parameters are left unchanged.
        for (UniformParam uniformParam : extEffectInfo.getUniformParamList()) {
            if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.LEFT)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    frameList.get(0).value = left;
                }
            } else if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.TOP)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    frameList.get(0).value = top;
                }
            } else if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.RIGHT)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    frameList.get(0).value = right;
                }
            } else if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.BOTTOM)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    frameList.get(0).value = bottom;
                }
            }
        }
    }
}
