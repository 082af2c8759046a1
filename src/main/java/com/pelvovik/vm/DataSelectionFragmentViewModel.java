/*
 * Feeds a data selection panel. Two loaders append history entries from local stores into a
 * caller-supplied list, and onData publishes a finished list through mLiveData. A second String
 * channel, mLiveChecked, is exposed for the panel.
 */
package com.pelvovik.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.database.HistoryEffectData;
import com.pelvovik.database.HistoryStickerData;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.StyleInfo;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionFragmentViewModel extends ViewModel {
    /**
     * 历史贴纸导入
     */
    public static final int STICKER_IMPORT = 100;

    private MutableLiveData<String> mLiveChecked = new MutableLiveData<>(null);

    private MutableLiveData<List> mLiveData = new MutableLiveData<>(null);

    /**
     * 添加历史下载导入
     */
    public void loadHistorySticker(ArrayList list) {
        // A StyleInfo with pid STICKER_IMPORT is always appended first as the import entry, so the
        // list gains it even when there is no sticker history.
        StyleInfo styleInfo = new StyleInfo(true, false);
        styleInfo.pid = STICKER_IMPORT;
        list.add(styleInfo);
        ArrayList<StyleInfo> historyStickers = HistoryStickerData.getInstance().getAll(); //历史下载
        if (historyStickers != null && !historyStickers.isEmpty())
            list.addAll(historyStickers);
    }

    /**
     * 特效历史
     */
    public void loadHistoryEffect(ArrayList list) {
        // Appends nothing when the effect history is null or empty.
        List<EffectFilterInfo> effects = HistoryEffectData.getInstance().queryAll();
        if (effects != null && !effects.isEmpty())
            list.addAll(effects);
    }

    public MutableLiveData<String> getLiveChecked() {
        return mLiveChecked;
    }

    public MutableLiveData<List> getLiveData() {
        return mLiveData;
    }

    public void onData(List data) {
        // postValue allows calling from any thread, and the list is published as given.
        mLiveData.postValue(data);
    }
}
