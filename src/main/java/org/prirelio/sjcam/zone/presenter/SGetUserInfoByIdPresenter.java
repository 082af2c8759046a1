/*
 * Loads a user's profile by account id and also offers a random sample background image.
 * getUserInfoByName puts the id into the account info path and passes accountName to setToken. A
 * null body or any network error reaches the view as onObjFail(49), and a non-null user arrives as
 * onObjSuccess. The request is tagged with this presenter, and release clears the view so late
 * responses are ignored.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;

import java.util.Random;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetUserInfoByIdPresenter extends SBasePresenter {

    private ISObjectPresenterView<UserModel> mPresenterView;

    public SGetUserInfoByIdPresenter(ISObjectPresenterView<UserModel> presentView) {
        this.mPresenterView = presentView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Only id goes into the path; accountName is passed to setToken together with true.
     */
    public void getUserInfoByName(int id, String accountName) {
        new SNetWorkRequest<UserModel>(new SNetListener<UserModel>() {
            @Override
            public void onResponse(UserModel userModel) {
                if (mPresenterView != null) {
                    if (userModel == null) {
                        mPresenterView.onObjFail(49);
                    } else {
                        mPresenterView.onObjSuccess(userModel);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError e) {
                if (mPresenterView != null) {
                    mPresenterView.onObjFail(49);
                }
            }
        })
                .url(String.format("api/account/%s/info", id))
                .setToken(accountName, true)
                .setTag(this)
                .send();
    }

    /**
     * Picks one of three sample backgrounds at random. nextInt(3) yields 0, 1 or 2: 1 gives sample
     * 2, 2 gives sample 3, and 0 falls to the default, sample 1, so each image is equally likely.
     */
    public static int getBgSampleRid() {
        //随机值为背景图数量
        int round = new Random().nextInt(3);
        //根据随机值分色块
        int resource;
        switch (round) {
            case 1:
                resource = R.mipmap.ic_s_bg_sample_2;
                break;
            case 2:
                resource = R.mipmap.ic_s_bg_sample_3;
                break;
            default:
                resource = R.mipmap.ic_s_bg_sample_1;
        }
        return resource;
    }
}
