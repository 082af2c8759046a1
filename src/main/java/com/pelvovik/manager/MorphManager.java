/*
 * Reads a keyframe file picked through the Storage Access Framework by copying the whole Uri
 * stream into memory. It then decodes the bytes as UTF-8 and parses the text into MorphInfo with
 * the shared Gson. It is a lazily created singleton. A missing argument, unreadable stream, empty
 * text or malformed JSON each give null instead of an exception.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.gson.Gson;
import com.pelvovik.model.MorphInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 变脸：读导入的关键帧文件（json，SAF 选的 Uri）
 */
public class MorphManager {

    private static MorphManager instance;

    /**
     * The method is synchronized so that two threads calling it together can't create two
     * instances.
     */
    public static synchronized MorphManager getInstance() {
        if (instance == null) {
            instance = new MorphManager();
        }
        return instance;
    }

    private MorphManager() {
    }

    /**
     * @return the keyframes of the file, null when it can't be read or is no morph file
     */
    public MorphInfo parsing(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String json;
        // Try-with-resources closes the stream on every path, including the early return when the
        // stream is null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The stream is copied in 8 KB chunks until read returns -1, so the whole file ends up
            // in memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only after all of them are collected, so a multi-byte UTF-8
            // character is never split at a buffer boundary.
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A malformed document makes Gson throw a RuntimeException, which is caught below and
            // turned into null.
            return Gson.getInstance().getGson().fromJson(json, MorphInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
