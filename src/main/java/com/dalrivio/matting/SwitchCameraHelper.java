/*
 * Hides the camera switch by showing the last captured frame in place of live ones. doFrame copies
 * each camera frame into mLastFrame. onSwitchCamera records the current facing and marks a switch,
 * and check ends it once the reported facing differs, then allows three more replaced frames.
 * During that time checkChangeCamera draws the saved frame rotated 180 and flipped into mBuffer
 * and returns its id, and checkChangeCameraSegment returns a cleared buffer. A return of 0 means
 * the live frame should be used.
 */
package com.dalrivio.matting;

import android.opengl.Matrix;

import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.recorder.api.RecorderCore;

public class SwitchCameraHelper {
    /**
     * Countdown of frames still replaced after the facing flips; check sets it to 3.
     */
    public int mCameraInvalidTimes;
    private GLES20Canvas mGLES20Canvas;
    private RawTexture mLastFrame;
    private RawTexture mBuffer;
    private int mWidth;
    private int mHeight;
    private boolean mCameraSwitching;
    private boolean mCameraIsFaceFront;

    public SwitchCameraHelper(int width, int height, GLES20Canvas canvas) {
        mWidth = width;
        mHeight = height;
        mGLES20Canvas = canvas;
    }

    public void onSwitchCamera() {
        mCameraSwitching = true;
        // The facing before the switch, which check compares later reports against.
        mCameraIsFaceFront = RecorderCore.isFaceFront();
    }

    public void check(boolean isFaceFront) {
        if (mCameraSwitching) {
            // A report equal to the old facing means the switch hasn't taken effect, so
            // replacement continues.
            if (isFaceFront != mCameraIsFaceFront) {
                mCameraIsFaceFront = isFaceFront;
                mCameraSwitching = false;
                mCameraInvalidTimes = 3;
            }
        }
    }

    public int checkChangeCamera(float[] mv) {
        if (mCameraSwitching || mCameraInvalidTimes > 0) {
            // Also decremented while still switching, so it can go negative until check resets it;
            // after the flip 3, 2 and 1 pass this test, giving three frames.
            mCameraInvalidTimes--;
            if (mBuffer == null) {
                mBuffer = new RawTexture(mWidth, mHeight, false);
            }
            // Requires an earlier doFrame, since mLastFrame is created only there.
            mGLES20Canvas.beginRenderTarget(mBuffer);
            // Modifies the caller's mv array in place.
            GLES20Canvas.rotateTextureMatrix(mv, 180);
            mLastFrame.setFlippedVertically(true);
            mGLES20Canvas.drawTexture(mLastFrame, mv, 0, 0, mWidth, mHeight);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return mBuffer.getId();

        }
        return 0;
    }

    public int checkChangeCameraSegment() {
        if (mCameraSwitching || mCameraInvalidTimes > 0) {
            mCameraInvalidTimes--;
            if (mBuffer == null) {
                mBuffer = new RawTexture(mWidth, mHeight, false);
            }
            mGLES20Canvas.beginRenderTarget(mBuffer);
            // Transparent black, so the segmentation side gets an empty mask.
            mGLES20Canvas.clearBuffer(new float[]{0, 0, 0, 0});
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return mBuffer.getId();
        }
        return 0;
    }

    public void doFrame(float[] mv, ExtTexture extTexture) {
        if (mLastFrame == null) {
            mLastFrame = new RawTexture(mWidth, mHeight, false);
        }
        mGLES20Canvas.beginRenderTarget(mLastFrame);
        // Resets the caller's mv to identity, overwriting whatever it held.
        Matrix.setIdentityM(mv, 0);
        mGLES20Canvas.drawTexture(extTexture, mv, 0, 0, mWidth, mHeight);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
    }

    /**
     * Frees only the output buffer; recycle also frees the saved frame.
     */
    public void clear() {
        if (mBuffer != null) {
            mBuffer.recycle();
            mBuffer = null;
        }
    }

    public void recycle() {
        if (mLastFrame != null) {
            mLastFrame.recycle();
            mLastFrame = null;
        }
        clear();
    }
}
