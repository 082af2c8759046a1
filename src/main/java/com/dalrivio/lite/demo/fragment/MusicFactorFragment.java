/*
 * Shows a volume panel with three sliders (video, music and background) plus confirm and cancel
 * buttons, and passes every user change to a FactorCallback. The callback comes from setCallback,
 * or from the host context if that implements the interface. In onViewCreated each slider row is
 * filled from the matching callback getter and hidden when that getter returns a negative value.
 * Slider drags report the new progress to the callback and update the row's label, and lifting a
 * finger off any slider fires onStopTrackingTouch. The callback must be set before the view is
 * created, because onViewCreated and every listener call it directly.
 */
package com.dalrivio.lite.demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivio.lite.R;
import com.dalrivio.publik.fragment.BaseFragment;

public class MusicFactorFragment extends BaseFragment {

    public static final String HIDETITLE = "hidetitle";
    /**
     * Replaced in onAttach by the value stored in the arguments, so a setTitle call made before
     * attach does not last; the title is shown only when this is false.
     */
    private boolean isHideTitle = true;
    /**
     * When true the music row stays hidden even if getMusicFactor returns a valid value; both
     * onViewCreated and setAudioFactor apply it.
     */
    private boolean isAudioFactor = false;
    private ImageView btnCancel;
    private ImageView btnSure;
    private TextView tvVideo;
    private TextView tvAudio;
    private TextView tvBg;
    private SeekBar sbarVideo, sbAudio, sbBg;
    private LinearLayout llBgFactor, llVideoFactor, llAudioFactor;
    private FactorCallback mCallback;


    public static MusicFactorFragment newInstance(boolean hideTitle) {

        Bundle args = new Bundle();
        args.putBoolean(HIDETITLE, hideTitle);
        MusicFactorFragment fragment = new MusicFactorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(FactorCallback callback) {
        mCallback = callback;
    }

    public void setTitle(boolean hideTitle) {
        isHideTitle = hideTitle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the interface takes priority over any callback passed earlier
        // through setCallback.
        if (context instanceof FactorCallback) {
            mCallback = (FactorCallback) context;
        }
        isHideTitle = getArguments().getBoolean(HIDETITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_music_factor_layout, container, false);
        initVolume();
        // The title view is only ever made visible here, so when the flag is true its visibility
        // is whatever the layout sets.
        if (!isHideTitle) {
            $(R.id.ivTitle).setVisibility(View.VISIBLE);
        }
        return mRoot;
    }

    private void initVolume() {
        btnCancel = $(R.id.ivCancel);
        btnSure = $(R.id.ivSure);
        llVideoFactor = $(R.id.llVideoFactor);
        llAudioFactor = $(R.id.llAudioFactor);
        llBgFactor = $(R.id.llBgFactor);
        sbarVideo = $(R.id.sbarVideo);
        sbAudio = $(R.id.sbAudio);
        sbBg = $(R.id.sbBg);
        tvVideo = $(R.id.tvVideo);
        tvAudio = $(R.id.tvAudio);
        tvBg = $(R.id.tvBg);
        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(com.dalrivio.publik.R.string.volume);
        btnSure.setOnClickListener(v -> mCallback.onSureClick());
        btnCancel.setOnClickListener(v -> mCallback.onCancelClick());


        sbarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so setProgress calls from onViewCreated and
                // setAudioFactor do not send values back to the callback; those places set the
                // label themselves.
                if (fromUser) {
                    mCallback.onVideoFactor(progress);
                    tvVideo.setText(Integer.toString(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // All three sliders share this one stop callback, so the host cannot tell from it
                // which slider was released.
                mCallback.onStopTrackingTouch();
            }
        });
        sbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCallback.onMusicFactor(progress);
                    tvAudio.setText(Integer.toString(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCallback.onStopTrackingTouch();
            }
        });
        sbBg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCallback.onBGFactor(progress);
                    tvBg.setText(Integer.toString(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCallback.onStopTrackingTouch();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int videoFactor = mCallback.getVideoFactor();
        // A negative factor means the row is not offered. For example, -1 hides the video row,
        // while 50 puts the slider at 50 and shows the label "50".
        if (videoFactor >= 0) {
            sbarVideo.setProgress(videoFactor);
            tvVideo.setText(Integer.toString(videoFactor));
            llVideoFactor.setVisibility(View.VISIBLE);
        } else {
            llVideoFactor.setVisibility(View.GONE);
        }
        int bgFactor = mCallback.getBGFactor();
        if (bgFactor >= 0) {
            sbBg.setProgress(bgFactor);
            tvBg.setText(Integer.toString(bgFactor));
            llBgFactor.setVisibility(View.VISIBLE);
        } else {
            llBgFactor.setVisibility(View.GONE);
        }
        int musicFactor = mCallback.getMusicFactor();
        if (musicFactor >= 0) {
            llAudioFactor.setVisibility(View.VISIBLE);
            sbAudio.setProgress(musicFactor);
            tvAudio.setText(Integer.toString(musicFactor));
        } else {
            llAudioFactor.setVisibility(View.GONE);
        }
        // Checked last so that it overrides the music row's visibility set just above.
        if (isAudioFactor) {
            llAudioFactor.setVisibility(View.GONE);
        }
    }

    public void setAudioFactor(boolean audioFactor) {
        isAudioFactor = audioFactor;
        // Before the view exists only the flag is stored, and onViewCreated applies it later.
        if (llAudioFactor == null) {
            return;
        }
        if (audioFactor) {
            llAudioFactor.setVisibility(View.GONE);
        } else {
            llAudioFactor.setVisibility(View.VISIBLE);
            // Posted to the row's message queue, so the slider and label are refreshed from the
            // callback only after this visibility change has been handled.
            llAudioFactor.post(new Runnable() {
                @Override
                public void run() {
                    int musicFactor = mCallback.getMusicFactor();
                    sbAudio.setProgress(musicFactor);
                    tvAudio.setText(Integer.toString(musicFactor));
                }
            });
        }
    }

    /**
     * The on-methods receive slider progress from user drags. The get-methods supply starting
     * values, where a negative value hides that row.
     */
    public interface FactorCallback {
        /**
         * 背景音乐回调
         *
         * @param factor
         */
        void onMusicFactor(int factor);

        int getMusicFactor();

        /**
         * 画面视频回调
         *
         * @param factor
         */
        void onVideoFactor(int factor);

        int getVideoFactor();

        /**
         * 背景视频回调
         *
         * @param factor
         */
        void onBGFactor(int factor);

        int getBGFactor();

        /**
         * 确定背景音乐
         */
        void onSureClick();

        /**
         * 取消背景音乐
         */
        void onCancelClick();

        /**
         * Fired once each time a finger lifts off any of the three sliders.
         */
        void onStopTrackingTouch();

    }
}
