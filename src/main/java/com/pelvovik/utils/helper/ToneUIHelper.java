/*
 * Keeps thirteen tone adjustments of a filter as floats and converts between them and seek-bar
 * progress. The MenuStatue in mStatus picks the adjustment that is being worked on.
 * setFeaturesValue maps a value, read as a 0 to 1 fraction, into the stored field; initBar
 * positions a bar from the stored field; getUIVarValue scales the stored field by 100. NaN marks
 * an adjustment that has not been set, and resetImp restores that state along with fresh RGB,
 * highlight-shadow and HSL objects. initValue and onSaveConfig copy the whole state from and to a
 * media parameter object, and onAutoSmoothScroll centers a chosen menu item in a horizontal scroll
 * view.
 */
package com.pelvovik.utils.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.R;
import com.dalrivio.camera.fragment.FilterConfigFragment;

/**
 * 调色参数与进度条之间的换算
 */
public class ToneUIHelper {
    /**
     * Each field starts as NaN, meaning not yet set. As written by setFloatValue, centered
     * adjustments are stored in -1..1 with 0 as neutral, while sharpen, graininess and fade are
     * stored in 0..1.
     */
    public float mBrightness = Float.NaN;//亮度
    public float mContrast = Float.NaN;//对比度
    public float mSaturation = Float.NaN;//饱和度
    public float mSharpen = Float.NaN;//锐化
    public float mTemperature = Float.NaN;//色温
    public float mVignette = Float.NaN;//暗角
    public float mTint = Float.NaN;//色度
    public float mHighlight = Float.NaN;//高光
    public float mShadow = Float.NaN;//阴影
    public float mGraininess = Float.NaN;//颗粒感
    public float mLightSensation = Float.NaN;//光感
    public float mFade = Float.NaN;//褪色
    public float mExposure = Float.NaN;//曝光
    /**
     * The curve, highlight-shadow and HSL settings stay null until initValue, resetImp or a setter
     * supplies them, and onSaveConfig passes them on to the media object as they are.
     */
    private VisualFilterConfig.RGB mRgb;
    private VisualFilterConfig.HighLightShadow mHsv;
    private VisualFilterConfig.Hsl mHsl;

    /**
     * 定义进度条的默认值
     */
    public int mDefaultValue;

    /**
     * 定义进度条的最大值
     */
    private final int nUIMaxValue = 100;

    // 当前选中的四角光 android:id
    public int vignetteId = -1;
    /**
     * Selects which adjustment getUIVarValue, setFeaturesValue and initBar work on. For reset,
     * getUIVarValue returns 0 and the other two store nothing, although setFeaturesValue still
     * returns the brightness title.
     */
    public FilterConfigFragment.MenuStatue mStatus = FilterConfigFragment.MenuStatue.reset;// 当前调节的是哪一项
    /**
     * Maps a 0..1 progress to -1..1 and marks the vignette as enabled unless the result is exactly
     * 0. For example, 0.5 gives 0 and clears vignetteId to -1, while 0.8 gives 0.6 and sets the
     * enable id.
     */
    private void fixVignette(float progress) {
        mVignette=progress*2-1;
        if (mVignette!=0){
            vignetteId = R.id.tv_vignette_enable;
        }else {
            vignetteId = -1;
        }
     }

    /**
     * 初始化
     */
    public ToneUIHelper() {
    }

