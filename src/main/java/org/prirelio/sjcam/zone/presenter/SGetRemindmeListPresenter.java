/*
 * Pages the remind-me list from the contents endpoint, 20 items per page. mPage holds the last
 * page counted, and isLoading allows only one request in flight. refresh starts again at page 1
 * and marks the next response as a refresh; load asks for mPage + 1. Each response goes to
 * onRefreshLoadData or onLoadData, followed by onLoadFinish, and then the page counter moves
 * forward.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SRemindmeModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetRemindmeListPresenter extends SBasePresenter {

    private ISLoadDataPresenterView<SRemindmeModel> mPresenterView;
    private final String mToken;
    private int mPage;
    private boolean isRefresh;
    private boolean isLoading;

    public SGetRemindmeListPresenter(ISLoadDataPresenterView<SRemindmeModel> presenterView,
                                     String token) {
        super();
        mPresenterView = presenterView;
        mToken = token;
    }

    public void refresh() {
        // Skipped while a request is in flight, so that earlier response is not delivered as a refresh.
        if (isLoading) {
            return;
        }
        // Resets the counter so that the first response counts as page 1.
        mPage = 0;
        isRefresh = true;
        get(1);
    }

    /**
     * Passes 0 so that get computes the next page from mPage.
     */
    public void load() {
        get(0);
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    // A page of 0 or less means the next page
    private void get(int page) {
        // Drops the call while another request is outstanding, so no page is requested twice.
        if (isLoading) {
            return;
        }
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        isLoading = true;
        if (page <= 0) {
            // mPage advances by one per response, not from the requested page. With total_page 2:
            // refresh requests page 1 and mPage becomes 1, load requests page 2 and mPage becomes
            // 2, then the next load requests page 3 and, with mPage equal to 2, calls
            // onNoMoreData.
            page = mPage + 1;
        }
        new SNetWorkRequest<SRemindmeModel>(new SNetListener<SRemindmeModel>() {
            @Override
            public void onResponse(SRemindmeModel response) {
                if (mPresenterView != null) {
                    // The refresh flag is cleared by the first response, so later loads append.
                    if (isRefresh) {
                        isRefresh = false;
                        mPresenterView.onRefreshLoadData(response);
                    } else {
                        mPresenterView.onLoadData(response);
                    }
                    mPresenterView.onLoadFinish();
                }
                if (response != null) {
                    if (mPage < response.total_page) {
                        mPage++;
                    } else if (mPage == response.total_page) {
                        if (mPresenterView != null) {
                            mPresenterView.onNoMoreData();
                        }
                    }
                }
                // Cleared only after the callbacks, on success here and on error below, which lets
                // the next refresh or load proceed.
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
                isLoading = false;
            }
        }).addParam("page", "" + page).addParam("pageSize", "" + 20)
                .setToken(SLocalUser.builder().getToken()).url("api/contents/remindme").send();
    }
}
