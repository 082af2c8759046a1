/*
 * Plays one URL or path fixed at construction, with the player tied to the activity lifecycle. The
 * constructor builds library, player and first Media, then registers as a lifecycle observer.
 * ON_START attaches the video layout and ON_PAUSE records whether playback was running, then
 * pauses. ON_RESUME resumes when it was running, and ON_DESTROY stops and frees player and
 * library. Every player event first reports length and position, then a callback chosen by the
 * event type, and rePlay rebuilds the Media from the stored URL.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.net.Uri;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Activity中需要应用播放逻辑的地方，调用这个即可
 */
public class VlcOnlinePlayer implements LifecycleEventObserver, MediaPlayer.EventListener {
    private final MediaPlayer mMediaPlayer;
    private final LibVLC mLibVLC;
    private final VLCVideoLayout mVideoLayout;

    private IStateListener iStateListener;
    /**
     * Kept so rePlay can build a new Media for the same source.
     */
    private String playUrl = "";

    public VlcOnlinePlayer(AppCompatActivity lifecycleOwner, @IdRes int videoLayoutId, String onlineUrlPlay) {
        this.playUrl = onlineUrlPlay;
        mVideoLayout = lifecycleOwner.findViewById(videoLayoutId);


        List<String> args = new ArrayList<>();
        args.add("-vvvv");
        mLibVLC = new LibVLC(lifecycleOwner, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);

        Media media;
        // http and https strings are parsed as a Uri; anything else is handed to the path
        // constructor.
        if (onlineUrlPlay.startsWith("http")){
            media = new Media(mLibVLC, Uri.parse(onlineUrlPlay));
        }else {
             media = new Media(mLibVLC, onlineUrlPlay);
        }
        // Adds the codec list, 2500 ms network and file caching, no hardware acceleration and the
        // avformat demuxer.
        media.addOption(":codec=mediacodec,iomx,all");
        //缓存时间
        media.addOption(":network-caching=2500");
        media.addOption(":file-caching=2500");
        media.addOption(":no-hw-accel");
        media.addOption(":no-xlib");
        media.addOption(":demux=avformat");
        mMediaPlayer.setMedia(media);
        // The constructor keeps no Media field, so it drops its own reference right after handing
        // the media to the player.
        media.release();
        // Registered last, because the views are only attached from onStateChanged: a screen
        // already started replays its start here onto the finished player.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.play();
        }
    }

    /**
     * Only the codec option is applied here, so the caching, demuxer and acceleration options from
     * the constructor are gone after a rePlay.
     */
    public void rePlay() {
        Media media;
        if (playUrl.startsWith("http")){
            media = new Media(mLibVLC, Uri.parse(playUrl));
        }else {
            media = new Media(mLibVLC, playUrl);
        }
        media.addOption(":codec=mediacodec,iomx,all");
        mMediaPlayer.setMedia(media);
        media.release();
        mMediaPlayer.play();
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Fast seek to a position given in milliseconds.
     */
    public void setTime(long time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setTime(time, true);
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null)
            return false;


        return mMediaPlayer.isPlaying();
    }

    /**
     * Starts true, so the first ON_RESUME plays without an explicit play(); after a pause taken
     * while not playing, the next resume leaves it paused.
     */
    private boolean isPlayingWhenPause = true;

    public void setIStateListener(IStateListener iStateListener) {
        this.iStateListener = iStateListener;
    }

    public interface IStateListener {

        void onPaused();

        void onPlayStop();

        //播放出错
        void onError();

        //缓冲完毕
        void onBufferReady();

        //正在播放
        void onPlaying();

        //播放总时间
        void onReadLength(long totalMils);

        //播放总时间，播放当前时间
        void onTimeUpdate(long totalMils, long nowTimeMils);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The layout is attached on each ON_START.
        if (event == Lifecycle.Event.ON_START) {
            //绑定显示视图
            mMediaPlayer.attachViews(mVideoLayout, null, false, false);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (mMediaPlayer != null) {
                if (isPlayingWhenPause)
                    mMediaPlayer.play();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (mMediaPlayer != null) {
                isPlayingWhenPause = mMediaPlayer.isPlaying();
                LogUtils.d("isPlayingWhenPause===" + isPlayingWhenPause);
                mMediaPlayer.pause();
            }

        } else if (event == Lifecycle.Event.ON_DESTROY) {
            //清理资源
            if (mMediaPlayer != null) {
                // Stops only while playing, then releases player before library.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }
            if (mLibVLC != null) {
                mLibVLC.release();
            }
        }
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Read on every event, including types with no case below.
        long totalLength = mMediaPlayer.getLength();
        long currentTime = mMediaPlayer.getTime();
        // While the length is still 0, e.g. during opening, only onTimeUpdate fires, with 0 as the
        // total.
        if (totalLength > 0) {
            if (iStateListener != null)
                iStateListener.onReadLength(totalLength);
        }
        //读取播放进度
        if (iStateListener != null)
            iStateListener.onTimeUpdate(totalLength, currentTime);

        switch (event.type) {
            case MediaPlayer.Event.Playing:
                if (iStateListener != null)
                    iStateListener.onPlaying();
                break;
            case MediaPlayer.Event.Opening:
            case MediaPlayer.Event.Buffering:
                // Buffering below 100 gives no callback at all; only a value of 100 or more
                // reports onBufferReady.
                if (iStateListener != null && event.getBuffering() >= 100.0F)
                    iStateListener.onBufferReady();
                break;
            case MediaPlayer.Event.Stopped:
                if (iStateListener != null)
                    iStateListener.onPlayStop();
                break;
            case MediaPlayer.Event.Paused:
                if (iStateListener != null)
                    iStateListener.onPaused();

                break;
            case MediaPlayer.Event.EncounteredError:
                if (iStateListener != null)
                    iStateListener.onError();
                break;
        }
    }
}