    /**
     * seekBar
     *
     * @param seekBarUI
     */
    public void init(SeekBar seekBarUI) {
        // The bar's midpoint becomes the default for centered adjustments; for example, a max of
        // 100 gives 50. Until this runs the field is 0, so call it before initBar.
        mDefaultValue = seekBarUI.getMax() / 2;
    }
    public int getUIVarValue() {
        return getUIVarValue(mStatus);
    }
    /**
     * getValue
     */
    public int getUIVarValue(FilterConfigFragment.MenuStatue mStatus) {
        float value = 0;
        switch (mStatus) {
            case reset:
                return 0;

            case brightness:
                value = mBrightness;
                break;
            case contrast:
                value = mContrast;
                break;
            case saturation:
                value = mSaturation;
                break;
            case sharpen:
                value = mSharpen;
                break;
            case temperature:
                value = mTemperature;
                break;
            case tint:
                value = mTint;
                break;
            case vignette:
                value = mVignette;
                break;

            case highlight:
                value = mHighlight;
                break;
            case shadow:
                value = mShadow;
                break;

            case graininess:
                value = mGraininess;
                break;
            case lightSensation:
                value = mLightSensation;
                break;
            case fade:
                value = mFade;
                break;

            case exposure:
                value = mExposure;
                break;
        }
        return (int) (value * nUIMaxValue);
    }
    /**
     * Writes value into the field chosen by mStatus and returns the string resource for that
     * adjustment's title. Centered adjustments store value*2-1, so 0.75 stores 0.5 and 0.25 stores
     * -0.5. Sharpen, graininess and fade store value unchanged. Vignette goes through fixVignette
     * so that its enable id follows the value.
     */
    private int setFloatValue(FilterConfigFragment.MenuStatue mStatus,float value) {
        if (mStatus == FilterConfigFragment.MenuStatue.brightness) {
            mBrightness = value * 2 - 1;
            return R.string.filter_config_brightness;
        } else if (mStatus == FilterConfigFragment.MenuStatue.contrast) {
            mContrast = value * 2 - 1;
            return R.string.filter_config_contrast;
        } else if (mStatus == FilterConfigFragment.MenuStatue.saturation) {
            mSaturation = value * 2 - 1;
            return R.string.filter_config_saturation;

        } else if (mStatus == FilterConfigFragment.MenuStatue.sharpen) {
            mSharpen = value;
            return R.string.filter_config_sharpness;

        } else if (mStatus == FilterConfigFragment.MenuStatue.temperature) {
            mTemperature = value * 2 - 1;
            return R.string.filter_config_temperature;
        } else if (mStatus == FilterConfigFragment.MenuStatue.tint) {
            mTint = value * 2 - 1;
            return R.string.filter_config_tint;
        } else if (mStatus == FilterConfigFragment.MenuStatue.vignette) {
            fixVignette(value);
            return R.string.filter_config_vignette;

        } else if (mStatus == FilterConfigFragment.MenuStatue.highlight) {
            mHighlight=value*2-1;
            return R.string.filter_config_highlight;

        } else if (mStatus == FilterConfigFragment.MenuStatue.shadow) {
            mShadow=value*2-1;
            return com.pelvovik.R.string.text_style_shadow;

        } else if (mStatus == FilterConfigFragment.MenuStatue.graininess) {
            mGraininess=value;
            return R.string.filter_config_graininess;
        } else if (mStatus == FilterConfigFragment.MenuStatue.lightSensation) {
            mLightSensation=value*2-1;
            return R.string.filter_config_light_sensation;
        }else if (mStatus == FilterConfigFragment.MenuStatue.fade) {
            mFade=value;
            return R.string.filter_config_fade;
        }else if (mStatus == FilterConfigFragment.MenuStatue.exposure) {
            mExposure=value*2-1;
            return R.string.filter_config_exposure;
        }
        // Reached for reset or any status without a branch: nothing is stored and the brightness
        // title is returned.
        return R.string.filter_config_brightness;
    }

    /**
     * setValue
     *
     * @param value
     */
    public int setFeaturesValue(float value) {
      // Works on the current mStatus, so set the status before calling this.
      return  setFloatValue(mStatus,value);

    }

    /**
     * For 0..1 adjustments the bar default is 0 and progress is mFade times max; for example, 0.4
     * on a max of 100 gives 40. When mFade is NaN the product is NaN, the int cast yields 0, and
     * the bar is flagged as not changed by hand.
     */
    public void fadeValue(ExtFilterSeekBar sb_fade) {
        float progressValue = Float.NaN;

        sb_fade.setDefaultValue(0);

        progressValue = mFade * (sb_fade.getMax() - 0) / 1;
        sb_fade.setChangedByHand(!Float.isNaN(mFade));

        sb_fade.setProgress((int) (progressValue));
    }

