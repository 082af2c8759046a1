/*
 * Publishes a started live stream to the server. sendData posts the stream id and room id taken
 * from the result, the description and cover taken from the params, and the local user's account
 * id. The request is authorized with the user's token and tagged with this presenter. On success
 * the view gets back the same result object it was built from, and on a network error it gets the
 * code -1. The response body itself is never read.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.IResult;
import org.prirelio.sjcam.zone.model.LiveStreamParams;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * 上传数据到服务器（LiveStreamId、liveRoomId、lvie_des）
 */
public class SendDataToServerPresenter extends SBasePresenter {
    /**
     * May be null. Both callbacks check it before calling the view.
     */
    private final ISObjectPresenterView isObjectPresenterView;
    public SendDataToServerPresenter(ISObjectPresenterView isObjectPresenterView) {
        this.isObjectPresenterView = isObjectPresenterView;
    }

    /**
     * Adds nothing to the base release. The view reference is kept.
     */
    @Override
    public void release() {
        super.release();
    }
    
    /**
     * Both params and result must be non-null, because their fields are read while the request is
     * being built. createBy is always sent as an empty string.
     */
    public void sendData(LiveStreamParams params, IResult result){
        new SNetWorkRequest(new SNetListener() {
            @Override
            public void onResponse(Object response) {
                if (isObjectPresenterView != null) {
                    // Success hands back the caller's result, not the server response.
                    isObjectPresenterView.onObjSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isObjectPresenterView != null) {
                    // -1 is the only failure code this presenter reports.
                    isObjectPresenterView.onObjFail(-1);
                }
            }
        })
                .url("api/live/publishLive")
                .addParam("liveStreamId", result.getID())
                .addParam("contentDesc", params.live_des)
                .addParam("liveRoomId", result.getRoomId())
                .addParam("contentImage", params.live_cover)
                .addParam("accountId", SLocalUser.builder().getAccountId()+"")
                .addParam("createBy", "")
                .setToken(SLocalUser.builder().getToken(),true)
                .setTag(this)
                .post().send();
    }
}
