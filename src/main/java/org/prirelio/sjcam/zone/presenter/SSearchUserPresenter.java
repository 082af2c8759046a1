/*
 * Runs a paged user search for one keyword and feeds results to an ISLoadDataPresenterView. search
 * resets the page counter, stores the keyword and calls the inherited refresh. request builds each
 * page's query from that stored keyword. Every outcome, whether success, missing items or error,
 * ends with onLoadFinish.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * Used to search the user by key word
 */
public class SSearchUserPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<List<PreUserModel.UserInfo>> mPresenterView;
    private String mKeyWord;


    public SSearchUserPresenter(ISLoadDataPresenterView<List<PreUserModel.UserInfo>> view) {
        mPresenterView = view;
    }

    /**
     * Search the key word
     *
     * @param keyWord The key word
     */
    public void search(String keyWord) {
        // The inherited page counter is reset to 1 before the empty check. So even an empty
        // keyword resets it, while the old keyword stays in place.
        mPage = 1;
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        mKeyWord = keyWord;
        refresh();

    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Marked deprecated but only delegates to the inherited load. SSearchPresenter still calls it
     * for the next page.
     */
    @Override
    @Deprecated
    public void load() {
        super.load();
    }

    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        SNetListener<PreUserModel> listener = new SNetListener<PreUserModel>() {
            @Override
            public void onResponse(PreUserModel response) {
                if (mPresenterView != null) {
                    if (response == null || response.getItems() == null) {
                        mPresenterView.onLoadDataFail();
                    } else {
                        // isRefresh picks onRefreshLoadData for a refresh and onLoadData
                        // otherwise.
                        if (isRefresh()) {
                            mPresenterView.onRefreshLoadData(response.getItems());
                        } else {
                            mPresenterView.onLoadData(response.getItems());
                        }
                    }
                    // isNextPage is asked on every response, including a null one.
                    if (!isNextPage(response)) {
                        mPresenterView.onNoMoreData();
                    }
                    mPresenterView.onLoadFinish();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        };
        // The keyword is sent as stored, without the UTF-8 conversion the content search applies.
        // Page size is fixed at 20.
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/search/users")
                .addParam("q", mKeyWord)
                .addParam("page", page + "")
                .addParam("pageSize", "20")
                .setTag(this)
                .send();
    }

}
