/*
 * Computes the normalized rectangle in which a clip is shown inside a container. It takes the
 * clip's aspect ratio from its clip rectangle, or otherwise from its size, swapping the sides for
 * a 90 or 270 degree angle. It then lays that ratio out in the container, with an extra fitting
 * step when the show angle turns it sideways.
 */
package com.pelvovik.handler;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

/**
 * 媒体动画显示位置计算
 */
public class MediaAnimHandler {

    /**
     * 获取显示的位置信息
     *
     * @param clip   选中的片段
     * @param width  容器宽度
     * @param height 容器高度
     * @return 区域
     */
    public static RectF getShowRectF(MediaObject clip, int width, int height) {

        RectF showRect = clip.getClipRectF();
        float ratioBitmap;
        if (showRect != null && !showRect.isEmpty()) {
            ratioBitmap = showRect.width() / showRect.height();
        } else {
            // For example, 1920x1080 gives 1.78, or 0.5625 at angle 90; adding 0.0f forces float
            // division.
            ratioBitmap = clip.getWidth() / (clip.getHeight() + 0.0f);
            if (clip.getAngle() == 90 || clip.getAngle() == 270) {
                // 旋转90或270度时宽高比取倒数
                ratioBitmap = 1.0f / ratioBitmap;
            }
        }

        // 渲染的区域
        final Rect renderBound = new Rect(0, 0, width, height);
        if (clip.getShowAngle() == 90 || clip.getShowAngle() == 270) {

            Rect rect = MiscUtils.buildSize(ratioBitmap, renderBound);

            // Scales the rectangle so that, once turned by 90 or 270 degrees, its width fits the
            // container height and its height fits the width. Taking the smaller factor keeps both
            // inside the container.
            float ratio2 = Math.min((float) renderBound.height() / rect.width(),
                    (float) renderBound.width() / rect.height());

            RectF showRectF = new RectF(rect);
            showRectF = MiscUtils.zoomRectF(showRectF, ratio2, ratio2);

            // 按容器宽高归一化
            showRectF.left /= renderBound.width();
            showRectF.right /= renderBound.width();
            showRectF.top /= renderBound.height();
            showRectF.bottom /= renderBound.height();

            return showRectF;
        } else {
            return MiscUtils.buildSizeInPreview(ratioBitmap, renderBound);
        }
    }
}
