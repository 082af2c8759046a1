/*
 * Sends POST requests that follow or unfollow a topic by id, carrying the token SLocalUser holds
 * at call time. On a FollowModel reply with isSuccess() true, an EventModel goes out through
 * EventBusUtils: focusTopic posts code 88 and cancelFocusTopic posts code 98. Network errors only
 * write a log line and reach no listener or view.
 */
package org.prirelio.sjcam.zone.presenter;

import android.util.Log;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FollowModel;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class SFocusTopicPresneter extends SBasePresenter {

    /**
     * The topic id goes in the FocusId form parameter of a POST to api/topic/focus.
     */
    public void focusTopic(int id) {
        new SNetWorkRequest<>(new SNetListener<FollowModel>() {
            @Override
            public void onResponse(FollowModel result) {
                if (result.isSuccess()) {
                    EventBusUtils.post(new EventModel("", 88));
                }
                // The log line runs whether or not isSuccess() held, because only the event post
                // is guarded.
                Log.d("hahaha", "focus success!!!");
            }
        }, error -> {
            Log.d("hahaha", "error!!!");
        }).url("api/topic/focus")
        .setToken(SLocalUser.builder().getToken())
        .addParam("FocusId", String.valueOf(id))
        .post().send();
    }

    /**
     * This mirrors focusTopic with the same FocusId parameter, but targets api/topic/cancel and
     * posts code 98 instead of 88.
     */
    public void cancelFocusTopic(int id) {
        new SNetWorkRequest<>(new SNetListener<FollowModel>() {
            @Override
            public void onResponse(FollowModel result) {
                if (result.isSuccess()) {
                    EventBusUtils.post(new EventModel("", 98));
                }
                Log.d("hahaha", "cancel focus success!!!");
            }
        }, error -> {
            Log.d("hahaha", "error!!!");
        }).url("api/topic/cancel")
        .setToken(SLocalUser.builder().getToken())
        .addParam("FocusId", String.valueOf(id))
        .post().send();
    }

    @Override
    public void release() {
        super.release();
    }
}
