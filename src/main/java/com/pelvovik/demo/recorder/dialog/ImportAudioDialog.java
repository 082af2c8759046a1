/*
 * Bottom sheet listing four import sources, each forwarded to one OnImportAudioListener method.
 * show() stores the listener and displays the dialog, and onCreate binds each row to its method.
 * Every row dismisses the dialog first and then calls its method, while the close icon only
 * dismisses. The bottom spacer's margin depends on whether a navigation bar is reported, and the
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

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class ImportAudioDialog extends Dialog {


    private Activity mActivity;
    /**
     * Set only by show(). Each row handler calls it without a null check, so the dialog must be
     * opened through show().
     */
    private OnImportAudioListener mOnShareLinstener;

    public static void show(Activity activity,OnImportAudioListener onOnShareLinstener) {
        ImportAudioDialog shareDialog = new ImportAudioDialog(activity);
        shareDialog.mOnShareLinstener = onOnShareLinstener;
        shareDialog.show();
    }

    public ImportAudioDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_library_import_audio);

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        // Row mapping: ll_coice_memo calls onVoiceMemo, ll_local_files calls onLocalFiles,
        // ll_video_album calls onVideoAlbum, and ll_video_weixin calls onThirdPartyImport.
        findViewById(R.id.ll_coice_memo).setOnClickListener(v -> {
            dismiss();
            mOnShareLinstener.onVoiceMemo();
        });
        findViewById(R.id.ll_local_files).setOnClickListener(v -> {
            dismiss();
            mOnShareLinstener.onLocalFiles();
        });
        findViewById(R.id.ll_video_album).setOnClickListener(v -> {
            dismiss();
            mOnShareLinstener.onVideoAlbum();
        });
        findViewById(R.id.ll_video_weixin).setOnClickListener(v -> {
            dismiss();
            mOnShareLinstener.onThirdPartyImport();
        });


        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The bottom margin is 55dp when Utils.navigationBarExist reports a navigation bar, and
        // 10dp otherwise.
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        }else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }

    }

    /**
     * One method per import row. None of them carries data, so the implementer decides what each
     * import does.
     */
    public interface OnImportAudioListener {
        void onVoiceMemo();

        void onLocalFiles();

        void onVideoAlbum();

        void onThirdPartyImport();
    }

}
