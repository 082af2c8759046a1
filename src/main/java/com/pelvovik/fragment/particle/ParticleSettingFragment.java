/*
 * Inflates the particle settings layout and wires its three sliders to one shared handler that
 * turns a user's drag into a fraction and forwards it to the listener given through setListener.
 * Slider positions are not saved and nothing is read back from the listener.
 */
package com.pelvovik.fragment.particle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 粒子设置: size, speed and density of the particles, each a slider whose progress is passed on
 * as a 0..1 fraction (e.g. 30 of a max of 100 gives 0.3). Every slider starts in the middle,
 * matching the 0.5 defaults of ParticleFragment.
 */
public class ParticleSettingFragment extends BaseFragment {

    public static ParticleSettingFragment newInstance() {
        return new ParticleSettingFragment();
    }

    private OnParticleSettingListener mListener;

    public void setListener(OnParticleSettingListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_particle_setting, container, false);
        initBar($(R.id.bar_size), 0);
        initBar($(R.id.bar_speed), 1);
        initBar($(R.id.bar_density), 2);
        return mRoot;
    }

    /**
     * A slider missing from the layout is skipped. Type 0 is size, 1 is speed, and any other value
     * is density.
     */
    private void initBar(SeekBar bar, int type) {
        if (bar == null) {
            return;
        }
        bar.setMax(100);
        // The listener is attached after this call, so the starting position of 50 is never
        // reported.
        bar.setProgress(50);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made from code are ignored, and so are drags made before a listener is
                // set.
                if (!fromUser || mListener == null) {
                    return;
                }
                // The value is divided by the bar's own max, so 75 of 100 gives 0.75 and the range
                // stays 0..1 even if the max changes.
                float value = 1f * progress / seekBar.getMax();
                if (type == 0) {
                    mListener.onChangeSize(value);
                } else if (type == 1) {
                    mListener.onChangeSpeed(value);
                } else {
                    mListener.onChangeDensity(value);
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

    public interface OnParticleSettingListener {

        void onChangeSize(float value);

        void onChangeSpeed(float value);

        void onChangeDensity(float value);
    }
}
