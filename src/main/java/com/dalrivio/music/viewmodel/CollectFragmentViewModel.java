/*
 * Exposes the collected items of one category as LiveData that re-reads MusicLikeData each time
 * refresh is called. init stores the category string, which getType maps to 1, 2 or 0. The flag
 * passed to refresh only triggers the mapping; its value is not used.
 */
package com.dalrivio.music.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dalrivio.bean.MusicData;
import com.dalrivio.music.database.MusicLikeData;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class CollectFragmentViewModel extends ViewModel {
    private final static String TAG = "CollectFragmentViewMode";

    private final MutableLiveData<String> mLiveRefresh = new MutableLiveData<>();

    private LiveData<List<MusicData>> mListMutableLiveData = new MutableLiveData<>();

    public CollectFragmentViewModel() {
        // The mapping runs on the main thread each time mLiveRefresh changes, and only while the
        // result has an active observer. So the database read happens on that thread, and init
        // must come before refresh.
        mListMutableLiveData = Transformations.map(mLiveRefresh, new Function1<String, List<MusicData>>() {
            @Override
            public List<MusicData> invoke(String keyword) {
                return MusicLikeData.getInstance().getAll(getType());
            }
        });
    }

    public void refresh(String flag) {
        mLiveRefresh.setValue(flag);
    }

    public LiveData<List<MusicData>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    private String mType;

    public void init(String mType) {
        this.mType = mType;
    }

    /**
     * "music2" gives 1 and "audio" gives 2; anything else, including null, gives 0.
     */
    public int getType() {
        return "music2".equals(mType) ? 1 : "audio".equals(mType) ? 2 : 0;
    }
}
