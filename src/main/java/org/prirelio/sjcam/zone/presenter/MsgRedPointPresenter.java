/*
 * Keeps a message view's six red-point flags in step with two sources. One is a server check run
 * by a lazily created RedPointStatusPresenter, whose callback is forwarded unchanged. The other is
 * push messages passed to handlerJPushResponse. A server check runs only when the user is logged
 * in and the network is up.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import org.prirelio.sjcam.zone.model.JPushResponse;
import org.prirelio.sjcam.zone.presenter.IView.IMsgRedPointPresenterView;
import org.prirelio.sjcam.zone.utils.NetUtils;

public class MsgRedPointPresenter extends SBasePresenter implements RedPointStatusPresenter.RedPointStatusCallback {

    private RedPointStatusPresenter mRedPointStatusPresenter;
    private final IMsgRedPointPresenterView mPresenterView;
    private final Context mContext;

    public MsgRedPointPresenter(IMsgRedPointPresenterView presenterView, Context context){
        this.mPresenterView = presenterView;
        this.mContext = context;
    }

    /**
     * 检测服务器的消息中心的消息状态, 根据状态显示红点
     */
    public void checkRedPointStatus() {
        if (SLocalUser.builder().checkLogin(mContext) && NetUtils.isNetworkAvailable(mContext)) {
            // Created on the first check made while logged in, then reused for every later check.
            if (mRedPointStatusPresenter == null) {
                mRedPointStatusPresenter = new RedPointStatusPresenter(this);
            }
            mRedPointStatusPresenter.checkRedPoint(SLocalUser.builder().getToken());
        }
        // The logout reset only fires once a checker exists, so a user who never logged in
        // triggers no view update here.
        if (mRedPointStatusPresenter != null && !SLocalUser.builder().checkLogin(mContext)) {
            // 如果退出了账号则需要把红点情况还原
            if (mPresenterView != null) {
                mPresenterView.onRedPointStatus(false, false, false, false, false, false);
            }
        }
    }

    @Override
    public void onRedPointStatus(boolean system, boolean megCount, boolean alert, boolean like, boolean remark, boolean dialog) {
        if (mPresenterView != null) {
            mPresenterView.onRedPointStatus(system, megCount, alert, like, remark, dialog);
        }
    }

    public void handlerJPushResponse(JPushResponse response) {
        if (response == null) return;
        boolean systemMsg = false, megCount = false, alert = false, like = false, remark = false;
        // Each push type sets at most one flag: type 5 lights only like, while type 2 or any
        // unlisted type sends all false. A push never sets the dialog flag.
        switch (response.type) {
            case 1:
                systemMsg = true;
                break;
            case 3:
                megCount = true;
                break;
            case 4:
                alert = true;
                break;
            case 5:
                like = true;
                break;
            case 6:
                remark = true;
                break;
        }
        if (mPresenterView != null) {
            mPresenterView.onRedPointStatus(systemMsg, megCount, alert, like, remark, false);
        }
    }

}
