/*
 * Bottom sheet with capture, album, live and cancel rows as a DialogFragment. onCreate sets an
 * untitled style, onCreateView inflates the four rows and sends their taps to onClick, and onStart
 * lets an outside touch cancel the dialog and widens it across the screen bottom. Each tap reports
 * to the optional callback, then dismisses.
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
 * desc: 选择照片来源 - 相机、相册 等
 */
public class SChooseSourceDialog extends AppCompatDialogFragment implements View.OnClickListener{

    /**
     * Null unless set before showing; a recreated fragment loses it, and taps then just dismiss.
     */
    private IActionClickCallBack mClickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_choose_photo_source,container);
        rootView.findViewById(R.id.tv_capture).setOnClickListener(this);
        rootView.findViewById(R.id.tv_album).setOnClickListener(this);
        // The live row is the one extra compared with SChoosePhotoDialog; all four share one
        // listener and differ only by view id.
        rootView.findViewById(R.id.tv_live).setOnClickListener(this);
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
            // Code 0 and an empty string are sent for every row, so the receiver must switch on
            // the view id.
            mClickCallBack.onActionClick(0,v.getId(),"");
        }
        // Dismisses after every tap, callback or not.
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
        // Needs the dialog that exists by onStart, as does the window attribute change that
        // follows.
        getDialog().setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) dialogParams).gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) dialogParams);

    }

    public void show(FragmentManager fragmentManager) {
        // Uses the same "chooseavatar" tag as SChooseAvatarDialog and SChoosePhotoDialog.
        super.show(fragmentManager,"chooseavatar");
    }
}
