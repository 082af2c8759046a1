/*
 * Bottom sheet that confirms an unfollow and also sends follow requests directly, both through the
 * follow method of SFollowPresenter. setUp must come first to supply the token, the user id and
 * the view that receives results. cancelFollow shows the sheet, and its confirm button sends the
 * request; follow() sends one at once without showing anything. The presenter answers through
 * onSuccess or onFail, which forward to the stored view; onSuccess includes isCancelFollow to say
 * which action finished. release frees the presenter and clears the view.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SFollowPresenter;

public class SCancelFollowDialog extends AppCompatDialog implements
        View.OnClickListener, ISBasePresenterView {
    private String mToken;
    private int mUserId;
    private ISObjectPresenterView<Boolean> mPresenterView;
    private SFollowPresenter mFollowPresenter;
    /**
     * Set to true by cancelFollow and reported by onSuccess; follow() resets it to false so a
     * direct request is not reported as an unfollow.
     */
    private boolean isCancelFollow;

    public SCancelFollowDialog(Context context) {
        this(context, 0);
    }

    public SCancelFollowDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cancelfollow);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after the content exists, to make the sheet full-width, only as tall
        // as its content, and pinned to the bottom.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
        dialogWindow.setAttributes(lp);
    }

    public void setUp(String token, int userId, ISObjectPresenterView<Boolean> presenterView) {
        mToken = token;
        mUserId = userId;
        mPresenterView = presenterView;
    }

    public void cancelFollow() {
        isCancelFollow = true;
        show();
    }

    public void follow() {
        isCancelFollow = false;
        if (mFollowPresenter == null) {
            mFollowPresenter = new SFollowPresenter(this);
        }
        // The id is sent as a string, so 42 becomes "42"; without setUp this sends a null token
        // and "0".
        mFollowPresenter.follow(mToken, "" + mUserId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (mFollowPresenter == null) {
                mFollowPresenter = new SFollowPresenter(this);
            }
            mFollowPresenter.follow(mToken, "" + mUserId);
        }
        // Both buttons close the sheet, and only tv_confirm sends the request first, so the result
        // can arrive after the sheet is gone.
        dismiss();
    }

    @Override
    public void onSuccess() {
        if (mPresenterView != null) {
            mPresenterView.onObjSuccess(isCancelFollow);
        }
    }

    @Override
    public void onFail(int eccode) {
        if (mPresenterView != null) {
            mPresenterView.onObjFail(eccode);
        }
    }

    public void release() {
        if (mFollowPresenter != null) {
            mFollowPresenter.release();
        }
        // With the view cleared, later onSuccess and onFail calls forward nothing.
        mPresenterView = null;
    }
}
