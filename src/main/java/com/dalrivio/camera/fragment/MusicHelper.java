/*
 * Drives the music chip on a screen: tapping the chip asks the host to pick music, and the clear
 * button resets the selection. selectedMusic updates the chip's text, background and clear button.
 * It then forwards the chosen Music, or null, to the MusicCallback given in the constructor.
 */
package com.dalrivio.camera.fragment;

import android.view.View;
import android.widget.TextView;

import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;

public class MusicHelper {
    private TextView mTvMusic;
    private View mTvMusicClose;
    private MusicCallback mMenuListener;

    public MusicHelper(MusicCallback callback) {
        mMenuListener = callback;
    }

    public void init(View root, final Callback listener) {
        mTvMusic = root.findViewById(R.id.tv_music);
        mTvMusicClose = root.findViewById(R.id.tvClearSound);
        mTvMusic.setOnClickListener(v -> listener.onSelectMusic());
        mTvMusicClose.setOnClickListener(v -> selectedMusic(null));
    }

    /**
     * 选中音频
     */
    public void selectedMusic(MusicData data) {
        // A no-op until init has looked up the views.
        if (mTvMusic == null) {
            return;
        }
        // null restores the placeholder text and background, hides the clear button and reports
        // null to the callback.
        if (data == null) {
            mTvMusic.setText(R.string.vecamera_music_selected);
            mTvMusicClose.setVisibility(View.GONE);
            mTvMusic.setBackgroundResource(R.drawable.vecamera_bg_select_music);
            mMenuListener.onMusic(null);
        } else {
            mTvMusic.setBackgroundResource(R.drawable.vecamera_bg_select_music_left);
            mTvMusicClose.setVisibility(View.VISIBLE);
            mTvMusic.setText(data.getName());
            mMenuListener.onMusic(data.getMusic());
        }
    }


    public interface Callback {
        void onSelectMusic();
    }
}
