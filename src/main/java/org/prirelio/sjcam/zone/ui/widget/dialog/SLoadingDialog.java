/*
 * Non-cancellable loading dialog whose view is built in code: a spinner and a single black line of
 * text side by side with even padding. setMessage stores the text, and onStart copies it into the
 * view, so the message should be set before show().
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import org.prirelio.sjcam.zone.utils.DUtils;

/**
 * desc: loading对话框
 */
public class SLoadingDialog extends AppCompatDialogFragment {
    private String mMsg;
    private TextView mTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ProgressBar progressBar = new ProgressBar(getContext());
        mTextView = new TextView(getContext());
        mTextView.setTextColor(Color.BLACK);
        mTextView.setSingleLine();
        LinearLayout mLlRootContent = new LinearLayout(getContext());
        // Applies DUtils.dip2Px(10) as padding on all four sides.
        final int space10 = DUtils.dip2Px(10);
        mLlRootContent.setPadding(space10, space10, space10, space10);
        mLlRootContent.setOrientation(LinearLayout.HORIZONTAL);
        mLlRootContent.addView(progressBar);
        mLlRootContent.addView(mTextView);
        return mLlRootContent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置点击对话框外部不消失对话框
        setCancelable(false);
    }

    /**
     * Only stored; the text view picks it up in the next onStart, so a call after the dialog has
     * started does not change the shown text.
     */
    public void setMessage(String msg){
        mMsg = msg;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no message set, the text view stays empty and only the spinner shows.
        if (mMsg != null){
            mTextView.setText(mMsg);
        }
    }

    public void show(FragmentManager fragmentManager){
        super.show(fragmentManager,"progress");
    }
}
