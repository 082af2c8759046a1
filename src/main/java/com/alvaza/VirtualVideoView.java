/*
 * Wraps the playback view and its editor behind PlayerControl, converting between the engine's
 * millisecond values and the seconds of this class's API. The constructor wires the editor's
 * prepared, completion, error and position callbacks, and the view's seek-complete callback, to
 * whatever listener fields hold when each callback fires, so listeners can be set or replaced at
 * any time. Frame shots and reported errors are posted to the main looper. Package code hands the
 * view a project and the last built video, so build() can rebuild that video, and cleanUp drops
 * all of these references.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.MiscUtils;

import project.ModalSink;
import project.VideoProject;
import rendering.PlaybackSink;

/**
 * The player view of a built {@link VirtualVideo}: it shows the timeline on the engine's playback
 * surface and offers playback control. Times are in seconds.
 */
public class VirtualVideoView extends BaseVirtualView<ModalSink> implements PlayerControl {
    private static final String TAG = "AlvaZa(VirtualVideoView)";

    /** Told when a seek finished, with the position in seconds. */
    public interface OnSeekCompleteListener {
        void onSeekComplete(float position);
    }

    /** The older name of the playback listener. */
    public abstract static class VideoViewListener extends PlayerControl.PlayerListener {
    }

    /**
     * Used so that onFrame and onPlayerError reach the listener on the UI thread, whatever thread
     * calls onFrameShot or notifyError.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerControl.PlayerListener playbackListener;
    private OnSeekCompleteListener seekCompleteListener;
    private VideoProject virtualProject;
    private VirtualVideo buildVirtualVideo;
    /**
     * Kept here only so isAutoRepeat can answer; setAutoRepeat also passes the value to the
     * playback view.
     */
    private boolean autoRepeat;

    public VirtualVideoView(Context context) {
        this(context, null);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sink that insertVisual delegates to is built over the same playback view that the
        // controls here drive.
        extVirtualView = new PlaybackSink(playbackView);
        EnhanceVideoEditor editor = playbackView.getEditor();
        // Each callback copies the listener field into a local once. A listener cleared by cleanUp
        // between the null check and the call then cannot cause a NullPointerException, and a
        // listener set later is picked up by the next callback.
        editor.setOnPreparedListener(mp -> {
            PlayerControl.PlayerListener l = playbackListener;
            if (l != null) {
                l.onPlayerPrepared();
            }
        });
        editor.setOnCompletionListener(mp -> {
            PlayerControl.PlayerListener l = playbackListener;
            if (l != null) {
                l.onPlayerCompletion();
            }
        });
        editor.setOnErrorListener((mp, what, extra) -> {
            PlayerControl.PlayerListener l = playbackListener;
            // With no listener, the error is reported as not handled (false).
            return l != null && l.onPlayerError(what, extra);
        });
        editor.setOnPositionListener((engine, newpos, max) -> {
            PlayerControl.PlayerListener l = playbackListener;
            if (l != null) {
                l.onGetCurrentPosition(MiscUtils.ms2s(newpos));
            }
        });
        // A finished seek goes to both listeners: first the seconds-based one, then the playback
        // listener, which gets no position.
        playbackView.setOnSeekCompleteListener((player, positionMs) -> {
            OnSeekCompleteListener s = seekCompleteListener;
            if (s != null) {
                s.onSeekComplete(MiscUtils.ms2s(positionMs));
            }
            PlayerControl.PlayerListener l = playbackListener;
            if (l != null) {
                l.onSeekComplete();
            }
        });
    }

    public void setOnPlaybackListener(PlayerControl.PlayerListener listener) {
        playbackListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void start() {
        playbackView.start();
    }

    @Override
    public void pause() {
        playbackView.pause();
    }

    @Override
    public void stop() {
        playbackView.stop();
    }

    @Override
    public void seekTo(float seconds) {
        playbackView.seekTo(MiscUtils.s2ms(seconds), SEEK_OPTION_CLOSEST);
    }

    @Override
    public boolean isPlaying() {
        return playbackView.isPlaying();
    }

    @Override
    public float getDuration() {
        return MiscUtils.ms2s(playbackView.getDuration());
    }

    @Override
    public float getCurrentPosition() {
        return MiscUtils.ms2s(playbackView.getCurrentPosition());
    }

    /** Plays again from the start when the end is reached. */
    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
        playbackView.setAutoRepeat(repeat);
    }

    public boolean isAutoRepeat() {
        return autoRepeat;
    }

    /** Width of the built picture, in pixels. */
    public int getVideoWidth() {
        return playbackView.getVideoWidth();
    }

    /** Height of the built picture, in pixels. */
    public int getVideoHeight() {
        return playbackView.getVideoHeight();
    }

    /**
     * Asks for the next drawn frame; it arrives at the playback listener's onFrame on the UI
     * thread.
     */
    public void shotFrame() {
        // The flag is set before the redraw is requested, so it is already in place when that
        // frame is drawn.
        frameShotPending = true;
        playbackView.refreshFrame();
    }

    @Override
    public void onFrameShot(Bitmap bitmap) {
        mainHandler.post(() -> {
            PlayerControl.PlayerListener l = playbackListener;
            if (l != null) {
                l.onFrame(bitmap);
            }
        });
    }

    /**
     * Builds the last video shown here again (after its media changed).
     */
    public void build() {
        // Rebuilds the video recorded by setBuildVirtualVideo; with none, or after cleanUp has
        // cleared it, it only logs.
        VirtualVideo video = buildVirtualVideo;
        if (video == null) {
            LogUtil.e(TAG, "build: no video was built on this view");
            return;
        }
        try {
            video.build(this);
        } catch (InvalidStateException e) {
            LogUtil.e(TAG, "build: " + e.getMessage());
            // A failed build reaches the playback listener as an error with what -1 and extra 0,
            // on the UI thread.
            notifyError(-1, 0, e.getMessage());
        }
    }

    /**
     * Reports an error to the playback listener on the UI thread.
     */
    public void notifyError(int what, int extra, String message) {
        LogUtil.e(TAG, "error " + what + "," + extra + ": " + message);
        mainHandler.post(() -> {
            PlayerControl.PlayerListener l = playbackListener;
            if (l != null) {
                l.onPlayerError(what, extra);
            }
        });
    }

    /**
     * Inserts a visual next to an anchor visual of the timeline.
     */
    boolean insertVisual(VisualM visual, VisualM insertAt, boolean updatePosition, boolean build) {
        // Returns the sink's own result, which is the only sign here of whether the insert took
        // place.
        return extVirtualView.insert(visual, insertAt, updatePosition, build);
    }

    void setVirtualProject(VideoProject project) {
        virtualProject = project;
    }

    VideoProject getVirtualProject() {
        return virtualProject;
    }

    void setBuildVirtualVideo(VirtualVideo video) {
        buildVirtualVideo = video;
    }

    VirtualVideo getBuildVirtualVideo() {
        return buildVirtualVideo;
    }

    @Override
    public void cleanUp() {
        // References are dropped before the base cleanup, so engine callbacks that still arrive
        // during teardown find no listener and are ignored.
        playbackListener = null;
        seekCompleteListener = null;
        buildVirtualVideo = null;
        virtualProject = null;
        super.cleanUp();
    }
}
