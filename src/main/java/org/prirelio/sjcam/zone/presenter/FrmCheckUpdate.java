/*
 * Asks a firmware server whether an update exists and returns the answer asynchronously.
 * checkUpdate queries by model, version and device type, and it reports to the view given to the
 * constructor. checkHandlerUpdate queries a second host by model only, unwraps the "data" field,
 * copies it into a FirmwareModel and reports to a listener passed with each call. Both enqueue on
 * a shared OkHttp client, so every callback runs on an OkHttp worker thread, not the caller's
 * thread. release() clears the view, so results that arrive afterwards are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.prirelio.sjcam.zone.interfaces.IFirmwareHandlerCheckListener;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.model.HandlerFirmwareModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.utils.GsonUtils;
import org.prirelio.sjcam.zone.utils.http.OkHttpCustomUtil;

public class FrmCheckUpdate extends SBasePresenter {

    private ISObjectPresenterView<FirmwareModel> mPresenterView;
    private ISObjectPresenterView<List<FirmwareModel>> mPresenterViews;

    public FrmCheckUpdate(ISObjectPresenterView<FirmwareModel> presenterView) {
        mPresenterView = presenterView;
    }

    /**
     * Nulls the view after the base cleanup. The callbacks read the field when they run, so a
     * response that lands later finds null and reports nothing.
     */
    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * The parameters go into the query string as given, with no encoding. The response body must
     * be a FirmwareModel JSON object at the top level.
     */
    public void checkUpdate(String model, String firmwareVersion,String deviceType) {
        String url_str = ServerUrl.RURL+"api/firmware/download?model="+model+"&version="+firmwareVersion+
                "&deviceType="+deviceType;
        Request request = new Request.Builder().url(url_str).build();
        okhttp3.Call call = OkHttpCustomUtil.getInstance().newCall(request);//把url封装成call对象
        call.enqueue(new okhttp3.Callback() {
            //请求失败
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Copies the field into a local first, so a release() on another thread between
                // the null check and the call cannot leave a null to dereference.
                ISObjectPresenterView<FirmwareModel> view = mPresenterView;
                if (view != null) {
                    view.onObjFail(-1);
                }
            }

            //请求成功
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.code() == 200) {//连接成功
                    // string() reads the whole body and closes it, which is why only the non-200
                    // branch calls close() itself.
                    String ob_str = response.body().string();
                    FirmwareModel firmwareModel = GsonUtils.jsonToBean(ob_str, FirmwareModel.class);
                    ISObjectPresenterView<FirmwareModel> view = mPresenterView;
                    // A body that Gson cannot turn into an object (jsonToBean returns null) counts
                    // as a failure, reported with the same -1 code as a network error.
                    if (view != null && firmwareModel != null) {
                        view.onObjSuccess(firmwareModel);
                    } else {
                        if (view != null) {
                            view.onObjFail(-1);
                        }
                    }
                } else {
                    response.close();
                    ISObjectPresenterView<FirmwareModel> view = mPresenterView;
                    if (view != null) {
                        view.onObjFail(-1);
                    }
                }
            }
        });
    }


    public void checkHandlerUpdate(String model, IFirmwareHandlerCheckListener listener){
        OkHttpClient client = OkHttpCustomUtil.getInstance();

        // Uses HOST_BIND_URL rather than RURL and sends only the model, not a current version.
        String url_str = ServerUrl.HOST_BIND_URL+"api/firmware/download/?Model="+model;
        Request request = new Request.Builder().url(url_str).build();
        okhttp3.Call call = client.newCall(request);//把url封装成call对象
        call.enqueue(new okhttp3.Callback() {
            //请求失败
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (listener == null){
                    return;
                }
                listener.onGetFirmFail(-1,"");
            }

            //请求成功
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.code() == 200) {//连接成功
                    String ob_str = response.body().string();
                    if (!TextUtils.isEmpty(ob_str)){
                        // The useful payload sits under a "data" key, so it is pulled out as a
                        // string before parsing. An empty body skips this and is reported as a
                        // failure.
                        ob_str = GsonUtils.getStringFromJSON(ob_str,"data");
                        HandlerFirmwareModel model = GsonUtils.jsonToBean(ob_str, HandlerFirmwareModel.class);
                        // Parsing happens before the listener check, so a null listener still
                        // costs a full read and parse but receives nothing.
                        if (listener == null){
                            return;
                        }
                        if (model != null){
                            // Copies the seven fields from the handler model into a FirmwareModel,
                            // so the listener gets the same type that checkUpdate returns. A field
                            // added to HandlerFirmwareModel must also be copied here to reach the
                            // listener.
                            FirmwareModel firmwareModel = new FirmwareModel();
                            firmwareModel.setDownload_url(model.getDownload_url());
                            firmwareModel.setHash(model.getHash());
                            firmwareModel.setFirmware_version(model.getFirmware_version());
                            firmwareModel.setFirmware_model(model.getFirmware_model());
                            firmwareModel.setFirmware_postfix(model.getFirmware_postfix());
                            firmwareModel.setDeviceType(model.getDeviceType());
                            firmwareModel.setFirmware_size(model.getFirmware_size());
                            listener.onFirmHandlerGetSuccess(firmwareModel);
                        }else {
                            listener.onGetFirmFail(-1,"");
                        }
                    } else if (listener != null) {
                        listener.onGetFirmFail(-1,"");
                    }
                } else {
                    // Every non-200 status is a failure. The body is not read, so the response is
                    // closed here.
                    response.close();
                    if (listener != null) {
                        listener.onGetFirmFail(-1,"");
                    }
                }
            }
        });
    }
}
