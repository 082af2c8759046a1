/*
 * Edits the fade-in and fade-out of one sound with two bars that share a listener, each bar step
 * being 0.1 s. setSoundInfo sets the target, and refreshView sizes both bars with getMaxStep
 * before loading the current fades. Dragging either bar writes both fades, and the first touch per
 * showing saves one undo step. Back confirms through the host and, on phones only, selects the
 * sound again.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.databinding.FragmentEditAudioDiluteBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;

/**
 * 音频淡入淡出：每段最长 10 秒，不超过音频时长的一半
 */
public class AudioDiluteFragment extends BaseFragment {
    /** Bar steps of 0.1 s. */
    private static final int MAX_STEP = 100;
    private VideoHandlerListener mListener;
    private FragmentEditAudioDiluteBinding mBinding;
    private SoundInfo mSoundInfo;
    private boolean mIsChange = false;

    public static AudioDiluteFragment newInstance() {
        return new AudioDiluteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditAudioDiluteBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        // One listener serves both bars; apply reads both, so moving one also rewrites the other
        // fade with its current progress.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    apply();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No step is saved while there is no sound to change.
                if (!mIsChange && mSoundInfo != null) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_dilute), 34);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mBinding.sbVolumeIn.setOnSeekBarChangeListener(listener);
        mBinding.sbVolumeOut.setOnSeekBarChangeListener(listener);
        // Does nothing until setSoundInfo has given a sound.
        refreshView();
        return mRoot;
    }

    private int getMaxStep() {
        if (mSoundInfo == null) {
            return MAX_STEP;
        }
        // Half the sound's length in 0.1 s steps, at most 10 s.
        int half = (int) ((mSoundInfo.getEnd() - mSoundInfo.getStart()) / 200f);
        return Math.max(1, Math.min(MAX_STEP, half));
    }

    private void apply() {
        if (mSoundInfo == null) {
            return;
        }
        // Progress over 10 is seconds, e.g. 25 sets a 2.5 s fade.
        mSoundInfo.setAudioFadeIn(mBinding.sbVolumeIn.getProgress() / 10f);
        mSoundInfo.setAudioFadeOut(mBinding.sbVolumeOut.getProgress() / 10f);
    }

    private void refreshView() {
        if (mBinding == null || mSoundInfo == null) {
            return;
        }
        // The max is set before the progress, so a stored fade is not clamped against the old max.
        int max = getMaxStep();
        mBinding.sbVolumeIn.setMax(max);
        mBinding.sbVolumeOut.setMax(max);
        mBinding.sbVolumeIn.setProgress(Math.round(mSoundInfo.getAudioFadeIn() * 10));
        mBinding.sbVolumeOut.setProgress(Math.round(mSoundInfo.getAudioFadeOut() * 10));
    }

    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A new showing may save a new undo step, and the bars are resized in case the sound's
            // length changed.
            mIsChange = false;
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // On tablets the sound is not selected again.
        if (mSoundInfo != null && !SdkEntry.getSdkService().getUIConfig().isPad()) {
            mListener.onSelectData(mSoundInfo.getId());
        }
        return -1;
    }
}
