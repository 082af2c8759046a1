/*
 * Loads the topic list page by page for a list view and can post a new topic. The paging base
 * class calls request(page), which asks for 20 topics. Depending on the base class's isRefresh(),
 * the response reaches the view as a refresh or as an added page, and a short page ends paging.
 * Failures show a load error and still end the loading state, and createTopic reports only
 * failures to the view.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class STopicPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<List<TopicModel>> mPresenterView;
    private final Context mContext;

    public STopicPresenter(ISLoadDataPresenterView<List<TopicModel>> presenterView,
                           Context context) {
        this.mPresenterView = presenterView;
        this.mContext = context;
    }

    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        // Re-set before the call because isNextPage compares against this same field, so the size
        // requested here matches the end-of-list test.
        pageSize = 20;
        // Requests with an empty keyword and status "1".
        this.getTopicList("", "1", page, pageSize);

    }

    private int pageSize = 20;

    public void createTopic(int topicId, String title, String desciption, String backgroundUrl, int franchiseId, int price
            , int merchantId) {
        // Success is only logged; the created topic is not passed to any view.
        SNetWorkRequest request = new SNetWorkRequest<>(new SNetListener<TopicModel>() {
            @Override
            public void onResponse(TopicModel data) {
                Log.d("hahaha", "success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("hahaha", "createTopic failed", error);
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                }
            }
        });

        // franchiseId is sent under the sortOrder key, and the request carries the user's token.
        request.url("api/topic/createOrUpdate")
                .addParam("title", title)
                .addParam("description", desciption)
                .addParam("backgroundurl", backgroundUrl)
                .addParam("sortOrder", String.valueOf(franchiseId))
                .setToken(SLocalUser.builder().getToken())
                .post()
                .send();
    }

    public void getTopicList(String KeyWord,
                             String Status,
                             int Page,
                             int PageSize) {

        SNetWorkRequest request = new SNetWorkRequest<>(
                new SNetListener<List<TopicModel>>() {

                    @Override
                    public void onResponse(List<TopicModel> datas) {
                        if (mPresenterView != null) {
                            // A refresh hands the data to onRefreshLoadData as page 1; otherwise
                            // onLoadData receives the next page.
                            if (isRefresh()) {
                                mPresenterView.onRefreshLoadData(datas, 1, true);
                            } else {
                                mPresenterView.onLoadData(datas);
                            }
                            mPresenterView.onLoadFinish();
                            // Checked after onLoadFinish, so the view ends loading before it
                            // learns the list is over.
                            if (!isNextPage(datas)) {
                                mPresenterView.onNoMoreData();
                            }
                        }

                    }
                }, e -> {
            // Failure still calls onLoadFinish so the view does not stay in the loading state.
            if (mPresenterView != null) {
                mPresenterView.onLoadDataFail();
                mPresenterView.onLoadFinish();
            }
        });

        request.url("api/topic/getAll")
                .addParam("KeyWord", KeyWord)
                .addParam("Status", Status)
                .addParam("Page", String.valueOf(Page))
                .addParam("PageSize", String.valueOf(PageSize))
                .addParam("IsGetRecordCount", String.valueOf(true))
                .cache()
                .setShouldCache(true);
        request.send();
    }

    /**
     * A full page means more may follow: 20 items keep paging, while 13 items or a null list end
     * it. With exactly 40 topics, page 3 comes back empty and then ends paging.
     */
    public boolean isNextPage(List<TopicModel> data) {
        return data != null && data.size() == pageSize;
    }

    @Override
    public void release() {
        super.release();
        // Responses that arrive after release still run, but the null checks skip the view.
        mPresenterView = null;
    }

}
