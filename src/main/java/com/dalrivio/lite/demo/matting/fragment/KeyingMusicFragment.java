package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.publik.fragment.BaseFragment;

/**
 * Sound of the keying screen: the video's volume, the music's volume, the music in use, and
 * buttons to pick another music or go back to the video's own sound.
 */
public class KeyingMusicFragment extends BaseFragment {

    private static final int MAX_VOLUME = 100;
    private static final int DEFAULT_MUSIC_VOLUME = 50;

    private MattingHandler mMattingHandler;
    private TextView mTvMusicName;
    private String mMusicName;

    public static KeyingMusicFragment newInstance() {
        return new KeyingMusicFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMattingHandler = (MattingHandler) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        root.addView(label(getString(com.dalrivio.publik.R.string.video_volume)));
        SeekBar video = seekBar(MAX_VOLUME, volume -> mMattingHandler.onVideoVolume(volume));
        root.addView(video);
        root.addView(label(getString(com.dalrivio.publik.R.string.music_volume)));
        SeekBar music = seekBar(DEFAULT_MUSIC_VOLUME, volume -> mMattingHandler.onMusicVolume(volume));
        root.addView(music);

        mTvMusicName = label("");
        root.addView(mTvMusicName);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView replace = label(getString(com.dalrivio.publik.R.string.replace_music));
        replace.setPadding(pad, pad, pad, pad);
        replace.setOnClickListener(v -> mMattingHandler.onReplaceMusic());
        buttons.addView(replace);
        TextView original = label(getString(com.dalrivio.publik.R.string.original));
        original.setPadding(pad, pad, pad, pad);
        original.setOnClickListener(v -> mMattingHandler.onDefaultMusic());
        buttons.addView(original);
        root.addView(buttons);
        mRoot = root;
        setMusicName(mMusicName);
        return root;
    }

    /**
     * Shows the music in use; null: the video's own sound.
     */
    public void setMusicName(String name) {
        mMusicName = name;
        if (mTvMusicName != null) {
            mTvMusicName.setText(TextUtils.isEmpty(name) ? getString(com.dalrivio.publik.R.string.original) : name);
        }
    }

    private interface VolumeListener {
        void onVolume(int volume);
    }

    private SeekBar seekBar(int progress, VolumeListener listener) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(MAX_VOLUME);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    listener.onVolume(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onVolume(seekBar.getProgress());
            }
        });
        return bar;
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
