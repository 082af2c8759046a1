/*
 * Sends like requests for content items to the server and broadcasts a content's like state to the
 * rest of the app through an EventModel.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SLikePresenter extends SBasePresenter {
    /**
     * Posts to api/contents/{id}/praise with the local user's token. Only a reply whose message is
     * "Success" counts as success. Any other reply, a null reply or a network error calls
     * onFail(49), and a null callback drops the result.
     */
    public void like(int contentID, ISBasePresenterView callback) {
        new SNetWorkRequest<>(new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel response) {
                if (callback == null) {
                    return;
                }
                if (response != null && TextUtils.equals(response.message, "Success")) {
                    callback.onSuccess();
                } else {
                    callback.onFail(49);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(49);
                }
            }
        }).url(String.format("api/contents/%s/praise", contentID))
                .post()
                .setTag(this)
                .setToken(SLocalUser.builder().getToken())
                .send();
    }

    /**
     * 同步点赞数和点赞状态
     */
    public static void syncAllStatus(int contentID, boolean isLike, int likedCount) {
        // Packs the like flag, count and content id into a SContentDetailedModel and sends it as
        // an EventModel of type 69.
        SContentDetailedModel detailedModel = new SContentDetailedModel();
        detailedModel.setLike(isLike);
        detailedModel.setLikeCount(likedCount);
        detailedModel.setContentID(contentID);
        EventModel eventModel = new EventModel(null, 69);
        eventModel.setObj(detailedModel);
        eventModel.send();
    }
}
