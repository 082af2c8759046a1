/*
 * Drives one media layer of the recorder preview: a RecorderMedia added at a given layer index,
 * plus a RecordMediaPlayer when a file path is given. update passes the timeline time to
 * applyTime, which maps it into a player position inside the trim range, loops by the clip
 * duration, seeks when the player drifts and plays or pauses to match. applyPlayState suspends or
 * resumes the player and can re-anchor it to the engine delay, and release tears down the player
 * and then the RecorderMedia.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.utils.LogUtils2;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.modal.RecorderMedia;

import java.io.IOException;

class MediaResourceCtrl implements ResourceCtrl {
    private final String tag;
    private final RecorderPreviewUtil previewUtil;
    private RecordMediaPlayer mediaPlayer;
    private final RecorderMedia sourceCtrl;
    private boolean suspended;
    private long startOffset;
    private long endOffset;
    private long currentTime;
    private boolean visible = true;
    private float speed;
    private AEFragmentInfo.FlexibleTimeParam timeParam;

    /**
     * If setDataSource fails, the player is released and the exception rethrown before the media
     * is added to the preview. Otherwise the player starts paused and loops only when mute is
     * false.
     */
    public MediaResourceCtrl(String tag, RecorderPreviewUtil previewUtil, String path, RecorderMedia mediaCtrl, int layerIndex, boolean mute) throws IOException {
        this.previewUtil = previewUtil;
        this.tag = tag;
        this.sourceCtrl = mediaCtrl;
        sourceCtrl.setPlaying(false);
        if (path != null) {
            mediaPlayer = new RecordMediaPlayer(previewUtil);
            try {
                mediaPlayer.setDataSource(path);
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                throw e;
            }
        }
        previewUtil.addMedia(sourceCtrl, layerIndex);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(!mute);
            mediaPlayer.setMedia(sourceCtrl);
            mediaPlayer.setMuted(false);
            mediaPlayer.pause();
        }
    }

    private float getSpeed() {
        return speed;
    }

    public void setTrimRange(float start, float end) {
        // Seconds become milliseconds: 1.5 gives 1500. An end of zero or less means no upper
        // limit.
        startOffset = (int) (start * 1000);
        endOffset = (int) (end * 1000);
        if (endOffset <= 0) {
            endOffset = Long.MAX_VALUE;
        }
    }

    @Override
    public void rewind() {
        sourceCtrl.setPlaying(false);
        currentTime = 0;
        suspended = false;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.play();
        }
    }

    public void pause() {
        sourceCtrl.setPlaying(false);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    @Override
    public void setVisibility(boolean visibility) {
        this.visible = visibility;
        if (!visibility) {
            sourceCtrl.setPlaying(false);
        }
    }

    public MediaResourceCtrl setFragmentSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public MediaResourceCtrl setTimeParam(AEFragmentInfo.FlexibleTimeParam timeParam) {
        this.timeParam = timeParam;
        return this;
    }

    @Override
    public void update(long currentTime) {
        applyTime(currentTime, true);
    }

    private void applyTime(long currentTime, boolean seekFrom) {
        // Calls from update are ignored while suspended; applyPlayState passes seekFrom as false
        // so its own call still gets through.
        if (suspended && seekFrom)
            return;

        this.currentTime = currentTime;
        if (visible) {

            // On the first visible update the layer is marked playing and, unless the engine is
            // running, the player's timeline anchor is set to this time.
            if (!sourceCtrl.isPlaying()) {
                sourceCtrl.setPlaying(true);

                if (mediaPlayer != null && mediaPlayer.isPrepared()) {
                    mediaPlayer.setSeeking(true);
                    if (!RecorderEngine.getInstance().isRunning())
                        mediaPlayer.timelineStart = currentTime;
                }
            }
            if (mediaPlayer != null && mediaPlayer.isPrepared()) {
                // Progress is measured from that anchor and wraps by duration past the trim start:
                // start 1000, duration 4000 and progress 9500 give pts 8500 % 4000 = 500.
                int _progress = (int) (this.currentTime - mediaPlayer.timelineStart);
                if (_progress >= startOffset && _progress <= endOffset) {
                    int duration = mediaPlayer.getDuration();
                    int pts = (int) ((_progress - startOffset) % duration);
                    if (mediaPlayer.isSeekPending()) {
                        // A pending seek is carried out on every update call, or for other callers
                        // once the position is 200 ms or more off; either way the pending flag is
                        // then cleared.
                        if (seekFrom || Math.abs((mediaPlayer.getPosition() - pts)) >= 200) {
                            LogUtils2.error(tag, "Player seek, current:" + mediaPlayer.getPosition() + ", update pts:" + pts
                                    + ",speed:" + mediaPlayer.getSpeed() + ",duration:" + mediaPlayer.getDuration());

                            mediaPlayer.seekTo(pts);
                        }
                        mediaPlayer.setSeeking(false);
                    }

                    if (seekFrom && !mediaPlayer.isPlaying()) {
                        // While recording, a stopped player restarts only after the preview time
                        // passes its duration plus 200 ms.
                        if (RecorderCore.isRecording()) {
                            if (previewUtil != null && previewUtil.getPreviewTime() > mediaPlayer.getDuration() + 200) {
                                mediaPlayer.play();
                            }
                        } else {
                            mediaPlayer.play();
                        }
                    }
                } else {
                    // Outside the trim range the player is paused.
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                }
            }
            // An infinite speed with a time parameter switches to flexible timing: the position
            // comes from computeFraction and is corrected only past 500 ms of drift. This path
            // needs a player, so a layer without one skips it.
            float v = getSpeed();
            if (mediaPlayer != null && timeParam != null && Float.isInfinite(v)) {
                // Duration in seconds feeds computeFraction, whose result is scaled back by the
                // duration in milliseconds.
                float duration = mediaPlayer.getDuration() / 1000f;

                int newPts = (int) (AEFragmentTrack.computeFraction(timeParam, duration, getSpeed(), (currentTime - startOffset) / 1000f) * mediaPlayer.getDuration());
                if (Math.abs(newPts - mediaPlayer.getPosition()) > 500)
                    mediaPlayer.seekTo(newPts);


            }

        } else {
            // A hidden layer pauses both the RecorderMedia and the player.
            if (sourceCtrl.isPlaying()) {
                pause();
            }
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        sourceCtrl.stop();
        sourceCtrl.dispose();
    }

    @Override
    public void applyPlayState(boolean play, boolean seekTo) {
        // A true play flag suspends timeline updates and pauses the player, while false resumes
        // it. With seekTo the anchor is first reset to zero and the time re-applied at the engine
        // delay.
        this.suspended = play;
        if (mediaPlayer != null && mediaPlayer.isPrepared()) {
            if (seekTo) {
                mediaPlayer.timelineStart = 0;
                mediaPlayer.setSeeking(true);
                applyTime(RecorderEngine.getInstance().getDelay(), false);
            }
            if (play) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.play();
            }
        }

    }

    @Override
    public void setSpeed(double speed) {
        if (mediaPlayer != null) {
            // The player takes the reciprocal of the speed: 2.0 becomes 0.5.
            mediaPlayer.setSpeed(1 / speed);
        }
    }
}
