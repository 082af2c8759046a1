/*
 * Writes one Bitmap as a JPEG (quality 95) into the shared picture collection and returns where it
 * landed. On API 29 and later it inserts a MediaStore row, streams the compressed bytes into that
 * row's uri, and deletes the row again if writing fails. On older systems it writes a file into
 * the export configuration's saveDir, or the PathUtils image folder, and then asks the media
 * scanner to index it.
 */
package com.pelvovik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.manager.ExportConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a frame of the video as a JPEG picture in the album (API 29+: through MediaStore in the
 * export's relative folder; before: as a file in the export folder, then scanned).
 */
public class Bitmap2DCIMHelper {

    private static final String TAG = "Bitmap2DCIMHelper";

    /**
     * @return where the picture went (a content uri or a file path), null when it failed
     */
    public String saveBitmap2DCIM(Context context, Bitmap bitmap, ExportConfiguration configuration) {
        // A recycled bitmap cannot be compressed, so it is rejected up front just like a missing
        // one.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String name = PathUtils.createJPGDisplayName();
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
            // RELATIVE_PATH is only set when the configuration names one; otherwise the key is
            // left out of the row.
            if (configuration != null && !TextUtils.isEmpty(configuration.getRelativePath())) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, configuration.getRelativePath());
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // A null stream or a failed compress deletes the row inserted above, so no empty
                // picture entry stays behind.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    context.getContentResolver().delete(uri, null, null);
                    return null;
                }
            } catch (IOException e) {
                Log.e(TAG, "saveBitmap2DCIM: " + e.getMessage());
                // The inserted row is deleted here too when writing throws.
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
            return uri.toString();
        }
        String dir = configuration != null && !TextUtils.isEmpty(configuration.saveDir)
                ? configuration.saveDir : PathUtils.getRdImagePath();
        // The display name only gets .jpg appended when it does not already end with it.
        File file = new File(dir, name.endsWith(".jpg") ? name : name + ".jpg");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap2DCIM: " + e.getMessage());
            return null;
        }
        // This file route does not go through MediaStore, so the scanner broadcast is what makes
        // the picture show up in the album.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
