/*
 * Shows a non-cancelable dialog with a title, description, close icon and join button, all
 * inflated when the dialog is first created. Clicks are only turned into CLOSE_DIALOG or JOIN
 * codes for the registered IActionClickCallBack, which must dismiss the dialog itself. The text
 * setters only take effect once onCreate has bound the views.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class ActivityDialog extends Dialog implements View.OnClickListener {
    TextView tv_title;
    TextView tv_des;
    TextView tv_join;
    private IActionClickCallBack clickCallBack;
    private final Context mContext;
    public static int CLOSE_DIALOG = 1;
    public static int JOIN = 2;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Does nothing until onCreate has run, because tv_title is still null before the dialog is
     * first shown.
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setDes(String des) {
        if (tv_des != null) {
            tv_des.setText(des);
        }
    }

    public ActivityDialog(Context context) {
        this(context, 0);
    }

    /**
     * Back presses and outside touches cannot close it, so the close icon, routed through the
     * callback, is the only way out.
     */
    public ActivityDialog(Context context, int themeResId) {
        super(context, R.style.activity_dialog);
        this.mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_activity, null);
        setContentView(view);
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);
        tv_join = findViewById(R.id.tv_join);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_join).setOnClickListener(this);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void onClick(View v) {
        // The second callback argument is always 0 here, and without a callback both clicks are
        // ignored.
        int i = v.getId();
        if (i == R.id.iv_close) {
            if (clickCallBack != null) {
                clickCallBack.onActionClick(CLOSE_DIALOG, 0);
            }
        } else if (i == R.id.tv_join) {
            if (clickCallBack != null) {
                clickCallBack.onActionClick(JOIN, 0);
            }
        }
    }
}
