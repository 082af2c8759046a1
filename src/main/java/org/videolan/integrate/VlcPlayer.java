/*
 * A TextureView that plays a network stream through LibVLC and reports buffering, playing, stopped
 * and error events to an optional IStateListener. The LibVLC instance, MediaPlayer and video
 * output are created at construction and released when the surface texture is destroyed. When a
 * new surface arrives and the player is gone, they are rebuilt and the last URL is replayed with
 * the remembered cache value. Video output is attached only in onSurfaceTextureAvailable, and its
 * window size then follows the texture size, the view layout and the decoder's reported video
 * size.
 */
package org.videolan.integrate;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * The type Vlc player.
 *
 * @Desc: VLC播放
 */
public class VlcPlayer extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.EventListener {

    private static final String TAG = VlcPlayer.class.getSimpleName();
    /**
     * Resizes the output window to the decoded video size reported by VLC, while the visible size
     * is only logged.
     */
    private IVLCVout.OnNewVideoLayoutListener mOnNewVideoLayoutListener = new IVLCVout.OnNewVideoLayoutListener() {
        @Override
        public void onNewVideoLayout(IVLCVout vlcVout1, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
            Log.d(TAG, "onVideoSizeChanged   video=" + width + "x" + height + " visible=" + visibleWidth + "x" + visibleHeight);
            int playerWidth = width;
            int playerHeight = height;
            // The product is zero when either side is zero, e.g. 1920x0, so the resize is skipped.
            if (playerWidth * playerHeight == 0) {
                return;
            }
            mIVLCVout.setWindowSize(playerWidth, playerHeight);
        }
    };
    private IStateListener mListener;
    private IVLCVout mIVLCVout;
    private LibVLC mLivVLC;
    private Media mMedia;
    private MediaPlayer mPlayer;
    private String mPlayUrl;
    /**
     * Cache value given to the two-argument playByNet; while it is 0, a rebuild replays through
     * the one-argument variant instead.
     */
    private int mCache;

    public VlcPlayer(Context context) {
        this(context, null);
    }

    public VlcPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlcPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public Media getMedia() {
        return mMedia;
    }

    /**
     * Sets play url.
     *
     * @param playUrl the play url
     */
    public void setPlayUrl(String playUrl) {
        // Only stores the URL, and onSurfaceTextureAvailable plays it only when the player has
        // been released and must be rebuilt.
        this.mPlayUrl = playUrl;
    }

    private void init() {
        Log.d(TAG, "init");
        setKeepScreenOn(true);
        setSurfaceTextureListener(this);
        // The player exists before any surface does, so playByNet works right after construction;
        // output is attached once the texture is available.
        reCreatePlayer();
    }

