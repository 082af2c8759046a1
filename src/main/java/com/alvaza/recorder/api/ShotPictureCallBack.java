package com.alvaza.recorder.api;

import android.graphics.Bitmap;

/**
 * Gets the picture of a camera shot.
 */
public interface ShotPictureCallBack {

    void onShotPicture(Bitmap bitmap);

    void onShotFailed(int error, String message);
}
