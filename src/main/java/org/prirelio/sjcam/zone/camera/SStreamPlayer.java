/*
 * View for a raw stream with no controls: a SurfaceView for video with a black overlay View above
 * it. The overlay covers the area whenever the last reported event is not EVENT_PLAY. Playback
 * events arrive as libVLC messages through a handler that is registered with the global
 * EventHandler only while the view is attached. The handler turns event codes into the playing
 * flag and EVENT_PLAY/STOP/ERROR callbacks on one Event listener, and a SURFACE_SIZE message
 * instead triggers changeSurfaceSize. onStart and onStop gate play(url): it is refused unless
 * onStart was called more recently than onStop.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.WeakHandler;

/**
 * 没有控制条的url原始视频播放 比如直播流
 */
public class SStreamPlayer extends FrameLayout {

    private final static String TAG = "SStreamPlayer";

    // ///////////////////////////////////////////////////比例//////////////////////////////////
    /**
     * 保持比例适应屏幕
     */
    private static final int SURFACE_BEST_FIT = 0;
    /**
     * 水平填满，可能会造成画面拉伸
     */
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    /**
     * 垂直填满，可能会造成画面拉伸
     */
    private static final int SURFACE_FIT_VERTICAL = 2;
    /**
     * 拉伸填满整个FrameLayout，可能会造成画面拉伸
     */
    private static final int SURFACE_FILL = 3;
    /**
     * 16 :9 适应
     */
    private static final int SURFACE_16_9 = 4;
    /**
     * 4 :3
     */
    private static final int SURFACE_4_3 = 5;
    /**
     * 面积伸缩以适应原始数据
     */
    private static final int SURFACE_ORIGINAL = 6;

    /**
     * Message what value that makes the handler resize the surface instead of reading an event
     * code.
     */
    private static final int SURFACE_SIZE = 33;

    private View mView;// 非播放状态时覆盖播放区域的组件

    /**
     * Codes passed to the Event listener. EVENT_PLAY hides the overlay, and the other two show it.
     */
    public final static int EVENT_PLAY = 0;
    public final static int EVENT_STOP = 1;
    public final static int EVENT_ERROR = 2;
    /**
     * 当前大小
     */
    private int mCurrentSize = 0;
    /**
     * 视频实际高度
     */
    private int mVideoHeight;
    /**
     * 视频实际宽度
     */
    private int mVideoWidth;
    /**
     * 视频可视高度
     */
    private int mVideoVisibleHeight;
    /**
     * 视频可视宽度
     */
    private int mVideoVisibleWidth;
    /**
     * 视频SAR 分子
     */
    private int mSarNum;
    /**
     * 视频SAR 分母
     */
    private int mSarDen;
    private Context mContext;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Wraps this view through WeakHandler; handleMessage drops any message once getOwner() returns
     * null.
     */
    private final Handler mHandler = new SStreamPlayerHandler(this);
    /**
     * Set only by onStart and onStop. It starts false, so play(url) is refused until onStart runs.
     */
    private boolean isVisibility;
    private boolean isPlaying;
    private Event mEvent;

    public SStreamPlayer(Context context) {
        super(context);
        init(context);
    }

