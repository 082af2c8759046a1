/*
 * Shares one String LiveData about media selection between the components that obtain this
 * ViewModel.
 */
package com.pelvovik.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MediaSelectFragmentViewModel extends ViewModel {
    private MutableLiveData<String> mLiveDataMedia = new MutableLiveData<>();

    public MutableLiveData<String> getLiveDataMedia() {
        return mLiveDataMedia;
    }
}
