/*
 * Controls a camera through AmbProtocol: most operations build an AmbProtocol.AmbCommand from a
 * numeric message id, a type and a param, send it, and turn the reply pack into status 0 or -10086
 * for an ISCameraCallBack. connection and onGetCameraInfo read the device info with message 11.
 * They set the chip and model flags (isAmba12, isSJ8Pro, isA20) and the version string that later
 * operations branch on, so one of them must run first. Packs the protocol delivers to this object
 * arrive in onAmbCommandCallBack. That method steps the setting-option fetch and the firmware
 * upload handshake, and passes notices to handleCameraNotice, which turns them into mode changes,
 * recording state and numeric ISCEvent ids. Two main-looper handlers and a self-rescheduling
 * battery poll hold timed state, and onRelease removes the handlers' pending messages and nulls
 * them.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zhihu.matisse.internal.utils.PathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.protocol.camera.AmbProtocol;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.TestUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AmbProtocol.AmbCommandCallBack so the constructor can register the instance with
 * addNotiyCallBack. The branches for messages 9, 261, 1283 and 1286 in onAmbCommandCallBack match
 * commands that this class sends with a null callback.
 */
public class AmbaCamera implements ISCamera, AmbProtocol.AmbCommandCallBack {

    /**
     * The HTTP base and the IP can both be replaced through system properties. SJ8_PRO_URL, the
     * media paths in getFileM50 and the prefix stripped in deleteMediaFile are built from
     * AMB_HTTP_URL, so they follow an override. AMB_RSTP_URL and the stream path in getFileM50
     * stay fixed.
     */
    public static final String AMB_HTTP_URL = System.getProperty("zone.camera.amba.url", "http://192.168.42.1");
    public static final String AMB_RSTP_URL = "rtsp://192.168.42.1/live";
    private static final String TAG = "AmbaCamera";
    public static final String IP = System.getProperty("zone.camera.amba.ip", "192.168.42.1");
    /**
     * Both flags are recomputed from the version string on each connection. They choose the media
     * listing path, the notice folding in handleCameraNotice, the reset command and the firmware
     * file name.
     */
    public boolean isSJ8Pro = false;
    public boolean isA20 = false;

    public static final String SJ8_PRO_URL = AMB_HTTP_URL + "/SD/DCIM/100MEDIA/";
    /**
     * Used as a key in two places: as the camera-info extra that records the chip family ("a12" or
     * "a7"), and as the name of the JSON array in the list reply that getFileM50 parses.
     */
    public static final String EX_PARAM = "param";
    /**
     * Notice types compared in handleCameraNotice. On isSJ8Pro or isA20 cameras, the slow,
     * photo-in-video and car start/stop types are rewritten to the normal record pair before the
     * main switch.
     */
    private static final String EVENT_START_RECORD = "start_normal_record";
    private static final String EVENT_STOP_RECORD = "stop_normal_record";
    private static final String EVENT_START_RECORD_PHOTO = "start_video_capture";
    private static final String EVENT_STOP_RECORD_PHOTO = "stop_video_capture";
    private static final String EVENT_START_RECORD_CAR = "start_car_mode";
    private static final String EVENT_STOP_RECORD_CAR = "stop_car_mode";
    /**
     * Static, so it is shared by every instance. The 261 branch of onAmbCommandCallBack clears it
     * on isSJ8Pro cameras, and any 1286 reply sets it back to true.
     */
    public static boolean SJ8UPFILE = true;
    private static final String TYPE_START_CAPTURE_SHOOT = "start_burst_capture";
    private static final String TYPE_STOP_CAPTURE_SHOOT = "stop_burst_capture";
    private static final String EVENT_START_CAPTURE_TIMELAPSE = "start_timelapse_photo";
    private static final String EVENT_STOP_CAPTURE_TIMELAPSE = "stop_timelapse_photo";
    private static final String EVENT_START_RECORD_TIMELAPSE = "start_timelapse_record";
    private static final String EVENT_STOP_RECORD_TIMELAPSE = "stop_timelapse_record";
    private static final String EVENT_START_RECORD_TIMELAPSE1 = "start_timelapse_video";
    private static final String EVENT_STOP_RECORD_TIMELAPSE1 = "stop_timelapse_video";
    private static final String EVENT_CARD_FULL = "card_full";
    private static final String EVENT_START_RECORD_SLOW = "start_slow_video";
    private static final String EVENT_STOP_RECORD_SLOW = "stop_slow_video";
    private static final String EVENT_NO_CARD = "no_card";
    /**
     * Prefix for delete paths when isAmba12 is false; isAmba12 cameras use "/tmp" instead.
     */
    private static final String DELETE_PATH = "/tmp/fuse_d";
    /**
     * Photo-capture progress, used only when isAmba12 is false: 0 idle, 1 after
     * "start_photo_capture", 2 after a following "vf_stop".
     */
    private int amb_7_take_state;
    /**
     * State for one getCmdParams run: the caller's callback, the count that getCmdDefaultValue
     * compares the index with, and the position in mCmds that each message 9 reply advances. A new
     * call overwrites all three, so only one run is tracked at a time.
     */
    private ISCameraCallBack<SparseArray<List<String>>> mCmdsResponse;
    private int _cmdDefaultCount;
    private int _cmdIndex;
    /**
     * Markers that are searched for with contains in the camera version string. Four of them, the
     * ones tested together in postCallback, select the direct path in setting and the narrower
     * event-9 rule in handleCameraNotice.
     */
    public static String SJCAMSJ8PRO = "SJCAMSJ8PRO";
    public static String SJCAMSJ10PRO = "SJCAMSJ10PRO";

    public static String SJCAMSJ10PRODUALSCR = "SJCAMSJ10ProDualSCR";
    public static String SJCAMSJ9PRO = "SJCAMSJ9PRO";
    public static String SJCAMSJ8KPRO = "SJCAMSJ8KPRO";

    public static String SJCAMSJ8PRODUALSCR = "SJCAMSJ8ProDualSCR";

    /**
     * Last name of the current getCmdParams list. A message 9 reply naming it triggers delivery of
     * the collected options.
     */
    private String lastCmd;

    public void addDownBitmapEventListener(DownBitmapEvent downBitmapEvent) {
        mDownBitmapEvent = downBitmapEvent;
    }

    /**
     * Maps a mode string to its numeric code, for example "car_mode" to 10 and "live" to 11; an
     * unknown string gives -1. Any non-empty input is also stored in mCameraModel, even when
     * unknown. getCameraModel passes mCameraModel in, so it stores the same value back. Null or
     * empty input returns -1 before that store.
     */
    private int parseCameraModel(String model) {
        if (TextUtils.isEmpty(model)) return -1;
        int type = -1;
        switch (model) {
            case "timelapse_photo":
                type = 4;
                break;
            case "car_mode":
                type = 10;
                break;
            case "timelapse_video":
                type = 3;
                break;
            case "burst_capture":
                type = 6;
                break;
            case "normal_capture":
                type = 0;
                break;
            case "normal_record":
                type = 1;
                break;
            case "video_capture":
                type = 9;
                break;
            case "slow_video":
                type = 8;
                break;
            case "live":
                type = 11;
                break;
            default:
                break;
        }
        mCameraModel = model;
        return type;
    }

    /**
     * Inverse mapping, used when a mode code is sent to the camera. Codes 5 and 6 both become
     * "burst_capture", so a stored 5 reads back as 6 through getCameraModel. Any code without a
     * case, including 1 and -1, falls to the default "normal_record".
     */
    private String parseCameraModel(int t) {
        String re = "normal_record";
        switch (t) {
            case 0:
                re = "normal_capture";
                break;
            case 4:
                re = "timelapse_photo";
                break;
            case 3:
                re = "timelapse_video";
                break;
            case 5:
            case 6:
                re = "burst_capture";
                break;
            case 10:
                re = "car_mode";
                break;
            case 9:
                re = "video_capture";
                break;
            case 8:
                re = "slow_video";
                break;
            case 11:
                re = "live";
                break;
        }
        return re;
    }

    /**
     * Set from record-start replies and from notices. stopRecord does not touch it, so each path
     * that stops the timer clears the flag itself.
     */
    private boolean isRecording;
    private boolean isConnection;
    private String mCameraModel;
    /**
     * Elapsed count passed to the ISCRecodeTime listener. It is seeded from the message 515 reply
     * or a "record_time" notice, then raised by one on each timer tick.
     */
    private int mRecordTime;
    private SCBatteryStateCallback mBatteryStateListener;
    private final AmbProtocol mProtocol;
    private SCameraInfo mCameraInfo;
    /**
     * True between onResume and onPause. postCallback checks it before scheduling the delayed
     * event 9.
     */
    private boolean isResume;
    private boolean isAmba12;
    /**
     * Static retry marker for the isSJ8Pro media listing; it is shared by all instances and is
     * never cleared in this class.
     */
    public static boolean isResend;
    private ISCameraCallBack<List<FileBean>> mListener;
    private OnDataChangeListener mOnDataChangeListener;
    /**
     * Count read from the "total" field of the last list reply parsed by getFileM50.
     * getM50FlieList keeps requesting batches until files reaches it.
     */
    private int total;
    private DownBitmapEvent mDownBitmapEvent;


