/*
 * Shared state between the beauty activity and its fragments: a plain list of BeautyValue entries
 * plus LiveData for the beauty flag, the selected face index and face switching.
 */
package com.dalrivio.lite.beauty;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.models.BeautyValue;

import java.util.ArrayList;

public class BeautyViewModel extends ViewModel {
    /**
     * A plain ArrayList despite its name, so changes notify no observer; readers must fetch it
     * again.
     */
    private ArrayList<BeautyValue> listMutableLiveData = new ArrayList<>();
    private MutableLiveData<Boolean> mIsBeauty = new MutableLiveData<>();
    private MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    private MutableLiveData<Boolean> switchFace = new MutableLiveData<>();

    public ArrayList<BeautyValue> getListMutableLiveData() {
        return listMutableLiveData;
    }

    /**
     * Returns null when the index is at or past the end of the list.
     */
    public BeautyValue getCurrentValue(int index) {
        if (index < listMutableLiveData.size()) {
            return listMutableLiveData.get(index);
        }
        return null;
    }

    public MutableLiveData<Boolean> getIsBeauty() {
        return mIsBeauty;
    }

    public MutableLiveData<Integer> getIndex() {
        return mIndex;
    }

    public MutableLiveData<Boolean> getSwitchFace() {
        return switchFace;
    }
}
