package com.dalrivio.lite.beauty.listener;

/**
 * Receives the face count from the first frame processed after registration.
 */
public interface FaceResultListener {

    /**
     * 人脸检测结果回调
     * @param faceCount 检测到的人脸数量
     */
    void onResult(int faceCount);
}
