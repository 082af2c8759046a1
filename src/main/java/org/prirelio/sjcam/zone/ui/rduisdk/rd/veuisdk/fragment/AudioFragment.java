/*
 * Records a microphone take over the playing video and adds it to the shared dubbing list as a
 * timed AudioInfo. The single button toggles: a null mRecorder means no take is running, so a tap
 * starts one, and otherwise it stops the current one. mStart and the stop position come from the
 * host player in milliseconds and bound the take on the timeline. reload(true) then updates only
 * the music.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.fragment.BaseFragment;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorHandler;

import java.io.File;
import java.io.IOException;

/**
 * The dubbing panel: while recording, the video plays from where it was and the microphone is
 * recorded; stopping adds the take (from the start to the stop position) to the video's dubbing
 * and reloads the music. The video does not go back to the start when it ends on this panel.
 */
public class AudioFragment extends BaseFragment {

    private IVideoEditorHandler mEditorHandler;
    private MediaRecorder mRecorder;
    private File mFile;
    private int mStart;
    private Button mRecord;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mEditorHandler = (IVideoEditorHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRecord = new Button(inflater.getContext());
        mRecord.setText("\u25cf");
        mRecord.setOnClickListener(v -> {
            // mRecorder is null whenever no take is running, because releaseRecorder clears it
            // after each stop or failure.
            if (mRecorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        });
        mRoot = mRecord;
        return mRecord;
    }

    private void startRecord() {
        try {
            // Each take goes to a new temporary file in the cache, so earlier takes keep their own
            // files.
            mFile = File.createTempFile("dubbing", ".m4a", requireContext().getCacheDir());
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            // The start is read after prepare and just before the recorder and the video start, so
            // the take lines up with the video position.
            mStart = mEditorHandler.getCurrentPosition();
            mRecorder.start();
            mEditorHandler.start();
            mRecord.setText("\u25a0");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    private void stopRecord() {
        // The end is read before pausing, so it is the last position played during the take.
        int end = mEditorHandler.getCurrentPosition();
        mEditorHandler.pause();
        try {
            // stop can throw, for example when the take captured no data; the take is then
            // dropped.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        releaseRecorder();
        // A take counts only if the video moved forward. Example: started at 3000 and stopped at
        // 7500, it plays from 3.0 s to 7.5 s.
        if (end > mStart) {
            TempVideoParams.getInstance().getAudios().add(new AudioInfo(mFile.getAbsolutePath(), mStart, end));
            mEditorHandler.reload(true);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mRecord != null) {
            mRecord.setText("\u25cf");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the panel during a take stops it as a normal stop, so the recorder is freed and
        // the take is kept.
        if (mRecorder != null) {
            stopRecord();
        }
    }
}
