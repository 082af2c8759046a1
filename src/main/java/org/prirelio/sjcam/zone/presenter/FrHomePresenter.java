/*
 * Fetches home-screen banners and camera parameters from the server, and sends a raw camera
 * command URL. Each result goes to one untyped object view that release clears. All three results
 * share onObjSuccess, so the view must tell them apart by runtime type. Failures are told apart by
 * code: 0 for banners and 10086 for parameters.
 */
package org.prirelio.sjcam.zone.presenter;

import java.util.List;

import org.prirelio.sjcam.zone.camera.params.CamParamsModel;
import org.prirelio.sjcam.zone.model.BannerBean;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class FrHomePresenter extends SBasePresenter {

    private ISObjectPresenterView mPresenterView;


    public FrHomePresenter(ISObjectPresenterView presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * 获取banner
     */
    public void getBannerData(String types) {
        // Built with cache(); the caller's type string is sent as the type parameter.
        new SNetWorkRequest<BannerBean>(new SNetListener<BannerBean>() {
            @Override
            public void onResponse(BannerBean data) {
                LogUtils.d("test", data.toString());
                if (mPresenterView != null) {
                    mPresenterView.onObjSuccess(data);
                }
            }
        }, error -> {
            if (mPresenterView != null) {
                mPresenterView.onObjFail(0);
            }
            LogUtils.d(error.getCause());
        }).url("api/banner")
          .addParam("type", types)
          .cache()
          .send();

    }

    /**
     * 获取相机参数
     */
    public void getParamsData() {
        // synctime is a fixed value, so every call sends the same parameters.
        new SNetWorkRequest<List<CamParamsModel>>(new SNetListener<List<CamParamsModel>>() {
            @Override
            public void onResponse(List<CamParamsModel> list) {
                LogUtils.d("相机参数获取>>checkParamsNew>>成功>>" + list);
                if (mPresenterView != null) {
                    mPresenterView.onObjSuccess(list);
                }
            }
        }, error -> {
            if (mPresenterView != null) {
                mPresenterView.onObjFail(10086);
            }
        })
                .url("api/drivernew/sync")
                .addParam("synctime", "1462464000")
                .send();
    }

    /**
     * 获取参数写入
     */
    public void writeCameraParams(String cmdParams) {
        // cmdParams is used as the whole URL. The request is unsigned and has no error listener,
        // so only success reaches the view.
        new SNetWorkRequest<String>(new SNetListener<String>() {
            @Override
            public void onResponse(String data) {
                if (mPresenterView != null) {
                    mPresenterView.onObjSuccess(data);
                }
            }
        }, null)
                .url(cmdParams)
                .unSign()
                .send();
    }
}
