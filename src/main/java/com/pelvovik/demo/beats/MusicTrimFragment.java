/*
 * Trim step: shows a waveform of the host's current track, lets the user drag a range and preview
 * it, then writes the range into that SoundInfo before asking the host to go on. resetData feeds
 * the track to WaveformTrimView, builds the waveform on a background task and builds one
 * VirtualAudio player or resets it. It needs both the listener from onAttach and the view from
 * initView, so initView calls it again. Player position callbacks keep preview inside the trim
 * range and update the time labels.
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

public class MusicTrimFragment extends BaseFragment {

    public static MusicTrimFragment newInstance() {
        return new MusicTrimFragment();
    }

    private TextView mTvPosition, mTvDuration;
    private WaveformTrimView mTrimView;
    private ImageView mBtnPlayer;

    /**
     * 重新加载数据
     */
    public void resetData() {
        // The host also calls this before the view exists; the guard skips that call, and initView
        // repeats it.
        if (mListener != null && mTrimView != null) {
            SoundInfo soundInfo = mListener.getMusic();
            if (soundInfo != null) {
                mTrimView.initData(soundInfo);
                getWaveform(soundInfo);
                loadAudio(soundInfo);
            }
        }
    }


    private TrimListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The click handlers call mListener with no null check, so they rely on the host
        // implementing TrimListener.
        if (mListener == null && context instanceof TrimListener) {
            mListener = (TrimListener) context;
        }
    }

    @Override
    public void initView(View v) {
        initView();
        resetData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_music_trim;
    }

    private void initView() {
        $(R.id.btnClose).setOnClickListener(v -> {
            audioPause();
            mListener.onClose();
        });
        $(R.id.btnSure).setOnClickListener(v -> {
            // Releases the player and sets it to null, so the next loadAudio builds a new one with
            // its listener.
            if (mVirtualAudio != null) {
                mVirtualAudio.stop();
                mVirtualAudio.reset();
            }
            mVirtualAudio = null;
            int[] time = mTrimView.getTrimTime();
            SoundInfo soundInfo = mListener.getMusic();
            if (soundInfo != null && time != null) {
                // Takes the trim bounds in ms from the view and sets the line time to 0,0 before
                // the host moves on.
                soundInfo.setTrimStart(time[0]);
                soundInfo.setTrimEnd(time[1]);
                soundInfo.setLineTime(0, 0);
            }
            mListener.onClickNext();
        });
        mTvPosition = $(R.id.tvPosition);
        mTvDuration = $(R.id.tvDuration);

        mBtnPlayer = $(R.id.btnPlayer);
        mBtnPlayer.setOnClickListener(v -> {
            if (mVirtualAudio != null && mVirtualAudio.isPlaying()) {
                audioPause();
            } else {
                audioStart();
            }
        });

        mTrimView = $(R.id.trimWave);
        mTrimView.setListener(new WaveformTrimView.OnTrimListener() {
            @Override
            public void onTrimChange(int begin, int end) {
                // Any drag pauses preview and seeks to the new start, so the next play starts at
                // the trim start.
                audioPause();
                mTvDuration.setText("/" + getTime(end - begin));
                if (mVirtualAudio != null) {
                    mVirtualAudio.seekTo(Utils.ms2s(begin));
                    mTvPosition.setText(getTime(Utils.s2ms(mVirtualAudio.getCurrentPosition())));
                }
            }

            @Override
            public void onPosition(int currentTime) {
                audioPause();
                if (mVirtualAudio != null) {
                    mVirtualAudio.seekTo(Utils.ms2s(currentTime));
                    mTvPosition.setText(getTime(Utils.s2ms(mVirtualAudio.getCurrentPosition())));
                }
            }
        });
    }

    private void loadAudio(SoundInfo soundInfo) {
        if (soundInfo == null)
            return;

        if (mVirtualAudio == null) {
            mVirtualAudio = new VirtualAudio(getContext());
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                @Override
                public void onPlayerPrepared() {
                    mTvPosition.setText(getTime(0));
                    int[] tme = mTrimView.getTrimTime();
                    if (tme == null) {
                        mTvDuration.setText("/" + getTime(Utils.s2ms(mVirtualAudio.getDuration())));
                    } else {
                        mTvDuration.setText("/" + getTime(tme[1] - tme[0]));
                    }
                }

                @Override
                public void onPlayerCompletion() {
                    audioPause();
                }

                @Override
                public void onGetCurrentPosition(float position) {
                    // Keeps preview inside the trim range. With a trim of 2000–8000 ms, a time of
                    // 8100 ms seeks back to 2000 and pauses, while 1500 ms jumps forward to 2000.
                    int time = Utils.s2ms(position);
                    mTrimView.setPosition(time);
                    if (time < mTrimView.getTrimMin()) {
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                    } else if (time > mTrimView.getTrimMax()) {
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                        audioPause();
                    }
                    mTvPosition.setText(getTime(Utils.s2ms(mVirtualAudio.getCurrentPosition())));

                }
            });
        } else {
            // A reused player is paused, stopped and reset before the new track is added.
            audioPause();
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
        try {
            Music music = soundInfo.getMusic().copy();
            // The 0,0 ranges are set on the copy from getMusic().copy(). A build error is only
            // printed, leaving the player with no built music.
            music.setTimelineRange(0, 0);
            music.setTimeRange(0, 0);
            mVirtualAudio.addMusic(music);
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    private VirtualAudio mVirtualAudio;

    private void audioPause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mBtnPlayer.setImageResource(R.drawable.edit_music_play);
        }
    }

    private void audioStart() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
            mBtnPlayer.setImageResource(R.drawable.edit_music_pause);
        }
    }

    private void getWaveform(final SoundInfo soundInfo) {
        if (soundInfo == null)
            return;

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Filled in onBackground and read in onEnd; if onBackground returns early, the view
            // gets an empty list.
            final ArrayList<WaveInfo> waveList = new ArrayList<>();

            @Override
            public void onBackground() {
                Music music = soundInfo.getMusic();
                if (music == null)
                    return;
                // Takes one point every 0.05 s, truncated: a 30.07 s track gives 601 points.
                int num = (int) (music.getIntrinsicDuration() / 0.05f);
                AudioWavePointInfo pointInfo = VirtualAudio.getWavePointInfo(soundInfo.getPath(), 0, 0.05f, num);
                if (pointInfo == null) {
                    return;
                }
                // Finds the highest value across both channels and all points, then scales each
                // point against that single peak.
                float max = 0;
                List<AudioWavePointInfo.AudioWavePoint> maps = pointInfo.getWavePoints();
                for (int i = 0; i < maps.size(); i++) {
                    AudioWavePointInfo.AudioWavePoint point = maps.get(i);
                    float left = point.getLeftCHMaximum() * 1.0f;
                    float right = point.getRightCHMaximum() * 1.0f;
                    waveList.add(new WaveInfo(left, right));
                    float max1 = Math.max(max, left);
                    max = Math.max(max1, right);
                }
                for (WaveInfo item : waveList) {
                    item.normalized(max);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mTrimView.setWaveList(waveList);
            }
        });
    }

    private String getTime(int milliseconds) {
        return DateTimeUtils.stringForMillisecondTime(milliseconds, true, true);
    }

    @Override
    public int onBackPressed() {
        // Pauses before the default handling; the host treats -1 as not consumed.
        audioPause();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and resets the player when the fragment is destroyed.
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
    }
}
