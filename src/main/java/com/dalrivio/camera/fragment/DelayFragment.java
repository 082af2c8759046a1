/*
 * Lets the user pick a 3 or 10 second countdown and a recording length on a seek bar, then passes
 * both to a Callback. The bar's range comes from Callback.getMaxDuration in milliseconds, so
 * setCallback must run before the view is created. checkVisibility hides each end label when the
 * thumb nears that end.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.ui.DelayTrimWidget;
import com.dalrivio.camera.viewmodel.CameraViewModel;

public class DelayFragment extends BaseFragment {

    private Callback mCallback;
    private CameraViewModel mViewModel;
    private RadioGroup mRG;
    private DelayTrimWidget mSeekBar;
    private TextView tvLeft;
    private TextView tvRight;

    public static DelayFragment newInstance() {
        Bundle args = new Bundle();
        DelayFragment fragment = new DelayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_delay_layout, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);

        final TextView tvTitle = (TextView) $(R.id.tvTitle);
        // A view model shared with the activity decides the title; only slow motion mode changes
        // it.
        if (mViewModel.isSlowMotion) {
            tvTitle.setText(R.string.vecamera_delay_slow_title);
        }
        initView();
        return mRoot;
    }

    private void initView() {
        tvLeft = (TextView) $(R.id.tvLeft);
        tvRight = (TextView) $(R.id.tvRight);
        mRG = (RadioGroup) $(R.id.rgDelay);
        mRG.check(R.id.rb3);
        mSeekBar = (DelayTrimWidget) $(R.id.sbar);
        // Integer division drops the remainder, e.g. 15500 ms gives 15 on the bar and "15s" on the
        // label. The bar then starts at its maximum, the full length.
        final int maxSecond = mCallback.getMaxDuration() / 1000;
        mSeekBar.setMaxValue(maxSecond);
        mSeekBar.setProgress(mSeekBar.getMax());
        tvRight.setText("" + maxSecond + "s");
        $(R.id.btnTempClose)
                .setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onSure();
                    }
                });

        $(R.id.ivSure)
                .setOnClickListener(v -> {
                    if (mCallback != null) {
                        // rb3 is checked by default; any other choice means 10 seconds.
                        int delayTime = mRG.getCheckedRadioButtonId() == R.id.rb3 ? 3 : 10;
                        // Scales the bar position back to milliseconds: progress 30 of max 60 with
                        // a max duration of 15000 gives 0.5 × 15000 = 7500.
                        int duration = (int) (mSeekBar.getProgress() * 1.F / (mSeekBar.getMax()) * mCallback.getMaxDuration());
                        mCallback.onDelay(delayTime, duration);
                    }
                });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update labels here; the initial position is handled by the explicit
                // checkVisibility call at the end of initView.
                if (fromUser) {
                    checkVisibility(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        checkVisibility(mSeekBar.getProgress());
    }

    /**
     * With a max of 100, progress 8 or less hides the left label and 92 or more hides the right
     * one. Visibility is set only when it would change.
     */
    private void checkVisibility(int progress) {
        final int visibility = tvLeft.getVisibility();
        if (progress <= mSeekBar.getMax() * 0.08) {
            if (visibility != View.GONE) {
                tvLeft.setVisibility(View.GONE);
            }
        } else {
            if (visibility != View.VISIBLE) {
                tvLeft.setVisibility(View.VISIBLE);
            }
        }
        int rightVisibility = tvRight.getVisibility();
        if (progress >= mSeekBar.getMax() * 0.92) {
            if (rightVisibility != View.GONE) {
                tvRight.setVisibility(View.GONE);
            }
        } else {
            if (rightVisibility != View.VISIBLE) {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSure();

        void onDelay(int time, int ms);

        int getMaxDuration();
    }
}
