/*
 * Loads pages of coupon card types from the point mall, exchanges points for one card type, and
 * fetches exchange rules for an area. Paging runs through request, which reports to a list view
 * until release clears it; after that, late network callbacks do nothing. The exchange and rules
 * calls take their own view on each call. All three methods return void, and results arrive only
 * on the listeners.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.CouponsModel;
import org.prirelio.sjcam.zone.model.IntegralRulesModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsPresenter extends ISPagePresenter {

    /**
     * These are server statuses a caller can compare with the code that exchange passes to
     * onObjFail. That code is the HTTP status of the failed response, or -1 when no response
     * arrived.
     */
    public static final int CODE_POINTS_NONE = 404;
    public static final int CODE_POINTS_NOT_ENOUGH = 410;
    private ISLoadDataPresenterView<List<CouponsModel.ItemsBean>> mPresenterView;
    private final String mLang;

    public CouponsPresenter(ISLoadDataPresenterView<List<CouponsModel.ItemsBean>> view, String lang) {
        mPresenterView = view;
        mLang = lang;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    @Override
    public void request(final int page) {
        // Start is signalled before the request is built, so the view sees onStartLoad even when
        // the request later fails.
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        // Page size is fixed at 20. The query carries the caller's page number and the language
        // given at construction.
        new SNetWorkRequest<>(new SNetListener<CouponsModel>() {
            @Override
            public void onResponse(CouponsModel data) {
                if (mPresenterView != null) {
                    // A null body counts as a failure, and onLoadFinish still follows, in the same
                    // order as the error path.
                    if (data == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    // When isRefresh() is true the items go to onRefreshLoadData, otherwise to
                    // onLoadData. onNoMoreData comes after onLoadFinish, only when isNextPage
                    // reports false.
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
        }).url(String.format("api/PointMall/cardtype?lang=%s&page=%d&pageSize=%d", mLang, page, 20))
                .setTag(this)
                .send();
    }

    /**
     * Posts the exchange with the stored user token and reports the reply's message text on
     * success.
     */
    public void exchange(int cardTypeResourceId, final ISObjectPresenterView<String> view) {
        new SNetWorkRequest<>(new SNetListener<String>() {
            @Override
            public void onResponse(String data) {
                // message stays null when the body is not valid JSON, and onObjSuccess is still
                // called with that null. optString gives an empty string when the key is missing.
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("积分：" + message);
                view.onObjSuccess(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // -1 means the error carried no HTTP response. Otherwise the status is passed on,
                // so for example a 410 matches CODE_POINTS_NOT_ENOUGH.
                int code = -1;
                if (error != null && error.networkResponse != null) {
                    code = error.networkResponse.statusCode;
                }
                view.onObjFail(code);
            }
        })
                .url(String.format("api/PointMall/exchange?cardtyperesourceid=%d", cardTypeResourceId))
                .post()
                .setToken(SLocalUser.builder().getToken())
                .setTag(this)
                .send();
    }

    /**
     * Sent without a token, unlike exchange. The list is passed to the view unchanged.
     */
    public void getExchangeDesc(String areaCode, ISObjectPresenterView<List<IntegralRulesModel>> presenterView) {

        new SNetWorkRequest<List<IntegralRulesModel>>(new SNetListener<List<IntegralRulesModel>>() {
            @Override
            public void onResponse(List<IntegralRulesModel> list) {
                // This view arrives with each call and is checked for null here, because release
                // does not clear it.
                ISObjectPresenterView view = presenterView;
                if (view != null) {
                    view.onObjSuccess(list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ISObjectPresenterView view = presenterView;
                if (view != null) {
                    view.onObjFail(-1);
                }
            }
        })
                .url(String.format("api/PointMall/ExchangeDesc?areacode=%s", areaCode))
                .setTag(this)
                .send();


    }
}
