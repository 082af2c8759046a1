/*
 * Plays a stream URL through libVLC into a VLCVideoLayout looked up by id in the activity, and
 * follows that activity's lifecycle. The constructor registers the player as a lifecycle observer
 * and builds one LibVLC and MediaPlayer pair. ON_START attaches the layout and replays the stored
 * URL, ON_STOP stops and detaches, and ON_DESTROY releases both native objects. Player events
 * reach the optional IStateListener through onEvent. The isViewAttached flag is shared by
 * attachViewsIfNeeded and the ON_STOP branch so that the layout is attached at most once per
 * start.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class VlcPlayer implements LifecycleEventObserver, MediaPlayer.EventListener {
    private final LibVLC mLibVLC;
    private final MediaPlayer mMediaPlayer;
    private final VLCVideoLayout mVideoLayout;
    private IStateListener iStateListener;
    private String playUrl = "";
    private int cache;
    private boolean playAudio;
    /**
     * True only between attachViews and the detachViews done on ON_STOP.
     */
    private boolean isViewAttached = false;

    public VlcPlayer(AppCompatActivity mActivity, int uiId, String playUrl) {
        // Caching defaults to 300, which playByUrl applies to each libVLC caching option; libVLC
        // reads these values as milliseconds.
        this(mActivity, uiId, playUrl, 300);
    }

    public VlcPlayer(AppCompatActivity mActivity, int uiId, String playUrl, int cache) {
        // Audio defaults to off, so playByUrl adds ":no-audio" unless the five-argument
        // constructor is given true.
        this(mActivity, uiId, playUrl, cache, false);
    }

    public VlcPlayer(AppCompatActivity mActivity, int uiId, String playUrl, int cache, boolean playAudio) {
        this.playAudio = playAudio;
        this.cache = cache;
        mActivity.getLifecycle().addObserver(this);
        this.playUrl = playUrl;
        mVideoLayout = mActivity.findViewById(uiId);
        final List<String> args = new ArrayList<>();
        // "-vvvv" is the only argument passed to LibVLC and sets its log verbosity.
        args.add("-vvvv");
        mLibVLC = new LibVLC(mActivity, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);

    }

    /**
     * Returns without effect if the layout id matched no view. Otherwise it attaches at most once,
     * until ON_STOP clears the flag.
     */
    private void attachViewsIfNeeded() {
        if (mVideoLayout == null) return;
        if (!isViewAttached) {
            mMediaPlayer.attachViews(mVideoLayout, null, false, false);
            isViewAttached = true;
        }
    }

    public void playByUrl(String playUrl) {
        // An empty URL or a missing layout is ignored without notifying the listener, and the
        // stored URL stays as it was.
        if ("".equals(playUrl) || mVideoLayout == null) return;

        this.playUrl = playUrl;

        // Important: ensure layout is attached before playing
        attachViewsIfNeeded();

        try {
            // Each call builds a fresh Media with its options. For example, cache 300 yields
            // ":network-caching=300" and the same value for the file, live and mux caching
            // options.
            final Media media = new Media(mLibVLC, Uri.parse(playUrl));

            if (!playAudio) {
                media.addOption(":no-audio");
            }
            media.addOption("--rtsp-tcp");
            media.addOption(":network-caching=" + cache);
            media.addOption(":file-caching=" + cache);
            media.addOption(":live-caching=" + cache);
            media.addOption(":sout-mux-caching=" + cache);
            media.addOption(":codec=mediacodec,iomx,all");

            mMediaPlayer.setMedia(media);
            // Once setMedia has run, the player holds the media, so the local reference is
            // released here.
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
            if (iStateListener != null) {
                iStateListener.onError();
            }
            // Setup failed, so the listener has been told through onError and play is skipped.
            return;
        }
        mMediaPlayer.play();
    }

    public void play(String url) {
        // Stops any current stream before loading the new URL.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        playByUrl(url);
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void setIStateListener(IStateListener iStateListener) {
        this.iStateListener = iStateListener;
    }

    /**
     * ON_START calls playByUrl with the last stored URL, so playback restarts whenever the
     * activity returns to the foreground. Its inner attach call is then a no-op because the flag
     * is already set.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            attachViewsIfNeeded();
            playByUrl(playUrl);
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.detachViews();
                // Clearing the flag lets the next ON_START attach the layout again.
                isViewAttached = false;
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (mMediaPlayer != null) {
                // After ON_DESTROY, both native objects are released and this instance must not be
                // used for playback again.
                mMediaPlayer.release();
            }
            if (mLibVLC != null) {
                mLibVLC.release();
            }
        }
    }

    /**
     * Opening falls through into the Buffering check, so onBufferReady fires only when the
     * reported buffering reaches 100. For example, 45.0 does nothing and 100.0 notifies. Event
     * types not listed are ignored.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Opening:
            case MediaPlayer.Event.Buffering:
                if (iStateListener != null && event.getBuffering() >= 100.0f) {
                    iStateListener.onBufferReady();
                }
                break;
            case MediaPlayer.Event.Playing:
                if (iStateListener != null) {
                    iStateListener.onPlaying();
                }
                break;
            case MediaPlayer.Event.Stopped:
                if (iStateListener != null) {
                    iStateListener.onPlayStop();
                }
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
     * Callbacks run from onEvent. onError is also called from playByUrl when building or setting
     * the media throws.
     */
    public interface IStateListener {
        void onBufferReady();

        void onError();

        void onPlaying();

        void onPlayStop();
    }
}