    /**
     * Sends message 515. When the reply has rval 0, its param becomes the starting count.
     * Recording is assumed exactly when that count is not negative. The tick handler starts only
     * if, in addition, the mode code is not 4 and the version is not equal to the single
     * dual-screen marker tested here.
     */
    private void startRecord(ISCameraCallBack<SCResponse> callBack) {
        MLog.logE("AmBaCamera", "startRecord");
        // Reset before sending, so a failed or non-zero reply leaves the counter at 0 instead of a
        // value from an earlier session.
        mRecordTime = 0;
        mProtocol.sendCommand(new AmbProtocol.AmbCommand().putMsgId(515), pack -> {
            if (pack != null && pack.getRval() == 0) {
                try {
                    mRecordTime = (int) pack.getParam();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getCameraModel() != 4 && !this.getSCameraInfo().getCameraVersion().equals(SJCAMSJ8PRODUALSCR) && mRecordTime >= 0) {
                    mRecordTimerHandler.sendEmptyMessage(0);
                }
                mCameraInfo.setRecorde(mRecordTime >= 0);
                isRecording = mRecordTime >= 0;
            }
            // The result ignores the reply: it is 0 whenever isConnection is set, even if message
            // 515 failed.
            if (callBack != null)
                callBack.callBack(isConnection ? 0 : -10086, null);
        });
    }

    /**
     * Runs three commands in sequence, each sent from the previous reply. First, message 2 turns
     * "save_low_resolution_clip" on. Second, message 2 sets "stream_out_type" to "rtsp". Third,
     * message 259 is sent with "none_force", and only its reply reaches callBack. The first two
     * replies are not checked, so a failure there does not stop the chain.
     */
    public void startRtsp(AmbProtocol.AmbCommandCallBack callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putParam("on").putType("save_low_resolution_clip");
        mProtocol.sendCommand(ambCommand, pack -> {
            // Reuses the first command object, changing its param and type before the second send.
            ambCommand.putParam("rtsp").putType("stream_out_type");
            mProtocol.sendCommand(ambCommand, pack1 -> {
                AmbProtocol.AmbCommand ambCommand1 = new AmbProtocol.AmbCommand().putMsgId(259);
                ambCommand1.putParam("none_force");
                mProtocol.sendCommand(ambCommand1, callBack);
            });
        });
    }


