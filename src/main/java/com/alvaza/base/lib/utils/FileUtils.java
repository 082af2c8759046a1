package com.alvaza.base.lib.utils;

import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The engine's file helpers. Most are the ones of com.rd.lib.utils.FileUtils (the older name of
 * this package); this class gives them the name the engine and its callers use and adds the few
 * that only callers of this name ask for.
 */
public class FileUtils extends com.rd.lib.utils.FileUtils {

    /**
     * Copies every file under src into dst, keeping the tree. The export hears the file count as
     * progress (one step per file) and can cancel by returning true; a failed copy reports onError
     * and goes on with the next file.
     */
    public static void syncCopyFolder(File src, File dst, IExport2 export) {
        if (src == null || dst == null || !src.exists()) {
            if (export != null) {
                export.onError();
            }
            return;
        }
        if (src.isFile()) {
            syncCopyFile(src, dst, export);
            return;
        }
        File[] children = src.listFiles();
        if (!dst.exists()) {
            dst.mkdirs();
        }
        if (children == null) {
            return;
        }
        int index = 0;
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                syncCopyFolder(child, target, export);
            } else {
                syncCopyFile(child, target, null);
                if (!target.exists() && export != null) {
                    export.onError();
                }
            }
            index++;
            if (export != null && export.onProgress(index, children.length)) {
                return;
            }
        }
    }

    /**
     * MIME type from the file name's extension, e.g. "video/mp4"; an empty string when unknown.
     */
    public static String getMimeType(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "" : mime;
    }

    /** Free space in MB on the volume holding path (0 when path does not exist). */
    public static long getAvailableMB(String path) {
        if (path == null || !new File(path).exists()) {
            return 0;
        }
        StatFs stat = new StatFs(path);
        return stat.getAvailableBytes() / (1024L * 1024L);
    }

    /**
     * Zips the files of folder srcDir (with their relative paths) into zipPath, leaving out the
     * files whose name is one of excludeNames.
     */
    public static void zip(String srcDir, String zipPath, String... excludeNames) throws IOException {
        File root = new File(srcDir);
        if (!root.exists()) {
            throw new IOException("zip source missing: " + srcDir);
        }
        Set<String> excludes = new HashSet<>(Arrays.asList(excludeNames == null ? new String[0] : excludeNames));
        File zipFile = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            addToZip(out, root, "", excludes, zipFile);
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String prefix, Set<String> excludes, File zipFile)
            throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                String name = prefix.isEmpty() ? child.getName() : prefix + "/" + child.getName();
                addToZip(out, child, name, excludes, zipFile);
            }
            return;
        }
        if (excludes.contains(file.getName()) || file.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
            return;
        }
        out.putNextEntry(new ZipEntry(prefix.isEmpty() ? file.getName() : prefix));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
