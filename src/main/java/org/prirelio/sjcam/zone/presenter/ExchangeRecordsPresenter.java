/*
 * Loads pages of the user's point-exchange records for one record type, sending the stored user
 * token with each request. request reports start, data, finish and end-of-data to a view. Once
 * release clears that view, callbacks do nothing.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.ExchangeRecordsModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class ExchangeRecordsPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<List<ExchangeRecordsModel.ItemsBean>> mPresenterView;
    /**
     * The record type is fixed at construction and sent as the type query value on every page.
     */
    private final int mType;

    public ExchangeRecordsPresenter(ISLoadDataPresenterView<List<ExchangeRecordsModel.ItemsBean>> view, int type) {
        mPresenterView = view;
        mType = type;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    @Override
    public void request(final int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        // Page size is fixed at 20, so page 2 sends type=<mType>&page=2&pageSize=20.
        new SNetWorkRequest<>(new SNetListener<ExchangeRecordsModel>() {
            @Override
            public void onResponse(ExchangeRecordsModel data) {
                if (mPresenterView != null) {
                    // A null body is handled like a network error: onLoadDataFail, then
                    // onLoadFinish.
                    if (data == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    // isRefresh() chooses between onRefreshLoadData and onLoadData. onNoMoreData
                    // follows onLoadFinish when isNextPage is false.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(data.getItems());
                    } else {
                        mPresenterView.onLoadData(data.getItems());
                    }
                    mPresenterView.onLoadFinish();
                    if (!isNextPage(data)) {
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
        }).url(String.format("api/PointMall/exchangerecord?type=%d&page=%d&pageSize=%d", mType, page, 20))
                .setToken(SLocalUser.builder().getToken())
                .setTag(this)
                .send();
    }
}
