/*
 * Centred, non-cancelable dialog for entering a new folder name. It reuses the
 * vemultitrack_dialog_new_folder layout and RenameDialog.OnRenameListener. show() applies the
 * dialog_style theme, sets the listener and displays the dialog. The sure button hides the
 * keyboard, dismisses the dialog, and then passes the typed text to onSure. The listener's getText
 * is never called here, so the field is not prefilled.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.InputUtls;

public class NewFolderDialog extends Dialog {


    private Activity mActivity;
    private RenameDialog.OnRenameListener mOnRenameListener;
    private EditText mEditText;

    public static void show(Activity activity, RenameDialog.OnRenameListener rename) {
        NewFolderDialog shareDialog = new NewFolderDialog(activity, R.style.dialog_style);
        shareDialog.mOnRenameListener = rename;
        shareDialog.setCancelable(false);
        shareDialog.show();
    }

    /**
     * Private, so show() is the only way to create one. numflag is passed to Dialog as the theme
     * resource.
     */
    private NewFolderDialog(Activity activity, int numflag) {
        super(activity, numflag);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_new_folder);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_file_library_news));

        // The close icon also goes through hideKeyboard, which dismisses the dialog, so no text is
        // reported.
        findViewById(R.id.iv_close).setOnClickListener(v -> hideKeyboard());
        mEditText = (EditText)findViewById(R.id.et_text);
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            hideKeyboard();
            // The text is passed exactly as typed, so handling empty or duplicate names is up to
            // the listener.
            mOnRenameListener.onSure(mEditText.getText().toString());
        });

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Hides the keyboard attached to mEditText and then dismisses the dialog; both the close path
     * and the confirm path go through here.
     */
    private void hideKeyboard() {
        InputUtls.hideKeyboard(mEditText);
        dismiss();
    }

}
