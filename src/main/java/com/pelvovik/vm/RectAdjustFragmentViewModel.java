/*
 * Holds three Boolean LiveData values shared by the rect adjust screen: one general flag plus
 * locks for size and angle. Each holds no value until something sets it.
 */
package com.pelvovik.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * rect adjust view model
 */
public class RectAdjustFragmentViewModel extends ViewModel {
    private MutableLiveData<Boolean> mMutableLiveData = new MutableLiveData<Boolean>();

    private MutableLiveData<Boolean> mMutableLiveLockSize = new MutableLiveData<Boolean>();

    private MutableLiveData<Boolean> mMutableLiveLockAngle = new MutableLiveData<Boolean>();

    public MutableLiveData<Boolean> getMutableLiveData() {
        return mMutableLiveData;
    }


    public MutableLiveData<Boolean> getMutableLiveLockSize() {
        return mMutableLiveLockSize;
    }

    public MutableLiveData<Boolean> getMutableLiveLockAngle() {
        return mMutableLiveLockAngle;
    }
}
