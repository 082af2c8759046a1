/*
 * Asks the server for its status once per checkStatus call and tells the view either that the
 * server is being updated or that the installed app is older than the server's version. The
 * request is sent unsigned with no error listener, so a network failure reaches the view through
 * no callback. release clears the view so that a late response is dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import org.prirelio.sjcam.zone.model.ServerStatusModel;
import org.prirelio.sjcam.zone.presenter.IView.IServerStatusPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.ConfUtils;

/**
 * 获取服务器状态的 P层，APP版本过旧时提醒更新
 *
 */

public class ServerStatusPresenter extends SBasePresenter {
    private static final String NAME = "server_status";
    private static final String HOST="host";
    private static final String TOKEN_HOST="token_host";

    private IServerStatusPresenterView mPresenterView;
    /**
     * Read once at construction and compared with the version the server reports.
     */
    private final int mAppVersionCode;
    public ServerStatusPresenter(Context context, IServerStatusPresenterView presenterView){
        mPresenterView = presenterView;
        mAppVersionCode = ConfUtils.getAPPVersionCode(context);
    }

    @Override
    public void release() {
        super.release();
        // Clearing the view makes any response that arrives after release a no-op.
        mPresenterView = null;
    }

    public void checkStatus(){
        new SNetWorkRequest<ServerStatusModel>(new SNetListener<ServerStatusModel>() {
            @Override
            public void onResponse(ServerStatusModel response) {
                if (mPresenterView!=null&&response!=null) {
                    // Status 503 means a server update, and status 500 produces no callback. Any
                    // other status compares versions: a server version of 12 against an app code
                    // of 10 calls onAppVersionTooOld, while 10 against 10 does nothing.
                    if (response.getStatus() == 503) {
                        mPresenterView.onServerUpdate();
                    } else if (!(response.getStatus()==503||response.getStatus()==500)) {
                        if (response.getVersion() > mAppVersionCode) {
                            if (mPresenterView != null) {
                                mPresenterView.onAppVersionTooOld();
                            }
                        }
                    }
                }
            }
        },null).url("api/commons/severstatus").unSign().send();
    }

}
