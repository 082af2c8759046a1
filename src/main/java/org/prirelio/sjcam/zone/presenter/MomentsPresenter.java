/*
 * Loads one page of moments items from the "api/account/zone" endpoint, twenty per page, and
 * reports the result to a load-data view and an optional empty-state view. request(page) first
 * calls onStartLoad, then sends a request carrying the user's token. On success the items either
 * refresh the list or go to onLoadData, depending on isRefresh(). onNoMoreData is added when
 * isNextPage says no page follows. After release() the load view is null, so late callbacks skip
 * it while the empty-state view still gets updates.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.IIsNonePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class MomentsPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    private final IIsNonePresenterView mNonePresenterView;
    private boolean clearData;

    public MomentsPresenter(ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView, IIsNonePresenterView mNonePresenterView){
        this.mPresenterView = mPresenterView;
        this.mNonePresenterView = mNonePresenterView;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    @Override
    public void release() {
        super.release();
        this.mPresenterView = null;
    }

    @Override
    public void request(final int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        new SNetWorkRequest<>(new SNetListener<SContentModel>() {

            @Override
            public void onResponse(SContentModel response) {
                // A null body is reported to the load view as a failure but leaves the empty-state
                // view untouched.
                if (response == null) {
                    if (mPresenterView != null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                    }
                    return;
                }
                if (mNonePresenterView != null) {
                    // The empty view can only show for the first page; page 2 with zero items
                    // gives false, so an exhausted later page keeps the current list visible.
                    boolean isNone = page == 1
                            && (response.getItems() == null || response
                            .getItems().size() == 0);
                    mNonePresenterView.onNoneView(isNone);
                }
                if (mPresenterView != null) {
                    // On refresh the items go through onRefreshLoadData with the fixed arguments 1
                    // and true; otherwise they go to onLoadData.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(response.getItems(), 1, true);
                    } else {
                        mPresenterView.onLoadData(response.getItems());
                    }
                    mPresenterView.onLoadFinish();
                    if (!isNextPage(response)) {
                        mPresenterView.onNoMoreData();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mNonePresenterView != null) {
                    // Any error on page 1 shows the empty view, while an error on a later page
                    // passes false and hides it.
                    mNonePresenterView.onNoneView(page == 1 );
                }
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                    // A failed request also tells the view no more data follows, just like
                    // reaching the last page.
                    mPresenterView.onNoMoreData();
                }
            }
        }).url("api/account/zone")
                .setToken(SLocalUser.builder().getToken())
                .addParam("page", page + "")
                .addParam("pageSize", "20")
                .setTag(MomentsPresenter.this).send();
    }
}
