/*
 * Sound settings panel for dubbing volume, speaking speed, anchor pitch, background music volume
 * and two delay counters. Seek bars and buttons change working fields directly. Complete copies
 * them into the mTemp snapshot and reports them to the host through onSoundSure. The close icon
 * resets every working value to that snapshot before leaving. Background music controls ask the
 * host's isBackground first and are blocked, with a toast, when it returns true.
 */
package com.pelvovik.demo.textToSpeech.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.textToSpeech.listener.TTSListener;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * 声音设置
 */
@SuppressLint("DefaultLocale,SetTextI18n")
public class SoundSettingFragment extends BaseFragment {
    private TextView mTvComplete;
    private ExtSeekBar2 mSbMusic;
    private TextView mTvMusic;
    private ImageView mIvMusic;
    private ImageView mIvMusicJia;
    private ImageView mIvMusicJian;
    private ImageView mIvTextJia;
    private ImageView mIvTextJian;
    private TextView mTvDelayMusic;
    private TextView mTvMusicTime;
    private TextView mTvDelayText;
    private TextView mTvTextTime;
    private ImageView mIvFork;
    private TTSListener mTTSListener;
    /**
     * Each setting has a working field that the controls edit and an mTemp field with the last
     * committed value. Both start equal, so closing before any Complete brings back these
     * defaults.
     */
    private int volume = 10;//配音音量
    private int mTempVolume = 10;//配音临时音量
    private float speakingSpeed = 1.0F;//说话语速
    private float mTempSpeakingSpeed = 1.0F;
    private float anchorIntonation = 1.0F;//主播音调
    private float mTempAnchorIntonation = 1.0F;
    private int music = 10;//背景音乐大小
    private int mTempMusic = 10;//背景音乐临时大小
    private int musicTime = 0;//背景音乐延迟时间
    private int mTempMusicTime = 0;
    private int textTime = 0;//配音延迟时间
    private int mTempTextTime = 0;
    private TextView mTvVolume;
    private ImageView mIvVolume;
    private ExtSeekBar2 mSbVolume;
    private TextView mTvSpeakingSpeed;
    private ImageView mIvSpeakingSpeed;
    private ExtSeekBar2 mSbSpeakingSpeed;
    private TextView mTvAnchorIntonation;
    private ImageView mIvAnchorIntonation;
    private ExtSeekBar2 mSbAnchorIntonation;

