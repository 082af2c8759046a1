/*
 * Loads the animation categories for the media animation screen and writes entrance, exit and
 * combination animations onto media objects, optionally across every clip. loadSort posts the
 * parsed categories to the live data, renamed and typed 1, 2 or 3. applyItem stores a copy of the
 * chosen animation on the clip's VideoOb and sets the matching animation slot, clamping entrance
 * and exit so that together they fit the clip. applyAll and applyAll2 repeat this for scene and
 * picture-in-picture clips when that type's flag is set in mApplyGlobal.
 */
package com.pelvovik.fragment.edit.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class MediaAnimFragmentViewModel extends ViewModel {
    private static final String TAG = "MediaAnimFragmentViewMo";
    private MutableLiveData<ArrayList<ISortApi>> mLiveData = new MutableLiveData<>();
    /**
     * Apply-to-all flags indexed by type minus one: 0 is entrance, 1 is exit and 2 is combination.
     */
    public boolean[] mApplyGlobal = new boolean[3];

    public void resetGlobal() {
        mApplyGlobal[0] = false;
        mApplyGlobal[1] = false;
        mApplyGlobal[2] = false;
    }

    public MutableLiveData<ArrayList<ISortApi>> getLiveData() {
        return mLiveData;
    }

    /**
     * 请求后台获取进入动画，退场动画，组合动画列表
     *
     * @param context
     * @param mModeId
     */
    public void loadSort(Context context, String mModeId) {
        // Posts null when no mode data is found; categories whose names match none of the known
        // variants keep their name and type.
        ThreadPoolUtils.executeEx(() -> {
            String modeData = ModeDataUtils.getData(mModeId, "animate2");
            ArrayList<ISortApi> sortApis = null;
            if (!TextUtils.isEmpty(modeData)) {
                sortApis = SortModel.onParseTypeJson(modeData);
                for (ISortApi sortApi : sortApis) {
                    String name = sortApi.getName();
                    if ("in".equals(name) || "入场".equals(name) || "Entrence".equals(name)) {
                        sortApi.setName(context.getString(R.string.edit_menu_anim_in));
                        sortApi.setType(String.valueOf(1));
                    } else if ("out".equals(name) || "出场".equals(name) || "Exit".equals(name)) {
                        sortApi.setName(context.getString(R.string.edit_menu_anim_out));
                        sortApi.setType(String.valueOf(2));
                    } else if ("repeat".equals(name) || "组合".equals(name) || "Combination".equals(name)) {
                        sortApi.setName(context.getString(R.string.edit_menu_anim_group));
                        sortApi.setType(String.valueOf(3));
                    }
                }
            }
            mLiveData.postValue(sortApis);
        });
    }

    // type 1 入场 2 退场 3 组合
    private void applyItem(int type, AnimInfo item, MediaObject mediaObject, boolean isUpdate) {
        // Any type other than 1, 2 or 3 changes nothing except the optional refresh.
        VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
        AnimInfo mInAnimInfo = videoOb.getInAnimInfo();
        AnimInfo mOutAnimInfo = videoOb.getOutAnimInfo();
        if (type == 1) {
            if (item != null) {
                item = item.copy();
                videoOb.setInAnimInfo(item);
                // 适配入场时长
                item.setAnimDuration(Math.min(item.getAnimDuration(), mediaObject.getDuration() - MIN_DURATION));
                mediaObject.setAnimation_2(1, item.getAnimId(), item.getAnimDuration());
                if (mOutAnimInfo != null) {
                    // 适配一下退场时长
                    mOutAnimInfo.setAnimDuration(Math.min(mediaObject.getDuration() - item.getAnimDuration(), mOutAnimInfo.getAnimDuration()));
                    mediaObject.setAnimation_3(2, mOutAnimInfo.getAnimId(), mediaObject.getDuration() - mOutAnimInfo.getAnimDuration(), mediaObject.getDuration());
                } else {
                    // With no exit animation stored, the exit slot is cleared.
                    mediaObject.setAnimation_2(2, 0, 0);
                }

            } else {
                // A null item clears that animation slot, here and in the other two types.
                mediaObject.setAnimation_2(1, 0, 0);
            }
        } else if (type == 2) {
            if (item != null) {
                item = item.copy();
                videoOb.setOutAnimInfo(item);
                // 适配出场时长
                item.setAnimDuration(Math.min(item.getAnimDuration(), mediaObject.getDuration() - MIN_DURATION));
                // An exit animation runs from the clip duration minus its length up to the clip
                // end.
                mediaObject.setAnimation_3(2, item.getAnimId(), mediaObject.getDuration() - item.getAnimDuration(), mediaObject.getDuration());

                if (mInAnimInfo != null) {
                    // 适配一下入场时长
                    mInAnimInfo.setAnimDuration(Math.min(mediaObject.getDuration() - item.getAnimDuration(), mInAnimInfo.getAnimDuration()));
                    mediaObject.setAnimation_2(1, mInAnimInfo.getAnimId(), mInAnimInfo.getAnimDuration());
                } else {
                    mediaObject.setAnimation_2(1, 0, 0);
                }
            } else {
                mediaObject.setAnimation_2(2, 0, 0);
            }
        } else if (type == 3) {
            if (item != null) {
                videoOb.setGroupAnimInfo(item.copy());
                AnimInfo customPaint = item.getCustomPaint();
                // A custom paint's id takes precedence over the item's, and the end is capped at
                // the clip end; begin 1 s with a 5 s length on a 4 s clip ends at 4 s.
                mediaObject.setAnimation_3(3, customPaint != null ? customPaint.getAnimId() : item.getAnimId(), item.getBeginTime(), item.getBeginTime() + Math.min(mediaObject.getDuration() - item.getBeginTime(), item.getAnimDuration()));
            } else {
                mediaObject.setAnimation_2(3, 0, 0);
            }
        }

        if (isUpdate) {
            mediaObject.refresh();
        }
    }

    /**
     * Shortest part of a clip left free when an entrance or exit animation is clamped.
     */
    public static final float MIN_DURATION = 0.1f;

    /**
     * 适配全局应用
     *
     * @param sceneList
     * @param type
     * @param item
     * @param mediaObject
     * @param isUpdate
     */
    public void applyAll(List<Scene> sceneList, int type, AnimInfo item,
                         MediaObject mediaObject, boolean isUpdate) {
        for (Scene sceneInfo : sceneList) {
            // Only the first media object of each scene is touched, so each scene must hold at
            // least one.
            MediaObject mObj = sceneInfo.getAllMedia().get(0);
            if (mObj != mediaObject) {
                // type must be 1 to 3 here, since it indexes mApplyGlobal.
                if (mApplyGlobal[type - 1]) {
                    applyItem(type, item, mObj, isUpdate);
                } else {
                    // With the flag off, the other clips are still refreshed for combination
                    // animations when isUpdate is set.
                    if (type == 3 && isUpdate) {
                        mObj.refresh();
                    }
                }
            }
        }
    }

    /**
     * 适配全局应用
     *
     * @param collageInfoList 画中画集合
     * @param type
     * @param item
     * @param mediaObject
     * @param isUpdate
     */
    public void applyAll2(List<CollageInfo> collageInfoList, int type, AnimInfo item,
                          MediaObject mediaObject, boolean isUpdate) {
        for (CollageInfo collageInfo : collageInfoList) {
            // Same rules as applyAll, applied to each picture-in-picture clip's media object.
            MediaObject mObj = collageInfo.getMediaObject();
            if (mObj != mediaObject) {
                if (mApplyGlobal[type - 1]) {
                    applyItem(type, item, mObj, isUpdate);
                } else {
                    if (type == 3 && isUpdate) {
                        mObj.refresh();
                    }
                }
            }
        }
    }
}
