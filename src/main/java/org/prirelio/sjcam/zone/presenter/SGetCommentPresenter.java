/*
 * Pages through the signed-in user's own comments from api/contents/mycomment, 20 per page, and
 * passes each whole SCommentModel to the view. The token is read from SLocalUser each time a page
 * is requested. ISPagePresenter's isRefresh() sends refresh pages to onRefreshLoadData and later
 * pages to onLoadData. release() nulls the view so replies that land afterwards are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetCommentPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<SCommentModel> mPresenterView;
    private final String mToken;

    public SGetCommentPresenter(ISLoadDataPresenterView<SCommentModel> view) {
        mPresenterView = view;
        mToken = SLocalUser.builder().getToken();
    }


    /**
     * onStartLoad fires before sending, so the view can show loading even if the request fails at
     * once.
     */
    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        new SNetWorkRequest<>(new SNetListener<SCommentModel>() {
            @Override
            public void onResponse(SCommentModel model) {
                if (mPresenterView != null) {
                    // The model is passed whole, not unwrapped into items as the activity
                    // presenters do.
                    if (isRefresh())
                        mPresenterView.onRefreshLoadData(model);
                    else
                        mPresenterView.onLoadData(model);

                    // Here onLoadFinish comes before onNoMoreData, the reverse of the activity
                    // presenters, so the view gets the no-more signal after finishing.
                    mPresenterView.onLoadFinish();
                    if (!isNextPage(model))
                        mPresenterView.onNoMoreData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error, whatever its cause, calls fail and then finish, and no status code
                // reaches the view.
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        }).addParam("page", page + "")
                .addParam("pageSize", 20 + "")
                .setToken(SLocalUser.builder().getToken())
                .setTag(this).url("api/contents/mycomment").send();
    }


    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }
}
