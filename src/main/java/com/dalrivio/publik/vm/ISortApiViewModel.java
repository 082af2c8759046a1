/*
 * loadSort fetches the categories of a type on a ThreadPoolUtils worker, parses them with
 * SortModel and posts the list to mSortList, which observers read through getSortList. Each call
 * starts its own request and posts its own result.
 */
package com.dalrivio.publik.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.ModeDataUtils;

import java.util.ArrayList;

/**
 * The categories (sorts) of one catalog type, loaded once from the type url. A failed request
 * posts an empty list.
 */
public class ISortApiViewModel extends AndroidViewModel {

    private final MutableLiveData<ArrayList<ISortApi>> mSortList = new MutableLiveData<>();

    public ISortApiViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<ISortApi>> getSortList() {
        return mSortList;
    }

    public void loadSort(String typeUrl, String type) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(typeUrl, type);
            // An empty or null response gives an empty list instead of passing nothing to the
            // parser.
            ArrayList<ISortApi> list = TextUtils.isEmpty(json) ? new ArrayList<>() : SortModel.onParseTypeJson(json, type);
            mSortList.postValue(list);
        });
    }
}
