package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * Presenter for reporting
 */
public class SReportPresenter extends SBasePresenter {

    /**
     * Report reason : harassment
     */
    public static final int REPORT_REASON_HARASSMENT = 1;
    /**
     * Report reason : sensitive content
     */
    public static final int REPORT_REASON_SENSITIVE = 0;
    /**
     * Report reason : copyright infringement
     */
    public static final int REPORT_REASON_INFRINGEMENT = 2;

    /**
     * The type to report comment
     */
    public static final int REPORT_TYPE_COMMENT = 3;
    /**
     * The type to report content
     */
    public static final int REPORT_TYPE_CONTENT = 2;
    /**
     * The type to report user
     */
    public static final int REPORT_TYPE_USER = 1;

    /**
     * Cleared in release(); both callbacks check it before reporting.
     */
    private ISBasePresenterView mPresenterView;
    /**
     * Fixed at construction and sent with every report. It is never re-read from the local user.
     */
    private final String mToken;

    public SReportPresenter(String token, ISBasePresenterView view) {
        mPresenterView = view;
        mToken = token;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Report user
     *
     * @param userId The user id
     * @param reason The reason to report
     */
    public void reportUser(int userId, int reason) {
        report(userId, REPORT_TYPE_USER, reason);
    }

    /**
     * Report content
     *
     * @param contentId The content id
     * @param reason    The reason to report
     */
    public void reportContent(int contentId, int reason) {
        report(contentId, REPORT_TYPE_CONTENT, reason);
    }

    /**
     * Report
     *
     * @param objectId The object id
     * @param type     The type to report
     * @param reason   The reason to report
     */
    public void report(final int objectId, final int type, int reason) {

        // Only types 1 to 3 map to an endpoint. reportUser and reportContent supply 1 and 2;
        // comments need REPORT_TYPE_COMMENT passed directly.
        String url = "";
        switch (type) {
            case REPORT_TYPE_USER:
                url = "api/impeach/user";
                break;
            case REPORT_TYPE_CONTENT:
                url = "api/impeach/content";
                break;
            case REPORT_TYPE_COMMENT:
                url = "api/impeach/comment";
                break;
        }

        SNetListener<String> listener = new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                if (mPresenterView != null) {
                    mPresenterView.onSuccess();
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
        // The reason is sent only as a number in impeachreasontype, e.g.
        // REPORT_REASON_INFRINGEMENT sends "2". impeachreason is always empty.
        new SNetWorkRequest<>(listener, errorListener)
                .url(url)
                .addParam("objectid", objectId + "")
                .addParam("impeachreason", "")
                .addParam("impeachreasontype", reason + "")
                .post()
                .setTag(this)
                .setToken(mToken)
                .send();
    }

}
