/*
 * Adds editor file helpers to the inherited engine helpers. All bytes move through one private 8
 * KB copy loop that never closes streams; each caller opens its streams in try-with-resources and
 * so owns their closing. Asset archives are first copied to a temporary cache file and then handed
 * to the inherited path-based unzip. Moves try a rename first and fall back to copy-then-delete.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑器的文件工具。The common file helpers (isExist, readTxtFile, unzip, deleteAll,
 * writeText2File, syncCopyFile with IExport2, getMimeType ...) are the engine's, inherited here;
 * this adds the editor's own: asset archives, moves, byte reads and writes to a content Uri.
 */
public class FileUtils extends com.alvaza.base.lib.utils.FileUtils {

    private static final String ASSET_PREFIX = "asset://";

    /**
     * 解压到目录；zip 可为 "asset://name.zip"（从 assets 读）或文件路径
     *
     * @return 解压目录
     */
    public static String unzip(Context context, String zip, String dstDir) throws IOException {
        if (zip != null && zip.startsWith(ASSET_PREFIX)) {
            String name = zip.substring(ASSET_PREFIX.length());
            while (name.startsWith("/")) {
                name = name.substring(1);
            }
            // The timestamp keeps repeated extractions of the same asset from sharing a temp file.
            // Only the base name is kept, here giving "unzip_<millis>_a.zip".
            File temp = new File(context.getCacheDir(), "unzip_" + System.currentTimeMillis() + "_" + new File(name).getName());
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(temp)) {
                copy(in, out);
            }
            try {
                return unzip(temp.getAbsolutePath(), dstDir);
            } finally {
                // Runs even when the inherited unzip throws, so the cache copy never outlives the
                // call.
                temp.delete();
            }
        }
        // A null zip also reaches this line and is passed through unchanged.
        return unzip(zip, dstDir);
    }

    /**
     * 把文件移到目录下（同名）
     *
     * @return 是否成功
     */
    public static boolean moveFiles(String path, String dstDir) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dstDir)) {
            return false;
        }
        File src = new File(path);
        if (!src.isFile()) {
            return false;
        }
        File dir = new File(dstDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File dst = new File(dir, src.getName());
        // renameTo fails across file systems, so a copy is tried next. A same-named file already
        // in the destination is overwritten.
        if (src.renameTo(dst)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The result is whether the source could be removed after copying. The copy stays at the
        // destination even when this returns false.
        return src.delete();
    }

    /**
     * 读出整个文件
     */
    public static byte[] readFileByBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            copy(in, out);
            return out.toByteArray();
        }
    }

    /**
     * 把文件写到 Uri（例如 SAF 新建的文件）
     *
     * @return 是否成功
     */
    public static boolean writeFile(Context context, String srcPath, Uri dst) {
        if (dst == null || TextUtils.isEmpty(srcPath) || !new File(srcPath).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = context.getContentResolver().openOutputStream(dst)) {
            // The resolver's openOutputStream may return null for a Uri it cannot open.
            if (out == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads until -1, the end of the stream, and neither flushes nor closes either stream.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
