/*
 * Shows a loading dialog whose views are built in onCreate: a spinner, a message line and a close
 * mark. Setters store their values and update the views only once they exist, so they can be
 * called before the dialog is shown; onCreate then applies the stored close visibility and text.
 * The message line shows the message, with the percentage of progress over max appended once max
 * is positive.
 */
package com.dalrivio.publik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Loading dialog: a spinner, a message, the percentage once a max is set, and a close button
 * (hidden with setIsGoneClose) whose click goes to the listener of setOnclick, or cancels.
 * Its views are built in code.
 */
public class ExtProgressDialog extends Dialog {

    private String mMessage;
    /**
     * The close mark is hidden unless setIsGoneClose(false) is called.
     */
    private boolean mGoneClose = true;
    private View.OnClickListener mOnClick;
    private int mMax = 0;
    private int mProgress = 0;
    private TextView mTvMessage;
    private TextView mTvClose;

    public ExtProgressDialog(Context context) {
        super(context);
    }

    public ExtProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message) {
        mMessage = message;
        updateText();
    }

    public void setIsGoneClose(boolean goneClose) {
        mGoneClose = goneClose;
        if (mTvClose != null) {
            mTvClose.setVisibility(goneClose ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnclick(View.OnClickListener listener) {
        mOnClick = listener;
    }

    public void setMax(int max) {
        mMax = max;
        updateText();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        updateText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp padding around the content, converted to pixels.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        mTvMessage = new TextView(getContext());
        mTvMessage.setGravity(Gravity.CENTER);
        layout.addView(mTvMessage);
        mTvClose = new TextView(getContext());
        mTvClose.setText("\u00d7");
        mTvClose.setTextSize(20);
        mTvClose.setVisibility(mGoneClose ? View.GONE : View.VISIBLE);
        // With a listener set, the click goes only to it and the dialog stays open unless the
        // listener closes it; without one the dialog is cancelled.
        mTvClose.setOnClickListener(v -> {
            if (mOnClick != null) {
                mOnClick.onClick(v);
            } else {
                cancel();
            }
        });
        layout.addView(mTvClose);
        setContentView(layout);
        // Applies the message, max and progress stored before the views existed.
        updateText();
    }

    private void updateText() {
        // Before onCreate there are no views yet; the stored values are shown later.
        if (mTvMessage == null) {
            return;
        }
        String text = mMessage == null ? "" : mMessage;
        if (mMax > 0) {
            // Progress is clamped to 0..max and multiplied in long so large values cannot
            // overflow: progress 30 of max 120 gives 25, and 150 of 120 gives 100.
            int percent = (int) (100L * Math.max(0, Math.min(mProgress, mMax)) / mMax);
            // An empty message shows only the percentage, as "25%"; otherwise it is appended after
            // a space, as "Loading 25%".
            text = TextUtils.isEmpty(text) ? percent + "%" : String.format(Locale.US, "%s %d%%", text, percent);
        }
        mTvMessage.setText(text);
    }
}
