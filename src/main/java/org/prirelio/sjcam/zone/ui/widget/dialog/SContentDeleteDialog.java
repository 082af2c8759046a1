/*
 * Bottom sheet asking to confirm deleting one content item. delete() stores the content id, shows
 * the fragment and creates the presenter on its first call. onClick passes the id to the presenter
 * when confirm is tapped, then dismisses for any tap. release() must be called by the owner to let
 * the presenter release itself.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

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
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SContentDeletePresenter;

public class SContentDeleteDialog extends AppCompatDialogFragment implements View.OnClickListener{

    private TextView mTvTitle;
    /**
     * Set by delete() before the dialog shows and read on confirm.
     */
    private int mContentId;
    /**
     * Created once and reused, so the view passed to the first delete() call stays in use for all
     * later deletions through this instance.
     */
    private SContentDeletePresenter mPresenter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_content_delete,container);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_confirm);
        mTvTitle.setOnClickListener(this);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.BottoDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) dialogParams).gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) dialogParams);
    }

    /**
     * 删除操作
     * @param fragmentManager FragmentManager
     * @param contentId 内容id
     * @param baseView IView
     */
    public void delete(FragmentManager fragmentManager, int contentId, ISBasePresenterView baseView){
        // Stored before show() so the value is in place by the time the confirm row can be tapped.
        mContentId = contentId;
        show(fragmentManager,"SContentDeleteDialog");
        // A second delete() on the same instance keeps the existing presenter and ignores the new
        // baseView.
        if (mPresenter == null){
            mPresenter = new SContentDeletePresenter(baseView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mPresenter != null){
            // mPresenter is only set through delete(); a dialog restored by the system has none.
            // Cancel and any other tap only dismiss.
            mPresenter.deleteContent(mContentId);
        }
        // Dismisses whatever was tapped, even if confirm found no presenter.
        dismiss();
    }

    /**
     * Safe to call when delete() never ran: with no presenter it does nothing.
     */
    public void release() {
        if (mPresenter != null){
            mPresenter.release();
        }
    }

}
