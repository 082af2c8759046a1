/*
 * Centred, non-cancelable rename dialog. show() applies the dialog_style theme and stores the
 * listener. onCreate prefills the text field from the listener's getText and places the cursor at
 * the end. The sure button hides the keyboard, dismisses the dialog and returns the edited text
 * through onSure. The listener must be set before show(), because onCreate calls getText during
 * the first display.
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

public class RenameDialog extends Dialog {


    private OnRenameListener mOnRenameListener;
    private EditText mEditText;
    private Activity mActivity;

    public static void show(Activity activity, OnRenameListener rename) {
        RenameDialog shareDialog = new RenameDialog(activity, R.style.dialog_style);
        shareDialog.mOnRenameListener = rename;
        shareDialog.setCancelable(false);
        shareDialog.show();
    }

    private RenameDialog(Activity activity, int numflag) {
        super(activity, numflag);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_new_folder);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_rename));

        // The close icon dismisses without calling onSure, so the name is left unchanged.
        findViewById(R.id.iv_close).setOnClickListener(v -> hideKeyboard());
        mEditText = (EditText)findViewById(R.id.et_text);
        // getText supplies the current name, and the cursor goes after its last character; for
        // example, a 5-character name gives setSelection(5).
        mEditText.setText(mOnRenameListener.getText());
        mEditText.setSelection(mEditText.getText().length());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            hideKeyboard();
            mOnRenameListener.onSure(mEditText.getText().toString());
        });

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

    }

    private void hideKeyboard() {
        InputUtls.hideKeyboard(mEditText);
        dismiss();
    }

    /**
     * getText is read once, when the dialog is created. onSure receives the field's final content,
     * which may be empty or unchanged.
     */
    public interface OnRenameListener {
        void onSure(String text);
        String getText();
    }

}
