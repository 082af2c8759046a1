/*
 * Uploads a firmware image to the camera over HTTP, then asks the camera to start the update,
 * reporting each stage to mListener. upload(FirmwareInfoModel) builds the shared OkHttpClient on
 * first use and hands the file to UploadFileTask. The task streams the file as a multipart POST on
 * a background thread, hashes it with MD5 and publishes progress to the main thread. When the
 * camera's JSON reply echoes the same MD5, onUIRequestProgress with done set calls beginUpdate,
 * which POSTs an empty body to the api/ota endpoint through OkHttp. Outcome codes go to
 * sendMessage, and handlerCustomMsg turns them into listener calls; mCallList records OkHttp calls
 * so release can cancel them.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;

import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AWFirmwareUpdate extends FirmwareUpdate {

    private final Context mContext;
    private OkHttpClient mOkHttpClient;
    private final List<Call> mCallList;
    /**
     * Used both as the file query parameter in mUploadUrl and as the multipart filename, so the
     * two always name the same file.
     */
    private final String mFwName = "update.img";

    public AWFirmwareUpdate(Context context, ISCamera camera) {
        super(context, camera);
        mContext = context;
        mCallList = new ArrayList<>();
    }

    /**
     * Must differ from the failure codes 384, 386 and 388, because handlerCustomMsg tells success
     * from failure only by this value.
     */
    private static final int CODE_SUCCESS = 2;
    /**
     * The base URL comes from the system property zone.camera.aw.url when it is set, otherwise
     * from the default, and the query names the uploaded file.
     */
    private final String mUploadUrl = System.getProperty("zone.camera.aw.url", "http://192.168.10.1:8082/") + "otaupload?file=" + mFwName;


    @Override
    public void upload(FirmwareInfoModel firmwareInfoModel) {
        // A null model fails at once with code 384 and a finish, and no network work starts.
        if (firmwareInfoModel == null) {
            if (mListener != null) {
                mListener.onFwFail(384);
                mListener.onFwFinish();
            }
            return;
        }
        // The client is built once and reused until release sets it to null, so the next upload
        // rebuilds it; the HEADERS logging level logs headers only, never the firmware bytes.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.readTimeout(5, TimeUnit.MINUTES);
            builder.writeTimeout(5, TimeUnit.MINUTES);
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builder.addInterceptor(interceptor);
            mOkHttpClient = builder.build();

        }
        String file = firmwareInfoModel.getPath();
        // onFwStart fires before the task starts, so the listener sees the start before any
        // progress callback.
        if (mListener != null) {
            mListener.onFwStart();
        }
        new UploadFileTask().execute(new File(file));
    }


    /**
     * The body is empty, so a list of models produces no work and no listener callbacks.
     */
    @Override
    public void uploadList(List<FirmwareInfoModel> firmwareInfoModels) {


    }

    /**
     * Cancels each recorded call under the mCallList lock before dropping the client; OkHttp
     * reports a cancelled enqueued call through its onFailure callback.
     */
    @Override
    public void release() {
        super.release();
        synchronized (mCallList) {
            if (mOkHttpClient != null && mCallList != null && mCallList.size() > 0) {
                for (Call call : mCallList) {
                    call.cancel();
                }
            }
        }
        mOkHttpClient = null;

    }

    private void upload(File file) {
        LogUtils.d("upload...." + file.getAbsolutePath());
        if (mListener != null) {
            mListener.onFwStart();
        }
        if (mListener != null) {
            if (file == null || !file.exists()) {
                mListener.onFwFail(384);
                mListener.onFwFinish();
                return;
            }
        }
        // The single part has an empty field name and mFwName as filename, the same as the header
        // that UploadFileTask writes by hand.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("", mFwName,
                        RequestBody.create(file, MediaType.parse("application/octet-stream"))).build();
        Request request = new Request.Builder().url(mUploadUrl).post(multipartBody).tag(this).build();
        Call call = mOkHttpClient.newCall(request);
        mCallList.add(call);
        // A transport error posts 388. Any response, when a listener is set, posts 384, and a 2xx
        // response with parseable JSON calls beginUpdate first.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("onFailure:" + e.toString());
                if (mListener != null) {
                    sendMessage(388);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.d("onResponse:" + response.isSuccessful());
                if (mListener != null) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            LogUtils.d("upload file response:" + jsonObject);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        beginUpdate();
                    }
                    sendMessage(384);
                }
            }
        });
    }


    /**
     * Called from onProgressUpdate on the main thread and, with done set, from doInBackground. The
     * percentage uses integer division, so 4096 of 8192 gives 50 and 8191 of 8192 gives 99; total
     * must not be zero, since the division would throw.
     */
    @Override
    public void onUIRequestProgress(long uploaded, long total, boolean done) {
        if (mListener != null) {
            if (!done) {
                long progress = uploaded * 100 / total;
                int result = Math.round(progress);
                mListener.onFwUploadProgress(result);
            } else {
                beginUpdate();
            }
        }

    }

    private void beginUpdate() {

        // The anonymous body returns a null content type and writes nothing, so the POST goes out
        // with an empty body; the URL uses the same property and default as the upload.
        Request request = new Request.Builder().url(System.getProperty("zone.camera.aw.url", "http://192.168.10.1:8082/") + "api/ota").post(new RequestBody() {

            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {

            }
        }).build();
        Call call = mOkHttpClient.newCall(request);
        // Added under the lock so that release can cancel the call.
        synchronized (mCallList) {
            mCallList.add(call);
        }
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports to the listener directly instead of going through
                // sendMessage.
                if (mListener != null) {
                    mListener.onFwFail(384);
                    mListener.onFwFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean result = response.isSuccessful();
                // The code stays 384 unless the reply is 2xx and its JSON has status 0; a missing
                // status key throws JSONException, which is caught, so it also leaves 384.
                int msg = 384;
                if (result) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            msg = CODE_SUCCESS;
                        } else {
                            msg = 384;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closing the response frees the connection before the outcome is posted.
                response.close();
                sendMessage(msg);
            }

        });
    }

    /**
     * Maps each known code to a listener call. Success reports onFwUploadFinish and then
     * onFwSuccess, and every code, known or not, ends with onFwFinish when a listener is set.
     */
    @Override
    protected void handlerCustomMsg(int what) {
        super.handlerCustomMsg(what);
        if (mListener == null) {
            return;
        }
        switch (what) {


            case 384:
                mListener.onFwFail(384);
                break;
            case 386:
                mListener.onFwFail(386);
                break;
            case 388:
                mListener.onFwFail(388);
                break;
            case CODE_SUCCESS:
                mListener.onFwUploadFinish();
                mListener.onFwSuccess();
                break;
        }
        mListener.onFwFinish();
    }

    /**
     * doInBackground runs off the main thread. publishProgress hands values to onProgressUpdate on
     * the main thread.
     */
    private class UploadFileTask extends AsyncTask<File, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(File... params) {
            HttpURLConnection connection = null;
            FileInputStream fis = null;
            try {
                URL url = new URL(mUploadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setUseCaches(false); // Post 方式不能使用缓存
                connection.setDoInput(true);  //允许输入，默认是true
                // Both timeouts are 500000 ms, that is 500 seconds.
                connection.setConnectTimeout(500000);
                connection.setReadTimeout(500000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("User-Agent", "Android");
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Host", "192.168.10.1:8082");
                connection.setRequestProperty("Accept-Encoding", "gzip, deflate, br");
                connection.setRequestProperty("Connection", "keep-alive");
                // The same boundary must appear in the Content-Type header and in the body markers
                // written below.
                String boundary = "----------------------------072576870672301017814370";
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                String mPrefix = "--";
                dos.write((boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                // The part headers give an empty field name and mFwName as filename, and the blank
                // line after them separates the headers from the file bytes.
                dos.write(("Content-Disposition: form-data; name=\"\"; filename=\"" + mFwName + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                dos.write(("Content-Type: application/octet-stream\r\n").getBytes(StandardCharsets.UTF_8));
                dos.write(("\r\n").getBytes(StandardCharsets.UTF_8));
                File file = params[0];
                fis = new FileInputStream(file);
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                int bytes = 0;
                // Taken as the file size and passed as the total to each progress update.
                int available = fis.available();
                LogUtils.d("file size..." + available);
                byte[] bufferOut;
                int mMaxBufferSize;
                mMaxBufferSize = 8 * 1024;
                bufferOut = new byte[mMaxBufferSize];
                int uploadSize = 0;
                // Each 8 KiB chunk is hashed and written in the same pass, so the MD5 covers
                // exactly the bytes sent.
                while ((bytes = fis.read(bufferOut)) != -1) {
                    uploadSize += bytes;
                    LogUtils.log("uploadSize===" + bytes);
                    messageDigest.update(bufferOut, 0, bytes);
                    dos.write(bufferOut, 0, bytes);
                    // The third value 0 marks the upload as not done; onProgressUpdate treats only
                    // 1 as done.
                    publishProgress(uploadSize, available, 0);
                }
                // BigInteger drops leading zero digits, so the hex string is left-padded to 32
                // characters and the spaces become '0'; a digest whose first byte is 0x0a gives 31
                // digits, which become 32 with a leading zero.
                String md5 = String.format("%32s", new BigInteger(1, messageDigest.digest()).toString(16)).replace(' ', '0');
                LogUtils.log("升级文件md5:" + md5);
                // A CRLF ends the file data, and the closing marker is the boundary followed by
                // two dashes.
                dos.write("\r\n".getBytes(StandardCharsets.UTF_8));
                String end_data = boundary + mPrefix + "\r\n";//数据结束标志
                dos.write(end_data.getBytes(StandardCharsets.UTF_8));
                dos.flush();
                dos.close();
                fis.close();
                // Blocks until the camera replies to the fully written body.
                int code = connection.getResponseCode();
                BufferedInputStream reader;

                // A 2xx reply is read from the input stream and any other code from the error
                // stream, so the JSON is parsed either way.
                if (code >= 200 && code <= 299) {
                    reader = new BufferedInputStream(connection.getInputStream());
                } else {
                    reader = new BufferedInputStream(connection.getErrorStream());
                }
                final BufferedReader br = new BufferedReader(new InputStreamReader(reader));
                String tempStr;
                final StringBuilder sb = new StringBuilder();
                while ((tempStr = br.readLine()) != null) {
                    sb.append(tempStr).append("\n");
                }
                br.close();
                String result = sb.toString();
                LogUtils.log("response:" + result);
                JSONObject jsonObject = new JSONObject(result);
                // The "tf card status" key takes precedence: -1 posts 386 and any other value
                // posts 384. Without it, the reply's md5 must equal the local digest, a match goes
                // to beginUpdate through the done path, and a missing md5 key throws and so posts
                // 384.
                if (jsonObject.has("tf card status")) {
                    int i = jsonObject.getInt("tf card status");
                    if (i == -1) {
                        sendMessage(386);
                    } else {
                        sendMessage(384);
                    }
                } else {
                    String responseMd5 = jsonObject.getString("md5");
                    if (TextUtils.equals(md5, responseMd5)) {
                        onUIRequestProgress(available, available, true);
                    } else {
                        sendMessage(384);
                    }
                }
                reader.close();
                connection.disconnect();
            } catch (Exception exception) {
                exception.printStackTrace();
                sendMessage(384);
                return false;
            } finally {
                // Runs on every path, so the file stream is closed and the connection dropped even
                // after a failure partway through.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return false;
        }

        /**
         * Unpacks the three integers given to publishProgress; values[2] is the done flag.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            onUIRequestProgress(values[0], values[1], values[2] == 1);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

}
