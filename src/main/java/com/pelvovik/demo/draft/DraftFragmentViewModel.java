/*
 * Holds the drafts of one draft type for a fragment to observe. init sets the type. load reads
 * every draft from the SDK on a pool thread, keeps only those whose ext draft type equals that
 * type, and posts the filtered list to the live data handed out by getLiveData. init has to run
 * before load, or the filter compares against the default of 0.
 */
package com.pelvovik.demo.draft;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftFragmentViewModel extends AndroidViewModel {
    private static final String TAG = "DraftFragmentViewModel";

    /**
     * Filter value used by load; it stays 0 until init is called.
     */
    private int nDraftType;

    private MutableLiveData<List<IShortVideoInfo>> mLiveData = new MutableLiveData<>();

    public DraftFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void init(int nDraftType) {
        this.nDraftType = nDraftType;
    }

    public MutableLiveData<List<IShortVideoInfo>> getLiveData() {
        return mLiveData;
    }

    /**
     * Loads the drafts of the configured type on a worker thread and posts them to the live data.
     */
    public void load() {

        ThreadPoolUtils.executeEx(() -> {
            List<IShortVideoInfo> lists = SdkEntry.getDraftList(getApplication());
            // A null result posts nothing, so observers keep whatever list they last received.
            if (lists == null) {
                return;
            }
            List<IShortVideoInfo> shortVideoInfos = new ArrayList<>();
            int nSize = lists.size();
            // Keeps the SDK's order. For example, with type 2 and drafts of types 1, 2, 2, the
            // posted list holds the last two in their original order.
            for (int i = 0; i < nSize; i++) {
                IShortVideoInfo shortVideoInfo = lists.get(i);
                if (shortVideoInfo.getExtDraftType() == nDraftType) {
                    shortVideoInfos.add(shortVideoInfo);
                }
            }
            // postValue is needed because this runs on a worker thread, where LiveData.setValue
            // would throw.
            mLiveData.postValue(shortVideoInfos);
        });
    }
}
