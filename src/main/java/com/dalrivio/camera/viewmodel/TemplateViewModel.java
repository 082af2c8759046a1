/*
 * Like model for templates with _TYPE 1. It adds LiveData for the template to use and for a sort
 * id, which starts as null.
 */
package com.dalrivio.camera.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalrivio.camera.helper.RecordLikeData;
import com.dalrivio.camera.model.AETemplateInfo;

public class TemplateViewModel extends BaseLikeViewModel {
    private MutableLiveData<AETemplateInfo> mUseTemplate = new MutableLiveData<>();
    private MutableLiveData<String> mLiveCheckSortId = new MutableLiveData<>(null);

    public TemplateViewModel(@NonNull Application application) {
        super(application);
        _TYPE = 1;
        // Repeats the store initialization that the base constructor already did with the same
        // application.
        RecordLikeData.getInstance().initilize(application);
    }

    public MutableLiveData<AETemplateInfo> getUseTemplate() {
        return mUseTemplate;
    }

    public MutableLiveData<String> getLiveCheckSortId() {
        return mLiveCheckSortId;
    }
}
