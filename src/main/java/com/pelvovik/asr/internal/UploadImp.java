package com.pelvovik.asr.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Talks to the private cloud (UIConfiguration.mPrivateCloudUrl) in the same request form as the
 * recognition tasks: {appkey, cmd, param}; a reply is {code: 0, data: {...}} on success.
 */
public class UploadImp {
    private static final String TAG = "UploadImp";

    private final String mUrl;
    private final String mKey;

    public UploadImp() {
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mUrl = configuration.mPrivateCloudUrl;
        mKey = configuration.mPrivateCloudKey;
    }

    /**
     * Uploads an audio file (multipart: appkey, cmd "upload", file)
     *
     * @return the address of the uploaded file, null when the upload failed
     */
    public String uploadAudio(Context context, String audioPath) throws JSONException, IOException {
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(audioPath)) {
            return null;
        }
        File file = new File(audioPath);
        if (!file.exists()) {
            return null;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appkey", mKey == null ? "" : mKey)
                .addFormDataPart("cmd", "upload")
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(mUrl).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            if (!response.isSuccessful() || responseBody == null) {
                Log.e(TAG, "uploadAudio: " + response.code());
                return null;
            }
            JSONObject data = getData(responseBody.string());
            return data == null ? null : data.optString("url", null);
        }
    }

    /**
     * Asks the private cloud for the private key of this app's key, used to sign the requests
     * of the web services (VEToken)
     *
     * @return the key, null when none was given
     */
    public String getPk() throws JSONException {
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey", ModeDataUtils.getAppkey());
        jsonObject.put("cmd", "pk");
        jsonObject.put("param", new JSONObject());
        JSONObject data = getData(HttpClient.post(mUrl, jsonObject.toString()));
        return data == null ? null : data.optString("pk", null);
    }

    private JSONObject getData(String reply) throws JSONException {
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        JSONObject object = new JSONObject(reply);
        if (object.optInt("code", -1) != 0) {
            return null;
        }
        return object.optJSONObject("data");
    }
}
