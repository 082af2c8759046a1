/*
 * Plays back a recorded video file and hands the user's choice back to the calling activity.
 * onCreate finishes at once when the path from the intent does not exist. Otherwise init wires the
 * views, and build loads the file as a single-scene VirtualVideo shown in the view. Playback
 * callbacks keep a seek bar and two time labels in step with the player, while user drags on the
 * bar seek the player. Export, edit and the back-menu choices all set RESULT_OK with a KEY extra
 * of SIGN_OUT, IMPORT_EDIT or RE_RECORD and then finish.
 */
package com.pelvovik.demo.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * Editing preview
 */
public class PreviewActivity extends BaseActivity {
    /**
     * Result extra key whose value is one of the three action codes below, telling the caller
     * which exit path was taken.
     */
    public static final String KEY = "value";
    public static final int SIGN_OUT = 88;
    public static final int IMPORT_EDIT = 89;
    public static final int RE_RECORD = 90;
    /**
     * Intent extra holding the recorded file path; newInstance sets it and onCreate reads it back.
     */
    public static final String RECORDER_PATH = "recorderPath";
    private String mSrcPath;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private ExtSeekBar2 mSeekBar2;
    private TextView mTvStart, mTvEnd;


    public static Intent newInstance(Activity activity, String path) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(RECORDER_PATH, path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_preview);
        mSrcPath = getIntent().getStringExtra(RECORDER_PATH);
        // Without an existing source file there is nothing to preview, so the activity closes
        // before init touches any view or player.
        if (!FileUtils.isExist(mSrcPath)) {
            finish();
            return;
        }
        init();
    }

    private void init() {
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = (VirtualVideoView) $(R.id.epvPreview);
        mTvStart = (TextView) $(R.id.tv_start);
        mTvEnd = (TextView) $(R.id.tv_end);
        // These callbacks use mSeekBar2, which is assigned further down; build, which loads the
        // video into the view, is called only after that assignment.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Utils.s2ms turns the float duration into the integer units shared by the seek
                // bar and getTime, so max, progress and labels all use one scale.
                int duration = Utils.s2ms(mVirtualVideo.getDuration());
                mSeekBar2.setMax(duration);
                mVirtualVideoView.start();
                mTvEnd.setText(getTime(duration));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end, playback rewinds to the start and pauses instead of looping, and the
                // bar and start label are reset to match.
                mVirtualVideoView.pause();
                mVirtualVideoView.seekTo(0);
                mSeekBar2.setProgress(0);
                mTvStart.setText(getTime(0));
            }

            @Override
            public void onGetCurrentPosition(float time) {
                int s = Utils.s2ms(time);
                mSeekBar2.setProgress(s);
                mTvStart.setText(getTime(s));
            }
        });
        mSeekBar2 = (ExtSeekBar2) $(R.id.sb_time);
        mSeekBar2.setHidePrompt();
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether the video was playing when the drag began, so releasing the thumb
            // resumes playback only in that case.
            boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set from onGetCurrentPosition also arrives here
                // with fromUser false and must not be fed back into the player.
                if (fromUser) {
                    mVirtualVideoView.seekTo(Utils.ms2s(progress));
                    mTvStart.setText(getTime(progress));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = mVirtualVideoView.isPlaying();
                mVirtualVideoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play) {
                    mVirtualVideoView.start();
                }
            }
        });

        // Tapping the preview area toggles between pause and play.
        $(R.id.rl_preview).setOnClickListener((View view) -> {
            if (mVirtualVideoView.isPlaying()) {
                mVirtualVideoView.pause();
            } else {
                mVirtualVideoView.start();
            }
        });

        $(R.id.btn_export).setOnClickListener((View view) -> {
            // The gallery insert runs first, and its returned path, which may be empty, decides
            // which toast onExport shows.
            onExport(insert2Gallery());
        });

        $(R.id.btn_edit).setOnClickListener((View view) -> {
            onEdit(mSrcPath);
        });

        $(R.id.btnFulfillBack).setOnClickListener((View view) -> addBackMenu());

        build();
    }

    /**
     * Copies mSrcPath into the gallery under the app name and PathUtils' relative path, and
     * returns the resulting path; onExport treats an empty result as a failure.
     */
    private String insert2Gallery() {
        return InsertToGalleryUtils.insert2Gallery(this, mSrcPath, getString(R.string.app_name), PathUtils.getRerativePath());
    }

    private void build() {
        // reset drops any earlier scene before the scene holding the recorded file is added.
        // Errors from either step are only printed, which leaves the view with nothing loaded.
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(
                    new MediaObject(mSrcPath));
            mVirtualVideo.reset();
            mVirtualVideo.addScene(scene);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The fields stay null when onCreate finished early, so both teardown methods check them
        // before use.
        if (mVirtualVideoView != null
                && mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is stopped and cleaned up before the VirtualVideo that feeds it is released.
        // Both are then nulled, so a second pass skips them.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    /**
     * Entry 0 exports, the same as the export button. Entry 1 passes the recording to
     * Utils.cleanTempFile and asks the caller to record again. Any other choice leaves the
     * activity open.
     */
    private void addBackMenu() {
        String[] entries = getResources().getStringArray(
                R.array.vemultitrack_recorder_save);
        SysAlertDialog.showListviewAlertMenu(this,
                getString(R.string.reload_exit_message), entries,
                (DialogInterface dialog, int which) -> {
                    if (which == 0) {
                        onExport(insert2Gallery());
                    } else if (which == 1) {
                        Utils.cleanTempFile(mSrcPath);
                        onRemake();
                    }
                });
    }

    /**
     * Returns the unchanged source path under intent_key_video_path together with IMPORT_EDIT.
     */
    private void onEdit(String path) {
        Intent intent = new Intent();
        intent.putExtra(PreviewActivity.KEY,
                PreviewActivity.IMPORT_EDIT);
        intent.putExtra("intent_key_video_path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * RE_RECORD is returned with no path extra.
     */
    private void onRemake() {
        Intent intent = new Intent();
        intent.putExtra(PreviewActivity.KEY,
                PreviewActivity.RE_RECORD);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Initiate export
     */
    private void onExport(String path) {
        // Success and failure both finish with SIGN_OUT. On failure the toast shows an error, and
        // the path extra carries the empty or null value that was returned.
        if (TextUtils.isEmpty(path)) {
            onToast(getString(R.string.export_failed));
        } else {
            onToast(path);
        }
        Intent intent = new Intent();
        intent.putExtra(PreviewActivity.KEY,
                PreviewActivity.SIGN_OUT);
        intent.putExtra("intent_key_video_path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back opens the save menu instead of finishing, so the activity closes only through a menu
     * choice or the export and edit buttons.
     */
    @Override
    public void onBackPressed() {
        addBackMenu();
    }
}
