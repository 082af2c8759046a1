/*
 * Coordinates the main screen's background checks and sends their results to an
 * IMainPresenterView. These cover refreshing the user and signing in, red-point badge state,
 * firmware downloads, server status, resuming uploads, the carousel recommendation and network
 * changes. Most network checks return early when JFCamera reports a live connection, so they only
 * run when the phone is not attached to a camera. Child presenters are created lazily, kept in
 * fields and reused; release() tears them down and clears the view, so view callbacks check
 * mPresenterView for null. Firmware checks share mFirmwareIndex and mFirmwareCount across
 * asynchronous callbacks to tell when every stored camera model has answered.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareDownloadService;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.camera.firmware.HandlerFirmwareDownloadService;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.interfaces.IFirmwareHandlerCheckListener;
import org.prirelio.sjcam.zone.model.CameraModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.model.JPushResponse;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.IMainPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.IServerStatusPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelper;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.protocol.SUploadProtocol;
import org.prirelio.sjcam.zone.protocol.SUploadService;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.protocol.UploadCacheHelper;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.activity.SFansActivity;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both network connection changes and red-point results, and passes each
 * of them straight through to the view.
 */
public class SMainPresenter extends SBasePresenter implements SNetWorkConnHelper.OnNetWorkConnListener, RedPointStatusPresenter.RedPointStatusCallback {

    /**
     * Shared-preference key for the last news count seen while logged out; touristGetMesNum
     * compares each new count against it and then overwrites it.
     */
    public static final String MSG_NUM = "tourist_msg_num";
    private FrmCheckUpdate mFrmCheckUpdate;
    private SGetUserInfoPresenter mUserInfoPresenter;
    private SHotCarouselPresenter mCarouselPresenter;
    private IMainPresenterView mPresenterView;
    private SNetWorkConnHelper mNetWorkConnHelper;
    private RedPointStatusPresenter mRedPointStatusPresenter;
    private static final String KEY_FIRST = "first_run";
    /**
     * Counters for one firmware round: mFirmwareCount is the number of stored camera models
     * queried, and mFirmwareIndex counts their answers, successes and failures alike.
     */
    private int mFirmwareIndex, mFirmwareCount;
    private static final int REFRESH_USERINFO_CYCLE = 5000;//刷新用户信息周期
    /**
     * Set to the current time in milliseconds after each successful server fetch of user info.
     */
    private long mLastRefreshUserInfoTime;
    /**
     * Becomes true only after a successful sign-in response, so later calls skip the request; on
     * error it stays false and the next initUserInfo tries again.
     */
    private boolean isSingIn;
    /**
     * Obtained lazily from FirmwareUpdateHelper.getInstance() and set to null when a firmware
     * round finishes, so the next checkFirmwareUpdate fetches it again.
     */
    private FirmwareUpdateHelper mFirmwareUpdateHelper;
    /**
     * Set through setCallback; touristGetMesNum invokes it on every response, so it must be set
     * before a news count arrives.
     */
    private TouristsNewsCallback callback;

    public SMainPresenter(IMainPresenterView presenterView) {
        this.mPresenterView = presenterView;
    }

    /**
     * The context comes from UIUtils rather than from the view, so it remains usable after
     * release() has nulled the view.
     */
    public Context getContext() {
        return UIUtils.getContext();
    }

    /**
     * Clears both upload caches: the one kept by UploadCacheHelper and the one kept by
     * SUploadProtocol.
     */
    public void clearUploadCache() {
        UploadCacheHelper helper = new UploadCacheHelper(getContext());
        helper.clearCache();
        SUploadProtocol.builder(getContext()).clearCache(getContext());
    }

    /**
     * Queries only when logged in and online, reusing a single RedPointStatusPresenter. If one was
     * created earlier and the user is now logged out, all six badges are reported off; if none was
     * ever created, nothing is sent.
     */
    public void checkRedPointStatus() {
        if (SLocalUser.builder().checkLogin(getContext()) && NetUtils.isNetworkAvailable(getContext())) {
            if (mRedPointStatusPresenter == null) {
                mRedPointStatusPresenter = new RedPointStatusPresenter(this);
            }
            mRedPointStatusPresenter.checkRedPoint(SLocalUser.builder().getToken());
        }
        if (mRedPointStatusPresenter != null && !SLocalUser.builder().checkLogin(getContext()) && mPresenterView != null) {
            mPresenterView.onRedPointStatus(false, false, false, false, false, false);
        }
    }

