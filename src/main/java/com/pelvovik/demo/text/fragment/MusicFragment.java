/*
 * Presents a music picker panel with four sources (default, network, local and video) and reports
 * the chosen music to a host through OnMusicListener. When the view is created it binds the views,
 * asks the listener for the starting MusicInfo and the playback state, and then paints the tabs
 * through onShowMenu. The default tab is applied locally through changeMusic. The other three tabs
 * only ask the listener to supply music. setSelect lets the host apply a chosen sound, which then
 * passes through changeMusic, onShowMenu and onChangeMusic. The listener must be set before the
 * view is created, or the starting state is not taken from the host.
 */
package com.pelvovik.demo.text.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.text.widget.VoisePlayingIcon;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.SoundInfo;
import com.alvaza.Music;

public class MusicFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvMusicType, mTvMusicName;
    /**
     * Source tab labels: onShowMenu draws one of them in white and the rest in the menu text
     * color.
     */
    private TextView mTvDefault, mTvNetwork, mTvLocal, mTvVideo;
    /**
     * Current selection: changeMusic replaces it with a new instance, and onShowMenu reads it to
     * choose the highlighted tab, the caption and the name.
     */
    private MusicInfo mMusicInfo;
    private OnMusicListener mListener;
    private VoisePlayingIcon mPlayingIcon;

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_music, container, false);
        init();
        return mRoot;
    }

    /**
     * Views are bound first because onPlayerPauseUI and onShowMenu write to them. If there is no
     * listener, or getInitMusic returns null, this falls back to a default entry with no Music
     * object.
     */
    private void init() {
        initView();
        if (mListener != null) {
            mMusicInfo = mListener.getInitMusic();
            onPlayerPauseUI();
        }
        if (mMusicInfo == null) {
            mMusicInfo = new MusicInfo(null, getString(R.string.vemultitrack_default_music), MusicInfo.MusicType.DEFAULT);
        }
        onShowMenu();
    }

    private void initView() {
        mPlayingIcon = $(R.id.voise_playint_icon);
        mTvMusicType = $(R.id.music_type);
        mTvMusicName = $(R.id.tv_music_name);
        mTvDefault = $(R.id.tv_default);
        mTvNetwork = $(R.id.tv_network);
        mTvLocal = $(R.id.tv_local);
        mTvVideo = $(R.id.tv_video);

        $(R.id.music_default).setOnClickListener(this);
        $(R.id.music_network).setOnClickListener(this);
        $(R.id.music_local).setOnClickListener(this);
        $(R.id.music_video).setOnClickListener(this);
    }

    /**
     * Mirrors the host's playback state on the animated icon. It does nothing until the icon is
     * bound and a listener is set, so calls made before onCreateView have no effect.
     */
    public void onPlayerPauseUI() {
        if (mPlayingIcon != null && mListener != null) {
            if (mListener.isPlayStart()) {
                mPlayingIcon.start();
            } else {
                mPlayingIcon.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSure) {
            onBackPressed();
        } else if (id == R.id.music_default) {
            changeMusic(null, null, MusicInfo.MusicType.DEFAULT);
        } else if (mListener == null) {
            return;
        } else if (id == R.id.music_network) {
            mListener.requestMusic(MusicInfo.MusicType.NETWORK);
        } else if (id == R.id.music_local) {
            mListener.requestMusic(MusicInfo.MusicType.LOCAL);
        } else if (id == R.id.music_video) {
            mListener.requestMusic(MusicInfo.MusicType.VIDEO);
        }
    }

    /**
     * Input is normalized before it is stored: a null type becomes DEFAULT, and a null or empty
     * name becomes the default-music string. For example, changeMusic(null, null, null) produces
     * the same entry as the default tab. The menu is repainted before the listener is told.
     */
    private void changeMusic(Music music, String musicName, MusicInfo.MusicType musicType) {

        if (musicType == null) {
            musicType = MusicInfo.MusicType.DEFAULT;
        }

        if (TextUtils.isEmpty(musicName)) {
            musicName = getString(R.string.vemultitrack_default_music);
        }

        mMusicInfo = new MusicInfo(music, musicName, musicType);
        onShowMenu();
        if (mListener != null) {
            mListener.onChangeMusic(mMusicInfo);
        }

    }

    /**
     * Without a Context this returns before touching any view.
     */
    private void onShowMenu() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int defaultTextColor = ContextCompat.getColor(context, com.dalrivio.camera.R.color.vecamera_fu_menu_text_color);
        mTvDefault.setTextColor(defaultTextColor);
        mTvNetwork.setTextColor(defaultTextColor);
        mTvLocal.setTextColor(defaultTextColor);
        mTvVideo.setTextColor(defaultTextColor);
        if (mMusicInfo == null) {
            mMusicInfo = new MusicInfo(null, getString(R.string.vemultitrack_default_music), MusicInfo.MusicType.DEFAULT);
        }

        MusicInfo.MusicType type = mMusicInfo.getMusicType();
        if (type == MusicInfo.MusicType.NETWORK) {
            mTvNetwork.setTextColor(Color.WHITE);
            mTvMusicType.setText(R.string.vemultitrack_add_network_music);

        } else if (type == MusicInfo.MusicType.LOCAL) {
            mTvLocal.setTextColor(Color.WHITE);
            mTvMusicType.setText(R.string.vemultitrack_local_music);

        } else if (type == MusicInfo.MusicType.VIDEO) {
            mTvVideo.setTextColor(Color.WHITE);
            mTvMusicType.setText(R.string.vemultitrack_local_video_music);

        } else {
            mTvDefault.setTextColor(Color.WHITE);
            mTvMusicType.setText("");
        }
        mTvMusicName.setText(mMusicInfo.getMusicName());

    }

    @Override
    public int onBackPressed() {
        // When a host is set, the host handles confirmation and -1 is returned instead of the base
        // class result.
        if (mListener != null) {
            mListener.onClickSure();
            return -1;
        }
        return super.onBackPressed();
    }

    public void setMusicListener(OnMusicListener listener) {
        mListener = listener;
    }

    /**
     * soundInfo is dereferenced directly, so it must not be null. An empty name or a null type
     * still gets changeMusic's defaults.
     */
    public void setSelect(SoundInfo soundInfo, MusicInfo.MusicType type) {
        changeMusic(soundInfo.getMusic(), soundInfo.getName(), type);
    }

    /**
     * getInitMusic and isPlayStart are read during init. requestMusic asks for music from a
     * non-default source, onChangeMusic receives each selection made through changeMusic, and
     * onClickSure handles confirmation.
     */
    public interface OnMusicListener {

        MusicInfo getInitMusic();

        boolean isPlayStart();

        void onClickSure();

        void requestMusic(MusicInfo.MusicType musicType);

        void onChangeMusic(MusicInfo musicInfo);
    }
}
