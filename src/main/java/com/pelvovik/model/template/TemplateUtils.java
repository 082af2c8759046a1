package com.pelvovik.model.template;

import android.graphics.Point;
import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.RegisteredInfo;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import effect.loader.CustomFilterLoader;

/**
 * Helpers shared by the template (and draft) beans: paths inside a template folder, the numbers a
 * template file uses for filters, audio filters, blends and built-in effects, text sizes, and
 * registering animations, effects and masks with the engine (each file once).
 */
public class TemplateUtils {

    /**
     * Version and preview size of the template being read (set by TemplateInfo while it reads).
     */
    public static int tempVersion = 0;
    public static Point tempPreviewSize = new Point(1080, 1920);

    /**
     * Template filter types: a lookup image, a pixelate (mosaic) filter, a colour file.
     */
    public static final int FILTER_LOOKUP = 11;
    public static final int FILTER_PIXELATE = 12;
    public static final int FILTER_COLOR_FILE = 13;

    /**
     * Font sizes are kept for a canvas this wide.
     */
    private static final float TEXT_BASE_SIZE = 1080f;

    private static final List<RegisteredInfo> REGISTERED_ANIM = new ArrayList<>();
    private static final Map<String, Integer> REGISTERED_EFFECT = new HashMap<>();
    private static final Map<String, Integer> REGISTERED_MASK = new HashMap<>();

    /**
     * The blends a template names by index (0 = none).
     */
    private static final Class<?>[] BLENDS = {
            null,
            BlendParameters.Screen.class,
            BlendParameters.Lighten.class,
            BlendParameters.Darken.class,
            BlendParameters.Overlay.class,
            BlendParameters.Multiply.class,
            BlendParameters.SoftLight.class,
            BlendParameters.HardLight.class,
            BlendParameters.ColorDodge.class,
            BlendParameters.ColorBurn.class,
            BlendParameters.LinearBurn.class,
            BlendParameters.ColorBlend.class,
    };

