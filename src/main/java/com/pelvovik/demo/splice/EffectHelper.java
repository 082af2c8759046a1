/*
 * Reads and writes the four single-frame edge uniforms named left, top, right and bottom in an
 * effect's parameter list, and places a grid cell's media using them. The static getters scan the
 * list for a name and return that parameter's only frame value, or 0 if none matches. applyBlend
 * sets each edge uniform to effectValue or 0 from the grid's edge flags, grows a copy of the cell
 * rectangle outward on flagged sides, derives one scale factor, scales the cell about its centre,
 * shifts it for single flagged sides and stores the result on the MediaObject. ExportHelper reuses
 * the getters and name constants.
 */
package com.pelvovik.demo.splice;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;

import java.util.ArrayList;
import java.util.List;

class EffectHelper {
    private final static String TAG = "EffectHelper";

    /**
     * Matched exactly, case-sensitively, against UniformParam.getParamName().
     */
    final static String LEFT = "left";
    final static String TOP = "top";
    final static String RIGHT = "right";
    final static String BOTTOM = "bottom";

    public static float getEffectLeftValue(List<UniformParam> uniformParamList) {
        return getEffectValue(uniformParamList, LEFT);
    }

    public static float getEffectTopValue(List<UniformParam> uniformParamList) {
        return getEffectValue(uniformParamList, TOP);
    }

    public static float getEffectRightValue(List<UniformParam> uniformParamList) {
        return getEffectValue(uniformParamList, RIGHT);
    }

    public static float getEffectBottomValue(List<UniformParam> uniformParamList) {
        return getEffectValue(uniformParamList, BOTTOM);
    }

