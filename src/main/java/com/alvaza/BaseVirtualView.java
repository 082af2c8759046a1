/*
 * Base FrameLayout for previewing and editing visual content: it hosts an EnhancePlaybackView that
 * renders and, above it, a preview layer holding caption views, and it forwards most sizing,
 * scaling, color, z-order and frame-rate settings to that playback view. The constructor reads XML
 * attributes for transparency and background, and registers a BroadcastManager receiver so that
 * custom filters broadcast by other views are also registered here. For VirtualVideoView instances
 * it wires a frame-shot handshake with the renderer, guarded by a lock. Adding, replacing,
 * preparing and clearing visuals go to extVirtualView of type T, and cleanUp unregisters the
 * receiver and releases the playback view.
 */
package com.alvaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.RefreshListener;
import com.alvaza.pkt.R;
import com.alvaza.utils.Log;

import effect.BroadcastManager;
import effect.CoreConfigStore;

import project.ModalSink;

/**
 * 视频/画面编辑基类
 */
public abstract class BaseVirtualView<T extends ModalSink> extends FrameLayout implements RefreshListener {
    public static final int SEEK_OPTION_CLOSEST = 1;
    public static final int SEEK_OPTION_CLOSEST_SYNC = 0;
    public static final int SEEK_OPTION_NONE_CHECK_DUPLICATE = 4;

    /**
     * Namespace used to read the plain android:background attribute from layout XML.
     */
    private final String androidNamespace = "http://schemas.android.com/apk/res/android";
    private float previewAspectRatio = 0f;
    /**
     * Sentinel meaning no background attribute was found.
     */
    private final int unsetValue = Integer.MIN_VALUE;
    /**
     * Maximum preview side set through setPreviewAspectRatio; 0 means unset, and getPreviewMaxWH
     * then reports 1280.
     */
    private int maxWH = 0;
    protected boolean viewBGHolderEnabled = false;

    private float scale = 1.0f;
    private int backgroundColor;

    private boolean viewZoomEnabled = false;

    /**
     * Only this action reaches the receiver below.
     */
    private IntentFilter filter = new IntentFilter("action_register_custom_filter");

    /**
     * PlaybackView 不存在自定义滤镜，用BroadcastManage的广播机制来实现，
     * 当editor等其他绘制View，通过广播通知其他View一起绘制相应的滤镜效果。
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action_register_custom_filter")) {
                // The filter arrives as a Serializable extra; a missing extra is ignored.
                VisualCustomFilter visualCustomFilter = (VisualCustomFilter) intent.getSerializableExtra("_custom_filter");
                if (visualCustomFilter != null) {
                    registerCustomFilter(visualCustomFilter);
                }
            }
        }
    };

    /**
     * 内部播放视图
     */
    protected final EnhancePlaybackView playbackView;

    /**
     * 播放视图区域
     */
    protected PreviewFrameLayout previewLayout;
    @Deprecated
    private FrameLayout wordLayout;

    /**
     * Delegate for visuals; prepare, add, replace, reset and cleanUp all call it, so it must be
     * assigned before those are used.
     */
    protected T extVirtualView;


