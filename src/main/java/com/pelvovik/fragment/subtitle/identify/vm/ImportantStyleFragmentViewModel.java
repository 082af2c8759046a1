/*
 * Tracks which styled words are checked, using a map from list index to a checked flag.
 * refreshEdit posts how many entries are true and whether any are. delete removes the checked
 * positions from both the list and the map. getNear picks the word that covers a given time.
 * mLiveSelectAll is exposed here but never written.
 */
package com.pelvovik.fragment.subtitle.identify.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.model.WordBaseExt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportantStyleFragmentViewModel extends ViewModel {

    private MutableLiveData<Integer> mLiveCount = new MutableLiveData<>();

    public MutableLiveData<Integer> getLiveCount() {
        return mLiveCount;
    }

    public void refreshCount(int count) {
        mLiveCount.postValue(count);
    }

    private MutableLiveData<Boolean> mLiveEdit = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveEdit() {
        return mLiveEdit;
    }

    private MutableLiveData<Boolean> mLiveSelectAll = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveSelectAll() {
        return mLiveSelectAll;
    }

    /**
     * Only true values are counted. An empty map posts 0 and false.
     */
    public void refreshEdit(HashMap<Integer, Boolean> checkMap) {
        boolean edit = false;
        int count = 0;
        for (Map.Entry<Integer, Boolean> pair : checkMap.entrySet()) {
            if (pair.getValue()) {
                ++count;
                edit = true;
            }
        }
        refreshCount(count);
        mLiveEdit.postValue(edit);
    }

    public void delete(HashMap<Integer, Boolean> checkMap, List<WordBaseExt> styleList) {
        // iterate backwards so removals do not shift the indices still to be checked
        for (int i = styleList.size() - 1; i >= 0; i--) {
            if (Boolean.TRUE.equals(checkMap.get(i))) {
                checkMap.remove(i);
                styleList.remove(i);
            }
        }
        // Clearing afterwards drops any marks left over, including keys beyond the list. For
        // example, with size 4 and {1,3} checked, the original items 0 and 2 remain.
        checkMap.clear();
    }

    /**
     * Item 0 is the fallback and is never tested. Among later words whose [start,end) contains p,
     * the one whose start is nearest p wins, and ties keep the earlier one. An empty list makes
     * get(0) throw IndexOutOfBoundsException.
     */
    public WordBaseExt getNear(int p, List<WordBaseExt> styleList) {
        WordBaseExt near = styleList.get(0);
        for (int i = 1; i < styleList.size(); i++) {
            WordBaseExt ext = styleList.get(i);
            if (ext.getStart() <= p && p < ext.getEnd()) {
                if (Math.abs(ext.getStart() - p) < Math.abs(near.getStart() - p)) {
                    near = ext;
                }
            }
        }
        return near;
    }
}
