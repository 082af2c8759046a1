/*
 * Lets the user set fade-in and fade-out durations with two seek bars whose progress counts tenths
 * of a second. resetData reads {duration, fade in, fade out} from the DiluteListener, keeps the
 * fades as a backup, caps both bars at half the duration or 5 seconds, and places the thumbs. It
 * does nothing until both the views and a listener exist, so setListener must come before
 * initView, or resetData must be called again afterwards. Dragging pauses playback, each user move
 * sends one side's value with -1 for the other, and releasing asks for a refresh.
 */
package com.pelvovik.demo.beats;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.DiluteListener;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * Title 淡入淡出：两个滑块分别调节音乐的淡入、淡出时长（秒，步长 0.1 秒，最长为音乐的一半或 5 秒）
 */
public class DiluteFragment extends BaseFragment {

    /**
     * 淡入淡出的最长时间（秒）
     */
    private static final float MAX_FADE = 5f;

    private ExtSeekBar2 mSbFadeIn, mSbFadeOut;
    private DiluteListener mListener;
    /**
     * Fades as read at the last resetData; the close button sends these back to undo every drag.
     */
    private float mBkFadeIn, mBkFadeOut;
    private float mMaxFade = MAX_FADE;

    public static DiluteFragment newInstance() {
        return new DiluteFragment();
    }

    public void setListener(DiluteListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_dilute;
    }

    @Override
    public void initView(View root) {
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.vemultitrack_fade_in_out);
        mSbFadeIn = $(R.id.sb_volume_in);
        mSbFadeOut = $(R.id.sb_volume_out);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        $(R.id.ivClose).setOnClickListener(v -> {
            // Close restores the values from when the panel opened.
            if (mListener != null) {
                mListener.onChangeVolume(mBkFadeIn, mBkFadeOut);
                mListener.onRefresh();
            }
            onBackPressed();
        });
        mSbFadeIn.setOnSeekBarChangeListener(new OnChange(true));
        mSbFadeOut.setOnSeekBarChangeListener(new OnChange(false));
        resetData();
    }

    /**
     * Reads the starting duration and fades from the listener
     */
    public void resetData() {
        if (mSbFadeIn == null || mListener == null) {
            return;
        }
        float[] values = mListener.getVolumeInit();
        // Missing entries in a short or null array count as 0.
        float duration = values != null && values.length > 0 ? values[0] : 0;
        mBkFadeIn = values != null && values.length > 1 ? values[1] : 0;
        mBkFadeOut = values != null && values.length > 2 ? values[2] : 0;
        // Example: a 6 s music gives min(5, 3) = 3 s, so the bars run to 30; a 20 s music gives 5
        // s (50), and an unknown duration of 0 also gives 5 s.
        mMaxFade = duration > 0 ? Math.min(MAX_FADE, duration / 2f) : MAX_FADE;
        // Keeps the bars usable for very short music, e.g. 0.08 s gives a cap of 0.04 s, which
        // rounds to 0 and is lifted to 1.
        int max = Math.max(1, Math.round(mMaxFade * 10));
        mSbFadeIn.setMax(max);
        mSbFadeOut.setMax(max);
        // progress in tenths of a second; the bubble shows seconds
        mSbFadeIn.setProportion(0.1f);
        mSbFadeOut.setProportion(0.1f);
        // Clamps only the thumb; a stored fade of 4 s with a 3 s cap shows 30, while mBkFadeIn
        // still holds 4.
        mSbFadeIn.setProgress(Math.round(Math.min(mBkFadeIn, mMaxFade) * 10));
        mSbFadeOut.setProgress(Math.round(Math.min(mBkFadeOut, mMaxFade) * 10));
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    private class OnChange implements SeekBar.OnSeekBarChangeListener {
        private final boolean mIsFadeIn;

        OnChange(boolean isFadeIn) {
            mIsFadeIn = isFadeIn;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser check keeps the setProgress calls in resetData from echoing values back
            // to the listener.
            if (fromUser && mListener != null) {
                // Example: progress 25 sends 2.5 seconds.
                float value = progress / 10f;
                if (mIsFadeIn) {
                    mListener.onChangeVolume(value, -1);
                } else {
                    mListener.onChangeVolume(-1, value);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mListener != null) {
                mListener.onVideoPause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }
}