    public static SoundSettingFragment newInstance() {
        Bundle args = new Bundle();
        SoundSettingFragment fragment = new SoundSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement TTSListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mTTSListener = (TTSListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_sound_setting, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Rounds to two decimals so float steps display cleanly; for example, 1.234 becomes 123 / 100
     * = 1.23, and 0.30000001 becomes 0.3.
     */
    float convert(float num) {
        return Math.round(num * 100) / 100.0F;
    }

    private void initView() {
        mIvFork = $(R.id.iv_fork);

        mSbVolume = $(R.id.sb_volume);
        mTvVolume = $(R.id.tv_volume);
        mIvVolume = $(R.id.iv_volume);

        mSbSpeakingSpeed = $(R.id.sb_speaking_speed);
        mTvSpeakingSpeed = $(R.id.tv_speaking_speed);
        mIvSpeakingSpeed = $(R.id.iv_speaking_speed);

        mSbAnchorIntonation = $(R.id.sb_anchor_intonation);
        mTvAnchorIntonation = $(R.id.tv_anchor_intonation);
        mIvAnchorIntonation = $(R.id.iv_anchor_intonation);

        mSbMusic = $(R.id.sb_music);
        mTvMusic = $(R.id.tv_music);
        mIvMusic = $(R.id.iv_music);
        mTvDelayMusic = $(R.id.tv_delay_music);
        mTvMusicTime = $(R.id.tv_music_time);
        mIvMusicJian = $(R.id.iv_music_jian);
        mIvMusicJia = $(R.id.iv_music_jia);
        mTvDelayText = $(R.id.tv_delay_text);
        mTvTextTime = $(R.id.tv_text_time);
        mIvTextJian = $(R.id.iv_text_jian);
        mIvTextJia = $(R.id.iv_text_jia);
        mTvComplete = $(R.id.tv_complete);
        onClick();
        // Fills in the delay labels from the current counters, which start at 0.
        refreshDisplay();
    }

    private void onClick() {
        // Throws away changes not yet committed. Each value is restored from its snapshot and its
        // seek bar is set back with the inverse of the listener formula. For example, volume 4
        // becomes progress 40, and speed 1.0 becomes round((1.0 - 0.1) * 10) = 9.
        mIvFork.setOnClickListener(view -> {
            volume = mTempVolume;
            mSbVolume.setProgress((int) (volume * 1.0f / 10 * 100));
            mTvVolume.setText(volume + "");

            speakingSpeed = mTempSpeakingSpeed;
            mSbSpeakingSpeed.setProgress((int) Math.round((speakingSpeed - 0.1) * 10));
            mTvSpeakingSpeed.setText(String.format("%.1f", speakingSpeed));

            anchorIntonation = mTempAnchorIntonation;
            mSbAnchorIntonation.setProgress((int) (anchorIntonation * 100));
            mTvAnchorIntonation.setText(String.format("%.1f", anchorIntonation));

            music = mTempMusic;
            mSbMusic.setProgress((int) (music * 1.0f / 10 * 100));
            mTvMusic.setText(music + "");

            musicTime = mTempMusicTime;
            textTime = mTempTextTime;
            // Needed because the delay labels are built from musicTime and textTime, not from a
            // seek bar.
            refreshDisplay();
            onBackPressed();
        });
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress to a 0-10 volume and drops the remainder; for example,
                    // progress 47 gives (int) 4.7 = 4.
                    volume = (int) (progress / 100.0F * 10);
                    mTvVolume.setText(volume + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始移动
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止移动
            }
        });
        mSbSpeakingSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Each progress step adds 0.1 on top of 0.1; for example, progress 9 gives
                    // 1.0. convert removes float noise such as 0.70000005.
                    speakingSpeed = progress * 1.0f / 10 + 0.1f;
                    speakingSpeed = convert(speakingSpeed);
                    mTvSpeakingSpeed.setText(String.format("%.1f", speakingSpeed));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始移动
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止移动
            }
        });
        mSbAnchorIntonation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is divided by 100; for example, progress 50 gives pitch 0.5.
                    anchorIntonation = progress * 1.0f / 100;
                    anchorIntonation = convert(anchorIntonation);
                    mTvAnchorIntonation.setText(String.format("%.1f", anchorIntonation));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始移动
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止移动
            }
        });
        mSbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // When music is blocked, the bar snaps back to 100 and music keeps its value.
                    // That setProgress call comes back here with fromUser false, so it does not
                    // loop.
                    if (onMusicTips()) {
                        mSbMusic.setProgress(100);
                        return;
                    }
                    music = (int) (progress / 100.0F * 10);
                    mTvMusic.setText(music + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始移动
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止移动
            }
        });
        // Reset icon: the bar goes to 100 and the volume is read back from it through the same
        // formula, giving 10.
        mIvVolume.setOnClickListener(v -> {
            mSbVolume.setProgress(100);
            volume = (int) (mSbVolume.getProgress() / 100.0F * 10);
            mTvVolume.setText(volume + "");
        });
        mIvSpeakingSpeed.setOnClickListener(v -> {
            // Progress 9 maps to speed 9 / 10 + 0.1 = 1.0.
            mSbSpeakingSpeed.setProgress(9);
            speakingSpeed = mSbSpeakingSpeed.getProgress() * 1.0f / 10 + 0.1f;
            mTvSpeakingSpeed.setText(String.format("%.1f", speakingSpeed));
        });
        mIvAnchorIntonation.setOnClickListener(v -> {
            // Progress 50 maps to pitch 0.5.
            mSbAnchorIntonation.setProgress(50);
            anchorIntonation = mSbAnchorIntonation.getProgress() * 1.0f / 100;
            mTvAnchorIntonation.setText(String.format("%.1f", anchorIntonation));
        });
        mIvMusic.setOnClickListener(v -> {
            mSbMusic.setProgress(100);
            music = (int) (mSbMusic.getProgress() / 100.0F * 10);
            mTvMusic.setText(music + "");
        });
        mIvMusicJian.setOnClickListener(v -> {
            if (onMusicTips()) return;
            // The music delay drops by one per tap and is clamped at 0. Like the plus button, it
            // is blocked when music is unavailable.
            if (--musicTime < 0) {
                musicTime = 0;
            }
            refreshDisplay();
        });
        mIvMusicJia.setOnClickListener(v -> {
            if (onMusicTips()) {
                return;
            }
            // Grows by one per tap; this code sets no upper limit.
            musicTime++;
            refreshDisplay();
        });
        mIvTextJian.setOnClickListener(v -> {
            // The dubbing delay is clamped at 0 in the same way. The dubbing delay buttons are not
            // gated by the music check.
            if (--textTime < 0) {
                textTime = 0;
            }
            refreshDisplay();
        });
        mIvTextJia.setOnClickListener(v -> {
            textTime++;
            refreshDisplay();
        });
        // Commits the working values and reports them before leaving.
        mTvComplete.setOnClickListener(v -> {
            refresh();
            onBackPressed();
        });
    }

    private boolean onMusicTips() {
        // Relies on mTTSListener set in onAttach. Returning true tells the caller to cancel its
        // change.
        if (mTTSListener.isBackground()) {
            onToastNew(getResources().getString(R.string.vemultitrack_please_add_background_music));
            return true;
        }
        return false;
    }

    private void refreshDisplay() {
        // Each format string takes the counter as its argument, and the plain number field beside
        // it shows the same value.
        mTvDelayMusic.setText(getString(R.string.vemultitrack_tts_after_the_text_broadcast, musicTime));
        mTvMusicTime.setText(musicTime + "");
        mTvDelayText.setText(getString(R.string.vemultitrack_tts_ater_background_music, textTime));
        mTvTextTime.setText(textTime + "");
    }

    private void refresh() {
        // After this, the close icon restores to these values instead of the earlier ones.
        mTempVolume = volume;
        mTempSpeakingSpeed = speakingSpeed;
        mTempAnchorIntonation = anchorIntonation;
        mTempMusic = music;
        mTempMusicTime = musicTime;
        mTempTextTime = textTime;
        if (mTTSListener != null) {
            mTTSListener.onSoundSure(mTempVolume, mTempSpeakingSpeed, mTempAnchorIntonation, mTempMusic, mTempMusicTime, mTempTextTime);
        }
    }

    @Override
    public int onBackPressed() {
        // Only notifies the host. It copies nothing into the mTemp snapshot, so values are
        // committed only through Complete.
        if (mTTSListener != null) {
            mTTSListener.onSure();
        }
        return -1;
    }
}
