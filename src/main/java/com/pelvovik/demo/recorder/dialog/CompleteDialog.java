/*
 * Shows a centred notice with a caller-supplied text and one button that dismisses it. The static
 * show refuses a missing or finishing activity, then builds the dialog; the text is held until
 * onCreate, which Dialog runs on the first show, puts it into the layout and sizes the window to
 * its content.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * Centred notice shown when a recording has been saved; the confirm button closes it.
 */
public class CompleteDialog extends Dialog {

    private final String mContent;

    /**
     * A finishing activity is skipped because a dialog can't be shown in a window that is being
     * torn down.
     */
    public static void show(Activity activity, String content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CompleteDialog dialog = new CompleteDialog(activity, content);
        dialog.show();
    }

    public CompleteDialog(Activity activity, String content) {
        super(activity);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_complete_dialog);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(mContent);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}
