package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.internal.CoreConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import effect.CoreConfigStore;
import effect.NativeLibLoader;
import effect.StorageDirs;
import public_.mv.ThemeInfo;

/**
 * Start-up and global settings of the engine: loads the engine's libraries, starts the engine,
 * hands the keys to the licence check and keeps the settings every part reads.
 */
public final class CoreHelper {
    private static final String TAG = "CoreHelper";
    private static final String VERSION = "AlvaZa 5.6.0";
    private static final int VERSION_CODE = 560;
    /** Area (pixels) from which videos are decoded in software when the hardware can't. */
    private static final int SW_DECODER_AREA = 1920 * 1088;
    /** Longest side AE template images are decoded at. */
    private static final int AE_IMAGE_SIZE_LIMIT = 1280;

    private static String rootPath;
    private static boolean forceSWDecoder;
    private static boolean overlap = true;
    private static String mediaPlaceHolderPath;
    private static final Map<String, Typeface> typefaces = new HashMap<>();
    private static final SparseArray<ThemeInfo> mvs = new SparseArray<>();

    private CoreHelper() {
    }

    /**
     * Loads the engine and starts it with its working folder under rootPath (the app's files dir
     * when empty), then hands the keys to the licence check. The settings are saved so that a
     * process restarted after a crash can start the engine again.
     *
     * @return whether the engine runs
     */
    public static boolean initialize(Context context, String rootPath, String appKey, String appSecret,
                                     String licenseKey, boolean debug, boolean forceSWDecoder) {
        if (context == null) {
            return false;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CoreUtils.init(appContext);
        LogUtil.enableDebug(debug);
        File root = TextUtils.isEmpty(rootPath) ? appContext.getFilesDir() : new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        CoreHelper.rootPath = root.getAbsolutePath();
        CoreHelper.forceSWDecoder = forceSWDecoder;
        try {
            StorageDirs.initDirs(appContext, root);
        } catch (IllegalAccessException e) {
            return false;
        }
        if (!EnhanceVideoEditor.isInitialized()) {
            NativeLibLoader.init(appContext, null);
            File work = new File(root, "work");
            work.mkdirs();
            File libCache = new File(root, "libcache");
            libCache.mkdirs();
            EnhanceVideoEditor.initEngine(appContext, TAG, work.getAbsolutePath(), libCache.getAbsolutePath(), VERSION);
        }
        AlvaZaAuth.init(appContext, appKey, appSecret, licenseKey);
        CoreConfigStore.saveCoreConfig(appContext,
                new CoreConfig(CoreHelper.rootPath, appKey, appSecret, licenseKey, forceSWDecoder));
        LogUtil.i(TAG, "initialize: " + VERSION + " root:" + CoreHelper.rootPath);
        return EnhanceVideoEditor.isInitialized();
    }

    public static boolean isInitialized() {
        return EnhanceVideoEditor.isInitialized();
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    public static int getSWDecoderArea() {
        return SW_DECODER_AREA;
    }

    public static int getAEImageSizeLimit() {
        return AE_IMAGE_SIZE_LIMIT;
    }

    /** Whether a transition overlaps the two scenes it joins (shortening the video by its length). */
    public static boolean isOverlap() {
        return overlap;
    }

    public static void setOverlap(boolean overlap) {
        CoreHelper.overlap = overlap;
    }

    /** Image shown in place of a clip whose file is missing. */
    public static String getMediaPlaceHolderPath() {
        return mediaPlaceHolderPath;
    }

    public static void setMediaPlaceHolderPath(String path) {
        mediaPlaceHolderPath = path;
    }

    /**
     * The typeface of a font file (or a system family name); cached. Falls back to the default
     * typeface.
     */
    public static synchronized Typeface getTTFace(String fontFamily) {
        if (TextUtils.isEmpty(fontFamily)) {
            return Typeface.DEFAULT;
        }
        Typeface tf = typefaces.get(fontFamily);
        if (tf == null) {
            File file = new File(fontFamily);
            if (file.exists()) {
                try {
                    tf = Typeface.createFromFile(file);
                } catch (RuntimeException e) {
                    tf = Typeface.DEFAULT;
                }
            } else {
                tf = Typeface.create(fontFamily, Typeface.NORMAL);
            }
            typefaces.put(fontFamily, tf);
        }
        return tf;
    }

    /** Registers a custom filter with the engine and returns its id (negative when refused). */
    public static int registerCustomFilter(Context context, VisualCustomFilter filter) {
        if (filter == null || !isInitialized()) {
            return -1;
        }
        return EnhanceVideoEditor.registerCustomFilter(filter.getFilterInternl());
    }

    /** Makes an MV (theme) known by its id. */
    public static void registerMV(int id, ThemeInfo info) {
        synchronized (mvs) {
            if (info == null) {
                mvs.remove(id);
            } else {
                mvs.put(id, info);
            }
        }
    }

    /** The MV (theme) registered under id, or null. */
    public static ThemeInfo getCurrentMV(int id) {
        synchronized (mvs) {
            return mvs.get(id);
        }
    }
}
