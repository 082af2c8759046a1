/*
 * Reports a span of online use to the server: when the local user is logged in, online posts the
 * device id, start timestamp and used length, and on success resets the stored start and duration
 * values to "0".
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class OnLineWatchPresenter extends SBasePresenter {
    /**
     * The context comes from UIUtils rather than a field, so the presenter holds no context of its
     * own.
     */
    public Context getContext(){
        return UIUtils.getContext();
    }

    @Override
    public void release(){
        super.release();
    }

    public void online(long startTime, final long cutTime){
        // When no user is logged in, nothing is sent and the stored values stay as they are.
        if(SLocalUser.builder().checkLogin(getContext())){
            new SNetWorkRequest<>(new SNetListener<Object>() {
                @Override
                public void onResponse(Object response) {
                    LogUtils.d("startTime "+" success!!");
                    // Both stored values are reset only inside the success callback, so a failed
                    // post leaves them stored.
                    SharedPreferenceUtil.putString(getContext(), SMainActivity.DURATION_TIME_NAME,"0");
                    SharedPreferenceUtil.putString(getContext(),SMainActivity.START_TIME_NAME,"0");

                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }).url(ServerUrl.RURL + "api/account/AddOnlineRecord")
                    .addParam("DeviceNumber", FacilityIdUtils.getFacilityId())
                    .addParam("BeginTimestamp", startTime + "")
                    .addParam("UseTimeLength", cutTime + "")
                    .setToken(SLocalUser.builder().getToken(),true)
                    .post().send();
        }
    }
}
