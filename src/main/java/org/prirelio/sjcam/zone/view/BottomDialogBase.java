/*
 * Wraps a BottomDialog built from layout_bottom_dialog with three text items, and routes their
 * clicks through one onClick switch to the protected hooks item1Click, item2Click and item3Click.
 * The dialog is made not cancelable. In the code shown, it is closed only by item2Click or
 * item3Click. item1Click does nothing here, so a subclass must override it to give the first item
 * an action.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.interfaces.IClickListener;

public class BottomDialogBase implements View.OnClickListener {

    TextView mItem1;
    TextView mItem2;
    TextView mItem3;

    private IClickListener mListener;

    private final BottomDialog mChooseDialog;

    public BottomDialogBase(Context context) {
        mChooseDialog = new BottomDialog(context);
        mChooseDialog.setCancelable(false);
        View v = View.inflate(context, R.layout.layout_bottom_dialog, null);
        mChooseDialog.setContentView(v);
        mItem1 = v.findViewById(R.id.user_ico_choose_picture);
        mItem2 = v.findViewById(R.id.user_ico_choose_choose);
        mItem3 = v.findViewById(R.id.user_ico_choose_cancel);
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
    }

    public void show() {
        mChooseDialog.show();
    }

    /**
     * Holds only one listener, so a later call replaces the earlier one.
     */
    public void addPositiveListener(IClickListener listener) {
        mListener = listener;
    }

    protected void item1Click() {

    }

    /**
     * Notifies the listener with 0 before dismissing; with no listener set, the item only closes
     * the dialog.
     */
    protected void item2Click() {
        if (mListener != null) {
            mListener.onClick(0);
        }
        mChooseDialog.dismiss();
    }

    protected void item3Click() {
        mChooseDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view falls to default and is ignored.
        switch (v.getId()) {
            case R.id.user_ico_choose_cancel:
                item3Click();
                break;
            case R.id.user_ico_choose_choose:
                item2Click();
                break;
            case R.id.user_ico_choose_picture:
                item1Click();
                break;
            default:
                break;
        }
    }

}
