/*
 * Runs a paged content search for one keyword and media type and feeds results to an
 * ISLoadDataPresenterView. search stores the keyword and type and calls the inherited refresh.
 * request builds the query for a given page from those stored values, so they must be set before
 * any page is requested. Every outcome ends with onLoadFinish, whether items arrive, are missing,
 * or the call fails.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

/**
 * The content which search by the key word
 */
public class SSearchContentPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    private String mKeyWord;
    private int mSearchType;
    /**
     * Sent as the type parameter. SSearchPresenter maps its own video 0 and image 1 to these two
     * values.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    public SSearchContentPresenter(ISLoadDataPresenterView<List<SContentModel.ItemsBean>> view) {
        mPresenterView = view;
    }

    /**
     * Search the key word
     *
     * @param keyWord The key word
     */
    public void search(String keyWord, int searchType) {
        // An empty keyword returns without loading and without changing the stored keyword or
        // type.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        mKeyWord = keyWord;
        mSearchType = searchType;
        refresh();

    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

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
        SNetListener<SContentModel> listener = new SNetListener<SContentModel>() {
            @Override
            public void onResponse(SContentModel response) {
                if (mPresenterView != null) {
                    if (response == null || response.getItems() == null) {
                        mPresenterView.onLoadDataFail();
                    } else {
                        // isRefresh routes the items to onRefreshLoadData or to onLoadData.
                        if (isRefresh()) {
                            mPresenterView.onRefreshLoadData(response.getItems());
                        } else {
                            mPresenterView.onLoadData(response.getItems());
                        }
                    }
                    // isNextPage is asked on every response, including a null one or one without
                    // items.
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
        // Page size is fixed at 20. The keyword goes through StrUtils.getUTF8String, unlike the
        // user search, which sends it as stored.
        new SNetWorkRequest<>(listener, errorListener)
                .url("api/search/contents")
                .addParam("q", StrUtils.getUTF8String(mKeyWord))
                .addParam("page", page + "")
                .addParam("pageSize", "20")
                .setTag(this)
                .addParam("type", mSearchType + "")
                .send();
    }
}
