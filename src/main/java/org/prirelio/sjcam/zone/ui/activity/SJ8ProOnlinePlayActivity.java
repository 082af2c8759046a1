/*
 * Plays a remote video full screen in landscape with VlcPlayer, inside the R.id.video_layout
 * container. The video comes from a FileBean passed under the "fileBean" extra. A player error
 * shows a toast and leaves the screen. Every exit through onBackPressed sets RESULT_OK.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SJ8ProOnlinePlayActivity extends AppCompatActivity {

    ImageView mIvBack;

    private VlcPlayer mPlayer;
    private FileBean fileBean;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sj8_online_play);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The extra must be present, because getOnLinePath is called on it at once.
        fileBean = getIntent().getParcelableExtra("fileBean");
        // String.replace swaps every "LRV" in the path for "MP4", so ".../A.LRV" becomes
        // ".../A.MP4".
        mPlayer = new VlcPlayer(this, R.id.video_layout,
                fileBean.getOnLinePath().replace("LRV", "MP4"), 500, true);
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {

            @Override
            public void onPlaying() {

            }

            @Override
            public void onPlayStop() {

            }

            @Override
            public void onBufferReady() {

            }

            @Override
            public void onError() {
                ToastUtils.showShort(SJ8ProOnlinePlayActivity.this, R.string.Play_failed_try_using_third_party_player);
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller gets RESULT_OK whether the user pressed back, tapped
        // iv_back or playback failed.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
