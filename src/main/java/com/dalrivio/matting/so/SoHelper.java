/*
 * Gets the matting native library zip for the current process ABI and loads it through LibsUtils,
 * reporting to a Callback. If a zip named after the ABI is already in the cache folder, it is
 * loaded directly. Otherwise it is downloaded to that path and loaded once the download finishes.
 */
package com.dalrivio.matting.so;

import android.content.Context;
import android.util.Log;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;

import java.io.File;
import java.io.IOException;

/**
 * 处理抠像so文件
 */
public class SoHelper {
    private static final String TAG = "SoHelper2";
    private String name;
    private DownLoadUtils downLoadUtils;
    private boolean isART64;

    public void prepare(Context context, Callback callback) {
        isART64 = LibsUtils.isART64(context);
        name = isART64
                ? "arm64-v8a.zip"
                : "armeabi-v7a.zip";
        File file = new File(context.getCacheDir(), name);
        if (file.exists()) {
            loadLibrary(context, file.getAbsolutePath(), callback);
            return;
        }
        // The base URL comes from the system property zone.model.url, falling back to a built-in
        // default.
        String url = System.getProperty("zone.model.url", "https://downloads.example/ai/model/") + "VEMatting_1.0/" + name;
        Log.e(TAG, "prepare: " + url);
        // The download id comes from the URL hash, so the same URL always gets the same id.
        downLoadUtils = new DownLoadUtils(context, url.hashCode(), url, file.getAbsolutePath());
        callback.loading(0);
        downLoadUtils.DownFile(new IDownFileListener() {
            @Override
            public void Canceled(long downTaskId) {
                callback.failed();
            }

            @Override
            public void onProgress(long downTaskId, int percent) {
                // The percent is divided by 101, so 50 reports about 0.495.
                callback.loading(percent / 101f);
                Log.e(TAG, "onProgress: " + percent);
            }

            @Override
            public void Finished(long downTaskId, String downedFileUrl) {
                Log.e(TAG, "Finished: " + downedFileUrl);
                loadLibrary(context, file.getAbsolutePath(), callback);
            }
        });
    }

    public void cancel() {
        if (downLoadUtils != null) {
            // Before prepare has started a download this does nothing.
            downLoadUtils.setCancel();
        }
    }

    public void loadLibrary(Context context, String zipPath, Callback callback) {
        try {
            LibsUtils.loadLibrary(context, zipPath);
            callback.onSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            callback.failed();
        }
    }

    public interface Callback {
        void failed();

        void loading(float progress);

        void onSuccess();
    }
}
