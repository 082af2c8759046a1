/*
 * Full-screen, centred dialog that shows the vemultitrack_dialog_memorandum layout under a title
 * and closes from the header's left icon; show() creates and displays it with no callbacks.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvovik.R;

public class MemorandumDialog extends Dialog {


    private Activity mActivity;

    public static void show(Activity activity) {
        MemorandumDialog shareDialog = new MemorandumDialog(activity);
        shareDialog.show();
    }

    public MemorandumDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_memorandum);

        // In the header, the left icon is shown and the close icon is hidden, so the left icon is
        // the only button inside the dialog that dismisses it.
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_third_party_import));

        findViewById(R.id.iv_left).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // MATCH_PARENT in both directions makes the transparent window cover the whole screen,
            // with the content centred.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }

    }


}
