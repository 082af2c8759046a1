/*
 * Supplies the language choices for a speech recognition panel, picked by an engine key passed as
 * filePath. Two keys read a bundled JSON language list from assets, and one key builds a fixed
 * list of language codes. Results reach observers through mLiveData via postValue.
 */
package com.pelvovik.vm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.model.ISortApi;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyFragmentViewModel extends ViewModel {
    private static final String TAG = "IdentifyFragmentViewMod";


    private MutableLiveData<List<ISortApi>> mLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ISortApi>> getLiveData() {
        return mLiveData;
    }

    public void loadSort(Context context, String filePath) {
        Log.e(TAG, "loadSort: " + filePath);
        // These two keys share one asset file.
        if ("funasr".equals(filePath)
                || "fast-whisper".equals(filePath)
        ) {
            doAsrLanguage(context, "private_en_lang.json");//英语
            return;
        }
        if ("asr_tencent".equals(filePath)) {
            // Labels follow the app language: Chinese labels when ChangeLanguageHelper reports
            // Chinese, English ones otherwise. The codes are the same either way.
            boolean isZH = ChangeLanguageHelper.isZh(context);//中文
            List<ISortApi> list = new ArrayList<>();
            list.add(new ISortApi("16k_zh", isZH ? "中文" : "Chinese"));
            list.add(new ISortApi("16k_en", isZH ? "英语" : "English"));
            list.add(new ISortApi("16k_ca", isZH ? "粤语" : "Cantonese"));
            list.add(new ISortApi("16k_ja", isZH ? "日语" : "Japanese"));
            list.add(new ISortApi("16k_ko", isZH ? "韩语" : "Korean"));
            list.add(new ISortApi("16k_vi", isZH ? "越南语" : "Vietnamese"));
            list.add(new ISortApi("16k_ms", isZH ? "马来语" : "Malay"));
            list.add(new ISortApi("16k_id", isZH ? "印度尼西亚语" : "Indonesian"));
            list.add(new ISortApi("16k_fil", isZH ? "菲律宾语" : "Filipino"));
            list.add(new ISortApi("16k_th", isZH ? "泰语" : "Thai"));
            list.add(new ISortApi("16k_pt", isZH ? "葡萄牙语" : "Portuguese"));
            list.add(new ISortApi("16k_tr", isZH ? "土耳其语" : "Turkish"));
            list.add(new ISortApi("16k_zh_dialect", isZH ? "方言" : "Dialect"));
            mLiveData.postValue(list);
            return;
        }
        FileUtils.isExist(filePath);//自有的语言
    }

    /**
     * 从asset读取语言列表
     */
    private void doAsrLanguage(Context context, String file) {
        // An unreadable or empty asset returns without posting, so observers keep the previous
        // list.
        String dataJson = FileUtils.readTxtFile(context, "asset:///asr/" + file);
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        try {
            boolean isZh = ChangeLanguageHelper.isZh(context);//中文
            JSONObject json = new JSONObject(dataJson);
            final Iterator<String> keys = json.keys();
            List<ISortApi> iSortApiList = new ArrayList<>();
            String key;
            // Each key of the JSON object becomes a language code. Its array holds the name shown
            // outside Chinese at index 0 and the Chinese name at index 1.
            while (keys.hasNext()) {
                key = keys.next();
                final JSONArray optJSONArray = json.optJSONArray(key);
                String name = null;
                if (optJSONArray != null) {
                    if (isZh) {
                        name = optJSONArray.optString(1);
                    } else {
                        name = optJSONArray.optString(0);
                        if (name != null && name.length() > 0) {
                            // Only the first letter is upper-cased, e.g. "english" becomes
                            // "English"; an empty name stays empty.
                            name = String.valueOf(name.charAt(0)).toUpperCase() + name.subSequence(1, name.length());
                        }
                    }
                }
                // A key whose value is not an array is still added, with a null name.
                iSortApiList.add(new ISortApi(key, name));
            }
            mLiveData.postValue(iSortApiList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
