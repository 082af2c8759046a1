/*
 * Builds a simple player in code and plays a sound with MediaPlayer. A path containing "://" is
 * treated as a content uri, and anything else as a file path. Preparation is asynchronous:
 * onPrepared sets mPrepared and starts playback, and until then play and seek do nothing. A
 * runnable on the main handler polls every 500 ms, mapping the position onto a 0..1000 seek bar
 * and a time label. Delete asks for confirmation, releases the player, then deletes through the
 * content resolver or the file system.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.TimeUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import java.io.File;
import java.io.IOException;

/**
 * Plays a recorded sound (extra "path", a file or a uri text), with its "date", a position bar
 * and play/pause. Delete removes the file and closes with RESULT_OK and the "position" it was
 * opened with, so the list can drop it.
 */
public class AudioPlayActivity extends AppCompatActivity {

    public static final String EX_PATH = "path";
    public static final String EX_DATE = "date";
    public static final String EX_POSITION = "position";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private SeekBar mSeekBar;
    private TextView mTime;
    private Button mPlay;
    private String mPath;
    /**
     * Set only in onPrepared and cleared by release; every call into the player that needs a
     * prepared state checks it first.
     */
    private boolean mPrepared;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared) {
                int duration = mPlayer.getDuration();
                int position = mPlayer.getCurrentPosition();
                if (duration > 0) {
                    // Example: position 30000 ms of 120000 ms gives 1000 * 30000 / 120000 = 250.
                    // The long arithmetic keeps 1000 * position from overflowing int past about
                    // 2147483 ms, roughly 35.8 minutes.
                    mSeekBar.setProgress((int) (1000L * position / duration));
                }
                mTime.setText(TimeUtils.formatTimeHHmmss(position) + "/" + TimeUtils.formatTimeHHmmss(duration));
            }
            // Always reschedules itself, prepared or not, so polling keeps going until release
            // removes it from the handler.
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra(EX_PATH);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(mPath == null ? "" : FileUtils.getFileName(mPath));
        TextView date = new TextView(this);
        date.setText(getIntent().getStringExtra(EX_DATE));
        mSeekBar = new SeekBar(this);
        // 1000 steps give a resolution of a tenth of a percent of the duration.
        mSeekBar.setMax(1000);
        mTime = new TextView(this);
        mPlay = new Button(this);
        mPlay.setText(R.string.play);
        Button delete = new Button(this);
        delete.setText(R.string.delete);
        root.addView(title);
        root.addView(date);
        root.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mTime);
        root.addView(mPlay);
        root.addView(delete);
        setContentView(root);

        mPlay.setOnClickListener(v -> togglePlay());
        delete.setOnClickListener(v -> confirmDelete());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the runnable's own setProgress calls, so only drags seek.
                // Example: progress 250 on a 120000 ms track seeks to 120000 * 250 / 1000 = 30000
                // ms.
                if (fromUser && mPlayer != null && mPrepared) {
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The views and listeners are already set up, but with no path the screen closes before
        // any player is created.
        if (TextUtils.isEmpty(mPath)) {
            finish();
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            // The same "://" test decides how the file is deleted in confirmDelete.
            if (mPath.contains("://")) {
                mPlayer.setDataSource(this, Uri.parse(mPath));
            } else {
                mPlayer.setDataSource(mPath);
            }
            mPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                mp.start();
                mPlay.setText(R.string.pause);
            });
            mPlayer.setOnCompletionListener(mp -> mPlay.setText(R.string.play));
            // Returns at once; playback begins only when the prepared listener runs.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Reached only when the source was set, so polling starts only for a player that is
        // preparing.
        mHandler.post(mProgress);
    }

    private void togglePlay() {
        if (mPlayer == null || !mPrepared) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlay.setText(R.string.play);
        } else {
            mPlayer.start();
            mPlay.setText(R.string.pause);
        }
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, w) -> {
                    // Releases first, so the player no longer holds the file and any later tick or
                    // toggle sees a null player.
                    release();
                    boolean deleted = false;
                    if (mPath != null && mPath.contains("://")) {
                        try {
                            // Counts as deleted only if the resolver reports at least one removed
                            // row; resolver errors are caught and leave deleted false.
                            deleted = getContentResolver().delete(Uri.parse(mPath), null, null) > 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mPath != null) {
                        deleted = new File(mPath).delete();
                    }
                    // Without a successful delete the screen still closes, but with the default
                    // canceled result, so the list keeps the entry.
                    if (deleted) {
                        Intent data = new Intent();
                        // Returns the position the caller passed in, or 0 if none was given.
                        data.putExtra(EX_POSITION, getIntent().getIntExtra(EX_POSITION, 0));
                        setResult(RESULT_OK, data);
                    }
                    finish();
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        // Pauses when the screen is left; playback does not resume automatically on return.
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlay.setText(R.string.play);
        }
    }

    private void release() {
        // Removes the polling runnable. It runs both after a delete and in onDestroy; the second
        // call finds mPlayer null and only clears the handler again.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPrepared = false;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
