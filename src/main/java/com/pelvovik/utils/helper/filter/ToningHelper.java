/*
 * Builds the ordered filter list for one media item and copies its basic toning, HSL and
 * highlight/shadow values onto keyframes. getFilterList always adds the toning config built by
 * createToning. Around it, optional configs are added only when present and, for the HSL,
 * highlight/shadow and RGB configs, when their isValid() is true. The two public basic-toning
 * keyframe methods both go through one private setter that writes all twelve values in a fixed
 * order. Nothing is cached, so each call reflects the media's current getters.
 */
package com.pelvovik.utils.helper.filter;

import android.graphics.RectF;

import com.pelvovik.utils.IMediaParamImp;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.ArrayList;
import java.util.List;

public class ToningHelper {

    /**
     * 获取滤镜列表
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp media) {
        List<VisualFilterConfig> configList = new ArrayList<>();
        // A null media yields an empty, mutable list rather than null, so callers can iterate
        // without a check.
        if (media == null) {
            return configList;
        }
        // List order is lookup, toning, vignette, HSL, highlight/shadow, RGB; only the toning
        // entry is unconditional, so a media with no extras gives a one-element list.
        if (media.getLookupConfig() != null) {
            configList.add(media.getLookupConfig());
        }
        configList.add(createToning(media));
        // The vignette is gated on getVignetteId() being other than -1, but its strength comes
        // from getVignette().
        if (media.getVignetteId() != -1) {
            configList.add(createVignette(media.getVignette()));
        }
        if (media.getHsl() != null) {
            VisualFilterConfig.Hsl hsl = media.getHsl();
            if (hsl.isValid()) {
                configList.add(hsl);
            }
        }

        if (media.getHighLightShadow() != null) {
            VisualFilterConfig.HighLightShadow highLightShadow = media.getHighLightShadow();
            if (highLightShadow.isValid()) {
                configList.add(highLightShadow);
            }
        }

        if (media.getRgb() != null) {
            VisualFilterConfig.RGB rgb = media.getRgb();
            if (rgb.isValid()) {
                configList.add(rgb);
            }
        }

        return configList;
    }

    /**
     * 创建暗角滤镜
     */
    public static VisualFilterConfig createVignette(float value) {
        // Only the default value differs between vignette configs; the constructor argument is
        // fixed.
        VisualFilterConfig config = new VisualFilterConfig(65553);
        config.setDefaultValue(value);
        return config;
    }

    /**
     * mediaParam must be non-null; unlike getFilterList this method has no null check.
     */
    public static VisualFilterConfig createToning(IMediaParamImp mediaParam) {
        VisualFilterConfig toning = new VisualFilterConfig(0);
        toning.setBrightness(mediaParam.getBrightness());
        toning.setContrast(mediaParam.getContrast());
        toning.setSaturation(mediaParam.getSaturation());
        toning.setSharpen(mediaParam.getSharpen());

        toning.setTemperature(mediaParam.getTemperature());
        // Tint, highlights and shadows are read from the *Value getters, while the other nine come
        // from plainly named getters.
        toning.setTint(mediaParam.getTintValue());
        toning.setHighlights(mediaParam.getHighlightsValue());
        toning.setShadows(mediaParam.getShadowsValue());
        toning.setGraininess(mediaParam.getGraininess());
        toning.setLightSensation(mediaParam.getLightSensation());
        toning.setFade(mediaParam.getFade());
        toning.setExposure(mediaParam.getExposure());
        return toning;
    }



    public static void applyToningBasicKeyFrame(VisualFilterConfigKeyFrame keyFrame, IMediaParamImp param) {
        applyToningBasicKFValue(keyFrame, param.getBrightness(), param.getContrast(), param.getSaturation(), param.getSharpen(),
                param.getTemperature(), param.getTintValue(), param.getHighlightsValue(), param.getShadowsValue(), param.getGraininess(),
                param.getLightSensation(), param.getFade(), param.getExposure());
    }

    /**
     * 清空关键帧基础调节
     */
    public static void clearBasicToningKFValue(VisualFilterConfigKeyFrame keyFrame) {
        // Clearing means writing 0 to all twelve basic values, not restoring any stored defaults.
        applyToningBasicKFValue(keyFrame, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }


    /**
     * Both callers pass arguments positionally as twelve floats, so a swapped pair would still
     * compile; the parameter order must match the setter order below.
     */
    private static void applyToningBasicKFValue(VisualFilterConfigKeyFrame keyFrame, float brightness, float contrast, float saturation, float sharpen, float temperature, float tint, float highlights, float shadows,
                                                float graininess, float lightSensation, float fade, float exposure) {
        keyFrame.setBrightness(brightness);
        keyFrame.setContrast(contrast);
        keyFrame.setSaturation(saturation);
        keyFrame.setSharpen(sharpen);

        keyFrame.setTemperature(temperature);
        keyFrame.setTint(tint);
        keyFrame.setHighlights(highlights);
        keyFrame.setShadows(shadows);
        keyFrame.setGraininess(graininess);
        keyFrame.setLightSensation(lightSensation);
        keyFrame.setFade(fade);
        keyFrame.setExposure(exposure);
    }



    /****************************hsl*****************************/
    public static void applyHslKeyFrame(VisualFilterConfigKeyFrame keyFrame, VisualFilterConfig.Hsl hsl) {
        // A null hsl leaves the keyframe untouched. Otherwise every color getter must return a
        // RectF, and its left, top and right fields carry the three values per color; bottom is
        // never read.
        if (hsl != null) {
            RectF rectF = hsl.getRed();
            keyFrame.setHslRed(rectF.left, rectF.top, rectF.right);
            rectF = hsl.getOrange();
            keyFrame.setHslOrange(rectF.left, rectF.top, rectF.right);
            rectF = hsl.getYellow();
            keyFrame.setHslYellow(rectF.left, rectF.top, rectF.right);
            rectF = hsl.getGreen();
            keyFrame.setHslGreen(rectF.left, rectF.top, rectF.right);
            rectF = hsl.getBlue();
            keyFrame.setHslBlue(rectF.left, rectF.top, rectF.right);
            rectF = hsl.getMagenta();
            keyFrame.setHslMagenta(rectF.left, rectF.top, rectF.right);
            rectF = hsl.getPurple();
            keyFrame.setHslPurple(rectF.left, rectF.top, rectF.right);
        }
    }

    /****************************highlight and shadow*****************************/
    public static void applyHighLightKeyFrame(VisualFilterConfigKeyFrame keyFrame, VisualFilterConfig.HighLightShadow value) {
        // A null value leaves the keyframe's light and shadow settings as they were.
        if (value != null) {
            keyFrame.setLightMode(value.getLightMode());
            keyFrame.setLightValue(value.getLightValue());
            keyFrame.setShadowMode(value.getShadowMode());
            keyFrame.setShadowValue(value.getShadowValue());
        }
    }



}
