package com.alvaza.recorder.api;

/**
 * The callback of a path-based shot (RecorderCore.shotPicture with paths): it gets the picture,
 * or the failure, like a {@link ShotPictureCallBack}.
 */
public interface Callback extends ShotPictureCallBack {
}
