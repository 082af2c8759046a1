/*
 * Sends numbered commands to a camera over HTTP and hands back the text reply. A Command gathers
 * cmd, par and str values in a sorted map and turns them into a query suffix. request() appends
 * that suffix to the fixed base URL and sends it asynchronously with OkHttp. It then delivers a
 * LyDataPack through AsyncRun, or null on failure or an empty body. LyDataPack reads fields out of
 * the reply by searching the raw text for tag pairs.
 */
package org.prirelio.sjcam.zone.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.utils.AsyncRun;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.prirelio.sjcam.zone.app.AppInit;

/**
 * 设置一个超时时间<br/>
 */
public class LyProtocol {

    private static final int FW_SUCCESS = 16;
    private static final int FW_FAIL = 17;

    /**
     * The base URL already carries one query parameter, so every suffix from getCommand starts
     * with &.
     */
    private static final String HTTP_URL = "http://192.168.1.254/?custom=1";

    public static final String LY_HOST = "http://192.168.1.254/";
    public static final String LY_IP = "192.168.1.254";
    public static final int LY_PORT = 3333;
    private final Context mContext;

    public interface Model {
        int PHOTO = 0;
        int VIDEO = 1;

        int INTERVAL_PHOTO = 3;
        int INTERVAL_VIDEO = 4;
    }

    /**
     * Setting the same key twice keeps only the last value, and the TreeMap orders keys so cmd,
     * par and str always come out in that order.
     */
    public static class Command {

        private String cmd_;
        private Command command_;
        private String par_;
        private String str_;
        private final TreeMap<String, String> param = new TreeMap<>();

        public Command setCmd(int cmd) {
            param.put("cmd", "" + cmd);
            return this;
        }

        public Command setCmd(String cmd){
            param.put("cmd",cmd);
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
         * For example setCmd(3007).setPar("4") gives "&cmd=3007&par=4", which is appended to the
         * base URL; values are added without encoding.
         */
        public String getCommand() {
            StringBuilder sb = new StringBuilder();
            // With no setter called the suffix is empty and the bare base URL is sent.
            if (param.size() == 0) {
                return "";
            }
            Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append("&" + key + "=" + value);
            }
            return sb.toString();
        }

    }

    public interface NOTICE {
        String WIFIAPP_RET_MOVIE_FULL = "WIFIAPP_RET_MOVIE_FULL";
        String WIFIAPP_RET_BATTERY_LOW = "WIFIAPP_RET_BATTERY_LOW";
        String WIFIAPP_RET_POWER_OFF = "WIFIAPP_RET_POWER_OFF";
        String WIFIAPP_RET_RECORD_STARTED = "WIFIAPP_RET_RECORD_STARTED";
        String WIFIAPP_RET_RECORD_STOPPED = "WIFIAPP_RET_RECORD_STOPPED";
        String WIFIAPP_RET_PHOTO_TIMELAPSE_STOP = "WIFIAPP_RET_PHOTO_TIMELAPSE_STOP";
        String WIFIAPP_RET_PHOTO_TIMELAPSE_START = "WIFIAPP_RET_PHOTO_TIMELAPSE_START";
        String WIFIAPP_RET_MOVIE_TIMELAPSE_START = "WIFIAPP_RET_MOVIE_TIMELAPSE_START";
        String WIFIAPP_RET_MOVIE_TIMELAPSE_STOP = "WIFIAPP_RET_MOVIE_TIMELAPSE_STOP";
        String WIFI_CMDSEND_NOTIFY_FREPICNUM = "WIFI_CMDSEND_NOTIFY_FREPICNUM";
    }

    /**
     * Holds the raw reply text, and each getter searches that text again, so there is no parsed
     * state to keep in sync; being an inner class it needs a LyProtocol instance.
     */
    public class LyDataPack {

        private String mData;

        public LyDataPack(String data) {
            createData(data);
        }

        public LyDataPack() {
        }

        /**
         * True both for a pack never filled and for an empty reply; request() uses it to pass null
         * to the caller instead of an empty pack.
         */
        public boolean isNull(){
            return TextUtils.isEmpty(mData);
        }

        public void createData(String _data) {
            TextUtils.replace(_data, new String[]{"\\n"}, new String[]{""});
            mData = _data;
        }

        public String getData() {
            return mData;
        }

        public String getCmd() {
            return subStr(mData, "<Cmd>", "</Cmd>");
        }

        public String getStatus() {
            return subStr(mData, "<Status>", "</Status>");
        }

        public String getName() {
            return subStr(mData, "<NAME>", "</NAME>");
        }

        public String getFpath() {
            return subStr(mData, "<FPATH>", "</FPATH>");
        }

        public String getValue() {
            return subStr(mData, "<Value>", "</Value>");
        }

