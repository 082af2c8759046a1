/*
 * Shows a constant-speed control for one clip: a ruler seekbar picks the speed, a label shows it
 * as "x" plus two decimals, and two labels show the clip length before and after the change. The
 * parent calls setOldSpeed and setListener before the view is built, and the stored speed reaches
 * the seekbar once the view exists. Each drag step and each pitch checkbox change report speed and
 * pitch to the ISpeedNormal listener, and the parent reads the final values through getSpeed and
 * isHoldPitch.
 */
package com.dalrivio.publik.fragment.speed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedNormal;
import com.pelvovik.ui.RulerSeekbar;
import com.dalrivio.publik.utils.Utils;

import java.text.DecimalFormat;

/**
 * 匀速设置
 */

public class SpeedFragment extends BaseFragment {
    private RulerSeekbar mRsSpeed;
    private TextView mTvSpeed;
    private CheckBox mCbHoldPitch;
    private float mOldSpeed;
    private float mNewSpeed;
    private boolean mOldPitch;
    private ISpeedNormal mListener;
    private TextView mTvDuration;
    private float mDurationTime;
    private TextView mTvSpeedDuration;
    private IVideoEditorHandler mIVideoEditorHandler;
    /**
     * Two decimals with at least one integer digit, so 1.5 shows as "x1.50" and 0.5 as "x0.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IVideoEditorHandler, or this cast throws
        // ClassCastException.
        mIVideoEditorHandler = (IVideoEditorHandler) context;
    }

    public static SpeedFragment newInstance() {
        Bundle args = new Bundle();
        SpeedFragment fragment = new SpeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed_normal, container, false);
        // Without a listener set before the view is created, the base duration stays 0 and both
        // duration labels show zero.
        if (mListener != null)
            mDurationTime = Utils.ms2s(mListener.getNormalDuration());
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs as a later message on the view's queue, after onViewCreated returns, and applies
        // the stored speed to the seekbar and labels.
        mRsSpeed.postDelayed(() -> {
            resetSpeedText();
            mRsSpeed.setValue(mOldSpeed);
            setTvDuration(mOldSpeed);
        }, 0);
    }

    public float getSpeed() {
        return mNewSpeed;
    }

    private void init() {
        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {

            @Override
            public void onSeekStart(float speed) {
                // Playback pauses when a drag starts; the listener hears nothing until the first
                // onSeek.
                mIVideoEditorHandler.pause();
                mNewSpeed = speed;
                resetSpeedText();
                setTvDuration(mNewSpeed);
            }

            @Override
            public void onSeek(float speed) {
                mNewSpeed = speed;
                resetSpeedText();
                setTvDuration(mNewSpeed);
                // The last flag is false while dragging and true on release; the pitch argument is
                // the negated checkbox state, as in isHoldPitch.
                if (mListener != null)
                    mListener.onChangeSpeed(mNewSpeed, !mCbHoldPitch.isChecked(), false);
            }

            @Override
            public void onSeekEnd(float speed) {
                mNewSpeed = speed;
                resetSpeedText();
                setTvDuration(mNewSpeed);
                if (mListener != null)
                    mListener.onChangeSpeed(mNewSpeed, !mCbHoldPitch.isChecked(), true);
            }
        });
    }

    public void setTvDuration(float value) {
        mTvDuration.setText(mContext.getString(R.string.vepub_duration_text, mDurationTime));
        // The result is the base duration divided by the speed: 10 s at x2.00 gives 5, at x0.50
        // gives 20.
        mTvSpeedDuration.setText(mContext.getString(R.string.vepub_speed_duration_text, (mDurationTime / value)));
    }

    private void initView() {
        mRsSpeed = $(R.id.rs_speed);
        mTvSpeed = $(R.id.tv_speed);
        mTvDuration = $(R.id.duration);
        mTvSpeedDuration = $(R.id.speed_duration);
        mCbHoldPitch = $(R.id.holdPitch);
        // The checkbox is inverted: a held pitch leaves it unchecked. mOldPitch is read only here,
        // so a pitch passed to setOldSpeed after the view exists does not reach the checkbox.
        mCbHoldPitch.setChecked(!mOldPitch);
        mCbHoldPitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mListener != null)
                mListener.onChangeSpeed(mNewSpeed, !b, true);
        });
    }

    public void setOldSpeed(float mOldSpeed, boolean oldPitch) {
        this.mOldSpeed = mOldSpeed;
        this.mNewSpeed = mOldSpeed;
        this.mOldPitch = oldPitch;
        if (mRsSpeed != null) {
            mRsSpeed.setValue(mOldSpeed);
            resetSpeedText();
        }
    }

    public boolean isHoldPitch() {
        return mCbHoldPitch != null && !mCbHoldPitch.isChecked();
    }

    private void resetSpeedText() {
        String speed = fnum.format(mNewSpeed);
        mTvSpeed.setText("x" + speed);
    }

    public void setListener(ISpeedNormal listener) {
        mListener = listener;
    }
}
