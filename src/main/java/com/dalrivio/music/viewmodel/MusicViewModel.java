/*
 * Loads the category list for one type from the network and publishes it with a "like" entry in
 * front. init sets the type. loadSort fetches and parses on a pool thread and posts the result.
 */
package com.dalrivio.music.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.bean.ISortApi;
import com.dalrivio.common.R;
import com.dalrivio.common.api.NetWorkConfiguration;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.JsonHelper;
import com.dalrivio.helper.ModeDataUtils;

import java.util.List;

public class MusicViewModel extends ViewModel {
    public static final String like_group = "_like";
    private final MutableLiveData<List<ISortApi>> mSortLiveData = new MutableLiveData<>();
    private String type;

    public void init(String type) {
        this.type = type;
    }

    public MutableLiveData<List<ISortApi>> getSortLiveData() {
        return mSortLiveData;
    }

    public void loadSort(Context context) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Stays null when the response is empty, so observers get null in that case instead of
            // an empty list.
            List<ISortApi> list;

            @Override
            public void onBackground() {
                NetWorkConfiguration netConfig = SdkEntry.getSdkService().getNetConfig();
                String result = ModeDataUtils.getModeData(netConfig.mTypeUrl, type);
                if (!TextUtils.isEmpty(result)) {
                    list = JsonHelper.onParseSortList(result, type);
                    // The like entry, keyed by like_group, goes in at index 0 only when the server
                    // returned at least one category.
                    if (!list.isEmpty()) {
                        list.add(0, new ISortApi(like_group, context.getString(R.string.vecommon_like)));
                    }
                }
                mSortLiveData.postValue(list);
            }
        });
    }
}
