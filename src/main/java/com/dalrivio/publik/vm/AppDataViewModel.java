/*
 * init stores the catalog url and type. loadData then fetches one category with
 * ModeDataUtils.getModeData on a ThreadPoolUtils worker, parses it and posts the list to mAppData,
 * which observers read through getAppData. init must come first, or the request is made with a
 * null url and type.
 */
package com.dalrivio.publik.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.ModeDataUtils;

import java.util.ArrayList;

/**
 * The items of one category of a catalog type: subtitle styles ("sub_title") or subtitle
 * animations (any other type). A failed request posts an empty list.
 */
public class AppDataViewModel extends AndroidViewModel {

    /**
     * Raw ArrayList because the element type depends on the parser chosen by the type.
     */
    private final MutableLiveData<ArrayList> mAppData = new MutableLiveData<>();
    private String mDataUrl;
    private String mType;

    public AppDataViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList> getAppData() {
        return mAppData;
    }

    public void init(String dataUrl, String type) {
        mDataUrl = dataUrl;
        mType = type;
    }

    public void loadData(String sortId) {
        // Copying the fields into locals fixes the url and type at the time of the call, so a
        // later init does not change a request that is already running.
        final String url = mDataUrl;
        final String type = mType;
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(url, type, sortId);
            ArrayList list;
            // An empty or null response still posts a value, an empty list, so observers always
            // get a result.
            if (TextUtils.isEmpty(json)) {
                list = new ArrayList();
            } else if ("sub_title".equals(type)) {
                list = SortModel.onParseSubtitleDataJson(json);
            } else {
                list = SortModel.onParseAnimDataJson2(json, sortId);
            }
            mAppData.postValue(list);
        });
    }
}
