/*
 * Tells the server that comments or reminders have been read, either for the given ids or all at
 * once, and ignores the reply.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class HaveReadPresenter extends SBasePresenter {

    /**
     * Wraps a single id in a one-element array, so both overloads share one request path.
     */
    public void doHaveRead(int type, int id) {
        int[] ids = new int[1];
        ids[0] = id;
        doHaveRead(type, ids);
    }

    public void doHaveRead(final int type, int[] ids) {
        // Builds the JSON body by hand. For example, ids 4, 7 and 9 give {"ids":[4,7,9]}: the last
        // id gets no trailing comma, and an empty array yields {"ids":[]}.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"ids\":[");
        for (int i = 0; i < ids.length; i++) {
            if (i == ids.length - 1) {
                builder.append("" + ids[i]);
            } else {
                builder.append("" + ids[i] + ",");
            }
        }
        builder.append("]}");
        // Both callbacks are empty, so success and failure look the same to the caller. A type of
        // 1 marks comments as read, and any other value marks reminders.
        new SNetWorkRequest<>(new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }).url(type == 1 ? "api/contents/commentread"
                : "api/contents/remindmeread").setBodyString(builder.toString()).post().setTag(this).setToken(SLocalUser.builder().getToken()).send();
    }

    /**
     * Appends type to the path and sends no body, so the server decides what "all" covers.
     */
    public void doAllRead(final int type) {

        new SNetWorkRequest<>(new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }).url("api/contents/allcommentremindmeread/" + type).post().setTag(this).setToken(SLocalUser.builder().getToken()).send();
    }


    @Override
    public void release() {
        super.release();
    }
}
