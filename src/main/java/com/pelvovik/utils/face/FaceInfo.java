/*
 * Holds the face results of one video frame: a time plus a list of FaceKey entries, each pairing a
 * matched face key with its mask rectangle and an optional image path.
 */
package com.pelvovik.utils.face;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * onFaceDetect builds one per frame and appends one FaceKey per detected box; the list size tells
 * it when every box has been handled.
 */
public class FaceInfo {
    private float mTime;
    private ArrayList<FaceKey> mFaceKeyList;

    public FaceInfo(float time) {
        this.mFaceKeyList = new ArrayList<>();
        this.mTime = time;
    }

    /**
     * The int is widened to float, so both constructors store the same field.
     */
    public FaceInfo(int time) {
        this.mFaceKeyList = new ArrayList<>();
        this.mTime = time;
    }
    public float getTime() {
        return mTime;
    }

    /**
     * Takes an int, so only whole values can be set through here, unlike the float constructor.
     */
    public void setTime(int time) {
        this.mTime = time;
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions.
     */
    public ArrayList<FaceKey> getFaceKeyList() {
        return mFaceKeyList;
    }

    public void setFaceKeyList(ArrayList<FaceKey> faceKeyList) {
        this.mFaceKeyList = faceKeyList;
    }


    public void addFaceKey(FaceKey faceKey) {
        mFaceKeyList.add(faceKey);
    }

    public static class FaceKey {
        private String key;
        private RectF rectF;  //记录蒙层矩阵
        private String bitmapPath;  //记录每个人脸数据

        /**
         * Leaves key and rect null, which marks a face that matched no registered sticker.
         */
        public FaceKey() {
        }

        public FaceKey(String key, RectF rectF) {
            this.key = key;
            this.rectF = rectF;
        }

        public FaceKey(String key, RectF rect, String path) {
            this.key = key;
            this.rectF = rect;
            this.bitmapPath = path;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public RectF getRectF() {
            return rectF;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }

        public String getBitmapPath() {
            return bitmapPath;
        }

        public void setBitmapPath(String bitmapPath) {
            this.bitmapPath = bitmapPath;
        }

    }
}
