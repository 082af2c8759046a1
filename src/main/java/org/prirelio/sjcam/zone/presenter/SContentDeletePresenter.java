/*
 * Deletes one content item with an authenticated POST and forwards the result to a view held from
 * construction until release. Any response body counts as success; only a network or server error
 * reports onFail with code 49.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SContentDeletePresenter extends SBasePresenter {
    private ISBasePresenterView mPresenterView;
    public SContentDeletePresenter(ISBasePresenterView presenterView) {
        this.mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        // Clearing the view here turns a reply that arrives after release into a no-op, since both
        // callbacks check it for null.
        mPresenterView = null;
    }



    public void deleteContent(int contentId){
        SNetWorkRequest<String> workRequest  = new SNetWorkRequest<>(new SNetListener<String>() {

            @Override
            public void onResponse(String res) {
                if(mPresenterView!=null) {
                    mPresenterView.onSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(mPresenterView!=null) {
                    mPresenterView.onFail(49);
                }
            }
        });
        // For id 7 the path becomes api/contents/7/delete; the request is tagged with this
        // presenter.
        workRequest.url(String.format("api/contents/%s/delete",contentId)).post().setToken(SLocalUser.builder().getToken()).setTag(this).send();
    }
}
