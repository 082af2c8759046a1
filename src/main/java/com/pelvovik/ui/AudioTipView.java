package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Prompter shown over the video while a voice-over is recorded: the text to read (scrollable) on
 * a dark panel. A tap asks, through the callback, to edit the text.
 */
public class AudioTipView extends FrameLayout {

    private final TextView mTvText;
    private Callback mCallback;
    private String mHint = "";

    public AudioTipView(Context context) {
        this(context, null);
    }

    public AudioTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mTvText = new TextView(context);
        mTvText.setTextColor(Color.WHITE);
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvText.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvText.setPadding(padding, padding, padding, padding);
        mTvText.setMovementMethod(new ScrollingMovementMethod());
        addView(mTvText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onEdit();
            }
        });
        mTvText.setOnClickListener(v -> performClick());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Text shown while there is no text to read.
     */
    public void setHint(String hint) {
        mHint = hint == null ? "" : hint;
        if (TextUtils.isEmpty(getText())) {
            mTvText.setHint(mHint);
        }
    }

    public void setText(String text) {
        mTvText.setText(text);
        mTvText.setHint(mHint);
        mTvText.scrollTo(0, 0);
    }

    public String getText() {
        return mTvText.getText().toString();
    }

    public interface Callback {
        /**
         * The user wants to change the text.
         */
        void onEdit();
    }
}
