/*
 * Shows a bottom sheet dialog with four share actions: exporting text, exporting a word document,
 * sharing audio and generating a video. The static show creates the dialog, stores the caller's
 * listener and displays it. onCreate then wires each option to call one listener method and
 * dismiss. It also sets the bottom spacing and the window layout so the sheet sits against the
 * screen's bottom edge.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class ShareDialog extends Dialog {

    private Activity mActivity;
    private OnShareLinstener mOnShareLinstener;

    /**
     * Use this entry point, since it is the only place the listener is assigned, and every option
     * click calls that listener directly.
     */
    public static void show(Activity activity, OnShareLinstener onShareLinstener) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.mOnShareLinstener = onShareLinstener;
        dialog.show();
    }

    public ShareDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_library_share);

        ((TextView) findViewById(R.id.tv_title)).setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_share));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Each option notifies the listener first and dismisses second, so the callback runs while
        // the dialog is still showing.
        findViewById(R.id.tv_export_texts).setOnClickListener(v -> {
            mOnShareLinstener.onExportText();
            dismiss();
        });

        findViewById(R.id.tv_export_word).setOnClickListener(v -> {
            mOnShareLinstener.onExportWord();
            dismiss();
        });

        findViewById(R.id.tv_stare_audio).setOnClickListener(v -> {
            mOnShareLinstener.onShareAudio();
            dismiss();
        });

        findViewById(R.id.tv_stare_video).setOnClickListener(v -> {
            mOnShareLinstener.onGenerateVideo();
            dismiss();
        });

        View view = findViewById(R.id.view);
        view.setOnClickListener(v -> dismiss());
        // The cast requires the view's parent to be a LinearLayout. The bottom margin is 55 dp
        // when a navigation bar is present and 10 dp otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        if (Utils.navigationBarExist(mActivity)) {
            params.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            params.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(params);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height fitted
            // to the content, pinned to the bottom with the menu animation.
            dialogWindow.setLayout(-1, -2);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    public interface OnShareLinstener {

        void onExportText();

        void onExportWord();

        void onShareAudio();

        void onGenerateVideo();

    }
}