    /**
     * Returns the value of the first parameter with this name that has exactly one frame; a
     * parameter with zero or several frames is skipped and the scan continues. An empty list or no
     * match gives 0, and a null list throws in the for-each.
     */
    private static float getEffectValue(List<UniformParam> uniformParamList, String paramName) {
        for (UniformParam uniformParam : uniformParamList) {
            if (TextUtils.equals(uniformParam.getParamName(), paramName)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    return frameList.get(0).value;
                }
            }
        }
        return 0;
    }

    /**
     * effectValue is written into each flagged edge uniform and also sets how far the show rect
     * grows; refresh chooses whether the MediaObject is redrawn here.
     */
    public void applyBlend(MediaObject mediaObject, List<UniformParam> uniformParamList, GridInfo gridInfo, float effectValue, boolean refresh) {
        // With no parameter list the MediaObject is left unchanged.
        if (uniformParamList == null) {
            Log.e(TAG, "applyBlend: null ");
            return;
        }
        // Each flagged side grows outward by 60% of effectValue times the cell size, e.g.
        // effectValue 0.5 on a 0.5-wide cell moves a flagged left edge out by 0.15.
        float blendValue = 0.6f * effectValue;
        RectF mRectF = gridInfo.getRectF();
        // baseRectF is a separate object, so changes to its edges leave mRectF as it is.
        RectF baseRectF = new RectF(mRectF);
        // A flag turns true only if its uniform is present with one frame and the grid reports
        // that edge; otherwise it stays false even when the grid edge is set.
        boolean isLeft = false;
        boolean isRight = false;
        boolean isTop = false;
        boolean isBottom = false;
        for (UniformParam uniformParam : uniformParamList) {
            if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.LEFT)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    isLeft = gridInfo.isL();
                    if (isLeft) {
                        baseRectF.left = mRectF.left - mRectF.width() * blendValue;
                        frameList.get(0).value = effectValue;
                    } else {
                        // Unflagged sides keep the cell edge and get a zero uniform value.
                        baseRectF.left = mRectF.left;
                        frameList.get(0).value = 0;
                    }
                }
            } else if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.TOP)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    isTop = gridInfo.isT();
                    if (isTop) {
                        baseRectF.top = mRectF.top - mRectF.height() * blendValue;
                        frameList.get(0).value = effectValue;
                    } else {
                        baseRectF.top = gridInfo.getRectF().top;
                        frameList.get(0).value = 0;
                    }
                }
            } else if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.RIGHT)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    isRight = gridInfo.isR();
                    if (isRight) {
                        baseRectF.right = mRectF.right + mRectF.width() * blendValue;
                        frameList.get(0).value = effectValue;
                    } else {
                        baseRectF.right = mRectF.right;
                        frameList.get(0).value = 0;
                    }
                }
            } else if (TextUtils.equals(uniformParam.getParamName(), EffectHelper.BOTTOM)) {
                ArrayList<UniformParam.Frame> frameList = uniformParam.getFrameArray();
                if (frameList.size() == 1) {
                    isBottom = gridInfo.isB();
                    if (gridInfo.isB()) {
                        baseRectF.bottom = mRectF.bottom + mRectF.height() * blendValue;
                        frameList.get(0).value = effectValue;
                    } else {
                        baseRectF.bottom = mRectF.bottom;
                        frameList.get(0).value = 0;
                    }
                }
            }
        }
        // 需要计算缩放的!
        Matrix matrix = new Matrix();
        // 缩放倍率
        float scale = 1.0F;

        // baseRect 的值=目的RectF
        if (isLeft && isRight) {
            // 根据宽的倍率判断
            scale = (baseRectF.width() - mRectF.width()) / 2 / mRectF.width();
            // With any flagged side every branch yields 1 + blendValue, and with none it yields 1.
            // E.g. left and right on a 0.5-wide cell with blendValue 0.3 give a base width of 0.8,
            // (0.8 - 0.5) / 2 / 0.5 = 0.3 and scale 1.3; top only on a 0.4-high cell gives 0.52 /
            // 0.4 = 1.3 as well.
            float s;
            if (isTop && isBottom) {
                // 取最大的倍率
                s = (baseRectF.height() - mRectF.height()) / 2 / mRectF.height();
                scale = Math.max(scale + 1, s + 1);
            } else {
                s = baseRectF.height() / mRectF.height();
                scale = Math.max(scale + 1, s);
            }
        } else {
            // Without both horizontal sides, the vertical pair decides the ratio when both are
            // flagged; otherwise it is the plain ratio of base size to cell size.
            if (isTop && isBottom) {
                // 先判断高度 根据高的倍率判断
                scale = (baseRectF.height() - mRectF.height()) / 2 / mRectF.height();
                if (isLeft && isRight) {
                    float s = (baseRectF.width() - mRectF.width()) / 2 / mRectF.width();
                    scale = Math.max(s + 1, scale + 1);
                } else {
                    float s = baseRectF.width() / mRectF.width();
                    scale = Math.max(s, scale + 1);
                }
            } else {
                // 没有上下,判断 宽度
                float mx = baseRectF.width() / mRectF.width();
                // 根据高的倍率判断
                scale = baseRectF.height() / mRectF.height();
                scale = Math.max(mx, scale);
            }
        }
        // Scaling about the cell centre grows the rect equally on opposite sides; mapRect stores
        // the enlarged bounds in rect.
        matrix.postScale(scale, scale, mRectF.centerX(), mRectF.centerY());
        RectF rect = new RectF();
        matrix.mapRect(rect, mRectF);

        // Applies only when one side of an axis is flagged; the offset is how far the centred
        // scale moved the left edge, half the growth. E.g. cell left 0.2, width 0.5, scale 1.3
        // gives rect 0.125 to 0.775 and offset 0.075, so a right flag shifts it to 0.2 to 0.85.
        if (!isLeft || !isRight) {
            if (isLeft) {
                float offset = gridInfo.getRectF().left - rect.left;
                //左对齐
                rect.offset(-offset, 0);
            }
            if (isRight) {
                //右对齐
                float offset = gridInfo.getRectF().left - rect.left;
                rect.offset(offset, 0);
            }
        }
        // Same vertical treatment, with the offset taken from the top edge.
        if (!isTop || !isBottom) {
            if (isTop) {
                float offset = gridInfo.getRectF().top - rect.top;
                rect.offset(0, -offset);
            }
            if (isBottom) {
                float offset = gridInfo.getRectF().top - rect.top;
                rect.offset(0, offset);
            }
        }
        // Without refresh the new show rect is stored but refresh(false) is not called here.
        mediaObject.setShowRectF(rect);
        if (refresh) {
            mediaObject.refresh(false);
        }
    }
}
