/*
 * Lets the user choose a noise-suppression strength for recording with a four-step seek bar. Each
 * step is translated to a level and sent to the host activity, which must implement
 * IRecordCallback. When the screen opens, the host's current level is translated back to a step.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.demo.recorder.ui.NoiseSeekbar;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 录音降噪
 */
public class AudioNSFragment extends BaseFragment {

    private IRecordCallback mCallback;

    public static AudioNSFragment newInstance() {
        Bundle args = new Bundle();
        AudioNSFragment fragment = new AudioNSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (IRecordCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_audio_record_ns_layout, container, false);
        return mRoot;
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_recorder_noise);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        $(R.id.ivCancel).setOnClickListener(v -> getActivity().onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> getActivity().onBackPressed());
        NoiseSeekbar seekbar = (NoiseSeekbar) $(R.id.nsBar);
        // Steps map to levels as 0 to -1, 1 to 0, 2 to 1 and 3 to 3; any other step value is
        // ignored.
        seekbar.setOnSeekListener(type -> {
            if (type == 0) {
                mCallback.setNsLevel(-1);
            } else if (type == 1) {
                mCallback.setNsLevel(0);
            } else if (type == 2) {
                mCallback.setNsLevel(1);
            } else if (type == 3) {
                mCallback.setNsLevel(3);
            }
        });
        // Deferred with post, so the seek bar is set on a later UI-thread pass rather than inside
        // onViewCreated.
        seekbar.post(() -> {
            seekbar.setNoise(getProgress(mCallback.getNsLevel()));
        });
    }

    /**
     * Inverse of the step mapping: -1 gives 0, 1 gives 2, 3 gives 3, and any other level, 0
     * included, gives step 1. Example: level 3 from the host puts the bar at its last step.
     */
    private int getProgress(int level) {
        if (level == -1) {
            return 0;
        } else if (level == 1) {
            return 2;
        } else if (level == 3) {
            return 3;
        }
        return 1;
    }

}
