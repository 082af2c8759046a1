/*
 * Shows a bottom sheet with capture, album and cancel rows as a DialogFragment. onCreate picks an
 * untitled style, onCreateView inflates the rows and sends their taps to onClick, and onStart
 * stretches the window across the screen bottom. Each tap is reported to the optional callback and
 * then closes the dialog.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

/**
 * desc: 选择头像的来源 - 相机、相册
 */
public class SChooseAvatarDialog extends AppCompatDialogFragment implements View.OnClickListener{

    /**
     * Set by the caller before showing; a fragment the system recreates starts with this null, and
     * taps then only dismiss.
     */
    private IActionClickCallBack mClickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All three rows share one listener, so onClick can tell them apart only by view id.
        View rootView = inflater.inflate(R.layout.layout_choose_avatar_source,container);
        rootView.findViewById(R.id.tv_capture).setOnClickListener(this);
        rootView.findViewById(R.id.tv_album).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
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
            // Every row sends code 0 and an empty string, so the receiver must branch on the view
            // id.
            mClickCallBack.onActionClick(0,v.getId(),"");
        }
        // Runs on every tap, cancel included, whether or not a callback is set.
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
        // The window exists by onStart; its attributes object is a WindowManager.LayoutParams,
        // which is why gravity and setAttributes need the cast back.
        ViewGroup.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) dialogParams).gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) dialogParams);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public void show(FragmentManager fragmentManager) {
        // The tag "chooseavatar" is also used by SChoosePhotoDialog and SChooseSourceDialog.
        super.show(fragmentManager,"chooseavatar");
    }
}
