/*
 * Fetches the categories of one catalog type and the items of a category through ModeDataUtils,
 * parses the JSON into model objects and hands them to a single callback. Each load runs on
 * ThreadPoolUtils, reads mCallBack once into a local, then posts the result through a main-looper
 * Handler. The callback's interface picks the answer: SortAndDataCallBack gets onSort and onData,
 * PageCallBack gets sound pages, and any other callback gets onSuccess for categories only. An
 * empty answer, a non-zero code or bad JSON ends in onFailed. After recycle, tasks that check
 * isRecycled post nothing.
 */
package com.dalrivio.camera.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.utils.ModeDataUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.publik.model.particle.ParticleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog of one resource type of the recorder (filters, effects, templates, sounds, particles):
 * its categories (getApiSort) and the items of a category. Requests run on the pool; answers go
 * to the callback on the main thread, unless the model was recycled.
 * <p>
 * Answers are JSON {"code":0, "data":[...]}; a sound page is {"code":0, "data":{"current_page",
 * "last_page", "data":[...]}}.
 */
public class SortModel {

    /**
     * Filter, template and particle loads answer only callbacks of this type; on success any other
     * callback receives nothing.
     */
    public interface SortAndDataCallBack extends ICallBack {
        /**
         * The categories of the type.
         */
        void onSort(ArrayList<ISortApi> list);

        /**
         * The items of the category id.
         */
        void onData(List list, String id);
    }

    /**
     * Only getMusic answers through this interface; it is the one load that is paged.
     */
    public interface PageCallBack<T> extends ICallBack {
        /**
         * One page of the items of a category.
         */
        void onData(List<T> list, String folderName, int currentPage, int lastPage);
    }

    /**
     * Keys of the answer envelope; a success needs code 0, and a missing code is read as -1, which
     * counts as a failure.
     */
    protected static final String sCode = "code";
    protected static final String sData = "data";

    /**
     * Each background task reads this once into a local, so recycle nulling the field cannot
     * change the callback between the check and the post.
     */
    protected ICallBack mCallBack;
    /**
     * Bound to the main looper, so every answer, success or failure, reaches the callback on the
     * UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final String mTypeUrl;
    protected final String mDataUrl;
    protected final String mType;
    /**
     * Volatile because pool threads read it after recycle sets it on another thread.
     */
    protected volatile boolean isRecycled = false;

    public SortModel(ICallBack callBack, String typeUrl, String dataUrl, String type) {
        mCallBack = callBack;
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
        mType = type;
    }

