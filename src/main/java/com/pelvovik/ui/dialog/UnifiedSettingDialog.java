/*
 * Lets the user pick one of three WordListUnifiedHelper2 modes with radio buttons, then confirm or
 * cancel; the dialog is full width at the bottom of the screen. Builder.create sets the listener
 * and the starting mode before onCreate runs. onCreate checks the button that matches mMode, each
 * radio click updates mMode through check, and the confirm button passes mMode to onSure. Without
 * a listener, both confirm and cancel just dismiss.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.handler.WordListUnifiedHelper2;

/**
 * Applies the current text's look to all texts: style and position, style only, or position only
 * (WordListUnifiedHelper2.MODE_ALL / MODE_STYLE / MODE_POSITION).
 */
public class UnifiedSettingDialog extends Dialog {

    private OnClickListener mListener;
    /**
     * Holds the current selection: it starts as the value given to create and changes on each
     * radio click. If the starting value matches none of the three modes, no button is checked,
     * and onSure receives that value unless a button is pressed first.
     */
    private int mMode;

    private UnifiedSettingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_unified_setting);
        RadioButton rbAll = findViewById(R.id.rbAll);
        RadioButton rbStyle = findViewById(R.id.rbStyle);
        RadioButton rbPosition = findViewById(R.id.rbPosition);
        // The initial check state comes only from mMode, so create must set it before the dialog
        // is shown.
        rbAll.setChecked(mMode == WordListUnifiedHelper2.MODE_ALL);
        rbStyle.setChecked(mMode == WordListUnifiedHelper2.MODE_STYLE);
        rbPosition.setChecked(mMode == WordListUnifiedHelper2.MODE_POSITION);
        // Each click goes through check, which sets the clicked button on and the other two off,
        // so at most one stays checked after any click.
        rbAll.setOnClickListener(v -> check(rbAll, rbStyle, rbPosition, WordListUnifiedHelper2.MODE_ALL));
        rbStyle.setOnClickListener(v -> check(rbStyle, rbAll, rbPosition, WordListUnifiedHelper2.MODE_STYLE));
        rbPosition.setOnClickListener(v -> check(rbPosition, rbAll, rbStyle, WordListUnifiedHelper2.MODE_POSITION));
        findViewById(R.id.tvSure).setOnClickListener(v -> {
            if (mListener != null) {
                // The listener decides whether to dismiss; otherwise the dialog stays open after
                // the callback.
                mListener.onSure(mMode);
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            } else {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Records the mode first, so a confirm right after a click reports the button just pressed.
     */
    private void check(RadioButton on, RadioButton off1, RadioButton off2, int mode) {
        mMode = mode;
        on.setChecked(true);
        off1.setChecked(false);
        off2.setChecked(false);
    }

    public int getMode() {
        return mMode;
    }

    public interface OnClickListener {
        /**
         * @param subUnifiedMode the chosen WordListUnifiedHelper2 mode
         */
        void onSure(int subUnifiedMode);

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * @param mode the mode checked at first
         */
        public UnifiedSettingDialog create(int mode) {
            UnifiedSettingDialog dialog = new UnifiedSettingDialog(mContext);
            dialog.mListener = mListener;
            dialog.mMode = mode;
            return dialog;
        }
    }
}
