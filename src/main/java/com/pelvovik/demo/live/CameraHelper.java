/*
 * Opens a front or back camera through the legacy android.hardware.Camera API, picks a preview
 * size, and feeds each preview frame both to a GL texture through a SurfaceTexture and to a byte
 * array. The call order is openCamera, then startPreview with a texture id, then updateTexImage
 * once per draw; switchCamera only reopens the camera, and preview resumes only through another
 * startPreview. Frame-available callbacks arrive on a dedicated HandlerThread and set a flag,
 * guarded by mTextureSyncObject, that updateTexImage consumes. releaseCamera closes the camera and
 * texture and stops that thread.
 */
package com.pelvovik.demo.live;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.alvaza.BaseVirtual;

import java.io.IOException;
import java.util.List;

public class CameraHelper implements SurfaceTexture.OnFrameAvailableListener,
        Camera.PreviewCallback {
    private final Context mContext;
    /**
     * Set only by choosePreviewSize and stays 0x0 until a size is chosen; startPreview sizes the
     * callback buffer from it.
     */
    private final BaseVirtual.Size mPreviewSize = new BaseVirtual.Size(0, 0);
    /**
     * Requested frame size, kept so switchCamera can reopen the camera with the same request.
     */
    private final BaseVirtual.Size mFrameSize = new BaseVirtual.Size(0, 0);

    private Camera mCamera;
    private SurfaceTexture mCameraTexture;
    /**
     * Clockwise rotation that turns the camera image upright for the display rotation at open
     * time.
     */
    private int mRotationDegrees;
    /**
     * Copy target filled by onPreviewFrame and returned by getPreviewBuffer; null while the camera
     * is closed.
     */
    private byte[] mCallbackBuffer;
    private boolean mIsFrontCamera = true;
    /**
     * Written on the handler thread and cleared on the thread that calls updateTexImage.
     */
    private volatile boolean mTextureAvailable;

    private final Object mTextureSyncObject = new Object();
    private final HandlerThread mHandlerThread = new HandlerThread("CameraHandler");
    public static final String TAG = "Camera";
    public CameraHelper(Context context) {
        this.mContext = context;
        // Started here so its looper exists when startPreview builds a Handler on it.
        mHandlerThread.start();
    }

    /**
     * An unrecognised rotation constant is treated as 0 degrees.
     */
    private static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static boolean isSupported(String value, List<String> supported) {
        // A camera that reports no list counts as unsupported.
        return supported == null ? false : supported.contains(value);
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    public void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.setPreviewCallback(null);
            try {
                mCamera.setPreviewTexture(null);
            } catch (IOException ignored) {
            }
            // Callbacks and the texture are detached before the camera is stopped and released;
            // clearing the field lets openCamera open again.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mCallbackBuffer = null;
    }

    public void openCamera(boolean front, int frameWidth, int frameHeight) {
        // On an already open camera the call changes nothing, not even the stored facing or frame
        // size.
        if (mCamera != null) {
            return;
        }
        mFrameSize.set(frameWidth, frameHeight);
        mIsFrontCamera = front;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        final int numberOfCameras = Camera.getNumberOfCameras();
        boolean found = false;
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (mIsFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                found = true;
                mCamera = Camera.open(i);
            } else if (!mIsFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                found = true;
                mCamera = Camera.open(i);
            }
            if (found) {
                int degrees = getDisplayRotation(mContext);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Front cameras add the display rotation and back cameras subtract it:
                    // orientation 270 with display 90 gives 0 for front, and orientation 90 with
                    // display 0 gives 90 for back.
                    mRotationDegrees = (cameraInfo.orientation + degrees) % 360;
                } else {
                    mRotationDegrees = (cameraInfo.orientation - degrees + 360) % 360;
                }
                break;
            }
        }
        if (mCamera == null) {
            // Fallback when no camera faces the requested way; the facing and rotation then
            // follow the first back camera that is opened.
            mCamera = Camera.open();
            if (mCamera != null) {
                mIsFrontCamera = false;
                for (int i = 0; i < numberOfCameras; ++i) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mRotationDegrees = (cameraInfo.orientation - getDisplayRotation(mContext) + 360) % 360;
                        break;
                    }
                }
            }
        }
        // If even the default open yields nothing, the method returns without setting any
        // parameters.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                parameters.getSupportedFocusModes())) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // Chosen before setParameters so the preview size is applied together with the focus mode
        // and recording hint.
        choosePreviewSize(parameters, frameWidth, frameHeight);
        parameters.setRecordingHint(true);
        mCamera.setParameters(parameters);
    }

    public void releaseCamera() {
        closeCamera();
        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }
        // quitSafely lets frame callbacks already queued run before the looper stops.
        mHandlerThread.quitSafely();
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    public void updateTexImage() {
        if (mCameraTexture != null) {
            synchronized (mTextureSyncObject) {
                // Gives the frame listener one chance to deliver, otherwise skips this update
                while (!mTextureAvailable) {
                    Thread.yield();
                    if (mTextureAvailable) {
                        break;
                    }
                    return;
                }
                // Cleared before updating so the next onFrameAvailable marks a fresh frame.
                mTextureAvailable = false;
                mCameraTexture.updateTexImage();
            }
        }
    }

    public void switchCamera() {
        closeCamera();
        openCamera(!mIsFrontCamera, mFrameSize.width, mFrameSize.height);
    }

    private void choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        Camera.Size ppsfv = parameters.getPreferredPreviewSizeForVideo();
        Camera.Size optimalSize = ppsfv;
        // The ratio is height over width but is compared with size width over height, so a
        // 720x1280 request gives 1.777 and matches a 1280x720 size of equal area.
        float rate = (float) height / width;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Only sizes no larger in area than the request qualify; the first within 0.01 of the
            // ratio wins, otherwise the preferred video size is used, and if that is null nothing
            // is set.
            if (size.width * size.height <= width * height) {
                float aspect_rate = (float) size.width / size.height;
                if (Math.abs(aspect_rate - rate) < 0.01) {
                    optimalSize = size;
                    break;
                }
            }
        }
        if (optimalSize != null) {
            mPreviewSize.set(optimalSize.width, optimalSize.height);
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        }
    }



    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mTextureSyncObject) {
            // A set flag means updateTexImage has not taken the previous frame yet.
            if (mTextureAvailable) {
                Log.w(TAG, " frame could be dropped");
            }
            mTextureAvailable = true;
            mTextureSyncObject.notifyAll();
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Copies at most the buffer length, so a larger frame is truncated.
        System.arraycopy(bytes, 0, mCallbackBuffer, 0, Math.min(mCallbackBuffer.length, bytes.length));
    }

    public byte[] getPreviewBuffer() {
        // The same array is overwritten by every frame.
        return mCallbackBuffer;
    }

    public BaseVirtual.Size getPreviewSize() {
        return mPreviewSize;
    }

    public void startPreview(int textureId) {
        if (mCameraTexture != null) {
            mCameraTexture.release();
        }
        // Any old texture is released and replaced; if no camera is open, the texture is created
        // but no preview starts.
        mCameraTexture = new SurfaceTexture(textureId);

        if (mCamera != null) {
            // NV21 uses 12 bits per pixel, so 1280x720 gives 1280*720*12/8 = 1382400 bytes.
            mCallbackBuffer = new byte[mPreviewSize.width * mPreviewSize.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            try {
                mCameraTexture.setOnFrameAvailableListener(this, new Handler(mHandlerThread.getLooper()));
                mCamera.setPreviewTexture(mCameraTexture);
                mCamera.setPreviewCallback(this);
            } catch (IOException e) {
                // On failure the field is cleared and the error is rethrown as unchecked.
                mCameraTexture = null;
                throw new RuntimeException(e);
            }
            // Started after the texture and callback are attached, so both receive frames from the
            // start.
            mCamera.startPreview();
        }
    }
}
