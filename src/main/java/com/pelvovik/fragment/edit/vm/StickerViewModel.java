/*
 * Loads the sticker category list on a worker thread and reports the outcome through two live data
 * objects: one for the parsed categories and one for a message. loadSort fetches the stickers mode
 * data and parses it together with a fixed list of category identifiers and the language flag. It
 * then posts either the categories or a message.
 */
package com.pelvovik.fragment.edit.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.bean.SortResult;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

/*************************
 *贴纸
 *************************/
public class StickerViewModel extends ViewModel {
    private static final String mType = "stickers";
    private MutableLiveData<ArrayList<ISortApi>> mLiveSortData = new MutableLiveData<>();
    private MutableLiveData<String> mLiveSortDataMsg = new MutableLiveData<>();

    public MutableLiveData<ArrayList<ISortApi>> getLiveSortData() {
        return mLiveSortData;
    }

    public MutableLiveData<String> getLiveSortDataMsg() {
        return mLiveSortDataMsg;
    }

    /**
     * 请求后台获取列表数据
     *
     * @param context
     * @param modeId
     */
    public void loadSort(Context context, String modeId) {
        ThreadPoolUtils.execute(() -> {
            // An empty result skips parsing and posts the load-failed string instead.
            String stickerModeData = ModeDataUtils.getModeData(modeId, mType, 146, false);
            if (!TextUtils.isEmpty(stickerModeData)) {
                List<String> strings = getStrings();
                SortResult sortResult = SortModel.onParseTypeJsonSticker(ModeDataUtils.isEn(), stickerModeData, strings);
                // A parse result with no categories posts its message instead, so each call makes
                // a single post to one of the two live data objects.
                if (sortResult.sortApis != null) {
                    mLiveSortData.postValue(sortResult.sortApis);
                } else {
                    mLiveSortDataMsg.postValue(sortResult.msg);
                }
            } else {
                mLiveSortDataMsg.postValue(context.getString(R.string.load_http_failed));
            }

        });

    }

    //传入贴纸分类解析的固定标识列表
    private List<String> getStrings() {
        // Builds a new list of fixed identifiers on each call and passes them to the parser
        // unchanged.
        List<String> strings = new ArrayList<>();
        strings.add("ec40d7f5-cf57-4c1a-adf1-d6c3020870c2");
        strings.add("bc90f540-279d-4f6f-8918-46cacf691da4");
        strings.add("5a537769-c05a-4a7c-89cb-b4747274ada9");
        strings.add("fc6b4d8c-1ddc-47b8-928c-f4bdd2fa56f0");
        strings.add("351dbd8e-a9fe-4001-85ec-dcb940a4d440");
        strings.add("c446e034-8b93-41fd-85d8-f2bdd4c76107");
        strings.add("29c6e711-8ad4-4acf-a5fe-2fd2baafd1b7");
        strings.add("4d8fe34d-58a3-4396-95f0-4d46ef9a4d43");
        strings.add("751013a6-ae87-4539-9acc-9b3500591139");
        return strings;
    }
}
