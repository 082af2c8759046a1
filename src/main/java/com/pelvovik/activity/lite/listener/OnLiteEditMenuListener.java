/*
 * Receives the edit menu's commands, one method per action, covering clip, speed, audio, rotation
 * and mirroring options. Only onGetCurrentPosition carries a value, the current playback position
 * as a float.
 */
package com.pelvovik.activity.lite.listener;

public interface OnLiteEditMenuListener {
    void onCancel();

    void onCancelThree();

    void onDelete();

    void onCopy();

    void onSplit();

    void onCrop();

    void onSpeedCurve();

    void onSpeedConventional();

    void onSoundEffects();

    void onAudio();

    void onAudioDilute();

    void onExtractMusic();

    void onMusicMany();

    void onVoiceChanger();

    void onNoise();

    void onRotate();

    void onMirrorH();

    void onMirrorV();

    void onKadian();

    void onMute();

    void onGetCurrentPosition(float currentPosition);

    void onEqualizer();

    void onVolume();
}
