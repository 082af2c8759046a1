/*
 * Loads the user's point history for one type and month, 20 entries a page, and feeds it to a
 * paged list view. Paging comes from ISPagePresenter: refresh() and load() call request(page),
 * which reuses the last year and month. request(page, year, month) switches the month and
 * remembers it for later pages. Each response either replaces or extends the list, and then
 * isNextPage advances the page or signals the end.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.PointDetailModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class IntegralRecordPresenter extends ISPagePresenter {
    private ISLoadDataPresenterView<List<PointDetailModel.ItemsBean>> mPresenterView;
    /**
     * The last year and month queried. Their starting values come from the constructor.
     */
    private int mLastYear;
    private int mLastMonth;
    private final int type;

    public IntegralRecordPresenter(ISLoadDataPresenterView<List<PointDetailModel.ItemsBean>> mPresenterView, int type,int year,int month) {
        this.type = type;
        this.mLastYear = year;
        this.mLastMonth = month;
        this.mPresenterView = mPresenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    @Override
    public void request(int page) {
        request(page,mLastYear,mLastMonth);
    }

    public void request(int page,int year,int month){
        mLastYear = year;
        mLastMonth = month;
        // Setting mPage here keeps the page counter in step with the page sent, so isNextPage
        // counts from it. For example, request(1, ...) with total_page 3 leaves mPage at 2 for the
        // next load().
        mPage = page;
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }

        new SNetWorkRequest<>(new SNetListener<PointDetailModel>() {
            @Override
            public void onResponse(PointDetailModel pointDetailModel) {
                if (mPresenterView == null)
                    return;
                // A null model counts as a failure. onLoadFinish still follows, as it does in the
                // error path.
                if (pointDetailModel == null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                    return;
                }

                if (isRefresh()) {
                    mPresenterView.onRefreshLoadData(pointDetailModel.getItems());
                } else {
                    mPresenterView.onLoadData(pointDetailModel.getItems());
                }

                // onLoadFinish comes before onNoMoreData. isNextPage runs last, so mPage advances
                // only after the view has the items.
                mPresenterView.onLoadFinish();

                if (!isNextPage(pointDetailModel)) {
                    mPresenterView.onNoMoreData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        })
                .url(String.format("api/PointMall/mypointdetail?type=%d&year=%d&month=%d&page=%d&pageSize=%d",type,year,month,page, 20))
                .setToken(SLocalUser.builder().getToken())
                .setTag(this)
                .send();
    }
}