    /**
     * Inverts value*2-1 by setting progress to max*(v+1)/2, so 0.5 on a max of 100 gives 75 and -1
     * gives 0. A NaN value carries through the formula and is caught here, which puts the thumb at
     * the middle and marks the bar as untouched.
     */
    public void exposureValue(ExtFilterSeekBar sb_exposure) {
        float progressValue = Float.NaN;

        sb_exposure.setDefaultValue(mDefaultValue);

        progressValue = sb_exposure.getMax() * (mExposure - -1) / 2;

        if (Float.isNaN(progressValue)) {
            progressValue = sb_exposure.getMax() / 2f;
            sb_exposure.setChangedByHand(false);
        } else {
            sb_exposure.setChangedByHand(true);
        }
        sb_exposure.setProgress((int) (progressValue));
    }

    /**
     * Uses the same centered mapping and NaN handling as exposureValue.
     */
    public void lightSensationValue(ExtFilterSeekBar sb_lightSensation) {
        float progressValue = Float.NaN;

        sb_lightSensation.setDefaultValue(mDefaultValue);

        progressValue = sb_lightSensation.getMax() * (mLightSensation - -1) / 2;

        if (Float.isNaN(progressValue)) {
            progressValue = sb_lightSensation.getMax() / 2f;
            sb_lightSensation.setChangedByHand(false);
        } else {
            sb_lightSensation.setChangedByHand(true);
        }
        sb_lightSensation.setProgress((int) (progressValue));
    }

    /**
     * Uses the same 0..1 mapping as fadeValue, so an unset value lands at progress 0.
     */
    public void graininessValue(ExtFilterSeekBar sb_graininess) {
        float progressValue = Float.NaN;

        sb_graininess.setDefaultValue(0);

        progressValue = (mGraininess ) * (sb_graininess.getMax() - 0) / 1;
        sb_graininess.setChangedByHand(!Float.isNaN(mGraininess));

        sb_graininess.setProgress((int) (progressValue));

    }

    /**
     * Uses the same centered mapping and NaN handling as exposureValue.
     */
    public void highlightValue(ExtFilterSeekBar sb_highlight) {
        float progressValue = Float.NaN;

        sb_highlight.setDefaultValue(mDefaultValue);

        progressValue = sb_highlight.getMax() * (mHighlight - -1) / 2;

        if (Float.isNaN(progressValue)) {
            progressValue = sb_highlight.getMax() / 2f;
            sb_highlight.setChangedByHand(false);
        } else {
            sb_highlight.setChangedByHand(true);
        }
        sb_highlight.setProgress((int) (progressValue));
    }

    /**
     * Tests mShadow for NaN before computing. This gives the same outcome as the centered methods
     * that test the computed progress.
     */
    public void shadowValue(ExtFilterSeekBar sb_shadow) {
        float progressValue = Float.NaN;

        sb_shadow.setDefaultValue(mDefaultValue);

        if (Float.isNaN(mShadow)) {
            progressValue = sb_shadow.getMax() / 2f;
            sb_shadow.setChangedByHand(false);
        } else {
            progressValue = sb_shadow.getMax() * (mShadow - -1) / 2;
            sb_shadow.setChangedByHand(true);
        }
        sb_shadow.setProgress((int) (progressValue));
    }

    /**
     * A vignette of 0 lands on the midpoint, which matches the value at which fixVignette clears
     * the enable id.
     */
    public void vignetteValue(ExtFilterSeekBar sb_vignette) {

        float progressValue = Float.NaN;

        sb_vignette.setDefaultValue(mDefaultValue);

        if (Float.isNaN(mVignette)) {
            progressValue = sb_vignette.getMax() / 2f;
            sb_vignette.setChangedByHand(false);
        } else {
            progressValue = sb_vignette.getMax() * (mVignette - -1) / 2;
            sb_vignette.setChangedByHand(true);
        }
        sb_vignette.setProgress((int) (progressValue));
    }

