/*
 * Gives the particle picker a category list and a particle list for each category as LiveData.
 * loadSort and loadData hand the network work to a pool thread through AESortModel, whose callback
 * puts a fixed "none" entry in front of the categories and caches each category's list in mMap
 * before posting it. A later loadData for a cached category reposts the stored list without
 * fetching it again.
 */
package com.dalrivio.camera.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.publik.model.particle.ParticleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParticleFragmentViewModel extends AndroidViewModel {

    private final AESortModel mSortModel;
    private final HashMap<String, ArrayList<ParticleInfo>> mMap;
    private final MutableLiveData<List<ISortApi>> mSortData;
    private final MutableLiveData<ArrayList<ParticleInfo>> mData;

    public ParticleFragmentViewModel(Application application) {
        super(application);
        NetWorkConfiguration configuration = SdkEntry.getSdkService().getNetConfig();
        // The callback reads mMap, mSortData and mData when it runs, and those fields are assigned
        // only after this call, so it works only if AESortModel does not invoke the callback from
        // its own constructor.
        mSortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                List<ISortApi> dataApis = new ArrayList<>();
                // Adds a "none" entry with id "0", whose two drawable resource ids are stored as
                // decimal strings, and puts it at index 0 so that it comes before every fetched
                // category.
                dataApis.add(0,
                        new ISortApi("0",
                                Integer.toString(R.drawable.vecamera_none_p),
                                Integer.toString(R.drawable.vecamera_none_n)));

                dataApis.addAll(data);
                mSortData.postValue(dataApis);
            }

            @Override
            public void onData(List data, String id) {
                // An unchecked cast that replaces any list already cached under the same id.
                mMap.put(id, (ArrayList<ParticleInfo>) data);
                mData.postValue(mMap.get(id));
            }

            @Override
            public void onSuccess(List data) {

            }

            @Override
            public void onFailed() {

            }
        }, configuration.mTypeUrl, configuration.mAppDataUrl, "shoot_particle");
        mMap = new HashMap<>();
        mSortData = new MutableLiveData<>();
        mData = new MutableLiveData<>();
    }

    public MutableLiveData<List<ISortApi>> getSortData() {
        return mSortData;
    }

    public MutableLiveData<ArrayList<ParticleInfo>> getData() {
        return mData;
    }


    public void loadSort() {
        ThreadPoolUtils.execute(() -> mSortModel.getApiSort());
    }

    public void loadData(String categoryId) {
        ThreadPoolUtils.execute(() -> {
            // A cache hit reposts the stored list, while a miss asks the model, whose onData later
            // fills mMap and posts the result.
            if (mMap.containsKey(categoryId)) {
                mData.postValue(mMap.get(categoryId));
            } else {
                mSortModel.getParticleData(categoryId);
            }
        });
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops the cached lists when the ViewModel is destroyed, while the LiveData objects keep
        // their last values.
        mMap.clear();
    }
}
