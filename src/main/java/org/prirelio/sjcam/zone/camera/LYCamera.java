/*
 * Drives a Wi-Fi camera over two channels: HTTP GET commands sent as query strings to one host,
 * and a socket on an event port whose pushed XML messages update local recording, mode, setting
 * and battery state. connection tries the version command up to three times on its own thread,
 * then handlerConnection makes synchronous requests for mode, record state and all setting values
 * and stores them in a fresh SCameraInfo. Most other operations enqueue an OkHttp call and return
 * results through postRun or SCUtils.syncRun, sometimes followed by preview-refresh event 9.
 * Fields such as mCameraModel, isRecording and mCameraInfo are shared between HTTP callback
 * threads, socket callbacks and posted runnables. LyDataPack reads replies by cutting text between
 * tags; only the settings list and the name lookup use a pull parser.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.prirelio.sjcam.zone.activity.OnlinePlayDialogActivity;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.protocol.camera.SocketHelper;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ThreadUtils;
import org.prirelio.sjcam.zone.utils.http.LyCameraOkHttpCustomUtil;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements ISCamera for the app and SocketHelper.SocketListener, so the shared SocketHelper
 * delivers pushed camera messages to onReadData and link loss to onDisconnect.
 */
public class LYCamera implements ISCamera, SocketHelper.SocketListener {

    private final static String TAG = "LYCamera";
    /**
     * 相机的型号
     */
    private int mCameraModel;
    /**
     * 相机的数据
     */
    private SCameraInfo mCameraInfo;

    /**
     * 视频播放地址
     */
    private String mVideoUrl = "rtsp://192.168.1.254:554/xxx.mp4";
    /**
     * Host, IP and event port are read once from system properties at class load, with the literal
     * defaults used when a property is unset; HTTP_URL is built from LY_HOST, so setting a
     * property after this class is loaded changes nothing.
     */
    public static final String LY_HOST = System.getProperty("zone.camera.ly.url", "http://192.168.1.254/");
    public static final String LY_IP = System.getProperty("zone.camera.ly.ip", "192.168.1.254");
    public static final int LY_PORT = Integer.getInteger("zone.camera.ly.event.port", 3333);

    /**
     * socket 助手
     */
    private SocketHelper mSocketHelper = SocketHelper.getInstance();
    /**
     * 电池电量
     */
    private int mBatteryValue = -1;
    /**
     * 是否在充电
     */
    private boolean isCharging = false;

    /**
     * Written by getRecord, handlerConnection and socket events 2020 and 3020, and mirrored into
     * mCameraInfo in most of those places.
     */
    private boolean isRecording;
    /**
     * True when the mode query reports status 7 or 5, which are mapped to modes 6 and 4.
     */
    private boolean isTakingPictures;
    /**
     * Milliseconds postRun sleeps before a preview refresh, unless the version contains A50.
     */
    private static final int REFRESH_VIDEO_TIME = 1000;
    /**
     * Set from the version string in getCameraInfoByRequest; it also chooses the "param" value
     * stored in SCameraInfo.
     */
    private boolean isLY_A10 = false;
    /**
     * Taken from the sixth String line of the version reply when there are more than five lines.
     */
    public String deviceId = "";
    /**
     * connection calls stopSocketHelper only while this is false; no code in this class sets it
     * back to false.
     */
    private boolean isStopSocket = false;
    /**
     * Gate that mBatteryRun tests before it schedules itself again; batteryState sets it after
     * each successful HTTP reply.
     */
    private boolean isBatterRequestSuccess = false;

    /**
     * Model identifiers compared with the camera version string. Some checks use equals and some
     * use contains, and several ids contain others: "580-C110+" is inside "580-C110+_AIC",
     * "670-A50" inside "670-A50_NOGPS", and "660-SJ10" inside "660-SJ10X". A contains(C110_PRO)
     * test therefore also matches C110_PRO_AIC cameras.
     */
    public static String LY_A10 = "a10";
    public static String A20 = "660-SJA20";
    public static String A40 = "658-SJA40";
    public static String A50 = "670-A50";
    public static String C100 = "672-C100";
    public static String C100_PLUS = "675-C100+";
    public static String C100_4653 = "672-C100_4653";
    public static String C100_PLUS_4653 = "675-C100+_4653";
    public static String C110_PRO = "580-C110+";
    public static String C300 = "580-C300";
    public static String A50_NO_GPS = "670-A50_NOGPS";
    public static String C200_PRO = "580-C200Pro";
    public static String SJ10_DUALSCREEN = "675-SJ10_DualScreen";
    public static String SJ8_DUALSCREEN = "675-SJ8_DualScreen";
    public static String SJ10 = "660-SJ10";
    public static String SJ10X = "660-SJ10X";
    public static String SJ10X_335 = "660-SJ10X_335_V01";
    public static String C110 = "675-C110";
    public static String C110_PRO_AIC = "580-C110+_AIC";
    public static String SJ6Ultra = "580-SJ6Ultra";
    public static String P500_660 = "660-P500-NOVATEK";
    public static String SJ11 = "580-SJ10_580";
    public static String SJ20 = "580-SJ20_580";
    public static String C400 = "568-C400";
    public static String SJ6PRO580 = "580-SJ6Pro_580";
    public static String C200 = "660-C200";
    public static String SJ8KPRO = "683-SJ8KPRO";
    public static String SJ6KPRO = "660-SJ6_60M_IPS";
    public static String SJ9_683 = "683-SJ9";
    public static String SJ4000X = "660-SJ4000X";
    public static String SJ4KPro = "655-SJ4KPRO_565";
    public static String SJ4000WIFI = "SJ4000WIFI";

    private static final int RECONNECTIONCOUNT = 3;
    /**
     * Each listener slot holds one object; the add methods replace it, and onRelease sets all
     * three to null.
     */
    private SCBatteryStateCallback mBatteryStateListener;
    private SCGpsStateCallback mGpsStateListener;
    private ISCRecodeTime mRecodeTimeListener;

