/*
 * create must run before asyncProcess, which otherwise answers onFail with ERROR_INIT, and after
 * release the same happens until create is called again. syncProcess does the detection on the
 * calling thread and answers through the listener, with onFail for a null, recycled, zero-sized or
 * faceless bitmap.
 */
package com.dalrivio.publik.recorder;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the most prominent face with the platform's face detector (it needs an RGB_565 copy of
 * even width). The detector gives the eyes' midpoint, their distance and the head's turn; the
 * nose and mouth are placed at the usual proportions below the eyes. asyncProcess works on one
 * worker thread.
 */
public class MLKitFaceEngine extends FaceEngine {

    private ExecutorService mExecutor;

    public MLKitFaceEngine() {
    }

    @Override
    public void create() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void syncProcess(Bitmap bitmap, final OnEngineFaceListener listener) {
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onFail(ERROR_NO_FACE);
            return;
        }
        // Clearing the lowest bit makes the width even, so 255 becomes 254; a 1-pixel-wide bitmap
        // becomes 0 and fails below.
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            listener.onFail(ERROR_NO_FACE);
            return;
        }
        Bitmap rgb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Drawing at the origin into the narrower copy drops the last column of an odd-width
        // bitmap.
        new android.graphics.Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
        // One slot and a detector limit of 1 mean only the first face found is used.
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(width, height, 1).findFaces(rgb, faces);
        rgb.recycle();
        if (found <= 0 || faces[0] == null) {
            listener.onFail(ERROR_NO_FACE);
            return;
        }
        FaceDetector.Face face = faces[0];
        PointF mid = new PointF();
        face.getMidPoint(mid);
        float d = face.eyesDistance();
        // Landmarks are the two eyes, the nose and the mouth; with mid (100,80) and d 40 they are
        // (80,80), (120,80), (100,102) and (100,122).
        PointF[] landmark = new PointF[]{
                new PointF(mid.x - d / 2, mid.y),
                new PointF(mid.x + d / 2, mid.y),
                new PointF(mid.x, mid.y + d * 0.55f),
                new PointF(mid.x, mid.y + d * 1.05f)
        };
        // Four outline points to the left, top, right and bottom of the face; the same example
        // gives (60,80), (100,44), (140,80) and (100,144).
        PointF[] outline = new PointF[]{
                new PointF(mid.x - d, mid.y),
                new PointF(mid.x, mid.y - d * 0.9f),
                new PointF(mid.x + d, mid.y),
                new PointF(mid.x, mid.y + d * 1.6f)
        };
        // The angle passed on is the face's rotation about the vertical axis.
        listener.onSuccess(landmark, outline, face.pose(FaceDetector.Face.EULER_Y));
    }

    @Override
    public void asyncProcess(Bitmap bitmap, final OnEngineFaceListener listener) {
        if (mExecutor == null) {
            listener.onFail(ERROR_INIT);
            return;
        }
        // The bitmap is read later on the worker, so the caller must keep it unrecycled until the
        // listener answers.
        mExecutor.execute(() -> syncProcess(bitmap, listener));
    }

    @Override
    public void release() {
        if (mExecutor != null) {
            // shutdownNow drops queued requests without running them, so their listeners are never
            // called.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
