/*
 * Fetches the caption effect categories on a background thread and posts them to mLiveSortData,
 * recording on the way the id of the category named as the KTV animation. getAnimType then maps a
 * category id to a type code by matching that category's name against three string resources, so
 * it gives non-zero codes only after a load has been delivered.
 */
package com.pelvovik.fragment.subtitle.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;

public class SubtitleEffectFragmentViewModel extends ViewModel {

    private MutableLiveData<ArrayList<ISortApi>> mLiveSortData = new MutableLiveData<>();
    /**
     * Stays empty until a load finds a category whose name equals the KTV string resource.
     */
    private String mKtvId = "";

    public MutableLiveData<ArrayList<ISortApi>> getLiveSortData() {
        return mLiveSortData;
    }


    /**
     * 查询排序列表
     */
    public void loadSort(Context context) {
        // Posted whether or not the fetch works, so a failed or empty response yields an empty
        // list rather than null.
        ArrayList<ISortApi> list = new ArrayList<>();
        ThreadPoolUtils.executeEx(() -> {
            String resTypeUrl = SdkEntry.getSdkService().getUIConfig().mResTypeUrl;
            String response = ModeDataUtils.getData(resTypeUrl, "effect_subtitle");
            if (!TextUtils.isEmpty(response)) {
                ArrayList<ISortApi> sortApis = SortModel.onParseSortList(response);
                if (!sortApis.isEmpty()) {
                    list.addAll(sortApis);
                    ArrayList<ISortApi> ktvList = list;
                    String ktv = context.getString(R.string.vemultitrack_caption_ktv_anim_name);
                    for (ISortApi itemBean : ktvList) {
                        if (ktv.equals(itemBean.getName())) {
                            mKtvId = itemBean.getId();
                            break;
                        }
                    }
                }
            }
            mLiveSortData.postValue(list);
        });
    }


    public String getKtvId() {
        return mKtvId;
    }

    /**
     * 0 为无选项
     * 3 为ktv
     * 1 为重复
     * 2 为过渡
     */
    public int getAnimType(Context context, String id) {
        // Reads the last delivered value, which lags behind a pending postValue. An id that
        // matches no item, or matches an item whose name is none of the three names, falls through
        // to 0.
        ArrayList<ISortApi> value = mLiveSortData.getValue();
        if (value != null) {
            for (ISortApi itemBean : value) {
                if (itemBean.getId().equals(id)) {
                    if (context.getString(R.string.vemultitrack_caption_ktv_anim_name).equals(itemBean.getName())) {
                        return 3;
                    } else if (context.getString(R.string.vemultitrack_caption_repeat_anim_name).equals(itemBean.getName())) {
                        return 1;
                    } else if (context.getString(R.string.vemultitrack_caption_transition_anim_name).equals(itemBean.getName())) {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }
}
