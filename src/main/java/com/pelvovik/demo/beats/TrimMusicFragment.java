/*
 * Lets the user pick a trim window on a music track, preview it and confirm it. resetData feeds
 * the sound to the WaveformTrimView, starts a background waveform scan and loads a VirtualAudio
 * player. The view's drag callbacks pause and seek the player, and the player's position callbacks
 * move the playhead and keep playback inside the window. The sound comes from a TrimListener host
 * when the context is one, else from the OnTrimMusicListener set through setListener. Confirming
 * writes the window into the SoundInfo and hands it to onSure.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.TrimListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐裁剪
 */
public class TrimMusicFragment extends BaseFragment {


    /**
     * Times exchanged with this view are in milliseconds; the player works in seconds, so values
     * pass through Utils.s2ms and Utils.ms2s.
     */
    private WaveformTrimView mTrimView;
    private TextView mTvPosition;
    private TextView mTrimTime;
    private TextView mTvDuration;
    /**
     * Track length in seconds as reported by the player once prepared; stays 0 until then.
     */
    private float mDuration = 0;
    private ImageView mBtnPlayer;
    /**
     * Created lazily by loadAudio and set back to null on confirm, so the next loadAudio builds a
     * new player.
     */
    private VirtualAudio mVirtualAudio;
    private TrimListener mListener;//音效回调
    private OnTrimMusicListener mOnTrimMusicListener;
    private TextView tv_select_time,tv_range_time;

    public static TrimMusicFragment newInstance() {
        return new TrimMusicFragment();
    }

    /**
     * Returns early until the views are bound, which is why initView(View) binds before calling
     * this. Without a TrimListener host, setListener must already have been called.
     */
    public void resetData() {

        if (mTrimView == null)
            return;

        SoundInfo soundInfo;
        if (mListener != null){
            soundInfo = mListener.getMusic();
            $(R.id.ll_time).setVisibility(View.GONE);

        }else {
            soundInfo = mOnTrimMusicListener.getSoundInfo();
            $(R.id.ll_time).setVisibility(View.VISIBLE);
        }

        if (soundInfo != null) {
            mTrimView.initData(soundInfo);
            getWaveform(soundInfo);
            loadAudio(soundInfo);
        }

    }


