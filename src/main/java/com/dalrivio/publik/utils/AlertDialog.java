/*
 * Keeps the title, message, items and button texts set before showing, and builds the layout from
 * them in onCreate. The layout is a vertical list: the title, the body from addBody, one clickable
 * row per item, and a right-aligned row of buttons. Subclasses can override addBody to add views
 * and showButton to hide a button. Each item or button click calls its listener with this dialog
 * and an index or button constant, then dismisses.
 */
package com.dalrivio.publik.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's plain alert: title, message or a list of items, and up to two buttons. Its views are
 * built in code.
 */
public class AlertDialog extends Dialog {

    protected String mTitle;
    protected String mMessage;
    protected CharSequence[] mItems;
    protected DialogInterface.OnClickListener mItemListener;
    private String mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private String mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;
    protected LinearLayout mContent;

    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * Setters only store values, and onCreate reads them once. Changes made after the dialog is
     * first created do not reach its views.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mItems = items;
        mItemListener = listener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window's own title bar, since the title is a TextView instead. This must come
        // before setContentView, which is the last step here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outer padding is 16 dp, e.g. 48 px at density 3. Items use half of it above and below.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(getContext());
            title.setText(mTitle);
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            mContent.addView(title);
        }
        // The body sits between the title and the items, whatever a subclass adds there.
        addBody(mContent);
        if (mItems != null) {
            for (int i = 0; i < mItems.length; i++) {
                final int which = i;
                TextView item = new TextView(getContext());
                item.setText(mItems[i]);
                item.setPadding(0, pad / 2, 0, pad / 2);
                // which is the item's index, so the first item reports 0. The dismiss follows even
                // when there is no listener.
                item.setOnClickListener(v -> {
                    if (mItemListener != null) {
                        mItemListener.onClick(this, which);
                    }
                    dismiss();
                });
                mContent.addView(item);
            }
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // Negative is added first, so with END gravity it sits to the left of positive.
        addButton(buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
        // A row with neither button is left out, so no empty strip shows.
        if (buttons.getChildCount() > 0) {
            mContent.addView(buttons);
        }
        setContentView(mContent);
    }

    /**
     * The text under the title; subclasses show more.
     */
    protected void addBody(LinearLayout content) {
        if (!TextUtils.isEmpty(mMessage)) {
            TextView message = new TextView(getContext());
            message.setText(mMessage);
            content.addView(message);
        }
    }

    protected boolean showButton(int which) {
        return true;
    }

    private void addButton(LinearLayout parent, String text, DialogInterface.OnClickListener listener, int which) {
        // An empty text hides a button just as showButton returning false does.
        if (TextUtils.isEmpty(text) || !showButton(which)) {
            return;
        }
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
        parent.addView(button);
    }
}