    /**
     * 着色度
     *
     * @param sb_tint
     */
    public void tintValue(ExtFilterSeekBar sb_tint) {

        float progressValue = Float.NaN;

        sb_tint.setDefaultValue(mDefaultValue);


        // Uses the centered mapping, so a tint of -0.5 on a max of 100 gives 25.
        progressValue = sb_tint.getMax() * (mTint - -1) / 2;
        if (Float.isNaN(progressValue)) {
            progressValue = sb_tint.getMax() / 2f;
            sb_tint.setChangedByHand(false);
        } else {
            sb_tint.setChangedByHand(true);
        }
        sb_tint.setProgress((int) (progressValue));
    }

    /**
     * 色温
     *
     * @param sb_temperature
     */
    public void temperatureValue(ExtFilterSeekBar sb_temperature) {

        float progressValue = Float.NaN;

        sb_temperature.setDefaultValue(mDefaultValue);

        progressValue = sb_temperature.getMax() * (mTemperature - -1) / 2;

        if (Float.isNaN(progressValue)) {
            progressValue=sb_temperature.getMax() / 2f;
            sb_temperature.setChangedByHand(false);
        } else {
            sb_temperature.setChangedByHand(true);
        }
        sb_temperature.setProgress((int) (progressValue));
    }

    /**
     * 锐化
     *
     * @param sb_sharpen
     */
    public void sharpenValue(ExtFilterSeekBar sb_sharpen) {
        // Uses the same 0..1 mapping as fadeValue.
        float progressValue = Float.NaN;

        sb_sharpen.setDefaultValue(0);

        progressValue = (mSharpen ) * (sb_sharpen.getMax() - 0) / 1;
        sb_sharpen.setChangedByHand(!Float.isNaN(mSharpen));
        sb_sharpen.setProgress((int) (progressValue));
    }

    /**
     * 饱和度
     *
     * @param saturationBar
     */
    public void saturationValue(ExtFilterSeekBar saturationBar) {
        float progressValue = Float.NaN;
        saturationBar.setDefaultValue(mDefaultValue);

        progressValue = saturationBar.getMax() * (mSaturation - -1) / 2;
        if (Float.isNaN(progressValue)) {
            progressValue = saturationBar.getMax() / 2f;
            saturationBar.setChangedByHand(false);
        } else {
            saturationBar.setChangedByHand(true);
        }
        saturationBar.setProgress((int) (progressValue));
    }

    /**
     * 对比度
     *
     * @param sb_contrast
     */
    public void contrastValue(ExtFilterSeekBar sb_contrast) {

        float progressValue = Float.NaN;
        sb_contrast.setDefaultValue(mDefaultValue);

        progressValue = sb_contrast.getMax() * (mContrast - -1) / 2;
        if (Float.isNaN(progressValue)) {
            progressValue = sb_contrast.getMax() / 2f;
            sb_contrast.setChangedByHand(false);
        } else {
            sb_contrast.setChangedByHand(true);
        }

        sb_contrast.setProgress((int) (progressValue));
    }

    /**
     * 亮度
     *
     * @param sb_briness
     */
    public void brightnessValue(ExtFilterSeekBar sb_briness) {

        float progressValue = Float.NaN;
        sb_briness.setDefaultValue(mDefaultValue);
        // 映射 当前的值  注意：进度条的值范围 是 int 类型
        progressValue = sb_briness.getMax() * (mBrightness - -1) / 2;
        if (Float.isNaN(progressValue)) {
            progressValue = sb_briness.getMax() / 2f;
            sb_briness.setChangedByHand(false);
        } else {
            sb_briness.setChangedByHand(true);
        }
        sb_briness.setProgress((int) (progressValue));
    }
    /**
     * Positions the bar for whichever adjustment mStatus names; reset or an unmatched status
     * leaves the bar untouched. Call init first so that centered bars get the right default.
     */
    public void initBar(ExtFilterSeekBar tuneBar) {
        if (mStatus == FilterConfigFragment.MenuStatue.temperature) {
            temperatureValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.brightness) {
            brightnessValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.contrast) {
            contrastValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.saturation) {
            saturationValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.sharpen) {
            sharpenValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.tint) {
            tintValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.vignette) {
            vignetteValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.highlight) {
            highlightValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.shadow) {
            shadowValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.graininess) {
            graininessValue(tuneBar);
        } else if (mStatus == FilterConfigFragment.MenuStatue.lightSensation) {
            lightSensationValue(tuneBar);
        }else if (mStatus == FilterConfigFragment.MenuStatue.fade) {
            fadeValue(tuneBar);
        }else if (mStatus == FilterConfigFragment.MenuStatue.exposure) {
            exposureValue(tuneBar);
        }

    }