    /**
     * Builds a new LibVLC and MediaPlayer pair with OpenSL ES audio, audio time stretching and
     * very verbose logging, then keeps the player's video output for later surface attachment. It
     * is called only from init and after releasePlayer has nulled mPlayer.
     */
    private void reCreatePlayer() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv");
        mLivVLC = new LibVLC(getContext(), options);
        mPlayer = new MediaPlayer(mLivVLC);
        mPlayer.setEventListener(this);
        mIVLCVout = mPlayer.getVLCVout();
    }

    /**
     * Play by net.
     *
     * @param playUrl the play url
     */
    public void playByNet(String playUrl) {
        // A null or empty URL is ignored and leaves any current media playing.
        if (!TextUtils.isEmpty(playUrl)) {
            mPlayUrl = playUrl;
            if (mMedia != null) {
                mMedia.release();
            }
            mMedia = new Media(mLivVLC, Uri.parse(playUrl));
            // This variant turns audio off and fixes every caching option at 300.
            mMedia.addOption(":no-audio");
            mMedia.addOption(":network-caching=" + 300);
            mMedia.addOption(":file-caching=" + 300);
            mMedia.addOption(":live-caching=" + 300);
            mMedia.addOption(":sout-mux-caching=" + 300);
            mMedia.addOption(":codec=mediacodec,iomx,all");
            mPlayer.setMedia(mMedia);
            mPlayer.play();
        }
    }

    /**
     * Play by net.
     *
     * @param playUrl the play url
     * @param cache   the cache
     */
    public void playByNet(String playUrl, int cache) {
        // The cache is stored even for an empty URL, so any non-zero value makes a later rebuild
        // use this variant, which keeps audio on.
        mCache = cache;
        if (!TextUtils.isEmpty(playUrl)) {
            mPlayUrl = playUrl;
            if (mMedia != null) {
                mMedia.release();
            }
            mMedia = new Media(mLivVLC, Uri.parse(playUrl));
            mMedia.addOption(":network-caching=" + cache);
            mMedia.addOption(":file-caching=" + cache);
            mMedia.addOption(":live-caching=" + cache);
            mMedia.addOption(":sout-mux-caching=" + cache);
            mMedia.addOption(":codec=mediacodec,iomx,all");

            mPlayer.setMedia(mMedia);
            mPlayer.play();
        }
    }

    /**
     * Sets i state listener.
     *
     * @param listener the listener
     */
    public void setIStateListener(IStateListener listener) {
        mListener = listener;
    }

    /**
     * Stop.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Release player.
     */
    public void releasePlayer() {
        // Output is detached first, then the media, player and library are released in that order.
        // Nulling the fields lets onLayout skip resizing and lets onSurfaceTextureAvailable see
        // that a rebuild is needed.
        if (mIVLCVout != null) {
            mIVLCVout.detachViews();
        }

        if (mMedia != null) {
            mMedia.release();
        }

        if (mPlayer != null) {
            mPlayer.release();
        }

        if (mLivVLC != null) {
            mLivVLC.release();
        }

        mIVLCVout = null;
        mPlayer = null;
        mLivVLC = null;
        mMedia = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(TAG, "onLayout   changed=" + changed + "|left=" + l + "|right=" + r + "|bottom" + b);
        // the player may already be released while the surface is gone
        if (changed && (r - l) * (b - t) > 0 && mIVLCVout != null) {
            // Width and height are taken from the distance between the edge coordinates.
            mIVLCVout.setWindowSize(r - l, b - t);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable    width+" + width + "|height=" + height);
        // mPlayer is null only after releasePlayer; e.g. with mCache 500 the saved URL is replayed
        // through playByNet(url, 500).
        if (mPlayer == null) {
            reCreatePlayer();
            if (!TextUtils.isEmpty(mPlayUrl)) {
                if (mCache == 0) {
                    playByNet(mPlayUrl);
                } else {
                    playByNet(mPlayUrl, mCache);
                }
            }
        }
        // Reached with mIVLCVout set, because any needed rebuild has just run, and the output is
        // reattached to each new surface.
        mIVLCVout.setVideoSurface(surfaceTexture);
        mIVLCVout.attachViews(mOnNewVideoLayoutListener);
        // For a zero-size texture the window size is left for onLayout or the video layout
        // callback to set.
        if (width * height == 0) {
            return;
        }
        mIVLCVout.setWindowSize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged:width=" + width + "||height=" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        // Returning true lets TextureView release the SurfaceTexture itself; the player goes with
        // it and is rebuilt when a surface returns.
        releasePlayer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Event types not listed here are ignored.
        switch (event.type) {
            case MediaPlayer.Event.Buffering:
                // Reports only once buffering reaches 100 percent; partial progress events are
                // dropped.
                if (mListener != null && event.getBuffering() >= 100.0f) {
                    mListener.onBufferReady();
                }
                break;
            case MediaPlayer.Event.Playing:
                if (mListener != null) {
                    mListener.onPlaying();
                }
                break;
            case MediaPlayer.Event.Stopped:
                if (mListener != null) {
                    mListener.onPlayStop();
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                if (mListener != null) {
                    mListener.onError();
                }
                break;
        }
    }

    /**
     * The interface I state listener.
     * declare Player Stat
     */
    public interface IStateListener {
        /**
         * On buffer ready.
         */
        void onBufferReady();

        /**
         * On playing.
         */
        void onPlaying();

        /**
         * On play stop.
         */
        void onPlayStop();

        /**
         * On error.
         */
        void onError();
    }

}
