/*
 * Supplies the online voice picker with data through LiveData. loadSort fetches language
 * categories and moves some named ones near the front. loadData reads one category's voices from
 * mode data on a worker thread, and checkEnable reports whether the speech service is available.
 * Voice lists are cached per category in a synchronized map, so returning to a category posts the
 * cached list without reparsing. Every result goes out through postValue, so observers receive it
 * on the main thread.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeTTSViewModel extends ViewModel {
    private static final String TAG = "EdgeTTSViewModel";
    /**
     * Categories; null before loading and after a failed load.
     */
    private MutableLiveData<List<ISortApi>> mSortList = new MutableLiveData<>();
    private MutableLiveData<List<ItemVoice>> mItemList = new MutableLiveData<>();
    /**
     * Voice lists keyed by category id plus name; they are filled on worker threads, hence the
     * synchronized access.
     */
    private HashMap<String, List<ItemVoice>> mHashMap = new HashMap<>();

    private MutableLiveData<Boolean> mTTSStatusLiveData = new MutableLiveData<>();//tts功能的状态

    public MutableLiveData<List<ISortApi>> getSortList() {
        return mSortList;
    }

    public MutableLiveData<List<ItemVoice>> getItemList() {
        return mItemList;
    }

    public MutableLiveData<Boolean> getTTSStatusLiveData() {
        return mTTSStatusLiveData;
    }

    public void loadSort(Context context) {

        List<ISortApi> value = mSortList.getValue();
        // Reposting an already loaded list triggers the observers again instead of fetching.
        if (value != null && !value.isEmpty()) {
            mSortList.postValue(value);
        } else {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            //获取二级分类
            new SortModel(context, uiConfig.mResTypeUrl, uiConfig.subUrl, "edge_tts_language", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> apiList) {
                    List<ISortApi> list = new ArrayList<>();//排序 以下语言插到靠前位置
                    int size = apiList.size();
                    for (int i = 0; i < size; i++) {
                        ISortApi item = apiList.get(i);
                        String name = item.getName();
                        // Nine fixed display names count as preferred languages.
                        if (TextUtils.equals(name, "日文") || TextUtils.equals(name, "韩文")
                                || TextUtils.equals(name, "英文") || TextUtils.equals(name, "德文")
                                || TextUtils.equals(name, "阿拉伯文") || TextUtils.equals(name, "波斯文")
                                || TextUtils.equals(name, "法文") || TextUtils.equals(name, "葡萄牙文")
                                || TextUtils.equals(name, "西班牙文")) {
                            // A match goes to index 0 when the list is empty and to index 1
                            // otherwise, so later matches land ahead of earlier ones: with B and C
                            // both listed, [A, B, C] becomes [A, C, B].
                            list.add(Math.min(1, list.size()), item);
                        } else {
                            list.add(item);
                        }
                    }
                    mSortList.postValue(list);
                }

                @Override
                public void onFailed(String result) {
                    // Null signals failure; the handler's observer ignores it.
                    mSortList.postValue(null);
                }
            }).getApiSort();
        }
    }

    public void checkEnable() {
        ServiceHelper.check(code -> {
            // Posts true only for CODE_OK and false for any other code.
            mTTSStatusLiveData.postValue(code == ServiceHelper.CODE_OK);
        }, "edge_tts");
    }

    public void loadData(ISortApi current, String type) {
        // Cache key joins the category id and its name.
        String key = current.getId() + current.getName();
        List<ItemVoice> list;
        synchronized (mHashMap) {
            list = mHashMap.get(key);
        }
        // Cached lists always hold at least the placeholder entry, so a hit skips the worker
        // thread.
        if (list != null && !list.isEmpty()) {
            mItemList.postValue(list);
        } else {
            ThreadPoolUtils.execute(() -> {
                List<ItemVoice> items = new ArrayList<>();
                // The first entry is always a placeholder that has only a cover and serves the
                // picker as the none choice.
                ItemVoice none = new ItemVoice();
                none.setDrawableCover(R.drawable.ic_canvas_none_gray);
                items.add(none);//默认none选项
                String mapspath = ModeDataUtils.getModeData(SdkEntry.getSdkService().getUIConfig().subUrl, type, current.getId());
                if (!TextUtils.isEmpty(mapspath)) {
                    try {
                        JSONObject json = new JSONObject(mapspath);
                        if (json.optInt("code") == 0) {//返回正常
                            JSONArray dataArray = json.optJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                int length = dataArray.length();
                                JSONObject object;
                                for (int i = 0; i < length; i++) {
                                    object = dataArray.getJSONObject(i);
                                    if (object != null) {
                                        JSONObject extra = object.optJSONObject("extra");
                                        if (extra != null) {
                                            String text = object.optString("name");
                                            // A Locale containing "zh" marks a Chinese voice,
                                            // which keeps the item's own name.
                                            boolean isCh = extra.optString("Locale").toLowerCase().contains("zh");
                                            // 非中文声音取FriendlyName中的显示名
                                            if (!isCh) {
                                                String friendlyName = extra.optString("FriendlyName");
                                                if (!TextUtils.isEmpty(friendlyName)) {
                                                    // Display name is the text from index 9 up to
                                                    // "Online", taken only when "Online" starts after
                                                    // index 9; with "Online" at 15 the name is
                                                    // characters 9 to 14, and a missing "Online" gives
                                                    // -1 and keeps the name.
                                                    int positionMax = friendlyName.indexOf("Online");
                                                    int positionMin = 9;
                                                    if (positionMin<positionMax&&positionMax<friendlyName.length()){
                                                        text = friendlyName.substring(positionMin,positionMax);
                                                    }
                                                }
                                            }
                                            items.add(new ItemVoice(
                                                    text,
                                                    extra.optString("ShortName"),
                                                    extra.optString("Locale")
                                            ));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Items parsed before the error are still cached and posted.
                        Log.e(TAG, "loadData: " + e.getMessage());
                    }
                    // Only non-empty mode data is cached; an empty response posts just the
                    // placeholder entry and is fetched again next time.
                    synchronized (mHashMap) {
                        mHashMap.put(key, items);
                    }
                }
                mItemList.postValue(items);
            });
        }
    }

}
