/*
 * Posts a delete for one comment using the signed-in user's token. The outcome goes to a view
 * passed in with each call, not held in a field, so the presenter keeps no state between calls.
 * Any reply counts as success, and any error reports code 49.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * The presenter of removing comment
 */
public class SRemoveCommentPresenter extends SBasePresenter {

    /**
     * Remove comment
     *
     * @param commentId The id of comment to remove
     */
    public void removeComment(final int commentId, final ISBasePresenterView view) {
        SNetListener<String> listener = new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                if (view == null) {
                    return;
                }
                view.onSuccess();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view == null) {
                    return;
                }
                view.onFail(49);
            }
        };
        // commentId is put straight into the path, so 42 becomes api/comment/42/delete. The
        // request is not tagged.
        new SNetWorkRequest<>(listener, errorListener)
                .url(String.format("api/comment/%s/delete", commentId))
                .post()
                .setToken(SLocalUser.builder().getToken())
                .send();
    }
}
