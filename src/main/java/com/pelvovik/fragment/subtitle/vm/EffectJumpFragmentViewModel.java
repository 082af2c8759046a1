/*
 * Loads caption jump-effect thumbnails on a background thread and publishes them as LiveData, with
 * two fixed entries, none and add, ahead of the fetched ones. mSrcList is the master list;
 * loadSort, appendLocal and removeLocal change it while holding this object's lock and then post
 * an interleaved copy made by splitList, so observers never receive mSrcList itself. mSelectAnim
 * separately carries the chosen animation.
 */
package com.pelvovik.fragment.subtitle.vm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ImageBean;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectJumpFragmentViewModel extends ViewModel {

    private static final String TAG = "EffectJumpFragmentViewM";

    private MutableLiveData<ArrayList<ImageBean>> mLiveData = new MutableLiveData<>();
    private MutableLiveData<AnimInfo> mSelectAnim = new MutableLiveData<>();
    /**
     * Order: index 0 is the none entry, index 1 the add entry, then local and fetched items.
     */
    private ArrayList<ImageBean> mSrcList = new ArrayList<>();


    public MutableLiveData<ArrayList<ImageBean>> getLiveData() {
        return mLiveData;
    }

    public MutableLiveData<AnimInfo> getSelectAnim() {
        return mSelectAnim;
    }

    public void postAnim(AnimInfo animInfo) {
        mSelectAnim.postValue(animInfo);
    }


    /**
     * 加载列表
     */
    public void loadSort(Context context) {
        //从网络获取分类数据
        Log.e(TAG, "loadSort: " + context);
        ThreadPoolUtils.executeEx(() -> {
            String effectConfigPath = SdkEntry.getSdkService().getUIConfig().mEffectUrl;
            String response = ModeDataUtils.getData(effectConfigPath, "effect_subtitle_jump");
            if (!TextUtils.isEmpty(response)) {
                List sortApis = SortModel.onParseBackgroundDataJson(response);
                // An empty response or an empty parse falls through to posting null, which
                // observers must treat as a failed load.
                if (!sortApis.isEmpty()) {
                    synchronized (this) {
                        mSrcList.clear();
                        //先加入无选项
                        int defaultId = R.drawable.vemultitrack_caption_effect_jump_none;
                        ImageBean none = new ImageBean("res://drawable-xxxhdpi/" + defaultId, defaultId);
                        mSrcList.add(none);
                        int add = R.drawable.vemultitrack_caption_effect_jump_add;
                        ImageBean addBean = new ImageBean("res://drawable-xxxhdpi/" + add, add);
                        mSrcList.add(addBean);
                        mSrcList.addAll(sortApis);
                        mLiveData.postValue(splitList(mSrcList));
                    }
                    return;
                }
            }
            mLiveData.postValue(null);
        });
    }

    /**
     * 添加本地项
     */
    public synchronized void appendLocal(ImageBean imageBean) {
        if (imageBean != null) {
            // Index 2 puts the local item right after the none and add entries, ahead of earlier
            // local and fetched items; it needs those two entries, so loadSort must have filled
            // the list first.
            mSrcList.add(2, imageBean);
        }
        mLiveData.postValue(splitList(mSrcList));
    }

    public synchronized void removeLocal(ImageBean imageBean) {
        mSrcList.remove(imageBean);
        mLiveData.postValue(splitList(mSrcList));
    }

    private ArrayList<ImageBean> splitList(ArrayList<ImageBean> total) {
        ArrayList<ImageBean> target = new ArrayList<>();
        int length = total.size();
        // middleIndex is the size halved and rounded up: 5 items give 3, 4 give 2, 0 give 0.
        int middleIndex = (int) ((length / 2f) + 0.5f);
        ImageBean[] upSide = new ImageBean[middleIndex];
        for (int i = 0; i < middleIndex; i++) {
            upSide[i] = total.get(i);
        }
        ImageBean[] downSide = new ImageBean[length - middleIndex];
        for (int i = 0; i < downSide.length; i++) {
            downSide[i] = total.get(i + middleIndex);
        }
        // Alternates the halves: for [a,b,c,d,e] the halves are [a,b,c] and [d,e], giving
        // a,d,b,e,c; the first half's extra item ends the list.
        for (int i = 0; i < middleIndex; i++) {
            target.add(upSide[i]);
            if (i < downSide.length) {
                target.add(downSide[i]);
            }
        }
        return target;
    }

    /**
     * Returns the first position whose resource id equals resourceId, or -1; resourceId must not
     * be null since equals is called on it.
     */
    public int index(ArrayList<ImageBean> imageBeans, String resourceId) {
        final int size = imageBeans.size();
        for (int i = 0; i < size; i++) {
            if (resourceId.equals(imageBeans.get(i)
                    .getResourceId())) {
                return i;
            }
        }
        return -1;
    }

}
