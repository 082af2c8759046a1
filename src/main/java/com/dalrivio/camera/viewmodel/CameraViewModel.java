/*
 * Holds the camera screen's state as LiveData fields: zoom, filter and its strength, music, lens
 * facing, aspect type, two flags read from AppConfiguration, and the clips recorded so far. The
 * constructor gives most fields a starting value. The slow-motion helpers ask RecorderCore for its
 * slow-motion modes and keep only those whose preview's shorter side is at least MIN_SLIDE. From
 * that list they either pick a default mode or decide whether both front and back cameras are
 * usable.
 */
package com.dalrivio.camera.viewmodel;

import android.content.Context;
import android.util.Size;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.Music;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.SlowMotionBean;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.IMediaParamImp;

import java.util.ArrayList;
import java.util.List;

public class CameraViewModel extends ViewModel {
    private static final String TAG = "CameraViewModel";
    /**
     * Minimum length in pixels of a preview's shorter side. For example, 1280x720 passes and
     * 960x540 is dropped.
     */
    private final int MIN_SLIDE = 720;
    private MutableLiveData<Boolean> mPreparedForDelay = new MutableLiveData<>(false);
    //延迟拍摄
    private MutableLiveData<AETemplateInfo>
            mDelayAETemplate = new MutableLiveData<>();
    private MutableLiveData<Float> mZoomValueLiveData;
    //当前倍速
    public boolean isSlowMotion = false;
    public int fps = 30;
    public Size slowVideoSize;
    private MutableLiveData<AETemplateInfo> mTemplateInfoMutableLiveData;
    private MutableLiveData<Integer> mWhiteBalance;
    private MutableLiveData<Boolean> mLiveNineLine;
    private MutableLiveData<Boolean> mLiveBtnRecord;
    private MutableLiveData<Boolean> mClearMusic;
    private MutableLiveData<ArrayList<MediaObject>> mRecordVideoList;

    private MutableLiveData<Integer> nRecordAspType;
    private MutableLiveData<Boolean> mIsFront;
    private MutableLiveData<VisualFilterConfig> mFilterLiveData;
    private MutableLiveData<Float> mFilterValueLiveData;
    private MutableLiveData<Music> mMusicMutableLiveData;

    public CameraViewModel() {

        mZoomValueLiveData = new MutableLiveData<>(1f);
        mTemplateInfoMutableLiveData = new MutableLiveData<>(null);
        mWhiteBalance = new MutableLiveData<>();
        mLiveNineLine = new MutableLiveData<>(AppConfiguration.getRecorderLine());
        mLiveBtnRecord = new MutableLiveData<>(AppConfiguration.getRecorderVolume());
        mClearMusic = new MutableLiveData<>(false);
        mRecordVideoList = new MutableLiveData<>();
        nRecordAspType = new MutableLiveData<>();
        mIsFront = new MutableLiveData<>();
        mFilterLiveData = new MutableLiveData<>();
        mFilterValueLiveData = new MutableLiveData<>(1f);
        mZoomValueLiveData.setValue(1f);
        mRecordVideoList.setValue(new ArrayList<>());
        nRecordAspType.setValue(0);
        mIsFront.setValue(true);
        mMusicMutableLiveData = new MutableLiveData<>(null);
    }

    public MutableLiveData<AETemplateInfo> getDelayAETemplate() {
        return mDelayAETemplate;
    }

    public MutableLiveData<Boolean> getPreparedForDelay() {
        return mPreparedForDelay;
    }

    public MutableLiveData<AETemplateInfo> getTemplateInfoMutableLiveData() {
        return mTemplateInfoMutableLiveData;
    }


    public MutableLiveData<Float> getZoomValueLiveData() {
        return mZoomValueLiveData;
    }

    /**
     * Uses postValue, so it may be called off the main thread. Observers get the value later, and
     * a rapid series of calls may collapse into the last value.
     */
    public void updateZoom(float value) {
        mZoomValueLiveData.postValue(value);
    }

    public MutableLiveData<ArrayList<MediaObject>> getRecordVideoList() {
        return mRecordVideoList;
    }

