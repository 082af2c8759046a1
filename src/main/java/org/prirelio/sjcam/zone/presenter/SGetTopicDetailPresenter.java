/*
 * Fetches one topic by id and hands the parsed TopicModel to the view. getTopicDetailInfo sends a
 * request to the topic endpoint with the stored user's token and the id as a string parameter. A
 * response goes to onObjSuccess and any error to onObjFail with -1.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetTopicDetailPresenter extends SBasePresenter {


    private final ISObjectPresenterView<TopicModel> mPresentView;
    private final Context mContext;

    public SGetTopicDetailPresenter(ISObjectPresenterView<TopicModel> presentView, Context context) {
        mPresentView = presentView;
        mContext = context;
    }

    /**
     * The request gets no tag and the view field is final, so nothing in this class detaches the
     * view before the response arrives.
     */
    public void getTopicDetailInfo(int topicId) {
        new SNetWorkRequest<TopicModel>(new SNetListener<TopicModel>() {
            @Override
            public void onResponse(TopicModel topicModel) {
                if (mPresentView != null) {
                    // The payload is forwarded as success without a null check, so a null
                    // topicModel reaches the view as a success.
                    mPresentView.onObjSuccess(topicModel);
                }
            }
        }, (e) -> {
            if (mPresentView != null) {
                mPresentView.onObjFail(-1);
            }
        }).url("api/topic/get")
                .setToken(SLocalUser.builder().getToken())
                .addParam("id", "" + topicId)
                .send();
    }
}