        public String getString() {
            return subStr(mData, "<String>", "</String>");
        }

        /**
         * 部分cmd的返回是string集合
         */
        public String[] getStrings() {
            // Splits on newline characters and keeps only lines that begin exactly with <String>,
            // so "<String>a</String>\n<String>b</String>" gives [a, b]; a line missing its closing
            // tag contributes "error", and with no such lines the array is empty.
            String[] datas = mData.split("\\n");
            if (datas == null || datas.length == 0) {
                return null;
            }
            List<String> strs = new ArrayList<>();
            for (String data : datas) {
                if (data.startsWith("<String>")) {
                    strs.add(subStr(data, "<String>", "</String>"));
                }
            }
            return strs.toArray(new String[strs.size()]);
        }

        /**
         * Returns the text between the first key1 and the next key2 after it, so "<Cmd>3001</Cmd>"
         * gives "3001". An empty source gives "", and "error" is returned when key1 is not found or
         * the cut throws, for example when key2 is not found.
         */
        private String subStr(String source, String key1, String key2) {
            if(TextUtils.isEmpty(source)){
                return "";
            }
            String result = null;
            try {
                int start = source.indexOf(key1);
                if (start < 0) return "error";
                start += key1.length();
                int end = source.indexOf(key2, start);
                result = source.substring(start,
                        end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                return "error";
            }
            return result;
        }

    }

    /**
     * Numbers sent as the cmd parameter; shutdown() sends the same value as SHUTDOWN through a
     * literal.
     */
    public interface LyCmd {
        int MODE_CHANGE = 3001;
        int SET_DATA = 3005;
        int SHUTDOWN = 3007;
        int FORMATSDCARD = 3010;
        int GET_VERSION = 3012;
        int GET_ALLSETTING_VALUE = 3014;
        int GET_CAMERA_MEDIA_FILES = 3015;
        int GET_MODEL = 3016;
        int GET_DISK_SPACE = 3017;
        int GET_BATTERY = 3019;
        int DELETE_FILE = 4003;
        int CAPTURE = 1001;
        int RECORD = 2001;
        int LIVE_VIEW = 2015;
        int RECORD_TIME = 2016;
    }

    public interface LyCommandCallBack {
        void onLyCommandCallBack(LyDataPack _dataPack);
    }

    public interface FWUpdateCallBack {
        void onFWUpdateCallBack(boolean isSuccess);
    }

    public static class FWUpdateState {
        public String fwPath;
        public long size;
        public int code;
        public String version;

        public static final int FW_UPDATE_NEW = 0;//可更新
        public static final int FW_VERSION_OF_THE_OLD = -1;// 版本太旧
        public static final int FW_ERROR = 2;
    }

    private final OkHttpClient mOkHttpClient;

    private LyCommandCallBack mLyCommandCallBack;

    /**
     * Only the connect timeout is set, to five seconds; reads and writes keep OkHttp's defaults.
     */
    public LyProtocol() {
        mContext = AppInit.getContext();
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
    }

    public void sendCommand(Command _command, LyResponse _response) {
        request(_command, _response);
    }

    public void sendCmd(int cmd, LyResponse _response) {
        sendCommand(new Command().setCmd(cmd), _response);
    }

    private void request(Command _command, final LyResponse _response) {
        String url = HTTP_URL + _command.getCommand();
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callbacks on an OkHttp worker thread, so both paths pass the result
        // through AsyncRun before the listener sees it.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            // A network failure, including the five-second connect timeout, reaches the caller as
            // null.
            @Override
            public void onFailure(Request request, IOException e) {
                AsyncRun.run(new Runnable() {
                    @Override
                    public void run() {
                        if (_response != null) {
                            _response.onResonse(null);
                        }
                    }
                });
            }

            // The HTTP status is not checked, so any body is parsed as a reply; if reading the
            // body throws, the pack stays empty and the caller gets null, just as for an empty
            // body.
            @Override
            public void onResponse(Response response) throws IOException {
                final LyDataPack pack = new LyDataPack();
                try {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        pack.createData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AsyncRun.run(new Runnable() {
                    @Override
                    public void run() {
                        if (_response != null) {
                            _response.onResonse(pack.isNull() ? null : pack);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends cmd 3007, the SHUTDOWN number, with par set to 4.
     */
    public void shutdown(LyResponse lyResponse) {
        sendCommand(new Command().setCmd(3007).setPar("4"), lyResponse);
    }

    public void release() {
    }

    public static interface LyResponse {
        void onResonse(LyDataPack lyDataPack);
    }

    /**
     * Keeps one callback; a later call replaces the earlier one.
     */
    public void addCallBack(LyCommandCallBack _callBack) {
        mLyCommandCallBack = _callBack;
    }

    public static interface RecodeTimeCallBack{
        void onTime(int _time);
    }
}
