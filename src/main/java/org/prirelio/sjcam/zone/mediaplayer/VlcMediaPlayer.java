/*
 * Plays a local file, an asset descriptor or an http URL through one LibVLC instance and player
 * built in the constructor, and turns player events into the STATE_ constants and Listener
 * callbacks. A caller attaches a VLCVideoLayout, sets a source with setMediaUrl or setMediaAfd,
 * then drives play, pause, seekTo and stop. Each source setter releases the previous Media before
 * creating the next. After release the null-guarded methods do nothing or return 0 or false, while
 * isEnd, set only in onEvent, is read through isStop.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * LibVLC读取视频文件播放类
 */
public class VlcMediaPlayer implements MediaPlayer.EventListener {
    /**
     * Values passed to onPlaybackStateChanged; onEvent sends STATE_BUFFERING, STATE_READY and
     * STATE_ENDED but not STATE_IDLE.
     */
    public static int STATE_IDLE = 1;
    public static int STATE_BUFFERING = 2;
    public static int STATE_READY = 3;
    public static int STATE_ENDED = 4;

    private MediaPlayer mMediaPlayer;
    private LibVLC mLibVLC;

    private Listener listener;
    /**
     * True only after a Stopped event; error, opening, buffering and playing events set it back to
     * false.
     */
    private boolean isEnd = false;
    private Media media;

    /**
     * The listener is set here, so events reach onEvent from the first source on.
     */
    public VlcMediaPlayer(Context context) {
        List<String> list = new ArrayList<>();
        list.add("-vvvv");

        mLibVLC = new LibVLC(context, list);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
    }

    /**
     * attachViews, detachViews and the two source setters have no null check, so they have to be
     * called before release.
     */
    public void attachViews(VLCVideoLayout videoLayout) {
        mMediaPlayer.attachViews(videoLayout, null, false, false);
    }

    public void detachViews() {
        mMediaPlayer.detachViews();
    }

    public void setMediaUrl(String mediaUrl) {
        if (media != null) {
            media.release();
        }
        // Any string starting with "http", https included, is parsed as a Uri; everything else,
        // e.g. "/sdcard/a.mp4", goes to the path constructor.
        if (mediaUrl.startsWith("http")){
            media = new Media(mLibVLC, Uri.parse(mediaUrl));
        }else {
            media  = new Media(mLibVLC,mediaUrl);
        }
        //缓存时间
        media.addOption(":network-caching=8000");
        // Every caching option is set to 8000 ms, far longer than for the live players.
        media.addOption(":file-caching=8000");
        media.addOption(":live-caching=8000");
        media.addOption(":sout-mux-caching=8000");
        media.addOption(":codec=mediacodec,iomx,all");
        media.addOption(":avcodec-skip-frame=0");
        media.addOption(":avcodec-skip-idct=0");
        media.addOption(":probesize=32");
        media.addOption(":max_analyze_duration=32");
        // Hardware decoding is enabled and forced.
        media.setHWDecoderEnabled(true, true);
        //打开时启用快速定位
        media.addOption(":input-fast-seek=3000");

        mMediaPlayer.setMedia(media);
    }

    /**
     * Only the codec and fast-seek options are applied here, with no caching options.
     */
    public void setMediaAfd(AssetFileDescriptor assetFileDescriptor) {
        if (media != null) {
            media.release();
        }
        // Asset sources get no caching options, only the codec list and fast seek.
        media = new Media(mLibVLC, assetFileDescriptor);
        media.addOption(":codec=mediacodec,iomx,all");
        //打开时启用快速定位
        media.addOption(":input-fast-seek=3000");

        mMediaPlayer.setMedia(media);
    }

    /* 设置监听器 */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /* 开始播放 */
    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.play();
        }
    }

    /* 暂停 */
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /* 停止 */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /* 销毁 */
    public void release() {
        try {
            if (mMediaPlayer != null) {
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

    /* 视频时长, 单位毫秒 */
    public long getDuration() {
        // Both values are in milliseconds and fall back to 0 once the player is released.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getLength();
    }

    /* 当前播放时间, 单位毫秒 */
    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getTime();
    }

    /* 设置时间, 单位毫秒 */
    public void seekTo(long time) {
        if (mMediaPlayer != null) {
            // The second argument asks for a fast seek to the given millisecond position.
            mMediaPlayer.setTime(time, true);
        }
    }

    /* 是否正在播放 */
    public boolean isPlaying() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    public boolean isStop(){
        return isEnd;
    }

    /**
     * All methods have empty defaults, so a listener overrides only the ones it needs.
     */
    public interface Listener {
        /* Player状态改变 */
        default void onPlaybackStateChanged(int state) {
        }

        /* 是否在播放中 */
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        /* 播放错误 */
        default void onPlayerError() {
        }

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        LogUtils.d("VLC Player event :"+event.type);

        // Opening falls into the Buffering case and Playing falls into LengthChanged, because
        // neither ends with break.
        switch (event.type) {
            //播放停止
            case MediaPlayer.Event.Stopped:
                isEnd = true;
                if (listener != null)
                    listener.onPlaybackStateChanged(STATE_ENDED);
                break;
            //播放错误
            case MediaPlayer.Event.EncounteredError:
                isEnd = false;
                if (listener != null)
                    listener.onPlayerError();
                break;
            // Traced: an Opening event at buffering 100 reports STATE_READY here and again in the
            // Buffering case, while one at 40 reports only STATE_BUFFERING once.
            case MediaPlayer.Event.Opening:
                isEnd = false;
                LogUtils.d("VLC Player event Opening:"+event.getBuffering());
                if (listener != null) {
                    //准备好了，可以直接播放了
                    if (event.getBuffering() >= 100.0F)
                        listener.onPlaybackStateChanged(STATE_READY);
                }
                //继续按缓冲处理

            case MediaPlayer.Event.Buffering:
                isEnd = false;
                LogUtils.d("VLC Player event Buffering:"+event.getBuffering());

                if (listener != null) {
                    //准备好了，可以直接播放了
                    if (event.getBuffering() >= 100.0F)
                        listener.onPlaybackStateChanged(STATE_READY);
                    else
                        //正在缓冲，回调给外部，外部在自己的布局上做Loading提示
                        listener.onPlaybackStateChanged(STATE_BUFFERING);
                }
                break;
            case MediaPlayer.Event.Playing:
                isEnd = false;
                LogUtils.d("VLC Player event Playing:"+event.getBuffering());

                // onIsPlayingChanged is only ever called with true, as no handled event reports
                // false.
                if (listener != null)
                    listener.onIsPlayingChanged(true);
                //继续输出时长日志

            case MediaPlayer.Event.LengthChanged:
                LogUtils.d("VLC Player event length changed:"+event.getLengthChanged());
                break;
        }
    }


}
