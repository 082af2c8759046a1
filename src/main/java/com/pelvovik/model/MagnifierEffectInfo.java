/*
 * Models a magnifier on top of ExtEffectInfo, adding a flag for offset mode. Everything else is
 * worked out from the uniform parameter list through MagnifierEffectInfoHelper: whether this is
 * the newer magnifier, and its on-screen area and angle. These results are recomputed on each
 * call, never stored. Copies keep the same id.
 */
package com.pelvovik.model;

import com.alvaza.models.EffectType;
import com.pelvovik.utils.MagnifierEffectInfoHelper;

/**
 * 放大镜特效：一个特效（滤镜 id + uniform 参数），参数见 MagnifierEffectInfoHelper。
 * enableOffset 时放大的画面显示在 maskCenter，取景在 center；否则两者相同。
 */
public class MagnifierEffectInfo extends ExtEffectInfo {

    private boolean mEnableOffset;

    public MagnifierEffectInfo() {
        super();
    }

    public MagnifierEffectInfo(int filterId) {
        super(filterId);
    }

    public MagnifierEffectInfo(EffectType type) {
        super();
        setEffectType(type);
    }

    /**
     * 复制（同一 id）
     */
    public MagnifierEffectInfo(MagnifierEffectInfo info) {
        // The id is set again after the super copy so the copy keeps the original's id.
        super(info);
        setId(info.getId());
        mEnableOffset = info.mEnableOffset;
    }

    public boolean isEnableOffset() {
        return mEnableOffset;
    }

    public void setEnableOffset(boolean enableOffset) {
        mEnableOffset = enableOffset;
    }

    /**
     * 参数中带有 maskCenter（放大画面的显示位置）的新版放大镜
     */
    public boolean isLastMagnifier() {
        return MagnifierEffectInfoHelper.hasMaskCenter(getUniformParamList());
    }

    /**
     * 放大镜在画面中的区域（0~1）与角度
     *
     * @param asp 预览宽 / 高
     */
    public MagnifierEffectInfoHelper.MagnifierRect getDstShowRectF(float asp) {
        // Example: a 16:9 preview passes asp ≈ 1.78. The version flag comes from the same
        // parameters, so a list without maskCenter is handled as the older magnifier.
        return MagnifierEffectInfoHelper.getMagnifierRect(getUniformParamList(), isLastMagnifier(), asp);
    }

    @Override
    public MagnifierEffectInfo copy() {
        return new MagnifierEffectInfo(this);
    }
}
