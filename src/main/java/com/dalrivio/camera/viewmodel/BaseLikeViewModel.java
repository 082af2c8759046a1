/*
 * Keeps a list of liked items of one type, read from the RecordLikeData singleton, and a list of
 * sort entries that may begin with a liked-items sort. Subclasses set _TYPE in their constructor.
 * addLike stores _TYPE on each new item, and loadLikeList filters by it. Every add or remove
 * reloads the whole list on a pool thread and posts it to getLiveData, so observers see the change
 * asynchronously.
 */
package com.dalrivio.camera.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.helper.RecordLikeData;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.bean.LikeInfo;
import com.dalrivio.common.R;

import java.util.ArrayList;
import java.util.List;

public class BaseLikeViewModel extends AndroidViewModel {
    /**
     * Type key for this model's likes. It stays 0 unless a subclass sets it, so it must be set
     * before load or addLike run.
     */
    protected int _TYPE;
    private MutableLiveData<List<LikeInfo>>
            mLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ISortApi>> mMutableSortList = new MutableLiveData<>(new ArrayList<>());

    public BaseLikeViewModel(@NonNull Application application) {
        super(application);
        RecordLikeData.getInstance().initilize(application);
    }

    public MutableLiveData<List<ISortApi>> getMutableSortList() {
        return mMutableSortList;
    }

    public MutableLiveData<List<LikeInfo>> getLiveData() {
        return mLiveData;
    }

    /**
     * The read runs in the background and is delivered with postValue, so load may be called from
     * any thread and the list arrives later on the main thread.
     */
    public void load() {
        ThreadPoolUtils.executeEx(() -> {
            List<LikeInfo> list = loadLikeList();
            mLiveData.postValue(list);
        });
    }

    public List<LikeInfo> loadLikeList() {
        return RecordLikeData.getInstance().getAll(_TYPE);
    }

    /**
     * Looks up by URL alone, without the _TYPE filter that loadLikeList applies.
     */
    public boolean isLike(String url) {
        return RecordLikeData.getInstance().queryItem(url) != null;
    }

    public void removeLike(String url) {
        RecordLikeData.getInstance().delete(url);
        load();
    }

    public void addLike(String key, String sortId, String url, String cover) {
        RecordLikeData.getInstance().add(new LikeInfo(url, key, sortId, cover, _TYPE));
        load();
    }

    public static final String like_group = "_like";

    /**
     * The liked sort counts as present only when it is the first entry. getValue() is non-null
     * here because the LiveData starts with an empty list, unless a caller sets null.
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
        // Changes the held list in place without setValue, so observers are not notified. Calling
        // it twice inserts two liked sorts.
        mMutableSortList.getValue().add(0, createLikeSort());
    }

    public void removeLikeSort() {
        if (hasLikeSort())
            mMutableSortList.getValue().remove(0);
    }
}
