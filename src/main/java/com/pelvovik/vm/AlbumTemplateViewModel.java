/*
 * Holds the state of a template-driven album screen: three LiveData channels for the chosen media
 * slot, the bottom menu flag and the selected album, plus the template preview address and slot
 * list stored by initTemplate. enableTemplateRecord and getTemplatePreviewAsp read what
 * initTemplate stored, and enableTemplateRecord returns false until both values are set.
 */
package com.pelvovik.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class AlbumTemplateViewModel extends ViewModel {

    private MutableLiveData<ReplaceMedia> mMediaMutableLiveData = new MutableLiveData<>();
    /**
     * 是否需要底部的Fragment
     */
    private MutableLiveData<Boolean> mLiveBottomMenuShow = new MutableLiveData<>(null);
    /**
     * 更新选中的相册列表
     */
    private MutableLiveData<String> mLiveMedia = new MutableLiveData<>(null);

    public MutableLiveData<String> getLiveMedia() {
        return mLiveMedia;
    }

    //需要过滤的不自由镜头界面
    public int getPage(LockingType lockingType) {
        // Image-locked and unlocked types map to 2, and video-locked types map to 1. Any other
        // type, including null, falls through to -1.
        if (lockingType == LockingType.LockingImage || lockingType == LockingType.LockingNone) {
            return 2;
        }
        if (lockingType == LockingType.LockingVideo || lockingType == LockingType.LockingNone_video) {
            return 1;
        }
        return -1;
    }

    public MutableLiveData<Boolean> getLiveBottomMenuShow() {
        return mLiveBottomMenuShow;
    }

    public MutableLiveData<ReplaceMedia> getMediaMutableLiveData() {
        return mMediaMutableLiveData;
    }

    /**
     * 模板的视窗
     */
    private ArrayList<ReplaceMedia> mTemplateMediaInfoList;
    /**
     * 模板的预览地址
     */
    private String mTemplatePreviewUrl;

    /**
     * Both values are kept as given, so the list reference is shared with the caller and later
     * changes to it show here.
     */
    public void initTemplate(String _TemplatePreviewUrl, ArrayList<ReplaceMedia> _TemplateMediaInfoList) {
        mTemplatePreviewUrl = _TemplatePreviewUrl;
        mTemplateMediaInfoList = _TemplateMediaInfoList;
    }

    //是否能使用模版视频
    public boolean enableTemplateRecord() {
        // True only when a preview address is set and the slot list has at least one entry.
        return !TextUtils.isEmpty(mTemplatePreviewUrl) && mTemplateMediaInfoList != null && mTemplateMediaInfoList.size() > 0;
    }

    public String getTemplatePreviewUrl() {
        return mTemplatePreviewUrl;
    }

    //获取模板预览视频的宽高比
    public float getTemplatePreviewAsp() {
        // Falls back to 3:4 (0.75) when the preview cannot be opened as a MediaObject. Otherwise
        // it is width over height, e.g. 1080 by 1920 gives 0.5625.
        float asp = 3.0f / 4;
        try {
            MediaObject mediaObject = new MediaObject(getTemplatePreviewUrl());
            asp = (1f * mediaObject.getWidth()) / mediaObject.getHeight();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return asp;
    }

}