    /**
     * Stops answering: requests still running end without a callback.
     */
    public void recycle() {
        // The flag goes first so tasks that check it stop posting, then the callback is dropped,
        // then answers already queued on the handler are removed.
        isRecycled = true;
        mCallBack = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the field at call time; once recycle ran it is null or the flag is set, and nothing is
     * posted.
     */
    private void postFailed() {
        final ICallBack callBack = mCallBack;
        if (callBack != null && !isRecycled) {
            mHandler.post(callBack::onFailed);
        }
    }

    /**
     * Loads the categories of the type; answers onSort (SortAndDataCallBack) or onSuccess.
     */
    public void getApiSort() {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mTypeUrl, mType);
            // An empty answer counts as a failure without parsing, as does a null parse
            // (non-success code or bad JSON); an empty category list is still a success.
            ArrayList<ISortApi> list = TextUtils.isEmpty(json) ? null : onParseSortJson(json);
            final ICallBack callBack = mCallBack;
            if (list == null) {
                postFailed();
            } else if (callBack != null && !isRecycled) {
                mHandler.post(() -> {
                    // Categories go to onSort for a SortAndDataCallBack, otherwise to the generic
                    // onSuccess.
                    if (callBack instanceof SortAndDataCallBack) {
                        ((SortAndDataCallBack) callBack).onSort(list);
                    } else {
                        callBack.onSuccess(list);
                    }
                });
            }
        });
    }

    /**
     * Categories of a catalog answer; null when the answer is not a success.
     */
    public static ArrayList<ISortApi> onParseSortJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric code falls back to -1, so {"data":[]} without a code yields
            // null.
            if (object.optInt(sCode, -1) != 0) {
                return null;
            }
            ArrayList<ISortApi> list = new ArrayList<>();
            JSONArray array = object.optJSONArray(sData);
            // A success without a data array gives an empty list, not null, so callers see a
            // success with no categories.
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ISortApi sortApi = new ISortApi();
                sortApi.setId(item.optString("id"));
                // Names are trimmed; a missing name becomes "" rather than null.
                sortApi.setName(item.optString("name", "").trim());
                sortApi.setNameEn(item.optString("name_en", "").trim());
                sortApi.setAppkey(item.optString("appkey"));
                sortApi.setType(item.optString("type"));
                sortApi.setIcon(item.optString("icon"));
                sortApi.setIconChecked(item.optString("icon_checked"));
                sortApi.setIconUnchecked(item.optString("icon_unchecked"));
                sortApi.setUpdatetime(item.optString("updatetime"));
                // Only the bg value of the optional extra object is kept, as the category's
                // background colour.
                JSONObject extra = item.optJSONObject("extra");
                if (extra != null) {
                    sortApi.setBgColor(extra.optString("bg"));
                }
                list.add(sortApi);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Loads the filters of category sortId; answers onData(list of WebFilterInfo, sortId).
     */
    public void getFilterData(String sortId, String sortName, int sortColor) {
        ThreadPoolUtils.execute(() -> {
            // The type passed comes from ModeDataUtils.getFilter(), not from mType, so this load
            // always asks for filters whatever type the model was built with.
            String json = ModeDataUtils.getModeData(mDataUrl, ModeDataUtils.getFilter(), sortId);
            ArrayList<WebFilterInfo> list = TextUtils.isEmpty(json) ? null
                    : onParseFilterDataJsonImp(json, sortId, sortName, sortColor);
            final ICallBack callBack = mCallBack;
            if (list == null) {
                postFailed();
            } else if (callBack instanceof SortAndDataCallBack && !isRecycled) {
                mHandler.post(() -> ((SortAndDataCallBack) callBack).onData(list, sortId));
            }
        });
    }

    /**
     * Filters of a catalog answer, in category sortId: the first is marked as the start of its
     * group, the last as its end, all get the category's colour. Null when the answer is not a
     * success.
     */
    public static ArrayList<WebFilterInfo> onParseFilterDataJsonImp(String json, String sortId, String sortName, int sortColor) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt(sCode, -1) != 0) {
                return null;
            }
            ArrayList<WebFilterInfo> list = new ArrayList<>();
            JSONArray array = object.optJSONArray(sData);
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // cover2 wins when present and non-empty; otherwise the plain cover field is used.
                String cover = item.optString("cover2");
                if (TextUtils.isEmpty(cover)) {
                    cover = item.optString("cover");
                }
                WebFilterInfo info = new WebFilterInfo(item.optString("file"), cover,
                        item.optString("name"), "", item.optLong("updatetime"));
                info.setNetworkId(sortId, item.optString("id"));
                info.setGroupId(sortId);
                // Every filter carries its category's colour, so the list can tint names per
                // group.
                info.nSortColor = sortColor;
                list.add(info);
            }
            // Marks the group's bounds: of three filters, item 0 gets the start mark and item 2
            // the end mark; a single filter gets both.
            if (!list.isEmpty()) {
                list.get(0).setStartItem(true);
                list.get(list.size() - 1).setEndItem(true);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Loads page page (from 1) of the sounds of category id of the given type; answers
     * PageCallBack.onData(sounds, id, currentPage, lastPage).
     */
    public void getMusic(String type, String id, int page) {
        ThreadPoolUtils.execute(() -> {
            // Unlike the other loads, the type comes from the argument, not from mType, and the
            // page number is passed on.
            String json = ModeDataUtils.getModeData(mDataUrl, type, id, page);
            final ICallBack callBack = mCallBack;
            if (TextUtils.isEmpty(json)) {
                postFailed();
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                if (object.optInt(sCode, -1) != 0) {
                    postFailed();
                    return;
                }
                // Unlike the opt calls, getJSONObject throws when data is missing or not an
                // object, which lands in the catch and posts onFailed.
                JSONObject data = object.getJSONObject(sData);
                // Missing page fields fall back to the requested page, e.g. page 2 without
                // last_page gives currentPage 2 and lastPage 2, which reads as the final page.
                int currentPage = data.optInt("current_page", page);
                int lastPage = data.optInt("last_page", page);
                JSONArray array = data.optJSONArray(sData);
                List<MusicData> list = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        // Missing fields become "" via optString, so a sound without a file still
                        // gets an entry.
                        MusicData musicData = new MusicData(item.optString("file"), item.optString("name"));
                        musicData.setCover(item.optString("cover"));
                        // Durations come in seconds.
                        musicData.setDuration(1000L * item.optInt("duration"));
                        // The local path comes from PathUtils for the url and is set whether or
                        // not that file exists yet.
                        musicData.setLocalPath(PathUtils.getMusicPath(musicData.getMusicUrl()));
                        list.add(musicData);
                    }
                }
                if (callBack instanceof PageCallBack && !isRecycled) {
                    // The cast to PageCallBack<MusicData> is unchecked; it holds because this task
                    // builds only MusicData items.
                    mHandler.post(() -> ((PageCallBack<MusicData>) callBack).onData(list, id, currentPage, lastPage));
                }
            } catch (JSONException e) {
                postFailed();
            }
        });
    }

    /**
     * Loads the templates (or face stickers) of category id of the type; answers onData(list of
     * AETemplateInfo, id). Entries are {"file", "name", "cover", "updatetime"}.
     */
    public void getTemplateData(String id) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, mType, id);
            final ICallBack callBack = mCallBack;
            if (TextUtils.isEmpty(json)) {
                postFailed();
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                if (object.optInt(sCode, -1) != 0) {
                    postFailed();
                    return;
                }
                ArrayList<AETemplateInfo> list = new ArrayList<>();
                JSONArray array = object.optJSONArray(sData);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries with no file url are skipped, so every template in the list has
                        // a url.
                        if (item == null || TextUtils.isEmpty(item.optString("file"))) {
                            continue;
                        }
                        AETemplateInfo info = new AETemplateInfo();
                        info.setUrl(item.optString("file"));
                        info.setName(item.optString("name"));
                        info.setIconPath(item.optString("cover"));
                        info.setGroupId(id);
                        // The update time is stored as text; a missing one becomes "0".
                        info.setUpdatetime(String.valueOf(item.optLong("updatetime", 0)));
                        list.add(info);
                    }
                }
                if (callBack instanceof SortAndDataCallBack && !isRecycled) {
                    mHandler.post(() -> ((SortAndDataCallBack) callBack).onData(list, id));
                }
            } catch (JSONException e) {
                postFailed();
            }
        });
    }

    /**
     * Loads the particle effects of category id; answers onData(list of ParticleInfo, id). Each
     * item keeps its file url for the download.
     */
    public void getParticleData(String id) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, mType, id);
            final ICallBack callBack = mCallBack;
            if (TextUtils.isEmpty(json)) {
                postFailed();
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                if (object.optInt(sCode, -1) != 0) {
                    postFailed();
                    return;
                }
                ArrayList<ParticleInfo> list = new ArrayList<>();
                JSONArray array = object.optJSONArray(sData);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            // Each particle keeps its category id and file url; entries that are
                            // not objects are skipped.
                            list.add(new ParticleInfo(id, item.optString("file")));
                        }
                    }
                }
                if (callBack instanceof SortAndDataCallBack && !isRecycled) {
                    // Posted even when the list is empty, so the caller can tell an empty category
                    // from a failure.
                    mHandler.post(() -> ((SortAndDataCallBack) callBack).onData(list, id));
                }
            } catch (JSONException e) {
                postFailed();
            }
        });
    }

}
