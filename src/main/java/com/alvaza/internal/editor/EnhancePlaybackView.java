package com.alvaza.internal.editor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.FilterEffect;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.view.GL2ViewBase;

/**
 * The on-screen playback surface: an {@link EnhanceVideoEditor} plays the timeline and draws it
 * through a {@link SurfaceRenderer} on this GL surface. Times are in milliseconds.
 */
public class EnhancePlaybackView extends GL2ViewBase implements InternalEditorView {
    private static final String TAG = "AlvaZa(PlaybackView)";
    /** Renders with GLES 2 or GLES 3 (the highest the device offers). */
    public static final int RENDER_MODE_GLES2 = 2;
    public static final int RENDER_MODE_GLES3 = 3;
    private static volatile int renderMode = RENDER_MODE_GLES2;

    /** Extra information from the player or renderer. */
    public interface OnInfoListener {
        boolean onInfo(EnhancePlaybackView player, int what, int extra, Object arg);
    }

    /** Told when a seek is done (position in ms). */
    public interface OnSeekCompleteListener {
        void onSeekComplete(EnhancePlaybackView player, int positionMs);
    }

    private final EnhanceVideoEditor editor;
    private final SurfaceRenderer renderer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;

    private boolean built;
    private boolean autoRepeat;
    private float fixedAspectRatio;
    private int maximumWH;
    private boolean calcSquare;
    private int layoutMode = 1;
    private int swDecoderSize;
    private int previewFrameRate;
    private int viewBackgroundColor;
    private int canvasColor;
    private boolean zoomEnabled;
    private int positionX, positionY;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public EnhancePlaybackView(Context context, AttributeSet attrs, boolean transparent) {
        super(context, attrs);
        renderMode = detectRenderMode(context);
        setEGLContextClientVersion(renderMode == RENDER_MODE_GLES3 ? 3 : 2);
        initEGLConfig(transparent, 16, 8);
        renderer = new SurfaceRenderer(this);
        renderer.setFillMode(layoutMode);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        editor = new EnhanceVideoEditor();
        editor.setRenderer(renderer);
        editor.setOnCustomEventListener((mp, eventType, status, ctx) -> {
            OnInfoListener l = infoListener;
            return l != null && l.onInfo(EnhancePlaybackView.this, eventType, status, ctx);
        });
        renderer.setInfoListener((r, what, extra, obj) -> {
            OnInfoListener l = infoListener;
            if (l != null) {
                mainHandler.post(() -> l.onInfo(EnhancePlaybackView.this, what, extra, obj));
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setPositionAndScale(positionX, positionY, Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())));
                return true;
            }
        });
    }

    /**
     * The GL version the engine renders with: 3 when the device offers GLES 3, else 2.
     */
    public static int getRenderMode() {
        return renderMode;
    }

    private static int detectRenderMode(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am != null ? am.getDeviceConfigurationInfo() : null;
        return info != null && info.reqGlEsVersion >= 0x30000 ? RENDER_MODE_GLES3 : RENDER_MODE_GLES2;
    }

    /** The editor that plays the timeline. */
    public EnhanceVideoEditor getEditor() {
        return editor;
    }

    @Override
    public boolean addDataSource(M child) {
        built = false;
        return editor.addDataSource(child);
    }

    /** Takes a source out of the editor without releasing it, so that it can be added again. */
    public boolean removeDataSource(M child) {
        return editor.updateDataSource(child, null, null, false, false);
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        editor.setAudioEnabled(enable);
    }

    /**
     * Lays the timeline out for this view (aspect ratio, size limit) and builds it for playback.
     */
    public boolean build() {
        if (maximumWH > 0) {
            editor.setTargetSize(maximumWH);
        }
        editor.setLoopEnabled(autoRepeat);
        built = editor.buildPreview(false, fixedAspectRatio, false, maximumWH <= 0, calcSquare, 0);
        LogUtil.i(TAG, "build: " + built + " " + editor.getVideoWidth() + "x" + editor.getVideoHeight());
        if (built) {
            renderer.setAspectRatio(editor.getVideoWidth() / (float) Math.max(1, editor.getVideoHeight()));
        }
        return built;
    }

    public boolean isBuilt() {
        return built;
    }

    public void start() {
        editor.start();
        requestRender();
    }

    public void pause() {
        editor.pause();
    }

    public void stop() {
        editor.stop();
    }

    public boolean isPlaying() {
        return editor.isPlaying();
    }

    /** Timeline length in ms. */
    public int getDuration() {
        return editor.getDuration();
    }

    /** Play position in ms. */
    public int getCurrentPosition() {
        return editor.getCurrentPosition();
    }

    /**
     * Seeks to a position in ms; the seek-complete listener is told on the UI thread.
     */
    public void seekTo(int positionMs, int seekMode) {
        editor.setSeekTo(positionMs, seekMode);
        requestRender();
        final OnSeekCompleteListener l = seekCompleteListener;
        if (l != null) {
            final int pos = Math.max(Math.min(positionMs, getDuration()), 0);
            mainHandler.post(() -> l.onSeekComplete(EnhancePlaybackView.this, pos));
        }
    }

    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
        editor.setAutoRepeat(repeat);
    }

    public boolean isAutoRepeat() {
        return autoRepeat;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setRendererStateListener(SurfaceRenderer.RendererStateListener listener) {
        renderer.setRendererStateListener(listener);
    }

    /**
     * Draws the current position again (after a modal changed while paused).
     */
    public void refreshFrame() {
        if (built && !isPlaying()) {
            editor.setSeekTo(getCurrentPosition(), 0);
        }
        requestRender();
    }

    public int registerCustomFilter(FilterEffect effect) {
        int id = EnhanceVideoEditor.registerCustomFilter(effect);
        refreshFrame();
        return id;
    }

    /** Stops playback and drops the timeline; the view can be built again. */
    public void resetPlayback() {
        editor.reset();
        built = false;
    }

    /** Frees the editor and the renderer; the view can not be used afterwards. */
    public void release() {
        built = false;
        editor.release();
        renderer.release();
    }

    /** Size of this view as the editor sees it. */
    public EnhanceVideoEditor.Size2 getEditorViewSize() {
        return new EnhanceVideoEditor.Size2(getWidth(), getHeight());
    }

    public int getVideoWidth() {
        return editor.getVideoWidth();
    }

    public int getVideoHeight() {
        return editor.getVideoHeight();
    }

    public void setFixedAspectRatio(float aspectRatio) {
        fixedAspectRatio = aspectRatio;
        if (aspectRatio > 0) {
            renderer.setAspectRatio(aspectRatio);
        }
    }

    public void setMaximumWH(int maxWH) {
        maximumWH = maxWH;
        renderer.setRenderSize(maxWH);
    }

    public void setCalcSquare(boolean calcSquare) {
        this.calcSquare = calcSquare;
    }

    /**
     * 0 stretches the picture over the view, 1 fits it keeping its aspect ratio, 2 fills the view
     * keeping its aspect ratio (cropping).
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        renderer.setFillMode(mode);
    }

    /** Area (width x height) above which video is decoded in software. */
    public void setSWDecoderSize(int area) {
        swDecoderSize = area;
    }

    public void setPreviewFrameRate(int fps) {
        previewFrameRate = fps;
        renderer.setFrameRate(fps);
    }

    public int getPreviewFrameRate() {
        return previewFrameRate;
    }

    /** Colour of the view around the picture. */
    public void setViewBackgroundColor(int color) {
        viewBackgroundColor = color;
        renderer.setBackgroundColor(color);
    }

    /**
     * Colour of the picture area under the timeline's content (the surface itself keeps no
     * view background, which would hide it).
     */
    @Override
    public void setBackgroundColor(int color) {
        canvasColor = color;
        renderer.setCanvasColor(color);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            resetPositionAndScale();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public Point getPosition() {
        return new Point(positionX, positionY);
    }

    /**
     * Moves the picture by (x, y) pixels and zooms it around the view's centre.
     */
    public void setPositionAndScale(int x, int y, float scale) {
        positionX = x;
        positionY = y;
        this.scale = scale;
        setTranslationX(x);
        setTranslationY(y);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void resetPositionAndScale() {
        setPositionAndScale(0, 0, 1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        renderer.onSurfaceDestroyed();
        super.onDetachedFromWindow();
    }
}
