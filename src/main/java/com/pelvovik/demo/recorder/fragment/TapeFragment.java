/*
 * Holds the recording screen's controls: a volume entry, noise and effect buttons, a record
 * toggle, a waveform view and an audio-source menu. Every control forwards to an OnTapeListener
 * that the host supplies through setOnTapeListener, and that must happen before the user taps
 * anything. The record button's icon follows the boolean the listener returns.
 */
package com.pelvovik.demo.recorder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.WaveformView;

import java.util.ArrayList;

public class TapeFragment extends BaseFragment {

    private CustomMenuView mCustomMenuView;

    private OnTapeListener mOnTapeListener;

    private TextView mTvRight;

    private ImageView mTapeBtn;

    private WaveformView mWaveformView;


    public static TapeFragment newInstance() {
        TapeFragment fragment = new TapeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_tape, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The iv_right view is cast to a TextView and opens the volume settings through the
        // listener.
        mTvRight = (TextView) $(R.id.iv_right);
        mTvRight.setOnClickListener(v -> mOnTapeListener.onVolume());

        $(R.id.btnNs).setOnClickListener(v -> mOnTapeListener.onNoise());

        $(R.id.btnEffect).setOnClickListener(v -> mOnTapeListener.onEffect());

        mTapeBtn = (ImageView) $(R.id.btnAudioRecorder);
        mTapeBtn.setOnClickListener(v -> {
            // The icon follows onTape's result: true switches to the stop icon, and false switches
            // back to the start icon.
            if (mOnTapeListener.onTape()) {
                mTapeBtn.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_stop);
            } else {
                mTapeBtn.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            }
        });

        // Audio-source labels in menu order are mute, microphone, all, and microphone plus all.
        // The position the menu reports is passed unchanged to onCustomMenu.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.vemultitrack_recorder_mute));
        list.add(getString(R.string.vemultitrack_recorder_mic));
        list.add(getString(R.string.vemultitrack_recorder_all));
        list.add(getString(R.string.vemultitrack_recorder_mic_all));

        mWaveformView = (WaveformView) $(R.id.recording_track);
        mWaveformView.setTimelineInBottom(true);

        mCustomMenuView = (CustomMenuView) $(R.id.cvAudioSource);
        mCustomMenuView.addMenu(list, 0);

        mCustomMenuView.setListener(new CustomMenuView.OnSwitchMenuListener() {
            @Override
            public void onSwitchItem(int position) {
                mOnTapeListener.onCustomMenu(position);
            }
        });
    }

    public void setOnTapeListener(OnTapeListener onTapeListener) {
        mOnTapeListener = onTapeListener;
    }

    /**
     * Host callbacks; onTape is the only one that returns a value, and that value drives the
     * record button's icon.
     */
    public interface OnTapeListener {

        void onVolume();

        boolean onTape();

        void onNoise();

        void onEffect();

        void onCustomMenu(int position);
    }

}
