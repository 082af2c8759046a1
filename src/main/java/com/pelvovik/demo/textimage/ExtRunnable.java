/*
 * Prepares one text item as a slide. Unless nType is 1, it turns the text into search keywords,
 * asks the configured search service for one landscape photo and downloads it; it then synthesizes
 * speech for the text and stores both paths on the ItemBean. run() starts the chain, and each
 * later step starts from a download or TTS callback, so run() parks in waitObj() until notifyObj()
 * is reached at the end of the chain, either completion or cancel. Each failure on the image path
 * falls back to audio without a background. Progress is reported as fixed fractions, and onEnd
 * receives the item's index.
 */
package com.pelvovik.demo.textimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.HttpClient;
import com.alvaza.base.net.VEToken;
import com.alvaza.keyword.KeyWordExtractor;
import com.alvaza.tts.TextNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtRunnable implements Runnable {
    private static final String TAG = "ExtRunnable";

    private ItemBean mItemBean;
    private ItemVoice itemVoice;
    private Context mContext;
    private String mPk;
    private Callback mCallback;
    private int nType;
    /**
     * Character class used by getKeyword to strip Chinese and ASCII punctuation, quotes, tab,
     * newline, carriage return, '|' and whitespace before segmentation.
     */
    private static final String REG_EX = "[。\" ”“？！?,!，、`\"\"；‘’'\t|\n|\\s|\r]";

    /**
     * Monitor shared by waitObj and notifyObj. Because mNotified is never reset, each instance can
     * serve one run only; a second run() would not block in waitObj.
     */
    private final Object mObject = new Object();
    // Set once notifyObj has run, so a notify issued before waitObj is not lost
    private boolean mNotified = false;

    public ExtRunnable(Context context, ItemBean itemBean, int nType, ItemVoice itemVoice, String pk, Callback callback) {
        mContext = context;
        this.nType = nType;
        mItemBean = itemBean;
        mPk = pk;
        mCallback = callback;
        this.itemVoice = itemVoice;
    }

    /**
     * Removes every character matched by REG_EX, then joins the words from
     * KeyWordExtractor.onSegment with single spaces, so segments [a, b, c] give "a b c". When
     * segmentation returns null or an empty list, the stripped text itself becomes the search
     * query.
     */
    private String getKeyword(String text) {
        Pattern pattern = Pattern.compile(REG_EX);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            text = matcher.replaceAll("");
        }
        List<String> extractedWords = KeyWordExtractor.onSegment(text);
        if (extractedWords != null && !extractedWords.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            int len = extractedWords.size();
            for (int i = 0; i < len; i++) {
                stringBuffer.append(extractedWords.get(i));
                if (i < len - 1)
                    stringBuffer.append(" ");
            }
            text = stringBuffer.toString();
        }
        return text;
    }

    /**
     * volatile so a flag set by onCancel on another thread is seen by run() and by the callbacks.
     * Each step checks it and, once it is set, ends the chain through notifyObj instead of going
     * on.
     */
    private volatile boolean bCancel = false;

    public void onCancel() {
        bCancel = true;
    }

    @Override
    public void run() {
        String text = mItemBean.getContent();
        // nType 1 skips keywords, search and download entirely and only produces audio, with no
        // background image.
        if (nType == 1)
            createAudio(null, text);
        else {
            String keyWord = getKeyword(text);
            // A cancel here returns before waitObj is reached, so no notify is needed to release
            // the thread.
            if (bCancel)
                return;
            mCallback.onProgress(0.1F);
            String searchUrl = SdkEntry.getSdkService().getUIConfig().getSearchUrl();
            List<NameValuePair> headers = new ArrayList<>();
            String appkey = ModeDataUtils.getAppkey();
            // The token is built from the app key and mPk and sent as a header. The query asks for
            // page 1 with one result, so at most one photo comes back.
            String token = VEToken.createToken(mContext, appkey, mPk);
            headers.add(new NameValuePair("token", token));
            String dataJson = HttpClient.get(searchUrl, headers,
                    new NameValuePair("engine", "unsplash"),
                    new NameValuePair("query", keyWord),
                    new NameValuePair("type", "photo"),
                    new NameValuePair("orientation", "landscape"),
                    new NameValuePair("appkey", appkey),
                    new NameValuePair("size", "large"),
                    new NameValuePair("page", "1"),
                    new NameValuePair("per_page", "1"));
            LogUtil.d(TAG, "run: " + dataJson);
            if (bCancel)
                return;
            mCallback.onProgress(0.2F);
            // An empty response, a code other than 200, a missing data object, an empty photos
            // array, an empty url or unparsable JSON all lead to createAudio(null, text), so the
            // item still gets audio but no background.
            if (TextUtils.isEmpty(dataJson))
                createAudio(null, text);
            else {
                try {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    int code = jsonObject.optInt("code", -1);
                    String url = null;
                    if (code == 200) {//正常
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            JSONArray array = dataObj.optJSONArray("photos");
                            if (array != null && array.length() > 0) {
                                JSONObject item = array.getJSONObject(0);
                                url = item.optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    mCallback.onProgress(0.3F);
                                    download(url, text);
                                } else
                                    createAudio(null, text);
                            } else {//没找图
                                LogUtil.w(TAG, "doNext: no photo, " + keyWord);
                                createAudio(null, text);
                            }
                        } else
                            createAudio(null, text);
                    } else
                        createAudio(null, text);
                } catch (JSONException e) {
                    e.printStackTrace();
                    createAudio(null, text);
                }
            }
        }
        // Reached once the first asynchronous step has been started, so run() does not return
        // until the item is finished or cancelled.
        waitObj();
    }

    private void notifyObj() {
        synchronized (mObject) {
            mNotified = true;
            mObject.notify();
        }
    }

    /**
     * 生成配音
     *
     * @param imagePath 图片地址
     * @param text      文字
     */
    private void createAudio(String imagePath, String text) {
        if (bCancel) {
            notifyObj();
            return;
        }
        mCallback.onProgress(0.6F);
        // The mp3 name is keyed by mItemBean.hashCode(); ItemBean does not override hashCode, so
        // the name follows the object's identity hash.
        String outFile = PathUtils.getTempFileNameForSdcard("tts_" + mItemBean.hashCode(), "mp3");
        EdgeHelper.process(TextUtil.trimLine(text),
                itemVoice.getShortName(), itemVoice.getLocale(), outFile, new com.alvaza.tts.Callback() {
                    @Override
                    public void onSuccess(String outputAudioPath, String outVtt) {
                        if (bCancel) {
                            notifyObj();
                            return;
                        }
                        mCallback.onProgress(0.8F);
                        doAudioComplete(outFile, imagePath);
                    }

                    @Override
                    public void onFailed(com.alvaza.tts.constant.Error e, String msg) {
                        Log.e(TAG, "onFailed: " + e + " " + msg);
                        if (bCancel) {
                            notifyObj();
                            return;
                        }
                        // A speech failure still completes the item: soundPath becomes null while
                        // the downloaded image, if any, is kept, and progress is not raised to
                        // 0.8.
                        doAudioComplete(null, imagePath);
                    }

                    @Override
                    public void onText(List<TextNode> list, String s) {
                    }
                });
    }

    private void doAudioComplete(String soundPath, String bgPath) {
        mItemBean.setSoundPath(soundPath);
        mItemBean.setBg(bgPath);
        // Notifies before onEnd, so run() can return while the onEnd callback is still executing.
        notifyObj();
        mCallback.onEnd(mItemBean.getIndex());
    }

    private void download(String url, String text) {
        if (bCancel) {
            notifyObj();
            return;
        }
        String imagePath = PathUtils.getCacheMediaPath(mItemBean.hashCode(), false);
        // The download id is url.hashCode(), and the file goes to a cache path keyed by the item's
        // hash.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, url.hashCode(), url, imagePath);
        downLoadUtils.DownFile(new IDownFileListener() {
            @Override
            public void Canceled(long id) {
                Log.e(TAG, "Canceled: " + id);
                if (bCancel) {
                    notifyObj();
                    return;
                }
                // A download canceled without bCancel being set still goes on to audio, with no
                // image.
                createAudio(null, text);
            }

            @Override
            public void onProgress(long id, int progress) {
                // Reports a fixed 0.4 whatever progress value the downloader passes.
                mCallback.onProgress(0.4F);
            }

            @Override
            public void Finished(long id, String path) {
                if (bCancel) {
                    notifyObj();
                    return;
                }
                // Uses imagePath chosen before the download, not the path argument Finished
                // receives.
                createAudio(imagePath, text);
            }
        });
    }

    private void waitObj() {
        synchronized (mObject) {
            try {
                // The loop re-waits on a spurious wakeup. If notifyObj already ran, mNotified is
                // true and the method returns without waiting.
                while (!mNotified) {
                    mObject.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
