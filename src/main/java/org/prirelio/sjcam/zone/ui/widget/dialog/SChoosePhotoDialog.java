/*
 * Bottom sheet offering capture, album and cancel rows, built as a DialogFragment. onCreate sets
 * an untitled style, onCreateView inflates the rows into fields and sends their taps to onClick,
 * and onStart makes the window full width at the screen bottom. Every tap reports to the optional
 * callback and then dismisses. Unlike SChooseAvatarDialog, it keeps the rows as fields and does
 * not set outside-touch cancelling itself.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

/**
 * desc: 选择照片来源 - 相机、相册 等
 */
public class SChoosePhotoDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private TextView mTv_capture;
    private TextView mTv_album;
    private TextView mTv_cancel;
    /**
     * Stays null unless the caller sets it before showing; taps then only dismiss.
     */
    private IActionClickCallBack mClickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three rows are kept in fields but share one listener, so onClick tells them apart
        // only by view id.
        View rootView = inflater.inflate(R.layout.layout_choose_photo,container);
        mTv_capture = rootView.findViewById(R.id.tv_capture);
        mTv_album = rootView.findViewById(R.id.tv_album);
        mTv_cancel = rootView.findViewById(R.id.tv_cancel);
        mTv_capture.setOnClickListener(this);
        mTv_album.setOnClickListener(this);
        mTv_cancel.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.BottoDialogStyle);
    }

    @Override
    public void onClick(View v) {
        if (mClickCallBack != null){
            // The same code 0 and empty string are sent for every row, including cancel.
            mClickCallBack.onActionClick(0,v.getId(),"");
        }
        // Closes the sheet after any tap, whether or not a callback is set.
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists; the cast is needed because the variable is typed as
        // ViewGroup.LayoutParams.
        ViewGroup.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) dialogParams).gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) dialogParams);
    }

    public void show(FragmentManager fragmentManager) {
        // The tag "chooseavatar" is shared with two other dialogs in this package.
        super.show(fragmentManager,"chooseavatar");
    }
}
