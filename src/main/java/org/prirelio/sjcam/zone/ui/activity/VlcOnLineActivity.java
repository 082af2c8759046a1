/*
 * Plays a network video URL full screen with a tap-to-toggle control overlay. The static play
 * helper starts the activity with the URL as an extra, and onCreate wires the controls and creates
 * a VlcOnlinePlayer bound to the video view. The player reports back through the IStateListener
 * callbacks, which set the play/pause icon, the time labels and the seek bar. The isVideoStopped
 * and isTouchSeekBar flags link those callbacks to the click and seek listeners: one picks restart
 * or resume, the other stops playback ticks from moving the bar during a drag.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pelvovik.utils.DateTimeUtils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.mediaplayer.VlcOnlinePlayer;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class VlcOnLineActivity extends AppCompatActivity implements VlcOnlinePlayer.IStateListener {
    /**
     * Intent extra key that play writes the stream URL under and onCreate reads it back from.
     */
    private static final String EX_URL = "url";
    /**
     * Entry point for other screens; the URL goes in unchanged and is read in onCreate under
     * EX_URL.
     */
    public static void play(Context context,String url){
        Intent intent = new Intent(context, VlcOnLineActivity.class);
        intent.putExtra(EX_URL, url);
        context.startActivity(intent);
    }
    private ImageView mActionPlayView;
    private ImageView mActionRotationView;
    private TextView mTotalTimeView;
    private TextView mCurrentTimeView;
    private SeekBar mSeekBar;
    private VlcOnlinePlayer mPlayer;
    /**
     * True while the user's finger is on the seek bar, so onTimeUpdate leaves the thumb where the
     * user is dragging it.
     */
    private boolean isTouchSeekBar = false;
    /**
     * Set when playback stops; while set, the play button calls rePlay instead of play. It is
     * cleared once playback starts again.
     */
    private boolean isVideoStopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        setContentView(R.layout.activity_vlc_online);

        mSeekBar = findViewById(R.id.seekBar);
        mTotalTimeView = findViewById(R.id.totalTimeView);
        mCurrentTimeView = findViewById(R.id.currentTimeView);
        mActionPlayView = findViewById(R.id.actionPlay);
        mActionRotationView = findViewById(R.id.actionRotation);

        // The play button stays disabled until the player reports a first state; onPlaying,
        // onPaused and onPlayStop each enable it.
        mActionPlayView.setEnabled(false);
        findViewById(R.id.actionClose).setOnClickListener(v -> onBackPressed());
        // The close button's visibility decides the direction, so the close button, play,
        // rotation, seek bar, time labels and pointView are all hidden together or all shown
        // together.
        findViewById(R.id.vlc_video).setOnClickListener(v -> {
            if(findViewById(R.id.actionClose).getVisibility() == View.VISIBLE){
                findViewById(R.id.actionClose).setVisibility(View.GONE);
                mActionPlayView.setVisibility(View.GONE);
                mActionRotationView.setVisibility(View.GONE);
                mActionRotationView.setVisibility(View.GONE);
                mSeekBar.setVisibility(View.GONE);
                mTotalTimeView.setVisibility(View.GONE);
                mCurrentTimeView.setVisibility(View.GONE);
                findViewById(R.id.pointView).setVisibility(View.GONE);
            }else{
                findViewById(R.id.actionClose).setVisibility(View.VISIBLE);
                mActionPlayView.setVisibility(View.VISIBLE);
                mActionRotationView.setVisibility(View.VISIBLE);
                mActionRotationView.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                mTotalTimeView.setVisibility(View.VISIBLE);
                mCurrentTimeView.setVisibility(View.VISIBLE);
                findViewById(R.id.pointView).setVisibility(View.VISIBLE);
            }
        });
        // Pauses while playing; otherwise calls rePlay after a stop reported by onPlayStop, or
        // play after a pause or before the first start.
        mActionPlayView.setOnClickListener(v -> {
            if(mPlayer.isPlaying()){
                mPlayer.pause();
            }else{
                if (isVideoStopped){
                    mPlayer.rePlay();
                }else {
                    mPlayer.play();
                }
            }
        });
        // Any requested orientation other than landscape, including the unspecified default, is
        // treated as portrait and switches to landscape.
        mActionRotationView.setOnClickListener(v -> {
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        Intent intent = getIntent();
        if(null != intent){
            String url = intent.getStringExtra(EX_URL);
            LogUtils.d("VLC Online Video Url=="+url);
            // From here the player calls back into this activity, so the state callbacks below can
            // update the controls.
            mPlayer = new VlcOnlinePlayer(this, R.id.vlc_video,url);
            mPlayer.setIStateListener(this);
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; setProgress calls from onTimeUpdate arrive with
                // fromUser false and do not feed back into setTime.
                if(fromUser){
                    mPlayer.setTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait, and only a back press in portrait leaves
        // the activity; the close button goes through the same path.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reset drops the previous bar setup so the two modes do not mix: landscape hides status
        // and navigation bars for full-screen video, and portrait restores the black bars from
        // onCreate.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            ImmersionBar.with(this)
                    .reset()
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            ImmersionBar.with(this)
                    .reset()
                    .statusBarColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    public void onPlaying() {
        // Clearing the flag makes the next press after a later pause call play, not rePlay.
        isVideoStopped = false;
        mActionPlayView.setEnabled(true);
        mActionPlayView.setImageResource(R.drawable.baseline_pause_circle_24);
    }

    @Override
    public void onPaused() {
        mActionPlayView.setEnabled(true);
        mActionPlayView.setImageResource(R.drawable.baseline_play_circle_24);
    }

    @Override
    public void onPlayStop() {
        isVideoStopped = true;
        mActionPlayView.setEnabled(true);
        mActionPlayView.setImageResource(R.drawable.baseline_play_circle_24);
    }

    @Override
    public void onBufferReady() {

    }

    @Override
    public void onReadLength(long length) {
        // The seek bar maximum equals the player length, so progress maps one to one onto player
        // time: with a length of 90000, dragging to 45000 seeks to the middle.
        mSeekBar.setMax((int) length);
        mTotalTimeView.setText(DateTimeUtils.stringForTime(length));
    }

    @Override
    public void onTimeUpdate(long length, long current) {
        mCurrentTimeView.setText(DateTimeUtils.stringForTime(current));
        // The current-time label always updates, but the bar only moves when the user is not
        // dragging it.
        if(!isTouchSeekBar){
            mSeekBar.setProgress((int) current);
        }
    }

    @Override
    public void onError() {

    }

}
