package com.dalrivio.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Folders of the SDK's modules (music, camera recorder). The workspace and its common folders
 * are those of com.pelvovik.utils.PathUtils; this class adds the recorder's own folders and the
 * reading of unpacked resource configs.
 */
public class PathUtils extends com.pelvovik.utils.PathUtils {

    private static String m_sAEPath;
    private static String m_sCameraSticker;
    private static String m_sConfigPath;

    /**
     * Sets up the workspace (file, or the app's external files folder when null) and the
     * recorder's folders in it.
     */
    public static void initialize(Context context, File file) {
        com.pelvovik.utils.PathUtils.initialize(context, file);
        String temp = getRdTempPath();
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        File root = new File(temp).getParentFile();
        File ae = new File(root, "ae/");
        checkPath(ae);
        m_sAEPath = ae.toString();
        File sticker = new File(root, "camera_sticker/");
        checkPath(sticker);
        m_sCameraSticker = sticker.toString();
        File config = new File(root, "config/");
        checkPath(config);
        m_sConfigPath = config.toString();
    }

    /**
     * The public DCIM/ve folder (created if missing), where recordings and shots are saved for the
     * album.
     */
    public static String getVEDCIM() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ROOTNAME);
        checkPath(dir, true);
        return getFilePath(dir);
    }

    /**
     * Downloaded AE (recording template) packages.
     */
    public static String getAEPath() {
        return m_sAEPath;
    }

    /**
     * Unpacked face stickers of the recorder.
     */
    public static String getCameraSticker() {
        return m_sCameraSticker;
    }

    /**
     * Mode data (catalog answers) kept for use without network.
     */
    public static String getModeDataPath() {
        return m_sConfigPath;
    }

    public static String getFilterPath() {
        return getRdFilterPath();
    }

    /**
     * Folder of one filter, named by the md5 of its source.
     */
    public static String getFilterPath(String md5) {
        String dir = getFilePath(getRdFilterPath(), md5);
        if (dir != null) {
            checkPath(new File(dir));
        }
        return dir;
    }

    /**
     * Where a downloaded zip named by md5 is saved.
     */
    public static String getDownloadZip(String md5) {
        String down = getRdDownLoad();
        if (down != null) {
            checkPath(new File(down));
        }
        return getFilePath(down, md5 + ".zip");
    }

    /**
     * Path of a file called name in the music folder (imported or extracted sounds keep their
     * own names there, unlike getMusicPath which names downloads by the md5 of their url).
     */
    public static String getMusicPath2(String name) {
        return getFilePath(getRdMusic(), name);
    }

    /**
     * File name (no folder) for a new audio file in the media store.
     */
    public static String createAudioDisplayName() {
        return getDisplayName("AUDIO", "mp3");
    }

    /**
     * Path of the file called name inside folder or its subfolders (unpacked zips often have a
     * top folder). A name starting with "." matches any file with that ending. Null when none.
     */
    public static String getConfigPath(String folder, String name) {
        if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(name)) {
            return null;
        }
        File found = findFile(new File(folder), name);
        return found == null ? null : found.getAbsolutePath();
    }

    /**
     * Text of the file found by getConfigPath; null when there is none or it cannot be read.
     */
    public static String readFile(String folder, String name) {
        String path = getConfigPath(folder, name);
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        boolean suffix = name.startsWith(".");
        for (File f : files) {
            if (f.isFile() && (suffix ? f.getName().endsWith(name) && !f.getName().equals(".nomedia")
                    : f.getName().equals(name))) {
                return f;
            }
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File found = findFile(f, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
