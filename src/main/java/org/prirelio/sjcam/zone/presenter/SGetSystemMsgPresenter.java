/*
 * Pages system messages from the GetMessageList endpoint, 20 per page, through the ISPagePresenter
 * page hook. isRefresh chooses between replacing and appending. A null response is reported like a
 * failure. readMessage sends a read request whose result is ignored.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.MessageModel;
import org.prirelio.sjcam.zone.model.MessageSystemModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.protocol.ServerUrl;

public class SGetSystemMsgPresenter extends ISPagePresenter {

    private ISLoadDataPresenterView<List<MessageSystemModel>> mPresenterView;

    public SGetSystemMsgPresenter(ISLoadDataPresenterView<List<MessageSystemModel>> presenterView) {
        this.mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    @Override
    public void request(int page) {
        new SNetWorkRequest<MessageModel>(new SNetListener<MessageModel>() {
            @Override
            public void onResponse(MessageModel response) {
                if (mPresenterView != null) {
                    // A null body is treated like a network failure, with onLoadFailed and
                    // onLoadFinish.
                    if (response == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(response.getItems());
                    } else {
                        mPresenterView.onLoadData(response.getItems());
                    }
                    // Signals the end of the list before onLoadFinish, so the view knows about the
                    // end when loading stops.
                    if (!isNextPage(response)) {
                        mPresenterView.onNoMoreData();
                    }
                    mPresenterView.onLoadFinish();
                }
            }
        }, error -> {
            if (mPresenterView != null) {
                mPresenterView.onLoadDataFail();
                mPresenterView.onLoadFinish();
            }
        }).url(ServerUrl.RURL + "api/systemMessage/GetMessageList").
                addParam("Page", "" + page).addParam("PageSize", "" + 20).
                setToken(SLocalUser.builder().getToken(), true).send();
    }

    public void readMessage(int messageId) {
        // Both listeners are empty, so success and errors of the read request are ignored.
        new SNetWorkRequest<>(new SNetListener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).url(ServerUrl.RURL + "api/systemMessage/ReadMessage").
                addParam("messageId", "" + messageId).setToken(SLocalUser.builder().getToken(), true).send();
    }

    public boolean isNextPage(List<MessageSystemModel> data) {
        // A full page of 20 means more may follow. For example, 20 returns true, 7 returns false
        // and null returns false, so a final page of exactly 20 is followed by one more request.
        return data != null && data.size() == 20;
    }
}
