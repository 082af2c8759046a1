/*
 * Keeps a search history in SharedPreferences and runs one search across online results, imported
 * items and songs on the device. History is stored as one string joined with a separator. It is
 * posted as a list after each load, add or clear, and each of these runs on a pool thread. search
 * builds one flat list of ItemSearch rows grouped into sections 1 to 6. Each section has a header
 * row, then its matching items or a single empty placeholder row, and the list is posted once all
 * sections are built.
 */
package com.dalrivio.music.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.bean.MusicData;
import com.dalrivio.common.api.NetWorkConfiguration;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.ModeDataUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.R;
import com.dalrivio.music.bean.ItemSearch;
import com.dalrivio.music.database.ImportData;
import com.dalrivio.music.utils.AudioUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewModel extends ViewModel {
    private final MutableLiveData<List<String>> mLiveHistory = new MutableLiveData<>();
    private final MutableLiveData<List<ItemSearch>> mLiveSearch = new MutableLiveData<>();
    private static final String SP_NAME = "_search";
    private static final String KEY_HISTORY = "_historyList";
    /**
     * Separator between history entries, so an entry that contains it comes back as several
     * entries on the next read.
     */
    private static final String split = "!L%&_";

    private static final String TAG = "SearchViewModel";

    public MutableLiveData<List<String>> getLiveHistory() {
        return mLiveHistory;
    }

    public void loadHistory(Context context) {
        ThreadPoolUtils.executeEx(() -> {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            List<String> history = new ArrayList<>();
            String spStr = sp.getString(KEY_HISTORY, null);
            // A missing key gives an empty list. A stored value without the separator holds a
            // single entry and is added whole.
            if (spStr != null) {
                if (spStr.contains(split)) {
                    Collections.addAll(history, spStr.split(split));
                } else {
                    history.add(spStr);
                }
            }
            mLiveHistory.postValue(history);
        });
    }

    /**
     * Joins entries with the separator, so ["a", "b"] becomes "a" + split + "b". An empty list
     * gives null, and putString then removes the key.
     */
    private String toSPStr(List<String> values) {
        int size = values.size();
        if (size == 0) {
            return null;
        } else if (size == 1) {
            return values.get(0);
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                sb.append(values.get(i));
                if (i < size - 1) {
                    sb.append(split);
                }
            }
            return sb.toString();
        }
    }


    public void addHistory(Context context, String value) {
        ThreadPoolUtils.executeEx(() -> {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            List<String> list = new ArrayList<>();
            String spStr = sp.getString(KEY_HISTORY, null);
            if (spStr != null) {
                if (spStr.contains(split)) {
                    Collections.addAll(list, spStr.split(split));
                } else {
                    list.add(spStr);
                }
            }
            //不存在可以添加，存在的话要移到末位
            list.remove(value);
            list.add(value);
            Log.e(TAG, "addHistory: " + value + " >" + list);
            edit.putString(KEY_HISTORY, toSPStr(list));
            // commit writes synchronously, which blocks only this pool thread; the same list is
            // posted afterwards.
            edit.commit();
            mLiveHistory.postValue(list);
        });
    }

    public void clearHistory(Context context) {
        ThreadPoolUtils.executeEx(() -> {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // A null set removes the key, so the following loadHistory finds nothing and posts an
            // empty list.
            edit.putStringSet(KEY_HISTORY, null);
            edit.commit();
            // Schedules a separate pool task instead of reading inline.
            loadHistory(context);
        });
    }

    public MutableLiveData<List<ItemSearch>> getLiveSearch() {
        return mLiveSearch;
    }

    public void search(Context context, String value) {
        ThreadPoolUtils.executeEx(new Runnable() {
            // Shared by every section in order: 1 online music, 2 online effects, 3 to 5 imported
            // items of types 1 to 3, and 6 songs on the device.
            final List<ItemSearch> mList = new ArrayList<>();

            @Override
            public void run() {
                loadWebData(context, value, R.string.vemusic_title, "music2", 1, mList);
                loadWebData(context, value, R.string.vemusic_effect, "audio", 2, mList);
                List<MusicData> all;
                all = ImportData.getInstance().getAll(1);
                loadDBData(context, value, R.string.vemusic_search_menu_url, 3, all, mList);
                all = ImportData.getInstance().getAll(2);
                loadDBData(context, value, R.string.vemusic_search_menu_video, 4, all, mList);
                all = ImportData.getInstance().getAll(3);
                loadDBData(context, value, R.string.vemusic_search_menu_file, 5, all, mList);

                // The device header is added before the scan. The scan queries MediaStore and may
                // queue deletion of stale rows.
                mList.add(new ItemSearch(6, context.getString(R.string.vemusic_music_store), null));
                ArrayList<MusicData> allSongs = AudioUtils.getAllSongs(context);
                List<MusicData> list = searchList(allSongs, value);
                loadData(list, mList, 6);
                mLiveSearch.postValue(mList);
            }

            private void loadDBData(Context context, String value, int title, int type, List<MusicData> get, List<ItemSearch> mList) {
                mList.add(new ItemSearch(type, context.getString(title), null));
                List<MusicData> list = searchList(get, value);
                loadData(list, mList, type);
            }
        });
    }

    /**
     * Null or empty results add one row that has the section type but no title or data, so each
     * section has at least one row after its header.
     */
    private void loadData(List<MusicData> all, List<ItemSearch> mList, int type) {
        if (all == null || all.isEmpty()) {
            mList.add(new ItemSearch(type, null, null));
        } else {
            for (MusicData md : all) {
                mList.add(new ItemSearch(type, null, md));
            }
        }
    }

    private void loadWebData(Context context, String value, int title, String type, int idx, List<ItemSearch> mList) {
        mList.add(new ItemSearch(idx, context.getString(title), null));
        String result;
        NetWorkConfiguration netConfig = SdkEntry.getSdkService().getNetConfig();
        result = ModeDataUtils.searchAppData(netConfig.mAppDataUrl, type, value);
        // An empty response adds the placeholder row directly; a response that parses to no items
        // gets the same row through loadData.
        if (!TextUtils.isEmpty(result)) {
            List<MusicData> list = onParseSoundJson(result);
            loadData(list, mList, idx);
        } else {
            mList.add(new ItemSearch(idx, null, null));
        }
    }

    /**
     * Keeps items whose name contains the term, matched case-sensitively as a substring. A null
     * input list returns null, which loadData turns into a placeholder row.
     */
    private List<MusicData> searchList(List<MusicData> all, String value) {
        if (all == null)
            return null;
        List<MusicData> list = new ArrayList<>();
        for (MusicData md : all) {
            if (md.getName().contains(value)) {
                list.add(md);
            }
        }
        return list;
    }

    /**
     * Accepts data either as an object holding a data array or as the array itself. A nonzero code
     * or any other shape gives an empty list. A JSONException partway through keeps the items
     * parsed so far.
     */
    private List<MusicData> onParseSoundJson(String result) {
        List<MusicData> list = new ArrayList<>();
        try {
            JSONObject jsonobject = new JSONObject(result);
            int code = jsonobject.getInt("code");
            if (code == 0) {
                JSONObject dataObj = jsonobject.optJSONObject("data");
                JSONArray dataArray;
                if (dataObj != null) {
                    dataArray = dataObj.optJSONArray("data");
                } else {
                    dataArray = jsonobject.optJSONArray("data");
                }
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject Obj = dataArray.getJSONObject(i);
                        String url = Obj.optString("file");
                        String name = Obj.optString("name");
                        String cover = Obj.optString("cover");
                        MusicData musicInfo = new MusicData(url, name);
                        musicInfo.setCover(cover);
                        musicInfo.setDuration(1000L * Obj.optInt("duration"));
                        musicInfo.setLocalPath(PathUtils.getMusicPath(musicInfo.getMusicUrl()));
                        list.add(musicInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


}
