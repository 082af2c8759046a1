/*
 * Extends the platform VideoView so one UniversalMediaController and one VideoViewCallback follow
 * its state. The constructor claims the prepared-listener slot: on prepare it keeps the
 * MediaPlayer, turns its buffering info into callback events, refreshes the controller and then
 * calls any listener set by outside code. start, pause and setFullscreen each call the base or
 * Activity first, then the callback, then the controller. A tap on the video toggles the
 * controller's visibility.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * The video view of the GPS track players: the platform video view plus a callback for start,
 * pause, buffering and full-screen changes, driven by a {@link UniversalMediaController}.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback mCallback;
    private UniversalMediaController mController;
    private MediaPlayer mMediaPlayer;
    private boolean mFullscreen;
    private MediaPlayer.OnPreparedListener mOuterPrepared;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This inner listener must stay installed, because the overriding setOnPreparedListener
        // below only stores an outside listener and this one calls it last.
        super.setOnPreparedListener(mp -> {
            // Stays null until the first prepare, so onStart or onPause made before then pass null
            // to the callback.
            mMediaPlayer = mp;
            mp.setOnInfoListener((player, what, extra) -> {
                if (mCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mCallback.onBufferingStart(player);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mCallback.onBufferingEnd(player);
                    }
                }
                // Returning false reports the info as not handled.
                return false;
            });
            if (mController != null) {
                mController.updateState();
            }
            if (mOuterPrepared != null) {
                mOuterPrepared.onPrepared(mp);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Does not call super, so the listener installed in the constructor is never replaced.
        mOuterPrepared = l;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    public void setMediaController(UniversalMediaController controller) {
        mController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    @Override
    public void start() {
        super.start();
        if (mCallback != null) {
            mCallback.onStart(mMediaPlayer);
        }
        if (mController != null) {
            mController.updateState();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mCallback != null) {
            mCallback.onPause(mMediaPlayer);
        }
        if (mController != null) {
            mController.updateState();
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * Turns the screen to landscape (full screen) or back to portrait and tells the callback.
     */
    public void setFullscreen(boolean fullscreen) {
        // Set before the orientation request, so isFullscreen already returns the new value when
        // the controller and the callback run.
        mFullscreen = fullscreen;
        Activity activity = activity();
        if (activity != null) {
            // SENSOR_LANDSCAPE allows either landscape direction, following the device's sensor.
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mController != null) {
            mController.updateState();
        }
        if (mCallback != null) {
            mCallback.onScaleChange(fullscreen);
        }
    }

    private Activity activity() {
        Context c = getContext();
        // Unwraps the context chain until it reaches an Activity. If there is none, the result is
        // null and the orientation stays unchanged, but the state, the controller and the callback
        // are still updated.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The toggle happens on lift rather than on press, so one tap toggles once.
        if (ev.getAction() == MotionEvent.ACTION_UP && mController != null) {
            mController.toggleShow();
        }
        // Consumes every touch, so the later events of the gesture, including ACTION_UP, keep
        // coming to this view.
        return true;
    }
}