    public SStreamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The application context is kept for the window and resource lookups in changeSurfaceSize.
     * The surface is added before the overlay so the overlay draws on top of it, and the overlay
     * starts GONE.
     */
    private void init(Context context) {
        mContext = context.getApplicationContext();
        mSurfaceView = new SurfaceView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSurfaceView.setLayoutParams(params);
        addView(mSurfaceView);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
        mView = new View(getContext());
        mView.setBackgroundColor(Color.BLACK);// 背景颜色
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params2);
        mView.setVisibility(View.GONE);
        addView(mView);
    }

    public void onStart() {
        this.isVisibility = true;
    }

    public void onStop() {
        this.isVisibility = false;
    }

    /**
     * A null or empty URL, or a call made before onStart or after onStop, is logged and ignored.
     * Otherwise the screen is kept on while the surface is shown.
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url) || !isVisibility) {
            Log.e(TAG, "URL==NULL || isVisibility=FALSE");
            return;
        }
        mSurfaceView.setKeepScreenOn(true);

    }

    public void play() {
        mSurfaceView.setKeepScreenOn(true);
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Clears keep-screen-on only when the handler has marked the player playing and the view is
     * still between onStart and onStop.
     */
    public void stop() {
        if (isPlaying() && isVisibility) {
            mSurfaceView.setKeepScreenOn(false);
        }
    }

    public void destory() {
        stop();
    }

    /**
     * Registration is tied to attachment, so libVLC events reach this view only while it is in a
     * window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventHandler em = EventHandler.getInstance();
        em.addHandler(mHandler);
    }

    /**
     * Unregisters and also drops queued messages, including a pending SURFACE_SIZE, so none of
     * them reaches a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventHandler em = EventHandler.getInstance();
        em.removeHandler(mHandler);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Portrait forces best-fit and landscape forces fill, overriding any other mode. dw and dh
     * start as the screen size and end as the target size of this container.
     */
    private void changeSurfaceSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point dis = new Point();
        wm.getDefaultDisplay().getSize(dis);
        double dw = dis.x, dh = dis.y;
        boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPortrait)
            mCurrentSize = SURFACE_BEST_FIT;
        else
            mCurrentSize = SURFACE_FILL;
        // sanity check
        if ((dis.x > dis.y && isPortrait) || (dis.x < dis.y && !isPortrait)) {
            // Swaps the screen dimensions when they disagree with the reported orientation, e.g.
            // 1920x1080 reported in portrait becomes dw 1080, dh 1920.
            dw = dis.y;
            dh = dis.x;
        }

        // Leaves the layout untouched while the screen or video size is zero, e.g. before libVLC
        // has reported dimensions, which also avoids dividing by zero.
        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0)
            return;

        double w;
        double h;
        double dar = dw / dh;
        // Equal numerator and denominator, including both 0 before any report, mean square pixels.
        // Otherwise the visible width is scaled by the sample ratio, e.g. 720 * 64 / 45 = 1024.
        if (mSarDen == mSarNum) {
            w = mVideoVisibleWidth;
            h = mVideoVisibleHeight;
        } else {
            w = mVideoVisibleWidth * (double) mSarNum / mSarDen;
            h = mVideoVisibleHeight;
        }
        double ar = w / h;
        // dw/dh become the target display size
        switch (mCurrentSize) {
            // Example: a 1080x1920 portrait screen gives dar 0.5625 and 1280x720 video gives ar
            // 1.778. Since dar < ar, dh = 1080 / 1.778 = 607.5 and dw stays 1080.
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = dw / ar;
                break;
            case SURFACE_FIT_VERTICAL:
                dw = dh * ar;
                break;
            // Keeps the full screen size and stretches the picture to it.
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = w;
                break;
        }

        SurfaceView surface = mSurfaceView;

        // The buffer takes the full decoded size, and the surface is enlarged by full/visible so
        // the visible part fills the target. For example, height 1088 with 1080 visible and dh
        // 607.5 gives ceil(607.5 * 1088 / 1080) = 612.
        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        ViewGroup.LayoutParams lp = surface.getLayoutParams();
        lp.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp.height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);
        surface.setLayoutParams(lp);

        // The container takes the floor of the target, so rows beyond the visible area of the
        // larger surface lie outside its bounds.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) Math.floor(dw);
        layoutParams.height = (int) Math.floor(dh);
        setLayoutParams(layoutParams);

        surface.invalidate();
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 播放器事件
     */
    private static class SStreamPlayerHandler extends WeakHandler<SStreamPlayer> {
        /**
         * Starts at 0, which equals EVENT_PLAY, so the first position change reports play. After
         * that, 268 stores EVENT_ERROR only to mark that play was already sent. A pause or stop
         * resets it to EVENT_STOP, so the next position change reports play again.
         */
        private int lastEvent;

        public SStreamPlayerHandler(SStreamPlayer owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // The code is read from the "event" bundle key. A message without that key reads 0 and
            // reaches the default branch.
            Bundle data = msg.getData();
            int event = data.getInt("event");
            SStreamPlayer player = getOwner();
            if (player == null)
                return;
            int mSurfaceMsg = msg.what;
            // Checked before the event code, so a resize message never triggers listener
            // callbacks.
            if (mSurfaceMsg == SURFACE_SIZE) {
                player.changeSurfaceSize();
                return;
            }
            switch (event) {
                case 3: {
                    Log.i(TAG, "###MediaParsedChanged");
                }
                break;
                // End-of-stream and error (266) both clear the playing flag and report
                // EVENT_ERROR, which shows the overlay.
                case 265: {
                    player.setPlayingStatus(false);
                    player.playerEvent(EVENT_ERROR);
                    Log.i(TAG, "###MediaPlayerEndReached");
                }
                break;
                case 266: {
                    player.setPlayingStatus(false);
                    player.playerEvent(EVENT_ERROR);
                    Log.i(TAG, "###MediaPlayerEncounteredError");
                }
                break;
                case 261: {
                    player.setPlayingStatus(false);
                    player.playerEvent(EVENT_STOP);
                    lastEvent = EVENT_STOP;
                    Log.i(TAG, "###MediaPlayerPaused");
                }
                break;
                // Playing only sets the flag. The overlay is hidden later by the position-change
                // event 268.
                case 260: {
                    player.setPlayingStatus(true);
                    Log.i(TAG, "###MediaPlayerPlaying");
                }
                break;
                case 262: {
                    player.setPlayingStatus(false);
                    player.playerEvent(EVENT_STOP);
                    lastEvent = EVENT_STOP;
                    Log.i(TAG, "###MediaPlayerStopped");
                }
                break;
                case 268: {
                    if (lastEvent != EVENT_ERROR) {
                        Log.i(TAG, "###MediaPlayerPositionChanged");
                        player.playerEvent(EVENT_PLAY);
                    }
                    lastEvent = EVENT_ERROR;
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addPalyerEvent(Event e) {
        this.mEvent = e;
    }

    public void setPlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public interface Event {
        void onEvent(int event);
    }

    /**
     * The listener runs before the overlay changes. Any event other than EVENT_PLAY shows the
     * black overlay.
     */
    public void playerEvent(int event) {
        if (this.mEvent != null) {
            mEvent.onEvent(event);
        }
        mView.setVisibility(event == EVENT_PLAY ? GONE : VISIBLE);
    }

    public void pause() {
    }
}
