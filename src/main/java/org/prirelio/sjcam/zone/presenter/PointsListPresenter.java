/*
 * Loads one page of a points ranking list for a fixed type, year and month, and passes the items
 * to a load-data view. request sends the call through SNetWorkRequest tagged with this presenter,
 * so the inherited release cancels it. release also drops the view, and every callback checks the
 * view for null before using it. isRefresh and isNextPage, from ISPagePresenter, decide which view
 * method receives the items and when the view hears there is no more data.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.AccountIntegralModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class PointsListPresenter extends ISPagePresenter {
    /**
     * type, year and month are fixed at construction and are sent as query parameters on every
     * page request.
     */
    private final int type;
    private final int year;
    private final int month;
    private ISLoadDataPresenterView<List<AccountIntegralModel.ItemsBean>> mPresenterView;

    public PointsListPresenter(ISLoadDataPresenterView<List<AccountIntegralModel
            .ItemsBean>> presenterView, int type, int year, int month) {
        mPresenterView = presenterView;
        this.type = type;
        this.year = year;
        this.month = month;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }


    @Override
    public void request(int nextPage) {
        // onStartLoad fires before the request is built, so the view shows loading even if the
        // reply arrives after release.
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        // The page size is fixed at 20 and nextPage is sent as the page number, so nextPage 2
        // gives page=2&pageSize=20.
        new SNetWorkRequest<>(new SNetListener<AccountIntegralModel>() {
            @Override
            public void onResponse(AccountIntegralModel response) {
                if (mPresenterView != null) {
                    // A null response counts as a failure: onLoadFinish still fires so the view
                    // can end its loading state, and the no-more-data check is skipped.
                    if (response == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    // isRefresh, kept by the base page presenter, chooses onRefreshLoadData over
                    // onLoadData for this page's items.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(response.getItems());
                    } else {
                        mPresenterView.onLoadData(response.getItems());
                    }
                    mPresenterView.onLoadFinish();
                    // onNoMoreData comes only after onLoadFinish, and only when isNextPage says
                    // this response ends the list.
                    if (!isNextPage(response)) {
                        mPresenterView.onNoMoreData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        })
                .url(String.format("api/PointMall/pointranking?type=%d&year=%d&month=%d&page=%d&pageSize=%d", type, year, month, nextPage, 20))
                .setTag(this)
                .send();
    }
}
