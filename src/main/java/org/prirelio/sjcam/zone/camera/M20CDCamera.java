/*
 * Drives a Wi-Fi camera through two channels: blocking NVTKitModel calls made on worker threads,
 * and okhttp GET requests to "/?custom=1" URLs on the device. connection() opens a session and
 * probes the device, then fills mCameraInfo with version, mode, recording state, live-view links
 * and the settings map, and sets isConnection. onResume and onPause act only once isConnection is
 * set: they start or halt the battery polling loop and register the device event listener. Device
 * events reach eventHandler on the main looper and update isRecording, the record-time timer and
 * ISCEvent notifications. Results go back to callers through postRun, with code 0 for success and
 * -10086 for failure.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.ntk.nvtkit.NVTKitModel;
import com.ntk.util.SocketHBModel;
import com.ntk.util.Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements ISCamera for this device. Several interface methods have empty bodies or return a
 * constant, so callers get no callback or a fixed answer from them.
 */
public class M20CDCamera implements ISCamera {
    /**
     * Passed as the first argument to LYCameraFileList.getFileList when media lists are fetched in
     * getCameraMediaFile.
     */
    public static final String M20DELM2 = "658-M20Air";
    public static String M20PLAY = "http://192.168.1.254/M20/MOVIE/";
    /**
     * Used in milliseconds in two places: as the first delay and the period of the record-time
     * timer, and as the sleep in postRun before a live-view refresh event is fired.
     */
    private static final int REFRESH_VIDEO_TIME = 1000;
    private OkHttpClient mHttpClient;
    /**
     * Cleared at the start of connection() and in shutdownCamera. It becomes true only when
     * connection() reads a non-empty camera version. onResume and onPause do nothing while it is
     * false.
     */
    private boolean isConnection;
    /**
     * Set by onResume and cleared by onPause. postRun sleeps and fires refresh event 9 only while
     * this is true.
     */
    private boolean isResume;
    private SCameraInfo mCameraInfo;
    /**
     * 0 means the photo live-view link is in use, and 1 the movie link. connection() and
     * getCameraModel() map the camera reply "4" to 0 and "0" to 1. take() records only when it is
     * passed 1.
     */
    private int mCameraModel;
    //当前电压值
    private int mBatteryValue = -1;
    private SCBatteryStateCallback mBatteryStateListener;
    /**
     * The address returned by getVideoPlayUrl. It is null until connection(), getCameraModel(),
     * changeCameraModel() or device event "8" sets it.
     */
    private String mVideoUrl;
    /**
     * The last recording time parsed from NVTKitModel.qryRecTime. It is reset to 0 when recording
     * starts and delivered to mRecodeTimeListener through mRecordTimerHandler.
     */
    private int mRecordTime;
    private boolean isRecording;
    private ISCEvent mEvent;
    private ISCRecodeTime mRecodeTimeListener;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this object. Each message, whatever its what value, forwards the current
     * mRecordTime to the listener on that thread. MyTimerTask and getRcTime post to it from other
     * threads. onRelease sets it to null, which is why MyTimerTask checks it first.
     */
    private Handler mRecordTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mRecodeTimeListener != null) {
                mRecodeTimeListener.onRecordeTime(mRecordTime);
            }
        }
    };
    private NVTKitModel mNVTKitModel;
    /**
     * While this is true, connection() returns at once without calling its callback. connection()
     * sets it back to false once the probe has finished.
     */
    private boolean _isConnection;

    public M20CDCamera() {
        // Timeouts of 5 s for connect and 10 s for read apply to every request on this client.
        // That includes the blocking execute() calls in getAllValues, setCameraWifi and
        // syncCameraClock.
        mHttpClient = new OkHttpClient();
        mHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
    }

    /**
     * The card-status strings are compared with the reply of NVTKitModel.qryCardStatus in
     * checkSDcardStatus. The CMD_ strings are setting identifiers: setting() sends them as cmd,
     * and startThread maps them to NVTKitModel setters. getAllValues reads CMD_TVFORMAT's value,
     * "3009", as a key in the settings map.
     */
    public interface M20Cmd {
        String NVTKitCardStatus_Removed = "0";
        String NVTKitCardStatus_Inserted = "1";
        String NVTKitCardStatus_Locked = "2";
        String NVTKitCardStatus_DiskError = "3024";
        /**
         * 不可识别的文件系统
         */
        String NVTKitCardStatus_UnknownFormat = "3025";
        /**
         * 未格式化
         */
        String NVTKitCardStatus_Unformatted = "3026";
        /**
         * Card Not Init yet
         */
        String NVTKitCardStatus_NotInit = "3027";
        /**
         * Card Init OK
         */
        String NVTKitCardStatus_InitOK = "3028";
        String NVTKitCardStatus_NumFull = "3029";

        String CMD_CAPTURESIZE = "1002";
        String CMD_MOVIE_REC_SIZE = "2002";
        String CMD_CYCLIC_REC = "2003";
        String CMD_MOVIE_HDR = "2004";
        String CMD_MOVIE_EV = "2005";
        String CMD_MOTION_DET = "2006";
        String CMD_MOVIE_AUDIO = "2007";
        String CMD_DATEIMPRINT = "2008";
        String CMD_SET_AUTO_RECORDING = "2012";
        String CMD_MOVIE_GSENSOR_SENS = "2011";
        String CMD_MOVIE_RECORDING_TIME = "2016";
        String CMD_LANGUAGE = "3008";
        String CMD_POWEROFF = "3007";
        String CMD_TVFORMAT = "3009";
    }

    private void startRecTime() {
        // Cancels any running timer first. Event "1", take() and connection() can all start
        // timing, and without this each call would leave another timer polling.
        stopRecTime();
        // Passing true makes the Timer thread a daemon. The first tick comes 1000 ms after
        // scheduling and then every 1000 ms.
        blinkTimer = new Timer(true);
        mTimerTask = new MyTimerTask();
        blinkTimer.schedule(mTimerTask, REFRESH_VIDEO_TIME, REFRESH_VIDEO_TIME);
    }

    private void stopRecTime() {
        // Cancelling the Timer discards its scheduled task. mTimerTask itself is cancelled only in
        // onRelease.
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    /**
     * Bound to the main looper, so state changes and mEvent callbacks run on the main thread
     * whichever thread NVTKitModel posts from. msg.obj's text is compared with event codes.
     * Example: "1" fires events 1 and 9, resets mRecordTime to 0 and restarts the timer. Every
     * branch that calls mEvent expects addEventListener to have been called first.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String info = msg.obj.toString();
            LogUtils.d("eventHandler>>info>>" + info);
            if (Util.isContainExactWord(info, "&")) {
                // messages carrying "&" are not handled
                String[] liveVideoUrl = info.split("&");
                switch (liveVideoUrl[0]) {
                    default:
                        break;
                }
            } else if (Util.isContainExactWord(info, "qwer")) {
                LogUtils.d("eventHandler>>" + info);
            } else if (Util.isContainExactWord(info, "SocketHBModel")) {
                LogUtils.d("eventHandler>>" + info);
            } else if (info.equals(String.valueOf(6))) {
                isRecording = false;
                mEvent.onSCEvent(ISCEvent.EVENT_POWER_OFF);
                LogUtils.d("eventHandler>>Device Power Off!!!");
                SocketHBModel.stopSocketHB();
            } else if (info.equals(String.valueOf(1))) {
                // Event 9 is also fired here. It is the same event postRun fires to ask for a
                // live-view refresh, so the preview is reloaded once recording starts on the
                // device.
                mEvent.onSCEvent(1);
                mEvent.onSCEvent(9);
                LogUtils.d("eventHandler>>Device RECORD_STARTED!!!");
                mRecordTime = 0;
                isRecording = true;
                startRecTime();
            } else if (info.equals(String.valueOf(2))) {
                isRecording = false;
                // Pending time messages are removed before the timer is stopped, so a queued tick
                // cannot report a time after the stop event.
                mRecordTimerHandler.removeCallbacksAndMessages(null);
                stopRecTime();
                mEvent.onSCEvent(2);
                mEvent.onSCEvent(9);
                LogUtils.d("eventHandler>>Device RECORD_STOPPED!!!");
            } else if (info.equals(String.valueOf(-9))) {
                // Codes -9, 7 and -1002 are only logged and change no state.
                LogUtils.d("eventHandler>>Device Slow Card!!!");
            } else if (info.equals(String.valueOf(7))) {
                LogUtils.d("eventHandler>>Device Remove by other!!!!");
            } else if (info.equals(String.valueOf(-1001))) {
                LogUtils.d("eventHandler>>SOCKET_TIMEOUT!!!!");
                // A socket timeout is reported to listeners the same way as power-off, but unlike
                // code "6" it leaves the socket heartbeat running.
                isRecording = false;
                mEvent.onSCEvent(ISCEvent.EVENT_POWER_OFF);
            } else if (info.equals(String.valueOf(-1002))) {
                LogUtils.d("eventHandler>>CONNECT_TIMEOUT!!!!");
            } else if (info.equals(String.valueOf(8))) {
                // Re-reading the live-view format is a blocking NVTKitModel call, so it runs on a
                // new thread instead of this main-looper handler. Event 9 is then fired from that
                // worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map liveView_Fmt = NVTKitModel.get_liveView_FMT();
                        if (liveView_Fmt != null) {
                            // The photo link is read only when a movie link is present. If the
                            // movie link is missing, both Util URLs keep their earlier values.
                            if (liveView_Fmt.get("MovieLiveViewLink") != null) {
                                Util.movie_url = liveView_Fmt.get("MovieLiveViewLink").toString();
                                if (liveView_Fmt.get("PhotoLiveViewLink") != null) {
                                    Util.photo_url = liveView_Fmt.get("PhotoLiveViewLink").toString();
                                }
                            }
                        }
                        LogUtils.d("eventHandler>>" + Util.movie_url + "photo_url>>" + Util.photo_url);
                        if (mCameraModel == 0) {
                            mVideoUrl = Util.photo_url;
                        } else {
                            mVideoUrl = Util.movie_url;
                        }
                        mEvent.onSCEvent(9);
                    }
                }).start();
            } else if (info.equals(String.valueOf(9))) {
                // Codes "9" and "10" set NVTKitModel.isRecAble, which take() checks before it
                // starts recording or shooting.
                NVTKitModel.isRecAble = true;
            } else if (info.equals(String.valueOf(10))) {
                NVTKitModel.isRecAble = false;
                isRecording = false;
                mRecordTimerHandler.removeCallbacksAndMessages(null);
            } else if (info.equals(String.valueOf(-7))) {
                // Code "-7" ends recording and fires event 11. take() fires the same event when
                // disk space reads 0 or the remaining photo count is not positive.
                isRecording = false;
                mRecordTimerHandler.removeCallbacksAndMessages(null);
                mEvent.onSCEvent(11);
            }
        }
    };
    private MyTimerTask mTimerTask;
    /**
     * Polls the battery and then passes itself back to SCUtils.syncRun with a 15 * 1000 ms delay,
     * forming a loop. onPause's SCUtils.removeAllSyncRun and batteryState's removeSyncRun on an
     * empty reply are how the loop is halted.
     */
    private final Runnable mBatteryRun = new Runnable() {
        @Override
        public void run() {
            batteryState();
            SCUtils.syncRun(this, 15 * 1000);
        }
    };
    Timer blinkTimer;

    private Boolean checkM20DeviceStatus() {
        // The result is true when the heartbeat reply is empty, so the checks below run only when
        // the heartbeat answered. Example: heartbeat "" gives false at once. A non-empty
        // heartbeat, an init state of 1 and a non-empty battery reply give true.
        boolean rtspPlayState = TextUtils.isEmpty(NVTKitModel.devHeartBeat());
        if (!rtspPlayState) {
            int initState = NVTKitModel.getInitState();
            // Init states 2 and 3 fail the probe without querying the battery.
            if (initState != 2 && initState != 3) {
                String xml = NVTKitModel.qryBatteryStatus();
                if (!TextUtils.isEmpty(xml)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void connection(final ISCameraCallBack<SCResponse> callback) {
        // Cleared before the probe, so isConnection() reports false and onResume skips its work
        // until this connection attempt succeeds.
        isConnection = false;
        if (_isConnection) {
            return;
        }
        // NVTKitModel calls and getAllValues block, so the whole probe runs on its own thread. The
        // callback is handed to SCUtils.syncRun.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The app session is opened before any status query is made.
                NVTKitModel.devAPPSessionOpen();
                boolean pass = checkM20DeviceStatus();
                if (!pass) {
                    SCUtils.syncRun(new Runnable() {
                        @Override
                        public void run() {
                            // Returns -10086 without touching mCameraInfo, mCameraModel or
                            // mVideoUrl.
                            callback.callBack(-10086, null);
                        }
                    });
                    return;
                }
                // mCameraInfo must be created before the switch below, because changeCameraModel
                // writes the model into mCameraInfo.
                mCameraInfo = new SCameraInfo();
                String version = NVTKitModel.getVersion();
                // A version of "1.2.3" is stored with a fixed prefix as "…1-2-3", with dots turned
                // into dashes. A null or empty version stores "", and that makes the final code
                // -10086.
                mCameraInfo.setCameraVersion(TextUtils.isEmpty(version) ? "" : "NovaCam" + version.replace(".", "-"));
                mCameraInfo.setFwVersion(NVTKitModel.qryFWVersion());
                String model = NVTKitModel.qryMode();
                int mode;
                // Reply "4" maps to 0 and "0" maps to 1. Any other reply, or null, maps to 1 and
                // also sends mode 1 to the camera with changeCameraModel(1, null), so camera and
                // app agree on the mode.
                switch (model == null ? "" : model) {
                    case "4":
                        mode = 0;
                        break;
                    case "0":
                        mode = 1;
                        break;
                    default:
                        mode = 1;
                        changeCameraModel(1, null);
                        break;
                }
                mCameraModel = mode;
                mCameraInfo.setCameraModel(mode);
                String time = NVTKitModel.qryRecTime();
                // A recording time above 0 means the camera was already recording when the app
                // connected. The app then marks recording and starts the time poll without waiting
                // for a start event.
                if (!TextUtils.isEmpty(time) && Integer.parseInt(time) > 0) {
                    mCameraInfo.setRecorde(true);
                    isRecording = true;
                    startRecTime();
                }

                // The Util URLs are replaced only when the map has a movie link. Otherwise they
                // keep whatever earlier connections or event "8" stored.
                Map liveView_Fmt = NVTKitModel.get_liveView_FMT();
                if (liveView_Fmt != null) {
                    if (liveView_Fmt.get("MovieLiveViewLink") != null) {
                        Object movie_url = liveView_Fmt.get("MovieLiveViewLink");
                        if (movie_url != null) {
                            Util.movie_url = movie_url.toString();
                        } else {
                            Util.movie_url = "rtsp://192.168.1.254:554/xxx.mp4";
                        }
                        Object photo_url = liveView_Fmt.get("PhotoLiveViewLink");
                        if (photo_url != null) {
                            Util.photo_url = photo_url.toString();
                        } else {
                            Util.photo_url = "http://192.168.1.254:8192";
                        }
                    }
                }
                // Mode 0 uses the photo link and every other mode uses the movie link. This is the
                // same rule used by getCameraModel and event "8".
                mVideoUrl = Util.movie_url;
                if (mode == 0) {
                    mVideoUrl = Util.photo_url;
                }
                // Runs on this worker thread before the callback, so the settings map and TV mode
                // are already in mCameraInfo when the caller sees success.
                getAllValues();
                _isConnection = false;
                // Success depends only on a non-empty camera version. A failed settings fetch does
                // not turn the result into -10086.
                int code = TextUtils.isEmpty(mCameraInfo.getCameraVersion()) ? -10086 : 0;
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

    @Override
    public boolean isConnection() {
        return isConnection;
    }


    /**
     * 获取相机内参数
     */
    private void getAllValues() {
        // Asks for cmd 3014 and parses the XML reply into Cmd-to-Status pairs stored in
        // mCameraInfo. The call blocks, so it must run off the main thread. Example: "3009" = "1"
        // sets TV mode 2. Any other value, or no "3009" key, sets TV mode 1.
        String url = "http://" + Util.getDeciceIP()
                + "/?custom=1" + "&cmd=3014" + "&par=0";
        Request request = new Request.Builder().url(url).build();
        String result = request(request);
        if (!TextUtils.isEmpty(result)) {
            Map<String, String> parmasMap = parseParamsValue(result);
            // Stored even when parsing returned null. A null map leaves the TV mode unchanged.
            mCameraInfo.setSettingValue(parmasMap);
            if (parmasMap != null) {
                String tvformat = parmasMap.get("3009");
                mCameraInfo.setTvMode(TextUtils.equals(tvformat, "1") ? 2 : 1);
            }
        }
    }


    /**
     * Runs synchronously on the calling thread. It returns the body text for a 2xx response, or
     * null for any other status and for any exception. On a non-2xx response the body is closed
     * without being read.
     */
    private String request(Request request) {
        String result = null;
        try {
            Response response = mHttpClient.newCall(request).execute();
            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.body().string();
                } else {
                    response.body().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析相机回复的小xml
     */
    public Map<String, String> parseParamsValue(String xml) {
        // Pairs each Status element with the most recent Cmd text. Example:
        // <Cmd>2002</Cmd><Status>1</Status> gives {"2002": "1"}. An empty Status is stored as "0",
        // and a Status before any Cmd is stored under the key "". Any parse exception returns null
        // instead of a partial map.
        if (TextUtils.isEmpty(xml)) return null;
        XmlPullParser pullParser = Xml.newPullParser();
        LogUtils.d("xml:::::::::::" + xml);
        Map<String, String> params = null;
        String key = "";
        try {
            pullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The pull parser reports START_DOCUMENT first, so the map exists before
                        // any Status is put into it.
                        params = new HashMap<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("Cmd")) {
                            key = pullParser.nextText();
                        } else if (pullParser.getName().equals("Status")) {
                            String value = pullParser.nextText();
                            if (TextUtils.isEmpty(value)) value = "0";
                            params.put(key, value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void checkSDcardStatus() {
        // An empty reply returns without changing isRecAble. Unknown codes fall to the default
        // branch and also leave it as it was.
        String cmd = NVTKitModel.qryCardStatus();
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        switch (cmd) {
            // Only "1" enables recording. Every other listed code, InitOK included, sets isRecAble
            // to false.
            case M20Cmd.NVTKitCardStatus_Inserted:
                NVTKitModel.isRecAble = true;
                break;
            case M20Cmd.NVTKitCardStatus_Removed:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_Locked:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_DiskError:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_NumFull:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_NotInit:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_UnknownFormat:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_Unformatted:
                NVTKitModel.isRecAble = false;
                break;
            case M20Cmd.NVTKitCardStatus_InitOK:
                NVTKitModel.isRecAble = false;
                break;
            default:

                break;
        }
    }


    @Override
    public void changeCameraModel(int modeTemp, ISCameraCallBack<SCResponse> callBack) {
        // Mode 2 is sent to the camera but does not change mCameraModel or mVideoUrl. Modes 1 and
        // 3 select the movie link, and any other mode selects the photo link. mCameraInfo must
        // already exist, which connection() ensures.
        if (modeTemp != 2) {
            mCameraModel = modeTemp;
            mVideoUrl = (modeTemp == 1 || modeTemp == 3) ? Util.movie_url : Util.photo_url;
        }
        mCameraInfo.setCameraModel(modeTemp);
        final int mode = modeTemp;
        // The request carries cmd 3001 with the mode as par and is queued asynchronously on
        // okhttp's threads.
        LYCamera.Command command = new LYCamera.Command().setCmd(3001).setPar(String.valueOf(mode));
        String url = getRequestUrl(command);
        Request request = new Request.Builder().url(url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //ERROR
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callBack(-10086, null);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is closed because its content is not used. Any HTTP response, whatever
                // its status, is reported as 0, with a live-view refresh unless the mode was 2.
                response.body().close();
                postRun(callBack, 0, null, mode != 2);
            }
        });
    }

    /**
     * When a refresh is requested and the screen is resumed, this sleeps REFRESH_VIDEO_TIME on the
     * calling thread before handing the callback to SCUtils.syncRun. isResume is checked again
     * inside the runnable, so event 9 is skipped if onPause happened in between. A null callback
     * only triggers the refresh.
     */
    private void postRun(final ISCameraCallBack callBack, final int code, final Object obj, final boolean isRefreshVideo) {
        if (isRefreshVideo && isResume) {
            SystemClock.sleep(REFRESH_VIDEO_TIME);
        }
        SCUtils.syncRun(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.callBack(code, obj);
                }
                if (isRefreshVideo && mEvent != null && isResume) {
                    mEvent.onSCEvent(9);
                }
            }
        });
    }


    @Override
    public void getCameraModel(final ISCameraCallBack<SCResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same mapping as connection(), but an unknown reply just becomes 1 and
                // is not sent back to the camera. An empty reply returns -10086 and leaves the
                // cached model as it was.
                String model = NVTKitModel.qryMode();
                if (TextUtils.isEmpty(model)) {
                    SCUtils.syncRun(new Runnable() {
                        @Override
                        public void run() {
                            callback.callBack(-10086, null);
                        }
                    });
                    return;
                }
                int mode;
                switch (model) {
                    case "0":
                        mode = 1;
                        break;
                    case "4":
                        mode = 0;
                        break;
                    default:
                        mode = 1;
                        break;
                }
                mCameraModel = mode;
                mCameraInfo.setCameraModel(mode);
                if (mode == 0) {
                    mVideoUrl = Util.photo_url;
                } else {
                    mVideoUrl = Util.movie_url;
                }
                SCUtils.syncRun(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(0, null);
                    }
                });
            }
        }).start();
    }

    @Override
    public void getFreePicture(ISCameraCallBack<SCResponse> callbacl) {

    }

    @Override
    public void getFreeRecordTime(ISCameraCallBack<SCResponse> callbacl) {

    }

    @Override
    public void exitCamera() {

    }

    @Override
    public void recoverCameraFromNotConnected() {

    }

    @Override
    public void shutdownCamera(final ISCameraCallBack<SCResponse> callbacl) {
        // Marked disconnected before the reply arrives, so onResume and onPause stop acting at
        // once. cmd 9001 is sent, and any HTTP response counts as success.
        isConnection = false;
        String url = "http://" + Util.getDeciceIP()
                + "/?custom=1" + "&cmd=9001" + "&par=0";
        Request request = new Request.Builder().url(url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postRun(callbacl, -10086, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                postRun(callbacl, 0, null);
            }
        });
    }

    @Override
    public void setting(final String cmd, final String value, final ISCameraCallBack<SCResponse> callbacl) {
        // Date imprint goes through the NVTKitModel setter instead of HTTP. The caller still gets
        // an SCResponse built from a fixed XML body with Status 0, so both paths can be parsed the
        // same way.
        if (cmd.equals(M20Cmd.CMD_DATEIMPRINT)) {
            String xmlTemp = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                    "<Function>\n" +
                    "<Cmd>" + cmd + "</Cmd>\n" +
                    "<Status>0</Status>\n" +
                    "</Function>";
            final SCResponse scResponse = new SCResponse(xmlTemp, 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // "1" turns imprint on, and any other value, including null, turns it off. An
                    // empty result from the setter is reported as -10086.
                    String result = "1".equals(value) ? NVTKitModel.setMovieDTOSD(true) : NVTKitModel.setMovieDTOSD(false);
                    if (TextUtils.isEmpty(result)) {
                        postRun(callbacl, -10086, null);
                    } else {
                        postRun(callbacl, 0, scResponse);
                        // A null callback with refresh true only fires event 9, after the 1000 ms
                        // sleep, while the screen is resumed.
                        postRun(null, 0, null, true);
                    }
                }
            }).start();
        } else {
            // All other settings are sent as cmd/par over HTTP. The camera's real status is inside
            // the XML wrapped in SCResponse, because code 0 is reported for any HTTP response.
            LYCamera.Command command = new LYCamera.Command().setCmd(cmd).setPar(value);
            String url = getRequestUrl(command);
            Request request = new Request.Builder().url(url).build();
            mHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    postRun(callbacl, -10086, null);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String xml = response.body().string();
                    SCResponse response1 = new SCResponse(xml, 1);
                    postRun(callbacl, 0, response1);
                    postRun(null, 0, null, true);
                }
            });
        }
    }

    private String getRequestUrl(LYCamera.Command command) {
        // Joins the device IP, the fixed "/?custom=1" prefix and the query text built by
        // LYCamera.Command.
        String url = "http://" + Util.getDeciceIP()
                + "/?custom=1" + command.getCommand();
        return url;
    }

    @Override
    public void setting(final String cmd, final String value, final boolean realValue, final ISCameraCallBack<SCResponse> callbacl) {
    }

    @Override
    public void take(int cameramodel, final boolean toggle, final ISCameraCallBack<SCResponse> callbacl) {
        // The same fixed reply object goes back with both success and failure codes, so callers
        // tell the outcome apart by the code.
        String xmlTemp = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                "<Function>\n" +
                "<Cmd>0000</Cmd>\n" +
                "<Status>0</Status>\n" +
                "</Function>";
        final SCResponse scResponse = new SCResponse(xmlTemp, 1);
        // When recording is marked unavailable, the call fails straight away without a worker
        // thread. With a null callback it returns silently.
        if (!NVTKitModel.isRecAble) {
            if (callbacl == null) {
                return;
            }
            postRun(callbacl, -10086, scResponse);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result;
                // Mode 1 starts recording when toggle is true and stops it when toggle is false.
                // Every other mode takes a photo.
                if (cameramodel == 1) {
                    if (toggle) {
                        String disk = NVTKitModel.qryDiskSpace();
                        LogUtils.d("disk" + disk);
                        // Example: a disk-space reply of "0" fires event 11 and returns without
                        // calling the callback. An empty reply skips this check and the start is
                        // attempted.
                        if (!TextUtils.isEmpty(disk) && Long.parseLong(disk) == 0) {
                            mEvent.onSCEvent(11);
                            return;
                        }
                        result = NVTKitModel.recordStart();
                    } else {
                        result = NVTKitModel.recordStop();
                    }
                    if (TextUtils.isEmpty(result)) {
                        postRun(callbacl, -10086, scResponse);
                    } else {
                        postRun(callbacl, 0, scResponse);
                        // After a successful start or stop, the record state is updated on the
                        // SCUtils.syncRun side. It matches what eventHandler does for device
                        // events "1" and "2", and since startRecTime cancels first, getting both
                        // does not leave two timers.
                        if (toggle) {
                            SCUtils.syncRun(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEvent != null) {
                                        mEvent.onSCEvent(1);
                                    }
                                    isRecording = true;
                                    mRecordTime = 0;
                                    startRecTime();
                                }
                            });
                        } else {
                            SCUtils.syncRun(new Runnable() {
                                @Override
                                public void run() {
                                    isRecording = false;
                                    mRecordTimerHandler.removeCallbacksAndMessages(null);
                                    stopRecTime();
                                    mEvent.onSCEvent(2);
                                }
                            });
                        }
                    }
                } else {
                    // The remaining photo count is read before shooting. If takePhoto returns
                    // null, a count above 0 is still treated as success (event 4). A count of 0 or
                    // less fires event 11 with no callback, and an empty count reports -10086.
                    // Example: null result with count "12" succeeds.
                    String photo_num = NVTKitModel.qryMaxPhotoNum();
                    Map props = NVTKitModel.takePhoto();
                    LogUtils.d("phone_num>>" + photo_num + ">result>" + props);
                    if (props == null) {
                        if (!TextUtils.isEmpty(photo_num)) {
                            if (Integer.parseInt(photo_num) > 0) {
                                postRun(callbacl, 0, scResponse);
                                SCUtils.syncRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEvent.onSCEvent(4);
                                    }
                                });
                            } else {
                                SCUtils.syncRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEvent.onSCEvent(11);
                                    }
                                });
                            }
                        } else {
                            postRun(callbacl, -10086, scResponse);
                        }
                    } else {
                        postRun(callbacl, 0, scResponse);
                        SCUtils.syncRun(new Runnable() {
                            @Override
                            public void run() {
                                mEvent.onSCEvent(4);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void getSDCardInfo(ISCameraCallBack<SDCardInfo> callbacl) {

    }


    @Override
    public void inMediaLib(final ISCameraCallBack<SCResponse> callbacl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Media-library entry is a mode change to 2 through NVTKitModel, not through the
                // HTTP command used by changeCameraModel.
                String result = NVTKitModel.changeMode(2);
                if (TextUtils.isEmpty(result)) {
                    SCUtils.syncRun(new Runnable() {
                        @Override
                        public void run() {
                            if (callbacl != null)
                                callbacl.callBack(-10086, null);
                        }
                    });
                } else {
                    SCUtils.syncRun(new Runnable() {
                        @Override
                        public void run() {
                            // Called with refresh set to false, so postRun neither sleeps nor
                            // fires event 9 when entering the library.
                            postRun(callbacl, 0, null, false);
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public boolean inMediaLib() {
        return false;
    }

    @Override
    public void outMediaLib(ISCameraCallBack<SCResponse> callback) {
        // Returns from the library by sending the cached mCameraModel again. That refreshes live
        // view unless the cached mode is 2.
        changeCameraModel(mCameraModel, callback);
    }

    @Override
    public boolean checkFwUpdate(ISFwUpdateListener listener) {
        return false;
    }

    @Override
    public void reSetCamera(final ISCameraCallBack<SCResponse> callbacl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a null callback the reset still runs, but the result is not reported. An
                // empty reply is reported as -10086.
                String result = NVTKitModel.devSysReset();
                if (TextUtils.isEmpty(result)) {
                    if (callbacl == null) {
                        return;
                    }
                    postRun(callbacl, -10086, null);
                } else {
                    if (callbacl == null) {
                        return;
                    }
                    postRun(callbacl, 0, null);
                }
            }
        }).start();
    }

    @Override
    public void formatCameraSDCard(final ISCameraCallBack<SCResponse> callbacl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same pattern as reSetCamera. An empty result from devFormatStorage is
                // -10086, and a null callback means nothing is reported.
                String result = NVTKitModel.devFormatStorage("1");
                if (TextUtils.isEmpty(result)) {
                    if (callbacl == null) {
                        return;
                    }
                    postRun(callbacl, -10086, null);
                } else {
                    if (callbacl == null) {
                        return;
                    }
                    postRun(callbacl, 0, null);
                }
            }
        }).start();
    }

    @Override
    public SCameraInfo getSCameraInfo() {
        // Created lazily so callers get an object even before connection(), which replaces it with
        // a new instance.
        if (mCameraInfo == null) {
            mCameraInfo = new SCameraInfo();
        }
        return mCameraInfo;
    }

    @Override
    public void onResume() {
        // isResume is set before the connection check, so postRun refreshes work as soon as the
        // screen is shown. Battery polling, event listening and the card check start only when
        // connected.
        isResume = true;
        if (!isConnection) return;
        SCUtils.syncRun(mBatteryRun);
        NVTKitModel.setWifiEventListener(eventHandler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NVTKitModel.setMovieBRCEnableFWAdjust(true);
                // Runs on a worker thread because both NVTKitModel calls block. It refreshes
                // isRecAble from the current card status.
                checkSDcardStatus();
            }
        }).start();
    }

    @Override
    public void onPause() {
        isResume = false;
        if (!isConnection) return;
        // The battery loop is rescheduled through SCUtils.syncRun, so dropping all sync runs here
        // is what halts it while the screen is paused.
        SCUtils.removeAllSyncRun();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRelease() {
        // After this, both handlers and mHttpClient are null, so the instance must not be used
        // again. The wifi listener is removed before eventHandler is set to null, and
        // MyTimerTask's null check on mRecordTimerHandler covers a tick that races with this
        // release.
        mBatteryStateListener = null;
        mRecodeTimeListener = null;
        mRecordTimerHandler.removeCallbacksAndMessages(null);
        mRecordTimerHandler = null;
        SocketHBModel.stopSocketHB();
        NVTKitModel.removeWifiEventListener();
        eventHandler.removeCallbacksAndMessages(null);
        eventHandler = null;
        mNVTKitModel = null;
        mEvent = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        mHttpClient = null;
    }

    @Override
    public void addDataChangeListener(final AmbaCamera.OnDataChangeListener listener) {

    }

    @Override
    public void removeDataChangeListener() {

    }

    @Override
    public boolean isTakingPictures() {
        return false;
    }

    @Override
    public void addBatteryStateListener(SCBatteryStateCallback listener) {
        // Holds one listener, and each call replaces the previous one.
        mBatteryStateListener = listener;
    }

    /**
     * Maps a setting id to the matching NVTKitModel setter on a new thread. An id not listed
     * leaves result null and reports -10086. On success the given object is returned as the
     * payload.
     */
    private void startThread(final String cmd, final String value, final ISCameraCallBack<SCResponse> callbacl, final Object object) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                switch (cmd) {
                    case M20Cmd.CMD_DATEIMPRINT:
                        result = "1".equals(value) ? NVTKitModel.setMovieDTOSD(true) : NVTKitModel.setMovieDTOSD(false);
                        break;
                    case M20Cmd.CMD_SET_AUTO_RECORDING:
                        // The sense is reversed for auto recording: "0" enables it, and any other
                        // value disables it.
                        result = "0".equals(value) ? NVTKitModel.setMovieRecOnConnect(true) : NVTKitModel.setMovieRecOnConnect(false);
                        break;
                    case M20Cmd.CMD_MOVIE_AUDIO:
                        result = "1".equals(value) ? NVTKitModel.setMovieAudio(true) : NVTKitModel.setMovieAudio(false);
                        break;
                    case M20Cmd.CMD_MOTION_DET:
                        result = "1".equals(value) ? NVTKitModel.setMovieMotionDet(true) : NVTKitModel.setMovieMotionDet(false);
                        break;
                    case M20Cmd.CMD_MOVIE_EV:
                        // EV, cyclic recording, record size, photo size, power-off time and
                        // language pass the raw value through. Boolean settings map "1" to true.
                        result = NVTKitModel.setMovieEV(value);
                        break;
                    case M20Cmd.CMD_MOVIE_HDR:
                        result = "1".equals(value) ? NVTKitModel.setMovieWDR(true) : NVTKitModel.setMovieWDR(false);
                        break;
                    case M20Cmd.CMD_CYCLIC_REC:
                        result = NVTKitModel.setMovieCyclicRec(value);
                        break;
                    case M20Cmd.CMD_MOVIE_REC_SIZE:
                        result = NVTKitModel.setMovieRecordSize(value);
                        break;
                    case M20Cmd.CMD_CAPTURESIZE:
                        result = NVTKitModel.setPhotoSize(value);
                        break;
                    case M20Cmd.CMD_POWEROFF:
                        result = NVTKitModel.setPowerOffTime(value);
                        break;
                    case M20Cmd.CMD_LANGUAGE:
                        result = NVTKitModel.setDeviceLanguage(value);
                        break;
                }
                if (TextUtils.isEmpty(result)) {
                    postRun(callbacl, -10086, null);
                } else {
                    postRun(callbacl, 0, object);
                }
            }
        }).start();
    }

    /**
     * 获取预览播放地址
     */
    @Override
    public String getVideoPlayUrl() {
        // The link depends on the last known mode: the photo link for mode 0, otherwise the movie
        // link.
        LogUtils.d("getVideoPlayUrl>>" + mVideoUrl);
        return  mVideoUrl;
    }

    @Override
    public void getModel(ISCameraCallBack callbak) {

    }

    @Override
    public void zoom(int valus) {

    }

    @Override
    public int getCameraModel() {
        return mCameraModel;
    }

    @Override
    public void addEventListener(ISCEvent isceEcall) {
        // Holds one event listener, and each call replaces the previous one. Several paths call it
        // without a null check.
        mEvent = isceEcall;
    }

    @Override
    public void addRecordeTimeListener(ISCRecodeTime isRecodeTimeCall) {
        mRecodeTimeListener = isRecodeTimeCall;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void getRecord(ISCameraCallBack callbak) {

    }

    @Override
    public boolean deleteMediaFile(String fName) {
        return false;
    }

    @Override
    public void setCameraWifi(String ssid, String pass, ISCameraCallBack<SCResponse> callBack) {
        // Sends three requests in a row on one thread. First cmd 3003 with the percent-encoded
        // SSID. Only if that reply's state code is 0 does it send 3004 with the encoded password,
        // and if that succeeds, 3021. Only the 3021 reply reaches the callback. Any non-2xx step
        // or IOException falls through to -10086.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LYCamera.Command command = new LYCamera.Command().setCmd("3003").setStr(Uri.encode(ssid));
                    String url = getRequestUrl(command);
                    Response responseResult = mHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                    if (responseResult.isSuccessful()) {
                        String xml = responseResult.body().string();
                        SCResponse response = new SCResponse(xml, 1);
                        if (response.getStateCode() == 0) {

                            command = new LYCamera.Command().setCmd("3004").setStr(Uri.encode(pass));
                            url = getRequestUrl(command);
                            responseResult = mHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                            // The body of the 3004 reply is closed before its status is checked,
                            // because only success matters at that step.
                            responseResult.body().close();
                            if (responseResult.isSuccessful()) {

                                command = new LYCamera.Command().setCmd("3021");
                                url = getRequestUrl(command);
                                responseResult = mHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                                if (responseResult.isSuccessful()) {

                                    xml = responseResult.body().string();
                                    response = new SCResponse(xml, 1);
                                    postRun(callBack, 0, response);
                                    return;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                postRun(callBack, -10086, null);
            }

        }).start();
    }

    @Override
    public void getZoomEnable(ISCameraCallBack<Integer> callBack) {
    }

    @Override
    public void zoom(int type, ISCameraCallBack<Integer> callBack) {
    }

    @Override
    public void getSettingDefaultValue(ISCameraCallBack<Map<String, String>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The raw device-status map is handed back as-is. Null is reported as -10086 with
                // a null payload.
                Map deviceStatus = NVTKitModel.qryDeviceStatus();
                if (deviceStatus != null) {
                    postRun(callback, 0, deviceStatus);
                } else {
                    postRun(callback, -10086, deviceStatus);
                }
            }
        }).start();
    }

    @Override
    public int getCameraChip() {
        return 1;
    }

    @Override
    public void getCameraMediaFile(final Context context, final int mediaType, final ISCameraCallBack<List<FileBean>> callBack) {
        LYCameraFileList fileList = new LYCameraFileList();
        // mediaType 0 lists "PHOTO", 1 lists "MOVIE" and 2 lists audio. Any other value lists
        // "PHOTO", but the loop marks each entry as type 1. Example: mediaType 5 lists "PHOTO"
        // entries typed 1.
        String url = "PHOTO";
        if (mediaType == 1) {
            url = "MOVIE";
        } else if (mediaType == 2) {
            url = LYCameraFileList.TYPE_AUDIO;
        }
        fileList.getFileList(M20DELM2, url, new LYCameraFileList.OnFileListCallBack() {
            @Override
            public void onFileListCallBack(List<FileBean> fileBeans) {
                List<FileBean> temp = new ArrayList<>();
                if (fileBeans != null && fileBeans.size() > 0) {
                    for (FileBean i : fileBeans) {
                        if (mediaType == 0) {
                            i.setType(0);
                        } else if (mediaType == 2) {
                            i.setType(2);
                        } else {
                            i.setType(1);
                        }
                        temp.add(i);
                        // Each entry is matched against local downloads by name. When found, it is
                        // marked as downloaded and gets its local file path.
                        Uri uri = FileUtils.isFileDownload(i.getName(), context);
                        boolean isDownload = uri != null;
                        i.setDown(isDownload);
                        if (uri != null) {
                            i.setLocalPath(PathUtils.getPath(context, uri));
                        }
                    }
                }
                // Sorted by FileBean's natural order. A null list is reported as -10086, while an
                // empty list is a success with no entries.
                Collections.sort(temp);
                if (fileBeans != null) {
                    postRun(callBack, 0, temp);
                } else {
                    postRun(callBack, -10086, null);
                }
            }
        });
    }

    @Override
    public void deleteMediaFile(final String name, final ISCameraCallBack<Integer> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is URL-encoded with ISO-8859-1 before it goes to delFileFromUrl.
                // An empty result is reported as -10086.
                String result = NVTKitModel.delFileFromUrl(URLEncoder.encode(name, StandardCharsets.ISO_8859_1));
                if (TextUtils.isEmpty(result)) {
                    postRun(callBack, -10086, null);
                } else {
                    postRun(callBack, 0, null);
                }
            }
        }).start();
    }

    @Override
    public void getCmdParams(final List<String> cmds, final ISCameraCallBack<SparseArray<List<String>>> callBack) {

    }

    @Override
    public void onGetCameraInfo(ISCameraCallBack<SCResponse> callBack) {

    }

    @Override
    public void syncCameraClock() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the phone's local date (cmd 3005, yyyy-MM-dd) and then its time (cmd 3006,
                // HH:mm:ss) as two blocking requests. Both results are ignored and there is no
                // callback.
                SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf0.format(new Date());
                LYCamera.Command command = new LYCamera.Command().setCmd(3005).setStr(date);
                request(new Request.Builder().url(getRequestUrl(command)).build());
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                String time = sdf1.format(new Date());
                command = new LYCamera.Command().setCmd(3006).setStr(time);
                request(new Request.Builder().url(getRequestUrl(command)).build());
            }
        }).start();
    }

    @Override
    public boolean isSetLogo() {
        return false;
    }

    @Override
    public void setIsLogo(boolean islogo) {

    }

    private void postRun(ISCameraCallBack callBack, int code, Object obj) {
        // Shorthand for postRun with no live-view refresh and no sleep.
        postRun(callBack, code, obj, false);
    }

    /**
     * Runs on the Timer thread every 1000 ms. While recording, it polls qryRecTime, stores the
     * parsed value and posts message 0 so the listener gets the time on the handler's thread. An
     * empty reply or a query exception skips that tick.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (isRecording) {
                String time = "";
                try {
                    time = NVTKitModel.qryRecTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d(isRecording + "MyTimerTask>>time>>isEmpty》》" + time);
                if (!TextUtils.isEmpty(time)) {
                    mRecordTime = Integer.parseInt(time);
                    if (mRecordTimerHandler != null) {
                        mRecordTimerHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }

    /**
     * Queries the battery on a new thread. An empty reply removes mBatteryRun from SCUtils, which
     * ends polling. The listener is told only when the value differs from the last one.
     * mBatteryValue starts at -1, so the first reading is reported unless it is -1. Example: 80
     * then 80 gives one callback.
     */
    private void batteryState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String xml = NVTKitModel.qryBatteryStatus();
                if (TextUtils.isEmpty(xml)) {
                    SCUtils.removeSyncRun(mBatteryRun);
                } else {
                    final int state = SCUtils.int2Str(xml);
                    if (state != mBatteryValue) {
                        SCUtils.syncRun(new Runnable() {
                            @Override
                            public void run() {
                                if (mBatteryStateListener != null) {
                                    mBatteryStateListener.batteryStateCallback(state);
                                }
                            }
                        });
                    }
                    mBatteryValue = state;
                }
            }
        }).start();
    }

    /**
     * A one-off read of the recording time. A reply above 0 is stored less 1 before the listener
     * is notified; for example "15" is delivered as 14.
     */
    public void getRcTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String time = NVTKitModel.qryRecTime();

                if (!TextUtils.isEmpty(time) && Integer.parseInt(time) > 0) {
                    mRecordTime = Integer.parseInt(time) - 1;
                    mRecordTimerHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
}
