/*
 * Drives a camera over HTTP. It sends GET requests to a device-info endpoint and POST requests
 * with an empty body to a set-info endpoint, and builds each query string with Command.
 * connection() runs a step-by-step handshake on a background thread. That handshake fills
 * mCameraInfo and mCameraModel and publishes the mode categories through JFCamera.
 * getSettingList() and the capture and mode calls then depend on that mode value. Most results
 * reach callers through postRun(), which hands them to SCUtils.syncRun and can add a delayed
 * refresh event. The media list comes from a SQLite file downloaded from the camera and filtered
 * row by row.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.ISFwUpdateListener;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.camera.SDCardInfo;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.utils.http.OkHttpCustomUtil;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllWinnerCameraHttp implements ISCamera {

    private static final String TAG = "AllWinnerCameraHttp";
    /**
     * Both URLs are built once, when the class loads, from the zone.camera.aw.url system property
     * or its default, so setting the property later has no effect. They already end in
     * "?custom=1", which is why Command output starts with "&".
     */
    private static final String HTTP_URL_SET = System.getProperty("zone.camera.aw.url", "http://192.168.10.1:8082/") + "api/setdeviceinfo/?custom=1";
    private static final String HTTP_URL_GET = System.getProperty("zone.camera.aw.url", "http://192.168.10.1:8082/") + "api/getdeviceinfo/?custom=1";
    /**
     * Milliseconds that postRun sleeps before posting a result that asks for a video refresh, and
     * only while the screen is resumed.
     */
    private static final int REFRESH_VIDEO_TIME = 300;


    public static final String SJ10_A = "V536-CDR";
    public static final String ALLWINNERIP = "192.168.10.1";
    //rtsp地址
    public static final String RTSP = "rtsp://192.168.10.1:8554/ch01";
    /**
     * One client serves every request here, whether synchronous execute() on worker threads or
     * enqueue() callbacks.
     */
    private final OkHttpClient mHttpClient = OkHttpCustomUtil.getInstance();
    private SCameraInfo mCameraInfo;
    private int mCameraModel;
    /**
     * isConnection becomes true only at the end of a complete handshake, and connection(),
     * shutdownCamera() and onRelease() clear it. isConnecting stops a second handshake from
     * starting while one is running.
     */
    private boolean isConnection, isConnecting;
    /**
     * Set by onResume() and cleared by onPause(). postRun reads it to decide on the refresh delay
     * and the refresh event.
     */
    private boolean isResume;
    private ISCEvent mEvent;
    private boolean isRecording;


    @Override
    public void connection(ISCameraCallBack<SCResponse> back) {
        // Cleared before the duplicate check, so even a rejected repeat call leaves isConnection()
        // false until the running handshake sets it.
        isConnection = false;
        if (isConnecting) {
            LogUtils.e(TAG, "已经在连接了，不要重复发起连接");
            // The repeat caller gets no callback at all; only the handshake already running will
            // post a result.
            return;
        }
        isConnecting = true;
        // Handshake order is version, current work mode, mode list with par "-1", then recording
        // state. Each step runs only after the previous one returned a 2xx response. Any failed
        // step or exception reports -10086 and leaves isConnection false.
        new Thread(() -> {
            Request req = new Request.Builder().url(requestGetUrl(new Command().setCmd(AllWinnerCmd.GET_VERSION))).build();
            try {
                Response resp = mHttpClient.newCall(req).execute();
                if (resp.isSuccessful()) {
                    // OkHttp's body string() reads the whole body and closes it, so the success
                    // branches need no explicit close.
                    JSONObject jsonObject = new JSONObject(resp.body().string());
                    mCameraInfo = new SCameraInfo();
                    mCameraInfo.setCameraVersion(jsonObject.getString("device_name"));
                    mCameraInfo.setFwVersion(jsonObject.getString("software"));
                    Request getModels = new Request.Builder().url(requestGetUrl(new Command().setCmd(AllWinnerCmd.GET_MODEL))).build();
                    resp = mHttpClient.newCall(getModels).execute();
                    if (resp.isSuccessful()) {
                        JSONObject modeObject = new JSONObject(resp.body().string());
                        mCameraModel = modeObject.getInt("workmode");
                        mCameraInfo.setCameraModel(mCameraModel);
                        Request getModelList = new Request.Builder().url(requestGetUrl(new Command().setCmd(AllWinnerCmd.GET_MODEL_LIST).setPar("-1"))).build();
                        resp = mHttpClient.newCall(getModelList).execute();
                        if (resp.isSuccessful()) {
                            String json = resp.body().string();
                            // A missing main menu or a malformed JSON body surfaces as a
                            // RuntimeException, which the outer catch turns into -10086.
                            AllWinnerModel model = new Gson().fromJson(json, new TypeToken<AllWinnerModel>() {
                            }.getType());
                            List<AllWinnerModel.Menu> menu = model.getMainMenu();
                            List<CameraModelCategory> categories = new ArrayList<>();
                            for (AllWinnerModel.Menu tempM : menu) {
                                if (tempM.getId().equals("9")) {
                                    continue;
                                }
                                CameraModelCategory category = new CameraModelCategory();
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // id, and that is caught as a RuntimeException, failing the whole
                                // handshake.
                                category.setModel(Integer.parseInt(tempM.getId()));
                                category.setTitle(tempM.getMenuName());
                                // The id string is compared with the mode number, so a workmode of
                                // 2 marks only the entry with id "2" as selected.
                                category.setSelected(tempM.getId().equals(String.valueOf(mCameraModel)));
                                // Ids 0, 1, 2, 3 and 8 get model_type 1 and every other kept id
                                // gets 2; for example, id "4" becomes type 2.
                                if (tempM.getId().equals("0") || tempM.getId().equals("1")
                                        || tempM.getId().equals("2") || tempM.getId().equals("3")
                                        || tempM.getId().equals("8")) {
                                    category.setModel_type(1);
                                } else {
                                    category.setModel_type(2);
                                }
                                categories.add(category);
                            }
                            // The categories are published before the recording-state request, so
                            // they stay in place even if that last step fails and the caller gets
                            // -10086.
                            JFCamera.getCamera().setSettingCategory(categories);
                            Request getRecordStatus = new Request.Builder().url(requestGetUrl(new Command().setCmd(AllWinnerCmd.RECORD_STATE))).build();
                            resp = mHttpClient.newCall(getRecordStatus).execute();
                            // This response is parsed without an isSuccessful check. A non-JSON
                            // error body throws JSONException and takes the failure path.
                            JSONObject recordJson = new JSONObject(resp.body().string());
                            // Only a RecodStatus of 1 counts as recording; any other value stores
                            // false.
                            mCameraInfo.setRecorde(recordJson.getInt("RecodStatus") == 1);
                            SCResponse scResponse = new SCResponse("", 1);
                            scResponse.setPamam(mCameraInfo);
                            // Set only on the full success path, before the result is posted.
                            isConnection = true;
                            postRun(back, 0, scResponse, false);
                        } else {
                            // The body is not read on this path, so the response is closed
                            // explicitly to release its connection.
                            resp.close();
                            postRun(back, -10086, null, false);
                        }

                    } else {
                        resp.close();
                        postRun(back, -10086, null, false);
                    }
                } else {
                    resp.close();
                    postRun(back, -10086, null, false);
                }
            } catch (IOException | JSONException | RuntimeException e) {
                e.printStackTrace();
                postRun(back, -10086, null, false);
            }

            // Reached on success and after every caught exception, so a later connection() can
            // start again.
            isConnecting = false;
        }).start();
    }

    @Override
    public void onGetCameraInfo(ISCameraCallBack<SCResponse> back) {
        // Refreshes only the version fields and replaces mCameraInfo with a new object, so mode
        // and recording state from connection() are lost until they are read again.
        new Thread(() -> {
            Request req = new Request.Builder().url(requestGetUrl(new Command().setCmd(AllWinnerCmd.GET_VERSION))).build();
            try {
                Response resp = mHttpClient.newCall(req).execute();
                if (resp.isSuccessful()) {
                    JSONObject jsonObject = new JSONObject(resp.body().string());
                    mCameraInfo = new SCameraInfo();
                    mCameraInfo.setCameraVersion(jsonObject.getString("device_name"));
                    mCameraInfo.setFwVersion(jsonObject.getString("software"));
                    // The callback runs directly on this worker thread with a null payload, not
                    // through postRun; callers read the result through getSCameraInfo().
                    back.callBack(0, null);
                } else {
                    resp.close();
                    back.callBack(-10086, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                back.callBack(-10086, null);
            }
        }).start();
    }

    /**
     * Collects the settings of the current work mode, then appends the menu read with par "9", the
     * one connection() leaves out of the mode categories. The combined list is posted with code 0;
     * a failure posts -10086 with an empty list.
     */
    public void getSettingList(ISCameraCallBack<SCResponse> callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // mCameraModel is whatever connection(), getCameraModel(callback) or
                    // changeCameraModel() last stored. Before any of them it is 0, so the request
                    // sends par "0".
                    Request req = new Request.Builder().url(requestGetUrl(new Command()
                            .setCmd(AllWinnerCmd.GET_MODEL_LIST).setPar(mCameraModel + ""))).build();
                    Response resp = mHttpClient.newCall(req).execute();
                    // The HTTP status is not checked here; only a body that parses as JSON with a
                    // "Menu" array continues.
                    JSONObject jsonObject = new JSONObject(resp.body().string());
                    JSONArray menu = jsonObject.getJSONArray("Menu");
                    List<JFCameraSettingItem> list = new ArrayList<>();
                    for (int i = 0; i < menu.length(); i++) {
                        JSONObject item = menu.getJSONObject(i);
                        JFCameraSettingItem settingItem = new JFCameraSettingItem();
                        settingItem.cmd = item.getInt("Cmd") + "";
                        settingItem.title = item.getString("Name");
                        // "Value" is an index into MenuList, so a Value of 2 takes the Id of the
                        // third entry as paramValue. An index out of range throws JSONException
                        // and fails the whole list.
                        settingItem.paramValueIndex = item.getInt("Value");
                        // menu entries of Type 3 are shown as item type 0
                        if (item.getInt("Type") == 3) {
                            // For any other Type the item keeps the type that JFCameraSettingItem
                            // gives it by default.
                            settingItem.type = 0;
                        }
                        JSONArray menuList = item.getJSONArray("MenuList");
                        settingItem.paramValue = menuList.getJSONObject(settingItem.paramValueIndex).getString("Id");
                        List<JFCameraSettingItem.Items> itemsList = new ArrayList<>();
                        for (int j = 0; j < menuList.length(); j++) {
                            JSONObject nextItem = menuList.getJSONObject(j);
                            JFCameraSettingItem.Items temp = new JFCameraSettingItem.Items();
                            // Each option keeps its display Id as value and its numeric Index, as
                            // a string, as command.
                            temp.value = nextItem.getString("Id");
                            temp.command = nextItem.getInt("Index") + "";
                            itemsList.add(temp);
                        }
                        settingItem.list = itemsList;
                        list.add(settingItem);
                    }
                    // The second menu is parsed the same way and appended, so the list holds the
                    // current mode's settings first and the extra menu's entries after them.
                    req = new Request.Builder().url(requestGetUrl(new Command()
                            .setCmd(AllWinnerCmd.GET_MODEL_LIST).setPar("9"))).build();
                    resp = mHttpClient.newCall(req).execute();
                    jsonObject = new JSONObject(resp.body().string());
                    menu = jsonObject.getJSONArray("Menu");
                    for (int i = 0; i < menu.length(); i++) {
                        JSONObject item = menu.getJSONObject(i);
                        JFCameraSettingItem settingItem = new JFCameraSettingItem();
                        settingItem.cmd = item.getInt("Cmd") + "";
                        settingItem.title = item.getString("Name");
                        settingItem.paramValueIndex = item.getInt("Value");
                        // menu entries of Type 3 are shown as item type 0
                        if (item.getInt("Type") == 3) {
                            settingItem.type = 0;
                        }
                        JSONArray menuList = item.getJSONArray("MenuList");
                        settingItem.paramValue = menuList.getJSONObject(settingItem.paramValueIndex).getString("Id");
                        List<JFCameraSettingItem.Items> itemsList = new ArrayList<>();
                        for (int j = 0; j < menuList.length(); j++) {
                            JSONObject nextItem = menuList.getJSONObject(j);
                            JFCameraSettingItem.Items temp = new JFCameraSettingItem.Items();
                            temp.value = nextItem.getString("Id");
                            temp.command = nextItem.getInt("Index") + "";
                            itemsList.add(temp);
                        }
                        settingItem.list = itemsList;
                        list.add(settingItem);
                    }
                    SCResponse scResponse = new SCResponse("", 1);
                    scResponse.setPamam(list);
                    postRun(callBack, 0, scResponse, false);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    SCResponse scResponse = new SCResponse("", 1);
                    scResponse.setPamam(new ArrayList<JFCameraSettingItem>());
                    postRun(callBack, -10086, scResponse, false);
                }
            }
        }.start();

    }


    @Override
    public void changeCameraModel(int model, ISCameraCallBack<SCResponse> callback) {
        // The requested mode goes out as par on a POST to the set URL; for example, model 2
        // produces "&cmd=1110&par=2".
        String url = requestSetUrl(new Command().setCmd(AllWinnerCmd.MODE_CHANGE).setPar(model + ""));
        mHttpClient.newCall(new Request.Builder().url(url).method("POST", getRequestBody()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callback, -10086, null, true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The stored mode is updated whenever any HTTP response arrives, even one whose
                // Value reports failure. Later getSettingList() calls will use the requested mode.
                mCameraModel = model;
                // Passing true makes postRun sleep on the OkHttp callback thread while the screen
                // is resumed, and then send the refresh event after the callback.
                postRun(callback, isSuccess(response) ? 0 : -10086, null, true);
            }
        });
    }

    @Override
    public void shutdownCamera(ISCameraCallBack<SCResponse> callback) {
        // Only the local flag changes: no request is sent to the camera and the callback is never
        // invoked.
        isConnection = false;
    }

    @Override
    public void setting(String cmd, String par, boolean isSkip, ISCameraCallBack<SCResponse> call) {

    }

    @Override
    public void setting(String cmd, String par, ISCameraCallBack<SCResponse> callBack) {
        // cmd and par are placed into the query exactly as given. The TreeMap puts cmd before par,
        // giving "&cmd=X&par=Y".
        String url = requestSetUrl(new Command().setCmd(cmd).setPar(par));
        SCResponse scResponse = new SCResponse("", 1);
        mHttpClient.newCall(new Request.Builder().url(url).method("POST", getRequestBody()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure stores state code -1 and posts with the refresh flag
                        // set. A response that does arrive posts without it.
                        scResponse.setStateCode(-1);
                        postRun(callBack, -10086, scResponse, true);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // State code 0 only means a response arrived; whether the camera accepted
                        // the setting is carried by the callback code from isSuccess().
                        scResponse.setStateCode(0);
                        postRun(callBack, isSuccess(response) ? 0 : -10086, scResponse, false);
                    }
                });
    }

    @Override
    public void removeDataChangeListener() {

    }

    @Override
    public void take(int model, boolean isSaveLocal, ISCameraCallBack<SCResponse> callBack) {
        // Capture is the default. Modes 0 to 3 switch to the record command instead, so model 2
        // with isSaveLocal true sends "&cmd=1100&par=1", while model 5 sends capture with no par.
        String url = requestSetUrl(new Command().setCmd(AllWinnerCmd.CAPTURE));
        if (model == 0 || model == 1 || model == 2 || model == 3) {
            url = requestSetUrl(new Command().setCmd(AllWinnerCmd.RECORD).setPar(isSaveLocal ? "1" : "0"));
        }
        mHttpClient.newCall(new Request.Builder().url(url).method("POST", getRequestBody()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callBack, -10086, null, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                postRun(callBack, isSuccess(response) ? 0 : -10086, null, false);
            }
        });
    }

    @Override
    public void formatCameraSDCard(ISCameraCallBack<SCResponse> callback) {

    }

    @Override
    public void deleteMediaFile(String path, ISCameraCallBack<Integer> callBack) {

    }


    @Override
    public boolean deleteMediaFile(String fp) {
        return false;
    }

    @Override
    public SCameraInfo getSCameraInfo() {
        // This is null until connection() or onGetCameraInfo() first succeeds, and each success
        // replaces it with a new object.
        return mCameraInfo;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        isResume = true;
    }

    @Override
    public void onPause() {
        isResume = false;
    }

    @Override
    public void onRelease() {
        // Dropping the listener means any postRun still pending after release sends no refresh
        // event.
        isConnection = false;
        mEvent = null;
    }

    @Override
    public int getCameraModel() {
        return mCameraModel;
    }

    @Override
    public void getCameraModel(ISCameraCallBack<SCResponse> callback) {
        // Reads the current work mode the same way connection() does and keeps it.
        mHttpClient.newCall(new Request.Builder().url(requestGetUrl(new Command().setCmd(AllWinnerCmd.GET_MODEL))).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postRun(callback, -10086, null, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = -10086;
                if (response.isSuccessful()) {
                    try {
                        JSONObject modeObject = new JSONObject(response.body().string());
                        mCameraModel = modeObject.getInt("workmode");
                        // mCameraInfo exists only after a version query has succeeded, so the mode
                        // is copied into it only when present.
                        if (mCameraInfo != null) mCameraInfo.setCameraModel(mCameraModel);
                        code = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                postRun(callback, code, null, false);
            }
        });
    }

    @Override
    public String getVideoPlayUrl() {
        // A fixed stream address that does not follow the zone.camera.aw.url property.
        return RTSP;
    }


    @Override
    public void addEventListener(ISCEvent event) {
        // Only one listener is kept, and each call replaces the previous one.
        mEvent = event;
    }

    @Override
    public boolean isConnection() {
        return isConnection;
    }

    @Override
    public void exitCamera() {

    }

    @Override
    public boolean inMediaLib() {
        return false;
    }

    @Override
    public void inMediaLib(ISCameraCallBack<SCResponse> callback) {
        // Calls back immediately on the caller's thread with code 0; no request is sent.
        callback.callBack(0, null);
    }

    @Override
    public void outMediaLib(ISCameraCallBack<SCResponse> callBack) {

    }

    @Override
    public int getCameraChip() {
        // A fixed value, not read from the camera.
        return 5;
    }

    @Override
    public void addBatteryStateListener(SCBatteryStateCallback callback) {

    }

    @Override
    public void addDataChangeListener(AmbaCamera.OnDataChangeListener onDataChangeListener) {

    }

    @Override
    public void syncCameraClock() {

    }

    @Override
    public void reSetCamera(ISCameraCallBack<SCResponse> callback) {

    }

    @Override
    public void getSDCardInfo(ISCameraCallBack<SDCardInfo> call) {

    }

    @Override
    public void getCmdParams(List<String> cmds, ISCameraCallBack<SparseArray<List<String>>> callBack) {

    }

    @Override
    public void getFreeRecordTime(ISCameraCallBack<SCResponse> callBack) {

    }

    @Override
    public void getFreePicture(ISCameraCallBack<SCResponse> callBack) {

    }

    @Override
    public void addRecordeTimeListener(ISCRecodeTime listener) {

    }

    @Override
    public void zoom(int status) {

    }

    @Override
    public void zoom(int status, ISCameraCallBack<Integer> callBack) {

    }

    @Override
    public void getZoomEnable(ISCameraCallBack<Integer> callBack) {

    }

    @Override
    public void getModel(ISCameraCallBack callBack) {

    }

    @Override
    public void getRecord(ISCameraCallBack callBack) {

    }

    @Override
    public boolean isTakingPictures() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isSetLogo() {
        return false;
    }

    @Override
    public void setIsLogo(boolean isLogo) {

    }

    @Override
    public void setCameraWifi(String ssid, String pwd, ISCameraCallBack<SCResponse> call) {

    }

    @Override
    public void recoverCameraFromNotConnected() {

    }

    @Override
    public void getSettingDefaultValue(ISCameraCallBack<Map<String, String>> callBack) {

    }

    @Override
    public boolean checkFwUpdate(ISFwUpdateListener listener) {
        return false;
    }

    @Override
    public void getCameraMediaFile(Context context, int mediaType, ISCameraCallBack<List<FileBean>> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download goes into the app's external cache directory, and FileOutputStream
                // truncates any earlier copy with the same name.
                File mediaDBSqLite = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + "allwinner.db");
                HttpURLConnection urlConnection;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // The camera exposes its media index as a SQLite file under the same base URL
                    // as the API.
                    URL url = new URL(System.getProperty("zone.camera.aw.url", "http://192.168.10.1:8082/") + "tmp/sqlite/sunxi.db");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set; reading the body uses the connection's
                    // default read timeout.
                    urlConnection.setConnectTimeout(3000);
                    int responseCode = urlConnection.getResponseCode();
                    // Only status 200 leads to a download; any other code posts -10086 without
                    // touching the local file.
                    if (responseCode == 200) {
                        inputStream = urlConnection.getInputStream();
                        try {
                            mediaDBSqLite.createNewFile();
                            outputStream = new FileOutputStream(mediaDBSqLite);
                            byte[] bytes = new byte[1024 * 4];
                            int read;
                            // The file is copied in 4 KiB chunks until read() returns -1 at end of
                            // stream.
                            while ((read = inputStream.read(bytes)) != -1) {
                                outputStream.write(bytes, 0, read);
                                outputStream.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            postRun(callBack, -10086, null, false);
                            // The return still runs the finally block below, so both streams are
                            // closed before the method exits.
                            return;
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        postRun(callBack, -10086, null, false);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    postRun(callBack, -10086, null, false);
                    return;
                }

                // The database is opened read-only once the download is complete.
                SQLiteDatabase mediaDB = SQLiteDatabase.openDatabase(mediaDBSqLite.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                List<FileBean> list = new ArrayList<>();
                // Try-with-resources closes the cursor and the finally block closes the database,
                // including when a row read throws.
                try (Cursor cursor = mediaDB.rawQuery("select * from MediaFile100", null)) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex("file"));
                    int mode = cursor.getInt(cursor.getColumnIndex("mode"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    LogUtils.d("-SJCAM- filePath=%s||mode=%d||type=%d||time=%d", filePath, mode, type, time);
                    // A mediaType of 1 keeps only rows whose type is 0, and any other mediaType
                    // keeps only rows whose type is not 0. For example, with mediaType 2 a row of
                    // type 1 is kept and a row of type 0 is skipped.
                    if (mediaType == 1) {
                        if (type == 0) {
                            FileBean bean = new FileBean();
                            bean.setFpath(filePath, true, false);
                            bean.setName("AllWinner");
                            // The name and size are fixed strings, not values from the database
                            // row.
                            bean.setSize("1000");
                            // The time column is treated as seconds and multiplied by 1000 to give
                            // milliseconds. A value of 60 becomes 60000 ms, one minute after the
                            // epoch in local time.
                            bean.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(time * 1000));
                            list.add(bean);
                        }
                    } else {
                        if (type != 0) {
                            FileBean bean = new FileBean();
                            bean.setFpath(filePath, true, false);
                            bean.setName("AllWinner");
                            bean.setSize("100M");
                            bean.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(time * 1000));
                            list.add(bean);
                        }
                    }
                }
                } finally {
                    mediaDB.close();
                }
                // The list keeps the row order returned by the query and is posted with code 0.
                postRun(callBack, 0, list, false);
            }
        }).start();
    }

    /**
     * The sleep runs on the calling thread before the hand-off. The callback and the refresh event
     * then run inside SCUtils.syncRun. isResume is checked again there, so a pause during the
     * sleep suppresses the event.
     */
    private void postRun(ISCameraCallBack callBack, int code, Object obj, boolean isRefreshVideo) {
        if (isRefreshVideo && isResume) {
            SystemClock.sleep(REFRESH_VIDEO_TIME);
        }
        SCUtils.syncRun(new Runnable() {
            @Override
            public void run() {
                // A null callback is skipped, but a refresh event can still be sent.
                if (callBack != null) {
                    callBack.callBack(code, obj);
                }
                if (isRefreshVideo && mEvent != null && isResume) {
                    mEvent.onSCEvent(9);
                }
            }
        });

    }

    /**
     * Reads and closes the response body, so each response can be checked only once. The result is
     * true only for a JSON body whose "Value" is 0; a non-JSON body or a missing Value gives
     * false.
     */
    private boolean isSuccess(Response response) {
        try {
            String bodyStr = response.body().string();
            JSONObject jsonObject = new JSONObject(bodyStr);
            return jsonObject.getInt("Value") == 0;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private RequestBody getRequestBody() {
        // OkHttp rejects a POST built with a null body, so every set request carries this empty
        // text/plain body.
        return RequestBody.create("", MediaType.parse("text/plain"));
    }

    /**
     * A null command returns the bare get URL with no cmd parameter.
     */
    private String requestGetUrl(Command command) {
        if (command != null) {
            return HTTP_URL_GET + command.getCommand();
        }
        return HTTP_URL_GET;
    }

    private String requestSetUrl(Command command) {
        if (command != null) {
            return HTTP_URL_SET + command.getCommand();
        }
        return HTTP_URL_SET;
    }


    /**
     * Builds the query suffix from a TreeMap, so keys always come out in alphabetical order, cmd
     * then par then str. Setting a key again overwrites its earlier value.
     */
    public static class Command {
        private String cmd, par, str;
        private Command command;
        private final TreeMap<String, String> param = new TreeMap<>();

        public Command setCmd(int cmd) {
            param.put("cmd", cmd + "");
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
         * For example, setCmd(3031).setPar("-1") yields "&cmd=3031&par=-1", which the URL helpers
         * append after "?custom=1". An empty map yields "".
         */
        public String getCommand() {
            StringBuilder stringBuilder = new StringBuilder();
            if (param.size() == 0) {
                return "";
            }
            for (Map.Entry<String, String> entry : param.entrySet()) {
                stringBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Numeric codes sent as the cmd parameter; setCmd(int) turns them into their decimal strings.
     */
    interface AllWinnerCmd {
        int GET_MODEL = 3030;
        int MODE_CHANGE = 1110;
        int GET_VERSION = 2001;
        int GET_MODEL_LIST = 3031;
        int CAPTURE = 1101;
        int RECORD = 1100;
        int RECORD_STATE = 2005;
    }
}
