/*
 * Plays an online video whose address arrives in the "path" intent extra, using an ExoPlayer shown
 * in a PlayerView. onCreate reads the address and calls initPlay, which builds the player,
 * attaches it to the view and to this listener, and starts preparing. When playback ends, the
 * player rewinds and pauses. On a playback error, the same address is handed to VlcOnLineActivity
 * and this screen closes. The player is stopped in onStop and released in onDestroy, and the
 * system bars follow the orientation.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 播放视频
 */
public class ExoPlayerOnLineActivity extends AppCompatActivity  implements Player.Listener {
    PlayerView mPlayerView;
    ImageView mIvBack;
    private ExoPlayer mPlayer;//播放器
    private String url;//在线视频Url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait look at launch: black status and navigation bars, with content kept clear of
        // them.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        setContentView(R.layout.activity_exo_player);
        mPlayerView = (PlayerView) findViewById(R.id.player_view);
        mIvBack = (ImageView) findViewById(R.id.actionClose);
        mIvBack.setOnClickListener(view -> onBackPressed());

        url = getIntent().getStringExtra("path");
        initPlay();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape goes full screen with both bars hidden, and portrait restores the black bars
        // set in onCreate. Any other orientation value leaves the bars as they are.
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            ImmersionBar.with(this).reset()
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }else if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
            ImmersionBar.with(this).reset()
                    .statusBarColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .fitsSystemWindows(true)
                    .init();
        }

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

    private void initPlay() {
        mPlayer = new ExoPlayer.Builder(this).build();
        mPlayerView.requestFocus();
        mPlayerView.setPlayer(mPlayer);
        mPlayer.addListener(this);
        // Set before prepare so playback starts as soon as the media is ready.
        mPlayer.setPlayWhenReady(true);
        MediaItem mediaItem = MediaItem.fromUri(url);
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Rewinds and pauses instead of leaving the player at its end, so pressing play replays
        // from the start.
        if (playbackState == Player.STATE_ENDED) {
            mPlayer.seekTo(0);
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e("视频播放","异常:"+error.getMessage());
        Player.Listener.super.onPlayerError(error);
        // Retries the same url in VlcOnLineActivity, then closes this screen so only that player
        // remains.
        VlcOnLineActivity.play(this,url);
        finish();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops loading and playback while the screen is hidden; the player object is kept until
        // onDestroy releases it.
        mPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
        mPlayer = null;
        mPlayerView.setPlayer(null);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}
