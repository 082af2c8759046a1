/*
 * Sends an audio file to a cloud speech-recognition API and reports the recognized text through a
 * callback. startParseAudio resets the shared state and calls uploadAudio, which runs on a pool
 * thread. That thread fetches optional temporary credentials, creates a recognition task from the
 * Base64-encoded file built by createParam, and then polls findText until it gets a "success"
 * status, the caller cancels, or 30 polls have run. Every request goes through onHttp, which signs
 * it with TC3-HMAC-SHA256 using secretId and secretKey. The mCancel, nIndex and credential fields
 * are shared between the caller and the worker, so an instance handles only one task at a time.
 */
package com.pelvovik.mvp.model;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelvovik.api.CredentialsBean;
import com.pelvovik.api.TokenCallback;
import com.pelvovik.gson.Gson;
import com.pelvovik.model.bean.FindText;
import com.pelvovik.utils.FileUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Audio2TextModel {
    private static final String TAG = "Audio2TextModel";
    private static final String HOST = "asr.tencentcloudapi.com";
    private static final String VERSION = "2019-06-14";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    public static final String X_TC_CREATE_TASK = "CreateRecTask";
    public static final String X_TC_TASK_STATUS = "DescribeTaskStatus";
    /**
     * These error codes are the only server errors passed back as errorMsg;
     * ERROR_USER_CANCEL_LOADING is the message sent when the caller cancels.
     */
    public static final String ERROR_USER_HAS_NO_FREE_AMOUNT = "FailedOperation.UserHasNoFreeAmount";
    public static final String ERROR_SECRET_ID_NOT_FOUND = "AuthFailure.SecretIdNotFound";
    public static final String ERROR_USER_CANCEL_LOADING = "Cancel AI";
    /**
     * Set by the two-argument constructor, and overwritten with temporary keys whenever the token
     * callback returns credentials.
     */
    private String secretId;
    private String secretKey;
    private String mLanguageType;
    private TokenCallback mTokenCallback;
    private OkHttpClient mOkHttpClient = null;

    /**
     * When non-null, onHttp also sends its token in the X-TC-Token header.
     */
    private CredentialsBean mCredentialsBean;

    /**
     * This value is sent as EngineModelType; null or empty falls back to "8k_0".
     */
    public void setLanguageType(String languageType){
        mLanguageType = languageType;
    }

    private static final String REQ_POST = "POST";

    public interface IAudioAutoRecognitionCallBack {
        public void onResult(FindText findText, String errorMsg);
    }

    private IAudioAutoRecognitionCallBack mRecognitionCallBack;
    /**
     * Volatile because cancel() runs on the caller's thread while the worker's polling loop reads
     * this flag.
     */
    private volatile boolean mCancel = false;
    /**
     * Counts status polls: findText increments it on every call and sets it to 1000 on success,
     * which ends the loop at the 30-poll limit.
     */
    private int nIndex = 0;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Credentials are fetched from this callback at the start of every upload rather than here.
     */
    public Audio2TextModel(TokenCallback tokenCallback) {
        mTokenCallback = tokenCallback;
    }
    public Audio2TextModel(String secretId, String secretKey) {
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    /**
     * The callback must be non-null, because onEnd calls it in every case.
     */
    public void startParseAudio(String strFilePath, IAudioAutoRecognitionCallBack callBack) {

        mRecognitionCallBack = callBack;
        mCancel = false;
        nIndex = 0;
        uploadAudio(strFilePath);
    }

    public void cancel() {
        mCancel = true;
    }


    /**
     * 创建参数
     */
    private JSONObject createParam(String audioPath) {
        File pcmFile = new File(audioPath);
        byte[] byteArray = {};
        try {
            byteArray = FileUtils.readFileByBytes(pcmFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        String strBase64 = Base64.encodeToString(byteArray, 0);

        VideoConfig config = new VideoConfig();
        VirtualVideo.getMediaInfo(pcmFile.getAbsolutePath(), config, true);

        JSONObject obj = new JSONObject();
        try {
            obj.put("EngineModelType", !TextUtils.isEmpty(mLanguageType) ? mLanguageType : "8k_0");
            obj.put("ChannelNum", config.getAudioNumChannels());
            obj.put("Data", strBase64);
            obj.put("DataLen", byteArray.length);
            obj.put("ResTextFormat", 3);
            obj.put("SourceType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;

    }

    /**
     * onBackground does all network work off the caller's thread; onEnd then delivers whatever it
     * left in errorMsg and mFindText.
     */
    private void uploadAudio(String path) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            String errorMsg;
            FindText mFindText;

            @Override
            public void onBackground() {
                // If there is no callback or it returns null, the keys given to the constructor
                // stay in use.
                mCredentialsBean = mTokenCallback != null ? mTokenCallback.getToken() : null;
                if (mCredentialsBean !=null) {
                    secretId = mCredentialsBean.getTmpSecretId();
                    secretKey = mCredentialsBean.getTmpSecretKey();
                }

                JSONObject obj = createParam(path);
                String str = onHttp(X_TC_CREATE_TASK, obj.toString());
                LogUtil.i(TAG, "onBackground: " + str);

                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        JSONObject jsonObj = jsonObject.optJSONObject("Response");
                        if (jsonObj != null) {
                            JSONObject jsonData = jsonObj.optJSONObject("Data");
                            if (jsonData != null) {
                                // optLong gives 0 when TaskId is missing, and polling still runs
                                // with that id.
                                Long id = jsonData.optLong("TaskId");
                                // At most 30 polls with 2.1 s sleeps between unsuccessful ones, so
                                // waiting ends after about 30 × 2.1 = 63 s plus request time.
                                // Cancel is checked before each poll, and an interrupt only cuts
                                // the current sleep short.
                                while (nIndex < 30 && !mCancel) {

                                    mFindText = findText(id);
                                    if (mFindText == null) {
                                        try {
                                            Thread.sleep(2100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                // A response without Data is an error. Codes other than the two
                                // known ones leave errorMsg null, so the callback gets (null,
                                // null).
                                Log.w(TAG, "onBackground: " + str);
                                JSONObject jsonErr = jsonObj.optJSONObject("Error");
                                String code = "";
                                if (jsonErr != null) {
                                    code = jsonErr.optString("Code", "");
                                }
                                if (TextUtils.equals(ERROR_USER_HAS_NO_FREE_AMOUNT, code)) {
                                    errorMsg = ERROR_USER_HAS_NO_FREE_AMOUNT;
                                } else if (TextUtils.equals(ERROR_SECRET_ID_NOT_FOUND, code)) {
                                    errorMsg = ERROR_SECRET_ID_NOT_FOUND;
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Cancellation takes priority: a text found just before cancel() is dropped, and the
            // cancel message is reported instead.
            @Override
            public void onEnd() {
                super.onEnd();
                if (!mCancel) {
                    mRecognitionCallBack.onResult(mFindText, errorMsg);
                } else {
                    mRecognitionCallBack.onResult(null, ERROR_USER_CANCEL_LOADING);
                }
            }
        });
    }
    /**
     * 查询任务状态
     */
    private FindText findText(Long id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("TaskId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strResult = onHttp(X_TC_TASK_STATUS, obj.toString());
        LogUtil.i(TAG, "findText:" + nIndex + " " + strResult);
        ++nIndex;
        if (!TextUtils.isEmpty(strResult)) {
            FindText findText = Gson.getInstance().getGson().fromJson(strResult, FindText.class);
            if (findText != null && findText.getResponse()!=null&&findText.getResponse().getData()!=null && TextUtils.equals(findText.getResponse().getData().getStatusStr(), "success")) {
                nIndex = 1000;
                return findText;
            }
        }
        return null;
    }

    /**
     * 与服务器交互
     */
    private String onHttp(String contentType, String body) {
        byte[] bytes = null;
        try {
            bytes = body.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String canonicalRequest = REQ_POST + "\n" +
                "/" + "\n" +
                getCanonicalQueryString() + "\n" +
                "content-type:" + CONTENT_TYPE + "\n" +
                "host:" + HOST + "\n" +
                "\n" +
                "content-type;host" + "\n" +
                (bytes != null ? Sign.sha256Hex(bytes) : null);
        // Whole seconds since the epoch. The UTC date is formed from the same value, with "000"
        // appended to make milliseconds, so the credential scope date and X-TC-Timestamp agree.
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStamp = sdf.format(new Date(Long.parseLong(currentTime + "000")));
        // Uses the first dot-separated label of HOST as the service name in the scope and in the
        // key chain.
        String service = HOST.split("\\.")[0];
        String credentialScope = dateStamp + "/" + service + "/" + "tc3_request";
        String stringToSign = "TC3-HMAC-SHA256" + "\n" +
                currentTime + "\n" +
                credentialScope + "\n" +
                Sign.sha256Hex(canonicalRequest.getBytes(UTF8));
        // The signing key is derived by chained HMAC-SHA256: "TC3"+secretKey keys the date, that
        // result keys the service, then "tc3_request"; the final HMAC over stringToSign is
        // hex-encoded and lowercased.
        char[] chars = Sign.encodeHex(Sign.hmac256(Sign.hmac256(Sign.hmac256(Sign.hmac256(("TC3" + secretKey).getBytes(UTF8), dateStamp), service), "tc3_request"), stringToSign));
        String signature = new String(chars).toLowerCase();
        // SignedHeaders must list the same headers, in the same order, as the canonical request,
        // or the signature will not match.
        String authorization = "TC3-HMAC-SHA256" + " " +
                "Credential=" + secretId + "/" + credentialScope + ", " +
                "SignedHeaders=content-type;host, " +
                "Signature=" + signature;
        Request.Builder builder = new Request.Builder();
        builder.url("https://" + HOST);
        builder.post(RequestBody.create(MediaType.parse(CONTENT_TYPE), body));
        builder.addHeader("Host", HOST);
        builder.addHeader("Authorization", authorization);
        builder.addHeader("X-TC-Action", contentType);
        // The token header is added only when temporary credentials were obtained.
        if (mCredentialsBean!=null){
            builder.addHeader("X-TC-Token",mCredentialsBean.getToken());
        }
        // This must be the same seconds value that was signed.
        builder.addHeader("X-TC-Timestamp", currentTime);
        builder.addHeader("X-TC-Version", VERSION);
        builder.addHeader("Content-Type", CONTENT_TYPE);
        Call call = getOkHttpClient().newCall(builder.build());
        try {
            // A synchronous call, so it blocks the worker thread. A non-2xx reply still returns
            // its body for the caller to parse; an IOException or a missing body yields null.
            Response response = call.execute();
            if (response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one client on first use and reuses it for every request, with 3000 ms connect, read
     * and write timeouts.
     */
    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            int timeout = 3000;
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    /**
     * All parameters travel in the JSON body, so the canonical query part is empty.
     */
    private String getCanonicalQueryString() {
        String canonicalQueryString = "";
        return canonicalQueryString;
    }


}
