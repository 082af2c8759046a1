/*
 * Lets the user trim a chosen music clip and hands the selection back to the caller. onCreate
 * reads an IApiInfo from the "music_info" extra, shows its cover and name, reads the local file's
 * duration, and sets the range bar to cover the whole clip before preparing an AudioPlayer limited
 * to that range. The fields min and max hold the current range and are shared by the bar listener,
 * the progress callback and playback restarts. Confirming returns an AudioMusicInfo as RESULT_OK.
 * The player position is saved in onPause and restored in onResume, and the player is released in
 * onDestroy.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.recorder.AudioPlayer;
import com.alvaza.VirtualVideo;
import com.dalrivio.publik.BaseActivity;

import java.io.IOException;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.AudioMusicInfo;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.IApiInfo;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import com.dalrivio.music.widget.RangeSeekBar;
import com.dalrivio.publik.utils.Utils;
import org.prirelio.sjcam.zone.ui.widget.SquareImageView;
import org.prirelio.sjcam.zone.utils.glide.GlideUtils;

public class MusicEditActivity extends BaseActivity {
    @BindView(R.id.iv_cover)
    SquareImageView coverImageView;
    @BindView(R.id.tv_name)
    TextView musicNameTextView;
    @BindView(R.id.tv_author)
    TextView authorTextView;
    @BindView(R.id.mrangseekbar)
    ExpRangeSeekBar rangeSeekBar;
    @BindView(R.id.tv_starttime)
    TextView startTextView;
    /**
     * A required launch extra; onCreate dereferences it with no null check.
     */
    private IApiInfo info;
    private Unbinder bind;
    private AudioPlayer mAudioPlayer;
    /**
     * The clip length from the media info, after conversion by s2ms; it becomes the bar's duration
     * scale each time the player is prepared.
     */
    private int mduration;
    /**
     * The playback position saved in onPause and restored in onResume; it stays 0 until the first
     * pause.
     */
    private int currentPosition;
    /**
     * The current selection start; max starts at a placeholder and is replaced by the clip
     * duration in onCreate.
     */
    private int min = 0;
    private int max = 10000;
    /**
     * Decides whether onPrepared starts playback. onCompleted turns it off, and picking a new
     * start point turns it back on.
     */
    private boolean mCanAutoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_edit);
        bind = ButterKnife.bind(this);

        info = getIntent().getParcelableExtra("music_info");
        // Cover order: a non-empty cover string is loaded with Glide; otherwise the resource id is
        // used when non-zero; otherwise a default drawable is shown.
        if (TextUtils.isEmpty(info.getCover())) {
            if (info.getCoverRes() != 0) {
                coverImageView.setImageResource(info.getCoverRes());
            } else {
                GlideUtils.loadImage(R.drawable.mv_ad_icon, coverImageView);
            }
        } else {
            GlideUtils.loadImage(info.getCover(), coverImageView);
        }
        musicNameTextView.setText(info.getName());
        authorTextView.setText("");
        mduration = Utils.s2ms(VirtualVideo.getMediaInfo(info.getLocalPath(), null));
        // The first selection spans the whole clip; for example, a duration of 12500 gives the
        // range 0..12500.
        max = mduration;

        rangeSeekBar.canTouchRight();
        rangeSeekBar.setHandleValue(min, max);
        rangeSeekBar.setOnRangeSeekBarChangeListener(listener);
        // Preparation is asynchronous; onPrepared later resyncs the bar and starts playback while
        // autoplay is on.
        onPrePare(min, max);
        onMediaPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes from the position saved in onPause; the player is null only if onCreate never
        // created it.
        if (mAudioPlayer != null) {
            mAudioPlayer.seekTo(currentPosition);
            mAudioPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            // The position is read after pausing so the saved value matches where playback
            // stopped.
            currentPosition = mAudioPlayer.getCurrentPosition();
        }
    }

    /**
     * Called by the view binding for both buttons.
     */
    @OnClick({R.id.ivCancel, R.id.ivSure})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                // Closes without a result, so the caller sees RESULT_CANCELED.
                finish();
                break;
            case R.id.ivSure:
                // The long update time is narrowed to int.
                if (rangeSeekBar != null) {
                    // The returned range comes from the bar's own getMin and getMax, not from the
                    // min and max fields.
                    onSendAddMessage(new AudioMusicInfo(info.getLocalPath(),
                            info.getCover(), info.getName(), rangeSeekBar
                            .getMin(), rangeSeekBar
                            .getMax(), (int) info.getUpdatetime()));
                }
                break;
        }
    }

    /**
     * Both overloads store the payload under the same extra key and finish with RESULT_OK, so the
     * caller must read that key.
     */
    private void onSendAddMessage(AudioMusicInfo result) {
        Intent intent = new Intent();
        intent.putExtra("musicinfo.....", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSendAddMessage(IApiInfo result) {
        Intent intent = new Intent();
        intent.putExtra("musicinfo.....", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Creates a player on first use; otherwise it stops and resets the current one so a new data
     * source can be set. Listeners are attached before prepareAsync so the prepared callback
     * reaches this activity. Any setup exception is only logged, which leaves the player
     * unprepared; if setDataSource throws, min and max keep their old values.
     */
    private void onPrePare(int startTime, int endTime) {

        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer();
        } else {
            mAudioPlayer.stop();
            mAudioPlayer.reset();
        }
        if (info != null) {
            String tempFilePath = info.getLocalPath();
            if (!TextUtils.isEmpty(tempFilePath)) {
                try {
                    mAudioPlayer.setDataSource(tempFilePath);// 确定播放的地址
                    // The duration is re-read on every prepare and replaces mduration.
                    int tempDuration = Utils.s2ms(VirtualVideo.getMediaInfo(
                            tempFilePath, null));
                    mduration = tempDuration;
                    mAudioPlayer.setTimeRange(startTime, endTime);
                    min = startTime;
                    max = endTime;
                    mAudioPlayer.setProgressListener(mOnProgressListener);
                    mAudioPlayer.setOnPreparedListener(mOnPrepareListener);
                    mAudioPlayer.setOnErrorListener(mOnErrorListener);
                    mAudioPlayer.setOnInfoListener(mOnInfoListener);
                    mAudioPlayer.setOnCompletionListener(mOnCompleteListener);
                    mAudioPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setCanAutoPlay(boolean b) {
        mCanAutoPlay = b;
    }

    /**
     * Connects bar gestures to playback. Moving the handles only updates min and max, onPlay
     * restarts from a new start point, and a touch-down pauses playback.
     */
    private RangeSeekBar.OnRangeSeekBarChangeListener listener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        private int tempStart = 0;
        private int tempEnd = 0;

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int min,
                                                int max) {
            tempStart = min;
            tempEnd = max;

            MusicEditActivity.this.min = min;
            MusicEditActivity.this.max = tempEnd;
        }

        @Override
        public void onPlay(int right) {
            tempStart = right;
            MusicEditActivity.this.min = right;
            setCanAutoPlay(true);
            onPrePare(tempStart, MusicEditActivity.this.max);
        }

        @Override
        public void onActionDown(int left) {
            if (rangeSeekBar != null) {
                rangeSeekBar.resetProgress();
            }
            onPlayerPause();
        }
    };

    private AudioPlayer.onProgressListener mOnProgressListener = new AudioPlayer.onProgressListener() {

        @Override
        public void onProgress(int playTime) {
            // The marker position is the player position plus min; for example, a position of 3000
            // with min 5000 puts the marker at 8000.
            rangeSeekBar.setProgress(min + mAudioPlayer.getCurrentPosition());
        }
    };

    private AudioPlayer.OnPreparedListener mOnPrepareListener = new AudioPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(AudioPlayer player) {
            // The bar is resynced before playback may start, so the handles and scale match the
            // newly prepared range.
            preparePlayer();
            if (mCanAutoPlay) {
                onMediaPlay();
            }
        }
    };

    private AudioPlayer.OnCompletionListener mOnCompleteListener = new AudioPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(AudioPlayer player) {
            onCompleted();
        }
    };
    private AudioPlayer.OnErrorListener mOnErrorListener = new AudioPlayer.OnErrorListener() {

        @Override
        public boolean onError(AudioPlayer player, int what, int extra) {
            return false;
        }
    };
    private AudioPlayer.OnInfoListener mOnInfoListener = new AudioPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(AudioPlayer player, int what, int extra) {
            return false;
        }
    };

    /**
     * Sets the bar's scale to mduration, places the handles at min and max, enables auto scrolling
     * and right-handle touch, then clears the progress marker.
     */
    private void preparePlayer() {
        rangeSeekBar.setDuration(mduration);
        rangeSeekBar.setHandleValue(min, max);
        rangeSeekBar.setAutoScroll();
        rangeSeekBar.canTouchRight();
        rangeSeekBar.resetProgress();
    }

    private void onMediaPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.start();
        }
    }

    private void onPlayerPause() {
        // The isPlaying check skips the pause call when the player is idle or has not started yet.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    /**
     * At the end of the range, autoplay is turned off so a later prepare will not start playback
     * on its own. The player is rewound to 0 and the handles are redrawn at the kept selection.
     */
    private void onCompleted() {
        setCanAutoPlay(false);

        if (mAudioPlayer != null) {
            mAudioPlayer.seekTo(0);
        }
        rangeSeekBar.setHandleValue(min, max);
        rangeSeekBar.resetProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; rangeSeekBar is null afterwards, which click already
        // checks for.
        bind.unbind();
        if (mAudioPlayer != null) {
            // Callbacks are detached before stop and release so none of them touches the
            // now-unbound views.
            mAudioPlayer.setOnCompletionListener(null);
            mAudioPlayer.setProgressListener(null);
            mAudioPlayer.setOnPreparedListener(null);
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

    }
}