    /**
     * Only removes pending timer ticks; recording state and the counter are left unchanged.
     */
    public void stopRecord() {
        mRecordTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Record-time ticker on the main looper. Each message reports the counter, raises it, applies
     * the loop-recording wrap and schedules the next tick. Any exception ends the chain, because
     * no further message is sent.
     */
    private Handler mRecordTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Reports before incrementing, so the first tick shows the count from the start
                // reply.
                if (mISCRecodeTime != null) mISCRecodeTime.onRecordeTime(mRecordTime);
                mRecordTime++;
                // With loop recording on, the counter wraps at the segment length. A "File Size"
                // of "5 Minutes" gives 5 * 60 = 300, so reaching 300 resets the counter to 1. Only
                // the number before the first space is read; a value with no space or a
                // non-numeric number leaves the counter unwrapped.
                if ("On".equals(mCameraInfo.getSettingValue().get("Loop Recording"))) {
                    String fileSize = mCameraInfo.getSettingValue().get("File Size");
                    if (fileSize != null && fileSize.contains(" ")) {
                        try {
                            String[] sizeUnit = fileSize.split(" ");
                            if (mRecordTime >= Integer.parseInt(sizeUnit[0]) * 60) {
                                mRecordTime = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // In mode 3 the next tick waits one lapse interval instead of a second. "2
                // Seconds" gives 2000 ms and "1 Minutes" gives 60000 ms. Any other unit, a missing
                // value or a parse failure keeps 1000 ms.
                if (mCameraInfo.getCameraModel() == 3) {
                    String timeUnit = mCameraInfo.getSettingValue().get("Video Lapse");
                    int time = 1000;
                    if (timeUnit != null) {
                        try {
                            if (timeUnit.contains(" ")) {
                                String[] sizeUnit = timeUnit.split(" ");
                                if ("Minutes".equals(sizeUnit[1])) {
                                    time = Integer.parseInt(sizeUnit[0]) * 60 * 1000;
                                } else if ("Seconds".equals(sizeUnit[1])) {
                                    time = Integer.parseInt(sizeUnit[0]) * 1000;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    sendEmptyMessageDelayed(0, time);
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Requests the battery level with message 13, then hands itself back to SCUtils.syncRun with a
     * 15 * 1000 argument, which repeats the request on that interval.
     */
    private final Runnable mBatteryRun = new Runnable() {
        @Override
        public void run() {
            mProtocol.sendMsgId(13, mBatteryCallback);
            SCUtils.syncRun(this, 15 * 1000);
        }
    };
    /**
     * Buckets the reported level into a state code for the listener: 0–19 gives 4, 20–39 gives 3,
     * 40–59 gives 2 and 60–79 gives 1. Anything else, including 80 or more and negative values,
     * stays 0. For example, 45 maps to 2. Without a listener the pack is ignored.
     */
    private final AmbProtocol.AmbCommandCallBack mBatteryCallback = new AmbProtocol.AmbCommandCallBack() {
        @Override
        public void onAmbCommandCallBack(AmbProtocol.AmbDataPack pack) {
            if (mBatteryStateListener == null) return;
            // A pack typed "adapter" is reported as state 5 without reading the level.
            if (TextUtils.equals(pack.getType(), "adapter")) {
                mBatteryStateListener.batteryStateCallback(5);
                return;
            }
            int data = (int) pack.getParam();
            int state = 0;
            if (data >= 0 && data < 20) {
                state = 4;
            } else if (data >= 20 && data < 40) {
                state = 3;
            } else if (data >= 40 && data < 60) {
                state = 2;
            } else if (data >= 60 && data < 80) {
                state = 1;
            }
            mBatteryStateListener.batteryStateCallback(state);
        }
    };

    /**
     * Obtains the protocol through AmbProtocol.bulder and registers this object for routed packs.
     * mCameraInfo stays null until connection or onGetCameraInfo runs, so methods that read
     * getSCameraInfo need one of those first.
     */
    public AmbaCamera() {
        mProtocol = AmbProtocol.bulder();
        mProtocol.addNotiyCallBack(this);
    }

    /**
     * Delivers a setting result. On the four markers tested here, the callback runs at once. Other
     * cameras first rerun startRtsp, and the callback fires only from its final reply. After that,
     * event 9 is scheduled with a 2000 argument if isResume is set.
     */
    private void postCallback(int code, ISCameraCallBack camera, Object o) {
        if (getSCameraInfo().getCameraVersion().contains(SJCAMSJ10PRO) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ8KPRO) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ10PRODUALSCR) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ8PRODUALSCR)) {
            if (camera != null) camera.callBack(code, o);
        } else {
            startRtsp(pack -> {
                if (camera != null) camera.callBack(code, o);
                if (this.mEvent != null && isResume) SCUtils.syncRun(() -> mEvent.onSCEvent(9), 2000);
            });
        }
    }

    /**
     * Second step of connection. It reads the current mode with message 1, records it, then loads
     * the setting values and calls startRecord, which is what finally invokes callBack.
     */
    private void handlerConnection(ISCameraCallBack<SCResponse> callBack) {
        String cameraVersion = mCameraInfo.getCameraVersion();
        MLog.logE("AmBaCamera", "handlerConnection");
        // With no version string it returns without ever calling callBack.
        if (TextUtils.isEmpty(cameraVersion)) return;
        mProtocol.sendCommand(new AmbProtocol.AmbCommand().putMsgId(1).putType("camera_mode"), pack -> {
            if (pack != null) {
                String model = (String) pack.getParam();
                // While the camera reports "phone_app_pic_in", it calls outMediaLib and queries
                // the mode again, repeating until another mode comes back.
                if ("phone_app_pic_in".equals(model)) {
                    outMediaLib(null);
                    handlerConnection(callBack);
                    return;
                }
                int cameraModel = parseCameraModel(model);
                mCameraInfo.setCameraModel(cameraModel);
            }
            // Settings are fetched whether or not a mode reply arrived. startRecord runs whatever
            // getSettingDefaultValue reports.
            getSettingDefaultValue((code, value) -> {
                startRecord(callBack);
            });
        });
    }

    /**
     * Variant used by onGetCameraInfo. It runs the same mode query and the same "phone_app_pic_in"
     * retry, but fetches no settings, does not call startRecord and never invokes callBack.
     */
    private void handlerConnectionV2(ISCameraCallBack<SCResponse> callBack) {
        if (TextUtils.isEmpty(mCameraInfo.getCameraVersion())) return;
        mProtocol.sendCommand(new AmbProtocol.AmbCommand().putMsgId(1).putType("camera_mode"), pack -> {
            if (pack != null) {
                String model = (String) pack.getParam();
                if ("phone_app_pic_in".equals(model)) {
                    outMediaLib(null);
                    handlerConnectionV2(callBack);
                    return;
                }
                int cameraModel = parseCameraModel(model);
                mCameraInfo.setCameraModel(cameraModel);
            }
        });
    }

    /**
     * Repeats the device-info read of connection, without its already-connecting guard and without
     * setting the protocol flag, and continues with handlerConnectionV2. A missing or empty reply
     * reports -10086; a successful one reports nothing through callBack.
     */
    @Override
    public void onGetCameraInfo(ISCameraCallBack<SCResponse> callBack) {
        mCameraInfo = new SCameraInfo();
        // A fresh SCameraInfo replaces the old one before the request, so settings cached in an
        // earlier session are dropped.
        mProtocol.reset();
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand();
        ambCommand.putMsgId(11);
        mProtocol.sendCommand(ambCommand, pack -> {
            String ret = "";
            if (pack != null && !TextUtils.isEmpty(pack.getSource())) {
                try {
                    String getSource = pack.getSource();
                    LogUtils.d("amb_Connect", "amb_deviceInfo:" + getSource);
                    JSONObject json = new JSONObject(getSource);
                    String chip = json.optString("chip");
                    // The chip field picks the family. "a7l" takes api_ver as the version. Any
                    // other chip, including a missing one, builds the version from brand and model
                    // with spaces removed and records firmwareVersion. For example, brand "Ab" and
                    // model "C 1" give "AbC1".
                    if (TextUtils.equals("a7l", chip)) {
                        isAmba12 = false;
                        ret = json.optString("api_ver");
                    } else {
                        isAmba12 = true;
                        ret = json.optString("brand").replace(" ", "") + json.optString("model").replace(" ", "");

                        String version = json.optString("firmwareVersion");
                        mCameraInfo.setFwVersion(version);
                    }
                    // A JSON parse error skips this step and leaves ret empty.
                    mCameraInfo.putParam(EX_PARAM, isAmba12 ? "a12" : "a7");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty version marks the camera as not connected. The flow still continues,
                // and handlerConnectionV2 then returns at once because the version is empty.
                isConnection = !TextUtils.isEmpty(ret);
                mCameraInfo.setCameraVersion(ret);
                // A version containing any of the listed markers counts as isSJ8Pro. isA20 needs
                // the whole version to equal one of two fixed strings.
                isSJ8Pro = !TextUtils.isEmpty(ret) && ret.contains(SJCAMSJ8PRO) || ret.contains(SJCAMSJ9PRO) || ret.contains("ambarellaPro") || ret.contains(SJCAMSJ10PRO) || ret.contains(SJCAMSJ8KPRO) || ret.contains(SJCAMSJ10PRODUALSCR) || ret.contains(SJCAMSJ8PRODUALSCR);
                isA20 = "SJCAMA20".equals(ret) || "SJCAMA30".equals(ret);
                mProtocol.tagA20(isA20);
                LogUtils.d("=============: " + ret);
                handlerConnectionV2(callBack);
            } else {
                // callBack is called here without a null check, so callers must pass one.
                callBack.callBack(-10086, null);
            }
        });
    }

    @Override
    public boolean isConnection() {
        return this.isConnection;
    }

    /**
     * Fixed chip code 2. setting and take pass it into SCResponse, and changeCameraModel and
     * setCameraWifi use the same literal.
     */
    @Override
    public int getCameraChip() {
        return 2;
    }

    public boolean isAmbA12() {
        return isAmba12;
    }

    public Boolean isSJ8Pro() {
        return isSJ8Pro;
    }

    /**
     * Stores the mode string even when isAmba12 is false; in that case no command is sent and 0 is
     * reported at once. isAmba12 cameras get message 2 with type "camera_mode". Example: code 5 is
     * stored as "burst_capture", so getCameraModel then returns 6.
     */
    @Override
    public void changeCameraModel(int model, ISCameraCallBack<SCResponse> callBack) {
        mCameraModel = parseCameraModel(model);
        if (!isAmba12) {
            if (callBack != null) callBack.callBack(0, null);
            return;
        }
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putType("camera_mode").putParam(mCameraModel);
        mProtocol.sendCommand(ambCommand, pack -> {
            if (pack != null) {
                SCResponse response = new SCResponse(pack.getSource(), 2);
                if (callBack != null) callBack.callBack(0, response);
            } else {
                if (callBack != null) callBack.callBack(-10086, null);
            }
        });
    }

    /**
     * Refreshes the mode from the camera, but only on isAmba12 cameras. On success, mCameraModel
     * and the camera info are both updated. The callback receives only the code and never the mode
     * itself.
     */
    @Override
    public void getCameraModel(ISCameraCallBack<SCResponse> callBack) {
        if (!isAmba12) {
            if (callBack != null) callBack.callBack(0, null);
            return;
        }
        mProtocol.sendCommand(new AmbProtocol.AmbCommand().putMsgId(1).putType("camera_mode"), pack -> {
            int code = -10086;
            if (pack != null && pack.getRval() == 0) {
                code = 0;
                mCameraModel = (String) pack.getParam();
                int model = parseCameraModel(mCameraModel);
                mCameraInfo.setCameraModel(model);
            }
            if (callBack != null) {
                callBack.callBack(code, null);
            }
        });
    }

    @Override
    public String getVideoPlayUrl() {
        return AMB_RSTP_URL;
    }

    /**
     * Marks the link as down before sending message 12 with "cam_off". The reply is ignored and
     * callBack is never invoked.
     */
    @Override
    public void shutdownCamera(ISCameraCallBack<SCResponse> callBack) {
        isConnection = false;
        mProtocol.sendMsgIdAndParam(12, "cam_off", null);
    }

    /**
     * Changes one camera setting with message 2, using cmd as the type and param as the value. An
     * empty cmd reports -10086 at once without sending anything.
     */
    @Override
    public void setting(String cmd, String param, ISCameraCallBack<SCResponse> callBack) {
        if (TextUtils.isEmpty(cmd)) {
            callBack.callBack(-10086, null);
        } else {
            // The four markers send the setting directly. Other cameras first send message 260,
            // then send the setting from its reply whatever that reply holds.
            if (getSCameraInfo().getCameraVersion().contains(SJCAMSJ10PRO) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ8KPRO) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ10PRODUALSCR) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ8PRODUALSCR)) {
                AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putType(cmd).putParam(param);
                mProtocol.sendCommand(ambCommand, pack -> {
                    LogUtils.d("setting----->>" + pack.getSource());
                    SCResponse response = new SCResponse(pack.getSource(), getCameraChip());
                    int code = -10086;
                    if (pack.getRval() == 0) {
                        code = 0;
                        // The cached value changes only for keys already loaded by
                        // getSettingDefaultValue, so this path never adds new keys to the cache.
                        if (mCameraInfo.getSettingValue().containsKey(cmd)) {
                            mCameraInfo.getSettingValue().remove(cmd);
                            mCameraInfo.getSettingValue().put(cmd, param);
                        }
                    }
                    // For these versions postCallback calls back at once.
                    postCallback(code, callBack, response);
                });
            } else {
                mProtocol.sendMsgId(260, pack -> {
                    LogUtils.d("setting----->>cmd:%s || param:%s", cmd, param);
                    AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putType(cmd).putParam(param);
                    mProtocol.sendCommand(ambCommand, pack1 -> {
                        LogUtils.d("setting----->>" + pack1.getSource());
                        SCResponse response = new SCResponse(pack1.getSource(), getCameraChip());
                        int code = -10086;
                        if (pack1.getRval() == 0) {
                            code = 0;
                            if (mCameraInfo.getSettingValue().containsKey(cmd)) {
                                mCameraInfo.getSettingValue().remove(cmd);
                                mCameraInfo.getSettingValue().put(cmd, param);
                            }
                        }
                        // For these versions postCallback reruns startRtsp before the caller hears
                        // back.
                        postCallback(code, callBack, response);
                    });
                });
            }
        }
    }

    /**
     * Does nothing: it sends no command and never invokes callBack.
     */
    @Override
    public void setting(String cmd, String param, boolean isPriority, ISCameraCallBack<SCResponse> callBack) {

    }

    /**
     * Sends message 9 for one setting name with no reply callback. The message 9 branch of
     * onAmbCommandCallBack stores the options and requests the next name.
     */
    private void getCmdDefaultValue(String cmd) {
        // An empty name sends nothing. It only advances _cmdIndex and, once the index reaches
        // _cmdDefaultCount, delivers mCmdParams and passes event 9 to SCUtils.syncRun. If the
        // index is still short, nothing more is requested, so the run stops here.
        if (TextUtils.isEmpty(cmd)) {
            _cmdIndex++;
            if (_cmdIndex >= _cmdDefaultCount) {
                if (mCmdsResponse != null) mCmdsResponse.callBack(0, mCmdParams);
                LogUtils.d("获取cmd列表完成：" + mCmdParams.size());
                if (mEvent != null) {
                    SCUtils.syncRun(() -> mEvent.onSCEvent(9));
                }
            }
            return;
        }
        LogUtils.d("getCmdDefaultValue||获取cmd------>>>" + cmd);
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(9).putParam(cmd);
        mProtocol.sendCommand(ambCommand, null);
    }

    /**
     * Option lists per setting, keyed by the name's hashCode. Entries from earlier runs are kept,
     * and a later fetch for the same name replaces its list.
     */
    private final SparseArray<List<String>> mCmdParams = new SparseArray<>();
    private List<String> mCmds;

    /**
     * Turns a stored index into its option text; param becomes the index through StrUtils.str2Int.
     * If no options are cached for cmd, they are first fetched once with message 9. Example:
     * options ["Off", "On"] with param "1" give "On". The code is always 0, with "" when the fetch
     * failed or the index is out of range.
     */
    private void checkCmdParams(String cmd, String param, ISCameraCallBack<String> callBack) {
        int id = cmd.hashCode();
        int p = StrUtils.str2Int(param);
        List<String> d = mCmdParams.get(id);
        if (d == null || d.size() == 0) {
            AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(9).putParam(cmd);
            mProtocol.sendCommand(ambCommand, pack -> {
                if (pack != null && pack.getRval() == 0) {
                    List<String> list = mProtocol.parseOptions(pack.getSource());
                    mCmdParams.put(id, list);
                }
                if (callBack != null) callBack.callBack(0, getCmdPamar(id, p));
            });
        } else {
            if (callBack != null) callBack.callBack(0, getCmdPamar(id, p));
        }
    }

    /**
     * Returns the option at index p only when the list has at least p + 1 entries. With three
     * options, p = 2 returns the third, and p = 3 returns "".
     */
    private String getCmdPamar(int id, int p) {
        List<String> d = mCmdParams.get(id);
        return d != null && d.size() >= p + 1 ? d.get(p) : "";
    }

    /**
     * Starts a chained fetch of option lists for every name in cmd. Only the first request is sent
     * here; each message 9 reply then sends the next. A null or empty list reports -10086.
     * Example: four names give _cmdDefaultCount 3 and make the fourth name lastCmd, and the caller
     * is answered when the reply naming the fourth arrives.
     */
    @Override
    public void getCmdParams(List<String> cmd, ISCameraCallBack<SparseArray<List<String>>> callBack) {
        this.mCmdsResponse = callBack;
        if (cmd == null || cmd.size() == 0) {
            if (mCmdsResponse != null) mCmdsResponse.callBack(-10086, null);
            return;
        }
        _cmdDefaultCount = cmd.size() - 1;
        _cmdIndex = 0;
        this.mCmds = cmd;
        getCmdDefaultValue(cmd.get(0));
        // lastCmd is set after the first request goes out. Delivery depends on a later reply
        // naming it.
        this.lastCmd = cmd.get(cmd.size() - 1);
    }

    /**
     * Photo modes (0, 4, 6) send message 769, other modes send 513 or 514.
     */
    @Override
    public void take(int type, boolean isA7, ISCameraCallBack<SCResponse> callBack) {
        // Besides the photo rule above, isA7 switches the non-photo message from 514 to 513. For
        // example, type 1 sends 514 when isA7 is false and 513 when it is true.
        int msgId = 514;
        if (type == 0 || type == 4 || type == 6) msgId = 769;

        else if (isA7) msgId = 513;
        // pack is used without a null check. The caller is told 0 whatever the reply holds; the
        // response's own state code carries the outcome.
        mProtocol.sendMsgId(msgId, pack -> {
            LogUtils.d("take:" + pack.getSource());
            SCResponse response = new SCResponse(pack.getSource(), getCameraChip());
            if (callBack != null) callBack.callBack(0, response);

            // In mode 0, the listener also gets event 4 and, when the response state code is 0,
            // event 9.
            if (getCameraModel() == 0) {
                if (mEvent != null) {
                    mEvent.onSCEvent(4);
                    if (response.getStateCode() == 0) mEvent.onSCEvent(9);
                }
            }
        });
    }

    /**
     * Synchronous variant: it sends nothing and always returns false.
     */
    @Override
    public boolean deleteMediaFile(String cameraPath) {
        return false;
    }

    @Override
    public void deleteMediaFile(String cameraPath, ISCameraCallBack<Integer> callBack) {
        if (TextUtils.isEmpty(cameraPath)) return;
        // Builds the on-camera path: every "SD" becomes "SD0", the HTTP base is stripped and the
        // family prefix is added. Example: base + "/SD/DCIM/100MEDIA/A.MP4" becomes
        // "/tmp/SD0/DCIM/100MEDIA/A.MP4" on isAmba12 cameras and
        // "/tmp/fuse_d/SD0/DCIM/100MEDIA/A.MP4" otherwise. An empty path returns without any
        // callback.
        String path = (isAmba12 ? "/tmp" : DELETE_PATH) + cameraPath.replace("SD", "SD0").replace(AMB_HTTP_URL, "");
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1281).putParam(path);

        LogUtils.d("@@@@@@:" + path);
        mProtocol.sendCommand(ambCommand, pack -> {

            if (pack.getRval() == 0) {
                if (callBack != null) callBack.callBack(0, null);
            } else {
                if (callBack != null) callBack.callBack(-10086, null);
            }
        });
    }

    /**
     * Sends message 2051 and reports 0 at once without waiting for its reply.
     */
    @Override
    public void inMediaLib(ISCameraCallBack<SCResponse> callBack) {
        mProtocol.sendMsgId(2051, pack -> {
        });
        if (callBack != null) callBack.callBack(0, null);
    }

    @Override
    public boolean inMediaLib() {
        return false;
    }

    /**
     * Only isSJ8Pro or isA20 cameras get message 2052, after which the current mode is resent
     * through changeCameraModel; an unknown mode (-1) goes out as "normal_record". Every camera
     * reports 0 at once.
     */
    @Override
    public void outMediaLib(ISCameraCallBack<SCResponse> callBack) {
        if (isSJ8Pro || isA20) {
            mProtocol.sendMsgId(2052, pack -> {
            });
            changeCameraModel(getCameraModel(), null);
        }
        if (callBack != null) callBack.callBack(0, null);
    }

    /**
     * isSJ8Pro cameras reset through sJ8ProReset with type "Default Setting". Others send type
     * "default_setting" with "on". Both report 0 only for a reply with rval 0.
     */
    @Override
    public void reSetCamera(ISCameraCallBack<SCResponse> callBack) {
        if (isSJ8Pro) {
            sJ8ProReset("Default Setting", callBack);
        } else {
            AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putParam("on").putType("default_setting");
            mProtocol.sendCommand(ambCommand, pack -> {
                if (callBack == null) return;
                callBack.callBack(pack != null && pack.getRval() == 0 ? 0 : -10086, null);
            });
        }
    }

    /**
     * Formats the card with message 4, using param "C" on isAmba12 cameras and an empty param
     * otherwise. Reports 0 only for a reply with rval 0.
     */
    @Override
    public void formatCameraSDCard(ISCameraCallBack<SCResponse> callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(4).putParam(isAmba12 ? "C" : "");
        mProtocol.sendCommand(ambCommand, pack -> {
            if (callBack == null) return;
            callBack.callBack(pack != null && pack.getRval() == 0 ? 0 : -10086, null);
        });
    }

    /**
     * Never invokes callBack.
     */
    @Override
    public void getSDCardInfo(ISCameraCallBack<SDCardInfo> callBack) {

    }

    @Override
    public SCameraInfo getSCameraInfo() {
        return mCameraInfo;
    }

    @Override
    public boolean isTakingPictures() {
        return false;
    }

    @Override
    public void onStart() {

    }

    /**
     * Sets isResume even when disconnected, but starts the battery poll only while isConnection
     * holds.
     */
    @Override
    public void onResume() {
        isResume = true;
        if (!isConnection) return;
        SCUtils.syncRun(mBatteryRun);
    }

    @Override
    public void recoverCameraFromNotConnected() {
        // The link is back: resume the battery poll as onResume does.
        isResume = true;
        if (!isConnection) return;
        SCUtils.syncRun(mBatteryRun);
    }

    /**
     * Clears isResume first. Only if connected does it call SCUtils.removeAllSyncRun, the
     * counterpart of the poll start in onResume.
     */
    @Override
    public void onPause() {
        isResume = false;
        if (!isConnection) return;
        SCUtils.removeAllSyncRun();
    }

    /**
     * Detaches the listeners, removes the pending messages of both handlers and releases the
     * protocol. Both handler fields become null, so timer ticks, stopRecord and notices that reach
     * the timer must not run afterwards.
     */
    @Override
    public void onRelease() {
        mBatteryStateListener = null;
        mRecordTimerHandler.removeCallbacksAndMessages(null);
        mRecordTimerHandler = null;
        mISCRecodeTime = null;
        mHandler.removeMessages(0);
        mHandler = null;
        mProtocol.release();
    }

    @Override
    public boolean isSetLogo() {
        return false;
    }

    @Override
    public void setIsLogo(boolean isLogo) {

    }

    @Override
    public void addBatteryStateListener(SCBatteryStateCallback callback) {
        mBatteryStateListener = callback;
    }

    /**
     * Derives the code from mCameraModel on every call, so it returns -1 until a known mode string
     * has been stored.
     */
    @Override
    public int getCameraModel() {
        return parseCameraModel(mCameraModel);
    }

    private ISCEvent mEvent;

    @Override
    public void addEventListener(ISCEvent event) {
        mEvent = event;
    }

    private ISCRecodeTime mISCRecodeTime;


    @Override
    public void addRecordeTimeListener(ISCRecodeTime iscRecodeTime) {
        mISCRecodeTime = iscRecodeTime;
    }

    @Override
    public void zoom(int state, ISCameraCallBack<Integer> zoomCallback) {

    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void getFreeRecordTime(ISCameraCallBack<SCResponse> responseISCameraCallBack) {

    }

    @Override
    public void getFreePicture(ISCameraCallBack<SCResponse> responseISCameraCallBack) {

    }

    @Override
    public void getModel(ISCameraCallBack iscameraCallBack) {

    }

    @Override
    public void getRecord(ISCameraCallBack iscameraCallBack) {

    }

    /**
     * Sends message 2055 with key and value. Success is judged by isSuccess rather than rval, and
     * the callback must not be null.
     */
    @Override
    public void setCameraWifi(String key, String value, ISCameraCallBack<SCResponse> responseISCameraCallBack) {
        mProtocol.sendCommand(new AmbProtocol.AmbCommand().putMsgId(2055).putType(key).putParam(value), pack -> {
            if (pack.isSuccess()) responseISCameraCallBack.callBack(0, new SCResponse(pack.getSource(), 2));
            else {
                responseISCameraCallBack.callBack(-10086, null);
            }
        });
    }

    /**
     * Loads all current setting values with message 3, stores the parsed map on the camera info
     * and passes the same map to the callback. On failure the stored map stays as it was, and the
     * callback gets -10086 with null.
     */
    @Override
    public void getSettingDefaultValue(ISCameraCallBack<Map<String, String>> callBack) {
        MLog.logE("AmBaCamera", "getSettingDefaultValue");
        mProtocol.sendMsgId(3, pack -> {
            Map<String, String> result = null;
            if (pack != null && pack.getRval() == 0) {
                result = mProtocol.parseParamsValue(pack.getSource());
                mCameraInfo.setSettingValue(result);
            }
            if (callBack != null) callBack.callBack(result != null ? 0 : -10086, result);
        });
    }

    /**
     * Emptied by clearData and shrunk by remove, which also copies its size into total.
     */
    private final List<FileBean> tmp = new ArrayList<>();

    /**
     * Lists camera media filtered by type, where -1 keeps every file. isSJ8Pro cameras parse a
     * message 2049 reply through AmbaMediaFiles, isA20 cameras page through getM50FlieList, and
     * other cameras let AmbaMediaFiles fetch the list. The isA20 path does not use the listener
     * built here.
     */
    @Override
    public void getCameraMediaFile(Context context, int type, ISCameraCallBack<List<FileBean>> callBack) {
        // Each result from AmbaMediaFiles is processed on a newly started thread, and the callback
        // is handed to SCUtils.syncRun.
        AmbaMediaFiles ambaMediaFiles = new AmbaMediaFiles(files -> new Thread() {
            @Override
            public void run() {
                super.run();
                List<FileBean> data = new ArrayList<>();
                if (files != null && files.size() > 0) {
                    for (FileBean fileBean : files) {
                        // Types are set from the file name before filtering. When type is 0, a
                        // name of media type 0 becomes 0. For any type except -1, a name of media
                        // type 1 becomes 1. Other files keep their current type.
                        if (type != -1) {
                            if (type == 0 && SCUtils.getMadieType(fileBean.getName()) == 0) {
                                fileBean.setType(0);
                            } else if (SCUtils.getMadieType(fileBean.getName()) == 1) {
                                fileBean.setType(1);
                            }
                        }
                        if (fileBean.getType() == type || type == -1) {
                            data.add(fileBean);
                        }
                        // Download state and local path are filled in for every file, including
                        // those the filter left out.
                        Uri uri = FileUtils.isFileDownload(fileBean.getName(), context);
                        fileBean.setDown(uri != null);
                        if (uri != null) {
                            String path = PathUtils.getPath(context, uri);
                            fileBean.setLocalPath(path);
                            fileBean.setThumbUrl(path);
                        }
                    }
                }
                // Null files report -10086; an empty list reports 0 with no entries.
                if (files != null && callBack != null)
                    SCUtils.syncRun(() -> callBack.callBack(0, data));
                else if (callBack != null)
                    SCUtils.syncRun(() -> callBack.callBack(-10086, null));
            }
        }.start());
        if (isSJ8Pro) {
            mProtocol.sendMsgId(2049, pack -> {
                if (pack.isSuccess()) {
                    ambaMediaFiles.getFileSJ8Pro(pack.getSource());
                } else {
                    if (callBack != null) {
                        // A failed reply retries once while the static isResend is false. The
                        // failure is still reported, so the caller can hear -10086 and later the
                        // retry's result as well.
                        if (!isResend) {
                            getCameraMediaFile(context, type, callBack);
                            isResend = true;
                        }
                        SCUtils.syncRun(() -> {
                            callBack.callBack(-10086, null);
                        });
                    }
                }

            });
        } else if (isA20) {
            getM50FlieList(context, type, callBack);
        } else {
            ambaMediaFiles.getFiles(isAmba12);
        }
    }

    /**
     * Empties tmp and the shared accumulator files.
     */
    public void clearData() {
        if (!ListUtils.isEmpty(tmp)) {
            tmp.clear();
        }
        if (!ListUtils.isEmpty(files)) {
            files.clear();
        }
    }

    /**
     * Removes one entry from tmp and sets total to tmp's new size. total is also the count that
     * getM50FlieList pages up to.
     */
    public void remove(FileBean fileBean) {
        if (!ListUtils.isEmpty(tmp)) {
            tmp.remove(fileBean);
            total = tmp.size();
        }
    }

    /**
     * Full connection, guarded by the protocol's connecting flag. The flag is set before the
     * device-info request, so a second call returns without calling back. The reply is parsed as
     * in onGetCameraInfo and handed to handlerConnection, which reads the mode and settings and
     * ends in startRecord.
     */
    @Override
    public void connection(ISCameraCallBack<SCResponse> callBack) {
        if (mProtocol.is_isConnection()) {
            LogUtils.e("AmbaCamera", "已经在连接了，不要重复发起连接");
            return;
        }
        mProtocol.set_isConnection(true);
        mCameraInfo = new SCameraInfo();
        mProtocol.reset();
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand();
        ambCommand.putMsgId(11);
        mProtocol.sendCommand(ambCommand, pack -> {
            String ret = "";
            AppLog.e("安霸相机", "===connection==命令发送成功====" + (pack != null ? pack.getSource() : null));
            if (pack != null && !TextUtils.isEmpty(pack.getSource())) {
                try {
                    String getSource = pack.getSource();
                    LogUtils.d("amb_Connect", "amb_deviceInfo:" + getSource);
                    JSONObject json = new JSONObject(getSource);
                    String chip = json.optString("chip");
                    if (TextUtils.equals("a7l", chip)) {
                        isAmba12 = false;
                        ret = json.optString("api_ver");
                    } else {
                        isAmba12 = true;
                        ret = json.optString("brand").replace(" ", "") + json.optString("model").replace(" ", "");


                        String version = json.optString("firmwareVersion");
                        mCameraInfo.setFwVersion(version);
                    }
                    mCameraInfo.putParam(EX_PARAM, isAmba12 ? "a12" : "a7");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isConnection = !TextUtils.isEmpty(ret);
                mCameraInfo.setCameraVersion(ret);
                isSJ8Pro = !TextUtils.isEmpty(ret) && ret.contains(SJCAMSJ8PRO) || ret.contains(SJCAMSJ9PRO) || ret.contains("ambarellaPro") || ret.contains(SJCAMSJ10PRO) || ret.contains(SJCAMSJ8KPRO) || ret.contains(SJCAMSJ10PRODUALSCR) || ret.contains(SJCAMSJ8PRODUALSCR);
                isA20 = "SJCAMA20".equals(ret) || "SJCAMA30".equals(ret);
                mProtocol.tagA20(isA20);
                LogUtils.d("=============: " + ret);
                handlerConnection(callBack);
            } else {

                callBack.callBack(-10086, null);
            }
        });
    }


    private final List<FileBean> files = new ArrayList<>();

    /**
     * Pages through the list with message 2049, appending each batch to files and sorting, until
     * files holds at least total entries. Example: total 25 with batches of 10 requests three
     * times and delivers 30. The request carries no offset. The callback receives the shared files
     * list, which is cleared as soon as it returns, so a caller must copy it to keep it.
     */
    private void getM50FlieList(Context context, int type, ISCameraCallBack<List<FileBean>> callBack) {
        mProtocol.sendCommand(new AmbProtocol.AmbCommand().putMsgId(2049), pack -> {
            List<FileBean> data = getFileM50(context, pack.getSource());
            // A missing or empty batch reports -10086 and leaves earlier batches in files.
            if (data == null) {
                callBack.callBack(-10086, null);
            } else if (data.isEmpty()) {
                callBack.callBack(-10086, null);
            } else {
                files.addAll(data);
                Log.i("AmbaCamera", "---data---" + files.size() + "|||||" + data.size());
                Collections.sort(files);
                if (files.size() < total) {
                    getM50FlieList(context, type, callBack);
                } else {
                    callBack.callBack(0, files);
                    files.clear();
                }
            }
        });
    }

    /**
     * Parses one list reply into FileBean entries. Each element of the param array is a
     * comma-separated record of at least four fields: name, two optional fields and a byte size.
     * Shorter records are skipped. A JSON error returns the entries parsed so far.
     */
    public List<FileBean> getFileM50(Context context, String json) {
        List<FileBean> data = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return data;
        try {
            // Drops a leading byte-order mark, which would otherwise keep the text from starting
            // with '{'.
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            JSONObject obj = new JSONObject(json);
            JSONArray param = obj.getJSONArray(EX_PARAM);
            // Sets the shared total that getM50FlieList compares against. A missing total throws
            // JSONException, and an empty list is returned.
            total = obj.getInt("total");
            String path = AMB_HTTP_URL + "/SD/DCIM/100MEDIA/";
            String m50path = "rtsp://192.168.42.1/tmp/SD0/DCIM/100MEDIA/";
            for (int i = 0; i < param.length(); i++) {
                FileBean sj8ProBean = new FileBean();
                String[] sp = param.getString(i).split(",");
                if (sp.length < 4) continue;
                String fileName = sp[0];

                // An MP4 name becomes type 1 with a thumbnail only when the second field is
                // non-empty. The stream path joins the name, with every "MP4" removed, to the
                // third field. For example, "A.MP4" with "x" gives the stream base + "A.x".
                if (fileName.endsWith("MP4")) {
                    String m50Name = fileName.replace("MP4", "");
                    if (!TextUtils.isEmpty(sp[1])) {
                        sj8ProBean.setThumbUrl(path + fileName);
                        sj8ProBean.setType(1);
                    }
                    if (!TextUtils.isEmpty(sp[2])) {
                        sj8ProBean.setOnLinePath(m50path + m50Name + sp[2]);
                    }
                } else {
                    // Any other name is treated as type 0, and its own file serves as the
                    // thumbnail.
                    sj8ProBean.setThumbUrl(path + fileName);
                    sj8ProBean.setType(0);
                }
                sj8ProBean.setName(fileName);
                // The fourth field is parsed as a long and used for both the display size and the
                // raw size.
                sj8ProBean.setSize(FileUtils.parseFileSize(Long.parseLong(sp[3])));
                sj8ProBean.setPath(path + sj8ProBean.getName());
                sj8ProBean.setSj8FileSize(Long.parseLong(sp[3]));
                sj8ProBean.setFpath(path + sj8ProBean.getName(), false,false);
                sj8ProBean.setAmba(true);
                sj8ProBean.setTime2();

                // Download state is looked up by file name, as in getCameraMediaFile.
                Uri uri = FileUtils.isFileDownload(sj8ProBean.getName(), context);
                sj8ProBean.setDown(uri != null);
                if (uri != null) {
                    String path1 = PathUtils.getPath(context, uri);
                    sj8ProBean.setLocalPath(path1);
                }
                data.add(sj8ProBean);
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends message 261 with type "TCP" and the given param. preUploadFw sends the same message
     * carrying the local IP.
     */
    public void send261(String type, AmbProtocol.AmbCommandCallBack callback) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(261).putType("TCP").putParam(type);
        mProtocol.sendCommand(ambCommand, callback);
    }

    /**
     * Sends message 1025 with name as type and path as param; getThumb sends the same command.
     */
    public void getThumb2(String path, String name, AmbProtocol.AmbCommandCallBack callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1025).putType(name).putParam(path);
        mProtocol.sendCommand(ambCommand, callBack);
    }

    /**
     * Sets the camera clock to the phone's current local time, formatted as "yyyy-MM-dd HH:mm:ss"
     * in the default time zone. The reply is ignored.
     */
    @Override
    public void syncCameraClock() {
        String dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putType("camera_clock").putParam(dateText);
        mProtocol.sendCommand(ambCommand, null);
    }

    /**
     * Firmware upload state set by preUploadFw. The 261, 1283 and "put_file_complete" steps check
     * it and do nothing while the size is not positive, the MD5 is empty or no listener is set.
     */
    private String mFwMd5;
    private int mFwSize;
    private ISFwUpdateListener mFwUpdateListener;

    /**
     * Always false; uploads start through preUploadFw.
     */
    @Override
    public boolean checkFwUpdate(ISFwUpdateListener listener) {
        return false;
    }

    /**
     * Checks battery and card space, then starts the upload handshake. Message 13 reads battery,
     * message 5 with type "free" reads free space, and message 261 carries the local IP. The 261
     * reply leads to message 1283 and then 1286 in onAmbCommandCallBack, and the camera's
     * "put_file_complete" notice ends it.
     */
    public void preUploadFw(ISFwUpdateListener listener, String md5, int fwSize) {
        // Invalid input returns before the listener, MD5 and size are stored, so the failure
        // reaches only a listener kept from an earlier call.
        if (TextUtils.isEmpty(md5) || fwSize <= 0) {
            if (mFwUpdateListener != null) mFwUpdateListener.onUploadFwFail();
            return;
        }
        mFwUpdateListener = listener;
        mFwMd5 = md5;
        mFwSize = fwSize;
        mProtocol.sendMsgId(13, pack -> {
            if (pack == null || !pack.isSuccess()) {
                if (mFwUpdateListener != null) mFwUpdateListener.onUploadFwFail();
                return;
            }
            // External power counts as 100. Otherwise a level of 60 or less stops with
            // onBatteryLow: 60 stops, while 61 continues.
            int data = TextUtils.equals(Objects.requireNonNull(pack).getType(), "adapter") ? 100 : (int) pack.getParam();
            if (data <= 60 && mFwUpdateListener != null) {
                mFwUpdateListener.onBatteryLow();
                return;
            }
            AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(5).putType("free");
            mProtocol.sendCommand(ambCommand, pack1 -> {
                if (pack1 == null || !pack1.isSuccess()) {
                    if (mFwUpdateListener != null) mFwUpdateListener.onSpaceFreeLow();
                    return;
                }
                // A free-space value that cannot be read stays 0, which fails the check for any
                // firmware of 1024 bytes or more.
                int sdcardFreeSize = 0;
                try {
                    sdcardFreeSize = (int) pack1.getParam();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.d("sd卡可用大小：" + pack1.getSource() + "|" + mFwSize / 1024);
                // Free space is compared with the size divided by 1024 in integer math; a
                // 20,971,520-byte image needs at least 20480. Enough space sends message 261 with
                // the local IP.
                if (sdcardFreeSize < mFwSize / 1024 && mFwUpdateListener != null) {
                    mFwUpdateListener.onSpaceFreeLow();
                } else {
                    AmbProtocol.AmbCommand ambCommand2 = new AmbProtocol.AmbCommand().putMsgId(261).putType("TCP").putParam(TestUtils.getlocalip());
                    mProtocol.sendCommand(ambCommand2, null);
                }
            });
        });
    }

    /**
     * Sends message 1285 for path with offset 0; the reply goes to callBack.
     */
    public void getFile(String path, AmbProtocol.AmbCommandCallBack callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1285).putParam(path).putOffset(0);
        mProtocol.sendCommand(ambCommand, callBack);

    }

    @Override
    public void addDataChangeListener(OnDataChangeListener callback) {
        mOnDataChangeListener = callback;
    }

    @Override
    public void removeDataChangeListener() {
        mOnDataChangeListener = null;
    }


    /**
     * Maps 2 to "zoom_out", 1 to "zoom_in" and any other value to "zoom_cancel", sent with message
     * 2054 without waiting for a reply.
     */
    @Override
    public void zoom(int type) {
        String param;
        if (type == 2) {
            param = "zoom_out";
        } else if (type == 1) {
            param = "zoom_in";
        } else {
            param = "zoom_cancel";
        }
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2054).putParam(param);
        mProtocol.sendCommand(ambCommand, null);
    }

    /**
     * A missing reply leaves callBack uncalled. Otherwise the param is passed on as an int with
     * code 0.
     */
    @Override
    public void getZoomEnable(ISCameraCallBack<Integer> callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2057);
        mProtocol.sendCommand(ambCommand, pack -> {
            if (callBack == null) return;
            if (pack != null) {
                callBack.callBack(0, (int) pack.getParam());
            }
        });
    }

    /**
     * Sends message 2056 only once camera info exists and the version contains one of three of the
     * four postCallback markers; the fourth is not checked here.
     */
    @Override
    public void exitCamera() {
        if (getSCameraInfo() != null) {
            if (!TextUtils.isEmpty(getSCameraInfo().getCameraVersion()) && (getSCameraInfo().getCameraVersion().contains(SJCAMSJ10PRO) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ10PRODUALSCR) || getSCameraInfo().getCameraVersion().contains(SJCAMSJ8PRODUALSCR))) mProtocol.sendMsgId(2056, null);
        }
    }

    public void getThumb(String path, String name, AmbProtocol.AmbCommandCallBack callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1025).putType(name).putParam(path);

        mProtocol.sendCommand(ambCommand, callBack);
    }

    /**
     * Sends message 2 with the given type and param "ok". Reports 0 only for rval 0.
     */
    private void sJ8ProReset(String type, ISCameraCallBack<SCResponse> callBack) {
        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(2).putType(type).putParam("ok");
        mProtocol.sendCommand(ambCommand, pack -> {
            if (callBack == null) return;
            callBack.callBack(pack != null && pack.getRval() == 0 ? 0 : -10086, null);
        });
    }

    /**
     * Receives every pack the protocol routes to this object and switches on its message id. Ids
     * without a case are only logged.
     */
    @Override
    public void onAmbCommandCallBack(AmbProtocol.AmbDataPack pack) {
        Log.e(TAG, "AmbProtocol adp>>" + pack.getSource());
        switch (pack.getMsgid()) {
            // Reply to the 1286 file announcement. It always sets SJ8UPFILE. isSJ8Pro cameras were
            // already told onReadyUploadFw in the 1283 branch, so only other cameras hear ready or
            // fail here.
            case 1286:
                SJ8UPFILE = true;
                if (isSJ8Pro) break;
                if (pack.getRval() == 0) {
                    LogUtils.d("开始上传固件");
                    if (mFwUpdateListener != null) mFwUpdateListener.onReadyUploadFw();
                } else {
                    if (mFwUpdateListener != null) mFwUpdateListener.onUploadFwFail();
                }
                break;
            // Reply to a getCmdDefaultValue request. It stores the options under the name's hash.
            // When the name equals lastCmd, it delivers mCmdParams once and clears mCmdsResponse.
            case 9:
                if (pack.getRval() == 0) {
                    List<String> list = mProtocol.parseOptions(pack.getSource());
                    String cmd = (String) pack.getParam();
                    LogUtils.d("index:%s cmd:%s last:%s source:%s", _cmdIndex, cmd, lastCmd, pack.getSource());
                    // A reply without a name returns before the index moves, so the chain of
                    // requests stops.
                    if (TextUtils.isEmpty(cmd)) return;
                    int id = cmd.hashCode();
                    mCmdParams.put(id, list);
                    if (TextUtils.equals(cmd, lastCmd)) {
                        if (mCmdsResponse != null) {
                            mCmdsResponse.callBack(0, mCmdParams);
                            mCmdsResponse = null;
                        }
                        LogUtils.d("获取cmd列表完成：" + mCmdParams.size());
                    }
                }
                // The index advances even after a non-zero rval, so a failed name is skipped, not
                // retried.
                _cmdIndex++;
                if (mCmds != null && _cmdIndex < mCmds.size()) getCmdDefaultValue(mCmds.get(_cmdIndex));
                break;
            case 261:
                // Acts only while preUploadFw has armed an upload; other 261 replies are ignored
                // here.
                if (mFwSize <= 0 || TextUtils.isEmpty(mFwMd5) || mFwUpdateListener == null)
                    return;
                // On success the card directory "/tmp/SD0" is sent with message 1283, whose reply
                // is handled in the next branch.
                if (pack.isSuccess()) {
                    if (isSJ8Pro) {
                        SJ8UPFILE = false;
                    }
                    AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1283).putParam("/tmp/SD0");
                    mProtocol.sendCommand(ambCommand, null);
                } else {
                    mFwUpdateListener.onUploadFwFail();
                }
                break;
            case 1283:
                if (mFwSize <= 0 || TextUtils.isEmpty(mFwMd5) || mFwUpdateListener == null)
                    return;
                if (pack.isSuccess()) {
                    // The announced name depends on the family: "SJ8_FWUPDATE.zip" for isSJ8Pro,
                    // otherwise "fw.bin". Both carry the stored MD5, offset 0 and the size.
                    if (isSJ8Pro) {
                        if(mFwUpdateListener != null)mFwUpdateListener.onReadyUploadFw();
                        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1286).putParam("SJ8_FWUPDATE.zip").put("md5sum", mFwMd5).put("offset",0).put("size",mFwSize);
                        mProtocol.sendCommand(ambCommand, null);
                    } else {
                        AmbProtocol.AmbCommand ambCommand = new AmbProtocol.AmbCommand().putMsgId(1286).putParam("fw.bin").put("md5sum", mFwMd5).put("offset",0).put("size",mFwSize);
                        mProtocol.sendCommand(ambCommand, null);
                    }
                } else {
                    mFwUpdateListener.onUploadFwFail();
                }
                break;
            // 769 packs without a param are dropped. Others, and every message 7 notice, go to
            // handleCameraNotice.
            case 769:
                if (pack.getParam() == null) break;
                handleCameraNotice(pack);
                break;
            case 7:
                handleCameraNotice(pack);
                break;
        }
    }

    /**
     * Turns one notice into state changes and an event id for the ISCEvent listener. The id starts
     * at -1, or 769 for message 769 packs, and several stages below may overwrite it; only a final
     * value of 0 or more is sent. mEvent is called without a null check, so it must be set before
     * notices arrive.
     */
    private void handleCameraNotice(AmbProtocol.AmbDataPack pack) {
        String event = pack.getType();
        LogUtils.d("handleCameraNotice:" + pack.getSource());
        int eventid = -1;
        if (pack.getMsgid() == 769) {
            eventid = 769;
        }
        // Photo tracking when isAmba12 is false. "start_photo_capture" moves the state to 1, a
        // later "vf_stop" moves it to 2 with event 7, and a 769 pack with a param while in state 2
        // returns it to 0 with event 8. "photo_taken" with a param also resets the state to 0.
        if (!isAmba12) {
            if (TextUtils.equals("photo_taken", pack.getType()) && !TextUtils.isEmpty((CharSequence) pack.getParam())) {
                amb_7_take_state = 0;
            } else if (TextUtils.equals(pack.getType(), "start_photo_capture")) {
                amb_7_take_state = 1;
            } else if (TextUtils.equals(pack.getType(), "start_video_record")) {
                // A video start here also reruns startRecord and startRtsp, both without
                // callbacks.
                isRecording = true;
                eventid = 1;
                startRecord(null);
                startRtsp(null);
            } else if (TextUtils.equals(pack.getType(), "video_record_complete")) {
                isRecording = false;
                eventid = 2;
                stopRecord();
            } else if (TextUtils.equals(pack.getType(), "vf_stop") && amb_7_take_state == 1) {
                amb_7_take_state = 2;
                eventid = 7;
                isRecording = true;
            } else if (pack.getMsgid() == 769 && amb_7_take_state == 2) {
                if (pack.getParam() != null) {
                    amb_7_take_state = 0;
                    isRecording = false;
                    eventid = 8;
                }
            }
        }
        // On isSJ8Pro and isA20 cameras, the slow, photo-in-video and car starts and stops are
        // folded into the normal record pair, so the switch below handles them alike.
        if (isSJ8Pro || isA20) {
            switch (event) {
                case EVENT_START_RECORD_SLOW:
                case EVENT_START_RECORD_PHOTO:
                case EVENT_START_RECORD_CAR:
                    event = EVENT_START_RECORD;
                    break;

                case EVENT_STOP_RECORD_PHOTO:
                case EVENT_STOP_RECORD_CAR:
                case EVENT_STOP_RECORD_SLOW:
                    event = EVENT_STOP_RECORD;
                    break;

                // Reports the bytes sent, from the first array object, and the MD5, from the
                // second, to mDownBitmapEvent. A JSON error is logged and skipped.
                case "get_file_complete":
                    if (mDownBitmapEvent != null) {
                        JSONArray param = (JSONArray) pack.getParam();
                        if (param != null) {
                            try {
                                long size = param.getJSONObject(0).optInt("bytes sent");
                                String md5sum = param.getJSONObject(1).optString("md5sum");
                                mDownBitmapEvent.onSCEvent(md5sum, size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        // Every notice except the menu pair is also offered to mOnDataChangeListener as a
        // one-entry map from type to param text. A param that is not a String throws at the cast,
        // which skips the map, the mode refresh and event 20. For example, "record_time" with a
        // numeric param keeps its earlier id.
        if (!pack.getType().equals("menu_on") && !pack.getType().equals("menu_off")) {
            try {
                String data = (String) pack.getParam();
                Map<String, String> camera = new HashMap<>();
                camera.put(event, data);
                // Refreshes the stored mode code from mCameraModel; an unknown mode leaves it
                // unchanged.
                int cameraModel = parseCameraModel(mCameraModel);
                if (cameraModel != -1) {
                    mCameraInfo.setCameraModel(cameraModel);
                }
                // Any string notice gets id 20 here; the switch below overrides it for the types
                // it knows.
                eventid = 20;
                if (mOnDataChangeListener != null) mOnDataChangeListener.onDataChange(camera);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Main dispatch on the type, after any folding above. Types without a case keep the id
        // from earlier stages.
        switch (event) {
            case EVENT_START_RECORD:
                isRecording = true;
                eventid = 1;
                startRecord(null);
                break;

            case EVENT_STOP_RECORD:
                isRecording = false;
                stopRecord();
                eventid = 2;
                break;
            case EVENT_STOP_RECORD_TIMELAPSE:
            case EVENT_STOP_RECORD_TIMELAPSE1:
                isRecording = false;
                stopRecord();
                eventid = 6;
                break;
            case EVENT_START_RECORD_TIMELAPSE1:
            case EVENT_START_RECORD_TIMELAPSE:
                isRecording = true;
                eventid = 5;
                startRecord(null);
                break;
            // Mode notices only store the mode string and send event 10. The numeric code follows
            // through getCameraModel and the refresh step above.
            case "normal_capture":
                mCameraModel = "normal_capture";
                eventid = 10;
                break;
            case "timelapse_photo":
                mCameraModel = "timelapse_photo";
                eventid = 10;
                break;
            case "timelapse_video":
                mCameraModel = "timelapse_video";
                eventid = 10;
                break;
            case "burst_capture":
                mCameraModel = "burst_capture";
                eventid = 10;
                break;
            case "car_mode":
                mCameraModel = "car_mode";
                eventid = 10;
                break;
            case "video_capture":
                mCameraModel = "video_capture";
                eventid = 10;
                break;
            case "slow_video":
                mCameraModel = "slow_video";
                eventid = 10;
                break;
            case "live":
                mCameraModel = "live";
                eventid = 10;
                break;
            case "normal_record":
                mCameraModel = "normal_record";
                eventid = 10;
                break;
            // Firmware upload check: the first array object holds the bytes received and the
            // second the MD5. Only when both match what preUploadFw stored is message 8 sent, and
            // its success is reported as onUploadFwComplete. Any mismatch or parse error reports
            // onUploadFwFail.
            case "put_file_complete":
                LogUtils.d("上传固件完成：" + pack.getSource());
                try {
                    JSONArray data = (JSONArray) pack.getParam();
                    JSONObject fileLen = data.getJSONObject(0);
                    JSONObject fileMd5 = data.getJSONObject(1);
                    int size = fileLen.optInt("bytes received");
                    String md5 = fileMd5.optString("md5sum");
                    if (size == mFwSize && TextUtils.equals(md5, mFwMd5)) {
                        mProtocol.sendMsgId(8, pack1 -> {
                            if (mFwUpdateListener != null) {
                                if (pack1 != null && pack1.isSuccess()) {
                                    LogUtils.d("发送升级指令：" + pack1.getRval());
                                    mFwUpdateListener.onUploadFwComplete();
                                } else {
                                    mFwUpdateListener.onUploadFwFail();
                                }
                            }
                        });
                    } else {
                        if (mFwUpdateListener != null) mFwUpdateListener.onUploadFwFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mFwUpdateListener != null) mFwUpdateListener.onUploadFwFail();
                }
                break;

            case "put_file_fail":
                if (mFwUpdateListener != null) mFwUpdateListener.onUploadFwFail();
                break;

            case EVENT_START_CAPTURE_TIMELAPSE:
                eventid = 7;
                // A timelapse photo start counts as recording except on isSJ8Pro cameras.
                isRecording = !isSJ8Pro;
                break;

            case EVENT_STOP_CAPTURE_TIMELAPSE:
                eventid = 8;
                isRecording = false;
                break;

            case TYPE_START_CAPTURE_SHOOT:
                eventid = 14;
                break;

            case TYPE_STOP_CAPTURE_SHOOT:
                eventid = 15;
                break;

            // Gives event 4 only on isSJ8Pro or isA20 cameras; on others the id from earlier
            // stages stands.
            case "stop_normal_capture":
                if (isSJ8Pro || isA20) eventid = 4;
                break;

            case EVENT_CARD_FULL:
                eventid = 100;
                break;

            case EVENT_NO_CARD:
                eventid = 16;
                break;
            // The camera's own count replaces the local counter and goes straight to the listener.
            case "record_time":
                mRecordTime = (int) pack.getParam();
                if (mISCRecodeTime != null) mISCRecodeTime.onRecordeTime(mRecordTime);
                break;
            case "video_over_start_time":
                int model = parseCameraModel(mCameraModel);
                // Photo modes have no record timer: stop handling this notice
                if (model == 0 || model == 4 || model == 6) {
                    return;
                }
                // In video modes the ticker restarts from zero: pending ticks are removed, the
                // counter is set to 0 and a tick is sent at once.
                mRecordTimerHandler.removeCallbacksAndMessages(null);
                if ((int) pack.getParam() != 0) {
                    mRecordTime = 0;
                } else {
                    mRecordTime = (int) pack.getParam();
                }
                mRecordTimerHandler.sendEmptyMessage(0);
                break;

            // Running out of storage clears recording state, stops the timer and sends event 11.
            case "STORAGE_RUNOUT":
                isRecording = false;
                stopRecord();
                eventid = 11;
                break;

            case "menu_on":
                eventid = 12;
                break;

            case "menu_off":
                eventid = 13;
                break;

            case "get_zoom_status":
                // A param of 1 becomes event 1004; anything else becomes 1005.
                eventid = ((int) pack.getParam()) == 1 ? 1004 : 1005;
                break;
        }

        LogUtils.d("@@@@@@:" + mCameraModel + "event==" + eventid);

        // For the four markers, a follow-up event 9 is sent only after ids 1, 2, 4, 5, 6, 8, 13,
        // 14 and 15. For other cameras it follows every id except 5.
        String cameraVersion = this.getSCameraInfo().getCameraVersion();
        if (!TextUtils.isEmpty(cameraVersion) && (cameraVersion.contains(SJCAMSJ10PRO) || cameraVersion.contains(SJCAMSJ8KPRO) || cameraVersion.contains(SJCAMSJ10PRODUALSCR) || cameraVersion.contains(SJCAMSJ8PRODUALSCR))) {
            if (eventid >= 0) {
                mEvent.onSCEvent(eventid);
                if (eventid == 1 || eventid == 2 || eventid == 5 || eventid == 6 || eventid == 4 || eventid == 8 || eventid == 14 || eventid == 15 || eventid == 13)
                    mEvent.onSCEvent(9);
            }
        } else {
            if (eventid >= 0) {
                mEvent.onSCEvent(eventid);
                if (eventid != 5) mEvent.onSCEvent(9);
            }
        }
    }

    /**
     * Main-looper handler that passes files to mListener. A message with what 0 delivers the list
     * and then clears it; any other what reports -10086 with the list unchanged.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mListener.callBack(0, files);
                files.clear();
            } else {
                mListener.callBack(-10086, files);
            }

        }
    };

    /**
     * Receives one-entry maps of notice type to param text from handleCameraNotice.
     */
    public interface OnDataChangeListener {
        void onDataChange(Map<String, String> data);
    }
}
