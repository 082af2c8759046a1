/*
 * Asks, when a text already has dubbing, whether to replace it, using a checkbox and two buttons
 * built in code. The checked state lives in mChecked until onCreate creates the checkbox; after
 * that the checkbox is the source, and isChecked and setChecked follow that split. With a listener
 * set, a button hands the dialog and its button id to it and leaves dismissing to the listener.
 * Without one, the tap just dismisses.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * 配音替换询问框：文字已有配音时，选择替换原配音（勾选）或另加一段配音。
 * The two buttons hand this dialog to their listeners, which read isChecked().
 */
public class DubbingDialog extends Dialog {

    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private CheckBox mCheckBox;
    /**
     * Default answer is replace; copied into the checkbox when it is created.
     */
    private boolean mChecked = true;

    public DubbingDialog(Context context) {
        super(context);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
    }

    /**
     * 是否替换原有配音
     */
    public boolean isChecked() {
        return mCheckBox != null ? mCheckBox.isChecked() : mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it precedes
        // building the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(context);
        message.setText(R.string.vemultitrack_dubbing_exist_tips);
        content.addView(message);

        mCheckBox = new CheckBox(context);
        mCheckBox.setText(R.string.vemultitrack_dubbing_replace);
        mCheckBox.setChecked(mChecked);
        content.addView(mCheckBox);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // The listeners are captured here, so they must be set before the first show; setting them
        // later does not reach the buttons. Cancel is added first so it sits left of sure in the
        // row pushed to the end.
        buttons.addView(createButton(context, R.string.vemultitrack_cancel, mNegativeListener, DialogInterface.BUTTON_NEGATIVE, pad));
        buttons.addView(createButton(context, R.string.sure, mPositiveListener, DialogInterface.BUTTON_POSITIVE, pad));
        content.addView(buttons);
        setContentView(content);
    }

    private TextView createButton(Context context, int textRes, DialogInterface.OnClickListener listener, int which, int pad) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        return button;
    }
}