    public BaseVirtualView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If core setup has not happened yet, it is initialized from stored config, and a failure
        // is only printed.
        if (!CoreHelper.isInitialized()) {
            try {
                CoreConfigStore.initializeAfterCrash(context);
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        int background = unsetValue;
        boolean transparent = false;
        if (attrs != null) {
            try {

                // The styled array is recycled right after transparency is read, before the raw
                // attributes are read.
                final TypedArray a = context.obtainStyledAttributes(attrs,
                        R.styleable.VEVirtualView);

                transparent = a.getBoolean(R.styleable.VEVirtualView_transparent, false);
                a.recycle();


                // A resource reference is resolved first, otherwise a literal color is read; any
                // runtime error leaves the sentinel in place.
                int colorId = attrs.getAttributeResourceValue(androidNamespace, "background", unsetValue);
                if (colorId != unsetValue) {
                    background = getResources().getColor(colorId);
                } else {
                    background = attrs.getAttributeIntValue(androidNamespace, "background", unsetValue);
                }
            } catch (RuntimeException ignore) {
            }
        }


        // The playback view is created before any color call, since setBackgroundColor is
        // overridden to forward to it.
        playbackView = new EnhancePlaybackView(context, attrs, transparent);

        // Transparent mode puts the surface on top, clears this view's background and makes the
        // viewport transparent by default; otherwise the viewport defaults to black.
        if (transparent) {
            playbackView.setZOrderOnTop(true);
            setBackgroundColor(android.graphics.Color.TRANSPARENT);
            setViewBackgroundColor(background != unsetValue ? background : Color.TRANSPARENT);
        } else {
            setViewBackgroundColor(background == unsetValue ? Color.BLACK : background);
        }

        BroadcastManager.getInstance().registerReceiver(receiver, filter);
        // Only video views take part in the frame-shot handshake.
        if (this instanceof VirtualVideoView) {
            setupRendererStateListener();
        }

        // Added first, so the preview layer added next draws above it.
        addView(playbackView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        {
            // The preview layer spans the width, wraps its height and is centered, and the caption
            // layer fills it.
            previewLayout = new PreviewFrameLayout(context, null);
            wordLayout = new FrameLayout(context);
            LayoutParams wl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            wl.gravity = Gravity.CENTER;
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            previewLayout.addView(wordLayout, lp);

            addView(previewLayout, wl);
        }

        // The software-decoder area limit comes from the core settings.
        playbackView.setSWDecoderSize(CoreHelper.getSWDecoderArea());
    }

    @Override
    public void refresh() {
        playbackView.refreshFrame();
    }

    private void setupRendererStateListener() {
        playbackView.setRendererStateListener(new SurfaceRenderer.RendererStateListener() {
            @Override
            public void onRendererReady(SurfaceRenderer renderer) {
                renderer.setFrameShotListener(frameShotListener);
            }

            @Override
            public void onFrameRendered(SurfaceRenderer renderer, long curUS) {

            }

            // The renderer polls this, and 1 requests a frame capture while the pending flag is
            // set.
            @Override
            public int getFrameShotRequest(SurfaceRenderer renderer) {
                synchronized (lock) {
                    return frameShotPending ? 1 : 0;
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceRenderer renderer, int width, int height) {

            }

            @Override
            public void onRendererReleased(SurfaceRenderer renderer) {

            }
        });
    }

    /**
     * Read and written under lock, since the renderer queries it and the capture callback clears
     * it.
     */
    boolean frameShotPending;
    private final Object lock = new Object();

    private SurfaceRenderer.FrameShotListener frameShotListener = new SurfaceRenderer.FrameShotListener() {
        @Override
        public void onFrameCaptured(SurfaceRenderer renderer, Bitmap bitmap) {
            synchronized (lock) {
                frameShotPending = false;
            }
            // The flag is cleared before the bitmap goes to onFrameShot on a pool thread, so
            // overrides do not run on the UI thread.
            ThreadPoolUtils.executeEx(() -> onFrameShot(bitmap));
            // 转发后台处理
        }
    };

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void onFrameShot(Bitmap bitmap) {

    }

    public void enableViewBGHolder(boolean enable) {
        viewBGHolderEnabled = enable;
    }

    public boolean isEnableViewBGHolder() {
        return viewBGHolderEnabled;
    }

    public void enableViewZoom(boolean enableZoom) {
        viewZoomEnabled = enableZoom;
        // Zoom is stored locally and also forwarded to the playback view.
        playbackView.setZoomEnabled(enableZoom);
    }

    public boolean isViewZoomEnabled() {
        return viewZoomEnabled;
    }

    /**
     * 释放资源
     */
    public void cleanUp() {
        Log.i("AlvaZa(BaseVirtualView)", "cleanUp ");

        // Unregistering stops filter broadcasts from other views reaching this one; the fit-mode
        // field is reset, but the playback view's layout mode is not set again.
        BroadcastManager.getInstance().unregisterReceiver(receiver);

        extVirtualView.clear();
        playbackView.release();
        aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    }

    /**
     * 移除所有 不属于当前时间线的view
     */
    protected void removeCaptionsNotAt(float tl) {
        // Walks children from last to first, so removing one does not shift those still to visit.
        int cc = wordLayout.getChildCount();
        for (int i = cc - 1; i >= 0; i--) {
            View wv = wordLayout.getChildAt(i);
            if (wv != null) {
                Object tag = wv.getTag();
                if (tag instanceof CaptionObject) {
                    CaptionObject co = (CaptionObject) tag;
                    // A caption outside its start..end window leaves edit mode, e.g. tl 5 with a
                    // window of 2 to 4, while views without a caption tag are removed outright.
                    if (!(co.getTimelineStart() <= tl && tl <= co.getTimelineEnd())) {
                        co.quitEditCaptionMode(false, false);
                    }
                } else {
                    wordLayout.removeView(wv);
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // super.finalize runs even if cleanUp throws.
            cleanUp();
        } finally {
            super.finalize();
        }
    }

    /**
     * 位置
     *
     * @return Point
     */
    public Point getPosition() {
        return playbackView.getPosition();
    }

    public void setPositionAndScale(int x, int y, float scale) {
        // Scale is cached so getScale answers without asking the playback view.
        this.scale = scale;
        playbackView.setPositionAndScale(x, y, scale);
    }

    /**
     * for 编辑  获取缩放因子
     * 被重置为1
     *
     * @return float
     */
    public float getScale() {
        return scale;
    }


    /**
     * 重置位置和缩放
     */
    public void resetPositionAndScale() {
        // The cached scale returns to 1 along with the view's position.
        scale = 1f;
        playbackView.resetPositionAndScale();
    }

    public void reset() {
        playbackView.resetPlayback();
        extVirtualView.clear();
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * Defaults to keeping the aspect ratio, and cleanUp restores this default.
     */
    protected AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;

    /**
     * 當前在長寬比場景模式{@link #setAspectRatioFitMode(AspectRatioFitMode)}
     *
     * @param mode
     */
    public void setAspectRatioFitMode(AspectRatioFitMode mode) {
        Log.i("AlvaZa(BaseVirtualView)", new StringBuilder().append("AspectRatioFitMode :").append(mode != null ? mode : "null").toString());
        aspectRatioFitMode = mode;
        // Modes map to layout codes 0 for ignore, 1 for keep and 2 for keep-expanding; null or any
        // other value is stored but leaves the layout mode unchanged.
        if (aspectRatioFitMode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            playbackView.setLayoutMode(0);
        } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            playbackView.setLayoutMode(1);
        } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            playbackView.setLayoutMode(2);
        }
    }


    /**
     * @return boolean
     */
    public boolean isBuilt() {
        return playbackView.isBuilt();
    }

    /**
     * 配置解码器
     *
     * @param maxWh
     * @param fixedAspectRatio
     * @param calcSquare
     */
    void configureDecoder(int maxWh, float fixedAspectRatio, boolean calcSquare) {
        // Sets max side, fixed ratio and square calculation directly, without touching maxWH or
        // previewAspectRatio.
        playbackView.setMaximumWH(maxWh);
        playbackView.setFixedAspectRatio(fixedAspectRatio);
        playbackView.setCalcSquare(calcSquare);

    }


    @Deprecated
    public FrameLayout getWordLayout() {
        return wordLayout;
    }

    /**
     * 预览宽高比
     */
    public float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    /**
     * 设置预览宽高比
     *
     * @param aspectRatio 视频宽高比
     */
    public void setPreviewAspectRatio(float aspectRatio) {
        // Passes 0 as max width, which resets maxWH, so getPreviewMaxWH falls back to 1280 and the
        // playback maximum stays as it was.
        setPreviewAspectRatio(0, aspectRatio);
    }

    /**
     * 设置预览最大边长与宽高比
     * {@link #getPreviewMaxWH()}
     *
     * @param maxWidth
     * @param aspectRatio {@link #previewAspectRatio}
     */
    public void setPreviewAspectRatio(int maxWidth, float aspectRatio) {
        LogUtil.i("AlvaZa(BaseVirtualView)", "setPreviewAspectRatio:" + aspectRatio + " " + maxWidth);
        // Capped at 4096, e.g. 5000 becomes 4096; only a positive result is pushed to the playback
        // view.
        maxWH = Math.min(maxWidth, 4096);
        playbackView.setFixedAspectRatio(aspectRatio);
        if (maxWH > 0) {
            playbackView.setMaximumWH(maxWH);
        }
        previewAspectRatio = aspectRatio;
    }

    public int getPreviewMaxWH() {
        return maxWH > 0 ? maxWH : 1280;
    }

    /**
     * 視頻編輯視圖的大小
     */
    public BaseVirtual.Size getVirtualViewSize() {
        // Wraps the editor view size in a new Size on each call.
        return new BaseVirtual.Size(playbackView.getEditorViewSize());
    }

    /**
     * 预览 高
     *
     * @return 像素
     */
    public int getPreviewHeight() {
        return playbackView.getVideoHeight();
    }

    /**
     * 预览 宽
     */
    public int getPreviewWidth() {
        return playbackView.getVideoWidth();
    }

    /**
     * 获取内部的视图
     *
     * @hide
     */
    public final EnhancePlaybackView getInternalView() {
        return playbackView;
    }


    /**
     * 允许设置的 viewport背景色
     *
     * @param color
     */

    public void setViewBackgroundColor(int color) {
        // The viewport color is separate from the color set by setBackgroundColor.
        playbackView.setViewBackgroundColor(color);
    }


    /**
     * 背景色
     *
     * @param color 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Kept locally for getBackgroundColor and forwarded to the playback view instead of being
        // applied to this layout.
        this.backgroundColor = color;
        playbackView.setBackgroundColor(color);
    }

    /**
     * 获取背景色
     *
     * @return 背景色
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 设置编辑区域 z轴上的顺序
     *
     * @param isOnTop      是否在上面
     * @param isMediaOnTop 是否作为媒体覆盖层
     */
    public void setZOrder(boolean isOnTop, boolean isMediaOnTop) {
        // Sets on-top first, then media overlay.
        setZOrderOnTop(isOnTop);
        setZOrderMediaOverlay(isMediaOnTop);
    }

    /**
     * 设置编辑区域z轴上的顺序
     *
     * @param isMediaOnTop 是否在上面media
     */
    public void setZOrderMediaOverlay(boolean isMediaOnTop) {
        playbackView.setZOrderMediaOverlay(isMediaOnTop);
    }


    /**
     * 设置编辑区域z轴上的顺序
     *
     * @param isOnTop setZOrder 是否在上面
     */
    public void setZOrderOnTop(boolean isOnTop) {
        playbackView.setZOrderOnTop(isOnTop);
    }


    /**
     * 预览帧率设置
     *
     * @param frameRate 0-30帧
     */
    public void setPreviewFrameRate(int frameRate) {
        // Clamped to 0..30, e.g. 45 becomes 30 and -2 becomes 0.
        playbackView.setPreviewFrameRate(Math.min(30, Math.max(0, frameRate)));
    }


    public T getExtVirtualView() {
        return extVirtualView;
    }

    void prepareExtView() {
        extVirtualView.prepare();
    }

    boolean addVisual(VisualM visual, boolean useCache) {
        return extVirtualView.addVisual(visual, useCache);
    }

    boolean replaceVisual(VisualM oldVisual, VisualM newVisual, boolean onlyReplaceModal, boolean useCache) {
        return extVirtualView.replaceVisual(oldVisual, newVisual, onlyReplaceModal, useCache);
    }

    public void setOnInfoListener(final PlayerControl.OnInfoListener listener) {
        if (listener == null) {
            playbackView.setOnInfoListener(null);
        } else {
            // Adapts the listener by dropping the player argument; null clears it.
            playbackView.setOnInfoListener((player, what, extra, arg) -> listener.onInfo(what, extra, arg));
        }
    }

    public int registerCustomFilter(VisualCustomFilter customFilter) {
        // Passes the filter's internal form and returns the playback view's result.
        return playbackView.registerCustomFilter(customFilter.getFilterInternl());
    }

}
