package com.dalrivio.publik.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alvaza.base.http.MD5;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders of the shared editor panels and the lite tools (temp files, thumbnails, downloaded
 * fonts, animations, templates, backgrounds, music) under one root, and names of new files.
 * The root is set by initialize (the lite SDK entry does it); before that a folder in
 * the JVM temp dir is used.
 */
public class PathUtils {

    private static final String RELATIVE_PATH = Environment.DIRECTORY_DCIM + "/VE";
    private static File sRoot;
    private static File sDCIM;

    public static void initialize(Context context, File root) {
        if (root == null) {
            File ext = context.getExternalFilesDir(null);
            root = new File(ext != null ? ext : context.getFilesDir(), "ve");
        }
        sRoot = root;
        File dcim = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        sDCIM = dcim != null ? dcim : new File(root, "DCIM");
    }

    private static File root() {
        if (sRoot == null) {
            sRoot = new File(System.getProperty("java.io.tmpdir"), "ve");
        }
        return sRoot;
    }

    private static String dir(String name) {
        File f = new File(root(), name);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * Folder path relative to the shared storage, for gallery inserts (DCIM/VE).
     */
    public static String getRelativePath() {
        return RELATIVE_PATH;
    }

    public static String getTempPath() {
        return dir("temp");
    }

    public static String getThumbNail() {
        return dir("thumbnail");
    }

    /**
     * Thumbnails of the timeline (split into clips).
     */
    public static String getRdThumbNail() {
        return dir("thumbnail/timeline");
    }

    public static String getTtfPath() {
        return dir("ttf");
    }

    public static String getAEPath() {
        return dir("ae");
    }

    /**
     * Folder where the video / picture exports are written.
     */
    public static String getVEDCIM() {
        if (sDCIM == null) {
            sDCIM = new File(root(), "DCIM");
        }
        if (!sDCIM.exists()) {
            sDCIM.mkdirs();
        }
        return sDCIM.getAbsolutePath();
    }

    private static String nameOf(String url) {
        return TextUtils.isEmpty(url) ? "" : MD5.getMD5(url);
    }

    /**
     * Local folder of a downloaded caption style (unzipped) for its url.
     */
    public static String getSubPath(String url) {
        return new File(dir("sub"), nameOf(url)).getAbsolutePath();
    }

    /**
     * Local folder of a downloaded animation (unzipped) for its url.
     */
    public static String getAnimPath(String url) {
        return new File(dir("anim"), nameOf(url)).getAbsolutePath();
    }

    /**
     * Local file of a downloaded background picture for its url, keeping its extension.
     */
    public static String getBackgroundPath(String url) {
        return new File(dir("background"), nameOf(url) + extOf(url, ".png")).getAbsolutePath();
    }

    /**
     * Local folder of a downloaded matting (keying) resource for its url.
     */
    public static String getMattingPath(String url) {
        return new File(dir("matting"), nameOf(url)).getAbsolutePath();
    }

    /**
     * Local folder of a downloaded particle effect for its url.
     */
    public static String getParticle(String url) {
        return new File(dir("particle"), nameOf(url)).getAbsolutePath();
    }

    /**
     * Local file of a downloaded music for its url.
     */
    public static String getMusicPath(String url) {
        return new File(dir("music"), nameOf(url) + extOf(url, ".mp3")).getAbsolutePath();
    }

    /**
     * The child name of the folder path (the file inside an unzipped resource).
     */
    public static String getFilePath(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path, name).getAbsolutePath();
    }

    private static String extOf(String url, String def) {
        if (url == null) {
            return def;
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot > slash && name.length() - dot <= 5) {
            return name.substring(dot);
        }
        return def;
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * New file in the temp folder: prefix, time stamp, suffix (without dot).
     */
    public static String getTempFileNameForSdcard(String prefix, String suffix) {
        return new File(getTempPath(), prefix + "_" + stamp() + "." + suffix).getAbsolutePath();
    }

    /**
     * New picture file in the export folder.
     */
    public static String getEditPicture() {
        return new File(getVEDCIM(), "IMG_" + stamp() + ".jpg").getAbsolutePath();
    }

    /**
     * Display name of a new audio export of the given format (mp3, AAC...).
     */
    public static String createAudioDisplayName(String format) {
        return "AUDIO_" + stamp() + "." + format.toLowerCase(Locale.US);
    }

    /**
     * New audio file of the given format in dir (the export folder when dir is empty).
     */
    public static String getMp3(String dir, String format) {
        String folder = TextUtils.isEmpty(dir) ? getVEDCIM() : dir;
        File d = new File(folder);
        if (!d.exists()) {
            d.mkdirs();
        }
        return new File(d, createAudioDisplayName(format)).getAbsolutePath();
    }

    /**
     * Deletes a file or a folder with its content.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
