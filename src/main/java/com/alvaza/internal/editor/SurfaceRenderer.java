package com.alvaza.internal.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.view.GL2ViewBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer behind a playback or camera-preview surface. It keeps the viewport (fill mode,
 * aspect ratio, render size, colours), runs the frame hooks of its listeners on every frame and
 * reads frames back for snapshots. The engine's native renderer draws the content through
 * {@link #applyRendererFeature(int, Object)}.
 */
public class SurfaceRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "AlvaZa(SurfaceRenderer)";
    private static boolean initialized;

    /** Fill modes: stretch, keep aspect ratio (letterbox), keep aspect ratio and crop. */
    public static final int FILL_MODE_STRETCH = 0;
    public static final int FILL_MODE_FIT = 1;

    /** Called on the GL thread while the surface lives. */
    public interface RendererListener {
        void onInitializing(SurfaceRenderer renderer, int width, int height);

        void onInitialized(SurfaceRenderer renderer);

        /**
         * @return 1 to ask for a snapshot of this frame, 0 otherwise
         */
        int onDrawBegin(SurfaceRenderer renderer);

        void onDrawFrameEnd(SurfaceRenderer renderer, long textureId);

        void onDestroyed(SurfaceRenderer renderer);
    }

    /** State of the renderer as a playback view sees it. */
    public interface RendererStateListener {
        void onRendererReady(SurfaceRenderer renderer);

        void onFrameRendered(SurfaceRenderer renderer, long curUS);

        /**
         * @return 1 when a frame shot is pending
         */
        int getFrameShotRequest(SurfaceRenderer renderer);

        void onSurfaceChanged(SurfaceRenderer renderer, int width, int height);

        void onRendererReleased(SurfaceRenderer renderer);
    }

    public interface InfoListener {
        void onInfo(SurfaceRenderer renderer, int what, int extra, Object obj);
    }

    /** Processes the input texture of a frame; returns the texture to show. */
    public interface FrameProcessor {
        long onDrawFrame(SurfaceRenderer renderer, int inputTextureId, int textureTarget, Object onDrawFrameListener);
    }

    public interface SnapshotListener {
        void onSnapshot(SurfaceRenderer renderer, Bitmap bitmap);
    }

    public interface FrameShotListener {
        void onFrameCaptured(SurfaceRenderer renderer, Bitmap bitmap);
    }

    private final GL2ViewBase view;
    private RendererListener rendererListener;
    private RendererStateListener rendererStateListener;
    private InfoListener infoListener;
    private FrameProcessor frameProcessor;
    private SnapshotListener snapshotListener;
    private FrameShotListener frameShotListener;

    private volatile int fillMode = FILL_MODE_FIT;
    private volatile float aspectRatio;
    private volatile int renderSize;
    private volatile int blendMode = 1;
    private volatile int backgroundColor = Color.BLACK;
    private volatile int canvasColor = Color.TRANSPARENT;
    private volatile int frameRate;
    private volatile int inputTextureId;
    private volatile int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    private int surfaceWidth, surfaceHeight;
    private final int[] viewport = new int[4];
    private long lastFrameMs;
    private boolean attached;
    private boolean surfaceReady;
    private boolean released;

    /**
     * Loads the renderer side of the engine once per process.
     */
    public static synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            LogUtil.i(TAG, "initialize");
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public SurfaceRenderer(GL2ViewBase view) {
        this.view = view;
    }

    /** Marks the renderer as used by an editor. */
    public void attach() {
        attached = true;
        released = false;
    }

    public boolean isAttached() {
        return attached;
    }

    public GL2ViewBase getView() {
        return view;
    }

    public void setRendererListener(RendererListener listener) {
        rendererListener = listener;
    }

    public void setRendererStateListener(RendererStateListener listener) {
        rendererStateListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setFrameProcessor(FrameProcessor processor) {
        frameProcessor = processor;
    }

    public void setSnapshotListener(SnapshotListener listener) {
        snapshotListener = listener;
    }

    public void setFrameShotListener(FrameShotListener listener) {
        frameShotListener = listener;
    }

    public void setFillMode(int mode) {
        fillMode = mode;
        updateViewport();
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        updateViewport();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Longest side of the rendered picture, in pixels. */
    public void setRenderSize(int size) {
        renderSize = size;
    }

    /** 0: draw the picture over what is below (no clear), otherwise clear first. */
    public void setBlendMode(int mode) {
        blendMode = mode;
    }

    /** Colour of the whole surface outside the picture. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        requestRender();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** Colour of the picture area under the content. */
    public void setCanvasColor(int color) {
        canvasColor = color;
        requestRender();
    }

    /** Highest frame rate drawn; 0 for no limit. */
    public void setFrameRate(int fps) {
        frameRate = fps;
    }

    /** The texture the next frames start from (a camera or decoder texture). */
    public void setInputTexture(int textureId, int target) {
        inputTextureId = textureId;
        textureTarget = target;
    }

    /** The picture area: x, y, width, height. */
    public int[] getViewport() {
        synchronized (viewport) {
            return viewport.clone();
        }
    }

    public void requestRender() {
        if (view != null && surfaceReady) {
            view.requestRender();
        }
    }

    /**
     * Hands a draw request (extra-draw frames and masks) to the engine's native renderer.
     */
    public Object applyRendererFeature(int action, Object payload) {
        return native_applyFeature(action, payload);
    }

    public void notifyInfo(int what, int extra, Object obj) {
        InfoListener l = infoListener;
        if (l != null) {
            l.onInfo(this, what, extra, obj);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        released = false;
        surfaceReady = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        updateViewport();
        if (rendererListener != null) {
            rendererListener.onInitializing(this, width, height);
            rendererListener.onInitialized(this);
        }
        if (rendererStateListener != null) {
            rendererStateListener.onRendererReady(this);
            rendererStateListener.onSurfaceChanged(this, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (frameRate > 0) {
            long wait = 1000L / frameRate - (SystemClock.uptimeMillis() - lastFrameMs);
            if (wait > 0) {
                SystemClock.sleep(wait);
            }
        }
        lastFrameMs = SystemClock.uptimeMillis();
        int snapshot = rendererListener != null ? rendererListener.onDrawBegin(this) : 0;

        int[] vp = getViewport();
        if (blendMode != 0) {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            clear(backgroundColor);
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(vp[0], vp[1], vp[2], vp[3]);
            clear(canvasColor);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
        GLES20.glViewport(vp[0], vp[1], vp[2], vp[3]);

        long texture = inputTextureId;
        if (frameProcessor != null) {
            long processed = frameProcessor.onDrawFrame(this, inputTextureId, textureTarget, null);
            if (processed > 0) {
                texture = processed;
            }
        }
        if (snapshot == 1 && snapshotListener != null) {
            snapshotListener.onSnapshot(this, readPixels(vp));
        }
        if (rendererStateListener != null) {
            if (frameShotListener != null && rendererStateListener.getFrameShotRequest(this) == 1) {
                frameShotListener.onFrameCaptured(this, readPixels(vp));
            }
            rendererStateListener.onFrameRendered(this, SystemClock.elapsedRealtimeNanos() / 1000);
        }
        if (rendererListener != null) {
            rendererListener.onDrawFrameEnd(this, texture);
        }
    }

    /**
     * The surface is going away: listeners are told on this (the UI) thread.
     */
    public void onSurfaceDestroyed() {
        surfaceReady = false;
        if (rendererListener != null) {
            rendererListener.onDestroyed(this);
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        attached = false;
        if (surfaceReady) {
            onSurfaceDestroyed();
        }
        if (rendererStateListener != null) {
            rendererStateListener.onRendererReleased(this);
        }
    }

    private static void clear(int color) {
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Works out the picture area inside the surface for the fill mode: for example a 16:9 picture
     * on a 1080x1920 surface fits to 1080x607, centred; cropped it is 3413x1920.
     */
    private void updateViewport() {
        int w = surfaceWidth, h = surfaceHeight;
        int vw = w, vh = h;
        if (w > 0 && h > 0 && aspectRatio > 0 && fillMode != FILL_MODE_STRETCH) {
            float surfaceAsp = w / (float) h;
            boolean fitWidth = (fillMode == FILL_MODE_FIT) == (aspectRatio > surfaceAsp);
            if (fitWidth) {
                vw = w;
                vh = Math.round(w / aspectRatio);
            } else {
                vh = h;
                vw = Math.round(h * aspectRatio);
            }
        }
        synchronized (viewport) {
            viewport[0] = (w - vw) / 2;
            viewport[1] = (h - vh) / 2;
            viewport[2] = vw;
            viewport[3] = vh;
        }
        requestRender();
    }

    private static Bitmap readPixels(int[] vp) {
        int w = Math.max(vp[2], 1), h = Math.max(vp[3], 1);
        ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(vp[0], vp[1], w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        buf.rewind();
        Bitmap upsideDown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        upsideDown.copyPixelsFromBuffer(buf);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1f, -1f);
        Bitmap bmp = Bitmap.createBitmap(upsideDown, 0, 0, w, h, flip, false);
        if (bmp != upsideDown) {
            upsideDown.recycle();
        }
        return bmp;
    }

    private native Object native_applyFeature(int action, Object payload);
}
