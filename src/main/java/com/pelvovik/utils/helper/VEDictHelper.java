/*
 * Makes the keyword dictionary file available in the app cache directory and initializes the
 * keyword extractor with it, reporting through Callback. If the file already exists, it
 * initializes at once without calling start. Otherwise it downloads the file first, forwarding
 * progress and reporting failure if the download is canceled.
 */
package com.pelvovik.utils.helper;

import android.content.Context;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.keyword.KeyWordExtractor;

import java.io.File;

/**
 * 关键词词典的下载与初始化
 */
public class VEDictHelper {
    private String assetName = "ve_dict.zip";

    /**
     * 词典不在缓存目录时先下载，再初始化关键词提取
     *
     * @param context
     */
    public void init(Context context, Callback callback) {
        File filePatch = new File(context.getCacheDir(), assetName);

        if (!filePatch.exists()) {

            // The base location can be overridden with the zone.model.url system property, and the
            // asset name is appended to it.
            String url = System.getProperty("zone.model.url", "https://files.example/vesystem/ai/model/") + assetName;

            DownLoadUtils downLoadUtils = new DownLoadUtils(context,
                    url.hashCode(),//待传，用于区分是哪个下载任务
                    url,//待传，下载连接
                    filePatch.getAbsolutePath());//待传，本地存储路径
            callback.start();
            downLoadUtils.DownFile(new IDownFileListener() {
                @Override
                public void Canceled(long taskID) {
                    callback.onResult(false);
                }

                @Override
                public void onProgress(long taskID, int progress) {
                    // Progress arrives as a percentage and is passed on as a fraction; for
                    // example, 50 becomes 0.5.
                    callback.onProgress(progress / 100f);
                }

                @Override
                public void Finished(long taskID, String downloadPath) {
                    // Initializes from the expected cache path rather than from the reported
                    // downloadPath.
                    result(context,callback,filePatch.getAbsolutePath());
                }
            });
        } else {
            result(context,callback,filePatch.getAbsolutePath());
        }
    }
    /**
     * Success is reported right after KeyWordExtractor.init returns.
     */
    private void result(Context context,Callback callback,String path){
        KeyWordExtractor.init(context,path);
        callback.onResult(true);
    }


    public interface Callback {
        void start();

        void onProgress(float progress);

        void onResult(boolean sucess);

    }

}