    /**
     * 视频滤镜保存
     *
     * @param mediaPart1
     */
    public void onSaveConfig(IMediaParamImp mediaPart1) {
        // A null target is ignored. Every float, the vignette id and the three object settings are
        // written, including NaN for adjustments that are unset.
        if (mediaPart1 != null) {
            mediaPart1.setBrightness(mBrightness);
            mediaPart1.setContrast(mContrast);
            mediaPart1.setSaturation(mSaturation);
            mediaPart1.setSharpen(mSharpen);
            mediaPart1.setTemperature(mTemperature);
            mediaPart1.setTintValue(mTint);
            mediaPart1.setHighlightsValue(mHighlight);
            mediaPart1.setShadowsValue(mShadow);
            mediaPart1.setGraininess(mGraininess);
            mediaPart1.setLightSensation(mLightSensation);
            mediaPart1.setFade(mFade);
            mediaPart1.setVignette(mVignette);
            mediaPart1.setVignetteId(vignetteId);
            mediaPart1.setExposure(mExposure);
            mediaPart1.setHighLightShadow(mHsv);
            mediaPart1.setHsl(mHsl);
            mediaPart1.setRgb(mRgb);
        }
    }

    /**
     * 从媒体参数读取当前值
     *
     * @param mediaPart1
     */
    public void initValue(IMediaParamImp mediaPart1) {
        // Overwrites every field with the source's values, so adjustments the source reports as
        // NaN become unset here too. A null source leaves the state unchanged.
        if (mediaPart1 != null) {
            mBrightness = mediaPart1.getBrightness();
            mContrast = mediaPart1.getContrast();
            mSaturation = mediaPart1.getSaturation();
            mSharpen = mediaPart1.getSharpen();
            mTemperature = mediaPart1.getTemperature();
            mVignette = mediaPart1.getVignette();
            mTint = mediaPart1.getTintValue();
            mHighlight = mediaPart1.getHighlightsValue();
            mShadow = mediaPart1.getShadowsValue();
            mGraininess = mediaPart1.getGraininess();
            mLightSensation = mediaPart1.getLightSensation();
            mFade = mediaPart1.getFade();
            mExposure = mediaPart1.getExposure();
            vignetteId = mediaPart1.getVignetteId();
            mHsv = mediaPart1.getHighLightShadow();
            mHsl = mediaPart1.getHsl();
            mRgb = mediaPart1.getRgb();
        }

    }

    /**
     * 保存到相机/公共面板的媒体参数（没有 HSL、RGB 曲线、高光阴影的，只存基础调色）
     */
    public void onSaveConfig(com.dalrivio.camera.utils.IMediaParamImp mediaPart1) {
        // An argument that also implements this package's IMediaParamImp takes the full path, so
        // its curve, highlight-shadow and HSL settings are saved as well.
        if (mediaPart1 instanceof IMediaParamImp) {
            onSaveConfig((IMediaParamImp) mediaPart1);
        } else if (mediaPart1 != null) {
            mediaPart1.setBrightness(mBrightness);
            mediaPart1.setContrast(mContrast);
            mediaPart1.setSaturation(mSaturation);
            mediaPart1.setSharpen(mSharpen);
            mediaPart1.setTemperature(mTemperature);
            mediaPart1.setTintValue(mTint);
            mediaPart1.setHighlightsValue(mHighlight);
            mediaPart1.setShadowsValue(mShadow);
            mediaPart1.setGraininess(mGraininess);
            mediaPart1.setLightSensation(mLightSensation);
            mediaPart1.setFade(mFade);
            mediaPart1.setVignette(mVignette);
            mediaPart1.setVignetteId(vignetteId);
            mediaPart1.setExposure(mExposure);
        }
    }

