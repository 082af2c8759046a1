package com.dalrivio.publik.adapter;

import android.content.Context;
import android.media.MediaPlayer;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.publik.model.WebMusicInfo;

import java.io.IOException;

/**
 * Local songs of the music panel: a tap plays the song from its start (a second tap on the same
 * song stops it), the add button gives the whole song to the sound listener.
 */
public class MusicDataAdapter extends MyMusicAdapter {

    private final RequestManager mRequestManager;
    private SoundSelectionFragment.OnSelectionListener mSoundListener;
    private MediaPlayer mPlayer;
    private String mPlayingPath;

    public MusicDataAdapter(Context context, RequestManager requestManager) {
        super(context);
        mRequestManager = requestManager;
    }

    public void setSoundListener(SoundSelectionFragment.OnSelectionListener listener) {
        mSoundListener = listener;
    }

    @Override
    protected void onSongClick(int position, MyMusicInfo info) {
        String path = info.getMusicInfo().getLocalPath();
        if (path != null && path.equals(mPlayingPath) && mPlayer != null && mPlayer.isPlaying()) {
            stop();
            return;
        }
        play(path);
    }

    @Override
    protected void onSongAdd(int position, MyMusicInfo info) {
        stop();
        if (mSoundListener != null) {
            WebMusicInfo music = info.getMusicInfo();
            int duration = (int) music.getDuration();
            mSoundListener.onSelection(new AudioMusicInfo(music.getLocalPath(), music.getMusicName(), 0, duration, duration));
        }
    }

    private void play(String path) {
        stop();
        if (path == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(mp -> stop());
            mPlayer.prepare();
            mPlayer.start();
            mPlayingPath = path;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            stop();
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingPath = null;
    }

    /**
     * The panel is hidden: the preview stops.
     */
    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * The panel is gone: the preview player is released.
     */
    public void onDestroy() {
        stop();
    }
}
