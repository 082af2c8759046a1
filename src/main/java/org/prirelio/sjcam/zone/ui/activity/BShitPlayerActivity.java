package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.ui.widget.BShitPlayer;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * Plays the video of the "path" extra (a file or a url) full screen with the app's player and
 * turns with the phone. If the player fails the video is handed to the system's player.
 */
public class BShitPlayerActivity extends AppCompatActivity implements BShitPlayer.BShitPlayerListener {

    public static final String EX_PATH = "path";

    private BShitPlayer mPlayer;
    private OrientationPlayHelper mOrientationHelper;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPlayer = new BShitPlayer(this);
        setContentView(mPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOrientationHelper = new OrientationPlayHelper(this);
        mPath = getIntent().getStringExtra(EX_PATH);
        // An empty path closes the screen before a listener or a data source is set.
        if (TextUtils.isEmpty(mPath)) {
            finish();
            return;
        }
        mPlayer.setBShitPlayerListener(this);
        mPlayer.setDataSource(mPath);
        mPlayer.play();
    }

    @Override
    public void onError() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // As with the data source, "://" means a uri to parse; anything else is treated as a
            // local file path.
            Uri uri = mPath.contains("://") ? Uri.parse(mPath) : Uri.fromFile(new java.io.File(mPath));
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        mOrientationHelper.setOrientationListenerEnable();
        // pause() in onPause drops the play request, so it is made again here.
        mPlayer.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        mOrientationHelper.setOrientationListenerDisable();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            // Null-checked, although onCreate always creates the player before any early return.
            mPlayer.releasePlayer();
        }
        super.onDestroy();
    }
}
