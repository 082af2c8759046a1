/*
 * Holds one Boolean LiveData with no initial value, returned mutable so callers can post and
 * observe.
 */
package com.sr.uisdk.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RecordViewModel extends ViewModel {
    private MutableLiveData<Boolean> mLiveFloatWind = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveFloatWind() {
        return mLiveFloatWind;
    }

}
