/*
 * Lets the user scrub the paused video to pick a cover frame, then confirms it through the host's
 * onSure. The bar works directly in milliseconds: its maximum is the video's duration and its
 * progress is the player position, so each drag position is used as a seek target.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.fragment.BaseFragment;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorHandler;

/**
 * The cover panel: the bar moves the paused player to the frame to use as the video's cover; "OK"
 * confirms it to the host. Playback does not resume while the panel is shown.
 */
public class CoverFragment extends BaseFragment {

    private IVideoEditorHandler mEditorHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mEditorHandler = (IVideoEditorHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Pausing first keeps the player on the frame the bar points at.
        mEditorHandler.pause();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        SeekBar bar = new SeekBar(inflater.getContext());
        // The maximum is at least 1, so a zero duration still gives a working bar.
        bar.setMax(Math.max(1, mEditorHandler.getDuration()));
        bar.setProgress(mEditorHandler.getCurrentPosition());
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress changes made by code do not move the player.
                if (fromUser) {
                    mEditorHandler.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        Button sure = new Button(inflater.getContext());
        sure.setText(android.R.string.ok);
        // OK passes no position itself, only the confirmation.
        sure.setOnClickListener(v -> mEditorHandler.onSure());
        root.addView(sure);
        mRoot = root;
        return root;
    }
}