    /**
     * A listener set before attach would be kept; the context is used only when none is set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof TrimListener) {
            mListener = (TrimListener) context;
        }
    }

    @Override
    public void initView(final View view) {
        initView();
        resetData();
    }

    private void initView() {
        tv_select_time = $(R.id.tv_select_time);
        tv_range_time = $(R.id.tv_range_time);
        $(R.id.btnClose).setOnClickListener(v -> {
            audioPause();
            mOnTrimMusicListener.onClose();
        });
        // The player is stopped, reset and dropped before the result is handed on, so nothing
        // keeps playing after confirm.
        $(R.id.btnSure).setOnClickListener(v -> {
            audioPause();
            if (mVirtualAudio != null) {
                mVirtualAudio.stop();
                mVirtualAudio.reset();
            }
            mVirtualAudio = null;
            int[] time = mTrimView.getTrimTime();

            SoundInfo info;
            if (mListener != null)
                info = mListener.getMusic();
            else
                info = mOnTrimMusicListener.getSoundInfo();

            // onSure is still called when info is null; the trim fields are then left as they
            // were.
            if (info != null && time != null) {
                info.setTrimStart(time[0]);
                info.setTrimEnd(time[1]);
            }
            mOnTrimMusicListener.onSure(info);
        });

        mTvPosition = $(R.id.tvPosition);
        mTrimTime = $(R.id.tvTrimTime);
        mTvDuration = $(R.id.tvDuration);
        mBtnPlayer = $(R.id.btnPlayer);
        mBtnPlayer.setOnClickListener(v -> {
            if (mVirtualAudio != null && mVirtualAudio.isPlaying()) {
                audioPause();
            } else {
                audioStart();
            }
        });


        // setMinTrim selects the narrower handle hit areas; the 3000 ms minimum replaces the
        // view's 2000 ms default only in the OnTrimMusicListener mode.
        mTrimView = $(R.id.trimWave);
        mTrimView.setMinTrim();
        if (mListener == null){
            mTrimView.setMin(3000);
            TextView tv_title = $(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.vemultitrack_crop_dubbing));
        }

        // Every drag pauses playback first. Moving a handle seeks to the window start, and tapping
        // inside the window seeks to the tapped time.
        mTrimView.setListener(new WaveformTrimView.OnTrimListener() {
            @Override
            public void onTrimChange(int min, int max) {
                audioPause();
                if (min <= 0)
                    min = 0;
                setTime(min, max);
                if (mVirtualAudio != null)
                    mVirtualAudio.seekTo(Utils.ms2s(min));
            }

            @Override
            public void onPosition(int time) {
                audioPause();
                if (mVirtualAudio != null)
                    mVirtualAudio.seekTo(Utils.ms2s(time));
            }
        });
    }

    /**
     * Creates the player and its listener only once and then reuses them. A reused player is
     * stopped and emptied first; each call then adds the sound's music and rebuilds.
     */
    private void loadAudio(final SoundInfo soundInfo) {

        if (soundInfo == null) {
            return;
        }

        // The listener captures this fragment's views, so it is attached only to the first player.
        if (mVirtualAudio == null) {
            mVirtualAudio = new VirtualAudio(getContext());
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                @Override
                public void onPlayerPrepared() {
                    // getTrimTime always returns a new array, so the labels show the current
                    // window once the player knows its duration.
                    int[] trimTime = mTrimView.getTrimTime();
                    mDuration = mVirtualAudio.getDuration();
                    if (trimTime == null) {
                        setTime(0, Utils.s2ms(mVirtualAudio.getDuration()));
                    } else {
                        setTime(trimTime[0], trimTime[1]);
                    }
                }

                @Override
                public void onPlayerCompletion() {
                    audioPause();
                }

                @Override
                public void onGetCurrentPosition(float position) {

                    // Playback is held inside the window: before the start it jumps to the start,
                    // and past the end it jumps back to the start and pauses. For example, with a
                    // window of 2000 to 5000 ms, a position of 5.1 s becomes 5100 ms, which is
                    // past the end, so the player seeks back to the start and pauses.
                    int time = Utils.s2ms(position);
                    mTrimView.setPosition(time);
                    if (time < mTrimView.getTrimMin()) {
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                    } else if (time > mTrimView.getTrimMax()) {
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));

                        audioPause();
                    }
                }
            });
        } else {
            audioPause();
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }

        try {

            // The ranges are set on the value returned by copy(), not on the SoundInfo's own
            // music.
            Music music = soundInfo.getMusic().copy();
            music.setTimelineRange(0, 0);
            music.setTimeRange(0, 0);
            mVirtualAudio.addMusic(music);
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * min and max are in milliseconds; the selected length is max - min, so 1000 and 4000 give
     * 3000 ms. The full-length text uses mDuration, which is 0 until the player is prepared.
     */
    public void setTime(int min, int max) {

        mTvPosition.setText(getTime(min));
        mTrimTime.setText(getString(R.string.vemultitrack_trim_music_info, getTime(Utils.s2ms(mDuration)), getTime(max - min)));
        mTvDuration.setText(getTime(max));

        tv_select_time.setText(getString(R.string.vemultitrack_trim_music_selected, Utils.ms2s(max - min)));
        tv_range_time.setText(getString(R.string.vemultitrack_trim_music_max, mDuration));

    }

    /**
     * Also restores the play icon, so the button's next tap starts playback.
     */
    public void audioPause() {

        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mBtnPlayer.setImageResource(R.drawable.ic_edit_music_play);
        }
    }


    private void audioStart() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
            mBtnPlayer.setImageResource(R.drawable.ic_edit_music_pause);
        }
    }


    /**
     * Scans amplitudes in a background task and hands the result to the view in onEnd.
     */
    private void getWaveform(final SoundInfo soundInfo) {
        if (soundInfo == null)
            return;

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Each wave point covers 0.05 s, so a 12 s track asks for 240 points.
            final float SAMPLE_DURATION = 0.05f;
            final ArrayList<WaveInfo> waveList = new ArrayList<>();

            @Override
            public void onBackground() {

                final Music music = soundInfo.getMusic();
                if (music == null)
                    return;

                int n_samples = (int) (music.getIntrinsicDuration() / SAMPLE_DURATION);
                String path = soundInfo.getPath();
                AudioWavePointInfo wavePointInfo = VirtualAudio.getWavePointInfo(path, 0.0f, SAMPLE_DURATION, n_samples);
                if (wavePointInfo == null) {
                    return;
                }

                // The peak is taken over both channels, so after normalizing, the loudest sample
                // on either channel has the largest value.
                float maximum = 0;
                List<AudioWavePointInfo.AudioWavePoint> wavePoints = wavePointInfo.getWavePoints();
                int size = wavePoints.size();
                for (int i = 0; i < size; i++) {

                    AudioWavePointInfo.AudioWavePoint wavePoint = wavePoints.get(i);
                    float left = wavePoint.getLeftCHMaximum() * 1f;//音频左声道的最大幅值
                    float right = wavePoint.getRightCHMaximum() * 1f;//音频右声道的最大幅值
                    waveList.add(new WaveInfo(left, right));
                    maximum = Math.max(maximum, left);//最大幅值
                    maximum = Math.max(maximum, right);

                }

                for (WaveInfo info : waveList) {
                    info.normalized(maximum);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // If the scan returned early, waveList is still empty and setWaveList clears the
                // drawn waveform.
                mTrimView.setWaveList(waveList);
            }
        });


    }

    private String getTime(int time) {

        return DateTimeUtils.stringForTime(time);
    }


    /**
     * Closing by back goes through the same listener callback as the close button.
     */
    @Override
    public int onBackPressed() {
        mOnTrimMusicListener.onClose();
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_trim_music;
    }

    /**
     * Used when the host context is not a TrimListener: it supplies the sound and receives the
     * close and confirm results.
     */
    public interface OnTrimMusicListener{
        SoundInfo getSoundInfo();
        void onClose();
        void onSure(SoundInfo soundInfo);
    }

    public void setListener(OnTrimMusicListener listener) {
        mOnTrimMusicListener = listener;
    }
}
