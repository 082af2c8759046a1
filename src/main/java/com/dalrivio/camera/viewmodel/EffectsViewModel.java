/*
 * Keeps the liked effects, read from the RecordEffectLikeData singleton, along with the current
 * effect, the current effect filter entry and the list of effect sorts. Adding or removing a like
 * writes to the store and then reloads the whole liked list on a pool thread, posting it to
 * getLiveData. The sort list can carry a liked-effects sort, which is recognised only at the front
 * by its like_group id.
 */
package com.dalrivio.camera.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.EffectInfo;
import com.dalrivio.camera.database.RecordEffectLikeData;
import com.dalrivio.camera.model.EffectFilterInfo;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.common.R;

import java.util.ArrayList;
import java.util.List;

public class EffectsViewModel extends AndroidViewModel {
    private MutableLiveData<List<EffectFilterInfo>> mLiveData = new MutableLiveData<>();
    private MutableLiveData<EffectInfo> mEffectData = new MutableLiveData<>();
    private MutableLiveData<EffectFilterInfo> mEffectFilterInfo = new MutableLiveData<>();
    private MutableLiveData<List<ISortApi>> mMutableSortList = new MutableLiveData<>(new ArrayList<>());

    public EffectsViewModel(@NonNull Application application) {
        super(application);
        // The store is initialized with the application before any like method on this model can
        // run.
        RecordEffectLikeData.getInstance().initilize(application);
    }

    public MutableLiveData<List<EffectFilterInfo>> getLiveData() {
        return mLiveData;
    }

    public MutableLiveData<EffectInfo> getEffectData() {
        return mEffectData;
    }

    public MutableLiveData<EffectFilterInfo> getEffectFilterInfo() {
        return mEffectFilterInfo;
    }

    public MutableLiveData<List<ISortApi>> getMutableSortList() {
        return mMutableSortList;
    }

    public boolean isLike(@NonNull String key) {
        return RecordEffectLikeData.getInstance().queryOne(key) != null;
    }

    public void removeLike(@NonNull String key) {
        RecordEffectLikeData.getInstance().delete(key);
        load();
    }

    public void addLike(@NonNull EffectFilterInfo info) {
        RecordEffectLikeData.getInstance().replace(info);
        load();
    }

    /**
     * The reload runs off the main thread and delivers with postValue, so the list observers see
     * lags briefly behind addLike or removeLike.
     */
    public void load() {
        ThreadPoolUtils.executeEx(() -> {
            List<EffectFilterInfo> list = loadLikeList();
            mLiveData.postValue(list);
        });
    }

    public List<EffectFilterInfo> loadLikeList() {
        return RecordEffectLikeData.getInstance().queryAll();
    }

    public static final String like_group = "_like";

    /**
     * Only the first entry is checked, so a liked sort placed elsewhere is not found. An empty
     * list gives false.
     */
    public boolean hasLikeSort() {
        if (mMutableSortList.getValue().size() > 0)
            return like_group.equals(mMutableSortList.getValue().get(0).getId());
        return false;
    }

    public ISortApi createLikeSort() {
        return new ISortApi(like_group, getApplication().getString(R.string.vecommon_like));
    }

    public void addLikeSort() {
        // Inserts at index 0 of the held list without notifying observers and without checking
        // hasLikeSort, so repeated calls stack duplicates.
        mMutableSortList.getValue().add(0, createLikeSort());
    }

    public void removeLikeSort() {
        // The hasLikeSort guard ensures that only the liked sort, never a regular first sort, is
        // removed.
        if (hasLikeSort())
            mMutableSortList.getValue().remove(0);
    }
}
