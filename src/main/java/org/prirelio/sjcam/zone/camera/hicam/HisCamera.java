/*
 * Drives a camera reached over Wi-Fi. Commands are OkHttp GET requests built from the Command URL
 * templates, and each text reply is parsed by HisDataPack, which turns key="value"; groups into a
 * map. A shared instance made by getHiCamera registers MessageReceiver, whose camera broadcasts
 * come back into onHiEvent. onHiEvent updates shared state (working mode, recording flag and
 * timer, battery, cached resolution and quick-setting models) and then passes the event on to one
 * outside listener. Titles, mode lists and the working mode stay empty or null until connection
 * has run. Results reach ISCameraCallBack through postSuccess with code 0 or postError with
 * -10086.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.utils.http.OkHttpCustomUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * description : 海思相机实现类
 */
public class HisCamera implements HiEventListener {

    private static final String TAG = "HisCamera";

    /**
     * 相机消息广播
     */
    private static final String MSG_ACTION = "com.hisilicon.CAMERA_DEVICE.MESSAGE_ACTION";

    /**
     * ip地址
     */
    public static final String HIS_IP = System.getProperty("zone.camera.his.host", "192.168.0.1");

    /**
     * 端口号
     */
    public static final int HIS_PORT = 9000;

    /**
     * 预览流地址
     */
    public static final String RTSP_URL = "rtsp://192.168.0.1:554/livestream/12";

    public static final String SJ10_MAX = "Hi3559V200-DV-IMX458";

    /**
     * Context passed to the first getHiCamera call. It registers the receiver here, unregisters it
     * in release, and opens the language.xml asset in connection.
     */
    private final Context mContext;
    /**
     * Client from OkHttpCustomUtil that every command in this class goes through: blocking execute
     * on a worker thread in connection, getSettingItem, getFileList and the list delete, and
     * enqueue everywhere else.
     */
    private final OkHttpClient mHttpClient;
    /**
     * Built with this instance as its listener, so camera broadcasts arrive in onHiEvent; final
     * and set once, so it is never null.
     */
    private final MessageReceiver mMessageReceiver;
    /**
     * Instance handed out by getHiCamera. release sets it back to null, so the next getHiCamera
     * call builds a new instance and registers a fresh receiver.
     */
    private static HisCamera hisCamera;

    /**
     * 录制时长
     */
    private int mRecordTime;

    /**
     * 返回录制时间
     */
    private ISCRecodeTime mISCRecodeTime;

    /**
     * Preview hook: onHiEvent and changeMode stop the player and start it again after
     * PLAY_DELAY_TIME when the camera changes state. Null until addPlayerControl is called, and
     * every use checks for null.
     */
    private PlayerControl mPlayerControl;
    /**
     * Told to redraw when a STATEMNG_SETTING event changes the cached quick-setting or resolution
     * value; null until addViewControl is called.
     */
    private ViewControl mViewControl;

    /**
     * 是否是录制模式
     */
    private boolean isRecMode;

    /**
     * Mode string as the camera reports it, compared against the Mode constants. It is set by
     * connection, by changeMode and by STATEMNG_SWITCH_WORKMODE, and each of them calls
     * syncModeStatus right after.
     */
    private String mWorkingMode;
    /**
     * 是否正在录制
     */
    private boolean isRecording;

    /**
     * Device model and software version read during connection and handed to the success callback.
     */
    private CameraInfoModel mCameraInfo;
    /**
     * Charge flag as the camera sends it, "1" while charging (see isCharge). Set together with
     * capacity by connection and by BATTERY_STATE events.
     */
    private String charge;
    /**
     * Battery level parsed from the camera (0–100 per the event notes); getCapacity maps it to a
     * step value.
     */
    private int capacity;

    /**
     * 分辨率数据
     */
    private HisSettingModel mResolutionItems;

    /**
     * 快速设置数据
     */
    private HisSettingModel mQuickSettingItems;

    /**
     * Video and photo mode entries filled by connection from the camera's rec and photo mode
     * lists. syncModeStatus keeps their selected flags in step with mWorkingMode.
     */
    private final List<HisSettingModel> videoModeList = new ArrayList<>();
    private final List<HisSettingModel> photoModeList = new ArrayList<>();

    /**
     * Titles loaded from language.xml. The outer key is a tag's en attribute, and the inner map
     * goes from each attribute name (a language code or en) to its text; getCmdTitle reads it.
     */
    private final Map<String, Map<String, String>> languages = new HashMap<>();

    //HiEventListener
    private HiEventListener mHiEventListener;

    //录制时间更新
    private Handler mRecordTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Each message adds one second, reports the new count and posts the next message a
            // second later. The chain runs until removeCallbacksAndMessages stops it on
            // STATEMNG_STOP or release. Example: started 500 ms after STATEMNG_START, the ticks at
            // 0.5 s, 1.5 s and 2.5 s report 1, 2 and 3.
            mRecordTime ++;
            if (mISCRecodeTime != null) {
                mISCRecodeTime.onRecordeTime(mRecordTime);
            }
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * 延迟开始调用播放器预览的时间
     */
    private static final int PLAY_DELAY_TIME = 1000;

    /**
     * 倒计时监听
     */
    private CountDownTimerListener mCountDownTimerListener;

