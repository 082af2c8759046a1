/*
 * Holds the magnifier effect's parameters for an editing screen and turns them into a
 * MagnifierEffectInfo for observers. The parameters live in one MagnifierEffectInfoHelper. Most
 * setters write to it and then call refreshConfig, which reads them back as uniform params and
 * posts the result on mLiveData. An effect id must be set first, through setId or restoreParam:
 * refreshConfig posts null while the id is not positive, and does nothing when MagnifierManager
 * has no dir for it. loadData fills the category list on a worker thread and signals completion
 * through dataLiveData.
 */
package com.pelvovik.vm;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.magnifier.MagnifierManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.MagnifierEffectInfoHelper;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.UniformParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 放大镜
 */
public class MagnifierFragmentVM extends ViewModel {

    private static final String TAG = "MagnifierFragmentVM";

    /**
     * Carries only a completion signal: loadData posts "0" once the category list is ready, and
     * observers then read getCategoryApiList rather than this value.
     */
    private final MutableLiveData<String> dataLiveData = new MutableLiveData<>();
    /**
     * Replaced as a whole by loadData on a worker thread, and stays empty until the first load
     * finishes.
     */
    private List<ICategoryApi> mCategoryApiList = new ArrayList<>();
    /**
     * Null while no effect is chosen; refreshConfig updates the current value in place when one
     * exists instead of creating a new info.
     */
    private MutableLiveData<MagnifierEffectInfo> mLiveData = new MutableLiveData<>();
    /**
     * Zero or below, such as the -1 set by reset, means no effect, and refreshConfig will not
     * build a config for it.
     */
    private int mId;

    //放大镜
    private MagnifierEffectInfoHelper mMagnifierEffectInfoHelper = new MagnifierEffectInfoHelper();



    private String mDir;

    private boolean enableSwOffSet = false;

    public int getOutlineColor() {
        return mMagnifierEffectInfoHelper.getOutlineColor();
    }

    public float getRadius() {
        return mMagnifierEffectInfoHelper.getRadius();
    }

    public void setRadius(float radius) {
        mMagnifierEffectInfoHelper.setRadius(radius);
        refreshConfig();
    }

    public float getScale() {
        return mMagnifierEffectInfoHelper.getScale();
    }

    public void setScale(float scale) {
        mMagnifierEffectInfoHelper.setScale(scale);
        refreshConfig();
    }

    public float getAngle() {
        return mMagnifierEffectInfoHelper.getAngle();
    }

    /**
     * Unlike the other setters this does not call refreshConfig, so the new angle reaches
     * observers only with the next refresh.
     */
    public void setAngle(float angle) {
        mMagnifierEffectInfoHelper.setAngle(angle);
    }

    public float getSize() {
        return mMagnifierEffectInfoHelper.getSize();
    }

    public void setSize(float size) {
        mMagnifierEffectInfoHelper.setSize(size);
        refreshConfig();
    }

    /**
     * Clears the chosen effect and puts both centers at (0.5, 0.5). It uses setValue, so it must
     * run on the main thread. The angle goes through setAngle, so nothing new is posted here.
     */
    public void reset() {
        setId(-1,null);
        mLiveData.setValue(null);
        mMagnifierEffectInfoHelper.setCenter(new PointF(0.5f,0.5f));
        mMagnifierEffectInfoHelper.setMaskCenter(new PointF(0.5f,0.5f));
        setAngle(0);
    }

    public List<ICategoryApi> getCategoryApiList() {
        return mCategoryApiList;
    }

    public MutableLiveData<String> getLiveDataList() {
        return dataLiveData;
    }

    /**
     * The "magnifier" mode data is parsed only while the list is empty, so repeated calls reuse
     * the first result, but the "0" signal is posted every time.
     */
    public void loadData() {
        ThreadPoolUtils.execute(() -> {
            if (mCategoryApiList == null || mCategoryApiList.size() == 0) {
                ArrayList<ICategoryApi> iCategoryApiArrayList = SortModel.onParseCategoryDataJson(ModeDataUtils.getModeData(SdkEntry.getSdkService().getUIConfig().fontUrl, "magnifier", false));
                mCategoryApiList = new ArrayList<>();
                // The "none" entry always comes first, so entries parsed from the mode data start
                // at index 1.
                mCategoryApiList.add(new ICategoryApi("none", R.drawable.ic_shape_none));
                if (iCategoryApiArrayList != null && iCategoryApiArrayList.size() > 0) {
                    mCategoryApiList.addAll(iCategoryApiArrayList);
                }
            }
            dataLiveData.postValue("0");
        });
    }

    public PointF getCenter() {
        return mMagnifierEffectInfoHelper.getCenter();
    }

