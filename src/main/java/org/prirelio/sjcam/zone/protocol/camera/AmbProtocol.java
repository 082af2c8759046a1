/*
 * Speaks a JSON-over-socket command protocol with a camera. AmbCommand builds a request map, which
 * is serialized and written through the shared SocketHelper. Replies arrive in onReadData, are
 * stitched together from fragments, split into single objects and turned into AmbDataPack
 * instances. Each request needs a session token: without one, a start-session request goes out,
 * and its reply stores the token and flushes the queued commands. Replies are posted to a
 * main-looper Handler, which gives each pack to the notify callback and to the request callbacks
 * whose key holds the reply's message id; a 15-second timer per request delivers a failed pack if
 * no reply comes. A new instance from bulder() needs reset() before use, and release() or a
 * disconnect drops the singleton.
 */
package org.prirelio.sjcam.zone.protocol.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmbProtocol implements SocketHelper.SocketListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Singleton slot; release() and onDisconnect() set it back to null, so the next bulder()
     * creates a new instance.
     */
    private static AmbProtocol ambProtocol;
    /**
     * Commands waiting for a session token, flushed by checkCommandQueue once the start-session
     * reply arrives; null until reset().
     */
    private List<AmbCommand> mAmbCommands;
    /**
     * Inside this class it is only ever set to false (release, onDisconnect, onConnectFail);
     * setting it true is left to callers of set_isConnection.
     */
    private boolean connected;
    private final SocketHelper mSocketHelper;
    /**
     * Session token from the start-session reply; 0 means no session, which makes sendCommand
     * request one instead of sending the command.
     */
    private int mSessionId;
    /**
     * Receives every reply and timeout pack the handler gets, before the per-request callbacks,
     * and is never removed by a match.
     */
    private AmbCommandCallBack mAmbNotiyCallBack;
    /**
     * Pending request callbacks keyed by a random UUID followed by the message id in brackets, so
     * replies are matched by id and several requests with the same id can wait at once.
     */
    private Map<String, AmbCommandCallBack> mRequestListener;
    /**
     * Timeout runnables stored under the same keys as mRequestListener, so the handler can cancel
     * one on reply and onDisconnect can run them all.
     */
    private Map<String, Runnable> mRequestOutTimeQueue;
    /**
     * Camera address, which the zone.camera.amba.ip system property can override.
     */
    private static final String AMB_IP = System.getProperty("zone.camera.amba.ip", "192.168.42.1");
    /**
     * Milliseconds a request waits before it gets a timeout pack: 15 * 1000 = 15000.
     */
    private final int mRequestTimeOut = 15 * 1000;
    /**
     * Set by tagA20; while false, media-file replies keep their callback registered across pages.
     */
    private boolean isA20;
    /**
     * Runs on the main looper, so every callback fires on the main thread whichever thread posted
     * the pack.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AmbDataPack ambDataPack = (AmbDataPack) msg.obj;
            try {
                if (mAmbNotiyCallBack != null && ambDataPack != null) {
                    mAmbNotiyCallBack.onAmbCommandCallBack(ambDataPack);
                }
                // The map is a ConcurrentHashMap from reset(), so entries can be removed here and
                // callbacks can register new requests without a ConcurrentModificationException.
                for (Iterator<HashMap.Entry<String, AmbCommandCallBack>> iterator = mRequestListener.entrySet().iterator(); iterator.hasNext(); ) {
                    HashMap.Entry<String, AmbCommandCallBack> map = iterator.next();
                    AmbCommandCallBack callBack = map.getValue();
                    // A null pack fails and removes every pending callback, whatever its id.
                    if (ambDataPack == null) {
                        callBack.onAmbCommandCallBack(null);
                        iterator.remove();
                    } else {
                        // The bracket is part of the search text, so a reply with msg_id 3 matches
                        // a key ending in "[3]" but not one ending in "[13]"; every callback
                        // waiting on that id gets the same reply.
                        if (TextUtils.indexOf(map.getKey(), "[" + ambDataPack.getMsgid() + "]") != -1) {
                            callBack.onAmbCommandCallBack(ambDataPack);
                            // The timer is cancelled on the first matching reply, so for paged
                            // media replies the later pages run without a timeout.
                            Runnable runnable = mRequestOutTimeQueue.get(map.getKey());
                            mHandler.removeCallbacks(runnable);
                            // Media-file listings come in pages with index and total fields; the
                            // callback stays until the last page, such as index 4 of total 5 (4 +
                            // 1 == 5), and a page lacking either field never removes it.
                            if (ambDataPack.getMsgid() == Constans.MEDIA_FILE && !isA20) {
                                if (ambDataPack.getSource() != null) {
                                    JSONObject mediaJson = new JSONObject(ambDataPack.getSource());
                                    String result = mediaJson.toString();
                                    if (result.contains("index") && result.contains("total")) {
                                        if (mediaJson.getInt("index") + 1 == mediaJson.getInt("total")) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else {
                                // Any other matching reply is one-shot: the callback is removed
                                // after its single call.
                                iterator.remove();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception, such as bad JSON in a media page or one thrown by a callback, ends
                // the loop for this pack, so the remaining callbacks are not visited.
                e.printStackTrace();
            }
        }
    };
    /**
     * True while collecting a long reply (msg_id 3, 2049 or 9 with rval 0), so later fragments,
     * which lack those markers, stay on the long path.
     */
    private boolean isLongData = false;
    /**
     * Holds the head fragment plus any middle ones and is set back to null once a tail completes
     * the text.
     */
    private String partialData; // 用于接收拆包数据的存储

    public boolean is_isConnection() {
        return connected;
    }

    public void set_isConnection(boolean _isConnection) {
        this.connected = _isConnection;
    }

    /**
     * Binds the shared SocketHelper to the camera address, to port 7878 unless
     * zone.camera.amba.port is set, and to a 5000 ms connect timeout, then registers this instance
     * for socket events.
     */
    private AmbProtocol() {
        mSocketHelper = SocketHelper.getInstance();
        mSocketHelper.init(AMB_IP, Integer.getInteger("zone.camera.amba.port", 7878), AMB_CONNTIMEOUT);
        mSocketHelper.addSocketListener(null);
        mSocketHelper.addSocketListener(this);
    }

    /**
     * Cancels timers and queued handler messages, drops the queues and the notify callback,
     * releases the socket and clears the singleton; pending callbacks are dropped without being
     * called, so bulder() and reset() are needed again afterwards.
     */
    public void release() {
        set_isConnection(false);
        mHandler.removeCallbacksAndMessages(null);
        if (mAmbCommands != null) {
            mAmbCommands.clear();
        }
        mAmbCommands = null;
        if (mRequestListener != null) {
            mRequestListener.clear();
        }
        mRequestListener = null;

        if (mRequestOutTimeQueue != null) {
            mRequestOutTimeQueue.clear();
        }
        mRequestOutTimeQueue = null;
        mAmbNotiyCallBack = null;

        if (mSocketHelper != null) {
            mSocketHelper.release();
        }
        ambProtocol = null;
    }

    public void tagA20(boolean a20) {
        isA20 = a20;
    }

    /**
     * Creates the singleton lazily; a new instance has null queues and maps until reset() is
     * called.
     */
    public static AmbProtocol bulder() {
        if (ambProtocol == null) {
            ambProtocol = new AmbProtocol();
        }
        return ambProtocol;
    }

    /**
     * Resets the session id and the command and request queues.
     */
    public void reset() {
        this.mSessionId = 0;
        mAmbCommands = new ArrayList<>();
        // Concurrent so that callbacks run from the handler loop can register new requests, as
        // startRtsp does, while that loop iterates the map. Old callbacks are dropped uncalled,
        // and timers already posted are not cancelled here.
        mRequestListener = new ConcurrentHashMap<>();
        mRequestOutTimeQueue = new HashMap<>();
    }

    private static final int AMB_CONNTIMEOUT = 5000;

    /**
     * Asks for a session with token 0; parser stores the reply's param as mSessionId. No callback
     * is registered for this request itself.
     */
    private void startSession() {
        AmbCommand ambCommand = new AmbCommand().putMsgId(Constans.MSGID_START_SESSION).putToken(0);
        mSocketHelper.sendData(ambCommand.getComand());
    }

    public void addNotiyCallBack(AmbCommandCallBack callBack) {
        this.mAmbNotiyCallBack = callBack;
    }

    /**
     * @param isQueue if true and no session exists yet, the command is queued and sent once the session has started.
     */
    public void sendCommand(AmbCommand ambCommand, boolean isQueue, AmbCommandCallBack callBack) {
        // A null command is ignored, and its callback is never registered or called.
        if (ambCommand == null)
            return;
        // The callback is registered before anything is written, so a quick reply cannot arrive
        // before its listener exists; for an unqueued command sent with no session, it can only
        // end with the timeout pack.
        addCallBack(ambCommand.getMegId(), callBack);
        // With no session, nothing is sent except a start-session request, and one is sent on
        // every such call. The command goes out only if it was queued and the session reply
        // arrives. It is queued before the request goes out, as the reply can flush the queue on
        // the socket's read thread at once.
        if (mSessionId == 0) {
            AppLog.e("安霸相机", "===sendCommand==startSession");
            if (isQueue) {
                if (mAmbCommands != null) {
                    mAmbCommands.add(ambCommand);
                }
            }
            startSession();
            return;
        }
        AppLog.e("安霸相机", "===已经获取到了token===");
        // putToken overwrites any earlier token, so a reused AmbCommand always carries the current
        // session.
        ambCommand.putToken(mSessionId);
        AppLog.e("安霸相机", "=====sendCommand====相机发送命令：" + ambCommand.getComand());
        mSocketHelper.sendData(ambCommand.getComand());
    }

    /**
     * Queues by default, so commands issued before the session is up are sent once it starts.
     */
    public void sendCommand(AmbCommand ambCommand, AmbCommandCallBack callBack) {
        sendCommand(ambCommand, true, callBack);
    }


    /**
     * Shorthand for a queued command that carries only a msg_id.
     */
    public void sendMsgId(int msgId, AmbCommandCallBack ambProtocolCallBack) {
        sendCommand(new AmbCommand().putMsgId(msgId), ambProtocolCallBack);
    }

    /**
     * Same as sendMsgId, with a param value added.
     */
    public void sendMsgIdAndParam(int msgId, String param, AmbCommandCallBack ambProtocolCallBack) {
        sendCommand(new AmbCommand().putMsgId(msgId).putParam(param), ambProtocolCallBack);
    }


    /**
     * Chains three requests, each sent from the previous one's callback: save_low_resolution_clip
     * on, then stream_out_type rtsp, then MSGID_START_RTSP. Each step runs on any reply, a timeout
     * or failed pack included, because rval is not checked; only the last reply reaches callBack.
     */
    public void startRtsp(final AmbCommandCallBack callBack) {
        final AmbCommand ambCommand = new AmbCommand().putMsgId(Constans.MSGID_SET).putParam("on").putType("save_low_resolution_clip");
        sendCommand(ambCommand, new AmbCommandCallBack() {
            @Override
            public void onAmbCommandCallBack(AmbDataPack ambDataPack) {
                // Reuses the first command object; its JSON was already written, so changing param
                // and type only affects the second request, and msg_id stays MSGID_SET.
                ambCommand.putParam("rtsp").putType("stream_out_type");
                sendCommand(ambCommand, new AmbCommandCallBack() {
                    @Override
                    public void onAmbCommandCallBack(AmbDataPack ambDataPack) {
                        AmbProtocol.AmbCommand comand = new AmbProtocol.AmbCommand().putMsgId(Constans.MSGID_START_RTSP).putParam(Constans.PARAM_START_RTSP);
                        sendCommand(comand, callBack);
                    }
                });
            }
        });
    }

    public void stopRtsp(AmbCommandCallBack callBack) {
        sendMsgId(Constans.MSGID_STOP_RTSP, callBack);
    }

    public void formatSdcard(AmbCommandCallBack callBack) {
        AmbCommand comand = new AmbCommand().putMsgId(Constans.MSGID_FORMAT).putParam("");
        sendCommand(comand, callBack);
    }

    /**
     * Reads the options array of a reply with msg_id 9 and rval 0 as strings; any other reply
     * gives an empty list, and a JSON error returns whatever was read before it.
     */
    public List<String> parseOptions(String source) {
        List<String> options = new ArrayList<>();
        try {

            JSONObject mediaJson = new JSONObject(source);
            int rval = mediaJson.getInt("rval");
            int msgID = mediaJson.getInt("msg_id");
            if (rval == 0 && msgID == 9) {
                JSONArray jsonArray = mediaJson.getJSONArray(AmbCommand.KEY_OPTIONS);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String option = jsonArray.getString(i);
                    options.add(option);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Resends each queued command with isQueue false and no callback, because the callback was
     * registered when it was queued; with mSessionId set, each goes straight to the socket with
     * the token. A session id of 0 or below keeps them queued.
     */
    private void checkCommandQueue() {
        if (mSessionId > 0 && mAmbCommands != null && mAmbCommands.size() > 0) {
            for (AmbCommand comand : mAmbCommands) {
                sendCommand(comand, false, null);
            }
            mAmbCommands.clear();
        }
    }

    /**
     * Registers the callback for a request and, except for battery requests, a timeout for it.
     */
    private void addCallBack(final int id, AmbCommandCallBack ambCommandCallBack) {
        // With no callback there is no key and no timer, so the request is fire-and-forget.
        if (ambCommandCallBack == null)
            return;
        // The UUID keeps keys unique when several requests share a message id; the bracketed id is
        // what the handler matches replies against, for example "[257]" for 0x101.
        final String imd = UUID.randomUUID() + "[" + id + "]";
        // Before reset() the map is null, and the callback is dropped without a call.
        if (mRequestListener != null) {
            mRequestListener.put(imd, ambCommandCallBack);
            // Battery requests get no timer, so they wait for a reply with no limit and are not
            // failed by onDisconnect.
            if (id != Constans.MSGID_GET_BATTERY) {
                Runnable outTime = new Runnable() {
                    @Override
                    public void run() {
                        // The pack carries only the id, so rval stays -1 and isSuccess() is false;
                        // the handler gives it to the notify callback and to every callback
                        // waiting on that id, not only this one.
                        AmbDataPack tempPack = new AmbDataPack();
                        tempPack.setMsgid(id);
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.obj = tempPack;
                        message.sendToTarget();
                        LogUtils.d("请求超时：" + id);
                    }
                };
                mHandler.postDelayed(outTime, mRequestTimeOut);
                // Kept by key so the reply handler can cancel it and onDisconnect can run it
                // early.
                mRequestOutTimeQueue.put(imd, outTime);
            }
        }
    }

    @Override
    public void onDisconnect() {
        set_isConnection(false);
        Log.e(TAG, "连接断开了喂。。。");
        try {
            // Cancels the timers and drops undelivered replies first; the timeout packs posted
            // next are queued after this call, so they are still delivered.
            mHandler.removeCallbacksAndMessages(null);
            // Each pending request gets its timeout reply at once, which its caller reads as a
            // failure.
            if (mRequestOutTimeQueue != null) {
                for (Runnable outTime : mRequestOutTimeQueue.values())
                    outTime.run();
                mRequestOutTimeQueue.clear();
            }
            // Drops the singleton; the next bulder() builds a new instance, which needs reset().
            ambProtocol = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected() {
        // Only logs; the connected flag is left to callers.
        Log.e(TAG, "连接成功了喂。。。");
    }

    @Override
    public void onConnectFail() {
        Log.e(TAG, "连接失败了喂。。。");
        set_isConnection(false);
    }

    /**
     * 处理长连接断包
     */
    @Override
    public void onReadData(String data) {
        AppLog.e("安霸相机", "==AmbProtocol===onReadData===接收到数据===" + data);
        // Replies with msg_id 3, 2049 or 9 and rval 0 carry arrays and end in "]}", so they are
        // rebuilt on the long path; everything else, including error replies with those ids, uses
        // the plain "}" ending.
        boolean isShortData = !(data.contains("\"msg_id\":3") || data.contains("\"msg_id\":2049") || data.contains("\"msg_id\":9"))
                || !data.contains("\"rval\":0");
        if (isShortData && !isLongData) {
            LogUtils.d("接受到数据&：msg id is other");
            if (data.startsWith("{") && data.endsWith("}") && data.contains("msg_id")) {// 完整的json
                LogUtils.d("接受到数据&：完整的json" + data);
            } else if (data.startsWith("{") && data.contains("msg_id")) { // 包头
                // A head replaces any unfinished partialData instead of appending to it.
                partialData = data;
                LogUtils.d("接受到数据&：" + partialData);
                return;
            } else if (data.endsWith("}")) { // 包尾
                // The tail is appended, and the whole text goes on to splitting and parsing, with
                // partialData reset for the next reply.
                partialData += data;
                LogUtils.d("接受到数据&&：" + partialData);
                data = partialData;
                partialData = null;
            } else { // 中间包
                partialData += data;
                return;
            }
        } else {
            LogUtils.d("接受到数据&：msg id is 3 or 2049 or 9");
            isLongData = true;
            // A long reply counts as whole only when it ends in "]}", so a fragment ending with an
            // inner object's "}" keeps accumulating.
            if (data.startsWith("{") && data.endsWith("]}") && data.contains("msg_id")) {// 完整的json
                LogUtils.d("接受到数据&：msg id is 3 or 2049 or 9完整的json" + data);
            } else if (data.startsWith("{") && data.contains("msg_id")) { // 包头
                partialData = data;
                LogUtils.d("接受到数据&start：" + data);
                return;
            } else if (data.endsWith("]}")) { // 包尾
                partialData += data;
                LogUtils.d("接受到数据&&end：" + data);
                data = partialData;
                partialData = null;
            } else { // 中间包
                partialData += data;
                LogUtils.d("接受到数据&&middle：" + data);
                return;
            }
        }
        // Reached only with complete text, so long-reply mode ends here.
        isLongData = false;
        if (!TextUtils.isEmpty(data)) {
            // One read can hold several replies; splitting on the regex for "}{" strips those
            // braces and fixData restores them: '{"a":1}{"b":2}' becomes '{"a":1' and '"b":2}',
            // then '{"a":1}' and '{"b":2}'.
            String[] tempQueue = TextUtils.split(data, "\\}\\{");
            if (tempQueue != null && tempQueue.length > 1) {
                for (int i = 0; i < tempQueue.length; i++) {
                    String s = fixData(tempQueue[i]);
                    parser(s);
                }
                return;
            }
        }
        System.out.println("@@@@@@" + data);
        // A single object is parsed as is; text that is not JSON still becomes a pack with rval -1
        // and msg_id 0.
        parser(data);
    }

    /**
     * @return return complete json string.
     */
    private String fixData(String data) {
        if (TextUtils.isEmpty(data))
            return data;
        // A brace is added only where the split removed one; the first piece keeps its "{" and the
        // last keeps its "}".
        if (!data.startsWith("{")) {
            data = "{" + data;
        }
        if (!data.endsWith("}")) {
            data = data + "}";
        }
        return data;
    }

    private void parser(String source) {
        AmbDataPack ambDataPack = new AmbDataPack(source);
        int rval = ambDataPack.getRval();
        int megId = ambDataPack.getMsgid();
        if (rval == 0) {
            if (megId == Constans.MSGID_START_SESSION) {
                // Only a successful start-session reply sets the token, so after a failed one the
                // next command tries again; param must be a JSON integer, as it is unboxed into an
                // int.
                mSessionId = ambDataPack.getParam();
                checkCommandQueue();
            }
        }
        // Posting the pack instead of calling the callbacks directly moves delivery to the main
        // looper.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = ambDataPack;
        message.sendToTarget();
    }

    public void updateCameraDate(AmbCommandCallBack callBack) {
        // Sends the phone's current local time, formatted as yyyy-MM-dd HH:mm:ss, as the
        // camera_clock setting.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        AmbCommand ambCommand = new AmbCommand().putMsgId(Constans.MSGID_SET).putType(Constans.TYPE_CAMERA_CLOCK).putParam(date);
        sendCommand(ambCommand, callBack);
    }

    /**
     * Message ids, setting type strings and negative error codes shared by requests and replies;
     * MEDIA_FILE and MSGID_GET_BATTERY change how the handler and addCallBack treat a request.
     */
    public interface Constans {
        int MSGID_START_SESSION = 0x101;
        int MSGID_STOP_SESSION = 0x102;
        int MSGID_TAKE_PHOTO = 0x301;
        int MSGID_START_RECORD = 0x201;
        int MSGID_STOP_RECORD = 0x202;
        int MSGID_START_RTSP = 0x103;
        int MSGID_STOP_RTSP = 0x104;
        int MSGID_FORMAT = 0x04;
        int MSGID_GET_RECORD_TIME = 0x0203;
        int MSGID_GET_CURRENT_SETTINGS = 0x09;
        int MSGID_GET_ALL_CURRENT_SETTINGS = 0x03;
        String TYPE_ZOOM_ENABLE = "get_zoom_status";
        int MSGID_GET_SETTING = 0x01;
        int MSGID_SET = 0x02;
        int MSGID_DELETE_FILE = 0x0501;
        int MSGID_GET_DEVICEINFO = 0x0B;
        int MSGID_NOTIFICATION = 0x07;
        int MSGID_UPLOAD_FW = 0x0506;
        int MSGID_SHUTDOWN = 0x0C;
        int MSGID_GET_BATTERY = 0x0D;
        int ERROR_UNKNOWN = -0x1;
        int ERROR_SESSION_START_FAIL = -0x3;
        int ERROR_SESSONID_INVALID = -0x4;
        int ERROR_REACH_MAX_CLNT = -0x5;
        int ERROR_JSON_PACKAGE_ERROR = -0x7;
        int ERROR_JSON_PACKAGE_TIMEOUT = -0x8;
        int ERROR_JSON_SYNTAX_ERROR = -0x9;
        int ERROR_INVALID_OPTION_VALUE = -0xd;
        int ERROR_INVALID_OPERATION = -0xe;
        int ERROR_HDMI_INSERTED = -0x10;
        int ERROR_NO_MORE_SPACE = -0x11;
        int ERROR_CARD_PROTECTED = -0x12;
        int ERROR_NO_MORE_MEMORY = -0x13;
        int ERROR_PIV_NOT_ALLOWED = -0x14;
        int ERROR_SYSTEM_BUSY = -0x15;
        int ERROR_APP_NOT_READY = -0x16;
        int ERROR_INVALID_PATH = -0x1a;
        String TYPE_VF_STOP = "vf_stop";
        String TYPE_MENU_ON = "menu_on";
        String TYPE_MENU_OFF = "menu_off";
        String TYPE_CAMERA_CLOCK = "camera_clock";
        String TYPE_ADAPTER = "adapter";
        String TYPE_START_VIDEO_RECORD = "start_video_record";
        String TYPE_VIDEO_RECORD_COMPLETE = "video_record_complete";
        String TYPE_START_PHOTO_CAPTURE = "start_photo_capture";
        String TYPE_PHOTO_CAPTURE_COMPLETE = "photo_taken";
        int MEDIA_FILE = 0x801;
        String TYPE_DEFAULT_SETTING = "default_setting";
        String TYPE_START_TIMELAPSE_RECORD = "start_timelapse_record";
        String TYPE_STOP_TIMELAPSE_RECORD = "end_timelapse_record";
        String TYPE_START_TIMELAPSE_PHOTO = "start_timelapse_photo";
        String TYPE_COMPLETE_TIMELAPSE_PHOTO = "complete_timelapse_photo";
        String CAMERA_MODEL_CAR = "car_mode";
        String CAMERA_MODEL_RECORD = "normal_record";
        String CAMERA_MODEL_SLOW_REC = "slow_video";
        String CAMERA_MODEL_RECORD_TIMELAPSE = "timelapse_video";
        String CAMERA_MODEL_CAPTURE = "normal_capture";
        String CAMERA_MODEL_CAPTURE_BURST = "burst_capture";
        String CAMERA_MODEL_CAPTURE_TIMELAPSE = "timelapse_photo";
        String CAMERA_MODEL_CAPTURE_RECORD = "video_capture";
        String CAMERA_MODEL_LIVE = "live";
        String TYPE_UPLOAD_FW_COMPLETE = "put_file_complete";
        String TYPE_UPLOAD_FW_FAIL = "put_file_fail";
        String PARAM_VALUE_SHUTDOWN = "cam_off";
        int ZOOM = 0x806;
        int ZOOM_ENABLE = 0x809;
        String ZOOM_IN = "zoom_in";
        String ZOOM_OUT = "zoom_out";
        String ZOOM_CANCEL = "zoom_cancel";
        String PARAM_START_RTSP = "none_force";
    }

    /**
     * Called on the main looper with the reply, with a timeout pack whose rval is -1, or with null
     * when all pending requests are failed at once.
     */
    public interface AmbCommandCallBack {
        void onAmbCommandCallBack(AmbDataPack ambDataPack);
    }

    public void nextCommand() {

    }

    /**
     * Request builder over a raw map of JSON fields; each put returns this for chaining, and
     * getComand serializes the map as it stands, so later puts only affect later sends.
     */
    public static class AmbCommand {
        private static final String KEY_MSG_ID = "msg_id";
        private static final String KEY_TYPE = "type";
        private static final String KEY_PARAM = "param";
        private static final String KEY_TOKEN = "token";
        public static final String KEY_OFFSET = "Offset_value";
        private static final String KEY_RVAL = "rval";
        public static final String KEY_OPTIONS = "options";
        /**
         * A raw Map, so values of any type can go in; field order in the JSON follows HashMap
         * order, not call order.
         */
        private final Map mComands = new HashMap<>();

        public AmbCommand() {

        }

        public AmbCommand(int token, int msg_id, String type, String param) {
            mComands.put(KEY_TOKEN, token);
            mComands.put(KEY_MSG_ID, msg_id);
            mComands.put(KEY_TYPE, type);
            mComands.put(KEY_PARAM, param);
        }

        public AmbCommand put(String key, Object object) {
            mComands.put(key, object);
            return this;
        }

        /**
         * Goes through the singleton, so the command waits in the queue until a session exists.
         */
        public void send(AmbCommandCallBack callBack) {
            LogUtils.d("comand:" + getComand());
            AmbProtocol.bulder().sendCommand(this, callBack);
        }


        /**
         * Unboxes the stored msg_id, so a command without one throws; putMsgId must come before
         * sendCommand.
         */
        public int getMegId() {
            return (int) mComands.get(KEY_MSG_ID);
        }


        public AmbCommand putToken(int token) {
            mComands.put(KEY_TOKEN, token);
            return this;
        }

        public AmbCommand putMsgId(int msg_id) {
            mComands.put(KEY_MSG_ID, msg_id);
            return this;
        }

        public AmbCommand putType(String type) {
            mComands.put(KEY_TYPE, type);
            return this;
        }

        public AmbCommand putParam(String param) {
            mComands.put(KEY_PARAM, param);
            return this;
        }

        public String getComand() {
            return new JSONObject(mComands).toString();
        }

        public AmbCommand putOffset(int offset) {
            mComands.put(KEY_OFFSET, offset);
            return this;
        }
    }

    /**
     * One parsed reply, or a timeout pack built from a msg_id alone; rval starts at -1, so
     * anything unparsed or built for a timeout reports failure.
     */
    public static class AmbDataPack {
        private int rval = -1;
        private int msgid;
        private Object param;
        private String type;
        private long size = 0;
        private String source;

        public AmbDataPack() {
        }

        public AmbDataPack(String pack) {
            // The raw text is kept even when parsing fails, for callers such as the handler's
            // media-page check, which parse it again.
            this.source = pack;
            try {
                JSONObject jsonObject = new JSONObject(pack);
                String source = jsonObject.toString();
                // optInt yields 0 for a missing field, so a reply without rval counts as success
                // and one without msg_id as id 0.
                int rval = jsonObject.optInt(AmbCommand.KEY_RVAL);
                int msgid = jsonObject.optInt(AmbCommand.KEY_MSG_ID);
                String type = jsonObject.optString(AmbCommand.KEY_TYPE);
                Object param = jsonObject.opt(AmbCommand.KEY_PARAM);
                setRval(rval);
                setMsgid(msgid);
                setType(type);
                setParam(param);
                // The check covers the whole text, so "size" inside another key or value makes
                // getLong throw; the other fields are already set by then and size stays 0.
                if (source.contains("size")) {
                    size = jsonObject.getLong("size");
                    setSize(size);
                }
            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }
        }

        public int getRval() {
            return rval;
        }

        public boolean isSuccess() {
            return rval == 0;
        }

        public String getSource() {
            return source;
        }

        public void setRval(int rval) {
            this.rval = rval;
        }

        public int getMsgid() {
            return msgid;
        }

        public void setMsgid(int msgid) {
            this.msgid = msgid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Unchecked cast: the caller's target type decides, and a mismatch throws
         * ClassCastException at the call site.
         */
        public <T> T getParam() {
            return (T) param;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * Merges the objects in the param array of a reply with msg_id 3 and rval 0 into one map; a
     * key seen again overwrites the earlier value, and a JSON error returns what was read so far.
     */
    public Map<String, String> parseParamsValue(String source) {
        Map<String, String> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(source);
            int rval = jsonObject.getInt("rval");
            int msgId = jsonObject.getInt("msg_id");
            if (rval == 0 && msgId == 3) {
                JSONArray jsonArray = jsonObject.getJSONArray("param");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject array = jsonArray.getJSONObject(i);
                    Iterator<String> keys = array.keys();
                    for (Iterator<String> it = keys; it.hasNext(); ) {
                        String key = it.next();
                        String value = array.getString(key);
                        data.put(key, value);
                    }
                }
            }
        } catch (Exception jsonE) {
            jsonE.printStackTrace();
        }
        return data;
    }

    /**
     * Same merging for replies with msg_id 2053.
     */
    public Map<String, String> parseParamsValuev2(String source) {
        Map<String, String> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(source);
            int rval = jsonObject.getInt("rval");
            int msgId = jsonObject.getInt("msg_id");
            if (rval == 0 && msgId == 2053) {
                JSONArray jsonArray = jsonObject.getJSONArray("param");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject array = jsonArray.getJSONObject(i);
                    Iterator<String> keys = array.keys();
                    for (Iterator<String> it = keys; it.hasNext(); ) {
                        String key = it.next();
                        String value = array.getString(key);
                        data.put(key, value);
                    }
                }
            }
        } catch (Exception jsonE) {
            jsonE.printStackTrace();
        }
        return data;
    }
}
