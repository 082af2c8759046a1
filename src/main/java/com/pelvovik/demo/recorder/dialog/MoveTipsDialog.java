/*
 * Builds and shows a single-button notice over an activity: the static show checks the activity
 * first, then onCreate inflates the layout, wires the button to dismiss and sizes the window.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pelvovik.R;

/**
 * Tells the user that there is no folder to move a recording to yet; the confirm button closes it.
 */
public class MoveTipsDialog extends Dialog {

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MoveTipsDialog dialog = new MoveTipsDialog(activity);
        dialog.show();
    }

    public MoveTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_move_tips_dialog);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());

        // The transparent background lets the layout's own shape show, and WRAP_CONTENT with
        // CENTER keeps the window the size of its content in the middle of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}
