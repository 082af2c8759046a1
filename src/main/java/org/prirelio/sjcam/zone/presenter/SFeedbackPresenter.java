/*
 * Submits user feedback by POST to the suggestion endpoint: the message with a device and app
 * version suffix appended, a client value of "2", and a contact. The last message sent is
 * remembered so that an identical resubmission is ignored. That memory is cleared on error, so the
 * same text can be retried after a failure.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class SFeedbackPresenter extends SBasePresenter {
    private ISBasePresenterView mPresenterView;
    private String mOldMsg;
    private Context mContext;
    public SFeedbackPresenter(Context context, ISBasePresenterView view) {
        this.mPresenterView = view;
        mContext= context;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
        mContext=null;
    }

    public void feedback(String msg, String contact) {
        // Empty messages and repeats of the last accepted message return without sending a
        // request.
        if(TextUtils.isEmpty(msg)||TextUtils.equals(msg,mOldMsg)) {
            return;
        }
        mOldMsg = msg;
        UserModel user = SLocalUser.builder().user();
        // A blank contact falls back to the logged-in user's email; with no user, the contact is
        // sent as given.
        if(TextUtils.isEmpty(contact)&&user!=null) {
            contact = user.getEmail();
        }
        SNetWorkRequest<String> netWorkRequest  = new SNetWorkRequest<>(new SNetListener<String>() {
            @Override
            public void onResponse(String msg) {
                if(mPresenterView!=null) {
                    mPresenterView.onSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                if(mPresenterView!=null) {
                    mPresenterView.onFail(49);
                }
                mOldMsg = null;
            }
        });
        // The content is msg followed by getDev's suffix, passed through StrUtils.getUTF8String
        // before sending.
        netWorkRequest.url("api/commons/sugestion").setTag(this).addParam("content", StrUtils.getUTF8String(msg+getDev())).addParam("client","2").addParam("contact",contact).post().send();
    }

    /**
     * Builds a suffix such as "[12 1.2.0]Brand.Model(11)" from the version code, version name,
     * build brand, model and OS release. If the package lookup fails, the version part stays "[0
     * ]".
     */
    private String getDev() {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String model = Build.MODEL;
        String os = Build.VERSION.RELEASE;
        return "["+versionCode+" "+versionName+"]"+Build.BRAND+"."+model+"("+os+")";
    }
}
