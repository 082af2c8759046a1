/*
 * Connects the app to an action camera over Wi-Fi and turns what the camera reports into setting
 * rows for the view. connCamera first checks the Wi-Fi link and binds the process to it. It then
 * picks a driver by the camera type held in the JFCamera helper. A successful connection stores a
 * CameraInfoModel in the helper, fills setting rows or categories with the camera's current
 * values, and ends in initCameraFinish. Failures go through connCameraError, which calls
 * connCamera again while a shared static counter stays below 2. On the Ly/Amb path, each setting's
 * option list arrives later through getCmdParams and is announced with an MFEvent of code 308.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.camera.allwinner.AllWinnerConfigModel;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerResponse;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.camera.params.ParamInterceptor;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.CameraParamModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;

public class SJConnCameraPresenter implements IActionClickCallBack {
    private static final String TAG = "SJConnCameraPresenter";
    /**
     * Allwinner driver taken in the type-4 branch of connCamera.
     */
    private AllwinnerCamera camera;
    /**
     * Camera info read by Ly_AmbConn after the first connection. connectContinute reads it, so
     * Ly_AmbConn must have set it first, including when connectContinute is reached from
     * onActionClick.
     */
    private SCameraInfo cameraInfo;
    /**
     * Shared-preference keys under which initCameraFinish stores the connected network id and
     * SSID.
     */
    private static final String NETID = "net_id";
    private static final String SSID = "ssid";
    /**
     * Current SCamera driver, set by the type-5 and Ly/Amb branches and replaced in the 658-M20Air
     * case. The Allwinner and HiSilicon branches leave it as it was. connCameraError retries only
     * while it is non-null.
     */
    private ISCamera mCamera;
    private final SJConnCameraView mSJConnCameraView;
    private final JFCamera mCameraHelper;
    /**
     * Flat setting rows for the older screen. initCameraDatat and initCameraDatat2 fill it, and it
     * is handed to the helper as its setting items.
     */
    private final List<JFCameraSettingItem> mDatas;
    private final WifiManager mWifiManager;
    private final IntentFilter mIntentFilter;
    /**
     * Category lists for the newer screen. initCameraData replaces their contents in place, so the
     * helper keeps the same list object across calls.
     */
    private List<CameraModelCategory> modelCategories;
    /**
     * List last returned by setCameraParams; a later call clears that list before replacing it.
     */
    private List<JFCameraSettingItem> mSettingItems;
    /**
     * Info built from the Allwinner reply. setCameraParams and initCameraDatat2 read its firmware
     * version and settings map, so it must be assigned before allWinnerSuccess runs.
     */
    private SCameraInfo mCameraInfo;

    private void init() {
        mDatas.clear();
    }

    /**
     * Caches the helper and the WifiManager from the application context and builds a filter with
     * four Wi-Fi broadcast actions. No connection starts until connCamera is called.
     */
    public SJConnCameraPresenter(SJConnCameraView connCameraView) {
        mSJConnCameraView = connCameraView;
        mCameraHelper = JFCamera.getCamera();
        mDatas = new ArrayList<>();
        modelCategories = new ArrayList<>();
        mWifiManager = (WifiManager) AppInit.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    private void connCameraError() {
        // Uses -10086, the same code reported when binding to the Wi-Fi fails.
        connCameraError(-10086);
    }

    /**
     * Each failure raises the shared counter before deciding. For example, the first failure moves
     * it from 0 to 1, and 1 < 2 retries; the next failure moves it to 2 and reports. While
     * mCamera is null, the error goes straight to the view.
     */
    private void connCameraError(int code) {
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "connCameraError");
        if (mCamera != null) {
            isConnectFailReConnectCount++;
            // Code -10088 retries without unbinding the network or setting the connect-error flag.
            // If the phone is no longer on the camera Wi-Fi, the view is told at once.
            if (code == -10088) {
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "ISCamera.CODE_FAST");
                if (JFCamera.isConnectionCameraWifi(AppInit.getContext())) {
                    if (isConnectFailReConnectCount < 2) {// retry once before reporting the error
                        connCamera();
                    } else {
                        mSJConnCameraView.onConnCameraError(code, "");
                    }
                } else {
                    mSJConnCameraView.onConnCameraError(code, "");
                }
                return;
            }
            // The error text comes from the driver's camera info and falls back to an empty string
            // when that info is null.
            SCameraInfo cameraInfo = mCamera.getSCameraInfo();
            if (JFCamera.isConnectionCameraWifi(AppInit.getContext())) {
                if (isConnectFailReConnectCount < 2) {// retry once before reporting the error
                    MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "SjConnCamPresent======开始相机重连======");
                    // Drops the process binding and sets the connect-error flag, so connCamera
                    // starts over from a fresh bind.
                    WifiHelper.getInstance().unBindProcessNetwork();
                    CameraConnectConstants.INSTANCE.setConnectCameraError(true);
                    connCamera();
                } else {
                    MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "SjConnCamPresent======重试了后依然onConnCameraError");
                    mSJConnCameraView.onConnCameraError(code, cameraInfo == null ? "" : cameraInfo.getConnectErrorMsg());
                }
            } else {
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "SjConnCamPresent======连接不上对应的相机wifi===onConnCameraError");
                mSJConnCameraView.onConnCameraError(code, cameraInfo == null ? "" : cameraInfo.getConnectErrorMsg());
            }
        } else {
            mSJConnCameraView.onConnCameraError(code, "");
        }
    }

    /**
     * Public and static, so every presenter instance shares it. This class only raises it, so once
     * it reaches 2, later failures here report to the view without retrying.
     */
    public static int isConnectFailReConnectCount = 0;

    /**
     * Uses the same Wi-Fi check that connCamera starts with.
     */
    public boolean isConnectedWifi() {
        return mCameraHelper.isConnection();
    }

    /**
     * 连接摄像头
     */
    public void connCamera() {
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "connCamera");
        // Without a camera Wi-Fi link the view is only told so; no binding or driver is tried.
        if (mCameraHelper.isConnection()) {
            AppLog.e("点击", "===connectCamera3333333333====");
            // Driver selection waits for the bind callback. A failed bind reports -10086 straight
            // to the view and tries no driver.
            WifiHelper.getInstance().bindProcessToWifi(new WifiHelper.BindWifiCallBack() {
                @Override
                public void onBindSuccess() {
                    // Type 4 uses the Allwinner driver, type 5 uses SCamera 5 and HISILICON the
                    // HisCamera driver. Every other type goes through the Ly/Amb path.
                    mSJConnCameraView.onStartConnCamera();
                    int type = mCameraHelper.getCamType();
                    if (type == 4) {
                        camera = AllwinnerCamera.getAllWinCamera();
                        camera.connection((code, response) -> {
                            // On code 0 the Allwinner reply is parsed into AllWinnerConfigModel
                            // and copied into mCameraInfo. Only then is it passed to
                            // allWinnerSuccess, which reads mCameraInfo. Any other code goes to
                            // connCameraError.
                            if (code == 0) {
                                //连接成功并初始化成功
                                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "全志connCamera回调===========CODE_SUCCESS");
                                AllwinnerResponse allwinnerResponse = (AllwinnerResponse) response;
                                AllWinnerConfigModel winnerConfigModel = new AllWinnerConfigModel(allwinnerResponse.getData());
                                mCameraInfo = new SCameraInfo();
                                mCameraInfo.setRecorde(winnerConfigModel.isRecored());
                                mCameraInfo.setFwVersion(winnerConfigModel.getFwVersion());
                                mCameraInfo.setSettingValue(winnerConfigModel.getConfigMap());
                                allWinnerSuccess(winnerConfigModel);
                            } else {
                                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "全志connCamera回调===========connCameraError");
                                connCameraError();
                            }
                        });
                    } else if (type == 5) {
                        mCamera = SCamera.getCamera(5);
                        mCamera.connection(new ISCameraCallBack<SCResponse>() {
                            @Override
                            public void callBack(int code, SCResponse response) {
                                if (code == 0) {
                                    // The reply carries the SCameraInfo, whose version and
                                    // firmware become the CameraInfoModel. This path finishes
                                    // without loading any setting rows.
                                    SCameraInfo info = (SCameraInfo) response.getPamam();
                                    CameraInfoModel cameraInfoModel = new CameraInfoModel();
                                    cameraInfoModel.setCameraModel(info.getCameraVersion());
                                    cameraInfoModel.setFirVersion(info.getFwVersion());
                                    mCameraHelper.setCameraInfoModel(cameraInfoModel);
                                    initCameraFinish(cameraInfoModel);
                                } else {
                                    connCameraError();
                                }
                            }
                        });
                    } else if (type == JFCamera.Type.HISILICON) {
                        // The HiSilicon driver is its own singleton and answers with the
                        // CameraInfoModel (its model routes to HiCameraControlActivity).
                        HisCamera.getHiCamera(AppInit.getContext()).connection((code, response) -> {
                            if (code == 0) {
                                CameraInfoModel cameraInfoModel = (CameraInfoModel) response;
                                mCameraHelper.setCameraInfoModel(cameraInfoModel);
                                initCameraFinish(cameraInfoModel);
                            } else {
                                // Unlike the other drivers, a failure here goes straight to the
                                // view and skips the retry in connCameraError.
                                mSJConnCameraView.onConnCameraError(code, "");
                            }
                        });
                    } else {
                        Ly_AmbConn();
                    }
                }

                @Override
                public void onBindFail() {
                    mSJConnCameraView.onConnCameraError(-10086,"");
                }
            });
        } else {
            mSJConnCameraView.onNotConnectCameraWifi();
        }
    }

    /**
     * Looks up setting rows for the reported model and firmware without an interceptor. A null
     * result leaves mDatas as it was before initCameraDatat2 fills values.
     */
    private void allWinnerSuccess(AllWinnerConfigModel winnerConfigModel) {
        CameraInfoModel cameraInfoModel = new CameraInfoModel();
        cameraInfoModel.setCameraModel(winnerConfigModel.getCamModel());
        cameraInfoModel.setFirVersion(winnerConfigModel.getFwVersion());
        mCameraHelper.setCameraInfoModel(cameraInfoModel);
        List<JFCameraSettingItem> list = setCameraParams(AppInit.getContext(), cameraInfoModel, null);
        initCameraDatat2(list, cameraInfoModel);
    }

    private JFCameraSettingItem item;

    /**
     * Fills rows the same way as initCameraDatat, but takes its values from mCameraInfo and sends
     * no follow-up request for option lists. A given list replaces mDatas and gets a version row
     * of type 7 appended.
     */
    private void initCameraDatat2(List<JFCameraSettingItem> cameraSettingItems, CameraInfoModel cameraInfoModel) {
        Map<String, String> dataMap = mCameraInfo.getSettingValue();
        if (cameraSettingItems != null) {
            mDatas.clear();
            mDatas.addAll(cameraSettingItems);
            item = new JFCameraSettingItem();
            item.type = 7;
            item.title = AppInit.getContext().getString(R.string.camera_version);
            mDatas.add(item);
        }
        if (dataMap != null) {
            List<String> commands = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                JFCameraSettingItem item = mDatas.get(i);
                String value = dataMap.get(item.cmd);
                // A missing or empty value shows as "0". For example, with the map {"2002":"1"},
                // row 2002 gets "1", while a row whose cmd is absent gets "0".
                item.paramValue = TextUtils.isEmpty(value) ? "0" : value;
                if (!TextUtils.isEmpty(item.cmd) && !TextUtils.isEmpty(value)) {
                    commands.add(item.cmd);
                }
            }

        }
        mCameraHelper.setSettingItems(mDatas);
        initCameraFinish(cameraInfoModel);
    }

    /**
     * Returns null when the model name is empty, or when CameraParamPresenter finds no parameters,
     * or only disabled ones, for the model and mCameraInfo's firmware. mCameraInfo must therefore
     * be set before this is called.
     */
    protected List<JFCameraSettingItem> setCameraParams(Context context, CameraInfoModel cameramodel, ParamInterceptor interceptor) {
        if (cameramodel == null || TextUtils.isEmpty(cameramodel.getCameraModel())) {
            return null;
        }
        if (mSettingItems != null) {
            mSettingItems.clear();
        }
        CameraParamPresenter paramPresenter = new CameraParamPresenter(context);
        CameraParamModel paramModel = paramPresenter.getParams(cameramodel.getCameraModel(), mCameraInfo.getFwVersion());
        if (paramModel != null && paramModel.isEnable()) {
            mSettingItems = paramPresenter.parseCameraParams(paramModel);
            return mSettingItems;
        }
        return null;
    }

    /**
     * Uses SCamera type 1 for Ly cameras and type 2 otherwise. On success it checks the reported
     * version before connectContinute; on failure it passes its code to connCameraError.
     */
    private void Ly_AmbConn() {
        mCamera = SCamera.getCamera(mCameraHelper.isLyCamera() ? 1 : 2);
        mCamera.connection((code, response) -> {
            if (code == 0) {
                //连接成功并初始化成功
                MLog.logE("AmBaCamera", "callBack success");
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "callBack success");
                cameraInfo = mCamera.getSCameraInfo();
                if (cameraInfo == null) {
                    connCameraError();
                    return;
                }
                String[] cameraVersions = cameraInfo.getCameraVersions();
                // An empty but non-null model name fails only if the first entry of
                // getCameraVersions is also an empty string. For example, version "" with first
                // entry "" fails, while version "" with a null first entry goes on.
                if (cameraInfo.getCameraVersion() != null && TextUtils.isEmpty(cameraInfo.getCameraVersion())) {
                    String cameraVersion = cameraVersions[0];
                    if (cameraVersion != null && TextUtils.isEmpty(cameraVersion)) {
                        connCameraError();
                        return;
                    }
                }
                connectContinute();
            } else {
                connCameraError(code);
            }
        });
    }

    /**
     * When the first connection reported 658-M20Air, this reconnects with SCamera type 11.
     * conCameraSuccess then reads the new driver's info, so the version, firmware and version list
     * are copied over from the first info. All other models go straight to conCameraSuccess.
     */
    private void connectContinute() {
        MLog.logE("AmBaCamera", "connectContinute");
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "connectContinute");
        if ("658-M20Air".equals(cameraInfo.getCameraVersion())) {
            SCamera.reSet();
            mCamera = SCamera.getCamera(11);
            mCamera.connection(new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int code, SCResponse params) {
                    if (code == 0) {
                        SCameraInfo sCameraInfo = mCamera.getSCameraInfo();
                        sCameraInfo.setCameraVersion(cameraInfo.getCameraVersion());
                        sCameraInfo.setFwVersion(cameraInfo.getFwVersion());
                        sCameraInfo.setCameraVersions(cameraInfo.getCameraVersions());
                        // An empty version after the copy still counts as a failed connection.
                        if (TextUtils.isEmpty(sCameraInfo.getCameraVersion())) {
                            connCameraError();
                            return;
                        } else {
                            conCameraSuccess();
                        }
                    } else {
                        connCameraError();
                    }
                }
            });
        } else {
            conCameraSuccess();
        }

    }

    /**
     * Missing or disabled parameters for the model and firmware end in onNotFindCameraDriver,
     * without initCameraFinish. Otherwise the CameraInfoModel is stored in the helper and the
     * clock is synced when SCamera.getCamera() returns a camera. Then categories are filled for
     * the new UI, or flat rows for the old one.
     */
    private void conCameraSuccess() {
        MLog.logE("AmBaCamera", "conCameraSuccess");
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "conCameraSuccess");
        SCameraInfo cameraInfo = mCamera.getSCameraInfo();
        String cameraModel = cameraInfo.getCameraVersion();
        String cameraFw = cameraInfo.getFwVersion();
        CameraParamPresenter paramPresenter = new CameraParamPresenter(AppInit.getContext());
        final CameraParamModel paramModel = paramPresenter.getParams(cameraModel, cameraFw);
        if (paramModel == null || !paramModel.isEnable()) {
            mSJConnCameraView.onNotFindCameraDriver(cameraModel);
        } else {
            CameraInfoModel cameraInfoModel = new CameraInfoModel();
            cameraInfoModel.setPanoramType(paramModel.panoramictype);
            cameraInfoModel.setCameraModel(cameraModel);
            cameraInfoModel.setFirVersion(cameraFw);
            cameraInfoModel.setLanguage(cameraInfo.getLanguageMap());
            cameraInfoModel.setData(cameraInfo.getData());
            mCameraHelper.setCameraInfoModel(cameraInfoModel);
            if (SCamera.getCamera() != null) {
                SCamera.getCamera().syncCameraClock();
            }
            List<JFCameraSettingItem> cameraSettingItems = paramPresenter.parseCameraParams(paramModel);
            String languages = cameraInfo.getLanguageMap();
            if (mCameraHelper.isNewUi()) {
                List<CameraModelCategory> categories = paramPresenter.parseCameraParamsv2(paramModel);
                initCameraData(categories, cameraInfoModel);
            } else {
                // Only a language map that starts with LANG_MAP gives the last setting row its
                // option list from getModel. Both branches then fill the flat rows the same way.
                if (languages != null && !TextUtils.isEmpty(languages) && languages.startsWith("LANG_MAP")) {
                    List<String> langList = paramPresenter.getModel(paramModel, languages);
                    // With an empty item list no option list is set.
                    if (!ListUtils.isEmpty(cameraSettingItems)) {
                        JFCameraSettingItem item = cameraSettingItems.get(cameraSettingItems.size() - 1);
                        item.setListValue(langList);
                    }
                    initCameraDatat(cameraSettingItems, cameraInfoModel);
                } else {
                    initCameraDatat(cameraSettingItems, cameraInfoModel);
                }
            }
        }
    }

    /**
     * Tells the view first, then saves the current network id and SSID from WifiManager under the
     * two preference keys.
     */
    private void initCameraFinish(CameraInfoModel cameraInfoModel) {
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "initCameraFinish");
        mSJConnCameraView.onConnCameraSuccess(cameraInfoModel);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        SharedPreferenceUtil.putInt(AppInit.getContext(), NETID, wifiInfo.getNetworkId());
        SharedPreferenceUtil.putString(AppInit.getContext(), SSID, wifiInfo.getSSID());
    }

    /**
     * Needs a current SCamera. Without one it calls connCameraError(-10088), which retries while
     * the phone stays on the camera Wi-Fi. Otherwise it rebuilds mDatas, fills values from the
     * settings map, and sends every cmd that had a value to getCmdParams to fetch its option list.
     */
    private void initCameraDatat(List<JFCameraSettingItem> list, CameraInfoModel cameraInfoModel) {
        MLog.logE("AmBaCamera", "initCameraDatat");
        ISCamera sjCamera = SCamera.getCamera();
        if (sjCamera != null) {
            Map<String, String> dataMap = sjCamera.getSCameraInfo().getSettingValue();
            // A null list keeps whatever mDatas held from an earlier call and adds no version row.
            if (list != null) {
                mDatas.clear();
                mDatas.addAll(list);
                item = new JFCameraSettingItem();
                item.type = 7;
                item.title = AppInit.getContext().getString(R.string.camera_version);
                mDatas.add(item);
            }
            if (dataMap != null) {
                List<String> commands = new ArrayList<>();
                for (int i = 0; i < mDatas.size(); i++) {
                    JFCameraSettingItem item = mDatas.get(i);
                    String value = dataMap.get(item.cmd);
                    item.paramValue = TextUtils.isEmpty(value) ? "0" : value;
                    // Only rows with both a cmd and a value are requested, so rows showing the
                    // default "0" get no option list.
                    if (!TextUtils.isEmpty(item.cmd) && !TextUtils.isEmpty(value)) {
                        commands.add(item.cmd);
                    }
                }
                // The callback reads the rows back from JFCamera.getCamera() and returns early if
                // there are none. It looks up each row's option list by the hash code of the row's
                // cmd string, then posts event 308.
                SCamera.getCamera().getCmdParams(commands, new ISCameraCallBack<SparseArray<List<String>>>() {
                    @Override
                    public void callBack(int code, SparseArray<List<String>> param) {
                        List<JFCameraSettingItem> settingItems = JFCamera.getCamera().getSettingItems();
                        if (settingItems == null) {
                            return;
                        }
                        int size = settingItems.size();
                        for (int i = 0; i < size; i++) {
                            JFCameraSettingItem item = settingItems.get(i);
                            if (!TextUtils.isEmpty(item.cmd)) {
                                item.setListCommand(param.get(item.cmd.hashCode()));
                            }
                        }
                        EventBusUtils.post(new MFEvent(308, null));
                    }
                });
            }
        } else {
            this.connCameraError(-10088);
            return;
        }
        // Stores the rows in the helper and finishes without waiting for the option lists.
        mCameraHelper.setSettingItems(mDatas);
        initCameraFinish(cameraInfoModel);
    }

    /**
     * Counterpart of initCameraDatat for the newer UI. It copies the categories and fills every
     * row from the settings map, then requests option lists for cmds that have a value. It then
     * stores the categories and, for SJ20 and C400 models, the vertical-video state.
     */
    private void initCameraData(List<CameraModelCategory> modelCategories, CameraInfoModel cameraInfoModel) {
        MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "initCameraData");
        ISCamera sjCamera = SCamera.getCamera();
        if (sjCamera != null) {
            MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "initCameraData======");
            Map<String, String> dataMap = sjCamera.getSCameraInfo().getSettingValue();
            if (modelCategories != null) {
                // With no category list the categories from an earlier call are kept.
                this.modelCategories.clear();
                this.modelCategories.addAll(modelCategories);
            }
            if (dataMap != null) {
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "initCameraData111");
                String smileDetect = dataMap.get("9041");
                List<String> commands = new ArrayList<>();
                for (int i = 0; i < this.modelCategories.size(); i++) {
                    List<JFCameraSettingItem> list = this.modelCategories.get(i).getSettingItem();
                    // Only the last category gets the version row.
                    if (i == this.modelCategories.size() - 1) {
                        item = new JFCameraSettingItem();
                        item.type = 7;
                        item.title = AppInit.getContext().getString(R.string.camera_version);
                        list.add(item);
                    }
                    for (int m = 0; m < list.size(); m++) {
                        JFCameraSettingItem item = list.get(m);
                        String value = dataMap.get(item.cmd);
                        // For example, on an SJ20 model with 9041 set to "1", row 2002 shows the
                        // value stored under 9040.
                        if ("2002".equals(item.cmd) && sjCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ20) && "1".equals(smileDetect)) {
                            value = dataMap.get("9040");
                        }
                        // On A50 models, row 9036 shows the deviceId, which needs the driver to be
                        // a LYCamera. Its cmd is still requested only when the map has a value for
                        // it.
                        if (mCameraHelper != null && mCameraHelper.getCameraVersion().contains(LYCamera.A50) && "9036".equals(item.cmd)) {
                            item.paramValue = ((LYCamera) sjCamera).deviceId;
                        } else
                            item.paramValue = TextUtils.isEmpty(value) ? "0" : value;
                        if (!TextUtils.isEmpty(item.cmd) && !TextUtils.isEmpty(value)) {
                            commands.add(item.cmd);
                        }
                    }
                }
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "initCameraData222");
                // Same lookup as in initCameraDatat, but over every category from
                // JFCamera.getCamera().getSettingCategory().
                SCamera.getCamera().getCmdParams(commands, new ISCameraCallBack<SparseArray<List<String>>>() {
                    @Override
                    public void callBack(int code, SparseArray<List<String>> param) {
                        List<CameraModelCategory> categories = JFCamera.getCamera().getSettingCategory();
                        if (categories == null) {
                            return;
                        }
                        for (int i = 0; i < categories.size(); i++) {
                            List<JFCameraSettingItem> items = categories.get(i).getSettingItem();
                            int size = items.size();
                            for (int j = 0; j < size; j++) {
                                JFCameraSettingItem item = items.get(j);
                                if (!TextUtils.isEmpty(item.cmd)) {
                                    item.setListCommand(param.get(item.cmd.hashCode()));
                                }
                            }
                        }
                        EventBusUtils.post(new MFEvent(308, null));
                    }
                });
            }
            MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "initCameraData333");
            mCameraHelper.setSettingCategory(this.modelCategories);
            // Models are compared by exact name here. Row 9031 sets the helper's vertical-video
            // flag, which is true only when its value is "1".
            if (cameraInfoModel.getCameraModel().equals(LYCamera.SJ20) || cameraInfoModel.getCameraModel().equals(LYCamera.C400)) {
                for (CameraModelCategory modelCategory : this.modelCategories) {
                    List<JFCameraSettingItem> list = modelCategory.getSettingItem();
                    for (JFCameraSettingItem item : list) {
                        if (TextUtils.equals(item.cmd, "9031")) {
                            if (item.paramValue.equals("1")) {
                                mCameraHelper.setVerticalVideoOpen(true);
                            } else {
                                mCameraHelper.setVerticalVideoOpen(false);
                            }
                        }
                    }
                }
            }
            initCameraFinish(cameraInfoModel);
        } else {
            // A missing SCamera reports -10088 through connCameraError.
            this.connCameraError(-10088);
        }
    }

    @Override
    public void onActionClick(int type, int value, Object... args) {
        if (type == 1) {
            connectContinute();
        }
    }
}
