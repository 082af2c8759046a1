/*
 * Sends an authenticated POST to the content's collect endpoint and reports the outcome to a view
 * passed in with each call rather than stored. A reply counts as success only when its message
 * equals "Success". A null reply, any other message or a network error all report onFail with code
 * 49.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SContentCollectPresenter extends SBasePresenter {
    @Override
    public void release() {
        super.release();
    }

    public void collect(int contentId, ISBasePresenterView view) {
        String token  =SLocalUser.builder().getToken();
        SNetWorkRequest<SNetMessageModel> workRequest = new SNetWorkRequest<>(new SNetListener<SNetMessageModel>() {

            @Override
            public void onResponse(SNetMessageModel message) {
                if(view==null) {
                    return;
                }
                // TextUtils.equals is null-safe, so a reply whose message is null takes the fail
                // branch instead of throwing.
                if(message!=null&& TextUtils.equals(message.message,"Success")) {
                    view.onSuccess();
                }else {
                    view.onFail(49);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(view!=null) {
                    view.onFail(49);
                }
            }
        });
        // The int id is formatted with %s, so id 12 gives api/contents/12/collect; the local
        // user's token is attached before posting.
        workRequest.url(String.format("api/contents/%s/collect",contentId)).setTag(this).setToken(token).post().send();
    }
}
