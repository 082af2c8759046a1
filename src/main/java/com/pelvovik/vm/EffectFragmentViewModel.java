/*
 * Loads the effect categories for an effects panel. load builds a SortModelEx for the
 * "specialeffects" type and requests categories at a minimum version; its callback rebuilds
 * mISortApiList and reports through mLiveResult. Observers compare the posted string with SUCCESS,
 * and any other value is a failure message. reload repeats the request with the saved version and
 * needs load to have run first, since mModel is set only there.
 */
package com.pelvovik.vm;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;

public class EffectFragmentViewModel extends AndroidViewModel {
    public static final String SUCCESS = "_success";
    private final ArrayList<ISortApi> mISortApiList;
    private SortModelEx mModel;
    private MutableLiveData<String> mLiveResult = new MutableLiveData<>();

    /**
     * Saved by load so reload can repeat the same request.
     */
    private int mMinVer;

    public ArrayList<ISortApi> getISortApiList() {
        return mISortApiList;
    }

    public MutableLiveData<String> getLiveResult() {
        return mLiveResult;
    }

    public EffectFragmentViewModel(Application application) {
        super(application);
        mISortApiList = new ArrayList<>();
    }

    public void load(String appId, String vsk, int minVer, boolean enableHistory) {
        mMinVer = minVer;
        mModel = new SortModelEx(getApplication().getApplicationContext(), appId, vsk, "specialeffects", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String message) {
                // A failure leaves the previous category list as it was.
                mLiveResult.postValue(message);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                // The list is cleared on every successful callback. An empty or null reply leaves
                // it empty but still posts SUCCESS.
                mISortApiList.clear();
                if (sortApis != null && sortApis.size() > 0) {
                    //历史
                    if (enableHistory) {
                        ISortApi historySortApi = new ISortApi();
                        historySortApi.setName(getApplication().getString(R.string.vemultitrack_history));
                        historySortApi.setId("_history_id");
                        historySortApi.setIconUncheckedId(R.drawable.vemultitrack_history_n);
                        historySortApi.setIconCheckedId(R.drawable.vemultitrack_history_p);
                        mISortApiList.add(historySortApi);
                    }
                    //收藏
                    ISortApi collectSortApi = new ISortApi();
                    collectSortApi.setName(getApplication().getString(R.string.vemultitrack_collect));
                    collectSortApi.setId("_collect_id");
                    mISortApiList.add(collectSortApi);
                    for (int a = 0; a < sortApis.size(); a++) {
                        final ISortApi iSortApi = sortApis.get(a);
                        // Categories named "Freeze-Frame" or the Chinese equivalent, compared
                        // after trimming, are dropped; all others keep their server order.
                        if ("Freeze-Frame".equals(iSortApi.getName().trim())
                                || "定格".equals(iSortApi.getName().trim())) {//去除定格
                            continue;
                        }
                        mISortApiList.add(iSortApi);
                    }
                }
                mLiveResult.postValue(SUCCESS);
            }
        });
        mModel.getApiSort(minVer);
    }

    public void reload() {
        mModel.getApiSort(mMinVer);
    }
}
