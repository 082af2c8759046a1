/*
 * Posts a comment on a piece of content, or a reply aimed at another commenter, using the
 * signed-in user's token. The result goes to the held view, which release clears. Both overloads
 * end in the four-argument sendComment. The static syncAllStatus is separate: it packs a content
 * id and comment count into an SContentDetailedModel and sends it as an EventModel.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

/**
 * Send comment presenter
 */
public class SSendCommentPresenter extends SBasePresenter {

    private ISBasePresenterView mPresenterView;

    public SSendCommentPresenter(ISBasePresenterView view) {
        mPresenterView = view;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Send comment
     *
     * @param contentId The id of content
     * @param text      The comment to send
     */
    public void sendComment(int contentId, String text) {
        // A plain comment passes no commenter and id 0. So commentobject is sent empty and
        // commentobjectid as 0.
        sendComment(contentId, text, null, 0);
    }

    /**
     * Send comment
     *
     * @param contentId       The id of content
     * @param text            The comment to send
     * @param commentObjecter The commenter
     * @param commentObjectId The id of commenter
     */
    public void sendComment(int contentId, String text, String commentObjecter, int commentObjectId) {
        // A content id of 0 or empty text fails locally with 49 before any request is made.
        if (contentId == 0 || TextUtils.isEmpty(text)) {
            if (mPresenterView != null) {
                mPresenterView.onFail(49);
            }
            return;
        }
        SNetListener<SNetMessageModel> listener = new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel model) {
                if (mPresenterView == null) {
                    return;
                }
                // Success requires a non-null model whose message is exactly Success. Anything
                // else reports 49.
                if (model != null && TextUtils.equals(model.message, "Success")) {
                    mPresenterView.onSuccess();
                } else {
                    mPresenterView.onFail(49);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onFail(49);
                }
            }
        };
        // Comment text and commenter name both go through StrUtils.getUTF8String. A non-empty
        // commenter is sent as @ followed by the converted name, and an empty one as an empty
        // string.
        new SNetWorkRequest<>(listener, errorListener)
                .url(String.format("api/contents/%s/comment", contentId))
                .addParam("comment", StrUtils.getUTF8String(text))
                .addParam("commentobject", TextUtils.isEmpty(commentObjecter) ? "" : ("@" + StrUtils.getUTF8String(commentObjecter)))
                .addParam("commentobjectid", commentObjectId + "")
                .post()
                .setToken(SLocalUser.builder().getToken())
                .setTag(this)
                .send();
    }

    /**
     * 同步当前页面的所有状态
     *
     * @param contentId    The id of content
     * @param commentCount The count of comment
     */
    public static void syncAllStatus(int contentId, int commentCount) {
        // The fresh model carries only the count and id; its other fields keep their defaults.
        SContentDetailedModel model = new SContentDetailedModel();
        model.setCommentCount(commentCount);
        model.setContentID(contentId);

        // Event code 84 and the null first argument are passed as given, and the model is attached
        // through setObj before send.
        EventModel eventModel = new EventModel(null, 84);
        eventModel.setObj(model);
        eventModel.send();
    }
}
