/*
 * Sends text with a device id to a content-filter endpoint and reports either the raw response or
 * a failure to the view. checkContent builds the JSON body first. If that fails, the view gets
 * onObjFail(-1) and no request is sent. Otherwise it sends a JSON POST tagged with this presenter
 * and carrying the local user's token, so release can cancel it before dropping the view.
 */
package org.prirelio.sjcam.zone.presenter;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class SCheckContentPresenter extends SBasePresenter {
    private ISObjectPresenterView presenterView;

    public SCheckContentPresenter(ISObjectPresenterView presenterView) {
        this.presenterView = presenterView;
    }

    public void checkContent(String text, String deviceId) {
        // {"data":{"text":...,"deviceid":...}}, built with proper escaping
        String json;
        try {
            JSONObject data = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null text or deviceId is left
            // out of the body rather than sent as null.
            data.put("text", text);
            data.put("deviceid", deviceId);
            json = new JSONObject().put("data", data).toString();
        } catch (JSONException e) {
            if (presenterView != null) {
                presenterView.onObjFail(-1);
            }
            return;
        }
        // Logs the whole body, including the user's text, at error level.
        Log.e("check json", json);

        // The listener is typed as Object, so whatever SNetWorkRequest delivers reaches
        // onObjSuccess unchanged.
        new SNetWorkRequest<>(new SNetListener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (presenterView != null) {
                    presenterView.onObjSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (presenterView != null) {
                    // A failed body build and a failed request both report -1, so the view cannot
                    // tell them apart.
                    presenterView.onObjFail(-1);
                }
            }
        })
                .url("api/comment/shumeifilter")
                .isJsonRequest()
                .setBodyString(json)
                .post()
                .setTag(this)
                .setToken(SLocalUser.builder().getToken())
                .send();
    }

    @Override
    public void release() {
        super.release();
        presenterView = null;
    }
}
