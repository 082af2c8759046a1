/*
 * Loads the content posted to one activity a page at a time, filtered by media type, and feeds the
 * items to an ISLoadDataPresenterView. request(page) overrides ISPagePresenter. Its isRefresh()
 * decides whether items replace or extend the list, and its isNextPage() decides whether the end
 * was reached. Each reply path ends with onLoadFinish. release() nulls the view so later replies
 * are ignored.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetActivityContentListPresenter extends ISPagePresenter {

    /**
     * These are sent unchanged as the type query parameter; the constructor accepts any int here.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * The type and activity id are fixed per instance, so a different filter or activity needs a
     * new presenter.
     */
    private final int mRequestType;
    private final int mActivityId;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;

    /**
     * @param type      类型，
     * @param view      视图回调
     * @param ativityId 活动ID
     */
    public SGetActivityContentListPresenter(int type, int ativityId, ISLoadDataPresenterView<List<SContentModel.ItemsBean>> view) {
        mRequestType = type;
        mPresenterView = view;
        mActivityId = ativityId;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * The view sees onStartLoad first, then either the data or a failure, an optional
     * onNoMoreData, and onLoadFinish last. For example, page 2 with type 1 sends type=1, page=2
     * and pageSize=20 to api/activities/<id>/content.
     */
    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }

        new SNetWorkRequest<>(new SNetListener<SContentModel>() {
            @Override
            public void onResponse(SContentModel model) {
                if (mPresenterView != null) {
                    // A null model is handled like a network error: the view gets fail then
                    // finish, and the list is not touched.
                    if (model == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }

                    // A refresh goes to onRefreshLoadData, and any other page goes to onLoadData.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(model.getItems());
                    } else {
                        mPresenterView.onLoadData(model.getItems());
                    }
                    // This runs after the data is delivered, so the view already holds the last
                    // page when it is told there is no more.
                    if (!isNextPage(model))
                        mPresenterView.onNoMoreData();

                    mPresenterView.onLoadFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        }).url(String.format("api/activities/%s/content", mActivityId))
                .addParam("type", mRequestType + "")
                .addParam("page", page + "")
                .addParam("pageSize", 20 + "")
                .setTag(this)
                .send();
    }
}
