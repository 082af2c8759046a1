/*
 * Fetches the follow relation for a given account and passes the resulting CheckFollowModel to the
 * view. A null response and a network error both report onObjFail(49), so the view sees one
 * failure code for either case. The request is tagged with this presenter and sent with the local
 * user's token. release cancels it and clears the view, after which the callbacks do nothing.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.CheckFollowModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SCheckFollowPresenter extends SBasePresenter {
    private ISObjectPresenterView<CheckFollowModel> mPresenterView;

    public SCheckFollowPresenter(ISObjectPresenterView<CheckFollowModel> presenterView) {
        this.mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void checkFollow(int accountId) {
        // The account id is formatted into the path with %s, so 1024 gives
        // api/account/1024/relation.
        new SNetWorkRequest<>(new SNetListener<CheckFollowModel>() {
            @Override
            public void onResponse(CheckFollowModel response) {
                if (mPresenterView != null) {
                    if (response != null) {
                        mPresenterView.onObjSuccess(response);
                    } else {
                        mPresenterView.onObjFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onObjFail(49);
                }
            }
        })
                .url(String.format("api/account/%s/relation", accountId))
                .setTag(this)
                .setToken(SLocalUser.builder().getToken())
                .send();
    }
}
