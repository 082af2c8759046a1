/*
 * Keeps a set of working directories in static fields. initDirs creates them under one root and
 * marks each with a .nomedia file, and also sets up a private plugin directory. initDirs must run
 * before the getters: until then they return null, and getLogDir and getPluginDir throw from the
 * File constructor. The path helpers build names inside these directories, adding a timestamp or a
 * prefix.
 */
package effect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

/**
 * Provides directories used for storing internal media files. Ensures
 * the directories exist.
 */
public final class StorageDirs {
    private static String rootDir;
    private static String logDir;
    private static String tempDir;
    private static String assetDir;
    private static String mvDir;
    private static String aeDir;
    private static String trfDir;
    private static String pluginDir;


    public static String getAssetDir() {
        return assetDir;
    }


    /**
     * @return 获取日志目录
     */
    public static final String getLogDir() {
        // Re-creates the log directory on each call, so a directory deleted after initDirs comes
        // back.
        ensureDir(new File(logDir));
        return logDir;
    }

    public static String getMvDir() {
        return mvDir;
    }

    public static File getPluginDir() {
        return new File(pluginDir);
    }

    /**
     * @return 获取内置存储目录
     */
    public static final String getRootDir() {
        return rootDir;
    }

    /**
     * @return 获取临时文件存储目录
     */
    public static final String getTempDir() {
        return tempDir;
    }

    /**
     * 过滤器，如果文件名以prefix前缀，都需要删除
     *
     * @param prefix 需要过滤出来的文件名
     */
    public static void deleteTempFiles(final String prefix) {
        // Matching is a plain prefix test on the file name. Failed deletes are ignored, and when
        // the temp directory is missing, listFiles returns null and nothing happens.
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(prefix);
            }
        };
        File[] files = new File(getTempDir()).listFiles(filter);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    public static String getTrfPath(String name) {
        String canonicalPath = null;
        try {
            File file = new File(trfDir, name);
            // The canonical form resolves '..' and symbolic links. An IOException yields null.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
        }
        return canonicalPath;
    }

    /**
     * 创建指定目录（主要为应用录制视频、拍照、素材等），
     * baseDir为null，就默认内部存储目录
     *
     * @param ctx     上下文
     * @param baseDir 需要创建的目录
     */
    public static void initDirs(Context ctx, File baseDir) throws IllegalAccessException {

        // A base under the parent of the app's external or internal files directory needs no
        // permission. Any other base requires WRITE_EXTERNAL_STORAGE, or an IllegalAccessError is
        // thrown; as an Error, it is not the declared IllegalAccessException.
        if (baseDir != null) {
            File external = ctx.getExternalFilesDir(null);
            if (external != null && baseDir.getAbsolutePath().startsWith(external.getParent())) {
                //doNothing
            } else {
                File internal = ctx.getFilesDir();
                if (internal != null && baseDir.getAbsolutePath().startsWith(internal.getParent())) {
                    //doNothing
                } else if (ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    throw new IllegalAccessError("Can`t get WRITE_EXTERNAL_STORAGE permission. " + baseDir.getAbsolutePath());
                }
            }

        }

        // With no base given, the root falls back to the app's external files subdirectory, or to
        // the cache directory when external storage is not usable.
        if (baseDir == null) {
            baseDir = getStorageDir(ctx, "ve");

        }
        ensureDir(baseDir);
        rootDir = baseDir.toString();

        // Each subdirectory is built from rootDir, so rootDir must be set before any of them.
        baseDir = new File(rootDir, "log/");
        ensureDir(baseDir);
        logDir = baseDir.toString();

        baseDir = new File(rootDir, "temp/");
        ensureDir(baseDir);
        tempDir = baseDir.toString();

        baseDir = new File(rootDir, "asset/");
        ensureDir(baseDir);
        assetDir = baseDir.toString();

        baseDir = new File(rootDir, "mv/");
        ensureDir(baseDir);
        mvDir = baseDir.toString();

        baseDir = new File(rootDir, "ae/");
        ensureDir(baseDir);
        aeDir = baseDir.toString();

        baseDir = new File(rootDir, "trf/");
        ensureDir(baseDir);
        trfDir = baseDir.toString();

        // The plugin directory lives outside rootDir, in the app's private data area from
        // Context.getDir.
        baseDir = ctx.getDir("AlvaZaPlugin", Context.MODE_PRIVATE);
        ensureDir(baseDir);
        pluginDir = baseDir.toString();
    }

    /**
     * 获取临时文件路径
     */
    public static String getTempPath(String prefix, String extension) {
        return timestampedPath(tempDir, prefix, extension);
    }

    public static String getAeDir() {
        return aeDir;
    }

    /**
     * Falls back to a cache subdirectory when storage is not mounted or the external directory is
     * missing or not a directory. The fallback is not created here; ensureDir does that.
     */
    private static File getStorageDir(Context ctx, String name) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = ctx.getExternalFilesDir(name);
            if (dir != null && dir.isDirectory()) {
                return dir;
            }
        }
        return new File(ctx.getCacheDir(), name);
    }

    /**
     * Creates the directory if it is absent and adds an empty .nomedia file so media scanners skip
     * it. Both failures are ignored, so the directory may still be missing afterwards.
     */
    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File noMedia = new File(dir, ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public static String timestampedPath(String parent, String prefix, String extension) {
        File dir = new File(parent);
        ensureDir(dir);

        // Names follow prefix_date_time.extension, with kk as the 01 to 24 hour. Two calls in the
        // same second with the same prefix give the same path.
        File aFile = new File(dir, String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), extension));
        return aFile.toString();
    }

    public static String getAssetPath(String nameStart, String nameEnd) {
        File dir = new File(getAssetDir());
        ensureDir(dir);

        // An empty or null nameStart drops the prefix and the underscore, giving just nameEnd.
        if (TextUtils.isEmpty(nameStart)) {
            File aFile = new File(dir, nameEnd);
            return aFile.toString();
        }
        File aFile = new File(dir, String.format("%s_%s", nameStart, nameEnd));
        return aFile.toString();
    }

}