    /**
     * 倒计时
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Private, so instances only come from getHiCamera. The filter holds five actions, but
     * MessageReceiver acts on only three of them: MSG_ACTION, network state and Wi-Fi state.
     * Signal-strength and connectivity broadcasts reach it and are ignored.
     */
    private HisCamera(Context context) {
        mContext = context;
        this.mHttpClient = OkHttpCustomUtil.getInstance();
        this.mMessageReceiver = new MessageReceiver(this);

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(MSG_ACTION);
        // From Android 13 (API 33) a receiver is registered with an export flag.
        // RECEIVER_NOT_EXPORTED lets only this app and the system deliver to it, so MSG_ACTION
        // broadcasts must be sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mMessageReceiver, intentFilter);
        }
    }

    /**
     * Double-checked creation. The outer null test skips locking once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance. Only the
     * first caller's context is kept; later contexts are ignored until release clears the
     * instance.
     */
    public static HisCamera getHiCamera(Context context) {
        if (hisCamera == null) {
            synchronized (HisCamera.class) {
                if (hisCamera == null) {
                    hisCamera = new HisCamera(context);
                }
            }
        }
        return hisCamera;
    }

    /**
     * 获取分辨率数据
     */
    public HisSettingModel getResolutionItems() {
        return mResolutionItems;
    }

    /**
     * 获取快速设置数据
     */
    public HisSettingModel getQuickSettingItems() {
        return mQuickSettingItems;
    }

    /**
     * 监听事件
     */
    public void addHiEventListener(HiEventListener hiEventListener) {
        // One listener slot: a later call replaces the earlier listener, and the same holds for
        // the record-time and countdown slots below.
        this.mHiEventListener = hiEventListener;
    }

    public void removeHiEventListener() {
        this.mHiEventListener = null;
    }

    /**
     * 录制时间
     */
    public void addRecordTimeListener(ISCRecodeTime recodeTime) {
        this.mISCRecodeTime = recodeTime;
    }

    public void removeRecordTimeListener() {
        this.mISCRecodeTime = null;
    }

    /**
     * 倒计时
     */
    public void addCountDownTimerListener(CountDownTimerListener listener) {
        this.mCountDownTimerListener = listener;
    }

    public void removeCountDownTimerListener() {
        this.mCountDownTimerListener = null;
    }

    /**
     * wifi监听广播
     */
    public void addWifiStatusListener(WifiStateListener wifiStateListener) {
        // Forwards to the receiver, which reports false when the Wi-Fi network disconnects or
        // Wi-Fi starts turning off.
        if (mMessageReceiver != null) {
            mMessageReceiver.addWifiStatusListener(wifiStateListener);
        }
    }

    /**
     * Charging only when the last charge string is exactly "1"; null or any other text counts as
     * discharging.
     */
    private boolean isCharge() {
        return TextUtils.equals("1", charge);
    }

    /**
     * 获取当前电量
     */
    public int getCapacity() {
        // 充电状态
        int n = 0;
        // Turns the battery into a step value where a higher number means less charge. Charging
        // gives 5. Otherwise 0–19 gives 4, 20–39 gives 3, 40–59 gives 2, 60–79 gives 1, and 80 or
        // more gives 0. Example: capacity 45 while not charging gives 2. A negative capacity
        // matches no branch and stays 0.
        if (isCharge()) {
            n = 5;
        } else {
            if (capacity >= 0 && capacity < 20) {
                n = 4;
            } else if (capacity >= 20 && capacity < 40) {
                n = 3;
            } else if (capacity >= 40 && capacity < 60) {
                n = 2;
            } else if (capacity >= 60 && capacity < 80) {
                n = 1;
            } else if (capacity >= 80) {
                n = 0;
            }
        }
        return n;
    }

    @Override
    public void onHiEvent(Message event) {
        // Events come from MessageReceiver. eventid picks the branch, and arg1, arg2 and payload
        // carry event data. State is updated here before the event is passed on at the end, so the
        // outside listener already sees the new mode, recording flag and battery.
        switch (event.eventid) {
            case Message.POWERON_WORKMODE:
                break;
            /**
             * 拍照，录像时会有STATEMNG_STOP通知
             * arg2：Normal ； Slow ； RecLpse ; RecSnap ; Car Looping ; Shot ; Filelist(刷新界面);Lapse ; Photo; Night Shot; HDR; Flow; Burst
             */
            case Message.STATEMNG_STOP:
                // CountDownTimer.cancel does not call onFinish, so it is called by hand to give
                // the listener its final onCountDown(0, true) before the timer is dropped.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                    mCountDownTimer = null;
                }

                // 停止录制，重置计时器
                if (isRecMode(event.arg2)) {
                    isRecording = false;
                    mRecordTime = 0;
                    mRecordTimerHandler.removeCallbacksAndMessages(null);
                }
                // After a single photo or a burst, the preview is brought back after the delay.
                if (TextUtils.equals(Mode.DLAY_PHOTO, event.arg2)
                        || TextUtils.equals(Mode.BURST, event.arg2)) {
                    postPlayerStartDelay();
                }
                break;

            /**
             * 点击拍照后，软件操作界面会对应出现另一个STATEMNG_START操作回传回来，用来确认操作是否完成
             */
            case Message.STATEMNG_START:
                // The preview is stopped whenever the camera reports that an action has started.
                postPlayerStop();
                // The timer's first tick comes 500 ms later and reports 1; connection uses the
                // same 500 ms start when it finds a recording already running.
                if (isRecMode(event.arg2)) {
                    isRecording = true;
                    mRecordTimerHandler.sendEmptyMessageDelayed(0, 500);
                }
                // For recordings and lapse photos the preview is started again after the delay
                // while the camera keeps working.
                if (isRecMode(event.arg2)
                        || TextUtils.equals(Mode.LPSE_PHOTO, event.arg2)) {
                    postPlayerStartDelay();
                }
                // A photo start runs a countdown when the cached quick setting holds a time. Its
                // current value is lower-cased and trimmed, s is removed, and the rest is parsed
                // as seconds. Example: "3S" becomes "3s", then "3", giving a 3000 ms timer that
                // ticks every second. Values without an s start no countdown. A countdown needs
                // getQuickSettings to have filled mQuickSettingItems first.
                if (TextUtils.equals(Mode.DLAY_PHOTO, event.arg2)) {
                    if (mQuickSettingItems != null) {
                        String value = mQuickSettingItems.getCurrentValue().toLowerCase().trim();
                        if (value.contains("s")) {
                            String sTime = value.replace("s", "");
                            int time = Integer.parseInt(sTime);
                            // onTick receives the remaining milliseconds. onFinish reports 0 with
                            // the done flag, both when the timer runs out and when STATEMNG_STOP
                            // calls it.
                            mCountDownTimer = new CountDownTimer(time * 1000L, 1000L) {
                                @Override
                                public void onTick(long l) {
                                    if (mCountDownTimerListener != null) {
                                        mCountDownTimerListener.onCountDown(l, false);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (mCountDownTimerListener != null) {
                                        mCountDownTimerListener.onCountDown(0, true);
                                    }
                                }
                            };
                            mCountDownTimer.start();
                        }


                    }
                }
                break;

            /**
             * 电池状态改变消息
             * arg1:0~100     arg2:"0"放电  "1"充电
             */
            case Message.BATTERY_STATE:

                // arg1 is parsed as the battery level; a non-numeric arg1 throws
                // NumberFormatException here, before the event is forwarded.
                capacity = Integer.parseInt(event.arg1);
                charge = event.arg2;
                break;

            /**
             * PDT工厂测试消息
             * */
            case Message.PDT_PARAM_CHANGE:
                break;

            /**
             * 设置界面改变配置后会出现该消息
             * arg1:Resolution ...
             * content:
             */
            case Message.STATEMNG_SETTING:
                // The payload holds the new value. It is stored, with its localized title, in
                // whichever cached model (quick setting or resolution) has this command, and the
                // matching ViewControl update is called. Both checks run, so one event updates
                // both models if they share a command. The preview restart below happens for every
                // setting event.
                final String cmd = event.arg1;
                if (mQuickSettingItems != null && TextUtils.equals(cmd, mQuickSettingItems.getCmd())) {
                    // quick
                    String cur = event.payload;
                    mQuickSettingItems.setCurrentValue(cur, getCmdTitle(cur));
                    if (mViewControl != null) {
                        mViewControl.updateQuickSetting();
                    }
                }
                if (mResolutionItems != null && TextUtils.equals(cmd, mResolutionItems.getCmd())) {
                    // resolution setting
                    String cur = event.payload;
                    mResolutionItems.setCurrentValue(cur, getCmdTitle(cur));
                    if (mViewControl != null) {
                        mViewControl.updateResolutionSetting();
                    }
                }
                // 相机会停止预览，需要等待一会儿才能开启预览
                postPlayerStartDelay();
                break;

            /**
             * 界面回传消息arg2，值为"Filelist"，代表查看视频预览模式了
             * Normal ； Slow ； RecLpse ; RecSnap ; Car Looping ; Shot ; Filelist(刷新界面);Lapse ; Photo; Night Shot; Burst
             */
            case Message.STATEMNG_SWITCH_WORKMODE:
                // Switching to PLAYBACK (Filelist) only stops the preview and leaves mWorkingMode
                // as it was, so the mode lists keep the last shooting mode selected. Any other
                // mode is stored, the list flags are resynced, and the preview is stopped and then
                // started again after the delay.
                String arg2 = event.arg2;
                if (TextUtils.equals(Mode.PLAYBACK, arg2)) {
                    postPlayerStop();
                } else {
                    mWorkingMode = arg2;
                    syncModeStatus();
                    postPlayerStop();
                    postPlayerStartDelay();
                }
                break;

            default:
                break;
        }
        // Every event that gets through the switch is forwarded, whether a branch handled it or
        // not.
        if (mHiEventListener != null) {
            mHiEventListener.onHiEvent(event);
        }
    }

    public String getSelectedMode() {
        if (isRecMode) {
            for (HisSettingModel model : photoModeList) {
                if (model.isSelected()) {
                    return model.getCmd();
                }
            }
            return Mode.DLAY_PHOTO;
        } else {
            for (HisSettingModel model : videoModeList) {
                if (model.isSelected()) {
                    return model.getCmd();
                }
            }
            return Mode.NORM_REC;
        }
    }

    /**
     * Index of mWorkingMode in the list getModeList returns: the video list when the isRecMode
     * field is set, the photo list otherwise. Returns 0 when the mode is not found, so an unknown
     * mode points at the first entry.
     */
    public int getCurrentModeIndex() {
        int position = 0;
        if (isRecMode) {
            for (int i = 0; i < videoModeList.size(); i ++) {
                if (TextUtils.equals(videoModeList.get(i).getCmd(), mWorkingMode)) {
                    position = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < photoModeList.size(); i ++) {
                if (TextUtils.equals(photoModeList.get(i).getCmd(), mWorkingMode)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Returns the list field itself, not a copy, so changes made by the caller show up here and in
     * syncModeStatus.
     */
    public List<HisSettingModel> getModeList() {
        return isRecMode ? videoModeList : photoModeList;
    }

    /**
     * 是否正在录制
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 是否是视频模式
     */
    public boolean isRecMode() {
        // Computed from mWorkingMode on each call, unlike the isRecMode field, which changes only
        // in syncModeStatus. True for Normal, RecLpse, Slow, RecSnap and Car Looping; a null mode
        // gives false.
        return TextUtils.equals(mWorkingMode, Mode.NORM_REC)
                || TextUtils.equals(mWorkingMode, Mode.LPSE_REC)
                || TextUtils.equals(mWorkingMode, Mode.SLOW_REC)
                || TextUtils.equals(mWorkingMode, Mode.RECSNAP)
                || TextUtils.equals(mWorkingMode, Mode.LOOP_REC);
    }

    /**
     * 判断是否是录制模式
     */
    public boolean isRecMode(String cmd) {
        // Same five recording modes, tested against a given string such as an event's arg2; null
        // gives false.
        return TextUtils.equals(cmd, Mode.NORM_REC)
                || TextUtils.equals(cmd, Mode.LPSE_REC)
                || TextUtils.equals(cmd, Mode.SLOW_REC)
                || TextUtils.equals(cmd, Mode.RECSNAP)
                || TextUtils.equals(cmd, Mode.LOOP_REC);
    }

    public String getWorkingMode() {
        return mWorkingMode;
    }

    public String getWorkingModeName() {
        // Localized name of the current mode; it is the mode string itself when language.xml has
        // no entry for it.
        return getCmdTitle(mWorkingMode);
    }

    /**
     * The null check sits inside the runnable, so a missing callback is skipped there. Errors
     * carry code -10086 and null data.
     */
    private void postError(ISCameraCallBack callBack) {
        SCUtils.syncRun(() -> {
            if (callBack != null) {
                callBack.callBack(-10086, null);
            }
        });
    }

    /**
     * Success uses code 0 and passes obj through unchanged.
     */
    private void postSuccess(ISCameraCallBack callBack, Object obj) {
        SCUtils.syncRun(() -> {
            if (callBack != null) {
                callBack.callBack(0, obj);
            }
        });
    }

    /**
     * PLAY_DELAY_TIME (1000) is passed to SCUtils.syncRun with the start call. The player field is
     * read when the runnable runs, so a control removed in between is not started.
     */
    private void postPlayerStartDelay() {
        SCUtils.syncRun(() -> {
            if (mPlayerControl != null) {
                mPlayerControl.onPlayerStart();
            }
        }, PLAY_DELAY_TIME);
    }

    /**
     * Runs directly on the caller's thread, unlike the start path.
     */
    private void postPlayerStop() {
        if (mPlayerControl != null) {
            mPlayerControl.onPlayerStop();
        }
    }

    /**
     * Connect to Hi camera.
     * 连接设备，连接成功后初始化一些数据，例如模式，语言，设备参数等
     *
     * @param callBack the call back
     */
    public void connection(ISCameraCallBack callBack) {
        // Runs on a new thread and works through these steps in order: load language titles, check
        // device info, set the camera clock, read the current mode, register this phone, read the
        // battery, load video and photo modes, then read the recording state. The language map
        // comes first so getCmdTitle can name the modes. The working mode is read before the mode
        // lists so their selected flags can be set. An IOException at any step is printed and
        // reported through postError.
        new Thread(() -> {
            try {
                // language.xml from the app assets is read with a pull parser, and every start tag
                // becomes one entry. A later connection reads it again and overwrites entries that
                // have the same key.
                InputStream inputStream = mContext.getResources().getAssets().open("language.xml");
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(inputStream, "utf-8");
                    int event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.END_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                // Each attribute goes into the tag's map by its name, and the en
                                // attribute also serves as the outer key. Example: a tag with
                                // en="Slow" and de="Zeitlupe" is stored as languages["Slow"] =
                                // {en: Slow, de: Zeitlupe}. Tags with no en attribute all share
                                // one empty key, so the last of them wins.
                                String key = "";
                                Map<String, String> map = new HashMap<>();
                                for (int i = 0; i < parser.getAttributeCount(); i ++) {
                                    String name = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue(i);
                                    if (TextUtils.equals("en", name)) {
                                        key = parser.getAttributeValue(i);
                                    }
                                    map.put(name, value);
                                }
                                languages.put(key, map);
                        }
                        event = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    // The finally closes the asset stream even when parsing fails.
                    inputStream.close();
                }

                //验证连接
                Request getDeviceInfoRequest = new Request.Builder()
                        .url(Command.GET_DEVICE_INFO)
                        .build();
                // A blocking call, which works here because this runs on its own thread. A non-200
                // reply, or a body missing var model or var softversion, ends the connection with
                // an error.
                Response infoResponse = mHttpClient.newCall(getDeviceInfoRequest).execute();
                if (infoResponse.code() != 200) {
                    infoResponse.close();
                    postError(callBack);
                    return;
                }
                HisDataPack dataPack = new HisDataPack(infoResponse.body().string());
                if (dataPack.isSuccess()) {
                    String model = dataPack.getParam("var model");
                    String softVersion = dataPack.getParam("var softversion");
                    if (TextUtils.isEmpty(model) || TextUtils.isEmpty(softVersion)) {
                        postError(callBack);
                        return;
                    }
                    mCameraInfo = new CameraInfoModel(model, softVersion, 1);
                } else {
                    postError(callBack);
                    return;
                }

                //设置相机的时间和App同步
                String formatData = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String setSystemTimeCmd = String.format(Command.SET_SYSTEM_TIME, formatData);
                Request setTimeRequest = new Request.Builder()
                        .url(setSystemTimeCmd)
                        .build();
                mHttpClient.newCall(setTimeRequest).execute().close();

                //获取当前相机工作模式 “模式选择”页高亮状态
                Request getCurrentModeRequest = new Request.Builder()
                        .url(Command.GET_CURRENT_MODE)
                        .build();
                Response modeResponse = mHttpClient.newCall(getCurrentModeRequest).execute();
                if (modeResponse.code() != 200) {
                    modeResponse.close();
                    postError(callBack);
                    return;
                }
                HisDataPack modeDataPack = new HisDataPack(modeResponse.body().string());
                if (modeDataPack.isSuccess()) {
                    // mWorkingMode is stored and synced before the empty check. On a first
                    // connection the mode lists are still empty here, so syncModeStatus only sets
                    // the isRecMode field; the loops below then mark the selected entries.
                    mWorkingMode = modeDataPack.getParam("var workmode");
                    syncModeStatus();
                    if (TextUtils.isEmpty(mWorkingMode)) {
                        postError(callBack);
                        return;
                    }
                } else {
                    postError(callBack);
                    return;
                }

                //注册相机
                WifiManager wifiManager = (WifiManager)AppInit.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                String ip = Formatter.formatIpAddress(ipAddress);
                String registerClient = String.format(Command.REGISTER_CLIENT, ip);
                Request registerRequest = new Request.Builder().url(registerClient).build();
                mHttpClient.newCall(registerRequest).execute().close();

                //查询电池电量
                Request getBatteryRequest = new Request.Builder()
                        .url(Command.GET_BATTERY)
                        .build();
                // Battery is optional: a non-200 or unsuccessful reply leaves capacity and charge
                // as they were, and connecting continues.
                Response call = mHttpClient.newCall(getBatteryRequest).execute();
                if (call.code() == 200) {
                    HisDataPack hisDataPack = new HisDataPack(call.body().string());
                    if (hisDataPack.isSuccess()) {
                        String capacity = hisDataPack.getParam("var capacity");
                        this.capacity = Integer.parseInt(capacity);
                        charge = hisDataPack.getParam("var charge");
                    }
                }

                //获取模式, 视频模式
                Request getModeRequest = new Request.Builder()
                        .url(String.format(Command.GET_MODE, "rec"))
                        .build();
                Response videoModeResponse = mHttpClient.newCall(getModeRequest).execute();
                if (videoModeResponse.code() != 200) {
                    videoModeResponse.close();
                    postError(callBack);
                    return;
                }
                HisDataPack videoModePack = new HisDataPack(videoModeResponse.body().string());
                // getParams splits the comma list. Each mode becomes a model titled through
                // getCmdTitle and marked selected when it equals mWorkingMode. The contains check
                // relies on HisSettingModel's equality to avoid duplicates when connection runs
                // again.
                final List<String> videoModes = videoModePack.getParams("var mode");
                if (videoModes == null || videoModes.size() == 0) {
                    postError(callBack);
                    return;
                }
                for (String cmd : videoModes) {
                    HisSettingModel model = new HisSettingModel(cmd, getCmdTitle(cmd), true);
                    model.setSelected(TextUtils.equals(cmd, mWorkingMode));
                    if (!videoModeList.contains(model)) {
                        videoModeList.add(model);
                    }
                }
                //获取模式， 图片模式
                Request photoMode = new Request.Builder()
                        .url(String.format(Command.GET_MODE, "photo"))
                        .build();
                Response photoModeResponse = mHttpClient.newCall(photoMode).execute();
                if (photoModeResponse.code() != 200) {
                    photoModeResponse.close();
                    postError(callBack);
                    return;
                }
                HisDataPack photoModePack = new HisDataPack(photoModeResponse.body().string());
                final List<String> photoModes = photoModePack.getParams("var mode");
                if (photoModes == null || photoModes.size() == 0) {
                    postError(callBack);
                    return;
                }
                // Same steps for the photo modes, into photoModeList.
                for (String cmd : photoModes) {
                    HisSettingModel model = new HisSettingModel(cmd, getCmdTitle(cmd), true);
                    model.setSelected(TextUtils.equals(cmd, mWorkingMode));
                    if (!photoModeList.contains(model)) {
                        photoModeList.add(model);
                    }
                }
                // 查询当前工作状态
                Request workState = new Request.Builder()
                        .url(Command.GET_MODE_STATUS)
                        .build();
                Response workStateResponse = mHttpClient.newCall(workState).execute();
                if (workStateResponse.code() != 200) {
                    workStateResponse.close();
                    postError(callBack);
                    return;
                }
                HisDataPack workStateDataPack = new HisDataPack(workStateResponse.body().string());
                if (workStateDataPack.isSuccess()) {
                    // If the camera is already recording, the timer resumes from var time, read as
                    // milliseconds and rounded to seconds. Example: 12600 gives 12.6, which rounds
                    // to 13, and the next tick reports 14.
                    this.isRecording = TextUtils.equals("true", workStateDataPack.getParam("var running"));
                    if (this.isRecording) {
                        this.mRecordTime =
                                Math.round(Integer.parseInt(workStateDataPack.getParam("var time")) / 1000F);
                        this.mRecordTimerHandler.sendEmptyMessageDelayed(0, 500);
                    }
                } else {
                    postError(callBack);
                    return;
                }
                // Success, carrying mCameraInfo, is posted only after every earlier step has
                // passed.
                postSuccess(callBack, mCameraInfo);
            } catch (IOException e) {
                e.printStackTrace();
                postError(callBack);
            }
        }).start();
    }

    /**
     * Looks cmd up in the language map and picks the title for the device language
     * (Locale.getDefault().getLanguage(), e.g. de). It falls back to the en title when that entry
     * is missing or empty. A cmd with no entry comes back unchanged, which includes every cmd
     * before connection has loaded language.xml. A null cmd gives null.
     */
    public String getCmdTitle(String cmd) {
        Map<String, String> map = languages.get(cmd);
        String title;
        if (map == null) {
            title = cmd;
        } else {
            // check language
            String language = Locale.getDefault().getLanguage();
            title = map.get(language);
            if (TextUtils.isEmpty(title)) title = map.get("en");
        }
        return title;
    }

    /**
     * Sets the isRecMode field from mWorkingMode, then updates selected flags only in the matching
     * list, so the entries equal to mWorkingMode are selected there. The other list's flags keep
     * their earlier values.
     */
    private void syncModeStatus() {
        //录制模式OR拍照模式
        isRecMode = TextUtils.equals(mWorkingMode, Mode.NORM_REC)
                || TextUtils.equals(mWorkingMode, Mode.LPSE_REC)
                || TextUtils.equals(mWorkingMode, Mode.SLOW_REC)
                || TextUtils.equals(mWorkingMode, Mode.RECSNAP)
                || TextUtils.equals(mWorkingMode, Mode.LOOP_REC);
        if (isRecMode) {
            for (HisSettingModel model : videoModeList) {
                model.setSelected(TextUtils.equals(mWorkingMode, model.getCmd()));
            }
        } else {
            for (HisSettingModel model : photoModeList) {
                model.setSelected(TextUtils.equals(mWorkingMode, model.getCmd()));
            }
        }
    }

    /**
     * 切换模式
     *
     * @param mode     新模式
     * @param callBack 回调监听
     */
    public void changeMode(final String mode, final ISCameraCallBack callBack) {
        // The preview stops before the request is sent. Any HTTP response counts as success: the
        // body is not read, mWorkingMode becomes the requested mode, and flags are resynced. The
        // preview is not restarted here; the STATEMNG_SWITCH_WORKMODE branch of onHiEvent does
        // that when the event arrives.
        postPlayerStop();
        Request changeModeRequest = new Request.Builder()
                .url(String.format(Command.SET_MODE, mode))
                .build();
        mHttpClient.newCall(changeModeRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mWorkingMode = mode;
                syncModeStatus();
                postSuccess(callBack, null);
            }
        });
    }

    /**
     * 录像或拍照
     *
     * @param callBack the call back 用来回调返回信息的监听接口
     */
    public void take(ISCameraCallBack callBack) {
        // Sends a KEY_MENU click. The callback only tells whether the camera accepted the request;
        // the action's progress arrives later as STATEMNG_START and STATEMNG_STOP events.
        Request takeRequest = new Request.Builder()
                .url(String.format(Command.TAKE, "KEY_MENU"))
                .build();
        mHttpClient.newCall(takeRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    postSuccess(callBack, null);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 获取分辨率数据
     *
     * @param callBack the call back
     */
    public void getResolution(final ISCameraCallBack callBack) {
        // Rebuilds the cached mResolutionItems from the reply. var item is the current resolution
        // and var value is the list of choices. Each choice becomes an option titled through
        // getCmdTitle and is marked selected when it equals the current one. The callback gets the
        // raw current value. When no list comes back, the cache is left as it was.
        Request getResolutionRequest = new Request.Builder()
                .url(Command.GET_RESOLUTION)
                .build();
        mHttpClient.newCall(getResolutionRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    HisDataPack resolutionPack = new HisDataPack(response.body().string());
                    final String curResolution = resolutionPack.getParam(Command.VAR_ITEM);
                    final List<String> resolutions = resolutionPack.getParams(Command.VAR_VALUE);
                    if (resolutions == null || resolutions.isEmpty()) {
                        postError(callBack);
                        return;
                    }
                    mResolutionItems = new HisSettingModel(Command.RESOLUTION, getCmdTitle(Command.RESOLUTION), false);
                    mResolutionItems.setCurrentValue(curResolution, getCmdTitle(curResolution));
                    List<HisSettingModel.SettingOption> options = new ArrayList<>();
                    for (String resolution : resolutions) {
                        HisSettingModel.SettingOption option =
                                new HisSettingModel.SettingOption(resolution, getCmdTitle(resolution));
                        if (TextUtils.equals(resolution, curResolution)) {
                            option.isSelected = true;
                        }
                        options.add(option);
                    }
                    mResolutionItems.setSettingOptions(options);
                    postSuccess(callBack, curResolution);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 获取设置界面的item列表，用来渲染设置界面模块
     *
     * @param callBack the call back
     */
    public void getSettingItem(final ISCameraCallBack callBack) {
        // Runs two blocking requests on a new thread: resolution first, then the media settings.
        // The posted list starts with a resolution entry that has no options attached. One entry
        // per media item follows, with items and values paired by index. Every path ends in
        // exactly one callback, and an IOException from either request reports an error.
        new Thread(() -> {
            Request getResolutionRequest = new Request.Builder()
                    .url(Command.GET_RESOLUTION)
                    .build();
            try {
                Response resolutionResponse = mHttpClient.newCall(getResolutionRequest).execute();
                if (resolutionResponse.code() == 200) {
                    HisDataPack resolutionPack = new HisDataPack(resolutionResponse.body().string());
                    if (resolutionPack.isSuccess()) {
                        String curResolution = resolutionPack.getParam(Command.VAR_ITEM);
                        List<String> resolutions = resolutionPack.getParams(Command.VAR_VALUE);
                        if (resolutions == null || resolutions.isEmpty()) {
                            postError(callBack);
                            return;
                        }
                        List<HisSettingModel> list = new ArrayList<>();
                        HisSettingModel resolutionSettingModel = new HisSettingModel(Command.RESOLUTION, getCmdTitle(Command.RESOLUTION), false);
                        resolutionSettingModel.setCurrentValue(curResolution, getCmdTitle(curResolution));
                        list.add(resolutionSettingModel);
                        Request getMediaRequest = new Request.Builder()
                                .url(Command.GET_MODE_SETTINGS)
                                .build();
                        Response mediaResponse = mHttpClient.newCall(getMediaRequest).execute();
                        HisDataPack mediaPack = new HisDataPack(mediaResponse.body().string());
                        if (mediaPack.isSuccess()) {
                            List<String> items = mediaPack.getParams(Command.VAR_ITEM);
                            List<String> values = mediaPack.getParams(Command.VAR_VALUE);
                            if (items == null || items.isEmpty()
                                    || values == null || values.isEmpty()) {
                                postError(callBack);
                                return;
                            }
                            for (int i = 0; i < items.size(); i ++) {
                                final String item = items.get(i);
                                final String value = values.get(i);
                                HisSettingModel model = new HisSettingModel(item, getCmdTitle(item), false);
                                model.setCurrentValue(value, getCmdTitle(value));
                                list.add(model);
                            }
                            postSuccess(callBack, list);
                        }else {
                            postError(callBack);
                        }
                    } else {
                        postError(callBack);
                    }
                } else {
                    postError(callBack);
                }
            } catch (IOException e) {
                e.printStackTrace();
                postError(callBack);
            }
        }).start();
    }

    /**
     * 获取设备设置
     *
     * @param callBack the call back
     */
    public void getDeviceSettingItems(final ISCameraCallBack callBack) {
        // System-level settings, with var item and var value paired by index as in getSettingItem.
        // The models are posted without options; getSettingOptions supplies those for each item.
        Request deviceSettingRequest = new Request.Builder()
                .url(Command.GET_DEVICES_SETTINGS)
                .build();
        mHttpClient.newCall(deviceSettingRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    final List<String> items = dataPack.getParams(Command.VAR_ITEM);
                    final List<String> values = dataPack.getParams(Command.VAR_VALUE);
                    if (items == null || items.isEmpty()) {
                        postError(callBack);
                        return;
                    }
                    List<HisSettingModel> list = new ArrayList<>();
                    for (int i = 0; i < items.size(); i ++) {
                        final String item = items.get(i);
                        final String value = values.get(i);
                        HisSettingModel model = new HisSettingModel(item, getCmdTitle(item), false);
                        model.setCurrentValue(value, getCmdTitle(value));
                        list.add(model);
                    }
                    postSuccess(callBack, list);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 快速设置列表数据
     *
     * @param item     the item 获取快速设置的item
     * @param callBack the call back
     */
    public void getQuickSettings(final String item, final ISCameraCallBack callBack) {
        // Fetches the options of one media item and caches them as mQuickSettingItems. onHiEvent
        // later uses that cache for the photo countdown and updates it on STATEMNG_SETTING. The
        // current value comes from var cur here, not var item, and the callback gets its localized
        // title.
        Request quickSettingRequest = new Request.Builder()
                .url(String.format(Command.GET_SETTING_OPTIONS, Command.TYPE_MEDIA, item))
                .build();
        mHttpClient.newCall(quickSettingRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String body = response.body().string();
                    HisDataPack resolutionPack = new HisDataPack(body);
                    if (resolutionPack.isSuccess()) {
                        final String curQuickSetting = resolutionPack.getParam("var cur");
                        final List<String> quickSettings = resolutionPack.getParams(Command.VAR_VALUE);
                        if (quickSettings == null || quickSettings.isEmpty()) {
                            postError(callBack);
                            return;
                        }
                        mQuickSettingItems = new HisSettingModel(item, getCmdTitle(item), false);
                        // set current quick setting
                        mQuickSettingItems.setCurrentValue(curQuickSetting, getCmdTitle(curQuickSetting));
                        List<HisSettingModel.SettingOption> options = new ArrayList<>();
                        for (String quickSetting : quickSettings) {
                            HisSettingModel.SettingOption option =
                                    new HisSettingModel.SettingOption(quickSetting, getCmdTitle(quickSetting));
                            options.add(option);
                        }
                        mQuickSettingItems.setSettingOptions(options);
                        postSuccess(callBack, getCmdTitle(curQuickSetting));
                    } else {
                        postError(callBack);
                    }
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 获取设置项的可选值列表
     *
     * @param type     the type 请求类型设备item
     * @param item     the item 请求的item
     * @param callBack the call back
     */
    public void getSettingOptions(final String type, String item, final ISCameraCallBack callBack) {
        Request request;
        // type chooses the request: system or media go to getitem with type and item, Resolution
        // goes to the resolution CGI, and anything else goes to the language CGI. The reply is
        // read as a language list only when type equals Language. Otherwise its var value entries
        // become options titled through getCmdTitle.
        if (TextUtils.equals(Command.TYPE_SYSTEM, type) || TextUtils.equals(Command.TYPE_MEDIA, type)) {
            request = new Request.Builder()
                    .url(String.format(Command.GET_SETTING_OPTIONS, type, item))
                    .build();
        } else if (TextUtils.equals(Command.RESOLUTION, type)) {
            request = new Request.Builder()
                    .url(Command.GET_RESOLUTION)
                    .build();
        } else { // language
            request = new Request.Builder()
                    .url(Command.GET_LANGUAGE)
                    .build();
        }
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    if (TextUtils.equals(type, Command.LANGUAGE)) { // system language
                        List<String> languages = dataPack.getParams("var langsimple");
                        List<String> fullLanguages = dataPack.getParams("var langFull");
                        if (languages == null || languages.isEmpty()) {
                            postError(callBack);
                            return;
                        }
                        List<HisSettingModel.SettingOption> options = new ArrayList<>();
                        // Short codes and full names are paired by position. The full name is used
                        // as the option title just as the camera sends it, not looked up in
                        // language.xml.
                        for (int i = 0; i < languages.size(); i ++) {
                            HisSettingModel.SettingOption option =
                                    new HisSettingModel.SettingOption(languages.get(i), fullLanguages.get(i));
                            options.add(option);
                        }
                        postSuccess(callBack, options);
                    } else {
                        final List<String> options = dataPack.getParams(Command.VAR_VALUE);
                        if (options == null || options.isEmpty()) {
                            postError(callBack);
                            return;
                        }
                        List<HisSettingModel.SettingOption> list = new ArrayList<>();
                        for (String value : options) {
                            final String cmdTitle = getCmdTitle(value);
                            HisSettingModel.SettingOption option =
                                    new HisSettingModel.SettingOption(value, cmdTitle);
                            list.add(option);
                        }
                        postSuccess(callBack, list);
                    }
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 设置各项功能
     *
     * @param type     system/media
     * @param item     item
     * @param value    Option
     * @param callBack the call back
     */
    public void setting(String type, String item, String value, final ISCameraCallBack callBack) {
        // Branches are tried in order: a Language item wins whatever its type, then a Resolution
        // type, then media, then system. Example: type system with item Language goes to
        // SET_LANGUAGE, with value as the language code.
        Request request = null;
        if (TextUtils.equals(Command.LANGUAGE, item)) {
            request =  new Request.Builder()
                    .url(String.format(Command.SET_LANGUAGE, value))
                    .build();
        } else if (TextUtils.equals(Command.RESOLUTION, type)) {
            request = new Request.Builder()
                    .url(String.format(Command.SET_RESOLUTION, value))
                    .build();
        } else if (TextUtils.equals(Command.TYPE_MEDIA, type)) {
            request = new Request.Builder()
                    .url(String.format(Command.SET_MODE_SETTING, item, value))
                    .build();
        } else if (TextUtils.equals(Command.TYPE_SYSTEM, type)) {
            request = new Request.Builder()
                    .url(String.format(Command.SET_DEVICES_SETTING, item, value))
                    .build();
        }
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    postSuccess(callBack, null);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 获取播放文件列表
     *
     * @param callBack the call back
     */
    public void getFileList(final ISCameraCallBack callBack) {
        // Both lists live outside the runnable so every page read by getFileData adds to them;
        // each getFileList call starts with new empty lists.
        final List<MediaModel> imageList = new ArrayList<>();
        final List<MediaModel> videoList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取视频文件数量
                Request fileCountRequest = new Request.Builder()
                        .url(Command.GET_FILE_COUNT)
                        .build();
                try {
                    Response response = mHttpClient.newCall(fileCountRequest).execute();
                    if (response.code() == 200) {
                        HisDataPack dataPack = new HisDataPack(response.body().string());
                        if (dataPack.isSuccess()) {
                            // A count of "0" posts success with null instead of a map, so callers
                            // must handle both results.
                            String fileCount = dataPack.getParam("var count");
                            //没有文件
                            if (TextUtils.equals("0", fileCount)) {
                                postSuccess(callBack, null);
                                return;
                            }
                            // Paging starts with the range 0 to 60, and the total count is the
                            // stop condition.
                            getFileData(0, 60, Integer.parseInt(fileCount));
                        } else {
                            postError(callBack);
                        }
                    } else {
                        postError(callBack);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 递归分页获取列表数据，每次60条
             */
            private void getFileData(int start, int end, int count) throws IOException {
                // Each call fetches one page, adds it to the shared lists, then calls itself with
                // start and end both moved on by 60 until the lists hold at least count files.
                // Example: count 130 with 60 files per page gives the ranges 0–60, 60–120 and
                // 120–180, then posts. The callback is posted once, when paging ends.
                Request fileListRequest = new Request.Builder()
                        .url(String.format(Command.GET_FILE_LIST, start, end))
                        .build();
                Response listResponse = mHttpClient.newCall(fileListRequest).execute();
                if (listResponse.code() == 200) {
                    String json = listResponse.body().string();
                    // An empty body posts success with null.
                    if (TextUtils.isEmpty(json)) {
                        postSuccess(callBack, null);
                        return;
                    }
                    json = json.trim();
                    HisDataPack listPack = new HisDataPack(json);
                    Map<String, List<MediaModel>> fileList = new HashMap<>();
                    List<String> paths = listPack.getParams("var path");
                    // With only one file the path value has no comma, so getParams returns null.
                    // The single path, size and create time are then read with getParam, and the
                    // result is posted at once, which ends paging.
                    if (paths == null || paths.isEmpty()) {
                        String path = listPack.getParam("var path");
                        if (TextUtils.isEmpty(path)) {
                            postError(callBack);
                            return;
                        }
                        String size = listPack.getParam("var size");
                        String createTime = listPack.getParam("var create");
                        MediaModel model = new MediaModel(path);
                        model.setSize(size);
                        model.setCreate(createTime);
                        if (model.isImage()) {
                            imageList.add(model);
                        } else {
                            videoList.add(model);
                        }
                        fileList.put("image", imageList);
                        fileList.put("video", videoList);
                        postSuccess(callBack, fileList);
                        return;
                    }

                    // Sizes and create times are taken at the same index as their paths.
                    List<String> sizes = listPack.getParams("var size");
                    List<String> createTimes = listPack.getParams("var create");
                    for (int i = 0; i < paths.size(); i ++) {
                        MediaModel model = new MediaModel(paths.get(i));
                        model.setSize(sizes.get(i));
                        model.setCreate(createTimes.get(i));
                        if (model.isImage()) {
                            imageList.add(model);
                        } else {
                            videoList.add(model);
                        }
                    }
                    // The map holds the same two list objects under image and video, split by
                    // MediaModel.isImage.
                    fileList.put("image", imageList);
                    fileList.put("video", videoList);
                    int totalSize = imageList.size() + videoList.size();
                    if (totalSize < count) {
                        end += 60;
                        getFileData(start + 60, end, count);
                    } else {
                        postSuccess(callBack, fileList);
                    }
                } else {
                    postError(callBack);
                }
            }
        }).start();
    }

    /**
     * 获取文件信息
     *
     * @param mediaModel the media model
     * @param callBack   the call back
     */
    public void getFileInfo(MediaModel mediaModel, final ISCameraCallBack callBack) {
        // The name sent is MediaModel.getDeletePath(), the same name deleteFile uses.
        String fileName = mediaModel.getDeletePath();
        Request fileInfoRequest = new Request.Builder()
                .url(String.format(Command.GET_FILE_INFO, fileName))
                .build();
        mHttpClient.newCall(fileInfoRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    HisDataPack fileInfo = new HisDataPack(response.body().string());
                    if (!fileInfo.isSuccess()) {
                        postError(callBack);
                    }
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * Delete file.
     * 删除文件
     *
     * @param mediaModel the media model
     * @param callBack   the call back
     */
    public void deleteFile(final MediaModel mediaModel, final ISCameraCallBack callBack) {
        // Succeeds only on HTTP 200 with a successful body, and then passes back the same
        // MediaModel it was given.
        String fileName = mediaModel.getDeletePath();
        Request deleteFileRequest = new Request.Builder()
                .url(String.format(Command.DELETE_FILE, fileName))
                .build();
        mHttpClient.newCall(deleteFileRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    HisDataPack fileInfo = new HisDataPack(response.body().string());
                    if (fileInfo.isSuccess()) {
                        postSuccess(callBack, mediaModel);
                    } else {
                        postError(callBack);
                    }
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * Delete file.
     * 删除文件
     *
     * @param deleteList the deleteList model
     * @param callBack   the call back
     */
    public void deleteFile(List<MediaModel> deleteList, final ISCameraCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are deleted one after another on a new thread. A failed request is printed
                // and the loop goes on; the callback reports an error if any delete failed, else
                // success with null.
                boolean failed = false;
                for (MediaModel mediaModel : deleteList) {
                    String fileName = mediaModel.getDeletePath();
                    Request deleteFileRequest = new Request.Builder()
                            .url(String.format(Command.DELETE_FILE, fileName))
                            .build();
                    // try-with-resources closes each response before the next delete starts.
                    try (Response response = mHttpClient.newCall(deleteFileRequest).execute()) {
                        if (response.code() != 200 || !new HisDataPack(response.body().string()).isSuccess()) {
                            failed = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                if (failed) {
                    postError(callBack);
                } else {
                    postSuccess(callBack, null);
                }
            }
        }).start();
    }

    /**
     * Delete all file.
     *
     * @param callBack the call back
     */
    public void deleteAllFile(final ISCameraCallBack callBack) {
        // Needs HTTP 200 and a successful body; success carries no data.
        Request deleteAllFileRequest = new Request.Builder()
                .url(Command.DELETE_ALL_FILE)
                .build();
        mHttpClient.newCall(deleteAllFileRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    HisDataPack fileInfo = new HisDataPack(response.body().string());
                    if (fileInfo.isSuccess()) {
                        postSuccess(callBack, null);
                    } else {
                        postError(callBack);
                    }
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * Reset.
     * 重置相机
     *
     * @param callBack the call back
     */
    public void reset(final ISCameraCallBack callBack) {
        // The status code is not checked here: success depends only on HisDataPack reading the
        // body as successful.
        Request resetRequest = new Request.Builder()
                .url(Command.RESET)
                .build();
        mHttpClient.newCall(resetRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    postSuccess(callBack, null);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * Format.
     *
     * @param callBack the call back
     */
    public void format(final ISCameraCallBack callBack) {
        // Same reply handling as reset: body parsed, status code not checked, no data on success.
        Request formatRequest = new Request.Builder()
                .url(Command.FORMAT_SD)
                .build();
        mHttpClient.newCall(formatRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    postSuccess(callBack, null);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * Power off.
     *
     * @param callBack the call back
     */
    public void powerOff(final ISCameraCallBack callBack) {
        // Same reply handling as reset and format.
        Request powerOffRequest = new Request.Builder()
                .url(Command.POWER_OFF)
                .build();
        mHttpClient.newCall(powerOffRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HisDataPack dataPack = new HisDataPack(response.body().string());
                if (dataPack.isSuccess()) {
                    postSuccess(callBack, null);
                } else {
                    postError(callBack);
                }
            }
        });
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Clears the hooks and listeners, stops the record timer, unregisters the receiver and
        // drops the shared instance, so the next getHiCamera builds a fresh one. The handler field
        // becomes null, and connection and the STATEMNG_START and STATEMNG_STOP branches use it,
        // so this instance must not connect or receive events afterwards.
        mPlayerControl = null;
        mViewControl = null;
        if (mRecordTimerHandler != null) {
            mRecordTimerHandler.removeCallbacksAndMessages(null);
            mRecordTimerHandler = null;
        }
        mISCRecodeTime = null;
        if (mContext != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, for example on a second release; the catch ignores it.
                mContext.unregisterReceiver(mMessageReceiver);
            } catch (Exception ignored) {}
        }
        mHiEventListener = null;
        hisCamera = null;
    }

    public void addPlayerControl(PlayerControl playerControl) {
        this.mPlayerControl = playerControl;
    }

    public void removePlayerControl() {
        this.mPlayerControl = null;
    }

    public void addViewControl(ViewControl viewControl) {
        this.mViewControl = viewControl;
    }

    public void removeViewControl() {
        this.mViewControl = null;
    }

    /**
     * Turns broadcasts into calls. MSG_ACTION carries a Message parcel under data, which goes to
     * the HiEventListener given at construction, here the HisCamera itself. A Wi-Fi network
     * disconnect and Wi-Fi turning off are each reported to one WifiStateListener as false;
     * connected states are not reported.
     */
    class MessageReceiver extends BroadcastReceiver {

        private WifiStateListener mWifiStateListener;
        private final HiEventListener mHiEventListener;

        public MessageReceiver(HiEventListener hiEventListener) {
            this.mHiEventListener = hiEventListener;
        }

        public void addWifiStatusListener(WifiStateListener wifiStateListener) {
            this.mWifiStateListener = wifiStateListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.equals(MSG_ACTION, action)) {
                // getParcelableExtra uses Message.CREATOR to rebuild the event from the intent's
                // data extra.
                Message data = intent.getParcelableExtra("data");
                if (mHiEventListener != null) {
                    mHiEventListener.onHiEvent(data);
                }
            } else if (TextUtils.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION, action)) {
                // EXTRA_NETWORK_INFO holds the NetworkInfo of the changed connection; only the
                // DISCONNECTED state is reported.
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo networkInfo = (NetworkInfo)parcelable;
                NetworkInfo.State state = networkInfo.getState(); //wifi连接状态
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    if (mWifiStateListener != null) {
                        mWifiStateListener.onWifiStateChange(false);
                    }
                }
            } else if (TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, action)) {
                // WIFI_STATE_DISABLED is the default when the extra is missing. Only DISABLING
                // triggers the listener, so turning Wi-Fi off is reported once, as it starts.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLING) {
                    if (mWifiStateListener != null) {
                        mWifiStateListener.onWifiStateChange(false);
                    }
                }
            }
        }
    }

    /**
     * Mode strings as the camera spells them in event arg2 values and workmode replies. NORM_REC,
     * SLOW_REC, LPSE_REC, RECSNAP and LOOP_REC are the recording modes for isRecMode and
     * syncModeStatus; PLAYBACK marks the file list.
     */
    public interface Mode {

        String NORM_REC = "Normal"; // 普通录像
        String SLOW_REC = "Slow";   // 慢动作录像
        String LPSE_REC = "RecLpse";    // 延时录像
        String LPSE_PHOTO = "Lapse";    // 延时拍照
        String RECSNAP = "RecSnap";
        String LOOP_REC = "Car Looping";
        String PLAYBACK = "Filelist";
        String DLAY_PHOTO = "Photo";
        String BURST = "Burst";
    }

    /***
     * hi command constants
     */
    public interface Command {

        /**
         * Base of every CGI path, built from HIS_IP, which the zone.camera.his.host system
         * property can override. The %s slots in the templates below are filled with
         * String.format.
         */
        String URL = "http://" + HIS_IP + "/cgi-bin/hisnet/";

        /**
         * DEVICE INFO URL
         */
        String GET_DEVICE_INFO = URL + "getdeviceattr.cgi";
        String GET_SYSTEM_TIME = URL + "getsystime.cgi";
        /**
         * Its %s takes the yyyyMMddHHmmss string built in connection.
         */
        String SET_SYSTEM_TIME = URL + "setsystime.cgi?[&-time=%s][&-timeformat=0][&-timezone=0]";
        String GET_CURRENT_MODE = URL + "getworkmode.cgi";
        String SET_MODE = URL + "setworkmode.cgi?&-workmode=%s";
        String GET_MODE = URL + "getallmode.cgi?&-type=%s";
        String GET_MODE_STATUS = URL + "getworkstate.cgi";
        String GET_SD_STATUS = URL + "getsdstatus.cgi";
        String FORMAT_SD = URL + "sdcommand.cgi?&-format";
        String GET_BATTERY = URL + "getbatterystate.cgi";
        String POWER_OFF = URL + "poweroff.cgi";
        String RESET = URL + "reset.cgi";
        String TAKE = URL + "sendclickkey.cgi?&-type=%s";
        String SET_MODE_SETTING = URL + "setmedia.cgi?&-option=%s&-values=%s";
        String GET_MODE_SETTINGS = URL + "getmedia.cgi";
        String GET_DEVICES_SETTINGS = URL + "getsetting.cgi";
        String SET_DEVICES_SETTING = URL + "setsetting.cgi?&-option=%s&-values=%s";
        String GET_SETTING_OPTIONS = URL + "getitem.cgi?&-type=%s&-item=%s";
        String REGISTER_CLIENT = URL + "client.cgi?&-operation=register&-ip=%s";
        String UNREGISTER_CLIENT = URL + "client.cgi?&-operation=unregister&-ip=%s";
        String SET_RESOLUTION = URL + "setresource.cgi?&-resource=%s";
        String GET_RESOLUTION = URL + "getresource.cgi";
        String SET_LANGUAGE = URL + "setlang.cgi&-lang=%s";
        String GET_LANGUAGE = URL + "getlang.cgi";
        /**
         * start and end are the page range that getFileData moves forward in steps of 60.
         */
        String GET_FILE_LIST = URL + "getfilelist.cgi?&-start=%s&-end=%s";
        String GET_FILE_COUNT = URL + "getfilecount.cgi";
        String GET_FILE_INFO = URL + "getfileinfo.cgi?&-name=%s";
        String DELETE_FILE = URL + "deletefile.cgi?&-name=%s";
        String DELETE_ALL_FILE = URL + "deleteallfiles.cgi";

        /**
         * DEVICE INFO KEYS
         */
        String SPEAKER_VOLUME = "Speaker volume";
        /**
         * Keys as HisDataPack stores them, var prefix included. VAR_VALUE holds comma lists of
         * choices or values; VAR_ITEM holds the current item or a list of item names.
         */
        String VAR_VALUE = "var value";
        String VAR_ITEM = "var item";

        //light setting
        String BRIGHTNESS = "Brightness";

        //language
        String LANGUAGE = "Language";

        //resolution
        String RESOLUTION = "Resolution";

        //setting type
        String TYPE_MEDIA = "media";
        String TYPE_SYSTEM = "system";
    }

    /**
     * Called from onHiEvent, on the main thread where a receiver registered without a handler gets
     * its broadcasts, when a STATEMNG_SETTING event changes a cached value.
     */
    public interface ViewControl {
        void updateQuickSetting();

        void updateResolutionSetting();
    }

    /**
     * onPlayerStop is called directly; onPlayerStart goes through SCUtils.syncRun with
     * PLAY_DELAY_TIME.
     */
    public interface PlayerControl {
        void onPlayerStart();
        void onPlayerStop();
    }

    /**
     * Event from the camera broadcast. eventid is one of the constants below, and the meaning of
     * arg1, arg2 and payload depends on it, as handled in onHiEvent.
     */
    public static class Message implements Parcelable {
        public static final String POWERON_WORKMODE = "POWERON_WORKMODE";
        public static final String STATEMNG_STOP = "STATEMNG_STOP";
        public static final String STATEMNG_START = "STATEMNG_START";
        public static final String BATTERY_STATE = "BATTERY_STATE";
        public static final String STATEMNG_SETTING = "STATEMNG_SETTING";
        public static final String STATEMNG_SWITCH_WORKMODE = "STATEMNG_SWITCH_WORKMODE";
        public static final String PDT_PARAM_CHANGE = "PDT_PARAM_CHANGE";

        public String eventid;
        public String arg1;
        public String arg2;
        public String result;
        public String payload;

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other mixes the fields up.
         */
        protected Message(Parcel in) {
            eventid = in.readString();
            arg1 = in.readString();
            arg2 = in.readString();
            result = in.readString();
            payload = in.readString();
        }

        /**
         * Parcel and getParcelableExtra use CREATOR to rebuild a Message.
         */
        public static final Creator<Message> CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel in) {
                return new Message(in);
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };

        public Message(String eventid) {
            this.eventid = eventid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(eventid);
            dest.writeString(arg1);
            dest.writeString(arg2);
            dest.writeString(result);
            dest.writeString(payload);
        }

        @Override
        public String toString() {
            return "eventid:" + eventid
                + "|arg1:" + arg1
                + "|arg2:" + arg2
                + "|result:" + result
                + "|payload:" + payload;
        }
    }

    /**
     * description : hi 数据包解析
     */
    public static class HisDataPack {

        /**
         * param has error
         */
        private static final String ERROR2 = "-2222";
        /**
         * Together with ERROR2, the SvrFuncResult values that mark a single-pair reply as failed.
         */
        private static final String ERROR3 = "-3333";
        private static final String ERROR4 = "-4444";
        private static final String ERROR5 = "-5555";
        /**
         * Whole-body reply that counts as success when the text has neither a semicolon nor an
         * equals sign.
         */
        private static final String SUCCESS = "Success";

        /**
         * save all params
         */
        private final TreeMap<String, String> params = new TreeMap<>();

        /**
         * a single request status
         */
        private boolean success;

        /**
         * Reads three reply shapes. With semicolons, the body is a list of key="value" groups, and
         * the text between each group's first and last quote is stored under its key; success
         * means at least one pair was kept. Example: var count="3";var mode="Normal,Slow"; stores
         * count 3 and mode Normal,Slow. With an equals sign but no semicolon, one pair is stored,
         * and success depends on SvrFuncResult. Otherwise only the exact text Success counts. Null
         * or empty input is failure.
         */
        HisDataPack(String result) {
            if (TextUtils.isEmpty(result)) {
                success = false;
                return;
            }
            // Only CR LF pairs are removed; a bare line feed stays in the text.
            result = result.replaceAll("\r\n", "");
            if (result.contains(";")) {
                String[] groups = result.split(";");
                for (String group : groups) {
                    if (group.contains("=")) {
                        // split("=") breaks at every equals sign, so only the text up to a second
                        // equals sign is read as the value. The key keeps everything before the
                        // first one, var prefix included, which is why callers look up keys such
                        // as var model.
                        String[] split = group.split("=");
                        if (split.length > 1 && split[1].contains("\"")) {
                            int offset1 = split[1].indexOf("\"");
                            int offset2 = split[1].lastIndexOf("\"");
                            // Skips groups whose only quote is the last character, since no value
                            // text follows it.
                            if (offset1 == -1 || offset2 == -1
                                    || offset1 + 1 >= split[1].length() || offset2 >= split[1].length()) {
                                continue;
                            }
                            String value = "";
                            try {
                                value = split[1].substring(offset1 + 1, offset2);
                            } catch (StringIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            // Empty quoted values are dropped, so their key reads as absent.
                            if (!TextUtils.isEmpty(value)) {
                                params.put(split[0], value);
                            }
                        }
                    }
                }
                this.success = params.size() > 0;
                return;
            }
            // Single-pair form: a value without quotes is stored as empty. The reply counts as
            // success whenever SvrFuncResult is missing or is not one of the four error codes.
            if (result.contains("=")) {
                String[] split = result.split("=");
                String value = "";
                if (split.length > 1) {
                    if (split[1].contains("\"")) {
                        int offset1 = split[1].indexOf("\"");
                        int offset2 = split[1].lastIndexOf("\"");
                        value = split[1].substring(offset1 + 1, offset2);
                    }
                    params.put(split[0], value);
                }
                String result1 = params.get("SvrFuncResult");
                this.success = !(TextUtils.equals(result1, ERROR2)
                        || TextUtils.equals(result1, ERROR3)
                        || TextUtils.equals(result1, ERROR4)
                        || TextUtils.equals(result1, ERROR5));
                return;
            }
            if (TextUtils.equals(result, SUCCESS)) {
                this.success = true;
            }
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * Returns null for a key that was never stored.
         */
        public String getParam(String key) {
            if (!params.containsKey(key)) {
                return null;
            }
            return params.get(key);
        }

        /**
         * Returns the comma-split values only when the stored value contains a comma. A single
         * value or a missing key gives null, so callers fall back to getParam for one item.
         * Example: Normal,Slow gives [Normal, Slow], while Normal alone gives null. Arrays.asList
         * gives a fixed-size list backed by the split array.
         */
        public List<String> getParams(String key) {
            if (!params.containsKey(key)) {
                return null;
            }
            String value = params.get(key);
            if (value.contains(",")) {
                String[] values = value.split(",");
                return Arrays.asList(values);
            }
            return null;
        }
    }
}
