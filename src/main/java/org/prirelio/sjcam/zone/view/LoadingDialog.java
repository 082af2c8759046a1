/*
 * Shows a non-cancellable dialog with a text line and a rotating progress view from the
 * dialog_loading layout. The views are looked up in onCreate, which the framework runs on first
 * show, so setTips only works after that. show starts the rotation and dismiss stops it.
 */
package org.prirelio.sjcam.zone.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;

public class LoadingDialog extends Dialog {
    private TextView textView;
    private View progressBar;
    private Animation rotate;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialogStyle);
    }
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        textView = (TextView) findViewById(R.id.textview);
        progressBar = findViewById(R.id.progress);
        rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        textView.setText(tips);
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show, by which time onCreate has found progressBar and loaded
        // rotate.
        progressBar.startAnimation(rotate);
    }

    @Override
    public void dismiss() {
        // Clears the animation only while the dialog is showing and the view is still attached to
        // a window.
        if(isShowing() && (progressBar != null)) {
            if (progressBar.getWindowToken() != null) {
                progressBar.clearAnimation();
            }
        }
        super.dismiss();
    }
}