    /**
     * A file of the template: a relative path is taken inside root; an absolute path that exists
     * is kept.
     */
    public static String getPath(String root, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("/") && new File(path).exists()) {
            return path;
        }
        if (TextUtils.isEmpty(root)) {
            return path;
        }
        return new File(root, path).getAbsolutePath();
    }

    /**
     * Makes (if needed) the folder name inside parent and returns its path.
     */
    public static String mkDir(String parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A font size in pixels of a canvas of the given size, as the size kept in the template.
     */
    public static float fixTextSize(float size, int canvasSize) {
        if (canvasSize <= 0) {
            return size;
        }
        return size * TEXT_BASE_SIZE / canvasSize;
    }

    /**
     * A kept font size in pixels of a preview of the given width.
     */
    public static float getTextSize(float size, int previewWidth) {
        if (previewWidth <= 0) {
            return size;
        }
        return size * previewWidth / TEXT_BASE_SIZE;
    }

    /**
     * The filter of a template filter type (a lookup or colour file still needs its file).
     */
    public static VisualFilterConfig filterTypeToId(int type) {
        switch (type) {
            case FILTER_LOOKUP:
                return new VisualFilterConfig(VisualFilterConfig.FILTER_TYPE_LOOKUP);
            case FILTER_PIXELATE:
                return new VisualFilterConfig.Pixelate(false);
            case FILTER_COLOR_FILE:
                return new VisualFilterConfig(VisualFilterConfig.FILTER_TYPE_COLOR_FILE);
            default:
                return null;
        }
    }

    /**
     * The template filter type of a filter (0 when a template can't name it).
     */
    public static int getFilterType(VisualFilterConfig config) {
        if (config == null) {
            return 0;
        }
        if (config instanceof VisualFilterConfig.Pixelate) {
            return FILTER_PIXELATE;
        }
        if (config.getId() == VisualFilterConfig.FILTER_TYPE_LOOKUP) {
            return FILTER_LOOKUP;
        }
        if (config.getId() == VisualFilterConfig.FILTER_TYPE_COLOR_FILE) {
            return FILTER_COLOR_FILE;
        }
        return 0;
    }

    /**
     * The audio filter (MusicFilterType ordinal) of a template index; unknown ones are normal.
     */
    public static int getAudioFilterType(int index) {
        return index >= 0 && index < MusicFilterType.values().length ? index : MusicFilterType.MUSIC_FILTER_NORMAL.ordinal();
    }

    public static int getAudioIndex(MusicFilterType type) {
        return type == null ? MusicFilterType.MUSIC_FILTER_NORMAL.ordinal() : type.ordinal();
    }

    /**
     * The blend of a template index (null for 0 or an unknown index).
     */
    public static BlendParameters getBlend(int index) {
        if (index <= 0 || index >= BLENDS.length) {
            return null;
        }
        try {
            return (BlendParameters) BLENDS[index].newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getBlendIndex(BlendParameters parameters) {
        if (parameters == null) {
            return 0;
        }
        for (int i = 1; i < BLENDS.length; i++) {
            if (BLENDS[i] == parameters.getClass()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The template index of a built-in effect (0 = none, an effect from a folder).
     */
    public static int getEffectIndex(EffectType type) {
        return type == null ? 0 : type.ordinal() + 1;
    }

    /**
     * The built-in effect (EffectType ordinal) of a template index.
     */
    public static int getEffectType(int index) {
        int ordinal = index - 1;
        return ordinal >= 0 && ordinal < EffectType.values().length ? ordinal : 0;
    }

    /**
     * Registers the animation's file (once) and gives the info its engine id.
     *
     * @return false when the file is missing or can't be registered
     */
    public static boolean registeredAnim(AnimInfo animInfo) {
        RegisteredInfo info = getRegisteredAnim(animInfo);
        if (info == null) {
            return false;
        }
        animInfo.setAnimId(info.getRegisterId(), info.isKok());
        animInfo.setKok(info.isKok());
        animInfo.setPaintMode(info.isPaintMode());
        return true;
    }

    /**
     * The registration of the animation's file, registering it first if needed; null when the
     * file is missing or can't be registered.
     */
    public static synchronized RegisteredInfo getRegisteredAnim(AnimInfo animInfo) {
        if (animInfo == null) {
            return null;
        }
        String path = PathUtils.getFilePath(animInfo.getLocalFilePath(), "file");
        if (!FileUtils.isExist(path)) {
            path = animInfo.getLocalFilePath();
            if (!FileUtils.isExist(path)) {
                return null;
            }
        }
        for (RegisteredInfo info : REGISTERED_ANIM) {
            if (info.getPath().equals(path)) {
                return info;
            }
        }
        IAnimation animation = AlvaZaHelper.registerAnim(path);
        if (animation == null) {
            return null;
        }
        RegisteredInfo info = new RegisteredInfo(path, animation.getId(), animation.isKok(), animation.hasPen());
        REGISTERED_ANIM.add(info);
        return info;
    }

    /**
     * Registers an effect folder (once).
     *
     * @return the engine's filter id, 0 when it can't be registered
     */
    public static synchronized int registeredEffect(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        Integer id = REGISTERED_EFFECT.get(path);
        if (id != null) {
            return id;
        }
        IEffect effect = AlvaZaHelper.registerEffect(path);
        if (effect == null) {
            return 0;
        }
        REGISTERED_EFFECT.put(path, effect.getId());
        return effect.getId();
    }

    /**
     * Registers a mask folder (once).
     *
     * @return the engine's mask id, 0 when it can't be registered
     */
    public static synchronized int registeredMask(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        Integer id = REGISTERED_MASK.get(path);
        if (id != null) {
            return id;
        }
        int maskId = CustomFilterLoader.registerMask(path);
        if (maskId <= 0) {
            return 0;
        }
        REGISTERED_MASK.put(path, maskId);
        return maskId;
    }
}