    /**
     * Posts to the sign-in endpoint with the current token, at most once successfully per
     * presenter; errors are ignored.
     */
    private void singIn() {
        if (isSingIn) {
            return;
        }
        new SNetWorkRequest<>(new SNetListener<Object>() {
            @Override
            public void onResponse(Object response) {
                LogUtils.d("用户签到成功。。。");
                isSingIn = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).url("api/PointMall/SignIn")
                .post()
                .setToken(SLocalUser.builder().getToken())
                .send();
    }

    /**
     * Skipped while a camera is connected. It resets both counters, builds the checker once, then
     * issues one checkUpdate per stored camera model with its stored version and "0". If the
     * stored list is empty, no request is made and no end-of-round event is sent.
     */
    public void checkFirmwareUpdate() {
        JFCamera camera = JFCamera.getCamera();
        if (camera != null && camera.isConnection()) {
            return;
        }
        mFirmwareCount = 0;
        mFirmwareIndex = 0;
        if (mFrmCheckUpdate == null) {
            mFrmCheckUpdate = new FrmCheckUpdate(new ISObjectPresenterView<FirmwareModel>() {
                @Override
                public void onObjSuccess(FirmwareModel firmware) {
                    // Counts this answer first so the end-of-round test below already includes it.
                    mFirmwareIndex++;
                    if (firmware != null) {
                        // When the server version is newer and its file is not on disk yet, the
                        // info is stored, a download is queued and the camera parameters are
                        // checked as well; an already downloaded file queues nothing.
                        if (FirmwareUpdateHelper.checkUpdate(mFirmwareUpdateHelper.getCameraVersion(firmware.firmware_model),
                                firmware.firmware_version)) {
                            if (!FirmwareUpdateHelper.firmwareFileExists(getContext(), firmware.firmware_model, firmware.getVersion())) {// 固件文件不存在
                                mFirmwareUpdateHelper.putFirmwareInfo(firmware);// 存储固件信息
                                FirmwareDownloadModel downloadModel = new FirmwareDownloadModel();
                                downloadModel.remoteUrl = firmware.getDownloadUrl();
                                downloadModel.hash = firmware.getHash();
                                downloadModel.version = firmware.getVersion();
                                downloadModel.fileName = firmware.getFileName();
                                downloadModel.cameraModel = firmware.firmware_model;
                                downloadModel.deviceType = firmware.deviceType;
                                FirmwareDownloadService.addDownloadTask(getContext(), downloadModel);
                                checkCameraParamsUpdate();
                            }
                        } else {
                            // The server version is not newer, so the stored firmware info and
                            // camera info for this model are dropped.
                            AppLog.e("固件刷新", "========SMainPresent=========checkFirmwareUpdate=========removeFirmwareInfo");
                            mFirmwareUpdateHelper.removeFirmwareInfo(firmware.firmware_model);
                            mFirmwareUpdateHelper.removeCameraInfo(firmware.firmware_model);
                        }
                    }

                    // For C400 the round ends in the handler callback, not in the index test
                    // below. Example with models [A, C400]: A answers first (index 1 of 2, nothing
                    // sent); then C400 answers and the handler callback sends the event.
                    if (firmware != null && firmware.firmware_model.equals(LYCamera.C400)) {

                        // An earlier answer may already have ended the round and cleared the
                        // checker; then the handler check is skipped.
                        if (mFrmCheckUpdate == null) {
                            return;
                        }
                        mFrmCheckUpdate.checkHandlerUpdate(firmware.firmware_model, new IFirmwareHandlerCheckListener() {
                            @Override
                            public void onFirmHandlerGetSuccess(FirmwareModel head) {
                                if (head == null) {
                                    return;
                                }
                                // Handler firmware is stored and queued through
                                // HandlerFirmwareDownloadService only when its file for that
                                // version is not already present.
                                if (!FirmwareUpdateHelper.firmwareHandlerFileExists(head.firmware_model, head.getVersion())) {
                                    mFirmwareUpdateHelper.putHandlerFirmwareInfo(head);
                                    FirmwareDownloadModel downloadModel = new FirmwareDownloadModel();
                                    downloadModel.remoteUrl = head.getDownloadUrl();
                                    downloadModel.hash = head.getHash();
                                    downloadModel.version = head.getVersion();
                                    downloadModel.fileName = head.getFileName();
                                    downloadModel.cameraModel = head.firmware_model;
                                    downloadModel.deviceType = head.deviceType;
                                    HandlerFirmwareDownloadService.addDownloadTask(getContext(), downloadModel);
                                }
                                // Sends event 73, as the other end-of-round paths do, then
                                // releases the checker and drops the helper so the next round
                                // starts fresh.
                                new EventModel(null, 73).send();
                                if (mFrmCheckUpdate != null) {
                                    mFrmCheckUpdate.release();
                                    mFrmCheckUpdate = null;
                                }
                                mFirmwareUpdateHelper = null;
                            }

                            @Override
                            public void onGetFirmFail(int code, String msg) {
                                // On a handler failure only event 73 is sent; the checker and the
                                // helper are kept.
                                new EventModel(null, 73).send();
                            }
                        });
                    } else {
                        // The round ends once every queried model has answered, e.g. with three
                        // models the third answer makes the index 3, and 3 >= 3.
                        if (mFirmwareIndex >= mFirmwareCount) {
                            new EventModel(null, 73).send();
                            if (mFrmCheckUpdate != null) {
                                mFrmCheckUpdate.release();
                                mFrmCheckUpdate = null;
                            }
                            mFirmwareUpdateHelper = null;
                        }
                    }


                }

                @Override
                public void onObjFail(int errorCode) {
                    LogUtils.d("固件检查失败");
                    // A failure counts as an answer so the round can still finish; here event 73
                    // is sent but the checker and helper are kept.
                    mFirmwareIndex++;
                    if (mFirmwareIndex >= mFirmwareCount) {
                        new EventModel(null, 73).send();
                    }
                }
            });
        }
        if (mFirmwareUpdateHelper == null) {
            mFirmwareUpdateHelper = FirmwareUpdateHelper.getInstance();
        }
        // The count is set before any request goes out, so callbacks that answer quickly compare
        // against the full total.
        List<CameraModel> models = mFirmwareUpdateHelper.getAllCameraInfo();
        if (!ListUtils.isEmpty(models)) {
            mFirmwareCount = models.size();
            for (CameraModel model : models) {
                mFrmCheckUpdate.checkUpdate(model.model, model.version, "0");
            }
        }
    }

    /**
     * For a logged-out user with network, registers a tourist account for this device using its
     * facility id, type "2" and the country code; the response and errors are not handled.
     */
    public void checkLoginStatus() {
        if (checkNetWork() && !SLocalUser.builder().checkLogin(getContext())) {
            new SNetWorkRequest<>(null, null).url("api/account/touristfac")
                    .addParam("FacilityId", FacilityIdUtils.getFacilityId())
                    .addParam("FacilityType", "2")
                    .addParam("AreaCode", CountryUtils.getCountryCode())
                    .post()
                    .send();
        }
    }

    /**
     * True when a camera object exists but is not connected, or when the network is available;
     * with no camera and no network it is false.
     */
    private boolean checkNetWork() {
        JFCamera camera = JFCamera.getCamera();
        return (camera != null && !camera.isConnection()) || NetUtils.isNetworkAvailable(getContext());
    }

    /**
     * Offers to resume uploads only when no camera is connected, the upload service is not
     * running, the network is up and the cache holds pending work; the view decides what to do.
     */
    public void checkUpload() {
        JFCamera camera = JFCamera.getCamera();
        if (camera != null && camera.isConnection()) {
            return;
        }
        UploadCacheHelper helper = new UploadCacheHelper(getContext());
        if (!SUploadService.isRunning(getContext())
                && NetUtils.isNetworkAvailable(getContext())
                && helper.checkCache()) {
            if (mPresenterView != null) {
                mPresenterView.onResumeUpload();
            }
        }
    }

    /**
     * A new ServerStatusPresenter is built on each call, and its two outcomes are relayed to the
     * view if it still exists.
     */
    public void checkServerStatus() {
        JFCamera camera = JFCamera.getCamera();
        if (camera != null && camera.isConnection()) {
            return;
        }
        ServerStatusPresenter presenter = new ServerStatusPresenter(getContext(), new IServerStatusPresenterView() {
            @Override
            public void onServerUpdate() {
                if (mPresenterView != null) {
                    mPresenterView.onServerUpdate();
                }
            }

            @Override
            public void onAppVersionTooOld() {
                if (mPresenterView != null) {
                    mPresenterView.onAppVersionTooOld();
                }
            }
        });
        presenter.checkStatus();
    }

    // 检测参数信息
    public void checkCameraParamsUpdate() {
        // Also reached from the firmware check after a download is queued; like the other checks
        // it does nothing while a camera is connected.
        JFCamera camera = JFCamera.getCamera();
        if (camera != null && camera.isConnection()) {
            return;
        }
        CameraParamPresenter paramPresenter = new CameraParamPresenter(getContext());
        paramPresenter.checkParams();
    }

    /**
     * The helper is created once, but the listener is registered again on each call.
     */
    public void listenerNetWorkStatus() {
        if (mNetWorkConnHelper == null) {
            mNetWorkConnHelper = new SNetWorkConnHelper();
        }
        mNetWorkConnHelper.listener(getContext(), this);
    }

    @Override
    public void release() {
        // The parent is released first, then the view is dropped so late callbacks from children
        // become no-ops.
        super.release();
        mPresenterView = null;
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.release();
        }
        if (mCarouselPresenter != null) {
            mCarouselPresenter.release();
        }
        if (mNetWorkConnHelper != null) {
            mNetWorkConnHelper.unListener(getContext());
        }
        if (mFrmCheckUpdate != null) {
            mFrmCheckUpdate.release();
        }
        if (mRedPointStatusPresenter != null) {
            mRedPointStatusPresenter.release();
        }
        // The upload service is stopped only when it is running and SUploadProtocol reports every
        // task done, so uploads still in progress keep going.
        if (SUploadService.isRunning(AppInit.getContext())) {
            // 没有上传任务，关闭服务
            if (SUploadProtocol.builder(AppInit.getContext()).allDone()) {
                LogUtils.d("上传服务正在运行 && 没有任务在上传 ------>>>结束服务");
                SUploadService.stop(getContext());
            }
        }
    }

    /**
     * The carousel presenter is created lazily and asked again on each call; only the first item
     * of a non-empty list reaches the view, and failures are ignored.
     */
    public void showRecommendView() {
        JFCamera camera = JFCamera.getCamera();
        if (camera != null && camera.isConnection()) {
            return;
        }
        if (mCarouselPresenter == null) {
            mCarouselPresenter = new SHotCarouselPresenter(new ISObjectPresenterView<List<SCarouselModel>>() {
                @Override
                public void onObjSuccess(List<SCarouselModel> data) {
                    if (data != null && data.size() > 0) {
                        if (mPresenterView != null) {
                            SCarouselModel model = data.get(0);
                            if (model != null) {
                                mPresenterView.onRecommendData(model);
                            }
                        }
                    }
                }

                @Override
                public void onObjFail(int errorCode) {

                }
            });
        }
        mCarouselPresenter.giveMeBack();
    }

    /**
     * Reloads the local user from storage and shows it right away. Then, if a user exists, the
     * network is up, no camera is connected and the user is logged in, it signs in and fetches
     * fresh info from the server.
     */
    public void initUserInfo() {
        JFCamera camera = JFCamera.getCamera();
        boolean isConnect = false;
        if (camera != null) {
            isConnect = camera.isConnection();
        }

        SLocalUser.builder().refresh(getContext());
        LogUtils.d("main 初始化--->>更新本地用户信息");
        final UserModel userModel = SLocalUser.builder().user();
        if (userModel != null) {
            if (mPresenterView != null) {
                mPresenterView.onUserInfo(userModel);
            }
        }
        if (userModel != null && NetUtils.isNetworkAvailable(getContext())
                && !isConnect
                && SLocalUser.builder().checkLogin(getContext())) {
            LogUtils.d("main 初始化--->>到服务器更新用户信息");
            singIn();
            if (mUserInfoPresenter == null) {
                mUserInfoPresenter = new SGetUserInfoPresenter(new ISObjectPresenterView<UserModel>() {
                    @Override
                    public void onObjSuccess(UserModel userModel) {
                        if (userModel != null) {
                            // The response is merged into the local user and saved, and the view
                            // receives SLocalUser's merged user rather than the raw response.
                            SLocalUser.builder().updateUser(userModel);
                            SLocalUser.builder().save(getContext());
                        }
                        if (mPresenterView != null) {
                            if (userModel != null) {
                                mPresenterView.onUserInfo(SLocalUser.builder().user());
                            }
                        }
                        mLastRefreshUserInfoTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onObjFail(int errorCode) {
                    }
                });
            }
            mUserInfoPresenter.getInfo();
        }
    }

    public void firstGuide() {
    }

    /**
     * Forwards the connection type unchanged to the view.
     */
    @Override
    public void onNetWorkConnListener(int type) {
        if (mPresenterView != null) {
            mPresenterView.onNetWorkStatus(type);
        }
    }

    @Override
    public void onRedPointStatus(boolean my_content, boolean fans, boolean message, boolean follow_count, boolean invite, boolean member) {
        if (mPresenterView != null) {
            mPresenterView.onRedPointStatus(my_content, fans, message, follow_count, invite, member);
        }
    }

    /**
     * Each push type sets at most one badge flag, and all six flags are then reported together;
     * types with no case report all false. For example, type 5 reports only follow_count as true,
     * and types 9 and 14 both set member.
     */
    public void handlerJPushResponse(JPushResponse response) {
        if (response == null) {
            return;
        }
        boolean my_content = false;
        boolean fans = false;
        boolean message = false;
        boolean follow_count = false;
        boolean invite = false;
        boolean member = false;

        switch (response.type) {
            case 1:
                my_content = true;
                break;
            case 3:// 粉丝
                fans = true;
                break;
            case 4:
                message = true;
                break;
            case 5:
                follow_count = true;
                break;
            case 6:
                invite = true;
                break;
            case 9:
            case 14:
                member = true;
                break;
            // Type 8 clears the account, drops the cached own-content data and tells the view the
            // login was lost, but only when a view exists and the user is logged in; all badges
            // are then reported off.
            case 8:
                // 登录失效，清除账号
                if (mPresenterView != null && SLocalUser.builder().checkLogin(getContext())) {
                    SLocalUser.builder().getUserName();
                    SRefreshAutohorTokenPresenter.clearAccount();
                    //删除个人中心缓存
                    SNetWorkProtocol.getSNetWorkProtocol().removeCache(ServerUrl.REMOVE_MY_CONTENT_CACHE);
                    mPresenterView.onLostLogin();
                }
                break;
        }

        if (mPresenterView != null) {
            mPresenterView.onRedPointStatus(my_content, fans, message, follow_count, invite, member);
        }
    }

    /**
     * Acts only when logged in and online: it reads the parcelable "jpmodel" extra, opens
     * SFansActivity for type 3 and opens the content detail page with response.id as the content
     * id for any other type.
     */
    public void handelrIntent(Intent intent) {
        if (intent != null && SLocalUser.builder().checkLogin(getContext()) && NetUtils.isNetworkAvailable(getContext())) {
            JPushResponse response = intent.getParcelableExtra("jpmodel");
            if (response == null) {
                return;
            }
            if (response.type == 3) {// 跳转到粉丝页面
                Tools.startAvtivity(getContext(), SFansActivity.class);
            } else {// 跳转到详情页面
                SContentDetailedModel model = new SContentDetailedModel();
                model.setContentID(response.id);
                SContentDetailedActivityNew.open(getContext(), model);
            }
        }
    }

    /**
     * Receives the latest news count and whether it grew since the count last stored while logged
     * out.
     */
    public interface TouristsNewsCallback {
        void isAddNews(int num, Boolean booleanNum);
    }

    public void setCallback(TouristsNewsCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the device facility id, type "2" and area code to the news endpoint, tagging the
     * request with this presenter; errors are ignored.
     */
    public void touristGetMesNum() {
        Map<String, String> params = new HashMap<>();
        params.put("FacilityId", FacilityIdUtils.getFacilityId());
        params.put("FacilityType", "2");
        new SNetWorkRequest<>(new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                int nums = 0;
                try {
                    JSONObject object = new JSONObject(response);
                    // If the JSON cannot be parsed, nums stays 0 and the callback still runs with
                    // that value.
                    nums = object.getInt("news_count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean isAdd = false;
                int faceNum = 0;
                // Only logged-out users compare against the stored count. Example: stored 2,
                // response 5 gives isAdd true and stores 5; a following response of 5 gives false.
                // Logged-in users always get false and the stored count stays as it was.
                if (!SLocalUser.builder().checkLogin(getContext())) {
                    faceNum = SharedPreferenceUtil.getInt(getContext(), MSG_NUM, 0);
                    if (faceNum < nums) {
                        isAdd = true;
                    }
                    SharedPreferenceUtil.putInt(getContext(), MSG_NUM, nums);
                }
                callback.isAddNews(nums, isAdd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).addParam("areacode", CountryUtils.getCountryCode())
                .setTag(this)
                .url("api/account/NewsMsg").send();
    }
}
