/*
 * Holds the cover-template categories for one screen as LiveData. init stores the type url and
 * must come first, because loadSort hands it to a new SortModel. The SortModel's callback then
 * posts the result to getSortData's observers.
 */
package com.pelvovik.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面模板的分类：reads the "templatecover" categories from the catalog's type url; a failure posts
 * an empty list.
 */
public class CoverTemplateViewModel extends AndroidViewModel {

    private static final String TYPE = "templatecover";

    private final MutableLiveData<List<ISortApi>> mSortData = new MutableLiveData<>();
    private String mTypeUrl;
    private SortModel mSortModel;

    public CoverTemplateViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<ISortApi>> getSortData() {
        return mSortData;
    }

    public void init(String typeUrl) {
        mTypeUrl = typeUrl;
    }

    public void loadSort() {
        // The previous model is recycled before its only reference is replaced, so repeated loads
        // do not leave old models unreleased.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        mSortModel = new SortModel(getApplication(), mTypeUrl, null, TYPE, new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // setValue is LiveData's main-thread setter, so these callbacks have to arrive on
                // the main thread.
                mSortData.setValue(list);
            }

            @Override
            public void onFailed(String message) {
                mSortData.setValue(new ArrayList<>());
            }
        });
        mSortModel.getApiSort();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Null when loadSort was never called.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }
}
