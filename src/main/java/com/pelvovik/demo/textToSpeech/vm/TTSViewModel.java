/*
 * Loads a default text-to-speech voice into LiveData. It requests the language categories, picks
 * the one matching the app language or else the first, requests that category's voices, and
 * publishes the first voice.
 */
package com.pelvovik.demo.textToSpeech.vm;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.textToSpeech.Util;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class TTSViewModel extends ViewModel {
    private static final String TAG = "TTSDefaultViewModel";
    /**
     * Starts with Util.defaultVoice() and is replaced when a voice list arrives.
     */
    private MutableLiveData<ItemVoice> mTTSAuthorLiveData = new MutableLiveData<>(Util.defaultVoice());
    private SortModelEx sortModelEx;

    /**
     * Returns the first entry named 中文 when the app language is Chinese, or English otherwise, and
     * null when none matches; every element is cast to ISortApi.
     */
    private ISortApi getTarget(Context context,ArrayList dataList) {
        boolean zh = ChangeLanguageHelper.isZh(context);
        int size = dataList.size();
        for (int j = 0; j < size; j++) {
            ISortApi apiSort = (ISortApi) dataList.get(j);
            if (zh) {
                if ("中文".equals(apiSort.getName())) {
                    return apiSort;
                }
            } else {
                if ("English".equals(apiSort.getName())) {
                    return apiSort;
                }
            }
        }
        return null;
    }

    /**
     * Only starts the request; results arrive later through the callbacks, and a failure is only
     * logged.
     */
    public void initAnchor(Context context) {
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        sortModelEx = new SortModelEx(context, uiConfig.mResTypeUrl, uiConfig.filterUrl, "edge_tts_language", new SortModel.SortAndDataCallBack<ItemVoice>() {
            @Override
            public void onSort(ArrayList list) {
                // A null or empty category list leaves the current voice unchanged.
                if (list != null && !list.isEmpty()) {
                    ISortApi target = getTarget(context,list);
                    if (target == null) {
                        target = ((ISortApi) list.get(0));
                    }
                    sortModelEx.getAnchorList(target.getId(),target.getType());
                }
            }

            @Override
            public void onData(List<ItemVoice> data, String msg) {
                if (data!=null && data.size()>0){
                    ItemVoice voice = data.get(0);
                    // postValue delivers the voice on the main thread whatever thread this
                    // callback runs on; a copy of the voice is also saved as the new default.
                    mTTSAuthorLiveData.postValue(voice);
                    Util.setDefaultVoice(voice.copy());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e(TAG, "onFailed: " + msg);
            }
        });
        sortModelEx.getApiSort();

    }

    public MutableLiveData<ItemVoice> getTTSAuthorLiveData() {
        return mTTSAuthorLiveData;
    }
}
