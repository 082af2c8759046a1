/*
 * Builds its own views in code: a title on top and a bottom bar with play/pause, a 0 to 1000 seek
 * bar, a time label and a full-screen toggle. UniversalVideoView attaches itself through
 * setMediaPlayer and calls updateState on prepare, start, pause and full-screen changes.
 * updateState sets the play icon and restarts the mProgress poll, which refreshes the bar and time
 * every 500 ms only while the player is playing. show shows both title and bar and schedules
 * mHide; dragging the seek bar cancels the hide until the finger lifts.
 */
package org.prirelio.sjcam.zone.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The controls over a {@link UniversalVideoView}: a title at the top; play/pause, the position
 * bar, the time and a full-screen switch at the bottom. They hide after a few seconds and come
 * back on a tap of the video.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * Delay in ms between the latest show and the controls hiding.
     */
    private static final int HIDE_AFTER = 3000;

    private final TextView mTitle;
    private final TextView mPlay;
    private final SeekBar mSeek;
    private final TextView mTime;
    private final TextView mScale;
    private final LinearLayout mBottom;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UniversalVideoView mPlayer;
    /**
     * True while a finger is on the seek bar; updateProgress then skips, so the poll does not move
     * the thumb against the drag.
     */
    private boolean mDragging;

    /**
     * Reschedules itself only while playing, so the poll stops on pause or with no player;
     * updateState starts it again.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Kept as one instance so that removeCallbacks can cancel a pending hide.
     */
    private final Runnable mHide = () -> setControlsVisible(false);

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBottom = new LinearLayout(context);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setBackgroundColor(Color.parseColor("#66000000"));
        mPlay = label(context, "\u25B6");
        mSeek = new SeekBar(context);
        // The bar's unit is a thousandth of the duration, independent of the video's length.
        mSeek.setMax(1000);
        mTime = label(context, "00:00/00:00");
        mScale = label(context, "\u26F6");
        mBottom.addView(mPlay);
        mBottom.addView(mSeek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottom.addView(mTime);
        mBottom.addView(mScale);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlay.setOnClickListener(v -> {
            if (mPlayer == null) {
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            show();
        });
        mScale.setOnClickListener(v -> {
            if (mPlayer != null) {
                mPlayer.setFullscreen(!mPlayer.isFullscreen());
            }
        });
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress calls made by updateProgress from
                // seeking back into the player. For example, a duration of 90000 ms with progress
                // 250 seeks to 22500 ms; the long cast avoids int overflow once duration times
                // 1000 exceeds about 2.1 billion.
                if (fromUser && mPlayer != null) {
                    int duration = mPlayer.getDuration();
                    mPlayer.seekTo((int) ((long) duration * progress / 1000));
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Cancels a pending hide so the controls stay visible during the drag;
                // onStopTrackingTouch calls show, which restarts the timer.
                mHandler.removeCallbacks(mHide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Package-private: UniversalVideoView.setMediaController calls it with the view itself.
     */
    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updateState();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int titleRes) {
        mTitle.setText(titleRes);
    }

    /** Shows the controls and hides them again after a while. */
    public void show() {
        setControlsVisible(true);
        // An earlier hide is removed first, so the timer always counts from the latest show
        // instead of letting an older one hide the controls early.
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mHide, HIDE_AFTER);
    }

    public void hide() {
        setControlsVisible(false);
    }

    void toggleShow() {
        // Only the bottom bar is checked, since setControlsVisible changes the title and the bar
        // together.
        if (mBottom.getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    private void setControlsVisible(boolean visible) {
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        mTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    void updateState() {
        if (mPlayer == null) {
            return;
        }
        mPlay.setText(mPlayer.isPlaying() ? "\u2759\u2759" : "\u25B6");
        // Removing before posting keeps a single progress chain running, even when updateState is
        // called often.
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    private void updateProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // For example, position 30000 ms of 120000 gives 250; with an unknown or zero duration
            // the bar is left as it is and only the time text changes.
            mSeek.setProgress((int) (1000L * position / duration));
        }
        mTime.setText(format(position) + "/" + format(duration));
    }

    private static String format(int millis) {
        // Negative values count as 0, and minutes are not capped at 59: 3725000 ms gives "62:05".
        int s = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears pending hide and progress posts, so they do not run after the view has left the
        // window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
