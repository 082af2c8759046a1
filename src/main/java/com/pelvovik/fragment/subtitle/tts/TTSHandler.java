/*
 * Base for speech handlers: keeps the context and the Callback whose TTSItem holds pitch and
 * speed, and binds a pitch seek bar and a speed ruler to that item. Subclasses call initAdjust
 * once their view exists. Dragging writes values into the TTSItem and calls preview when a drag
 * ends on a changed value, while setProgress and reset push values back into the widgets.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.RulerSeekbar;

import java.text.DecimalFormat;

public abstract class TTSHandler {
    /**
     * Shows speed with one decimal, e.g. 2 as "2.0".
     */
    private DecimalFormat format = new DecimalFormat("##0.0");
    Context mContext;
    private ExtSeekBar2 mPitchSb;
    private RulerSeekbar mRsSpeed;
    private TextView mTvSpeed;
    /**
     * Speed shown in the label; it is updated live during a drag and written to the TTSItem only
     * when the drag ends.
     */
    private float mNewSpeed = 1;
    Callback mCallback;


    abstract void release();

    public TTSHandler(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * The view must contain pitch, pitchLayout, rs_speed and tv_speed. The pitch listener is
     * attached only when adjustVisibility is true, but speed is always set up.
     */
    void initAdjust(final View view, boolean adjustVisibility) {
        mPitchSb = view.findViewById(R.id.pitch);
        mPitchSb.setFictitiousCv(true);
        final View layout = view
                .findViewById(R.id.pitchLayout);
        layout.setVisibility(adjustVisibility ? View.VISIBLE : View.GONE);

        if (adjustVisibility) {
            // With a maximum of 100, progress maps to a pitch from 0 to 1, e.g. 50 becomes 0.5.
            mPitchSb.setMax(100);
            mPitchSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private float nLast;

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    float progress = seekBar.getProgress() * 1.0f
                            / mPitchSb.getMax();
                    mCallback.getTTSItem().setPitch(progress);
                    // Previews only when the pitch differs from the value captured at drag start.
                    if (progress != nLast) {
                        mCallback.preview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    nLast = mCallback.getTTSItem().getPitch();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Only user drags write the pitch, so setProgress moving the bar does not feed
                    // back into the TTSItem.
                    if (fromUser) {
                        mCallback.getTTSItem().setPitch(
                                progress * 1.0f / mPitchSb.getMax());
                    }
                }
            });
        }

        initSpeed(view);
        setProgress();
    }

    /**
     * 重置参数
     */
    public void reset() {
        // Keeps the old values so preview runs only if the reset actually changed speed or pitch.
        float speed = mCallback.getTTSItem().getSpeed();
        float pitch = mCallback.getTTSItem().getPitch();
        mCallback.getTTSItem().setSpeed(1.0f);
        mCallback.getTTSItem().setPitch(0.5f);
        setProgress();
        if (speed != 1.0f || pitch != 0.5f) {
            mCallback.preview();
        }
    }


    public void setProgress() {
        // Both widgets stay null until initAdjust has run.
        if (mRsSpeed != null) {
            mNewSpeed = mCallback.getTTSItem().getSpeed();
            mRsSpeed.setValue(mNewSpeed);
            resetSpeedText();
        }
        if (mPitchSb != null) {
            // Converts pitch back to bar progress: 0.5 times 100 gives 50, and the int cast drops
            // any fraction.
            mPitchSb.setProgress((int) ((mCallback.getTTSItem().getPitch() / 1.0f)
                    * mPitchSb.getMax()));
        }
    }



    private void initSpeed(View view) {
        mRsSpeed = view.findViewById(R.id.rs_speed);
        mTvSpeed = view.findViewById(R.id.tv_speed);
        // Posted to run later on the UI thread, once the ruler is attached.
        mRsSpeed.post(()->{
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
        });
        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            float nLast = 1;

            @Override
            public void onSeekStart(float speed) {
                nLast = mCallback.getTTSItem().getSpeed();
                mNewSpeed = speed;
                resetSpeedText();
            }

            @Override
            public void onSeek(float speed) {
                mNewSpeed = speed;
                resetSpeedText();
            }

            @Override
            public void onSeekEnd(float speed) {
                mNewSpeed = speed;
                resetSpeedText();
                mCallback.getTTSItem().setSpeed(speed);
                if (speed != nLast) {
                    mCallback.preview();
                }
            }
        });


    }


    private void resetSpeedText() {
        mTvSpeed.setText(mContext.getString(R.string.speed_show, format.format(mNewSpeed)));
    }
}
