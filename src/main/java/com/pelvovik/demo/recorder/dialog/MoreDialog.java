/*
 * Bottom sheet of actions for a library item: convert to text, rename, move and delete, each
 * forwarded to OnMoreLinstener. show() stores the listener and the isDirectory flag before
 * displaying the dialog. onCreate reads the flag to decide which rows stay visible. Rename and
 * convert dismiss before calling back, while move and delete call back before dismissing. The
 * window is full width, wrap height and pinned to the bottom.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class MoreDialog extends Dialog {


    private OnMoreLinstener mOnShareLinstener;
    /**
     * Read only in onCreate, which runs once per dialog. Changing the flag after the first show()
     * does not change which rows are visible.
     */
    private boolean isDirectory;
    private Activity mActivity;

    public static void show(Activity activity, boolean isDirectory, OnMoreLinstener onShareLinstener) {
        MoreDialog shareDialog = new MoreDialog(activity);
        shareDialog.mOnShareLinstener = onShareLinstener;
        shareDialog.isDirectory = isDirectory;
        shareDialog.show();
    }

    public MoreDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_library_move);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_more_actions));

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.rl_convert_to_text).setOnClickListener(v -> {
            dismiss();
            mOnShareLinstener.onConvertToText();
        });
        // For a directory, the convert and move rows are hidden, leaving only rename and delete
        // visible. The hidden rows keep their click listeners but cannot be tapped.
        if (isDirectory) {
            findViewById(R.id.rl_convert_to_text).setVisibility(View.GONE);
            findViewById(R.id.rl_move).setVisibility(View.GONE);
        }
        findViewById(R.id.rl_rename).setOnClickListener(v -> {
            dismiss();
            mOnShareLinstener.onRename();
        });
        // Move and delete invoke the listener before dismiss(), the reverse of rename and convert,
        // so their callbacks run while the dialog is still showing.
        findViewById(R.id.rl_move).setOnClickListener(v -> {
            mOnShareLinstener.onMove();
            dismiss();
        });
        findViewById(R.id.rl_delete).setOnClickListener(v -> {
            mOnShareLinstener.onDelete();
            dismiss();
        });

        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The spacer's bottom margin is set to 55dp when a navigation bar is reported, and 10dp
        // otherwise.
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        }else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }

    }

    public interface OnMoreLinstener {
        void onConvertToText();

        void onRename();

        void onMove();

        void onDelete();
    }

}
