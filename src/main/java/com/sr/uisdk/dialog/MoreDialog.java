/*
 * Shows a bottom-anchored, full-width action sheet with download, move and delete rows plus a
 * close icon; each row calls the matching listener method and closes the sheet. The static show
 * builds the dialog, stores the listener and displays it, which triggers onCreate to inflate the
 * layout and wire the clicks. onCreate also sets a spacer view's bottom margin from whether the
 * activity shows a navigation bar.
 */
package com.sr.uisdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class MoreDialog extends Dialog {
    private Activity mActivity;

    public MoreDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    private OnMoreListener mMoreListener;

    public static void show(Activity activity, OnMoreListener moreListener) {
        MoreDialog mediaMoreDialog = new MoreDialog(activity);
        mediaMoreDialog.mMoreListener = moreListener;

        mediaMoreDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_dialog_video_library_move);

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Download closes the sheet before calling the listener, while move and delete call the
        // listener first. The listener must be non-null in every case.
        findViewById(R.id.rl_download).setOnClickListener(v -> {
            dismiss();
            mMoreListener.onDownload();
        });

        findViewById(R.id.rl_move).setOnClickListener(v -> {
            mMoreListener.onMove();
            dismiss();
        });

        findViewById(R.id.rl_delete).setOnClickListener(v -> {
            mMoreListener.onDelete();
            dismiss();
        });

        View view = findViewById(R.id.view);
        // The cast requires the view with id view to sit inside a LinearLayout. The margin is 55dp
        // with a navigation bar and 10dp without, converted to pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (Utils.navigationBarExist(mActivity)) {
            params.bottomMargin = CoreUtils.dpToPixel(55f);
        } else {
            params.bottomMargin = CoreUtils.dpToPixel(10f);
        }

        Window window = getWindow();
        if (window != null) {
            // 去掉Dialog默认的padding
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 弹窗显示在底部
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface OnMoreListener {
        void onDownload();

        void onMove();

        void onDelete();
    }
}
