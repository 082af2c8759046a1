/*
 * Asks the server for the current status of a set of content ids and hands the list back to an
 * object view. Both a null reply and a network error are reported as failure code 49.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentStatusModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * Description:获取对作品的状态
 */

public class SGetContentStatuspresenter extends SBasePresenter {

    /**
     * Set to null by release(); both callbacks check it, so late replies are ignored.
     */
    private ISObjectPresenterView<List<SContentStatusModel>> mPresenterView;

    public SGetContentStatuspresenter(ISObjectPresenterView<List<SContentStatusModel>> presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Status values a reply item may carry; this class defines them but never reads them.
     */
    public static final int STATUS_NORMAL = 1;//正常
    public static final int STATUS_AUDIT = 2;//审核中
    public static final int STATUS_DELETE = 3; //被删除
    public static final int STATUS_AUDIT_FAILURE = 4;//审核失败

    /**
     *
     * @param contentIds 需要查询的作品id
     */
    public void getContentStatus(int[] contentIds) {
        // A null or empty array returns without a request or any callback to the view.
        if (contentIds==null||contentIds.length == 0) return;
        StringBuffer sb = new StringBuffer();
        for(int id :contentIds){
            // Each id is followed by a comma, e.g. {7, 9} is sent as 7,9, with the trailing comma
            // included.
            sb.append(id+",");
        }
        SNetWorkRequest request = new SNetWorkRequest<List<SContentStatusModel>>(new SNetListener<List<SContentStatusModel>>() {
            @Override
            public void onResponse(List<SContentStatusModel> response) {
                if (mPresenterView != null) {
                    if (response!=null){
                        mPresenterView.onObjSuccess(response);
                    }else{
                        mPresenterView.onObjFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onObjFail(49);
                }
            }
        }).url("api/contents/status")
                .setToken(SLocalUser.builder().getToken())
                .setTag(this)
                .addParam("ids",sb.toString());
        request.send(); //发送请求
    }
}
