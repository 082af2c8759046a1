/*
 * Plays an RTSP or other URL through libVLC into a VLCVideoLayout found by id, and ties the native
 * resources to the activity lifecycle. All three constructors repeat the same setup: store the
 * settings, create LibVLC and MediaPlayer, listen for player events, and observe the lifecycle.
 * ON_START only attaches the layout, so playback begins only when the caller calls playByUrl.
 * ON_STOP stops and detaches, and ON_DESTROY releases everything and unregisters. Player events
 * and URL problems are reported to the optional IStateListener.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.prirelio.sjcam.zone.utils.MLog;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class VlcRtspPlayer implements LifecycleEventObserver, MediaPlayer.EventListener {
    /**
     * Passed to LibVLC as its only argument; it sets log verbosity.
     */
    private static final String DEFAULT_LOG_LEVEL = "-vvvv";
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final LibVLC mLibVLC;
    private final MediaPlayer mMediaPlayer;
    private final VLCVideoLayout mVideoLayout;
    private IStateListener iStateListener;
    private String playUrl = "";
    /**
     * Used for all four caching options in playByUrl unless a constructor overrides it.
     */
    private int cache = 300; // ms
    private boolean playAudio = false;

    /**
     * Leaves cache at 300 and audio off.
     */
    public VlcRtspPlayer(AppCompatActivity mActivity, int uiId, String playUrl) {
        this.playUrl = playUrl;
        mVideoLayout = mActivity.findViewById(uiId);
        final List<String> args = new ArrayList<>();
        args.add(DEFAULT_LOG_LEVEL);
        mLibVLC = new LibVLC(mActivity, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        //万一，未在activity中进行播放资源释放，在这里做简单处理
        mActivity.getLifecycle().addObserver(this);
    }

    public VlcRtspPlayer(AppCompatActivity mActivity, int uiId, String playUrl, int cache) {
        this.cache = cache;
        this.playUrl = playUrl;
        mVideoLayout = mActivity.findViewById(uiId);
        final List<String> args = new ArrayList<>();
        args.add(DEFAULT_LOG_LEVEL);
        mLibVLC = new LibVLC(mActivity, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     * @param playAudio 播放音频
     */
    public VlcRtspPlayer(AppCompatActivity mActivity, int uiId, String playUrl, int cache, boolean playAudio) {
        // Only this constructor can turn audio on; with false, playByUrl adds ":no-audio".
        this.playAudio = playAudio;
        this.cache = cache;
        this.playUrl = playUrl;
        mVideoLayout = mActivity.findViewById(uiId);
        final List<String> args = new ArrayList<>();
        args.add(DEFAULT_LOG_LEVEL);
        mLibVLC = new LibVLC(mActivity, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        mActivity.getLifecycle().addObserver(this);
    }


    public void playByUrl(String playUrl) {
        // A null or empty URL, or a layout id that matched no view, goes to onPlayUrlError instead
        // of playing. The stored URL is replaced only when the URL is accepted.
        if (playUrl != null && !playUrl.isEmpty() && mVideoLayout != null) {
            this.playUrl = playUrl;
            try {
                final Media media = new Media(mLibVLC, Uri.parse(playUrl));
                if (!playAudio) {
                    media.addOption(":no-audio");
                }
                //设置缓存大小（以毫秒为单位）
                media.addOption(":network-caching=" + cache);
                //设置磁盘缓存大小（以毫秒为单位）
                media.addOption(":file-caching=" + cache);
                // Live caching uses the same cache value, so cache 300 gives ":live-caching=300".
                media.addOption(":live-caching=" + cache);
                //输出节目缓冲区大小（以毫秒为单位）
                media.addOption(":sout-mux-caching=" + cache);
                //解码方式
                media.addOption(":codec=mediacodec,iomx,all");//硬解码
                // The player keeps the media after setMedia, so the local reference is released
                // before play.
                mMediaPlayer.setMedia(media);
                media.release();
                // play is inside the try, so an exception from it is also reported through
                // onError.
                mMediaPlayer.play();
            } catch (Exception e) {
                if (iStateListener != null) {
                    iStateListener.onError();
                }
                e.printStackTrace();
            }
        } else {
            if (iStateListener != null) {
                iStateListener.onPlayUrlError();
            }
        }
    }

    public void stop() {
        // Stops only a playing player, so calling this when idle or already stopped does nothing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Restarts the media set by the last playByUrl without rebuilding it or its options.
     */
    public void start() {
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.play();
        }
    }

    public synchronized void setIStateListener(IStateListener iStateListener) {
        this.iStateListener = iStateListener;
    }

    /**
     * The layout is attached on each ON_START without a guard. This relies on ON_STOP detaching it
     * in between.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            mMediaPlayer.attachViews(mVideoLayout, null, false, false);
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Playback stops before the views are detached.
            stop();
            if (mMediaPlayer != null) {
                mMediaPlayer.detachViews();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            if (mLibVLC != null) {
                mLibVLC.release();
            }
            // Unregistering after release stops lifecycle events from reaching the released
            // player.
            source.getLifecycle().removeObserver(this);
            executorService.shutdown();
        }
    }

    /**
     * Opening shares the Buffering branch, so onBufferReady fires only when buffering is at least
     * 100. Paused and EndReached are handled but give no callback.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Opening:
            case MediaPlayer.Event.Buffering:
                if (iStateListener != null && event.getBuffering() >= 100.0f) {
                    MLog.logE("摄像头", "播放地址===eeeee");
                    iStateListener.onBufferReady();
                }
                break;
            case MediaPlayer.Event.Playing:
                if (iStateListener != null) {
                    iStateListener.onPlaying();
                }
                break;
            case MediaPlayer.Event.Paused:
                break;
            case MediaPlayer.Event.Stopped:
                if (iStateListener != null) {
                    iStateListener.onPlayStop();
                }
                break;
            case MediaPlayer.Event.EndReached:
                break;
            case MediaPlayer.Event.EncounteredError:
                if (iStateListener != null) {
                    iStateListener.onError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike player errors, onPlayUrlError reports a URL or layout that playByUrl rejected before
     * any media was built.
     */
    public interface IStateListener {
        void onBufferReady();

        void onError();

        void onPlayStop();

        void onPlaying();

        void onPlayUrlError();
    }
}
