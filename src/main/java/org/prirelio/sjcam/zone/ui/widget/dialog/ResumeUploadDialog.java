/*
 * Asks whether to resume an upload, reports ACTION_CLOSE or ACTION_CONFIRM to an
 * IActionClickCallBack, then dismisses. The layout and both button listeners are set in the
 * constructor, so the views exist as soon as the dialog is created, and the callback can be
 * attached at any time before a tap.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class ResumeUploadDialog extends AppCompatDialog {

    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_CONFIRM = 1;

    private IActionClickCallBack mListener;

    public ResumeUploadDialog(Context context) {
        // A theme of 0 makes AppCompatDialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ResumeUploadDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_resume_upload_dialog);

        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The extra arguments are fixed at 0 and an empty string; the listener runs
                    // before dismiss, while the dialog is still showing.
                    mListener.onActionClick(ACTION_CLOSE, 0, "");
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onActionClick(ACTION_CONFIRM, 0, "");
                }
                dismiss();
            }
        });
    }

    public void setOnClickListener(IActionClickCallBack listener) {
        mListener = listener;
    }
}
