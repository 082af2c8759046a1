/*
 * Volume panel whose seek bar reports a 0–100 volume to a VolumeListener. The listener comes from
 * setListener or, failing that, from the attached context. The listener's initial volume is kept
 * so that closing can restore it. Confirming and closing both end in onBackPressed, which calls
 * onSure.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.VolumeListener;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * Title 音量调节
 */
public class VolumeFragment extends BaseFragment {

    private ExtSeekBar2 mSbVolume;
    /**
     * Volume read at reset; the close button sends it back to undo any dragging.
     */
    private int nBkValue;
    private View mMask;
    private VolumeListener mListener;

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }


    /**
     * A negative initial volume shows the mask over the control and leaves the progress untouched.
     * With no listener, the mask is hidden.
     */
    public void resetData() {
        if (mSbVolume != null) {
            mSbVolume.setProportion(1);
            if (mListener == null) {
                mMask.setVisibility(View.GONE);
            }else {
                final int value = mListener.getVolumeInit();
                nBkValue = value;
                if (value < 0){
                    mMask.setVisibility(View.VISIBLE);
                }else {
                    mSbVolume.setProgress(value);
                    mMask.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(VolumeListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof VolumeListener) {
            mListener = (VolumeListener) context;
        }
    }

    @Override
    public void initView(final View view) {
        initView();
        resetData();
    }

    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        $(R.id.ivClose).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChangeVolume(nBkValue);
            }
            onBackPressed();
        });

        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_volume);

        mSbVolume = $(R.id.sb_volume);
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mListener != null) {
                        // Scales progress to a percentage of the bar's maximum; progress 50 on a
                        // bar with a maximum of 200 sends 25. Changes made in code are not
                        // forwarded.
                        int arg = (int) (progress * 1.0f / seekBar.getMax() * 100);
                        mListener.onChangeVolume(arg);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mMask = $(R.id.mask);
    }


    /**
     * Both buttons end here, so onSure fires on confirm and on close alike.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_volume_new;
    }
}
