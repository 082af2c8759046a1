/*
 * Shows a volume panel with two sliders, one for app sound and one for the microphone, which read
 * and write the levels through the host activity's IRecordCallback. Each drag by the user pushes
 * its value to the callback at once and updates the number shown next to the slider. The starting
 * values are read back from the callback after the listeners are set. Close and confirm both just
 * go back, since changes are already applied while dragging.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * 音量
 */
public class VolumeFragment extends BaseFragment {
    /**
     * The host activity, cast in onAttach; a host that does not implement IRecordCallback throws
     * ClassCastException there.
     */
    private IRecordCallback mCallback;
    private ExtSeekBar2 mSbApp, mSbMic;
    private TextView mTvApp, mTvMic;


    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static VolumeFragment newInstance() {

        Bundle bundle = new Bundle();

        VolumeFragment fragment = new VolumeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mCallback = (IRecordCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_dialog_tape_volume, container, false);
        return mRoot;
    }


    /**
     * Looks up the sliders and labels; it must run before onViewCreated attaches listeners to
     * them.
     */
    private void initView() {
        TextView mTvTitle = (TextView) $(R.id.tv_title);
        mTvTitle.setText(R.string.vemultitrack_recorder_volume);

        mSbApp = (ExtSeekBar2) $(R.id.sb_app);
        mSbMic = (ExtSeekBar2) $(R.id.sb_mic);
        mTvApp = (TextView) $(R.id.tv_app);
        mTvMic = (TextView) $(R.id.tv_mic);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Close and confirm behave the same: there is nothing to commit, because slider changes
        // were already sent to the callback.
        $(R.id.iv_close).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            activity.onBackPressed();
        });

        $(R.id.tv_sure).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            activity.onBackPressed();
        });
        mSbMic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write to the callback. The setProgress call below passes
                // fromUser false, so the starting value is not written back.
                if (fromUser) {
                    mCallback.setMICFactor(progress);
                    mTvMic.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The label is set here as well, because the listener skips non-user changes and would
        // leave it blank.
        mSbMic.setProgress(mCallback.getMICFactor());
        mTvMic.setText(mCallback.getMICFactor() + "");

        mSbApp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCallback.setAppFactor(progress);
                    mTvApp.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same initialisation for the app slider, read from getAppFactor.
        mSbApp.setProgress(mCallback.getAppFactor());
        mTvApp.setText(mCallback.getAppFactor() + "");
    }
}
