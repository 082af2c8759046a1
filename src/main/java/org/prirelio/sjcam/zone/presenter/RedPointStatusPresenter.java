/*
 * Asks the account badge endpoint for counts and reports, for each category, whether its count is
 * above zero. mLast works as an in-flight flag. checkRedPoint returns at once while a request is
 * pending, and both callbacks clear the flag, so checks don't overlap. The request is tagged with
 * this presenter so release can cancel it, and release also drops the callback.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.RedPointParamModel;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class RedPointStatusPresenter extends SBasePresenter {

    private RedPointStatusCallback mCallback;
    /**
     * Set just before sending and cleared in both the response and the error callback.
     */
    protected boolean mLast;

    public RedPointStatusPresenter(RedPointStatusCallback callback) {
        mCallback = callback;
    }

    @Override
    public void release() {
        super.release();
        mCallback = null;
    }

    public void checkRedPoint(String token) {
        if (mLast) {
            return;
        }
        mLast = true;
        new SNetWorkRequest<>(new SNetListener<RedPointParamModel>() {
            @Override
            public void onResponse(RedPointParamModel response) {
                LogUtils.d("chenkPoint" + response);
                // A null response is logged but not reported, and mLast is still cleared below so
                // later checks can run.
                if (mCallback != null && response != null) {
                   // Each flag is count > 0, so fans = 3 gives true and fans = 0 gives false.
                   mCallback.onRedPointStatus(response.focus > 0, response.fans > 0, response.praise > 0, response.comment > 0, response.remind > 0,response.personal_msg > 0);
                }
                mLast = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("检查红点错误：");
                error.printStackTrace();
                mLast = false;
            }
        }).url("api/account/badge").setTag(this)
                .setToken(token).send();
    }

    /**
     * Receives six booleans in the order focus, fans, praise, comment, remind, personal message.
     */
    public interface RedPointStatusCallback {
        void onRedPointStatus(boolean focus, boolean fans, boolean praise, boolean comment, boolean remind,boolean personalMsg);
    }
}
