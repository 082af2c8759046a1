/*
 * Plays one video whose path comes in the launching intent, showing a loading spinner until the
 * player is prepared and closing the screen when playback ends. The lifecycle callbacks pause and
 * resume the player and switch the orientation helper's listener on and off. Configuration changes
 * resize the video view. If the built-in player reports an error, the same path is handed to any
 * app that can view video, and this screen closes.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class VideoPreViewPalyerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Intent extra key for the path string, which is passed to setVideoPath and, on error, parsed
     * as a URI for the external viewer.
     */
    public static final String EX_PATH = "path";
    VideoView mVvVideo;
    ProgressBar mPbLoadinng;
    private String mPath;
    private OrientationPlayHelper orientationPlayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pre_view_palyer);
        mVvVideo = (VideoView) findViewById(R.id.vv_video);
        mPbLoadinng = (ProgressBar) findViewById(R.id.pb_loading);
        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }
        mPath = getIntent().getStringExtra(EX_PATH);
        // With a null or empty path no listener or source is set on the video view, so nothing
        // plays, no callback fires and the spinner stays visible.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        MediaController mc = new MediaController(this);
        mVvVideo.setMediaController(mc);
        mVvVideo.setOnCompletionListener(this);
        mVvVideo.setOnPreparedListener(this);
        mVvVideo.setVideoPath(mPath);
        mVvVideo.setOnErrorListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVvVideo.getLayoutParams();

        // Landscape lets the width follow the video while the height fills the frame, and portrait
        // fills both. Any other orientation value leaves the layout as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mVvVideo.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mVvVideo.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        orientationPlayHelper.setOrientationListenerEnable();
        mVvVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        orientationPlayHelper.setOrientationListenerDisable();
        mVvVideo.pause();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mPath), "video/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts only here, once the media is prepared, and the spinner is hidden first.
        mPbLoadinng.setVisibility(View.GONE);
        mVvVideo.start();
    }
}
