/*
 * Holds a flower text style as Gson reads it, and turns it on the first getEffect call into an
 * engine EffectConfig that is then cached on the instance. Colour texts go through parse, which
 * adds a missing '#' and drops any colour Color.parseColor rejects, so one bad stop is skipped
 * instead of failing the whole style. FlowerManager sets rootPath after parsing; getEffect uses it
 * to place the background picture, so it must be set before the first call.
 */
package com.pelvovik.model.flower;

import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.models.caption.EffectColorConfig;
import com.alvaza.models.caption.EffectConfig;

import java.io.File;
import java.util.List;

/**
 * A flower (decorated) text style as Gson reads it from the flower folder's config.json: the fill
 * colours (gradient stops), outlines, a shadow and a background picture. Colours are "#AARRGGBB"
 * or "#RRGGBB" texts; the background picture is relative to the folder.
 */
public class WordFlower {

    public static class ColorStop {
        public String color;
        /**
         * Place of the stop in the gradient, 0..1
         */
        public float position;
    }

    public static class Outline {
        public List<ColorStop> colors;
        public float width;
        public float angle;
        public boolean gradient;
    }

    public static class Shadow {
        public String color;
        public float blur;
        public float distance;
        public float angle;
    }

    public static class Background {
        public String image;
        public float scale = 1f;
        public float alpha = 1f;
    }

    public List<ColorStop> colors;
    public boolean gradient;
    public float angle;
    public List<Outline> outlines;
    public Shadow shadow;
    public Background background;

    /**
     * The folder config.json was read from
     */
    public transient String rootPath;

    /**
     * Built on the first getEffect call and reused after that; as a transient field, Gson leaves
     * it null.
     */
    private transient EffectConfig mEffect;

    /**
     * The engine's effect config of this style (built once).
     */
    public EffectConfig getEffect() {
        // Changes to the public fields after the first call never reach the returned config,
        // because the cached one comes back as is.
        if (mEffect != null) {
            return mEffect;
        }
        EffectConfig config = new EffectConfig();
        if (colors != null) {
            for (ColorStop stop : colors) {
                // A stop with an empty or unreadable colour is skipped, so three stops with one
                // bad colour give two.
                Integer color = parse(stop.color);
                if (color != null) {
                    config.addNormalColor(color, stop.position);
                }
            }
        }
        config.setNormalGradient(gradient);
        if (outlines != null) {
            for (Outline outline : outlines) {
                EffectColorConfig colorConfig = new EffectColorConfig();
                if (outline.colors != null) {
                    for (ColorStop stop : outline.colors) {
                        Integer color = parse(stop.color);
                        if (color != null) {
                            colorConfig.addColor(color, stop.position);
                        }
                    }
                }
                colorConfig.gradient(outline.gradient);
                colorConfig.setColorAngle(outline.angle);
                colorConfig.setOutline(outline.width);
                config.addColorConfig(colorConfig);
            }
        }
        // A shadow whose colour can't be read is still set, only without a colour config.
        if (shadow != null) {
            Integer color = parse(shadow.color);
            if (color != null) {
                config.setShadow(shadow.blur, shadow.distance, shadow.angle, new EffectConfig(color));
            } else {
                config.setShadow(shadow.blur, shadow.distance, shadow.angle);
            }
        }
        if (background != null && !TextUtils.isEmpty(background.image)) {
            // Without rootPath the relative image name is passed and cached as is; with rootPath
            // /a/flower and image bg.png it becomes /a/flower/bg.png.
            String path = rootPath == null ? background.image : new File(rootPath, background.image).getAbsolutePath();
            config.setTextBackground(path, background.scale, background.alpha);
        }
        mEffect = config;
        return mEffect;
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            // parseColor needs a leading '#', so "FF0000" becomes "#FF0000"; a text it can't read
            // throws IllegalArgumentException, which is turned into null.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
