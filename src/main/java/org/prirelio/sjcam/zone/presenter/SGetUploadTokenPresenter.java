/*
 * Asks the server for an upload token for a local file, using either the AWS or the Qiniu token
 * endpoint. The four-argument overload substitutes a fixed id for account 0 and picks the endpoint
 * from the device region through CountryUtils, then delegates to the five-argument overload. That
 * overload builds a POST carrying the file's base name, a prefix, the account id and a mapped file
 * type. A token is accepted only if both its key and token are non-empty; otherwise, and on any
 * network error, the view gets onObjFail(-1).
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;

import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.CountryUtils;

public class SGetUploadTokenPresenter extends SBasePresenter {

    private static final String TAG = "GetUploadToken";

    /**
     * Sent as the "prefixion" parameter on every token request.
     */
    private static final String MARK = "AndroidClient_";

    private ISObjectPresenterView mPresenterView;

    public SGetUploadTokenPresenter(ISObjectPresenterView presentView) {
        this.mPresenterView = presentView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void requestUploadToken(int accountId, String uploadFile, int fileType, boolean aws) {
        // An account id of 0 is replaced by a fixed id before the request is built.
        if (accountId == 0) {
            accountId = 111111;
        }
        // The endpoint is chosen from the region rather than from the aws argument: outside China
        // the AWS endpoint is used, and inside it the Qiniu one.
        boolean useAws = !CountryUtils.isChinaArea();
        requestUploadToken(accountId, uploadFile, fileType, useAws, aws);
    }

    public void requestUploadToken(int accountId, String uploadFile, int fileType, boolean useAws, boolean aws) {
        // With a view attached, an empty or null path is reported as a failure and nothing is
        // sent.
        if (TextUtils.isEmpty(uploadFile)) {
            if (mPresenterView != null) {
                mPresenterView.onObjFail(-1);
                return;
            }
        }
        String url;
        if (useAws) {
            url = "api/aws/uptoken";
        } else {
            url = "api/qiniu/uptoken";
        }
        SNetWorkRequest sNetWorkRequest = new SNetWorkRequest<UploadTokenModel>(new SNetListener<UploadTokenModel>() {
            @Override
            public void onResponse(UploadTokenModel uploadTokenModel) {
                if (mPresenterView != null) {
                    // A response missing either key or token is treated as a failure, the same way
                    // as a network error.
                    if (uploadTokenModel != null && !TextUtils.isEmpty(uploadTokenModel.key) &&
                            !TextUtils.isEmpty(uploadTokenModel.token)) {
                        mPresenterView.onObjSuccess(uploadTokenModel);
                    } else {
                        mPresenterView.onObjFail(-1);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                // When the server sent an error body, it is logged as text. Any exception while
                // reading it is caught, so the view still gets its failure callback.
                if (e.networkResponse != null) {
                    try {
                        byte[] response = e.networkResponse.data;
                        Log.i(TAG, "错误信息：" + new String(response));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (mPresenterView != null) {
                    mPresenterView.onObjFail(-1);
                }
            }
        })
                .url(url)
                .addParam("prefixion", MARK)
                .addParam("accountId", accountId + "")
                .addParam("key", new File(uploadFile).getName())
                .addParam("fileType", parseTokenFileType(fileType) + "")
                .addParam("resolution", "0")
                .post();
        // unSign is applied after the chain is built and before send, so it takes effect on this
        // request.
        sNetWorkRequest.unSign();
        sNetWorkRequest.setTag(this).send();
    }

    /**
     * Maps the caller's file type to the server's code: 1 becomes 2, 2 becomes 3, and any other
     * value, such as 0, becomes 1.
     */
    private int parseTokenFileType(int transFileType) {
        int tokenFileType;
        switch (transFileType) {
            case 1:
                tokenFileType = 2;
                break;
            case 2:
                tokenFileType = 3;
                break;
            default:
                tokenFileType = 1;
        }
        return tokenFileType;
    }

}
