/*
 * Shows a centered, full-width delete confirmation from a layout resource. The static show creates
 * the dialog, stores the listener and displays it, and that first show runs onCreate, which wires
 * the two buttons. The confirm button calls the listener's onDelete and then closes the dialog;
 * the cancel button only closes it.
 */
package com.sr.uisdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sr.uisdk.R;

public class DeleteDialog extends Dialog {
    private Activity mActivity;

    public DeleteDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    private OnMoreListener mOnShareLinstener;

    public static void show(Activity activity, OnMoreListener onShareLinstener) {
        DeleteDialog mediaMoreDialog = new DeleteDialog(activity);
        mediaMoreDialog.mOnShareLinstener = onShareLinstener;

        mediaMoreDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_dialog_video_library_delete);

        findViewById(R.id.tv_can).setOnClickListener(v -> dismiss());
        // onDelete runs before dismiss, so the callback still sees the dialog open. The listener
        // is called without a null check, so it must be non-null.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mOnShareLinstener.onDelete();
            dismiss();
        });

        Window window = getWindow();
        if (window != null) {
            // 去掉Dialog默认的padding
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 弹窗居中显示
            window.setGravity(Gravity.CENTER);
        }
    }

    public interface OnMoreListener {
        void onDelete();
    }
}
