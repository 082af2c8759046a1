/*
 * Activity-scoped state behind the effect editing page: an undo list of effects in the order
 * added, a redo list, the selected effect, and an integer command stream the fragment observes.
 * revoke and redo move the last entry between the two lists, and splitResult replaces both after a
 * bulk change. Each history change posts the undo count, as a string, to mLiveEffectList.
 */
package com.pelvovik.activity.lite.fragment;

import android.graphics.Color;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.ui.extrangseekbar.EffectAdjustView;

import java.util.ArrayList;
import java.util.List;

public class ExtEffectFragmentViewModel extends ViewModel {
    private static final String TAG = "ExtEffectFragmentViewMo";
    /**
     * Serves as the undo stack, with the newest effect at the end, and as the pool that checkItem
     * searches.
     */
    private List<ExtEffectInfo> mRevokeList= new ArrayList<>();
    private List<ExtEffectInfo> mRedoList= new ArrayList<>();
    private MutableLiveData<String> mLiveEffectList = new MutableLiveData<>();
    /**
     * The fragment reads 0, 1 and 2 from this as delete, redo and undo; this class never sets it.
     */
    private MutableLiveData<Integer> mDeteStep = new MutableLiveData<>();
    private MutableLiveData<ExtEffectInfo> mSelectItem = new MutableLiveData<>();

    public List<ExtEffectInfo> getRevokeList() {
        return mRevokeList;
    }

    public List<ExtEffectInfo> getRedoList() {
        return mRedoList;
    }

    public MutableLiveData<String> getLiveEffectList() {
        return mLiveEffectList;
    }

    public MutableLiveData<Integer> getDeteStep() {
        return mDeteStep;
    }

    /**
     * Appends to the undo history without touching the redo list.
     */
    public void addItem(ExtEffectInfo _temp) {
        this.mRevokeList.add(_temp);
        refresh();
    }

    private void refresh() {
        this.mLiveEffectList.setValue("" + mRevokeList.size());
    }

    /**
     * Returns null when there is nothing to undo. Otherwise the newest effect moves to the redo
     * list, e.g. [A,B] becomes [A] with redo [B], and is returned for deletion.
     */
    public ExtEffectInfo revoke() {
        if (mRevokeList.size() == 0) {
            return null;
        }
        ExtEffectInfo remove = mRevokeList.remove(mRevokeList.size() - 1);
        mRedoList.add(remove);
        refresh();
        return remove;
    }

    public ExtEffectInfo redo() {
        if (mRedoList.size() == 0) {
            return null;
        }
        ExtEffectInfo remove = mRedoList.remove(mRedoList.size() - 1);
        mRevokeList.add(remove);
        refresh();
        return remove;
    }

    /**
     * Drops all redo entries and makes list, in its order, the new undo history.
     */
    public void splitResult(List<ExtEffectInfo> list) {
        mRevokeList.clear();
        mRedoList.clear();
        this.mRevokeList.addAll(list);
        refresh();
    }

    public MutableLiveData<ExtEffectInfo> getSelectItem() {
        return mSelectItem;
    }

    public void selectItem(ExtEffectInfo extEffectInfo) {
        Log.e(TAG, "selectItem: " + extEffectInfo);
        this.mSelectItem.setValue(extEffectInfo);
    }

    /**
     * Makes one span per effect from its key, start, end and tag color. A missing tag or a color
     * of 0 gets a random color with alpha 178, each channel 0–254 because Math.random()*255 is
     * truncated, so such spans change color on every rebuild.
     */
    public List<EffectAdjustView.Item> prepareList(ArrayList<ExtEffectInfo> effectList) {
        List<EffectAdjustView.Item> itemList = new ArrayList<>();
        if (null != effectList && effectList.size() > 0) {
            for (ExtEffectInfo extEffectInfo : effectList) {
                EffectsTag effectsTag = (EffectsTag) extEffectInfo.getTag();
                int color;
                if (null != effectsTag) {
                    color = effectsTag.getColor();
                } else {
                    color = Color.argb(178, (int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));
                }
                if (color == 0) {
                    color = Color.argb(178, (int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));
                }
                itemList.add(new EffectAdjustView.Item(extEffectInfo.getKey(), extEffectInfo.getStart(), extEffectInfo.getEnd(), color));
            }
        }
        return itemList;
    }

    /**
     * Linear search of the undo history for the first effect with that key. Keys found only in the
     * redo list, or nowhere, give null.
     */
    public ExtEffectInfo checkItem(int key) {
        int len = mRevokeList.size();
        for (int i = 0; i< len; i++){
            if (mRevokeList.get(i).getKey() == key){
                return mRevokeList.get(i);
            }
        }
        return null;
    }
}
