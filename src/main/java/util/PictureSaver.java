package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import model.ShotRequest;

/**
 * Saves the pictures of a shot: scaled to the request's target size when it differs, as JPEG
 * with the request's quality (encodeMode 20..100; 100 when unset), or PNG for a .png path. An
 * instance saves the JPEG data of a still capture.
 */
public final class PictureSaver {
    private static final String TAG = "PictureSaver";
    private final ShotRequest request;
    private final boolean cameraReady;

    /**
     * @param cameraReady whether the camera was ready when the still was asked for; nothing is
     *                    saved otherwise
     */
    public PictureSaver(Context context, ShotRequest request, boolean cameraReady) {
        this.request = request;
        this.cameraReady = cameraReady;
    }

    /**
     * Writes the still's JPEG data to the request's primary path (or the secondary one when there
     * is no primary); returns the path, or null when nothing was saved.
     */
    public String save(byte[] jpeg) {
        String path = !TextUtils.isEmpty(request.primaryPath) ? request.primaryPath : request.secondaryPath;
        if (!cameraReady || jpeg == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "save " + path + ": " + e.getMessage());
            return null;
        }
    }

    public static void saveShot(ShotRequest request, Bitmap bitmap, String path) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("no picture to save");
        }
        Bitmap out = bitmap;
        if (request.targetWidth > 0 && request.targetHeight > 0
                && (bitmap.getWidth() != request.targetWidth || bitmap.getHeight() != request.targetHeight)) {
            out = Bitmap.createScaledBitmap(bitmap, request.targetWidth, request.targetHeight, true);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not make " + dir);
        }
        boolean png = path.toLowerCase().endsWith(".png");
        int quality = request.encodeMode > 0 ? Math.min(100, request.encodeMode) : 100;
        try (OutputStream os = new FileOutputStream(file)) {
            if (!out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("compress failed: " + path);
            }
        } finally {
            if (out != bitmap) {
                out.recycle();
            }
        }
    }
}