    /**
     * Returns the test for the first non-null item whose cmd is "1012": true when its default id
     * is above zero. A null list, or a list with no "1012" item, gives false. Later "1012" items
     * are ignored.
     */
    public boolean isNormalTimeCapture(List<JFCameraSettingItem> items) {

        if (items == null) {
            return false;
        }
        for (JFCameraSettingItem item : items) {

            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.cmd, "1012")) {
                return item.getDefaultId() > 0;
            }
        }
        return false;
    }

    public boolean isLY_A10() {
        return isLY_A10;
    }

    /**
     * 电池电量监听
     */
    public void startGetBatteryState() {
        isBatterRequestSuccess = true;
        SCUtils.syncRun(mBatteryRun);
    }

    public void stopGetBatterState() {
        SCUtils.removeSyncRun(mBatteryRun);
    }

    /**
     * Repeats every 15 s only while isBatterRequestSuccess is set. batteryState only enqueues, so
     * the flag tested here comes from startGetBatteryState or a response that has already arrived,
     * not from the call just made. Clearing it means each repeat needs another successful response;
     * a failed request also removes this runnable.
     */
    private final Runnable mBatteryRun = new Runnable() {
        @Override
        public void run() {

            batteryState();
            if (isBatterRequestSuccess) {
                isBatterRequestSuccess = false;
                //每15秒更新一次电池电量
                SCUtils.syncRun(this, 15000);
            }
        }
    };


    /**
     * Polls GPS every 2 s with no success gate, unlike mBatteryRun. A failed request removes it,
     * and onPause clears scheduled runnables through SCUtils.removeAllSyncRun.
     */
    private final Runnable mGpsRun = new Runnable() {
        @Override
        public void run() {
            gpsState();
            SCUtils.syncRun(this, 2000);

        }
    };
    /**
     * One client from LyCameraOkHttpCustomUtil carries every HTTP command in this class, both
     * enqueued and blocking calls.
     */
    private final OkHttpClient mHttpClient = LyCameraOkHttpCustomUtil.getInstance();
    /**
     * volatile because it is written by addEventListener and onRelease and read on OkHttp threads,
     * in onReadData and in posted runnables.
     */
    private volatile ISCEvent mEvent;

    /**
     * 读取电池电量
     */
    private void batteryState() {
        // Asynchronous. The outcome only sets isBatterRequestSuccess and mBatteryValue and
        // notifies the listener; it does not return a value to the caller.
        final String url = getRequestUrl(new Command().setCmd(LyCmd.GET_BATTERY));
        Request request = new Request.Builder().url(url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //失败移除时间
                SCUtils.removeSyncRun(mBatteryRun);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a listener the flag stays false. mBatteryRun has already cleared it and
                // rescheduled itself, so one more round runs and then polling stops.
                if (mBatteryStateListener == null) return;
                if (response == null) return;
                if (!response.isSuccessful()) return;
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    LyDataPack pack = new LyDataPack(body);
                    // Reads the Value tag as an int through SCUtils.int2Str.
                    final int state = SCUtils.int2Str(pack.getValue());
                    // Notifies only on change. mBatteryValue starts at -1 and event 23 resets it
                    // to -1, so the first reading after either always reaches the listener.
                    if (state != mBatteryValue) {
                        SCUtils.syncRun(new Runnable() {
                            @Override
                            public void run() {
                                if (mBatteryStateListener != null)
                                    mBatteryStateListener.batteryStateCallback(state);
                            }
                        });
                    }
                    mBatteryValue = state;
                }
                // Set on any 2xx reply, even an empty body, so the poll keeps repeating while the
                // camera answers.
                isBatterRequestSuccess = true;

            }
        });
    }

    /**
     * Blocking call. It returns the body of a 2xx reply, or null for other status codes and for
     * any exception, and it always closes the response. It must run off the Android main thread.
     * Callers include handlerConnection, getCameraInfoByRequest and syncCameraClock, all on
     * background threads.
     */
    private String request(Request request) {
        String result = null;
        Response response = null;
        try {
            response = mHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                result = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "request====连接异常:" + e.getMessage());
            LogUtils.log("camera request error:" + e);
        } finally {
            if (response != null) response.close();
        }
        return result;
    }

    /**
     * Result of the most recent connection or onGetCameraInfo. shutdownCamera and onRelease clear
     * it, and onResume and onPause check it.
     */
    private boolean isConnection;
    /**
     * In-progress guard for connection, so a second call made before the first finishes returns at
     * once.
     */
    private boolean _isConnection;
    /**
     * Set by socket status 21, which already raises event 1001, so onDisconnect does not raise it
     * a second time.
     */
    private boolean isDisConnectByEvent = false;

    /**
     * 连接相机
     *
     * @param callBack
     */
    @Override
    public void connection(final ISCameraCallBack callBack) {
        // Cleared first, so isConnection() reports false until this attempt finishes, even if an
        // earlier connect succeeded.
        isConnection = false;
        if (_isConnection) {
            LogUtils.e(TAG, "已经在连接了，不要重复发起连接");
            return;
        }
        // Releases any earlier socket before reconnecting. This happens only while isStopSocket is
        // false.
        if (!isStopSocket) stopSocketHelper();
        _isConnection = true;
        final String requestUrl = getRequestUrl(new Command().setCmd(LyCmd.GET_VERSION));
        System.out.println(requestUrl);
        final Request request = new Request.Builder().url(requestUrl).get().build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                String result = null;
                // Up to three attempts. A String value that is empty or "error" leads to another
                // try, and so does a non-2xx reply or an empty body. An exception ends the loop at
                // once. A valid String calls handlerConnection and breaks.
                for (int i = 0; i < 3; i++) {
                    try {
                        response = mHttpClient.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String body = response.body().string();
                            if (!TextUtils.isEmpty(body)) {
                                LyDataPack pack = new LyDataPack(body);
                                result = pack.getString();
                                LogUtils.d("LyCamer", "CONNECTIONInfo----:" + body);

                                if (TextUtils.isEmpty(result) || result.equals("error")) {

                                    // Only the last failed attempt stores the raw body as the
                                    // error message, and it creates SCameraInfo if none exists
                                    // yet.
                                    if (i == 2) {
                                        if (mCameraInfo != null) {
                                            mCameraInfo.setConnectErrorMsg(body);
                                        } else {
                                            mCameraInfo = new SCameraInfo();
                                            mCameraInfo.setConnectErrorMsg(body);
                                        }
                                    }

                                } else {
                                    String[] strings = pack.getStrings();
                                    if (strings.length > 5) {
                                        deviceId = strings[5];
                                    }
                                    // Runs on this worker thread and makes three more blocking
                                    // requests, so the callback below reports 0 only after mode,
                                    // record state and settings are loaded.
                                    handlerConnection(body);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        _isConnection = false;
                        e.printStackTrace();
                        MLog.logE("TAGCameraConnect", "====连接异常:" + e.getMessage());
                        LogUtils.log("camera request error:" + e);
                        // An exception also unbinds the process from the camera network through
                        // WifiHelper before the loop ends.
                        WifiHelper.getInstance().unBindProcessNetwork();
                        break;
                    } finally {
                        if (response != null) response.close();
                    }
                }
                MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "6666666");
                _isConnection = false;
                int code = 0;
                // result holds the last attempt's String. For example, "error", "error", then a
                // valid version gives 0. Three "error" replies or an exception before any reply
                // gives -10089.
                if (TextUtils.isEmpty(result) || result.equals("error")) {
                    code = -10089;
                }

                isConnection = code == 0;
                final int reCode = code;
                // The result is posted through SCUtils.syncRun and not called on this worker
                // thread.
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(reCode, null);
                    }
                });
            }
        }).start();


    }

    /**
     * Each reply's raw String value goes to the GPS listener. A reply with an empty body sends
     * nothing, and a failure stops mGpsRun.
     */
    private void gpsState() {
        final String url = getRequestUrl(new Command().setCmd(LyCmd.GET_GPS));
        Request request = new Request.Builder().url(url).build();

        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //失败移除时间
                SCUtils.removeSyncRun(mGpsRun);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mGpsStateListener == null) {
                    response.close();
                    return;
                }
                if (response == null) return;
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) return;
                LyDataPack pack = new LyDataPack(body);
                final String value = pack.getString();
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (mGpsStateListener != null) mGpsStateListener.gpsStateCallback(value);
                    }
                });


            }
        });
    }

    /**
     * 获取Url
     *
     * @param command
     * @return
     */
    private String getRequestUrl(Command command) {
        // Appends the command's query pairs to HTTP_URL, which already ends in "?custom=1". For
        // example, cmd 3001 with par "2" gives LY_HOST + "?custom=1&cmd=3001&par=2". A null
        // command gives HTTP_URL alone.
        return command != null ? HTTP_URL + command.getCommand() : HTTP_URL;
    }

    /**
     * 开启socket
     */
    public void startSocketHelper() {
        // Points the shared helper at the camera's event IP and port, with 20000 as the third
        // argument, and registers this instance before starting, so pushed messages arrive in
        // onReadData.
        mSocketHelper.init(LY_IP, LY_PORT, 20000);
        mSocketHelper.addSocketListener(this);
        mSocketHelper.startSocket();
    }

    /**
     * 关闭socket
     */
    public void stopSocketHelper() {
        isStopSocket = true;
        mSocketHelper.release();
    }

    /**
     * 是否在录像
     *
     * @param callBack
     */
    @Override
    public void getRecord(final ISCameraCallBack callBack) {
        // A Value above zero means recording. The result updates isRecording and mCameraInfo.
        // Unlike most methods here, the callback runs on the OkHttp thread and is not posted. A
        // non-2xx or empty reply gives no callback.
        final String url = getRequestUrl(new Command().setCmd(LyCmd.RECORD_TIME));
        final Request request = new Request.Builder().url(url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.callBack(-200, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    //如果请求成功了
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        if (!TextUtils.isEmpty(body)) {
                            LyDataPack pack = new LyDataPack(body);
                            int value = SCUtils.int2Str(pack.getValue());
                            // Both tests reduce to value <= 0, so zero and negative values mean
                            // not recording.
                            if (value == 0 || value <= 0) {
                                isRecording = false;
                            } else {
                                isRecording = true;
                            }
                            mCameraInfo.setRecorde(isRecording);
                            callBack.callBack(200, isRecording);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.logE(CameraConnectConstants.INSTANCE.getTAG(), "request====连接异常:" + e.getMessage());
                    LogUtils.log("camera request error:" + e);

                } finally {
                    if (response != null) response.close();
                }
            }
        });
    }

    private boolean isSetLogo = false;

    @Override
    public boolean isSetLogo() {
        return isSetLogo;
    }

    @Override
    public void setIsLogo(boolean isLogo) {
        isSetLogo = isLogo;
    }

    /**
     * Status 7 becomes mode 6 and status 5 becomes mode 4, both with isTakingPictures true. Any
     * other status except 2 is stored as it is, with isTakingPictures false. Status 2 leaves both
     * fields unchanged. The callback is posted to the UI thread only when the body is non-empty.
     */
    @Override
    public void getModel(final ISCameraCallBack callBack) {

        int cmd = LyCmd.GET_MODEL;
        String url = getRequestUrl(new Command().setCmd(cmd));
        Request build = new Request.Builder().url(url).build();
        mHttpClient.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(-10086, false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    if (!TextUtils.isEmpty(body))
                        AppLog.e("相机切换模式", "======相机返回的模式222222====" + body);
                    int status = new LyDataPack(body).getStatus();
                    if (status != 2) {
                        mCameraModel = status;
                        if (status == 7) {
                            mCameraModel = 6;
                            isTakingPictures = true;
                        } else if (status == 5) {
                            mCameraModel = 4;
                            isTakingPictures = true;
                        } else {
                            isTakingPictures = false;
                        }
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(0, isTakingPictures);
                        }
                    });
                }
            }
        });
    }

    /**
     * 连接上相机后请求一些基本信息
     */
    private void handlerConnection(final String connectRequest) {

        // Replaces any earlier SCameraInfo, so values from a previous session are dropped before
        // the version reply is parsed into it.
        mCameraInfo = new SCameraInfo();
        getCameraInfoByRequest(connectRequest);
        int cmd = LyCmd.GET_MODEL;
        String url = getRequestUrl(new Command().setCmd(cmd));
        String modelRequest = request(new Request.Builder().url(url).get().build());
        if (!TextUtils.isEmpty(modelRequest)) {
            if (!TextUtils.isEmpty(modelRequest))
                AppLog.e("相机切换模式", "======相机返回的模式222222====" + modelRequest);
            LyDataPack pack = new LyDataPack(modelRequest);
            int status = pack.getStatus();
            // Same status mapping as getModel, except that a status other than 7 or 5 does not
            // clear isTakingPictures here.
            if (status != 2) {
                mCameraModel = status;
                if (status == 7) {
                    mCameraModel = 6;
                    isTakingPictures = true;
                } else if (status == 5) {
                    mCameraModel = 4;
                    isTakingPictures = true;
                }
            }

            mCameraInfo.setCameraModel(mCameraModel);
            // Uses the raw status, not mCameraModel: 0, 4 and 6 choose URL_PHOTO and anything else
            // chooses URL_VIDEO.
            mVideoUrl = status == 0 || status == 4 || status == 6 ? URL_PHOTO : URL_VIDEO;
            // If the camera reports status 2 on connect, mode 1 is requested. Status 8 is treated
            // the same way unless the version contains one of the listed ids.
            if (status == 2) {
                changeCameraModel(1, null);
            } else if (status == 8) {
                if (mCameraInfo.getCameraVersion().contains(SJ11)
                        || mCameraInfo.getCameraVersion().contains(C300)
                        || mCameraInfo.getCameraVersion().contains(C200_PRO)
                        || mCameraInfo.getCameraVersion().contains(C110_PRO)
                        || mCameraInfo.getCameraVersion().contains(SJ20)
                        || mCameraInfo.getCameraVersion().contains(SJ6PRO580)) {
                    //处于慢动作的快速模式的就不拿返回键切出来了
                } else {
                    changeCameraModel(1, null);
                }

            }
        }
        // The record-time reply sets mCameraInfo's recording flag directly, but it only raises
        // isRecording and never clears it.
        final String recordTimeUrl = getRequestUrl(new Command().setCmd(LyCmd.RECORD_TIME));
        String recordRequestString = request(new Request.Builder().url(recordTimeUrl).build());

        if (!TextUtils.isEmpty(recordRequestString)) {
            LyDataPack pack3 = new LyDataPack(recordRequestString);
            int value2 = SCUtils.int2Str(pack3.getValue());
            mCameraInfo.setRecorde(value2 > 0);
            if (!isRecording) {
                isRecording = value2 > 0;
            }
        }

        //获取所有设置项的默认值
        String settingValue = getRequestUrl(new Command().setCmd(LyCmd.GET_ALLSETTING_VALUE));
        // The full setting map is cached on mCameraInfo. TV mode becomes 2 when key 3009 equals
        // "1", and 1 otherwise, including when the key is absent.
        String settingValueString = request(new Request.Builder().url(settingValue).build());
        if (!TextUtils.isEmpty(settingValueString)) {
            Map<String, String> params = parseParamsValue(settingValueString);
            mCameraInfo.setSettingValue(params);
            if (params != null) {
                String tv_mode_key = String.valueOf(LyCmd.GET_TV_MODE);
                String mode_value = params.get(tv_mode_key);
                mCameraInfo.setTvMode(TextUtils.equals(mode_value, "1") ? 2 : 1);
            }
        }
    }

    /**
     * Any HTTP reply counts as success, whatever its status code or body. The success callback
     * runs on the OkHttp thread, while a failure is posted through SCUtils.syncRun.
     */
    private void startLiveVideoStream(final ISCameraCallBack callBack) {
        final String liveVideoUrl = getRequestUrl(new Command().setCmd(LyCmd.LIVE_VIEW).setPar("1"));
        mHttpClient.newCall(new Request.Builder().url(liveVideoUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.callBack(-10086, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (callBack != null) callBack.callBack(0, null);
            }
        });
    }

    /**
     * 校验码: 高位部分须等于低四位数字按固定规则变换后的值
     */
    private boolean isSJCAMER(int keyCode) {
        // Example: 20201234 splits into high 2020 and low 1234, so i=1, j=2, n=3, w=4.
        // ((3+9)%10)*1000 + ((1+9)%10)*100 + ((4+8)%10)*10 + ((2+8)%10) = 2000+0+20+0 = 2020,
        // which matches, so the result is true.
        int low = keyCode % 10000;
        int high = keyCode / 10000;
        int i = low / 1000;
        int j = (low % 1000 / 100);
        int n = (low % 100 / 10);
        int w = low % 10;
        return high == ((n + 9) % 10) * 1000 + ((i + 9) % 10) * 100 + ((w + 8) % 10) * 10 + ((j + 8) % 10);
    }

    /**
     * Set by onResume and recoverCameraFromNotConnected, cleared by onPause. It decides whether
     * preview refreshes happen.
     */
    private boolean isResume;

    /**
     * When a refresh is asked for and the screen is resumed, this sleeps 1 s on the calling
     * thread, usually an OkHttp thread, before posting. The sleep is skipped when the version
     * contains A50. The posted runnable then calls the callback and raises event 9, checking
     * isResume again at that point. A refresh request made while resumed needs a non-null
     * mCameraInfo.
     */
    private void postRun(final ISCameraCallBack callBack, final int errCode, final Object obj, final boolean isRefreshVideo) {
        if (isRefreshVideo && isResume) {
            if (!mCameraInfo.getCameraVersion().contains(A50)) {
                SystemClock.sleep(REFRESH_VIDEO_TIME);

            }


        }

        SCUtils.syncRun(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.callBack(errCode, obj);
                }
                if (isRefreshVideo) {
                    //需要刷新
                    if (mEvent != null && isResume) {
                        mEvent.onSCEvent(9);
                    }
                }
            }
        });
    }

    private void postRun(final ISCameraCallBack callBack, final int errCode, final Object obj) {
        postRun(callBack, errCode, obj, false);
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    /////////////////////Camera接口实现

    /**
     * 缩放
     *
     * @param targetZoomValue
     * @param callBack
     */
    @Override
    public void zoom(int targetZoomValue, final ISCameraCallBack<Integer> callBack) {
        // No callback on failure. On any reply the callback gets 0 and null on the OkHttp thread,
        // whatever the camera answered.
        final Command command = new Command().setCmd(LyCmd.ZOOM_IN_OUT);
        command.setPar(String.valueOf(targetZoomValue));
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callBack.callBack(0, null);
            }
        });
    }

    /**
     * 是否已连接
     *
     * @return
     */
    @Override
    public boolean isConnection() {
        return isConnection;
    }

    /**
     * 发送命令
     *
     * @param command
     */
    public void sendCommand(Command command, final ISCameraCallBack<SCResponse> callback) {
        // The body is wrapped in SCResponse using getCameraChip and posted. A null callback means
        // the reply is not read.
        String url = getRequestUrl(command);
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.callBack(-10086, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) return;
                final SCResponse single = new SCResponse(response.body().string(), getCameraChip());
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(0, single);
                    }
                });
            }
        });

    }

    /**
     * 获取相机信息
     *
     * @param callback
     */
    @Override
    public void onGetCameraInfo(final ISCameraCallBack callback) {
        // Works like connection without the in-progress guard, the socket release or
        // handlerConnection. It reloads only the version information and still clears
        // _isConnection and sets isConnection at the end.
        final String requestUrl = getRequestUrl(new Command().setCmd(LyCmd.GET_VERSION));
        System.out.println(requestUrl);
        final Request request = new Request.Builder().url(requestUrl).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                String result = null;
                for (int i = 0; i < 3; i++) {
                    try {
                        response = mHttpClient.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String body = response.body().string();
                            if (!TextUtils.isEmpty(body)) {
                                LyDataPack pack = new LyDataPack(body);
                                result = pack.getString();
                                LogUtils.d("LyCamer", "CONNECTIONInfo----:" + body);

                                if (TextUtils.isEmpty(result) || result.equals("error")) {

                                    if (i == 2) {
                                        if (mCameraInfo != null) {
                                            mCameraInfo.setConnectErrorMsg(body);
                                        } else {
                                            mCameraInfo = new SCameraInfo();
                                            mCameraInfo.setConnectErrorMsg(body);
                                        }
                                    }

                                } else {
                                    String[] strings = pack.getStrings();
                                    if (strings.length > 5) {
                                        deviceId = strings[5];
                                    }
                                    // The new SCameraInfo replaces the old one, so setting values
                                    // loaded by handlerConnection are not kept after a successful
                                    // reply.
                                    mCameraInfo = new SCameraInfo();
                                    getCameraInfoByRequest(body);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("camera request error:" + e);
                        break;
                    } finally {
                        if (response != null) response.close();
                    }
                }
                _isConnection = false;
                int code = 0;
                if (TextUtils.isEmpty(result) || result.equals("error")) {
                    code = -10089;
                }

                isConnection = code == 0;
                final int reCode = code;
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(reCode, null);
                    }
                });
            }
        }).start();

    }

    /**
     * 处理硬件信息
     *
     * @param requestInfo
     */
    private void getCameraInfoByRequest(String requestInfo) {
        String cameraVersion;
        if (!TextUtils.isEmpty(requestInfo)) {
            LyDataPack pack = new LyDataPack(requestInfo);
            String[] strings = pack.getStrings();
            String string = pack.getString();
            if (strings == null || strings.length < 2) {

                cameraVersion = string;
                // When the single String is neither "660" nor "672", command 3027 is queried and
                // its Value checked with isSJCAMER: a match gives "SJCAM655" and a mismatch gives
                // "". If that request returns null, the single String is kept.
                if (!TextUtils.equals(string, "660") && !TextUtils.equals(string, "672")) {
                    String sjcamUrl = getRequestUrl(new Command().setCmd(3027));
                    String sjCamRequest = request(new Request.Builder().url(sjcamUrl).build());
                    if (!TextUtils.isEmpty(sjCamRequest)) {
                        LyDataPack dataPack = new LyDataPack(sjCamRequest);
                        int int2Str = SCUtils.int2Str(dataPack.getValue());
                        boolean sjcamera = isSJCAMER(int2Str);
                        cameraVersion = sjcamera ? "SJCAM655" : "";
                    }
                }


            } else {
                cameraVersion = strings[0] + "-" + strings[1];
                mCameraInfo.setFwVersion(strings[2]);
                if (strings.length == 6) {
                    mCameraInfo.setLanguageMap(strings[5]);
                }
                mCameraInfo.setData(strings[3]);
            }
            LogUtils.d("camera : " + cameraVersion);
            LogUtils.d("cameraVersion : " + mCameraInfo.getFwVersion());

            isLY_A10 = cameraVersion.contains("658-A10");
            mCameraInfo.isSupportShortVideoMode = "658-SJ8AIR".equals(cameraVersion) || "683-SJ8+".equals(cameraVersion) || "SJCAMSJ8PRO".equals(cameraVersion);
            mCameraInfo.putParam("param", isLY_A10 ? LY_A10 : "n_a10");
            // Stores the parsed String lines even in the single-String case, where the array can
            // have fewer than two entries.
            mCameraInfo.setCameraVersions(strings);
            mCameraInfo.setCameraVersion(cameraVersion);

            // Only an exact A40 version fetches command 3031 with an empty str and copies the name
            // found in that XML into setting item 9010.
            if (TextUtils.equals(A40, cameraVersion)) {
                String par2Url = getRequestUrl(new Command().setCmd(3031));
                String par2Request = request(new Request.Builder().url(par2Url + "&str=").build());
                parseStrValue(par2Request);
            }
        }
    }

    /**
     * 切换相机模式
     *
     * @param model    目标模式
     * @param callBack 回调
     */
    @Override
    public void changeCameraModel(final int model, final ISCameraCallBack<SCResponse> callBack) {

        // Mode 2 is the media library. It leaves mCameraModel and mVideoUrl unchanged, so
        // outMediaLib can switch back to the previous mode. Modes 1, 3, 8, 9, 10 and 11 use
        // URL_VIDEO, and the rest use URL_PHOTO.
        if (model != 2) {
            mCameraModel = model;
            mVideoUrl = model == 1 || model == 3 || model == 8
                    || model == 9 || model == 10 || model == 11 ? URL_VIDEO : URL_PHOTO;
        }

        // mCameraInfo is given the requested mode, 2 included, before the camera replies.
        if (mCameraInfo != null) {
            mCameraInfo.setCameraModel(model);
        }
        final String requestUrl = getRequestUrl(new Command().setCmd(LyCmd.MODE_CHANGE).setPar(String.valueOf(model)));

        mHttpClient.newCall(new Request.Builder().url(requestUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.callBack(-10086, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is not checked. Any HTTP response moves on to the preview step.
                response.close();
                //如果相机不是处于媒体库,开启预览后刷新
                if (model != 2) {
                    // If starting the preview fails, the caller's callback is never called.
                    startLiveVideoStream(new ISCameraCallBack<String>() {
                        @Override
                        public void callBack(int code, String obj) {
                            if (code == 0) {
                                postRun(callBack, 0, null, model != 2);
                            }
                        }
                    });
                } else {
                    //如果是媒体库就不需要刷新界面了
                    postRun(callBack, 0, null);
                }

            }
        });
    }


    /**
     * Stores the raw status with no 7→6 or 5→4 mapping, unlike getModel. mCameraInfo gets every
     * status, including 2. The callback is posted with code 0 even when the body is empty.
     */
    @Override
    public void getCameraModel(final ISCameraCallBack<SCResponse> callback) {
        final String requestUrl = getRequestUrl(new Command().setCmd(LyCmd.GET_MODEL));
        Request request = new Request.Builder().url(requestUrl).build();
        mHttpClient.newCall(request).enqueue(callback != null ? new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(-10086, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    LyDataPack pack = new LyDataPack(body);
                    int status = pack.getStatus();

                    mCameraInfo.setCameraModel(status);

                    if (status != 2) {
                        mCameraModel = status;
                        mVideoUrl = status == 1 || status == 3 || status == 8 || status == 9 || status == 10 || status == 11 ? URL_VIDEO : URL_PHOTO;
                    }
                }
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(0, null);
                    }
                });
            }
        } : null);
    }

    /**
     * 关闭相机
     *
     * @param callBack 回调
     */
    @Override
    public void shutdownCamera(final ISCameraCallBack<SCResponse> callBack) {
        // Cleared before the request is sent, so the instance reports disconnected even if
        // shutdown fails. Versions containing C400 or SJ6Ultra send par "6" and all others send
        // "4".
        isConnection = false;
        String par = mCameraInfo.getCameraVersion().contains(C400) || mCameraInfo.getCameraVersion().contains(SJ6Ultra)
                ? "6" : "4";
        String url = getRequestUrl(new Command().setCmd(LyCmd.SHUTDOWN).setPar(par));
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                postRun(callBack, 0, null);
            }
        });
    }

    /**
     * 设置相机
     *
     * @param cmd
     * @param value
     * @param callBack
     */
    @Override
    public void setting(final String cmd, final String value, final ISCameraCallBack<SCResponse> callBack) {

        // Posts the parsed reply to the caller first, then restarts the preview whatever the
        // reply's state code. After a successful restart it waits 2.5 s on mHandler and then asks
        // for a refresh only for commands 2002, 9031 and 1002.
        LogUtils.d("LYCamera setting cmd=" + cmd + "|value=" + value);
        String url = getRequestUrl(new Command().setCmd(cmd).setPar(value));
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {

                // Only keys already in the cached map are updated, so the cache never gains keys
                // here.
                if (mCameraInfo != null && mCameraInfo.getSettingValue() != null && mCameraInfo.getSettingValue().containsKey(cmd)) {
                    mCameraInfo.getSettingValue().remove(cmd);
                    mCameraInfo.getSettingValue().put(cmd, value);
                }


                SCResponse single = new SCResponse(response.body().string(), 1);
                postRun(callBack, 0, single);

                if (single.getStateCode() == 0) {
                    if (cmd.equals("9013")) {
                        setIsLogo(true);
                    }
                }
                startLiveVideoStream(new ISCameraCallBack<String>() {
                    @Override
                    public void callBack(int code, String obj) {
                        if (code == 0) {
                            // mHandler is built with new Handler(), which binds to the Looper of
                            // the thread that created this LYCamera. The delayed block, and the 1
                            // s sleep inside postRun, run on that thread.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (cmd.equals("9013")) {
                                        setIsLogo(true);
                                    }
                                    boolean isRefreshVideo = cmd.equals("2002") || cmd.equals("9031") || cmd.equals("1002");
                                    postRun(null, 0, null, isRefreshVideo);
                                }
                            }, 2500);

                        }
                    }
                });
            }
        });
    }

    private Handler mHandler = new Handler();

    /**
     * 设置相机
     *
     * @param cmd
     * @param value
     * @param callBack
     */
    @Override
    public void setting(final String cmd, final String value, final boolean isRefreshVideo, final ISCameraCallBack<SCResponse> callBack) {
        // Unlike the three-argument form, the preview is restarted only when the camera's state
        // code is 0. The refresh decision comes from the caller, after a 2 s sleep on the OkHttp
        // thread that runs the preview callback.
        LogUtils.d("LYCamera setting cmd=" + cmd + "|value=" + value);
        String url = getRequestUrl(new Command().setCmd(cmd).setPar(value));
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {

                if (mCameraInfo != null && mCameraInfo.getSettingValue() != null && mCameraInfo.getSettingValue().containsKey(cmd)) {
                    mCameraInfo.getSettingValue().remove(cmd);
                    mCameraInfo.getSettingValue().put(cmd, value);
                }

                SCResponse single = new SCResponse(response.body().string(), 1);
                postRun(callBack, 0, single);
                if (single.getStateCode() == 0) {
                    startLiveVideoStream(new ISCameraCallBack<String>() {
                        @Override
                        public void callBack(int code, String obj) {
                            if (code == 0) {
                                SystemClock.sleep(2000);
                                postRun(null, 0, null, isRefreshVideo);
                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * 设置相机后重新切换到当前模式
     *
     * @param cmd
     * @param value
     * @param callBack
     */
    public void settingAndChangeModel(final String cmd, final String value, final ISCameraCallBack callBack) {
        // On state 0 the current mCameraModel is sent again so the change takes effect. A non-zero
        // state gives no callback. callBack must be non-null. After a successful mode switch it
        // sleeps 1 s on the thread running the posted callback, then calls back and raises event
        // 9.
        final String url = getRequestUrl(new Command().setCmd(cmd).setPar(value));
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                SCResponse single = new SCResponse(response.body().string(), 1);
                if (single.getStateCode() == 0) {
                    changeCameraModel(mCameraModel, new ISCameraCallBack<SCResponse>() {
                        @Override
                        public void callBack(int errCode, SCResponse obj) {
                            if (errCode == 0) {
                                SystemClock.sleep(1000);
                                callBack.callBack(0, obj);
                                if (mEvent != null) mEvent.onSCEvent(9);
                            } else {
                                callBack.callBack(-10086, null);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 拍照,录像
     *
     * @param cameraModel 目标模式
     * @param isTakePhoto 拍照
     * @param callBack    拍照回调
     */
    @Override
    public void take(final int cameraModel, boolean isTakePhoto, final ISCameraCallBack<SCResponse> callBack) {
        // Modes 0, 4 and 6 send the capture command with no par. All other modes send the record
        // command with par "1" when isTakePhoto is true and "0" otherwise, so the caller's flag
        // starts or stops recording.
        int cmd = LyCmd.RECORD;
        if (cameraModel == 0 || cameraModel == 6 || cameraModel == 4) {
            cmd = LyCmd.CAPTURE;
        }
        final Command command = new Command();
        command.setCmd(cmd);
        //如果是录像就是按一下等于录像,再按一下等于停止录像
        if (cmd == LyCmd.RECORD) {
            command.setPar(isTakePhoto ? "1" : "0");
        }
        final String commandUrl = getRequestUrl(command);
        System.out.println(commandUrl);
        mHttpClient.newCall(new Request.Builder().get().url(commandUrl).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // In mode 0 a failure still raises event 4, then reports -10086 when a
                        // callback exists.
                        if (getCameraModel() == 0 && mEvent != null) {
                            SCUtils.syncRun(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEvent != null) {
                                        mEvent.onSCEvent(4);
                                    }
                                }
                            });
                        }
                        if (callBack == null) return;
                        postRun(callBack, -10086, null);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // In mode 0 event 4 is raised on a reply unless the version contains C400,
                        // C110, C110_PRO_AIC or SJ6Ultra. Because C110 is matched with contains,
                        // any version holding "675-C110" is excluded.
                        if (getCameraModel() == 0 && mEvent != null
                                && !getSCameraInfo().getCameraVersion().contains(C400)
                                && !getSCameraInfo().getCameraVersion().contains(C110)
                                && !getSCameraInfo().getCameraVersion().contains(C110_PRO_AIC)
                                && !getSCameraInfo().getCameraVersion().contains(SJ6Ultra)
                                ) {
                            SCUtils.syncRun(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEvent != null) {
                                        mEvent.onSCEvent(4);
                                    }
                                }
                            });
                        }
                        // In mode 6 event 4 is raised on a reply except for versions containing
                        // any of the listed ids.
                        if ((!getSCameraInfo().getCameraVersion().contains(C400))
                                && (!getSCameraInfo().getCameraVersion().contains(C110))
                                && getCameraModel() == 6 && mEvent != null
                                && (!getSCameraInfo().getCameraVersion().contains(SJ11))
                                && (!getSCameraInfo().getCameraVersion().contains(C300))
                                && (!getSCameraInfo().getCameraVersion().contains(C200_PRO))
                                && (!getSCameraInfo().getCameraVersion().contains(C110_PRO))
                                && (!getSCameraInfo().getCameraVersion().contains(P500_660))
                                && (!getSCameraInfo().getCameraVersion().contains(SJ20))
                                && (!getSCameraInfo().getCameraVersion().contains(C110_PRO_AIC))

                                && (!getSCameraInfo().getCameraVersion().contains(SJ6Ultra))

                                ) {
                            SCUtils.syncRun(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEvent != null) {
                                        mEvent.onSCEvent(4);
                                    }
                                }
                            });

                        }

                        if (callBack == null) return;
                        final SCResponse single = new SCResponse(response.body().string(), getCameraChip());
                        // Exact version match. Of the listed cameras, A20, C300, C110_PRO,
                        // C110_PRO_AIC, C400, SJ20, C200, C110 and SJ6Ultra never refresh after
                        // taking. The others, such as SJ10X or SJ11, refresh when the reply
                        // succeeds. Unlisted versions refresh only on success in mode 0.
                        if (getSCameraInfo() != null && (TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ4000X)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), A20)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ10X)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ10X_335))
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ10)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ10_DUALSCREEN)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ8_DUALSCREEN)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ11)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C300)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C200_PRO)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C110_PRO)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ20)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C400)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C200)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C110_PRO_AIC)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), C110)
                                || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ6Ultra)) {
                            if (TextUtils.equals(getSCameraInfo().getCameraVersion(), A20)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), C300)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), C110_PRO)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), C110_PRO_AIC)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), C400)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ20)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), C200)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), C110)
                                    || TextUtils.equals(getSCameraInfo().getCameraVersion(), SJ6Ultra)) {
                                MLog.logE("播放", "拍照=====不刷新VIdeo");
                                postRun(callBack, 0, single, false);
                            } else {
                                MLog.logE("播放", "拍照=====刷新VIdeo");
                                postRun(callBack, 0, single, single.isSuccess());
                            }
                        } else {
                            postRun(callBack, 0, single, single.isSuccess() && getCameraModel() == 0);
                        }
                    }
                });
    }

    /**
     * 得到剩余录像时间
     *
     * @param callBack 回调
     */
    @Override
    public void getFreeRecordTime(final ISCameraCallBack<SCResponse> callBack) {
        // The callback is made only when the state code is 0. Any other reply gives no callback.
        final String url = getRequestUrl(new Command().setCmd(LyCmd.FREE_RECORD_TIME));
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                SCResponse single = new SCResponse(response.body().string(), 1);
                if (single.getStateCode() == 0)
                    postRun(callBack, 0, single);
            }
        });
    }

    /**
     * 得到剩余拍照次数
     *
     * @param callBack 回调
     */
    @Override
    public void getFreePicture(final ISCameraCallBack<SCResponse> callBack) {
        // Same rule as getFreeRecordTime: only state 0 reaches the callback.
        final String url = getRequestUrl(new Command().setCmd(LyCmd.FREE_PICTURE));
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {

                SCResponse single = new SCResponse(response.body().string(), 1);
                if (single.getStateCode() == 0)
                    postRun(callBack, 0, single);
            }
        });
    }

    /**
     * 相机进入媒体库
     *
     * @param call 回调
     */
    @Override
    public void inMediaLib(ISCameraCallBack<SCResponse> call) {
        //切换到媒体模式
        changeCameraModel(2, call);

    }

    /**
     * Blocking version of entering the media library. It returns true when the reply Status is 0
     * and false on an IOException. Unlike changeCameraModel(2, ...), it does not update
     * mCameraInfo's mode. It must run off the main thread.
     */
    @Override
    public boolean inMediaLib() {
        final String url = getRequestUrl(new Command().setCmd(3001).setPar(String.valueOf(2)));
        try {
            Request build = new Request.Builder().url(url).build();
            Response execute = mHttpClient.newCall(build).execute();
            LyDataPack dataPack = new LyDataPack(execute.body().string());
            return dataPack.getStatus() == 0;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //media------------------------------------------------------------------------

    /**
     * 相机退出媒体库 退回到相机
     *
     * @param callBack 回调
     */
    @Override
    public void outMediaLib(final ISCameraCallBack<SCResponse> callBack) {

        // Switches back to mCameraModel, which entering mode 2 did not overwrite. For an exact
        // SJ6PRO580 version it first reloads the mode from the camera and switches even if that
        // query failed. With a null mCameraInfo nothing is sent and the callback is never called.
        try {
            if (mCameraInfo != null)
                if (mCameraInfo.getCameraVersion().equals(SJ6PRO580)) {
                    getCameraModel(new ISCameraCallBack<SCResponse>() {
                        @Override
                        public void callBack(int errCode, SCResponse obj) {
                            changeCameraModel(getCameraModel(), callBack);

                        }
                    });
                } else {
                    changeCameraModel(getCameraModel(), callBack);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相机恢复出厂设置
     *
     * @param call 回调
     */
    @Override
    public void reSetCamera(final ISCameraCallBack<SCResponse> call) {
        // A failure is reported at once. A reply is posted 1.5 s later as 0 when the state code is
        // 0 and -10086 otherwise.
        Command command = new Command().setCmd("3011").setPar("1");
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                postRun(call, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {

                final SCResponse res = new SCResponse(response.body().string(), getCameraChip());
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (call != null)
                            call.callBack(res.getStateCode() == 0 ? 0 : -10086, null);
                    }
                }, 1500);

            }

        });
    }

    /**
     * 格式化SD卡
     *
     * @param call 回调
     */
    @Override
    public void formatCameraSDCard(final ISCameraCallBack<SCResponse> call) {

        // Reduces the camera's reply to 0 for state 0 and -10086 otherwise. No response object is
        // passed on.
        Command command = new Command().setCmd(LyCmd.FORMATSDCARD).setPar("1");
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                postRun(call, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                SCResponse single = new SCResponse(response.body().string(), getCameraChip());
                postRun(call, single.getStateCode() == 0 ? 0 : -10086, null);
            }
        });
    }

    @Override
    public void getSDCardInfo(final ISCameraCallBack<SDCardInfo> call) {
        // Status, total and free space are read from their tags and cached on getSCameraInfo(),
        // which creates SCameraInfo if it is null, before being posted.
        Command command = new Command().setCmd(LyCmd.GET_DISK_SPACE);
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                postRun(call, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                LyDataPack dataPack = new LyDataPack(response.body().string());
                SDCardInfo info = new SDCardInfo();
                info.setStatus(dataPack.getStatus());
                info.setTotal(dataPack.getTotal());
                info.setFree(dataPack.getFree());
                getSCameraInfo().setSdCardInfo(info);
                postRun(call, 0, info);
            }
        });
    }

    /**
     * 得到相机数据
     *
     * @return 相机数据
     */
    @Override
    public SCameraInfo getSCameraInfo() {
        // Lazily creates an empty SCameraInfo so callers never get null from here.
        if (mCameraInfo == null) mCameraInfo = new SCameraInfo();
        return mCameraInfo;
    }

    /**
     * activity onStart
     */
    @Override
    public void onStart() {
        // Restarts the socket only when the helper is not connected and the phone is on the
        // camera's Wi-Fi.
        if (!SocketHelper.getInstance().isConnect() && JFCamera.isConnectionCameraWifi(AppInit.getContext())) {
            AppLog.d("摄像头接收", "重新开启socket=====");
            startSocketHelper();
        }

    }

    /**
     * activity onResume
     */
    @Override
    public void onResume() {
        // isResume is set before the connection check, so preview refreshes work again even when
        // not connected.
        isResume = true;
        if (!isConnection) return;
        // Battery polling is skipped while the camera reports charging, because socket event 22
        // stops it.
        if (!isCharging) {
            startGetBatteryState();
        }

        // Exact match, so GPS polling runs for A50 and not for A50_NO_GPS. mCameraInfo must be
        // non-null here while connected.
        if (A50.equals(mCameraInfo.getCameraVersion())) {
            SCUtils.syncRun(mGpsRun);
        }
    }


    /**
     * activity onPause
     */
    @Override
    public void onPause() {
        // Cleared before the connection check, so refreshes stop even when not connected.
        isResume = false;
        if (!isConnection) return;
        SCUtils.removeAllSyncRun();
        stopGetBatterState();

    }

    /**
     * release camera
     */
    @Override
    public void onRelease() {
        // Releases the socket and drops every listener. isStopSocket stays true afterwards.
        stopSocketHelper();
        stopGetBatterState();
        isConnection = false;
        isCharging = false;
        mEvent = null;
        mBatteryStateListener = null;
        mRecodeTimeListener = null;
        mGpsStateListener = null;
        _isConnection = false;
        AppLog.e("event接口====", "onRelease");
    }

    /**
     * 添加电池监听
     *
     * @param listener 电池等的监听
     */
    @Override
    public void addBatteryStateListener(SCBatteryStateCallback listener) {
        mBatteryStateListener = listener;
    }

    public void addGpsStateListener(SCGpsStateCallback mGpsStateListener) {
        this.mGpsStateListener = mGpsStateListener;
    }

    @Override
    public String getVideoPlayUrl() {
        // A version of null gives "" and a null mCameraInfo gives null. Otherwise the three groups
        // are tested in order, and only an unmatched version falls back to mVideoUrl, which
        // depends on the mode. The first two groups mostly use equals and the third uses contains.
        // For example, "660-SJ10X_335_V01" equals SJ10X_335 and gives URL_PHOTO, while
        // "670-A50_NOGPS" contains A50 and gives URL_VIDEO.
        if (mCameraInfo != null && mCameraInfo.getCameraVersion() == null) return "";
        if (mCameraInfo != null) {
            if ("655-SJ4000WIFI_565".equals(mCameraInfo.getCameraVersion())
                    || SJ6PRO580.equals(mCameraInfo.getCameraVersion())) {
                return URL_VIDEO;
            } else if ("660-SJ6_A_IPS".equals(mCameraInfo.getCameraVersion())
                    || "660-SJ6_SHX_IPS".equals(mCameraInfo.getCameraVersion())
                    || "660-SJ6GC_IPS".equals(mCameraInfo.getCameraVersion())
                    || "660-SJ6_206V01_IPS".equals(mCameraInfo.getCameraVersion())
                    || "660-SJ6_206V02_IPS".equals(mCameraInfo.getCameraVersion())
                    || "660-SJ6_60M_206V01_IPS".equals(mCameraInfo.getCameraVersion())
                    || SJ9_683.equals(mCameraInfo.getCameraVersion())
                    || SJ4000X.equals(mCameraInfo.getCameraVersion())
                    || JFCamera.getCamera().isNewSJ8_PLUS()
                    || A20.equals(mCameraInfo.getCameraVersion())
                    || SJ10X.equals(mCameraInfo.getCameraVersion())
                    || SJ10X_335.equals(mCameraInfo.getCameraVersion())
                    || SJ10.equals(mCameraInfo.getCameraVersion())
                    || SJ6KPRO.equals(mCameraInfo.getCameraVersion())
                    || mCameraInfo.getCameraVersion().contains(SJ8KPRO)
                    || mCameraInfo.getCameraVersion().contains(C200)
                    || mCameraInfo.getCameraVersion().contains("660-P500")) {
                return URL_PHOTO;
            } else if (mCameraInfo.getCameraVersion().contains(A50)
                    || mCameraInfo.getCameraVersion().contains(SJ8_DUALSCREEN)
                    || mCameraInfo.getCameraVersion().contains(SJ10_DUALSCREEN)
                    || mCameraInfo.getCameraVersion().contains(SJ11)
                    || mCameraInfo.getCameraVersion().contains(C400)
                    || mCameraInfo.getCameraVersion().contains(SJ6Ultra)
                    || mCameraInfo.getCameraVersion().contains(C300)
                    || mCameraInfo.getCameraVersion().contains(C200_PRO)
                    || mCameraInfo.getCameraVersion().contains(C110_PRO)
                    || mCameraInfo.getCameraVersion().contains(SJ20)
                    || mCameraInfo.getCameraVersion().contains(SJ4KPro)) {

                return URL_VIDEO;
            }
        } else return null;
        return mVideoUrl;
    }

    /**
     * video mediaFile play type
     *
     * @return return value
     */
    @Override
    public int getCameraModel() {
        return mCameraModel;
    }


    /**
     * 删除媒体库文件
     *
     * @param url      文件路径
     * @param callBack 回调
     */
    @Override
    public void deleteMediaFile(final String url, final ISCameraCallBack<Integer> callBack) {

        // Turns a download URL into a camera path. LY_HOST is replaced first, so the scheme's
        // slashes are already gone. For example, LY_HOST + "DCIM/X.MP4" becomes "A:\DCIM\X.MP4".
        // An empty url returns with no callback. A reply reports code 0 with the camera's state
        // code as the result.
        if (TextUtils.isEmpty(url)) return;
        String path = StrUtils.getUTF8String(url.replace(LY_HOST, "A:\\").replace("/", "\\"));
        Command command = new Command().setCmd(LyCmd.DELETE_FILE).setStr(path);
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                postRun(callBack, -10086, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                SCResponse res = new SCResponse(response.body().string(), 1);
                postRun(callBack, 0, res.getStateCode());
            }
        });
    }

    /**
     * 阻塞删除媒体库文件
     *
     * @param url 文件路径
     * @return
     */
    @Override
    public boolean deleteMediaFile(String url) {
        // Blocking form. Only HTTP 200 is parsed, and the result is SCResponse.isSuccess(). Other
        // codes and IOExceptions give false.
        if (TextUtils.isEmpty(url)) return false;
        String path = StrUtils.getUTF8String(url.replace(LY_HOST, "A:\\").replace("/", "\\"));
        Command command = new Command().setCmd(LyCmd.DELETE_FILE).setStr(path);
        try {
            Response response = mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).execute();
            if (response.code() == 200) {
                SCResponse res = new SCResponse(response.body().string(), 1);
                return res.isSuccess();
            } else {
                response.close();
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public void addEventListener(final ISCEvent event) {
        // Replaces any earlier event listener, so only one ISCEvent is kept. It also registers
        // this instance with the socket helper again.
        mEvent = event;
        AppLog.e("event接口====", "addEventListener: 实例hash=" + this.hashCode() + ", mEvent=" + mEvent);
        if (mSocketHelper != null) {
            mSocketHelper.addSocketListener(null);
            mSocketHelper.addSocketListener(this);
        }
    }

    @Override
    public void addRecordeTimeListener(ISCRecodeTime recodeTime) {
        // Single slot, replaced on each call and cleared by onRelease.
        mRecodeTimeListener = recodeTime;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTakingPictures() {
        return isTakingPictures;
    }

    @Override
    public void setCameraWifi(final String name, final String password, final ISCameraCallBack<SCResponse> call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response setWifiName = mHttpClient.newCall(new Request.Builder().url(getRequestUrl(new Command().setCmd("3003").setStr(Uri.encode(name)))).build()).execute();
                    if (setWifiName.isSuccessful()) {
                        SCResponse single = new SCResponse(setWifiName.body().string(), 1);
                        if (single.getStateCode() == 0) {
                            Response setWifiPassword = mHttpClient.newCall(new Request.Builder().url(getRequestUrl(new Command().setCmd("3004").setStr(Uri.encode(password)))).build()).execute();
                            setWifiPassword.close();
                            if (setWifiPassword.isSuccessful()) {
                                Response reJoin = mHttpClient.newCall(new Request.Builder().url(getRequestUrl(new Command().setCmd("3021"))).build()).execute();
                                if (reJoin.isSuccessful()) {
                                    SCResponse reSetSingle = new SCResponse(reJoin.body().string(), 1);
                                    //发送成功
                                    postRun(call, 0, reSetSingle);
                                    return;
                                }
                            }
                        }
                    } else {
                        setWifiName.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //发送失败
                postRun(call, -10086, null);
            }
        }).start();

    }

    /**
     * 获取相机媒体文件
     *
     * @param mode
     */
    @Override
    public void getCameraMediaFile(final Context context, int mode, final ISCameraCallBack<List<FileBean>> call) {
        // Mode 0 or any unknown mode lists PHOTO, 1 lists MOVIE, 2 lists TYPE_AUDIO and 3 lists
        // EVENT. Item types are then 0 for mode 0, 2 for mode 2 and 1 for every other mode,
        // including 3 and unknown modes.
        String cameraVersion;
        String mediaTye = "PHOTO";
        LYCameraFileList fileList = new LYCameraFileList();
        if (mode == 1) {
            mediaTye = "MOVIE";
        } else if (mode == 2) {
            mediaTye = LYCameraFileList.TYPE_AUDIO;
        } else if (mode == 3) {
            mediaTye = "EVENT";
        }
        cameraVersion = getSCameraInfo().getCameraVersion();
        fileList.getFileList(cameraVersion, mediaTye, files -> {
            List<FileBean> list = new ArrayList<>();
            if (files != null && !files.isEmpty()) {
                for (FileBean fileBean : files) {
                    if (mode == 0) {
                        fileBean.setType(0);
                    } else if (mode == 2) {
                        fileBean.setType(2);
                    } else {
                        fileBean.setType(1);
                    }
                    list.add(fileBean);
                    // Each file is checked against local downloads, and a found Uri supplies the
                    // local path.
                    Uri uri = FileUtils.isFileDownload(fileBean.getName(), context);
                    fileBean.setDown(uri != null);
                    if (uri != null) {
                        String path = PathUtils.getPath(context, uri);
                        fileBean.setLocalPath(path);
                    }

                }
            }
            // Sorted with FileBean's natural order. A null file list reports -10086, while an
            // empty list reports 0 with an empty list.
            Collections.sort(list);
            if (files != null) {
                postRun(call, 0, list);
            } else {
                postRun(call, -10086, null);
            }
        });
    }

    /**
     * 拿到相机默认设置的value
     *
     * @param callback cad
     */
    @Override
    public void getSettingDefaultValue(final ISCameraCallBack<Map<String, String>> callback) {
        // Replaces the whole cached setting map, with null when parsing fails, then derives TV
        // mode the same way handlerConnection does.
        Command command = new Command().setCmd(LyCmd.GET_ALLSETTING_VALUE);
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                postRun(callback, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {

                Map<String, String> params = parseParamsValue(response.body().string());
                mCameraInfo.setSettingValue(params);
                if (params != null) {
                    String tv_mode_key = String.valueOf(LyCmd.GET_TV_MODE);
                    String mode_value = params.get(tv_mode_key);
                    mCameraInfo.setTvMode(TextUtils.equals(mode_value, "1") ? 2 : 1);
                }
                postRun(callback, 0, params);
            }
        });
    }

    //设置当前时间
    @Override
    public void syncCameraClock() {
        // Sends the phone's date and then its time as two blocking requests on a new thread,
        // formatted in the default locale. Both results are ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateFormat.format(new Date());
                Command command = new Command().setCmd(LyCmd.SET_DATA).setStr(date);
                request(new Request.Builder().url(getRequestUrl(command)).build());

                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                String time = timeFormat.format(new Date());
                Command timeCommand = new Command().setCmd(LyCmd.SET_DATA_TIME).setStr(time);
                request(new Request.Builder().url(getRequestUrl(timeCommand)).build());
            }
        }).start();

    }

    /**
     * 放大缩小
     *
     * @param zoomValue
     */
    @Override
    public void zoom(int zoomValue) {
        // Sends the zoom request and ignores both the reply and any failure.
        final Command command = new Command().setCmd(LyCmd.ZOOM_IN_OUT);
        command.setPar(String.valueOf(zoomValue));
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    @Override
    public void recoverCameraFromNotConnected() {
        // Same as onResume without the isConnection check, for the path where the link has just
        // been recovered.
        isResume = true;
        if (!isCharging) {
            startGetBatteryState();
        }

        if (A50.equals(mCameraInfo.getCameraVersion())) {
            SCUtils.syncRun(mGpsRun);
        }
    }

    /**
     * 切换镜头
     */
    @Override
    public void changeSensor(final ISCameraCallBack<Integer> callback) {
        // In video modes 1, 3, 8, 9 and 10, the reply's RES and GOLF values are written into the
        // first setting item of each video category, and only when that item's cmd is 2002 or
        // 9022. The state code is cached under key "9041" and passed to the callback. The cached
        // setting map must be non-null.
        Command command = new Command().setCmd(LyCmd.CHANGE_CAMERA);
        mHttpClient.newCall(new Request.Builder().url(getRequestUrl(command)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                postRun(callback, -10086, null);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                SCResponse single = new SCResponse(response.body().string(), 1);
                int stateCode = single.getStateCode();
                int res = single.getRes();
                int golf = single.getGolf();

                LogUtils.d("change camera " + res);
                if (mCameraModel == 1 || mCameraModel == 3 || mCameraModel == 9
                        || mCameraModel == 10 || mCameraModel == 8) {

                    List<CameraModelCategory> categories = JFCamera.getCamera().getSettingCategory();
                    for (CameraModelCategory category : categories) {
                        if (category.getModel() == 10 || category.getModel() == 3
                                || category.getModel() == 9 || category.getModel() == 1
                                || category.getModel() == 8) {
                            List<JFCameraSettingItem> jfCameraSettingItems = category.getSettingItem();
                            if ("2002".equals(jfCameraSettingItems.get(0).cmd)) {
                                jfCameraSettingItems.get(0).setCmdAndValue(res);
                            }
                            if ("9022".equals(jfCameraSettingItems.get(0).cmd)) {
                                jfCameraSettingItems.get(0).setCmdAndValue(golf);
                            }
                        }
                    }
                }
                mCameraInfo.getSettingValue().remove("9041");
                mCameraInfo.getSettingValue().put("9041", String.valueOf(stateCode));

                postRun(callback, 0, stateCode);
            }
        });
    }


    /**
     * socket接口
     */
    @Override
    public void onDisconnect() {

        // Raises 1001 for an unexpected link loss. Exceptions from the listener are caught here.
        LogUtils.d("onDisconnect");
        try {
            if (!isDisConnectByEvent && mEvent != null) {
                mEvent.onSCEvent(1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnected() {
        LogUtils.d("onConnected");
    }

    @Override
    public void onConnectFail() {
        LogUtils.d("onConnectFail");
    }

    /**
     * Routes each pushed message by its Cmd value: 3020 for status events, 2020 for recording
     * time, 9200 for a mode change, 8002 for a changed setting and 8003 for battery. Any other Cmd
     * is ignored.
     */
    @Override
    public void onReadData(String data) {
        AppLog.e("摄像头接收", "LyCamera===收到摄像头的消息:" + data);
        AppLog.e("摄像头接收", "onReadData: 实例hash=" + this.hashCode() + ", mEvent=" + mEvent);

        if (TextUtils.isEmpty(data)) return;
        LyDataPack pack = new LyDataPack(data);
        final int status = pack.getStatus();
        AppLog.e("event接口====", "*****************************cmd:" + pack.getCmd() + "|" + mEvent + "================status====" + status);

        // The status switch runs inside the posted runnable, so isRecording changes only when that
        // runnable executes, not when the message arrives.
        if (pack.getCmd() == 3020 && mEvent != null) {
            SCUtils.syncRun(new Runnable() {
                @Override
                public void run() {
                    // An unknown status leaves event -1. It is still delivered and then followed
                    // by refresh event 9, because -1 is not in any exclusion below.
                    int event = -1;
                    switch ((status)) {
                        case -22:
                            isRecording = false;
                            event = 16;
                            break;
                        case -7://录像停止
                        case -11:
                            isRecording = false;
                            event = 100;
                            break;
                        case -10:
                            event = 1006;
                            break;
                        case 31://拍照完成,适用于一拍一,连拍结束
                            isRecording = false;
                            event = 31;
                            break;
                        case 1://录像开启
                            isRecording = true;
                            event = 5;
                            break;
                        case 2://录像停止
                            isRecording = false;
                            event = 6;
                            break;
                        case 3:
                            isRecording = true;
                            event = 17;
                            break;
                        case 4:
                            isRecording = false;
                            event = 18;
                            break;
                        case 5:
                            isRecording = true;
                            event = 23;
                            break;
                        case 6:
                            isRecording = false;
                            event = 24;
                            break;
                        case 8: //录像开始
                            isRecording = true;
                            event = 1;
                            break;
                        case 9: //录像停止
                            isRecording = false;
                            event = 2;
                            break;
                        case 10:
                            isRecording = true;
                            event = 7;
                            break;
                        case 11:
                            isRecording = false;
                            event = 8;
                            break;
                        case 12:
                            isRecording = true;
                            event = 21;
                            break;
                        case 13:
                            isRecording = false;
                            event = 22;
                            break;
                        case 14:
                            isRecording = true;
                            event = 25;
                            break;
                        case 15:
                            isRecording = false;
                            event = 26;
                            break;
                        case 16:
                            event = 27;
                            break;
                        case 17:
                            event = 15;
                            break;
                        case 18:
                            event = 14;
                            break;
                        case 19:
                            event = 3;
                            break;
                        case 20:
                            event = 4;
                            break;
                        case 21: // 相机关闭WiFi
                            isDisConnectByEvent = true;
                            MLog.logE("cameraSocket", "关闭WiFi通知");
                            event = 1001;
                            break;
                        // Charging stops battery polling, and 8003 battery pushes are ignored
                        // until charging ends.
                        case 22: // 开始充电
                            isCharging = true;
                            stopGetBatterState();
                            event = 1002;
                            break;
                        case 23: // 停止充电
                            isCharging = false;
                            // Resetting to -1 makes the next reading differ from the stored value,
                            // so the listener is always notified. When resumed, one read is made
                            // after 500 ms and polling restarts.
                            mBatteryValue = -1;
                            if (isResume) {
                                SCUtils.syncRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        batteryState();
                                    }
                                }, 500);
                                startGetBatteryState();
                            }
                            event = 1003;
                            break;
                        default:
                            break;
                    }
                    if (mCameraInfo != null) mCameraInfo.setRecorde(isRecording);
                    if (mEvent != null) {
                        mEvent.onSCEvent(event);
                        boolean isRefresh = true;
                        // Refresh rules: events 3 and 4 never refresh, 7, 8 and 31 skip it on
                        // versions containing C400, and SJ6Ultra also skips 14 and 15. For
                        // example, status 19 maps to event 3, so no event 9 follows.
                        if (event == 3 || event == 4) {
                            isRefresh = false;
                        }
                        if ((event == 7 || event == 8 || event == 31) && mCameraInfo != null && mCameraInfo.getCameraVersion().contains(C400)) {
                            isRefresh = false;
                        }
                        if ((event == 7 || event == 8 || event == 31
                                || event == 14 || event == 15)
                                && mCameraInfo != null && mCameraInfo.getCameraVersion().contains(SJ6Ultra)) {
                            isRefresh = false;
                        }
                        if (isRefresh) {
                            mEvent.onSCEvent(9);
                        }
                    }
                }
            });

        } else if (pack.getCmd() == 2020) {
            // Marks recording even when no time listener is set. Status carries the value passed
            // to onRecordeTime.
            isRecording = true;
            if (mRecodeTimeListener == null) return;
            SCUtils.syncRun(new Runnable() {
                @Override
                public void run() {
                    if (mRecodeTimeListener != null) {
                        mRecodeTimeListener.onRecordeTime(status);
                    }
                }
            });

        } else if (pack.getCmd() == 9200) {

            // The raw status is stored as the mode, with none of the 7→6 or 5→4 mapping that
            // getModel applies.
            mCameraModel = status;
            if (mCameraInfo != null)
                mCameraInfo.setCameraModel(status);
            SCUtils.syncRun(new Runnable() {
                @Override
                public void run() {
                    //处理相机的模式改变
                    if (mEvent != null) mEvent.onSCEvent(10);
                }
            });
        } else if (pack.getCmd() == 8002) {

            // Cmd2 names the setting and Status holds its new value. Only keys already cached are
            // updated, and only then is event 8002 posted. mCameraInfo and its setting map must be
            // non-null.
            int cmd2 = pack.getCmd2();
            if (mCameraInfo.getSettingValue().containsKey(String.valueOf(cmd2))) {
                mCameraInfo.getSettingValue().remove(String.valueOf(cmd2));
                mCameraInfo.getSettingValue().put(String.valueOf(cmd2), String.valueOf(status));

                // For these versions the value is also copied into the matching item of the shared
                // setting categories. The search stops at the first item whose cmd matches.
                if (mCameraInfo.getCameraVersion().contains(SJ20)
                        || mCameraInfo.getCameraVersion().contains(C300)
                        || mCameraInfo.getCameraVersion().contains(C200_PRO)
                        || mCameraInfo.getCameraVersion().contains(C110_PRO)) {
                    boolean isFind = false;

                    for (int i = 0; i < JFCamera.getCamera().getSettingCategory().size(); i++) {
                        for (int j = 0; j < JFCamera.getCamera().getSettingCategory().get(i).getSettingItem().size(); j++) {
                            String cmd = JFCamera.getCamera().getSettingCategory().get(i).getSettingItem().get(j).cmd;
                            if (cmd != null && cmd.equals(String.valueOf(cmd2))) {
                                JFCamera.getCamera().getSettingCategory().get(i).getSettingItem().get(j).paramValue = String.valueOf(status);
                                isFind = true;
                                break;
                            }
                        }

                        if (isFind) {
                            break;
                        }
                    }
                }

                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (mEvent != null) {
                            mEvent.onSCEvent(8002);
                        }
                    }
                });


            }
        } else if (pack.getCmd() == 8003) {
            // Ignored while charging. Otherwise the listener is called directly from onReadData
            // instead of being posted, and mBatteryValue is not updated.
            if (isCharging) return;
            final int value = pack.getStatus();

            if (mBatteryStateListener != null) mBatteryStateListener.batteryStateCallback(value);
        }
    }

    /**
     * 解析相机返回的 XML,取出 9010 命令对应的相机名称并刷新设置项
     *
     * @param strXml
     */
    public void parseStrValue(String strXml) {
        // Keeps the text of the latest Cmd tag. When an Id tag follows Cmd 9010, its text goes
        // into the first setting item whose cmd is 9010. Parse errors are logged and leave earlier
        // updates in place.
        if (TextUtils.isEmpty(strXml)) return;
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlParser.setInput(new ByteArrayInputStream(strXml.getBytes()), "utf-8");
            int evtType = xmlParser.getEventType();
            String currentCmdId = "";

            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        if (xmlParser.getName().equals("Cmd")) {
                            //获取命令id
                            currentCmdId = xmlParser.nextText();
                        } else if (xmlParser.getName().equals("Id")) {
                            //如果是相机的名字
                            if (currentCmdId.equals("9010")) {
                                String safeId = xmlParser.nextText();
                                LogUtils.d("XML PARSE CAMERA NAME==" + safeId);

                                //刷新界面
                                for (JFCameraSettingItem item : JFCamera.getCamera().getSettingItems()) {
                                    if (TextUtils.equals(item.cmd, "9010")) {
                                        item.paramValue = safeId;
                                        break;
                                    }
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                evtType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs each Status with the Cmd text read before it into a map. An empty Status becomes "0",
     * and 9037 with "2" is stored as "1". For example, <Cmd>9037</Cmd><Status>2</Status> gives
     * "9037"="1". A repeated Cmd keeps its last Status. Empty input or a parse exception returns
     * null.
     */
    public Map<String, String> parseParamsValue(String strXml) {
        if (TextUtils.isEmpty(strXml)) return null;
        XmlPullParser xmlParser = Xml.newPullParser();
        LogUtils.d("xml:::::::::::" + strXml);
        try {
            xmlParser.setInput(new ByteArrayInputStream(strXml.getBytes()), "utf-8");
            int eventType = xmlParser.getEventType();
            String key = "";
            String value = "";
            Map<String, String> params = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The map is created on START_DOCUMENT, the first event the parser
                        // reports, so it exists before any Status is stored.
                        params = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlParser.getName().equals("Cmd")) {
                            key = xmlParser.nextText();
                        } else if (xmlParser.getName().equals("Status")) {
                            //9037:分频
                            value = xmlParser.nextText();
                            if (TextUtils.isEmpty(value)) {
                                value = "0";
                            }
                            if ("9037".equals(key) && "2".equals(value)) {
                                value = "1";
                            }
                            params.put(key, value);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A10 播放相机中的短视频
     *
     * @param context
     * @param path    相机中的文件路径
     */
    public void videoPlayA10(final Context context, String path) {
        // Case-sensitive, so only paths ending in "MP4" play. "A:\DCIM\X.MP4" becomes LY_HOST +
        // "DCIM/X.MP4". The player opens after the media-library switch calls back, whatever its
        // error code.
        if (!path.endsWith("MP4")) return;
        final String shortVedioPath = LY_HOST + path.replace("A:\\", "").replace("\\", "/");
        inMediaLib(new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int errCode, SCResponse obj) {
                Intent intent = new Intent(context, OnlinePlayDialogActivity.class);
                intent.putExtra("url", shortVedioPath);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void addDataChangeListener(AmbaCamera.OnDataChangeListener listener) {

    }

    @Override
    public void removeDataChangeListener() {

    }


    /**
     * Always 1. Several methods here pass 1 straight to SCResponse instead of calling this.
     */
    @Override
    public int getCameraChip() {
        return 1;
    }

    @Override
    public void getCmdParams(List<String> cmds, ISCameraCallBack<SparseArray<List<String>>> call) {

    }

    @Override
    public void getZoomEnable(ISCameraCallBack<Integer> call) {
    }

    @Override
    public boolean checkFwUpdate(ISFwUpdateListener l) {
        return false;
    }

    @Override
    public void exitCamera() {

    }


    /**
     * Builds the query part of a command URL from cmd, par and str values.
     */
    public static class Command {
        /**
         * A TreeMap keeps keys in alphabetical order, so the query always reads cmd, par, str
         * whatever order the setters were called in. Setting the same key twice keeps the last
         * value.
         */
        private final TreeMap<String, String> param = new TreeMap<>();

        private String cmd_;
        private String par_;
        private String str_;
        private Command command_;

        public Command() {
        }

        public Command setCmd(int cmd) {
            param.put("cmd", String.valueOf(cmd));

            return this;
        }

        public Command setCmd(String cmd) {
            param.put("cmd", cmd);
            return this;
        }

        public Command setPar(String par) {
            param.put("par", par);
            return this;
        }

        public Command setStr(String str) {
            param.put("str", str);
            return this;
        }

        /**
         * Each pair is prefixed with "&" because HTTP_URL already holds "?custom=1". Values are
         * appended as given, so callers encode them first, as setCameraWifi does with Uri.encode.
         * An empty map gives "".
         */
        public String getCommand() {
            StringBuilder stringBuilder = new StringBuilder();
            if (param.size() == 0) {
                return "";
            }
            Set<Map.Entry<String, String>> entries = param.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                stringBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Declared after LY_HOST in the source, so LY_HOST is already set when this static initializer
     * runs.
     */
    private static final String HTTP_URL = LY_HOST + "?custom=1";
    /**
     * Returned as the play URL for video-type modes and for the model groups in getVideoPlayUrl
     * that choose it.
     */
    public static final String URL_VIDEO = "rtsp://192.168.1.254:554/xxx.mp4";
    /**
     * Returned as the play URL for photo-type modes and for the models grouped with it in
     * getVideoPlayUrl.
     */
    public static final String URL_PHOTO = "http://192.168.1.254:8192";

    /**
     * Holds a raw camera reply. Its accessors read single tag values through SCUtils.subStr
     * instead of parsing the XML.
     */
    public static class LyDataPack {
        private String mData;

        public LyDataPack(String data) {
            createData(data);
        }

        public LyDataPack() {
        }

        public boolean isNull() {
            return TextUtils.isEmpty(mData);
        }

        public void createData(String data) {
            String[] origin = new String[1];
            origin[0] = "\\n";
            String[] replace = new String[1];
            replace[0] = "";
            TextUtils.replace(data, origin, replace);
            mData = data;

        }

        public String getData() {
            return mData;
        }

        public int getCmd() {
            return SCUtils.int2Str(SCUtils.subStr(mData, "<Cmd>", "</Cmd>"));
        }

        public int getCmd2() {
            return SCUtils.int2Str(SCUtils.subStr(mData, "<Cmd2>", "</Cmd2>"));
        }

        /**
         * Returns -1000086 when the Status tag is missing, a value callers can tell apart from
         * parsed statuses such as 2 or 0.
         */
        public int getStatus() {
            if (mData.contains("<Status>")) {
                return SCUtils.int2Str(SCUtils.subStr(mData, "<Status>", "</Status>"));
            } else {
                return -1000086;
            }
        }

        public String getName() {
            return SCUtils.subStr(mData, "<NAME>", "</NAME>");
        }

        public String getFpath() {
            return SCUtils.subStr(mData, "<FPATH>", "</FPATH>");
        }

        public String getValue() {
            return SCUtils.subStr(mData, "<Value>", "</Value>");
        }

        /**
         * Returns "" when no String tag is present, which connection and onGetCameraInfo treat as
         * a failed attempt.
         */
        public String getString() {
            if (mData.contains("<String>")) {
                return SCUtils.subStr(mData, "<String>", "</String>");
            } else {
                return "";
            }
        }

        public int getRes() {
            return SCUtils.int2Str(SCUtils.subStr(mData, "<RES>", "</RES>"));
        }

        public int getGolf() {
            return SCUtils.int2Str(SCUtils.subStr(mData, "<GOLF>", "</GOLF>"));
        }

        /**
         * @return //获取SD卡总空间
         */
        public long getTotal() {
            return SCUtils.str2Long(SCUtils.subStr(mData, "<Total>", "</Total>"));
        }

        /**
         * @return //获取SD卡可用
         */
        public long getFree() {
            return SCUtils.str2Long(SCUtils.subStr(mData, "<Free>", "</Free>"));
        }

        /**
         * Splits on newlines and keeps only lines that start with <String>. For example, the lines
         * "<String>660</String>" and "<String>SJ10X</String>" give ["660", "SJ10X"]. Indented
         * lines are skipped, so the result can be empty.
         */
        public String[] getStrings() {
            String[] strings = mData.split("\\n");
            if (strings == null || strings.length == 0) return null;
            List<String> strList = new ArrayList<>();
            for (String s : strings) {
                if (s.startsWith("<String>")) {
                    strList.add(SCUtils.subStr(s, "<String>", "</String>"));
                }
            }
            return strList.toArray(new String[strList.size()]);
        }
    }

    /**
     * Numeric values sent as the cmd query parameter. Some callers use literals such as 3001, 3011
     * or 3027 instead of these names.
     */
    public interface LyCmd {
        //拍照
        int CAPTURE = 1001;
        //录像
        int RECORD = 2001;

        //返回机器的剩余可用拍摄时间
        int FREE_RECORD_TIME = 2009;

        int RECORD_TIME = 2016;

        int FREE_PICTURE = 1003;

        //preview
        int LIVE_VIEW = 2015;

        //camera mode change
        int MODE_CHANGE = 3001;

        int SET_DATA = 3005;
        int SET_DATA_TIME = 3006;
        int SHUTDOWN = 3007;
        int FORMATSDCARD = 3010;

        int GET_VERSION = 3012;
        int CHANGE_CAMERA = 9041;
        //获取TV_Mode
        int GET_TV_MODE = 3009;

        //电池电量
        int GET_BATTERY = 3019;

        //返回TF卡状态
        int GET_DISK_SPACE = 3017;

        int GET_CAMERA_MEDIA_FILES = 3015;


        int GET_MODEL = 3016;
        int GET_ALLSETTING_VALUE = 3014;
        int GET_GPS = 9041;
        //create ota
        int CREATE_OTA = 9080;

        //删除媒体库文件
        int DELETE_FILE = 4003;
        //缩放
        int ZOOM_IN_OUT = 9030;
    }
}
