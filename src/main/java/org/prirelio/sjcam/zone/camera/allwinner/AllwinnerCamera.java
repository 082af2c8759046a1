/*
 * Controls a networked camera through a native client: it connects, sends numbered control
 * commands, keeps a local copy of the camera's settings and mode, and turns the camera's replies
 * into UI events. Every request goes through sendMsg, which parks a response listener in
 * mRequestQueue under the request type plus one. Every native reply enters callbackMsgRtn, which
 * updates local state by reply type and then passes the reply to the queue so the matching
 * listener fires. Connecting takes three steps: connection() searches, reply 12322 opens the
 * device, and reply 12289 runs connectionDone, which loads the settings list. One shared instance
 * is handed out by getAllWinCamera until onRelease clears it.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.util.Packet;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNJni;
import com.meltelin.un.tool.util.v;
import com.meltelin.un.tool.video.UNVideoViewHelper;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.camera.params.ParamInterceptor;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.model.CameraParamModel;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class AllwinnerCamera implements v.RPJniCallbackListener, CountCallback {

    /**
     * Mode numbers stored as the camera model in SCameraInfo; take, getCurrentResolution,
     * getResolution, getCurrentQuickSetting and getCamEventByMode all switch on them, and a value
     * outside 1 to 8 matches none of their cases.
     */
    public interface ACamMode{
        int NORMAL_RECORDE   = 1;//正常录像
        int NORMAL_CAPTURE   = 2;//正常拍照
        int LOOP_RECORDE     = 3;//循环录像
        int AUTO_TIME_RECORDE= 4;//延时摄影
        int TIME_CAPTURE     = 5;//倒计时拍照
        int AUTO_TIME_CAPTURE= 6;//连拍
        int NOTION_CAPTURE   = 7;//移动侦测拍照
        int SLOW_RECORDE     = 8;//缩时摄影录像
    }

    /**
     * Timeout for the file-list command, passed explicitly because the list can arrive in several
     * pages before the last one completes the request.
     */
    private static final long FILE_LIST_RESPONSE_TIME_OUT = 60_000;
    public static final String ALLWINNERHOST = "192.168.100.1";

    public static final String ALLWINNERHOST2 = "192.168.10.1";

    public static final String PASSWORD = "12345";
    /**
     * 设备连接 sid
     */
    private int mSid = -1;
    /**
     * Uid
     */
    private String mUid;
    /**
     * 队列
     */
    private final ResponseQueue        mRequestQueue;
    private final Context              mContext;
    private       UNVideoViewHelper    mViewHelper;
    private       OnCameraListener     mCameraListener;
    private final CameraHandler        mCameraHandler;
    private final CountTimerWrapper    mCountDownTimer;
    /**
     * Replaced by a fresh instance on every 12289 reply, so the model and recording flag start
     * over on each connect; getSCameraInfo creates one lazily if a caller needs it before that.
     */
    private       SCameraInfo          mCameraInfo;
    private       AllWinnerConfigModel model;
    private       ISCameraCallBack<SJCamResponse> mConnectionCameraListener;
    /**
     * Collects file entries across the paged 40998 replies; emptied after the combined result has
     * been delivered.
     */
    private       ArrayList<FileBean>              mFileModels;
    private       SJCamResponseListener<List<FileBean>>              mFileImageListener;
    private       SJCamResponseListener<List<FileBean>>              mFileVideoListener;
    private       SCBatteryStateCallback mBatteryStateListener;
    /**
     * Set while a file-list request is in flight so a second caller only registers its listener
     * instead of sending the command again.
     */
    private       boolean    isRequestFileList;
    /**
     * Seconds parsed from the active delay or continuous-capture setting by getCaptureMode; read
     * later by getCamEventByMode to start the countdown.
     */
    private       int        mCountdownMax;
    /**
     * Set by onRelease so that native replies arriving after release are dropped at the top of
     * callbackMsgRtn.
     */
    private       boolean    mRelease;
    private       boolean    isResume;
    /**
     * Starts false and only becomes true after a 41003 capacity reply or a 41050 reply, so take
     * refuses to shoot until one of these has arrived.
     */
    private       boolean    mHasSdCard;
    /**
     * Whether the last take call asked to start (true) or stop (false); the shutter reply handlers
     * use it to pick the start or stop event and the recording flag.
     */
    private       boolean    mPressShutter;
    private       ISCEvent   mEvent;
    /**
     * Shared instance; onRelease sets it back to null so the next getAllWinCamera call builds a
     * new one and initialises the native client again.
     */
    private static AllwinnerCamera allWInnerCamera;
    protected List<JFCameraSettingItem>       mSettingItems;
    /**
     * Cached quick-setting items chosen by isQuickSettings 1, 2 and 3 (image, video and time-lapse
     * video resolution); refreshed by initData and by syncSettingDefaultValue.
     */
    private   JFCameraSettingItem             mImageResolution;
    private   JFCameraSettingItem             mVideoResolution;
    private   JFCameraSettingItem             mTlVideoResolution;
    private   final CameraParamPresenter      paramPresenter;
    private static final int REFRESH_VIDEO_TIME = 1000;
    private final String ALLWIN_MODEL = "allwin_model";
    /**
     * Initialises the native net client and the handler, queue and count timer that the rest of
     * the class relies on; built through getAllWinCamera.
     */
    public AllwinnerCamera() {

        mContext = AppInit.getContext();

        UNJni.jni_initNetClient();
        v.setJniCallbackListener(this);
        mCameraHandler = new CameraHandler();
        // Queue created with a 60000 ms default; replies are matched to its listeners by reply
        // type in callbackMsgRtn.
        mRequestQueue = new ResponseQueue(60000);
        mCountDownTimer = new CountTimerWrapper(mCameraHandler, this);
        mCountDownTimer.setCountCallback(this);
        paramPresenter = new CameraParamPresenter(mContext);
    }

    /**
     * Double-checked creation so concurrent callers share one instance and the native client is
     * not initialised twice.
     */
    public static AllwinnerCamera getAllWinCamera() {
        if (allWInnerCamera == null) {
            synchronized (AllwinnerCamera.class) {
                if (allWInnerCamera == null) {
                    allWInnerCamera = new AllwinnerCamera();
                }
            }
        }
        return allWInnerCamera;
    }

    public void setVideoHelper(UNVideoViewHelper helper){
        this.mViewHelper = helper;
    }

    /**
     * Does nothing until a view helper is set and a session id is known; mSid stays -1 until the
     * 12322 reply arrives.
     */
    public void startVideoStream() {
        if (mViewHelper != null && mSid >= 0) {
            //启动视频流
            UNJni.jni_startIpcamStream(mViewHelper, mSid);
        }
    }

    public void stopVideoStream() {
        if (mSid >= 0) {
            LogUtils.d("stopVideoStream===");
            UNJni.jni_stopIpcamStream(mSid);
        }
    }

    /**
     * 设置倒计时回调
     */
    public void setCountdownCallback(CountDownCallback countdownCallback) {
        mCountDownTimer.setCountdownCallback(countdownCallback);
    }

    public void setCameraListener(OnCameraListener listener) {
        this.mCameraListener = listener;
        mCameraHandler.setOnCameraListener(listener);
    }

    /**
     * Sends a command with no payload; used for queries such as battery level and for shutdown.
     */
    private void sendCmd(int cmd, TimeOutResponseListener<AllwinnerResponse> listener) {
        IOCtrlMessage message = new IOCtrlMessage(mSid, cmd, null, 0);
        sendMsg(message, listener);
    }


    /**
     * Sends a command carrying one integer value; on a reply that reports success it first mirrors
     * the value into the local settings list and applies mode side effects, then reports to the
     * caller.
     */
    private void sendCmd(int cmd, int cmdValue, ISCameraCallBack<SJCamResponse> listener, long timeout) {
        IOCtrlMessage message = new IOCtrlMessage(mSid, cmd,
                UNIOCtrlDefs.AW_cdr_set_cmd.comBindViewContent(cmdValue), UNIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());

        sendMsg(message, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                postResponseListener(listener, null);
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                if (response.isSuccess()){
                    syncSettingDefaultValue(cmd+"",cmdValue+"");
                    settingInterceptor(cmd,cmdValue);
                }
                // The caller gets code 0 for any reply, even one whose isSuccess is false, and
                // -10086 only when the queue reports an error.
                postResponseListener(listener, response);
            }
        }, timeout);
    }

    private void sendCmd(int cmd, int cmdValue, ISCameraCallBack<SJCamResponse> listener) {
        sendCmd(cmd, cmdValue, listener,0);
    }


    /**
     * Applies the local side effects of a successful setting change: resolution commands notify
     * the listener, and mode commands keep their group mutually exclusive.
     */
    public void settingInterceptor(int cmd,int cmdValue){

        switch (cmd) {
        case 40961:
        case 40965:
        case 41034:
            // The listener is called without the null check used elsewhere, so setCameraListener
            // must have been called first.
            mCameraListener.onCameraResolutionChange();
            break;
        case 40963:
            // Loop setting 40963 and time-lapse setting 41028 exclude each other: setting 40963 to
            // 2 stores "0" for 41028, while setting 40963 to 0 leaves 41028 untouched.
            if (cmdValue > 0){
                syncSettingDefaultValue("41028","0");
            }
            syncCameraModeChange();
            break;

        case 41028:
            if (cmdValue > 0){
                syncSettingDefaultValue("40963","0");
            }
            syncCameraModeChange();
            break;

        // The three capture modes 41036, 41038 and 41048 form one exclusive group; turning one on
        // stores "0" for the other two.
        case 41036:
            if (cmdValue > 0){
                syncSettingDefaultValue("41038","0");
                syncSettingDefaultValue("41048","0");
            }
            syncCameraModeChange();
            break;
        case 41038:
            if (cmdValue > 0){
                syncSettingDefaultValue("41036","0");
                syncSettingDefaultValue("41048","0");
            }
            syncCameraModeChange();
            break;

        case 41048:
            if (cmdValue > 0){
                syncSettingDefaultValue("41036","0");
                syncSettingDefaultValue("41038","0");
            }
            syncCameraModeChange();
            break;
        }
    }

    protected void syncCameraModeChange(){
        if (hasCameraListener()){
            mCameraListener.onCameraModeChange();
        }
    }

    /**
     * Updates one cached item by command string; does nothing and logs an error if the settings
     * list is not loaded yet or either argument is empty.
     */
    private void syncSettingDefaultValue(String cmd,String paramValue){
        if (mSettingItems == null || mSettingItems.size() == 0 || TextUtils.isEmpty(cmd) || TextUtils.isEmpty(paramValue)){
            LogUtils.d("syncSettingDefaultValue--->>>失败！");
            MLog.logE(CameraConnectConstants.INSTANCE.getTAG(),"syncSettingDefaultValue===========connCameraError");
            return;
        }
        JFCameraSettingItem cameraSettingItem = getSettingItem(cmd);
        if (cameraSettingItem != null){
            cameraSettingItem.paramValue = paramValue;
            // Keeps the quick-setting references on the item just changed so getCurrentResolution
            // returns the updated value.
            if (cameraSettingItem.isQuickSettings == 1){
                mImageResolution = cameraSettingItem;
            }else  if (cameraSettingItem.isQuickSettings == 2){
                mVideoResolution = cameraSettingItem;
            }else  if (cameraSettingItem.isQuickSettings == 3){
                mTlVideoResolution = cameraSettingItem;
            }
        }

    }

    /**
     * Replies carry the request type plus one, so the listener is keyed that way; for example a
     * 41018 record command is answered by 41019, which handlerShutterEvent also handles.
     */
    private void sendMsg(IOCtrlMessage message, TimeOutResponseListener<AllwinnerResponse> listener, long timeout) {
        if (message == null) return;
        if (listener != null) {
            // The listener is registered before the native send so a fast reply cannot arrive
            // before it is in the queue.
            mRequestQueue.add(message.getIOCtrlType() + 1, listener, timeout);
        }
        try {
            LogUtils.d("发送指令：" + message.getIOCtrlType());
            // Send failures are only logged; a registered listener is then left to the queue's own
            // error handling.
            UNJni.jni_awSendIOCtrl(message.getSid(), message.getIOCtrlType(), message.getIOCtrlData(), message.getIOCtrlDataSize());
        } catch (Exception e) {
            LogUtils.d("发送指令失败");
        }
    }

    private void sendMsg(IOCtrlMessage message, TimeOutResponseListener<AllwinnerResponse> listener){
        sendMsg(message, listener,0);
    }

    protected void sendCamEvent(int event) {
        sendCamEvent(event, null);
    }

    protected void sendCamEvent(int event, Bundle bundle) {
        if (hasCameraListener()) {
            mCameraListener.onCameraEvent(event, bundle);
        }
    }

    protected boolean hasCameraListener() {
        return mCameraListener != null;
    }

    /**
     * Runs once the device reports it is connected; the settings request inside decides whether
     * the connect callback reports success.
     */
    private void connectionDone() {
        MLog.logE("全志相机","connectionDone");
        // Starts in mode 1 (normal recording); getSettingDefaultValue may change it to loop
        // recording once the settings arrive.
        mCameraInfo.setCameraModel(1);
        MLog.logE("全志相机","connectionDone11111");
        sendCmd(41022, 1, null);
        MLog.logE("全志相机","connectionDone22222");
        syncCameraClock();
        MLog.logE("全志相机","connectionDone33333");
        getSettingDefaultValue();
        sendCmd(41002, 1, null);
        MLog.logE("全志相机","connectionDone44444");
    }

    /**
     * Requests the camera's current configuration (41012) and completes the connect flow started
     * by connection().
     */
    private void getSettingDefaultValue() {
        MLog.logE("全志相机","getSettingDefaultValue");
        IOCtrlMessage message = new IOCtrlMessage(mSid, 41012, null, 0);
        sendMsg(message, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                sendCamEvent(15);
                LogUtils.d("获取相机默认设置失败");
                if (mConnectionCameraListener != null ) {
                    mConnectionCameraListener.callBack(-10086,null);
                    MLog.logE(CameraConnectConstants.INSTANCE.getTAG(),"getSettingDefaultValue==========onResponseError===========connCameraError");
                }
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                // The reply data is parsed into a config map keyed by command string, which
                // becomes both SCameraInfo's settings and the source for each item's paramValue.
                model = new AllWinnerConfigModel(response.getData());
                mCameraInfo.setRecorde(model.isRecored());
                mCameraInfo.setFwVersion(model.getFwVersion());
                mCameraInfo.setSettingValue(model.getConfigMap());
                if (model.getConfigMap().containsKey("40963")){
                    String videoModStr = model.getConfigMap().get("40963");
                    // Any non-"0" value for 40963 means loop recording is on, so the model becomes
                    // 3 (LOOP_RECORDE).
                    if (!"0".equals(videoModStr)) {
                        mCameraInfo.setCameraModel(3);
                    }
                }
                LogUtils.d("获取相机默认设置成功：" + model.getFwVersion() );
                // Only the connect flow registers this listener; without it the settings list is
                // not rebuilt.
                if (mConnectionCameraListener == null ) return;
                CameraInfoModel cameraModel = new CameraInfoModel();
                cameraModel.setCameraModel(model.getCamModel());
                cameraModel.setFirVersion(model.getFwVersion());
                // Returns null when the model name is empty or no enabled parameter set exists for
                // this model and firmware, and that turns into a failed connect.
                List<JFCameraSettingItem> settingItemList = setCameraParams(mContext,cameraModel,null);
                if (settingItemList != null ) {
                    // Settings are loaded before the success callback so callers see current
                    // values when code 0 arrives.
                    syncSettingDefaultValue(model.getConfigMap());
                    mConnectionCameraListener.callBack(0,response);
                } else {
                    mConnectionCameraListener.callBack(-10086,null);
                    MLog.logE(CameraConnectConstants.INSTANCE.getTAG(),"getSettingDefaultValue===========connCameraError");
                }
            }

        });
    }

    /**
     * Copies camera values into every cached item; an item whose command is missing from the map,
     * or mapped to an empty string, is set to "0".
     */
    protected void syncSettingDefaultValue(Map<String, String> defaultValues){
        if (mSettingItems == null  || mSettingItems.size() ==0 || defaultValues == null || defaultValues.size() == 0){
            LogUtils.d("syncSettingDefaultValue--->>>失败！SJCameraSettingItem:List or defaultValues:Map is null");
            return;
        }
        for (JFCameraSettingItem item : mSettingItems) {
            String defaultValue = defaultValues.get(item.cmd);
            if (TextUtils.isEmpty(defaultValue)){
                defaultValue = "0";
            }
            item.paramValue = defaultValue;
        }
    }

    /**
     * Rebuilds mSettingItems from the parameter definition matching the camera model and firmware
     * version, then refreshes the quick-setting references.
     */
    protected List<JFCameraSettingItem> setCameraParams(Context context, CameraInfoModel cameraInfoModel, ParamInterceptor intercepter) {
        if(cameraInfoModel == null || TextUtils.isEmpty(cameraInfoModel.getCameraModel())){
            return null;
        }
        //如果已经初始化了就重置参数
        if(null != mSettingItems){
            // Existing items are cleared first; if no enabled definition is found the list is left
            // empty and null is returned.
            mSettingItems.clear();
        }
        CameraParamPresenter presenter = new CameraParamPresenter(context);
        // Reads the firmware version from mCameraInfo, so this must run after the settings reply
        // has stored it.
        CameraParamModel cameraParamModel = presenter.getParams(cameraInfoModel.getCameraModel(),mCameraInfo.getFwVersion());
        if(null != cameraParamModel && cameraParamModel.isEnable()){
            // Always returns null; its result is not used here.
            getCameraExInfo();
            mSettingItems = presenter.parseCameraParams(cameraParamModel);
        }
        else {
            return null;
        }
        // Picks out the image, video and time-lapse resolution items from the new list.
        initData();
        return mSettingItems;
    }

    private void initData(){
        if (mSettingItems == null || mSettingItems.size() == 0) return;
        for (JFCameraSettingItem item : mSettingItems) {
            if ( item.isQuickSettings == 1) {
                mImageResolution = item;
            }else if ( item.isQuickSettings == 2) {
                mVideoResolution = item;
            }else if ( item.isQuickSettings == 3) {
                mTlVideoResolution = item;
            }
        }
    }

    /**
     * Starts a connection; returns silently on a null callback, and reports -10086 at once if the
     * native device search returns a negative value.
     */
    public void connection(ISCameraCallBack<SJCamResponse> callback) {
        if (callback == null) return;
        mRelease = false;
        this.mConnectionCameraListener = callback;
        // A non-negative result only means the search started; the device answers later with reply
        // 12322 in callbackMsgRtn.
        int retSearchDevice = UNJni.jni_searchDevice();
        if (retSearchDevice < 0) {
            callback.callBack(-10086,null);
        } else {
            // Registered directly under the reply type 12322 to catch the case where no device
            // answers; a success needs no action here because callbackMsgRtn already handles
            // 12322.
            mRequestQueue.add(12322, new TimeOutResponseListener<AllwinnerResponse>() {
                @Override
                public void onResponseError() {
                    MLog.logE(CameraConnectConstants.INSTANCE.getTAG(),"全志====连接超时===CODE_ERROR");
                    if (callback != null) {
                        callback.callBack(-10086, null);
                    }
                }

                @Override
                public void onResponseSuccess(AllwinnerResponse response) {

                }
            });
        }
    }

    /**
     * Queries the battery level; a failed query stops the periodic mBatteryRun polling.
     */
    private void batteryState() {
        sendCmd(41072, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                SCUtils.removeSyncRun(mBatteryRun);
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                if (response != null && response.getData() != null) {
                    // The level is read as a little-endian int from the start of the reply data.
                    int battery = Packet.byteArrayToInt_Little(response.getData());
                    LogUtils.d("电池电量：" + battery);
                    if (mBatteryStateListener != null) mBatteryStateListener.batteryStateCallback(battery);
                }
            }

        });
    }

    /**
     * Changes the mode only in local state and notifies listeners; no command is sent to the
     * camera, and mode 11 keeps the current model.
     */
    public void changeCameraModel(int mode, ISCameraCallBack<SJCamResponse> listener) {
        sendCamEvent(14);
        // Events 14 and 15 bracket the change, the same pair used around the connect and shutter
        // flows.
        if (mode != 11){
            mCameraInfo.setCameraModel(mode);
        }
        postResponseListener(listener, EmptySJCamResponse.make());
        if ( mCameraListener != null){
            mCameraListener.onCameraModeChange();
            mCameraListener.onCameraResolutionChange();
        }
        sendCamEvent(15);
    }

    /**
     * Maps a reply to a callback: null becomes code -10086 with no data, anything else code 0 with
     * the reply.
     */
    private void postResponseListener(ISCameraCallBack<SJCamResponse> listener, SJCamResponse response) {
        if (listener != null){
            if (response == null){
                listener.callBack(-10086,null);
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(),"postResponseListener===========connCameraError");
            } else {
                listener.callBack(0,response);
            }
        }
    }

    /**
     * Both strings are converted to integers because commands and values travel as integers.
     */
    public void setting(String param, String value, ISCameraCallBack<SJCamResponse> listener) {
        sendCmd(SJCamTools.strToInt(param), SJCamTools.strToInt(value), listener);
    }

    /**
     * Starts (isRecord true) or stops the shutter action for the current mode; the camera's reply
     * is turned into UI events by handlerShutterEvent.
     */
    public void take(boolean isRecord, ISCameraCallBack<SJCamResponse> listener) {
        sendCamEvent(14);
        int msgType = 0;
        final int mode = getCameraModel();
        mPressShutter = isRecord;
        // Recording modes use 41018, capture modes 41016 and slow recording 41030; their replies
        // are 41019, 41017 and 41031.
        switch (mode) {
            case ACamMode.NORMAL_RECORDE:
            case ACamMode.LOOP_RECORDE:
            case ACamMode.AUTO_TIME_RECORDE:
                msgType = 41018;
                break;
            case ACamMode.NORMAL_CAPTURE:
            case ACamMode.TIME_CAPTURE:
            case ACamMode.AUTO_TIME_CAPTURE:
            case ACamMode.NOTION_CAPTURE:
                msgType = 41016;
                break;

            case ACamMode.SLOW_RECORDE:
                msgType = 41030;
                break;
        }
        // Event 14 has already been sent; without a known SD card event 16 follows and no command
        // goes out.
        if (!mHasSdCard ) {
            sendCamEvent(16);
            return;
        }
        LogUtils.d("录像状态：" + mPressShutter);
        // Value 1 starts, 0 stops.
        sendCmd(msgType, isRecord ? 1 : 0, listener);
    }

    /*
    重置相机
     */

    public void reSetCamera(ISCameraCallBack<SJCamResponse> camCallBack) {
        // Sends command 41044 with value 1; the caller gets the reply through
        // postResponseListener.
        sendCmd(41044,1,camCallBack);
    }

    /*
     格式化SD卡
    */
    public void formatCameraSDCard(ISCameraCallBack<SJCamResponse> camCallBack) {
        // Sends command 40991 with value 1; on a successful reply the value is also mirrored into
        // the local settings.
        sendCmd(40991, 1, camCallBack);
    }

    public SCameraInfo getSCameraInfo(){
        // Lazy creation keeps getCameraModel and isRecording safe to call before the first
        // connect.
        if (mCameraInfo == null) mCameraInfo = new SCameraInfo();
        return mCameraInfo;
    }

    /**
     * Restarts the preview and begins battery polling, which repeats itself every 15 seconds.
     */
    public void onResume(){
        isResume = true;
        startVideoStream();
        SCUtils.syncRun(mBatteryRun);
    }

    /**
     * Removes every pending SCUtils runnable, which also stops battery polling.
     */
    public void onPause(){
        isResume = false;
        stopVideoStream();
        SCUtils.removeAllSyncRun();
    }

    /**
     * Returns the display value of the current resolution item, or an empty string when the
     * current mode has none.
     */
    public String getCurrentResolutionValue() {
        JFCameraSettingItem currentSetting = getCurrentResolution();
        if (currentSetting != null ) {
            return currentSetting.getDefaultValue();
        }
        return "";
    }

    public void getCurrentQuickSettingValue(){
        getCurrentQuickSetting();
    }

    /**
     * Returns the item controlling the active special mode: loop 40963, time-lapse 41028, delay
     * 41036, continuous 41038, motion 41048, slow 41030; normal recording and normal capture
     * return null.
     */
    public JFCameraSettingItem getCurrentQuickSetting(){
        final int mode = getCameraModel();
        JFCameraSettingItem settingItem = null;
        switch (mode) {
            case ACamMode.LOOP_RECORDE:
                settingItem = getSettingItem("40963");
                break;
            case ACamMode.AUTO_TIME_RECORDE:
                settingItem = getSettingItem("41028");
                break;

            case ACamMode.TIME_CAPTURE:
                settingItem = getSettingItem("41036");
                break;
            case ACamMode.AUTO_TIME_CAPTURE:
                settingItem = getSettingItem("41038");
                break;
            case ACamMode.NOTION_CAPTURE:
                settingItem = getSettingItem("41048");
                break;
            case ACamMode.SLOW_RECORDE:
                settingItem = getSettingItem("41030");
                break;
        }
        return settingItem;
    }

    /**
     * Requires the current mode to have a resolution item; for any other mode getCurrentResolution
     * returns null.
     */
    public void setCurrentValue(int defaultValueIndex) {
        JFCameraSettingItem currentSetting = getCurrentResolution();
        currentSetting.setCmdAndValue(defaultValueIndex);
    }

    /**
     * Recording modes use the video item, capture modes the image item, and slow recording the
     * time-lapse item, falling back to video when there is none.
     */
    public JFCameraSettingItem getCurrentResolution() {
        final int mode = getCameraModel();
        JFCameraSettingItem cameraSetting = null;
        switch (mode) {
            case ACamMode.NORMAL_RECORDE:
            case ACamMode.LOOP_RECORDE:
            case ACamMode.AUTO_TIME_RECORDE:
                cameraSetting = mVideoResolution;

                break;

            case ACamMode.NORMAL_CAPTURE:
            case ACamMode.TIME_CAPTURE:
            case ACamMode.AUTO_TIME_CAPTURE:
            case ACamMode.NOTION_CAPTURE:
                cameraSetting = mImageResolution;
                break;

            case ACamMode.SLOW_RECORDE:
                cameraSetting = mTlVideoResolution;
                if (cameraSetting == null) {
                    cameraSetting = mVideoResolution;
                }
                break;

            default:
                break;
        }
        return  cameraSetting;
    }

    /**
     * Returns the selectable resolutions for the current mode, or null when none are known.
     */
    public List<JFCameraSettingItem.Items> getResolution() {
        final int mode = getCameraModel();
        switch (mode) {
            case ACamMode.NORMAL_CAPTURE:
            case ACamMode.TIME_CAPTURE:
            case ACamMode.AUTO_TIME_CAPTURE:
            case ACamMode.NOTION_CAPTURE:
                // With no break, a capture mode whose image item is missing falls through to the
                // video list, and then to the slow-recording branch.
                if (mImageResolution != null){
                    return mImageResolution.list;
                }

            case ACamMode.NORMAL_RECORDE:
            case ACamMode.LOOP_RECORDE:
            case ACamMode.AUTO_TIME_RECORDE:
                if (mVideoResolution != null){
                    return mVideoResolution.list;
                }
            // Prefers the time-lapse list and falls back to the video list; null only when both
            // items are missing.
            case ACamMode.SLOW_RECORDE:
                // 缩时摄影优先使用单独的分辨率列表
                    if (mVideoResolution == null && mTlVideoResolution == null) {
                        return null;
                    }
                return mTlVideoResolution == null ? mVideoResolution.list:mTlVideoResolution.list;
            default:

                break;
        }
        return null;
    }

    /**
     * Returns 0 when the current mode has no resolution item.
     */
    public int getCurrentResolutionIndex() {
        JFCameraSettingItem currentSetting = getCurrentResolution();
        if (currentSetting != null ) {
            return currentSetting.getDefaultId();
        }
        return 0;
    }

    /**
     * Tears down the stream, device connection and native client, then drops queue, timer and
     * handler work and the shared instance.
     */
    public void onRelease(){
        // Native teardown errors are swallowed so the Java-side cleanup below still runs.
        UNJni.setServiceCallbackListener(null);
        try {
            stopVideoStream();
            UNJni.jni_disConnectDevice(mSid);
            UNJni.jni_deInitNetClient();
        } catch (Exception e) {
        }
        mUid = null;
        mSid = -1;
        if (mRequestQueue != null){
            mRequestQueue.release();
        }
        if (mCountDownTimer != null){
            mCountDownTimer.release();
        }
        if (mCameraHandler != null){
            mCameraHandler.removeCallbacksAndMessages(null);
        }
        // Clears the shared reference so the next getAllWinCamera call creates a new instance.
        allWInnerCamera = null;
        mRelease = true;
    }

    /**
     * Self-rescheduling poll: each run queries the battery and schedules itself again 15 seconds
     * later until onPause or a failed query removes it.
     */
    private final Runnable mBatteryRun = new Runnable() {
        @Override
        public void run() {
            batteryState();
            SCUtils.syncRun(this, 15 * 1000);
        }
    };


    public void addBatteryStateListener(SCBatteryStateCallback callback) {
        mBatteryStateListener = callback;
    }

    /**
     * Reads through getSCameraInfo, so it works before the first connect and returns that
     * instance's default model.
     */
    public int getCameraModel() {
        return getSCameraInfo().getCameraModel();
    }

    public boolean isRecording() {
        return getSCameraInfo().isRecorde();
    }

    /**
     * Sends new network credentials (41009); the password bytes fill two payload fields.
     */
    public void setCameraWifi(String ssid, String password, ISCameraCallBack<SJCamResponse> callBack) {
        final byte[] ssidBytes = getByteArrForStr(ssid);
        final byte[] passwordBytes = getByteArrForStr(password);
        IOCtrlMessage message = new IOCtrlMessage(mSid, 41009, UNIOCtrlDefs.AW_cdr_wifi_setting.comBindViewContent(ssidBytes, passwordBytes, passwordBytes), UNIOCtrlDefs.AW_cdr_wifi_setting.getTotalSize());
        sendMsg(message, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                // The callback is passed as the error listener so a failure reaches it as -10086.
                postResponseListener(null, null, callBack);
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                postResponseListener(callBack,response,null);
            }

        });
    }

    /**
     * Calls a non-null success listener with code 0 and the response, and a non-null error
     * listener with -10086; a caller can pass either or both.
     */
    protected void postResponseListener(ISCameraCallBack listener, Object response, ISCameraCallBack errorListener) {
        if (listener != null) listener.callBack(0,response);
        if (errorListener != null) {
            errorListener.callBack(-10086,null);
            MLog.logE(CameraConnectConstants.INSTANCE.getTAG(),"postResponseListener========791===========connCameraError");
        }
    }

    /**
     * Encodes as UTF-8; a null string throws inside the try and null is returned.
     */
    private byte[] getByteArrForStr(String gbk) {
        try {
            return gbk.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return null;
    }

    private void postRun(final ISCameraCallBack listener,final  int code,final  Object model) {
        postRun(listener, code,model, false);
    }

    /**
     * When an event is requested and the screen is resumed, the calling thread sleeps 1000 ms
     * before the callback is posted.
     */
    private void postRun(final ISCameraCallBack listener,final  int code,final  Object model,final  boolean needEvent) {
        if (needEvent && isResume){
            SystemClock.sleep(REFRESH_VIDEO_TIME);
        }

        SCUtils.syncRun(new Runnable() {
            @Override
            public void run() {
                if ( listener != null){
                    listener.callBack(code,model);
                }
                // The event is sent only if the screen is still resumed when the posted runnable
                // runs.
                if (needEvent && mEvent != null && isResume){
                    mEvent.onSCEvent(9);
                }
            }
        });
    }

    /**
     * Type 0 registers the image listener and type 1 the video listener; both receive results from
     * one shared request.
     */
    public void getCameraMediaFile(int type, SJCamResponseListener<List<FileBean>> callback) {
        if (type == 0) mFileImageListener = callback;
        else if (type == 1) mFileVideoListener = callback;
        // While a request is pending a second call only stores its listener; for example an image
        // call followed by a video call sends 40997 once and both get their lists.
        if (isRequestFileList) return;
        isRequestFileList = true;
        sendCmd(40997, 1, new ISCameraCallBack<SJCamResponse>() {
            @Override
            public void callBack(int code, SJCamResponse response) {
                // Only the error code matters here; the file data arrives separately in 40998
                // replies handled by fileListResponse.
                if (code == -10086) {
                    isRequestFileList = false;
                    if (mFileImageListener != null) mFileImageListener.onResponseError();
                    if (mFileVideoListener != null) mFileVideoListener.onResponseError();
                }
            }
        }, FILE_LIST_RESPONSE_TIME_OUT);
    }

    /**
     * Asks the camera for a thumbnail (41032) of each file with a non-empty path, with no response
     * listener.
     */
    private void makeVideoThumb(List<FileBean> models) {
        if (models == null || models.size() == 0) return;
        for (FileBean model : models) {
            String localName = model.getPath();
            if (TextUtils.isEmpty(localName)) continue;
            // The camera expects a path relative to its own host, so the host prefix is stripped
            // from the URL.
            localName = localName.replace("http://192.168.100.1", "");
            try {
                byte[] file_path = localName.getBytes(StandardCharsets.UTF_8);
                IOCtrlMessage message = new IOCtrlMessage(mSid, 41032, UNIOCtrlDefs.AW_cdr_get_thumbnail.comBindViewContent(file_path), UNIOCtrlDefs.AW_cdr_get_thumbnail.getTotalSize());
                sendMsg(message,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filters collected entries by type, with -1 meaning all types, and marks which ones already
     * exist on the device with their local path.
     */
    private List<FileBean> getFileList(final int type) {
        if (mFileModels == null || mFileModels.size() == 0) return null;
        List<FileBean> models = null;
        models = new ArrayList<>();
        for (FileBean model : mFileModels) {
            // Returns null when nothing has been collected; otherwise a new list that may be
            // empty.
            if (model.getType() != type && type != -1) continue;
            Uri fileUri = FileUtils.isFileDownload(model.getName(),mContext);
            // Updates the shared FileBean objects directly, so the download flag is also visible
            // in mFileModels.
            model.setDown(fileUri != null);
            if (fileUri != null){
                String path = PathUtils.getPath(mContext,fileUri);
                model.setLocalPath(path);
            }
            models.add(model);
        }
        // Orders by name descending; entries with null or empty names go first.
        Collections.sort(models, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean o1, FileBean o2) {
                if (o1 == null || TextUtils.isEmpty(o1.getName())) {
                    return -1;
                }
                if (o2 == null || TextUtils.isEmpty(o2.getName())) {
                    return 1;
                }
                return o2.getName().compareTo(o1.getName());
            }
        });
        return models;
    }

    /**
     * Deletes a file on the camera (41004); the URL is made relative in the same way as for
     * thumbnails.
     */
    public void deleteMediaFile(String url, ISCameraCallBack<SJCamResponse> callBack) {
        url = url.replace("http://192.168.100.1", "");
        IOCtrlMessage message = new IOCtrlMessage(mSid, 41004, UNIOCtrlDefs.AW_cdr_handle_file.comBindViewContent(url.getBytes()), UNIOCtrlDefs.AW_cdr_handle_file.getTotalSize());
        sendMsg2(message, callBack);
    }

    /**
     * Wraps a plain callback as a queue listener; with a null callback the message is sent without
     * registering any listener.
     */
    private void sendMsg2(IOCtrlMessage message, ISCameraCallBack<SJCamResponse> listener) {
        if (listener != null) {
            sendMsg(message, new TimeOutResponseListener<AllwinnerResponse>() {
                @Override
                public void onResponseError() {
                    postResponseListener(listener, null);
                }

                @Override
                public void onResponseSuccess(AllwinnerResponse response) {
                    postResponseListener(listener, response);
                }

            });
        } else {
            sendMsg(message, null);
        }
    }

    /**
     * Handles one page of the file list; pages accumulate in mFileModels until the last one
     * arrives.
     */
    private void fileListResponse(AllwinnerResponse response) {

        final UNIOCtrlDefs.AW_cdr_get_file_list item = new UNIOCtrlDefs.AW_cdr_get_file_list(response.getData());
        List<FileBean> list = AllwinnerFileHelper.parseFileData(item.filelist);
        if (mFileModels == null ) mFileModels = new ArrayList<>();
        mFileModels.addAll(list);
        // Pages are numbered from 0, so with totalCnt 3 the list completes when currentIndex is 2.
        if (item.currentIndex == item.totalCnt - 1) {
            LogUtils.d("文件获.取完成：" + mFileModels.size());
            final List<FileBean> imageList = getFileList(0);
            final List<FileBean> videoList = getFileList(1);
            makeVideoThumb(videoList);
            // Sorted again by FileBean's natural order, which replaces the name-descending order
            // from getFileList.
            if (!ListUtils.isEmpty(imageList)) Collections.sort(imageList);
            if (!ListUtils.isEmpty(videoList)) Collections.sort(videoList);
            // Delivery is delayed 1000 ms, and only then are the in-flight flag and the buffer
            // cleared, so a new request cannot start before the previous result is delivered.
            mCameraHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFileImageListener != null) {
                        mFileImageListener.onResponseSuccess(imageList);
                    }
                    if (mFileVideoListener != null) {
                        mFileVideoListener.onResponseSuccess(videoList);
                    }
                    isRequestFileList = false;
                    mFileModels.clear();
                }
            }, 1000);
        }
    }

    /**
     * Sends the phone's local date and time to the camera (40977); called during connectionDone.
     */
    public void syncCameraClock() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Calendar months start at 0, so +1 is needed: March is 2 in Calendar and is sent as 3.
        byte[] cmd = UNIOCtrlDefs.AW_cdr_set_time.comBindViewContent(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hour, minute, second);
        IOCtrlMessage cmdMessage = new IOCtrlMessage(mSid, 40977, cmd, UNIOCtrlDefs.AW_cdr_set_time.getTotalSize());
        sendMsg(cmdMessage, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                LogUtils.d("同步时间失败");
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                LogUtils.d("同步时间成功：" );
            }
        });
    }

    /**
     * Entry point for every native reply; handles it by type and then always passes it to the
     * request queue.
     */
    @Override
    public void callbackMsgRtn(int sid, byte[] header, int avIndex, byte[] buf, int len) {
        // Replies after onRelease are ignored, including the queue step below.
        if(mRelease){
            return;
        }
        AllwinnerResponse response = new AllwinnerResponse(sid, header, avIndex, buf, len);
        LogUtils.d("全志相机返回：" + avIndex+"|"+response.getIOCTRLType()+"|8196");
        MLog.logE("全志相机","全志相机返回：" + avIndex+"|"+response.getIOCTRLType()+"|8196");
        switch (response.getIOCTRLType()) {
            case 12289:
                LogUtils.d(">>>>>>>>>>>>>连接成功<<<<<<<<<<<<<<<<<<<");
                MLog.logE("摄像头","连接成功-----");
                // A new SCameraInfo is created before connectionDone sets the model and loads
                // settings.
                mCameraInfo = new SCameraInfo();
                connectionDone();
                break;

            // Search reply: stores the device id and session id, then opens the connection;
            // success is reported later by 12289.
            case 12322:
                mUid = response.getUid();
                mSid = response.getSid();
                int ret = UNJni.jni_connectDevice(mUid, PASSWORD);
                LogUtils.d("连接成功：" + mUid + "|" + mSid + "|" + ret);
                break;

            // Each of these types means the link dropped; the listener alone decides how to
            // recover.
            case 841:
            case 8196:
            case 12290:
            case 12291:
                if(this.mCameraListener != null) {
                    this.mCameraListener.onCameraLostConnection();
                }
                break;
            case 41003:
                UNIOCtrlDefs.AW_cdr_tf_capacity info = new UNIOCtrlDefs.AW_cdr_tf_capacity(response.getData());
                // Card presence is taken from the capacity reply; a card counts when total is
                // above 0 or remain is above 103.
                mHasSdCard = info.total > 0 || info.remain > 103;
                break;

            case 41057:
                if (mEvent != null) {
                    mEvent.onSCEvent(11);
                }
                break;
            case 41023:
                // 相机仍在录像时接着计时
                int recStat = Packet.byteArrayToInt_Little(response.getData(), 0);
                int leftTimeSec = Packet.byteArrayToInt_Little(response.getData(), 4);
                if (recStat > 0) {
                    mCountDownTimer.startCount(leftTimeSec + 1);
                    mCameraInfo.setRecorde(true);
                }
                break;
            case 41050:
                mHasSdCard = true;
                break;
            case 41051:
                mHasSdCard = false;
                break;

            case 40998:
                fileListResponse(response);
                break;
            case 840:
                if (mViewHelper != null) {
                    mViewHelper.dropFrame(true);
                }
                break;
            default:
                // All other types go to the shutter handler, which ignores types it does not know.
                handlerShutterEvent(response);
            break;
        }
        // Runs after the type-specific handling, so listeners see the state changes made above.
        mRequestQueue.response(response.getIOCTRLType(), response);
    }

    /**
     * Turns shutter replies into UI events; a failed record or slow-record reply leaves msg at 16,
     * an unknown type sets it to -1 and sends nothing.
     */
    private void handlerShutterEvent(AllwinnerResponse response) {
        // 快门指令失败时发送事件 16
        int msg = 16;
        switch (response.getIOCTRLType()) {
            case 41017:
                // A failed capture reply breaks with msg still 16; a successful one falls through
                // to share the capture handling below.
                if (!response.isSuccess()) {
                    break;
                }
            case 41056:
                // Only 41056 resets the shutter flag, stops the preview and schedules event 9 two
                // seconds later; a successful 41017 skips this block.
                if (response.getIOCTRLType() != 41017){
                    mPressShutter = false;
                    // 延迟2秒刷新文件列表
                    stopVideoStream();
                    mCameraHandler.sendCamEvent(9, null, 2000);
                }
                // getCaptureMode runs first and also sets mCountdownMax, which the countdown modes
                // in getCamEventByMode need.
                msg = getCamEventByMode(getCaptureMode(), mPressShutter);
                mCameraInfo.setRecorde(false);

                break;
            // A successful record reply uses the recording sub-mode to choose start or stop and
            // keeps the recording flag in step with mPressShutter.
            case 41019:
                if ( response.isSuccess() ) {
                    msg = getCamEventByMode(getRecordeMode(), mPressShutter);
                    mCameraInfo.setRecorde(mPressShutter);
                }
                break;
            // Same as recording, but always uses SLOW_RECORDE for the event.
            case 41031:
                if ( response.isSuccess() ) {
                    msg = getCamEventByMode(ACamMode.SLOW_RECORDE, mPressShutter);
                }
                if ( response.isSuccess() ) {
                    mCameraInfo.setRecorde(mPressShutter);
                }
                break;
            default:
                msg = -1;
                break;
        }
        // Events are posted through the handler instead of being sent directly.
        if (msg > -1) mCameraHandler.sendCamEvent(msg, null);
    }

    /**
     * Loop takes priority over time-lapse; with neither selected, normal recording is returned.
     */
    public int getRecordeMode() {
        JFCameraSettingItem modeItem = getSettingItem("40963");
        JFCameraSettingItem lapseItem = getSettingItem("41028");
        if (modeItem != null && modeItem.getDefaultId() > 0 ) {
            return ACamMode.LOOP_RECORDE;
        }
        if (lapseItem != null && lapseItem.getDefaultId() > 0) {
            return ACamMode.AUTO_TIME_RECORDE;
        }
        return ACamMode.NORMAL_RECORDE;
    }

    /**
     * Checks delay, then continuous, then motion capture, so if two are on the earlier one wins.
     */
    public int getCaptureMode() {
        JFCameraSettingItem delayItem = getSettingItem("41036");
        JFCameraSettingItem continuousItem = getSettingItem("41038");
        JFCameraSettingItem motionItem = getSettingItem("41048");

        //延时拍照
        if (delayItem != null && delayItem.getDefaultId() > 0) {
            // The seconds come from the item's display value; for example a value of "10s" gives
            // 10.
            mCountdownMax = parseSecForStr(delayItem.getDefaultValue());
            return ACamMode.TIME_CAPTURE;
        }

        //连拍
        if (continuousItem != null && continuousItem.getDefaultId() > 0) {
            mCountdownMax = parseSecForStr(continuousItem.getDefaultValue());
            return ACamMode.AUTO_TIME_CAPTURE;
        }

        //移动侦测拍照
        if (motionItem != null && motionItem.getDefaultId() > 0) {
            return ACamMode.NOTION_CAPTURE;
        }
        return ACamMode.NORMAL_CAPTURE;
    }

    /**
     * Linear search by command string; returns null when the list is empty or no item matches.
     */
    public JFCameraSettingItem getSettingItem(String cmd) {
        if (mSettingItems != null && mSettingItems.size() > 0) {
            for (JFCameraSettingItem item : mSettingItems) {
                if (item == null) continue;
                if (TextUtils.equals(item.cmd, cmd)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first run of digits as an int, for example 5 for "5 sec"; no digits, a null
     * string or an out-of-range number all give 0.
     */
    private int parseSecForStr(String str) {
        try {
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(str);
            if (m.find()) {
                return Integer.parseInt(m.group());
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Maps a mode and start/stop flag to an event number and starts or stops the matching timer;
     * an unknown mode gives -1, which sends nothing.
     */
    private int getCamEventByMode(int mode, boolean isRecord) {
        int msg = -1;
        switch (mode) {
            case ACamMode.NORMAL_RECORDE:
            case ACamMode.LOOP_RECORDE:
            case ACamMode.AUTO_TIME_RECORDE:
            case ACamMode.SLOW_RECORDE:
                // For example a start in loop recording gives event 1 and starts counting up; a
                // stop gives 2 and stops the count.
                msg = isRecord ? 1 : 2;
                if ( isRecord ) mCountDownTimer.startCount();
                else mCountDownTimer.stopCount();
                break;
            case ACamMode.NORMAL_CAPTURE:
                msg = 4;
                break;
            case ACamMode.TIME_CAPTURE: //倒计时拍照
                msg = isRecord ? 7 : 8;
                if ( isRecord ) {
                    LogUtils.d("mCountdownMax:" + mCountdownMax);
                    // The countdown runs from mCountdownMax, so getCaptureMode must have set it
                    // first; a stop here does not stop the countdown.
                    mCountDownTimer.startCountdown(mCountdownMax, false, 4);
                }
                break;
            case ACamMode.AUTO_TIME_CAPTURE: //连拍
                msg = isRecord ? 7 : 8;
                if ( isRecord ) {
                    mCountDownTimer.startCountdown(mCountdownMax, true);
                } else {
                    mCountDownTimer.stopCountdown();
                }
                break;
            case ACamMode.NOTION_CAPTURE://移动侦测拍照
                msg = isRecord ? 3 : 4;
                break;
        }
        return msg;
    }


    /**
     * Timer tick: seconds are formatted to a string and forwarded to the listener.
     */
    @Override
    public void countTimer(int leftTimeSec) {
        String time = SJCamTools.formatTime(leftTimeSec);
        if (mCameraListener != null) mCameraListener.onCameraRecordTime(time);
    }

    /**
     * Sent without a payload or listener, so no reply is handled.
     */
    public void shutdown() {
        sendCmd(41074, null);
    }

    /**
     * Does nothing when no list exists or pos is out of range; otherwise sends the current
     * resolution item's command with the chosen entry's command.
     */
    public void changeResolution(int pos, ISCameraCallBack<SJCamResponse> listener) {
        List<JFCameraSettingItem.Items> resolutions = getResolution();
        if (resolutions == null || pos < 0 || pos >= resolutions.size()) {
            return;
        }
        final JFCameraSettingItem.Items mode = resolutions.get(pos);
        // Goes through setting, so a successful reply also updates the local value and fires
        // onCameraResolutionChange.
        setting(getCurrentResolution().cmd, mode.command, listener);
    }

    /**
     * Updates the matching item in JFCamera's list rather than mSettingItems.
     */
    public void setDefaultValue(int cmd, int index){
        List<JFCameraSettingItem> list = JFCamera.getCamera().getSettingItems();
        if ( ListUtils.isEmpty(list) ) return;
        for (JFCameraSettingItem item : list) {
            if ( !TextUtils.isEmpty(item.cmd) && item.cmd.equals(cmd+"")) {
                item.paramValueIndex = index;
                // index must be within the item's list; the stored value is that entry's command
                // string.
                item.paramValue = item.list.get(index).command;
                break;
            }
        }
    }

    /**
     * Always returns null.
     */
    public Bundle getCameraExInfo() {
        return null;
    }

}
