/*
 * Pages through the comments on one content item, set by the id given at construction, from
 * api/contents/comments with no token. Each reply is passed whole to the view. A refresh goes
 * through the three-argument onRefreshLoadData with 1 and true, and later pages go through
 * onLoadData. The view sees onStartLoad, the data, onLoadFinish, then onNoMoreData once isNextPage
 * reports the end. release() nulls the view.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetContentCommentPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<SCommentModel> mPresenterView;
    /**
     * This is fixed per instance; another content item needs a new presenter.
     */
    private final int mContentID;

    public SGetContentCommentPresenter(ISLoadDataPresenterView<SCommentModel> presenterView, int id) {
        mPresenterView = presenterView;
        mContentID = id;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Only page and id are sent, with no pageSize or token, so the server's default page length
     * applies.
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

                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(model,1,true);
                    } else {
                        mPresenterView.onLoadData(model);
                    }
                    mPresenterView.onLoadFinish();
                    // This is checked after onLoadFinish, so the no-more signal reaches the view
                    // last.
                    if (!isNextPage(model))
                        mPresenterView.onNoMoreData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error leaves the loaded list as it is and only signals fail and then finish.
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        }).addParam("page", page + "")
                .addParam("id", mContentID + "")
                .url("api/contents/comments")
                .send();
    }
}
