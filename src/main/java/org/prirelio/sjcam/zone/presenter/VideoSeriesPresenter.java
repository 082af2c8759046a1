/*
 * Requests the content items related to a given content id and hands the item list to an
 * ISObjectPresenterView. Network errors are ignored, so on failure the view gets no callback.
 * release clears the view, so a late response is dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class VideoSeriesPresenter extends SBasePresenter {
    private final Context mContext;
    private ISObjectPresenterView isObjectPresenterView;

    public VideoSeriesPresenter(Context context, ISObjectPresenterView isObjectPresenterView) {
        this.mContext = context;
        this.isObjectPresenterView = isObjectPresenterView;
    }

    public void getSeriesVideo(int contentId) {
        SNetWorkRequest<SContentModel> worker = new SNetWorkRequest<SContentModel>(new SNetListener<SContentModel>() {
            @Override
            public void onResponse(SContentModel contentModel) {
                if (isObjectPresenterView != null) {
                    // Passes getItems() rather than the whole model, so the raw view receives
                    // whatever that getter returns.
                    isObjectPresenterView.onObjSuccess(contentModel.getItems());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The content id is appended to the query string as a plain int.
        worker.url("api/contents/relatedContent?contentId=" + contentId).send();
    }

    @Override
    public void release() {
        super.release();
        if (isObjectPresenterView != null) {
            isObjectPresenterView = null;
        }
    }
}