    public void setCenter(PointF center) {
        mMagnifierEffectInfoHelper.setCenter(center);
        refreshConfig();
    }

    /**
     * Writes the center without calling refreshConfig, so nothing is posted until a later setter
     * or refresh runs.
     */
    public void updateCenter(PointF center) {
        mMagnifierEffectInfoHelper.setCenter(center);
    }

    /**
     * Like updateCenter, this only stores the value and posts nothing.
     */
    public void updateMaskCenter(PointF maskCenter) {
        mMagnifierEffectInfoHelper.setMaskCenter(maskCenter);
    }

    public PointF getMaskCenter() {
        return mMagnifierEffectInfoHelper.getMaskCenter();
    }

    public void setMaskCenter(PointF maskCenter) {
        mMagnifierEffectInfoHelper.setMaskCenter(maskCenter);
        refreshConfig();
    }



    public MutableLiveData<MagnifierEffectInfo> getLiveData() {
        return mLiveData;
    }

    public String getDir() {
        return mDir;
    }

    public void setId(int id, String dir) {
        this.mId = id;
        this.mDir = dir;
    }

    public int getCoreId() {
        return mId;
    }

    /**
     * Example: with mId 5 and a dir known to MagnifierManager, it takes the posted info or creates
     * one for id 5. It sets duration 1, range 0 and the helper's uniform params, then posts it.
     * With mId -1 it posts null and stops.
     */
    public void refreshConfig() {
        if (mId <= 0) {
            Log.e(TAG, "refreshConfig: id error, " + mId);
            mLiveData.postValue(null);
            return;
        }
        if(TextUtils.isEmpty( MagnifierManager.getInstance().getDir(mId))){
            Log.e(TAG, "refreshConfig: un dir"+mId);
            return;
        }
        MagnifierEffectInfo magnifierEffectInfo = mLiveData.getValue();
        if (null == magnifierEffectInfo) {
            magnifierEffectInfo = new MagnifierEffectInfo(mId);
        } else {
            magnifierEffectInfo.setFilterId(mId);
        }


        // The uniform params are read from the helper before the key frames are visited, so they
        // reflect the setters called before this refresh.
        ArrayList<UniformParam> uniformParamList = mMagnifierEffectInfoHelper.keyValue();
        magnifierEffectInfo.setDuration(1);
        magnifierEffectInfo.setApplyRange(0);
        magnifierEffectInfo.setUniformParamList(uniformParamList);


            List<EffectKeyFrame> filterKeyFrames = magnifierEffectInfo.getKeyFrames();


        Log.e(TAG, "refreshConfig: " + getCenter()+" "+getMaskCenter()+" "+filterKeyFrames);

            // Each key frame's uniform params are written back into the helper, so later getters
            // and refreshes report those values.
            if (null != filterKeyFrames
                    && filterKeyFrames.size() > 0) {
                for (EffectKeyFrame effectKeyFrame : filterKeyFrames) {
                    ArrayList<UniformParam> keyFrameUniformParamList = effectKeyFrame.getUniformParamList();
                    if (null != keyFrameUniformParamList
                            && keyFrameUniformParamList.size() > 0) {
                        for (UniformParam uniformParam : keyFrameUniformParamList) {
                            mMagnifierEffectInfoHelper.updateItem(uniformParam);
                        }
                    }
                }
            }
        mLiveData.postValue(magnifierEffectInfo);
    }

    public void setColor(int color) {
        mMagnifierEffectInfoHelper.setColor(color);
        refreshConfig();
    }

    /**
     * Sets the id and dir, then loads saved params into the helper without posting anything;
     * observers see them only after refreshConfig.
     */
    public void restoreParam(int id, String dir,ArrayList<UniformParam> uniformParamList) {
        setId(id, dir);
        restoreParam(uniformParamList);
    }

    public void restoreParam(ArrayList<UniformParam> uniformParamList) {
        mMagnifierEffectInfoHelper.restoreParam(uniformParamList);
    }



    /**
     * Returns the position of the first entry whose id matches, or -1 if none does.
     * TextUtils.equals also treats two nulls as equal. Example: ids ["x", "y"] with id "y" gives
     * 1. The list must not be null.
     */
    public int getIndex(List<ICategoryApi> shapeInfoList, String id) {
        int index = -1;
        int size = shapeInfoList.size();
        for (int i = 0; i < size; i++) {
            ICategoryApi iCategoryApi = shapeInfoList.get(i);
            String temId = iCategoryApi.getId();
            if (TextUtils.equals(id, temId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The flag is only stored and returned here; nothing in this class reads it.
     */
    public void setEnableSwOffSet(boolean enable) {
        enableSwOffSet = enable;
    }

    public boolean getEnableOffset() {
        return enableSwOffSet;
    }
}
