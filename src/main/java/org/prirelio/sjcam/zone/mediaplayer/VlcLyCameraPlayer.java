/*
 * Wraps a LibVLC player bound to a VLCVideoLayout looked up in the given activity, for playing a
 * stream URL with a short caching time and optional audio. playByUrl checks the URL and can first
 * tear everything down through release(). It then drops the previous Media and posts a 300 ms
 * delayed task on the main-thread handler. That task recreates whichever of LibVLC and MediaPlayer
 * is null, then sets and plays a fresh Media. Both playByUrl and release clear the shared
 * handler's pending callbacks, so only the latest scheduled start runs and a release cancels one
 * still waiting.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.utils.MLog;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * 需要应用Vlc播放逻辑的地方，调用这个播放类即可
 * 销毁时要调用release()释放资源
 */
public class VlcLyCameraPlayer implements MediaPlayer.EventListener {
    /**
     * Sole LibVLC argument, used both at construction and each time the delayed task rebuilds the
     * library.
     */
    private static final String DEFAULT_LOG_LEVEL = "-vvvv";
    private MediaPlayer mMediaPlayer;
    private LibVLC mLibVLC;
    private final VLCVideoLayout mVideoLayout;
    private IStateListener iStateListener;
    private final Activity activity;
    private Media media;
    //缓存时间,默认300ms
    private int cache = 300;
    //是否播放声音
    private boolean playAudio = false;

    /**
     * Cleared and refilled before every LibVLC construction, so repeated playByUrl calls never
     * pile up duplicate arguments.
     */
    private final List<String> args = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed start always runs on the main thread whatever
     * thread called playByUrl.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds library and player eagerly and attaches the layout, so start() and stop() already act
     * before the first playByUrl.
     */
    public VlcLyCameraPlayer(AppCompatActivity lifecycleOwner, @IdRes int videoLayoutId) {
        activity = lifecycleOwner;
        mVideoLayout = lifecycleOwner.findViewById(videoLayoutId);

        args.clear();
        args.add(DEFAULT_LOG_LEVEL);
        mLibVLC = new LibVLC(lifecycleOwner, args);

        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.attachViews(mVideoLayout, null, false, false);
        mMediaPlayer.setEventListener(this);
    }

    /**
     * 可以自定义缓存时间
     */
    public VlcLyCameraPlayer(AppCompatActivity lifecycleOwner, @IdRes int videoLayoutId, int cache) {
        // Leaves mLibVLC and mMediaPlayer null; the delayed task of the first playByUrl builds
        // them, and until then start() and stop() do nothing because of their null checks.
        this.cache = cache;
        this.activity = lifecycleOwner;
        this.mVideoLayout = lifecycleOwner.findViewById(videoLayoutId);
    }

    /**
     * @param playUrl        播放地址
     * @param isReleaseFirst true:先释放播放器和Lib再重新创建
     */
    public void playByUrl(String playUrl, boolean isReleaseFirst) {
        //播放地址错误
        if (playUrl == null || playUrl.isEmpty() || mVideoLayout == null) {
            // A null or empty URL or a missing layout only reports onPlayUrlError; it returns
            // before the callbacks are cleared, so a start queued by an earlier call still runs.
            if (iStateListener != null)
                iStateListener.onPlayUrlError();
            return;
        }
        if (isReleaseFirst) {
            // With isReleaseFirst the player and library are nulled and the delayed task rebuilds
            // both; otherwise they are reused and only the Media is replaced.
            release();
        }
        //释放上一个Media
        if (media != null) {
            media.release();
            media = null;
        }
        // Collapses rapid calls: two calls made 100 ms apart give a single start, 300 ms after the
        // second.
        mHandler.removeCallbacksAndMessages(null);
        //延时300ms后按需重新创建播放器和Lib
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //日志级别
                args.clear();
                args.add(DEFAULT_LOG_LEVEL);
                if (mLibVLC == null)
                    mLibVLC = new LibVLC(activity, args);

                // The event listener is set on a player created here. A player from the
                // two-argument constructor already has it and is reused as it is.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer(mLibVLC);
                    mMediaPlayer.attachViews(mVideoLayout, null, false, false);
                    mMediaPlayer.setEventListener(VlcLyCameraPlayer.this);
                }
                try {
                    //设置播放地址
                    if (media == null)
                        media = new Media(mLibVLC, Uri.parse(playUrl));
                    if (!playAudio) {
                        //禁用音频
                        media.addOption(":no-audio");
                    }
                    //缓存时间
                    media.addOption(":network-caching=" + cache);
                    // The same value goes to all four caching options; with the default 300 the
                    // network option reads ":network-caching=300".
                    media.addOption(":file-caching=" + cache);
                    media.addOption(":live-caching=" + cache);
                    media.addOption(":sout-mux-caching=" + cache);
                    media.addOption(":codec=mediacodec,iomx,all");

                    mMediaPlayer.setMedia(media);
                    //开始播放
                    mMediaPlayer.play();
                } catch (Exception e) {
                    // A failure while creating the Media or starting playback is reported through
                    // onError and printed, and the player is left as it is.
                    if (iStateListener != null)
                        iStateListener.onError();
                    e.printStackTrace();
                }
            }
        },300);
    }

    public void release() {
        // Cancels a start still waiting, so a release inside the 300 ms window keeps the task from
        // rebuilding library and player.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mMediaPlayer != null) {
                // Views are detached and the listener cleared before release, so the released
                // player no longer reports to this object; player, then library, then media are
                // freed and nulled.
                mMediaPlayer.detachViews();
                mMediaPlayer.setEventListener(null);
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mLibVLC != null) {
                mLibVLC.release();
                mLibVLC = null;
            }
            if (media != null) {
                media.release();
                media = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // stop acts only while playing and start only while not playing; with no player both do
        // nothing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void start() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.play();
        }
    }

    public interface IStateListener {
        //播放停止
        void onPlayStop();

        //播放地址错误
        void onPlayUrlError();

        //播放过程中出错了
        void onError();

        //缓冲完毕
        void onBufferReady();

        //正在播放
        void onPlaying();

        //正在缓存中
        void onBufferPrepare();
    }

    public synchronized void setIStateListener(IStateListener iStateListener) {
        this.iStateListener = iStateListener;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Event types without a case here, such as Paused, are ignored.
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                MLog.logE("播放", "播放地址===Playing");
                if (iStateListener != null)
                    iStateListener.onPlaying();
                break;
            case MediaPlayer.Event.Opening:
            case MediaPlayer.Event.Buffering:
                MLog.logE("播放", "播放地址===Buffering======= event.getBuffering() " + event.getBuffering());
                // Opening and Buffering share this branch: a buffering value of 100 reports
                // onBufferReady, while anything lower, e.g. 42.5, reports onBufferPrepare.
                if (iStateListener != null && event.getBuffering() >= 100.0F)
                    iStateListener.onBufferReady();
                else if (iStateListener != null) {
                    iStateListener.onBufferPrepare();
                }
                break;
            case MediaPlayer.Event.Stopped:
                if (iStateListener != null)
                    iStateListener.onPlayStop();
                break;
            case MediaPlayer.Event.EncounteredError:
                MLog.logE("播放", "播放地址===onError");
                if (iStateListener != null)
                    iStateListener.onError();
                break;
        }
    }
}
