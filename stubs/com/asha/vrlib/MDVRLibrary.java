// Stand-in for the MD360Player4Android library (not served by any registry): only the members this app calls.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.asha.vrlib.texture.MD360BitmapTexture;

/**
 * The 360° renderer: keeps its display, interaction and projection modes and its view camera,
 * and hands out the surface a video player draws into (or asks for the bitmap to show).
 * The GL drawing itself is not done by the stand-in.
 */
public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private final MDDirectorCamUpdate camUpdate = new MDDirectorCamUpdate();
    private GLSurfaceView view;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private Bitmap bitmap;
    private float textureWidth;
    private float textureHeight;
    private boolean resumed;
    private boolean destroyed;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public int getDisplayMode() { return displayMode; }

    public int getInteractiveMode() { return interactiveMode; }

    public int getProjectionMode() { return projectionMode; }

    public Bitmap getBitmap() { return bitmap; }

    public boolean isResumed() { return resumed; }

    /**
     * Each switch here only stores the mode for the getters, so how a frame is shown never
     * changes; in the library, switching moves the view to the new sensor, touch, display or
     * projection handling.
     */
    public void switchInteractiveMode(Context context, int mode) {
        interactiveMode = mode;
    }

    public void switchDisplayMode(Context context, int mode) {
        displayMode = mode;
    }

    public void switchProjectionMode(Context context, int mode) {
        projectionMode = mode;
    }

    public MDDirectorCamUpdate updateCamera() {
        return camUpdate;
    }

    public void onTextureResize(float width, float height) {
        textureWidth = width;
        textureHeight = height;
    }

    public void onResume(Context context) {
        resumed = true;
        if (view != null) view.onResume();
    }

    public void onPause(Context context) {
        resumed = false;
        if (view != null) view.onPause();
    }

    public void onOrientationChanged(Activity activity) {
        if (view != null) view.requestLayout();
    }

    public void onDestroy() {
        destroyed = true;
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
        surface = null;
        surfaceTexture = null;
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode;
        private IOnSurfaceReadyCallback surfaceCallback;
        private IBitmapProvider bitmapProvider;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) { displayMode = mode; return this; }

        public Builder interactiveMode(int mode) { interactiveMode = mode; return this; }

        public Builder projectionMode(int mode) { projectionMode = mode; return this; }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceCallback = callback;
            bitmapProvider = null;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            bitmapProvider = provider;
            surfaceCallback = null;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            final MDVRLibrary lib = new MDVRLibrary();
            lib.displayMode = displayMode;
            lib.interactiveMode = interactiveMode;
            lib.projectionMode = projectionMode;
            lib.view = glSurfaceView;
            if (surfaceCallback != null) {
                // Here the surface is made and handed to the callback at once, inside build and on
                // the caller's thread, over texture name 0 that nothing draws into; the library
                // hands it over once its renderer has set up its own texture.
                lib.surfaceTexture = new SurfaceTexture(0);
                lib.surface = new Surface(lib.surfaceTexture);
                surfaceCallback.onSurfaceReady(lib.surface);
            } else if (bitmapProvider != null) {
                // The provider is asked at once, and the bitmap it gives is only kept for
                // getBitmap, not uploaded as a texture as the library does.
                bitmapProvider.onProvideBitmap(bitmap -> lib.bitmap = bitmap);
            }
            return lib;
        }
    }
}
