/*
 * Loads pages of online music or sound items for one category and gathers them into a single
 * LiveData list. init picks the category and resets paging. Each load call fetches one page on a
 * pool thread, parses the JSON, and marks items already collected in MusicLikeData. It then
 * appends them to a copy of the current list. mCurrentPage and mLastPage are copied from each
 * response so the page can tell whether another page exists.
 */
package com.dalrivio.music.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.bean.MusicData;
import com.dalrivio.common.api.NetWorkConfiguration;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.ModeDataUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.database.MusicLikeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemPagerViewModel extends ViewModel {

    private final MutableLiveData<List<MusicData>> mListMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MusicData>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    /**
     * Written from the pool thread while parsing and read by callers without synchronization. init
     * resets both to 1.
     */
    private int mLastPage;
    private int mCurrentPage;

    public int getLastPage() {
        return mLastPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private String mType;
    /** Counts init calls; a load started before the latest init posts nothing. */
    private volatile int mGeneration;

    /**
     * Uses setValue, so it must run on the main thread. Bumping the generation makes any load
     * still in flight drop its result.
     */
    public void init(String type) {
        mGeneration++;
        this.mType = type;
        mLastPage = 1;
        mCurrentPage = 1;
        // Clearing only a non-null list avoids sending observers a needless null.
        if (mListMutableLiveData.getValue() != null) {
            mListMutableLiveData.setValue(null);
        }
    }

    public void load(final String mUrl, final int mPage) {
        // Captured on the calling thread, so the background task can tell whether init ran after
        // this load began.
        final int generation = mGeneration;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private final List<MusicData> mMusicList = new ArrayList<>();

            @Override
            public void onBackground() {
                NetWorkConfiguration netConfig = SdkEntry.getSdkService().getNetConfig();
                String result;
                //分类音效 /sound/unique
                if ("audio".equals(mType)) {
                    result = ModeDataUtils.getModeData(netConfig.mAppDataUrl, mType, mUrl,
                            mPage);
                } else {
                    result = ModeDataUtils.getPageData(netConfig.mAppDataUrl, mType, mUrl,
                            mPage);
                }

                if (!TextUtils.isEmpty(result)) {
                    onParseSoundJson(result);
                }
                // New page results are appended to a copy of the current list, so the list already
                // handed to the page is never changed off the main thread. Pages must be loaded in
                // order, with init clearing the list before a new category; a load started before
                // that init posts nothing. A failed or empty response still posts the same entries.
                if (generation != mGeneration) {
                    return;
                }
                // getValue returns the last dispatched list, not a value still pending from an
                // earlier postValue.
                List<MusicData> olds = mListMutableLiveData.getValue();
                olds = olds == null ? new ArrayList<>() : new ArrayList<>(olds);
                olds.addAll(mMusicList);
                mListMutableLiveData.postValue(olds);
            }

            // Only code 0 is used. The page numbers are set before the array is read. A missing
            // field throws a JSONException, which is printed, and any items added before it stay
            // in mMusicList.
            private void onParseSoundJson(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    int code = jsonobject.getInt("code");
                    if (code == 0) {
                        JSONObject data = jsonobject.getJSONObject("data");
                        mCurrentPage = data.getInt("current_page");
                        mLastPage = data.getInt("last_page");
                        JSONArray dataArray = data.getJSONArray("data");
                        //当前收藏列表
                        ArrayList<MusicData> collects = MusicLikeData.getInstance().getAll(getType());
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject Obj = dataArray.getJSONObject(i);
                            String url = Obj.optString("file");
                            String name = Obj.optString("name");
                            String cover = Obj.optString("cover");
                            MusicData musicInfo = new MusicData(url, name);
                            musicInfo.setCover(cover);
                            // The response gives seconds, so 42 becomes 42000 ms; a missing
                            // duration gives 0.
                            musicInfo.setDuration(1000L * Obj.optInt("duration"));

                            //是否收藏过
                            musicInfo.setCollected(isCollected(url, collects));
                            musicInfo.setLocalPath(PathUtils.getMusicPath(musicInfo.getMusicUrl()));
                            mMusicList.add(musicInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Linear scan matching by URL, where the first match's own flag decides. An unmatched URL
     * counts as not collected, and TextUtils.equals treats two nulls as equal.
     */
    private boolean isCollected(String musicUrl, List<MusicData> collects) {
        for (MusicData md : collects) {
            if (TextUtils.equals(musicUrl, md.getMusicUrl())) {
                return md.isCollected();
            }
        }
        return false;
    }

    public int getType() {
        return "music2".equals(mType) ? 1 : "audio".equals(mType) ? 2 : 0;
    }

    /**
     * Changes the MusicData objects already in the list, then sets the same list again so
     * observers redraw. Because it uses setValue, it must run on the main thread.
     */
    public void checkCollect(List<MusicData> collects) {
        List<MusicData> olds = mListMutableLiveData.getValue();
        if (olds != null) {
            for (MusicData mi : olds) {
                mi.setCollected(isCollected(mi.getMusicUrl(), collects));
            }
            mListMutableLiveData.setValue(olds);
        }
    }
}
