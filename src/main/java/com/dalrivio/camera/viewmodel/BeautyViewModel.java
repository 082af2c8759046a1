/*
 * Holds one shared BeautyValue in LiveData, created up front so getValue() is never null at start.
 */
package com.dalrivio.camera.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.models.BeautyValue;

public class BeautyViewModel extends ViewModel {

    private MutableLiveData<BeautyValue> mBeautyValue = new MutableLiveData<>(new BeautyValue());

    public MutableLiveData<BeautyValue> getBeautyValue() {
        return mBeautyValue;
    }
}
