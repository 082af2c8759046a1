/*
 * Holds the state of the canvas picker: whether the source video is shown, with its path, and the
 * list of background images. loadData fetches backgrounds through SortModelEx and posts them with
 * two fixed entries in front. getIndex finds an image's position by its local path.
 */
package com.pelvovik.demo.text.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class CanvasFragmentViewModel extends ViewModel {

    public boolean bShowSRCVideo = false;
    public String mVideoPath;

    private MutableLiveData<String> mMutableShowSrcVideoLiveData = new MutableLiveData<>();

    private MutableLiveData<ArrayList<ImageBean>> mImageListLiveData;

    public boolean isShowSRCVideo() {
        return bShowSRCVideo;
    }

    public MutableLiveData<String> getMutableShowSrcVideoLiveData() {
        return mMutableShowSrcVideoLiveData;
    }

    public void setShowSRCVideo(boolean bShowSRCVideo) {
        this.bShowSRCVideo = bShowSRCVideo;
    }

    public MutableLiveData<ArrayList<ImageBean>> getImageListLiveData() {
        return mImageListLiveData;
    }

    {
        mImageListLiveData = new MutableLiveData<>();
    }

    /**
     * Linear search by local path. It returns -1 when the list is not loaded or has no match, and
     * id must not be null because equals is called on it.
     */
    public int getIndex(String id) {
        ArrayList<ImageBean> value = mImageListLiveData.getValue();
        if (value != null) {
            for (int i = 0; i < value.size(); i++) {
                if (id.equals(value.get(i).getLocalPath())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void loadData(Context context) {
        ArrayList<ImageBean> imageBeans = mImageListLiveData.getValue();

        if (imageBeans != null && imageBeans.size() < 0) {
            mImageListLiveData.setValue(imageBeans);
            return;
        }

        // Requests background group "0". The result arrives in onData and is posted. onFailed
        // leaves the LiveData unchanged.
        new SortModelEx(context, null, SdkEntry.getSdkService().getUIConfig().backgroundUrl, null, new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String id) {
                List<ImageBean> images = new ArrayList<>();
                // Index 0 is the transparent entry and index 1 the local one, so fetched images
                // start at index 2.
                images.add(new ImageBean("res://drawable-xhdpi/" + R.drawable.none_gray, R.drawable.none_gray));//添加透明
                images.add(new ImageBean("res://drawable-xhdpi/" + R.drawable.bg_style_local, R.drawable.bg_style_local));//添加本地
                images.addAll(list);
                // The cast holds because images was built as an ArrayList. postValue lets the
                // callback run off the main thread.
                mImageListLiveData.postValue((ArrayList<ImageBean>) images);
            }

            @Override
            public void onFailed(String failMsg) {

            }
        }).getBackgroundData("0");
    }
}
