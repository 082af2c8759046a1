/*
 * Fetches one page of news, 20 items per page, from the NewsInfo endpoint with the device id and
 * country code. It reports the parsed NewsModel to an ISObjectPresenterView, or -1 on any error. A
 * login token is attached only when the user is logged in. Responses are marked for caching.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.NewsModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;

public class SGetNewsPresenter extends ISPagePresenter {

    private final Context mContext;

    private ISObjectPresenterView<NewsModel> mPresenterView2;

    public SGetNewsPresenter(ISObjectPresenterView<NewsModel> v, Context c) {
        mContext = c;
        mPresenterView2 = v;
    }


    @Override
    public void request(int page) {
        SNetWorkRequest request = new SNetWorkRequest<NewsModel>(new SNetListener<NewsModel>() {
            @Override
            public void onResponse(NewsModel response) {
                if (mPresenterView2 != null) {
                    mPresenterView2.onObjSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView2 != null) {
                    // Every failure is reduced to code -1; the VolleyError detail is not passed
                    // on.
                    mPresenterView2.onObjFail(-1);
                }
            }
        });
        // Anonymous users still get news; only a logged-in session adds the token.
        if (SLocalUser.builder().checkLogin(mContext)) {
            request.setToken(SLocalUser.builder().getToken(), true);
        }
        request.setTag(this).url("api/account/NewsInfo")
                .addParam("facilitytoken", FacilityIdUtils.getFacilityId())
                .addParam("areacode", CountryUtils.getCountryCode())
                .addParam("page", "" + page).addParam("pageSize", "" + 20).cache();
        // Caching is requested both through the builder's cache() and through Volley's
        // setShouldCache.
        request.setShouldCache(true);
        request.send();
    }

    @Override
    public void release() {
        super.release();
        // Nulling the listener turns responses that arrive after release into no-ops.
        mPresenterView2 = null;
    }
}
