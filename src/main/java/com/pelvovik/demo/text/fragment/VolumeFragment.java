/*
 * Two sliders set the volume of the original audio and of the music on a 0 to 100 scale, reporting
 * each user drag to an OnVolumeListener. The listener must be set through setVolumeListener before
 * the view is created, because init reads the starting volumes from it once. Without a listener
 * both sliders are covered by their masks. A negative starting volume masks only that track. Back
 * presses confirm through the same listener.
 */
package com.pelvovik.demo.text.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

public class VolumeFragment extends BaseFragment {
    public final static int MAX_VOLUME = 100;
    private ExtSeekBar2 mBarOriginal;
    private ExtSeekBar2 mBarMusic;
    private OnVolumeListener mListener;
    private View mMaskOriginal;
    private View mMaskMusic;

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_volume, container, false);
        init();
        return mRoot;
    }

    /**
     * getInitVolume gives the original volume at index 0 and the music volume at index 1. A value
     * of 50 with a bar max of 1000 sets progress 500.
     */
    private void init() {
        initView();
        if (mListener != null) {
            int[] volume = mListener.getInitVolume();
            float progress = volume[0];
            if (progress < 0) {
                mMaskOriginal.setVisibility(View.VISIBLE);
            } else {
                mMaskOriginal.setVisibility(View.GONE);
                mBarOriginal.setProgress((int) (progress / MAX_VOLUME * mBarOriginal.getMax()));
            }
            progress = volume[1];
            if (progress < 0) {
                mMaskMusic.setVisibility(View.VISIBLE);
            } else {
                mMaskMusic.setVisibility(View.GONE);
                mBarMusic.setProgress((int) (progress / MAX_VOLUME * mBarMusic.getMax()));
            }
        }else {
            mMaskMusic.setVisibility(View.VISIBLE);
            mMaskOriginal.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mMaskOriginal=$(R.id.mask_original);
        mMaskMusic=$(R.id.mask_music);
        mBarOriginal = (ExtSeekBar2) $(R.id.bar_original);
        mBarOriginal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Bar position to 0..100 volume, truncated. For example, 375 of 1000 gives
                    // 37.5, sent as 37. Changes made in code, as in init, are not reported.
                    float current = progress * 1f / seekBar.getMax() * MAX_VOLUME;
                    if (mListener != null) {
                        mListener.onChangeOriginal((int) current);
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
        mBarMusic = (ExtSeekBar2) $(R.id.bar_music);
        mBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float current = progress * 1f / seekBar.getMax() * MAX_VOLUME;
                    if (mListener != null) {
                        mListener.onChangeMusic((int) current);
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

    }

    /**
     * Confirms through the listener and returns RESULT_OK when one is set. Otherwise it defers to
     * BaseFragment.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onClickSure();
            return Activity.RESULT_OK;
        }
        return super.onBackPressed();
    }

    /**
     * Must be called before onCreateView so init can read the starting volumes; a listener set
     * later only receives slider changes.
     */
    public void setVolumeListener(OnVolumeListener listener) {
        this.mListener = listener;
    }

    public interface OnVolumeListener {
        int[] getInitVolume();

        void onChangeOriginal(int volume);

        void onChangeMusic(int volume);

        void onClickSure();
    }
}