    /**
     * Removes and returns the newest clip in place, without notifying observers. On an empty list
     * the index is -1 and ArrayList throws IndexOutOfBoundsException.
     */
    public MediaObject removeLast() {
        return mRecordVideoList.getValue().remove(mRecordVideoList.getValue().size() - 1);
    }

    public MutableLiveData<Integer> getRecordAspType() {
        return nRecordAspType;
    }

    public MutableLiveData<Boolean> getIsFront() {
        return mIsFront;
    }

    public MutableLiveData<VisualFilterConfig> getFilterLiveData() {
        return mFilterLiveData;
    }

    public MutableLiveData<Float> getFilterValueLiveData() {
        return mFilterValueLiveData;
    }

    public MutableLiveData<Music> getMusicMutableLiveData() {
        return mMusicMutableLiveData;
    }

    public MutableLiveData<Integer> getWhiteBalance() {
        return mWhiteBalance;
    }


    public MutableLiveData<Boolean> getLiveNineLine() {
        return mLiveNineLine;
    }

    public MutableLiveData<Boolean> getLiveBtnRecord() {
        return mLiveBtnRecord;
    }

    public MutableLiveData<Boolean> getClearMusic() {
        return mClearMusic;
    }

    private MutableLiveData<IMediaParamImp> mLiveToning = new MutableLiveData<>(null);

    public MutableLiveData<IMediaParamImp> getLiveToning() {
        return mLiveToning;
    }

    //初始化倍速
    public SlowMotionBean initSlowMotion(Context context) {
        // The loop overwrites bean on every pass, so the result is the last mode of the filtered
        // list. It is null when load returns null or an empty list.
        List<SlowMotionBean> slowMotionBeans = load(context);
        SlowMotionBean bean = null;
        if (null != slowMotionBeans && slowMotionBeans.size() != 0) {
            int size = slowMotionBeans.size();
            for (int i = 0; i < size; i++) {
                SlowMotionBean slowMotionBean = slowMotionBeans.get(i);
                bean = slowMotionBean;
            }
        }
        return bean;
    }

    public List<SlowMotionBean> load(Context context) {
        // Returns null when RecorderCore reports no modes, but an empty list when modes exist and
        // none passes the size check, so callers must handle both.
        List<SlowMotionBean> slowMotion = RecorderCore.getSlowMotionList(context);

        if (null == slowMotion || slowMotion.size() == 0)
            return null;

        List<SlowMotionBean> beans = new ArrayList<>();
        SlowMotionBean slowMotionBean;
        int size = slowMotion.size();
        for (int i = 0; i < size; i++) {
            slowMotionBean = slowMotion.get(i);
            // Math.min takes the shorter side, so portrait and landscape sizes are judged alike:
            // 720x1280 gives 720 and passes.
            if (Math.min(slowMotionBean.getPreviewSize().getWidth(), slowMotionBean.getPreviewSize().getHeight()) >= MIN_SLIDE) {
                beans.add(slowMotionBean);
            }
        }
        return beans;
    }

    //是否前后摄像头均可用
    public boolean enableCameraSwitch(Context context) {
        // load already dropped the small modes, so the size check below passes for every entry
        // here.
        List<SlowMotionBean> slowMotion = load(context);

        if (null == slowMotion || slowMotion.size() == 0)
            return false;
        // front and back are flags, not counts, so several front-facing modes still add only 1.
        // The sum reaches 2 only when at least one mode of each facing exists.
        int front = 0, back = 0;
        SlowMotionBean slowMotionBean;
        int size = slowMotion.size();
        for (int i = 0; i < size; i++) {
            slowMotionBean = slowMotion.get(i);
            if (Math.min(slowMotionBean.getPreviewSize().getWidth(), slowMotionBean.getPreviewSize().getHeight()) >= MIN_SLIDE) {
                if (slowMotionBean.isFront()) {
                    front = 1;
                } else {
                    back = 1;
                }
            }
        }

        return front + back >= 2;
    }
}
