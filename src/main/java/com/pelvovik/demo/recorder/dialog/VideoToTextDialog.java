/*
 * Shows a full-screen dialog with a single action that asks the caller to add a video. The static
 * show stores the listener, and tapping the add button calls onVideo and then closes the dialog.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvovik.R;

public class VideoToTextDialog extends Dialog {

    private OnAddVideoListener mListener;

    public static void show(Activity activity, OnAddVideoListener listener) {
        VideoToTextDialog dialog = new VideoToTextDialog(activity);
        dialog.mListener = listener;
        dialog.show();
    }

    public VideoToTextDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_video_to_text);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.vemultitrack_recorder_video2text);

        // The shared title bar hides its close icon here and shows the left icon instead, and that
        // left icon is what dismisses the dialog.
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);

        findViewById(R.id.iv_left).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_add_video).setOnClickListener(v -> {
            mListener.onVideo();
            dismiss();
        });

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // Both dimensions are MATCH_PARENT, so the dialog fills the screen, and the
            // transparent background lets the layout draw its own.
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

    }

    public interface OnAddVideoListener {
        void onVideo();
    }
}
