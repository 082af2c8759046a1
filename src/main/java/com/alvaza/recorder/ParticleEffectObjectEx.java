/*
 * Wraps one particle effect as a RecorderMedia frame placed at layer 0 of the preview.
 * updateProgress turns a timeline time into the frame's progress across the effect's start and end
 * times and starts or stops the frame by visibility; applyPlayState and reset set the playing flag
 * that decides whether incoming times are taken.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.RecorderMedia;

import java.io.IOException;

class ParticleEffectObjectEx implements RecorderParticleEffectCtrl {
    private String logTag = "RecorderCore(ParticleEffectObjectEx)";
    private ParticleEffect effect;
    private Particle particle;
    private boolean visibility = true;
    private RecorderMedia player;
    private int startTime;
    private int endTime;
    private long currentTime;
    private boolean playing;

    public ParticleEffectObjectEx(RecorderPreviewUtil previewUtil, ParticleEffect effect, Particle particle) throws IOException {
        this.effect = effect;
        this.particle = particle;
        player = RecorderMedia.createParticleFrame(effect, previewUtil);
        previewUtil.addMedia(player, 0);

    }

    void applyPlayState(boolean playing, boolean seekTo) {
        // When both flags are true the time is fixed at the engine delay and applied at once.
        this.playing = playing;
        if (playing && seekTo) {
            currentTime = RecorderEngine.getInstance().getDelay();
            updateProgress(currentTime);
        }
    }

    public RecorderMedia getPlayer() {
        return player;
    }

    public void recycleParticle() {
        this.particle.recycle();
    }

    public void reset() {
        // Clears time and playing so the next update takes its time again.
        currentTime = 0;
        playing = false;
        player.setPlaying(false);
    }

    @Override
    public ParticleEffect getParticleEffect() {
        return effect;
    }

    @Override
    public synchronized boolean isVisibility() {
        return visibility;
    }

    @Override
    public synchronized void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    void updateProgress(long currentTime) {
        // While playing is true the stored time is kept and the argument ignored, so progress
        // stays where applyPlayState or an earlier call left it.
        if (!playing) {
            this.currentTime = currentTime;
        }
        if (visibility) {

            if (!player.isPlaying()) {
                player.setPlaying(true);
            }
            // Progress is (current - start) / (end - start) over the effect's timeline range, e.g.
            // start 1000, end 3000 and current 2000 give 0.5; a span of zero or less pins progress
            // to 0.
            this.startTime = effect.getStartTime();
            this.endTime = effect.getEndTime();
            long duration = this.endTime - this.startTime;
            if (duration > 0) {
                player.setProgress((float) (this.currentTime - this.startTime) / (float) duration);
            } else {
                player.setProgress(0.f);
            }
            return;
        }
        // An invisible effect stops its frame and leaves progress unchanged.
        if (player.isPlaying()) {
            player.setPlaying(false);
        }

    }
}
