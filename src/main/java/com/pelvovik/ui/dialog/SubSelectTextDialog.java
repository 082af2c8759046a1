/*
 * Selection dialog that keeps its Builder by reference, reading the text when it is created and
 * the listener at each tap. The text goes into an EditText that can be selected but not edited.
 * Both buttons go through report, which orders the bounds. It then hands them to the listener,
 * leaving the listener to dismiss the dialog, or dismisses the dialog itself when there is no
 * listener.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * Shows a subtitle's text for the user to select a part of it; sure reports the selection's start
 * and end (equal when nothing is selected), cancel reports -1, -1.
 */
public class SubSelectTextDialog extends Dialog {

    private final Builder mBuilder;

    private SubSelectTextDialog(@NonNull Context context, Builder builder) {
        super(context);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_sub_select_text);
        EditText etText = findViewById(R.id.etText);
        // Read in onCreate, so a setText made after create still shows if it comes before the
        // first show.
        etText.setText(mBuilder.mText);
        // Selectable but not editable.
        etText.setShowSoftInputOnFocus(false);
        etText.setKeyListener(null);
        etText.setTextIsSelectable(true);
        findViewById(R.id.tvSure).setOnClickListener(v -> report(etText.getSelectionStart(), etText.getSelectionEnd()));
        findViewById(R.id.tvCancel).setOnClickListener(v -> report(-1, -1));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void report(int start, int end) {
        if (mBuilder.mListener != null) {
            // The selection start can lie past the end when text is selected backwards: start 7
            // and end 3 are reported as 3 and 7. Cancel's -1 and -1 pass through unchanged.
            mBuilder.mListener.onSelect(Math.min(start, end), Math.max(start, end));
        } else {
            dismiss();
        }
    }

    public interface OnSelectListener {
        void onSelect(int start, int end);
    }

    public static class Builder {
        private final Context mContext;
        private String mText = "";
        private OnSelectListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setText(String text) {
            // Null becomes an empty string, so onCreate always gets text to show.
            mText = text == null ? "" : text;
            return this;
        }

        /**
         * May be set after {@link #create()}; it is read when a button is tapped.
         */
        public Builder setListener(OnSelectListener listener) {
            mListener = listener;
            return this;
        }

        public SubSelectTextDialog create() {
            return new SubSelectTextDialog(mContext, this);
        }
    }
}