    /**
     * 从相机/公共面板的媒体参数读取当前值（HSL、RGB 曲线、高光阴影保持不变）
     */
    public void initValue(com.dalrivio.camera.utils.IMediaParamImp mediaPart1) {
        // In the same way, an object that also implements this package's IMediaParamImp is routed
        // to the full read.
        if (mediaPart1 instanceof IMediaParamImp) {
            initValue((IMediaParamImp) mediaPart1);
        } else if (mediaPart1 != null) {
            mBrightness = mediaPart1.getBrightness();
            mContrast = mediaPart1.getContrast();
            mSaturation = mediaPart1.getSaturation();
            mSharpen = mediaPart1.getSharpen();
            mTemperature = mediaPart1.getTemperature();
            mVignette = mediaPart1.getVignette();
            mTint = mediaPart1.getTintValue();
            mHighlight = mediaPart1.getHighlightsValue();
            mShadow = mediaPart1.getShadowsValue();
            mGraininess = mediaPart1.getGraininess();
            mLightSensation = mediaPart1.getLightSensation();
            mFade = mediaPart1.getFade();
            mExposure = mediaPart1.getExposure();
            vignetteId = mediaPart1.getVignetteId();
        }
    }

    /**
     *  重置
     */
    public void resetImp() {
        // With NaN in every field, the next initBar puts each bar back at its default position
        // with the changed-by-hand flag off.
        mBrightness = Float.NaN;
        mContrast=Float.NaN;
        mSaturation=Float.NaN;
        mSharpen=Float.NaN;
        mVignette=Float.NaN;
        mTemperature=Float.NaN;
        mTint=Float.NaN;
        mHighlight=Float.NaN;
        mShadow=Float.NaN;
        mGraininess=Float.NaN;
        mLightSensation=Float.NaN;
        mFade=Float.NaN;
        mExposure=Float.NaN;
        vignetteId=-1;
        // Creates fresh default objects rather than null, so a later save passes default curve,
        // highlight-shadow and HSL settings.
        mRgb = new VisualFilterConfig.RGB();
        mHsv = new VisualFilterConfig.HighLightShadow();
        mHsl = new VisualFilterConfig.Hsl();
    }

    public VisualFilterConfig.RGB getRgb() {
        return mRgb;
    }

    public void setRgb(VisualFilterConfig.RGB rgb) {
        this.mRgb = rgb;
    }
    public VisualFilterConfig.HighLightShadow getHsv() {
        return mHsv;
    }

    public void setHsv(VisualFilterConfig.HighLightShadow mHsv) {
        this.mHsv = mHsv;
    }
    public VisualFilterConfig.Hsl getHsl() {
        return mHsl;
    }

    public void setHsl(VisualFilterConfig.Hsl Hsl) {
        this.mHsl = Hsl;
    }

    /**
     * The parent of view must be a ViewGroup because it is cast to one. x is the distance from the
     * parent's center to the view's center. For example, a parent spanning 0..400 (center 200) and
     * a view spanning 300..380 (center 340) give x = 140, so the scroll moves right by 140.
     */
    public void onAutoSmoothScroll(View view, HorizontalScrollView hsv) {
        Rect rect = new Rect();
         view.getGlobalVisibleRect(rect);

        Rect wrapRect = new Rect();
        ((ViewGroup)view.getParent()).getGlobalVisibleRect(wrapRect);

        // 将选中项滚动到父容器的中心
        int x = -(wrapRect.left + (wrapRect.right - wrapRect.left) / 2 - (rect.left + (rect.right - rect.left) / 2));

        hsv.smoothScrollBy(x, 0);
    }
}
