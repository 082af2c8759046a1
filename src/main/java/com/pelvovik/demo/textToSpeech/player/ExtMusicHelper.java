/*
 * Builds a background-music clip from the sound selected in the view model, trimmed, delayed and
 * mixed using values from PlayerCallback. prepare plays that clip on the helper's own VirtualAudio
 * for preview. export and loadMusic(VirtualAudio, float) hand the same clip out for another player
 * or for output. Each build rereads the delay, and getBGDelay reports it.
 */
package com.pelvovik.demo.textToSpeech.player;

import android.content.Context;
import android.util.Log;

import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;
import com.pelvovik.model.SoundInfo;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.exception.InvalidArgumentException;

class ExtMusicHelper {
    private static final String TAG = "ExtBGPlayer";
    private VirtualAudio mVirtualAudio;
    private PlayerCallback mCallback;
    private float mBGDelay = 0.0f;
    private TextToSpeechActivityViewModel mViewModel;

    public ExtMusicHelper(Context context, TextToSpeechActivityViewModel viewModel, PlayerCallback callback) {
        this.mCallback = callback;
        this.mVirtualAudio = new VirtualAudio(context);
        this.mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                Log.e(TAG, "onPlayerPrepared: " + this);

            }

            @Override
            public void onPlayerCompletion() {
                Log.e(TAG, "onPlayerCompletion: " + mVirtualAudio.getDuration());
            }

            @Override
            public void onGetCurrentPosition(float v) {

            }
        });
        this.mViewModel = viewModel;
    }

    /**
     * Adds the clip without the second addMusic option set; nothing is added when no background
     * sound is selected.
     */
    public void loadMusic(VirtualAudio audio, float duration) throws InvalidArgumentException {
        Music music = loadMusic(duration);
        if (music != null) {
            audio.addMusic(music, false);
        }

    }

    public Music export(float duration) {
        return loadMusic(duration);

    }

    /**
     * Pauses and resets the player before reloading, then returns early, leaving it empty, when no
     * background sound is selected.
     */
    public void prepare() {
        if (mVirtualAudio.isPlaying()) {
            mVirtualAudio.pause();
        }

        mVirtualAudio.reset();

        //预播放
        float delay = mCallback.getMusicDelay();
        if (mViewModel.getBGMusic() == null) {
            return;
        }
        try {
            // The requested length is the delay plus 30 × 60 = 1800 seconds. loadMusic caps the
            // source range at the clip's intrinsic duration.
            loadMusic(mVirtualAudio, delay + 30 * 60f);
            mVirtualAudio.build();
            mVirtualAudio.start();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }

    public Music loadMusic(float duration) {
        // Stored so getBGDelay returns the delay used in the most recent build.
        mBGDelay = mCallback.getMusicDelay();
        SoundInfo music = mViewModel.getBGMusic();
        if (music == null) {
            return null;
        }
        // Works on a copy, so the time ranges and mix factor set below apply only to the returned
        // clip.
        Music music0 = music.getMusic().copy();

        float trimIn = music.getTrimStart();
        // Example: trimStart 2, delay 1 and duration 10 give a source range of 2 to 13 (cut at the
        // intrinsic length if that is shorter) and a timeline range of 0 to 11.
        float time = music.getTrimStart() + mBGDelay + duration;
        time = Math.min(music0.getIntrinsicDuration(), time);
        music0.setTimeRange(trimIn, time);
        // The volume is scaled by 10 and truncated, so 0.75 becomes a mix factor of 7.
        music0.setMixFactor((int) (mCallback.getMusicVolume() * 10));
        music0.setTimelineRange(0.f, mBGDelay + duration);
        return music0;

    }

    public void start() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
        }

    }

    public void pause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
        }
    }

    public boolean isPlaying() {
        return mVirtualAudio != null && mVirtualAudio.isPlaying();
    }

    /**
     * Pauses and resets but keeps the VirtualAudio, so prepare can load into it again.
     */
    public void recycle() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mVirtualAudio.reset();
        }

    }

    public float getDuration() {
        return mVirtualAudio.getDuration();
    }

    public float getBGDelay() {
        return mBGDelay;
    }

}
