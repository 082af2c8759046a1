/*
 * Centered XPopup dialog that asks for a new camera name. Callers chain setTitle and
 * setOnPositiveListener before showing it. XPopup inflates the layout from getImplLayoutId, and
 * then onCreate applies the stored title and wires the buttons. Confirm passes non-empty text to
 * the listener, and both buttons close the popup.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import org.prirelio.sjcam.zone.R;

@SuppressLint("ViewConstructor")
public class CameraNameDialog extends CenterPopupView {
    private String mTitle;

    private EditText mEt_name;

    private OnPositiveListener mOnPositiveListener;

    public CameraNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView)findViewById(R.id.title)).setText(mTitle);

        mEt_name = findViewById(R.id.et_name);

        findViewById(R.id.action_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        findViewById(R.id.action_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input skips the listener, but the popup still hides the keyboard and
                // closes, so the listener only ever receives non-empty names.
                if (mOnPositiveListener != null) {
                    String name = mEt_name.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        mOnPositiveListener.onPositiveListener(name);
                    }
                }
                dismissOrHideSoftInput();
                dismiss();
            }
        });
    }

    public CameraNameDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CameraNameDialog setOnPositiveListener(OnPositiveListener onPositiveListener) {
        mOnPositiveListener = onPositiveListener;
        return this;
    }


    public interface OnPositiveListener {
        void onPositiveListener(String newName);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_camera_name;
    }
}
