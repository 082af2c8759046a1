/*
 * Plain Dialog showing three text rows at the screen bottom, whose labels and colours the caller
 * can change. The constructor fixes the bottom-dialog style and allows cancelling by back press or
 * outside touch. onCreate inflates the layout, keeps the top, centre and cancel rows and wires
 * them to onClick, and onStart widens the window and pins it to the bottom. A tap sends a per-row
 * code and the view id to the callback and leaves the dialog open.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SChoosePicDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    TextView topTextView;
    TextView centerTextView;
    TextView cancelTextView;
    private IActionClickCallBack mClickCallBack;


    public SChoosePicDialog(Context context) {
        this(context,0);
    }

    public SChoosePicDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row fields are assigned only here, so every text and colour setter below needs
        // onCreate to have run first, that is, the dialog has been shown.
        View view = View.inflate(mContext, R.layout.layout_choose_live_pic, null);
        topTextView = (TextView) view.findViewById(R.id.tv_capture);
        centerTextView = (TextView) view.findViewById(R.id.tv_album);
        cancelTextView = (TextView) view.findViewById(R.id.tv_cancel);

        topTextView.setOnClickListener(this);
        centerTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) params).gravity = Gravity.BOTTOM;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Override
    public void onClick(View v) {
        // Top sends code 0, centre code 11 and cancel code 2, each with the view id. None of the
        // branches dismisses the dialog, cancel included, so closing is up to the receiver.
        switch (v.getId()){
            case R.id.tv_capture:
                if (mClickCallBack != null){
                    mClickCallBack.onActionClick(0,v.getId());
                }
                break;
            case R.id.tv_album:
                if (mClickCallBack != null){
                    mClickCallBack.onActionClick(11,v.getId());
                }
                break;
            case R.id.tv_cancel:
                if (mClickCallBack != null){
                    mClickCallBack.onActionClick(2,v.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Calling this before the dialog is first shown finds topTextView null; the same holds for the
     * other five setters.
     */
    public void setTopTextView(String topTextView) {
        this.topTextView.setText(topTextView);
    }

    public void setCenterTextView(String centerTextView) {
        this.centerTextView.setText(centerTextView);
    }

    public void setCancelTextView(String cancelTextView) {
        this.cancelTextView.setText(cancelTextView);
    }

    /**
     * Takes a resolved ARGB colour int as setTextColor expects, not a colour resource id.
     */
    public void setTopColor(int color) {
        this.topTextView.setTextColor(color);
    }

    public void setCenterColor(int color) {
        this.centerTextView.setTextColor(color);
    }

    public void setCancelColor(int color) {
        this.cancelTextView.setTextColor(color);
    }
}
