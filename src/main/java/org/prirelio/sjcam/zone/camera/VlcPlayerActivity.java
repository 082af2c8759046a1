/*
 * Screen that hosts an SStreamPlayer for one URL. The static play(context, url) starts this
 * activity with the URL in the "url" extra. onStart and onStop forward to the player's visibility
 * flag. Playback is requested on every resume and again from the play button. Android calls
 * onStart before onResume, so the resume-time play passes the player's visibility check.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class VlcPlayerActivity extends AppCompatActivity {
    private static final String EX_VURL = "url";
    private SStreamPlayer mPlayer;
    private String mVideoUrl;

    public static void play(Context context, String url) {
        Intent intent = new Intent(context, VlcPlayerActivity.class);
        intent.putExtra(EX_VURL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_player);

        mPlayer = (SStreamPlayer) findViewById(R.id.playerview);
        // The button replays the stored URL. A missing URL is rejected inside SStreamPlayer.play.
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.play(mVideoUrl);
            }
        });
        Intent intent = getIntent();
        // Without the extra, mVideoUrl stays null and onResume skips automatic playback.
        if (intent != null) {
            mVideoUrl = intent.getStringExtra(EX_VURL);
            LogUtils.d("sj8pro_在线播放地址：" + mVideoUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mVideoUrl)) {
            mPlayer.play(mVideoUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs before onStop, so stop() still sees the player as visible and can release
        // keep-screen-on.
        mPlayer.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlayer.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayer.onStop();
    }
}
