/*
 * Base for IAsr backends served by a private cloud endpoint whose URL and app key come from the
 * SDK UI configuration. process works on the thread pool: it uploads the audio, posts a "make"
 * command carrying the subclass's createExtra object to get a task id, then polls with "quest"
 * commands, re-queued every 2 seconds through a main-looper Handler. A finished task's subtitle
 * file is downloaded, parsed into TextNodes and given to the listener, while failure paths send
 * MSG_FAILED. The mCancel flag set by cancel is checked between steps so later stages stop.
 */
package com.pelvovik.asr.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私有云的 Asr
 *
 */
abstract class BasePrivateAsr implements IAsr {
    private static final String TAG = "BasePrivateAsr";
    private Context mContext;
    private IAsrListener mIAsrListener;
    /**
     * Set by cancel and never reset, so a cancelled instance stays cancelled if process is called
     * again.
     */
    private boolean mCancel = false;
    private final String mKey;
    private final String url;
    private final int MSG_QUERY = 10;
    private final int MSG_FAILED = -200;

    /**
     * Endpoint and key are read at construction, so SdkEntry's service and UI config must be ready
     * before any subclass is created.
     */
    public BasePrivateAsr() {
        final UIConfiguration mUIConfiguration = SdkEntry.getSdkService().getUIConfig();
        url = mUIConfiguration.mPrivateCloudUrl;
        mKey = mUIConfiguration.mPrivateCloudKey;
    }

    @Override
    public void process(Context context, IAsrListener iAsrListener, String audioPath) {
        this.mContext = context;
        this.mIAsrListener = iAsrListener;

        ThreadPoolUtils.execute(() -> {
            String url = null;
            try {
                url = new UploadImp().uploadAudio(mContext, audioPath);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Checked after the upload so a cancel during it sends nothing, not even a failure.
            if (mCancel) {
                return;
            }
            // An upload that threw or returned an empty URL fails the job.
            if (TextUtils.isEmpty(url)) {
                mHandler.sendEmptyMessage(MSG_FAILED);
            } else {
                try {
                    String taskId = createTask(url);
                    if (mCancel) {
                        return;
                    }
                    if (TextUtils.isEmpty(taskId)) {
                        mHandler.sendEmptyMessage(MSG_FAILED);
                    } else {
                        queryTask(taskId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_FAILED);
                }
            }
        });
    }

    @Override
    public void cancel() {
        mCancel = true;
        mHandler.removeMessages(MSG_QUERY);
    }

    /**
     * Subclasses supply the engine options placed under param.extra of the "make" request.
     */
    abstract JSONObject createExtra() throws JSONException;

    /**
     * @param url 音频的地址
     */
    private String createTask(String url) throws JSONException {
        // Posts {appkey, cmd:"make", param:{callback, extra, guid:"asr", pics:[url]}}
        // synchronously and returns data.taskId only when the reply has code 0 and a data object,
        // else null; a reply that is not JSON throws and process reports failure.
        JSONObject jsonObject = new JSONObject();
        Log.e(TAG, "createTask: " + url);
        jsonObject.put("appkey", mKey);
        jsonObject.put("cmd", "make");
        JSONObject param = new JSONObject();
        param.put("callback", "");
        param.put("extra", createExtra());
        param.put("guid", "asr");
        JSONArray pics = new JSONArray();
        pics.put(url);
        param.put("pics", pics);
        jsonObject.put("param", param);

        String data = HttpClient.post(this.url, jsonObject.toString());
        if (!TextUtils.isEmpty(data)) {
            JSONObject object = new JSONObject(data);
            int code = object.optInt("code", -1);
            if (code == 0) {
                JSONObject data1 = object.optJSONObject("data");
                if (data1 != null) {
                    return data1.optString("taskId");
                }
            }
        }
        return null;
    }

    /**
     * @param taskId 获取的任务的 id
     */
    private void queryTask(String taskId) {
        // Each poll is its own pool task that posts {appkey, cmd:"quest", param:{taskId}} and
        // reads data.status: 2 means finished with the subtitle file at videoUrl, -1 fails, 0
        // queues another poll after 2000 ms. Other status values, including the default -3,
        // schedule nothing.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appkey", mKey);
                jsonObject.put("cmd", "quest");
                JSONObject param = new JSONObject();
                param.put("taskId", taskId);
                jsonObject.put("param", param);
                String data = HttpClient.post(url, jsonObject.toString());
                LogUtil.i(TAG, "queryTask: " + data);
                // Checked after the blocking post so a reply arriving after cancel is dropped.
                if (mCancel) {
                    return;
                }
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    int code = object.optInt("code", -1);
                    if (code == 0) {
                        // getJSONObject throws when data is absent, and the catch below turns that
                        // into a failure.
                        JSONObject jsonObject1 = object.getJSONObject("data");
                        int status = jsonObject1.optInt("status", -3);
                        if (status == 2) {
                            Log.e(TAG, "queryTask: over:" + jsonObject1);
                            String videoUrl = jsonObject1.optString("videoUrl");
                            if (TextUtils.isEmpty(videoUrl)) {
                                mHandler.sendEmptyMessage(MSG_FAILED);
                            } else {
                                downSrt(videoUrl);
                            }
                        } else if (status == -1) {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        } else if (status == 0) {
                            // Re-checked so no poll is queued after cancel has removed the pending
                            // ones.
                            if (!mCancel) {
                                Message message = mHandler.obtainMessage(MSG_QUERY, taskId);
                                mHandler.sendMessageDelayed(message, 2000);
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_FAILED);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        });

    }

    private void downSrt(String videoUrl) {
        // The subtitle file goes to a temp sdcard path; the download id is the URL's hashCode.
        final String path = PathUtils.getTempFileNameForSdcard("srt", "srt");
        DownLoadUtils load = new DownLoadUtils(mContext, videoUrl.hashCode(), videoUrl, path);
        load.DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int code) {
                if (mCancel) {
                    return;
                }
                mHandler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void Canceled(long id) {
                if (mCancel) {
                    return;
                }
                mHandler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void Finished(long id, String filePath) {
                // After a cancel the downloaded file is deleted and the listener is not called.
                if (mCancel) {
                    FileUtils.deleteAll(path);
                    return;
                }

                List<TextNode> nodes = Util.parseSrt(mContext, filePath);
                mIAsrListener.onSuccess(nodes);
                FileUtils.deleteAll(path);

            }
        });
    }

    /**
     * Runs on the main looper: MSG_QUERY carries the task id in obj and starts the next poll,
     * MSG_FAILED reports failure with an empty message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY:
                    queryTask(msg.obj.toString());
                    break;
                case MSG_FAILED:
                    // The failure callback is posted again to the same main-thread queue, so it
                    // runs after messages already queued.
                    mHandler.post(() -> mIAsrListener.onFailed(""));
                    break;
            }
        }
    };

}
