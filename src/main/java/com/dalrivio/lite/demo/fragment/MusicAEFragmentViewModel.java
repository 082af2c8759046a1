/*
 * Loads AE template categories and per-category template lists on a thread pool and publishes them
 * through LiveData using postValue. Category loading also registers group "0", the "none" entry,
 * holding only the given default template. Each loaded group is cached in mMap by id, so loadItem
 * for a known id republishes it without a request. Template entries whose archive already sits at
 * getAEFilePath are parsed from disk; the others get only URL, name, cover and group, and the
 * fragment downloads them on demand.
 */
package com.dalrivio.lite.demo.fragment;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicAEFragmentViewModel extends ViewModel {

    /**
     * Resource type sent with both the category request and the template request.
     */
    private static final String type = "mvae2";

    private MutableLiveData<ArrayList<ISortApi>> mLiveSortData = new MutableLiveData<>();
    /**
     * Group cache keyed by category id, written from worker threads under its own lock and also
     * read by the fragment through getMap.
     */
    private HashMap<String, IGroup> mMap = new HashMap<>();
    private MutableLiveData<IGroup> mLiveItemData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<ISortApi>> getLiveSortData() {
        return mLiveSortData;
    }

    public HashMap<String, IGroup> getMap() {
        return mMap;
    }

    public MutableLiveData<IGroup> getLiveItemData() {
        return mLiveItemData;
    }

    /**
     * 加载类型
     */
    public void loadSort(AETemplateInfo info) {

        ThreadPoolUtils.executeEx(() -> {

            /* 获取分类 */
            String modeData = ModeDataUtils.getModeData(SdkEntry.getSdkService().getUIConfig().mResTypeUrl, type);
            // Empty category data posts null, which the fragment observer ignores.
            if (!TextUtils.isEmpty(modeData)) {
                ArrayList<ISortApi> sorts = new ArrayList<>();

                // The "none" entry always comes first with id "0" and two drawable resource ids as
                // strings, so real categories start at index 1.
                sorts.add(0, new ISortApi("0",
                        Integer.toString(R.drawable.vepub_ve_edit_none_p),
                        Integer.toString(R.drawable.vepub_ve_edit_none_n)));

                List<AETemplateInfo> list = new ArrayList<>();
                // With no default template, group "0" holds an empty list.
                if (info != null) {
                    list.add(info);
                }

                synchronized (mMap) {
                    mMap.put("0", new IGroup(list));
                }

                ArrayList<ISortApi> iSortApis = SortModel.onParseTypeJson(modeData, type);
                // If parsing yields no categories, only the "none" entry is posted.
                if (!iSortApis.isEmpty()) {
                    sorts.addAll(iSortApis);
                }

                mLiveSortData.postValue(sorts);
            } else {
                mLiveSortData.postValue(null);
            }

        });
    }

    public void loadItem(String groupId) {
        IGroup iGroup;
        boolean cached;
        synchronized (mMap) {
            // Both the lookup and containsKey happen under the lock, so a group added by a worker
            // thread between the two calls cannot split the result.
            iGroup = mMap.get(groupId);
            cached = mMap.containsKey(groupId);
        }

        // Cached groups are republished right away with postValue, so the observer runs even if
        // the same group was posted before.
        if (cached) {
            mLiveItemData.postValue(iGroup);
        } else {

            ThreadPoolUtils.executeEx(() -> {

                /* 获取Item */
                String modeData = ModeDataUtils.getModeData(SdkEntry.getSdkService().getUIConfig().mAEUrl, type, groupId);
                // An empty response posts nothing, so the fragment keeps showing its loading view.
                if (!TextUtils.isEmpty(modeData)) {
                    onParseJson2(modeData, groupId);
                }
            });
        }
    }

    /**
     * AE文件路径
     *
     * @param url 地址url
     * @return 以md5(url)命名的zip文件路径
     */
    public String getAEFilePath(final String url) {
        // The same URL always maps to the same zip name, which is how a finished download is
        // recognised on later loads.
        return PathUtils.getAEPath() + "/" + MD5.getMD5(url) + ".zip";
    }

    /**
     * 解析json  格式为2
     *
     * @param json JSON结构的网络读取数据
     *             LifeData不支持子线程数据传递  请使用postValue
     */
    private void onParseJson2(String json, String groupId) {
        try {
            JSONObject object = new JSONObject(json);
            // Only a code of 0 with a "data" array builds and caches a group; anything else leaves
            // the cache untouched.
            if (object.optInt("code", -1) == 0) {
                JSONArray templates = object.optJSONArray("data");
                if (null != templates) {

                    int length = templates.length();
                    ArrayList<AETemplateInfo> size = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = templates.getJSONObject(i);
                        if (null != jsonObject) {
                            // getString throws JSONException when a key is missing, which ends the
                            // whole parse, so nothing is cached or posted for this group.
                            String fileUrl = jsonObject.getString("file");
                            String itemName = jsonObject.getString("name");
                            String coverUrl = jsonObject.getString("cover");

                            File file = new File(getAEFilePath(fileUrl));

                            if (file.exists()) {
                                try {
                                    // An archive already on disk is parsed now, so its entry has a
                                    // data path and can be applied without downloading.
                                    AETemplateInfo a = AETemplateUtils.parseAE(file.getAbsolutePath());

                                    a.setUrl(fileUrl);
                                    a.setName(itemName);
                                    a.setCoverUrl(coverUrl);
                                    a.setGroupId(groupId);

                                    // Start and end flags come from the JSON index, so a one-item
                                    // array gives one entry with both flags set.
                                    if (i == 0) {
                                        a.setStartItem(true);
                                    }

                                    if (i == (length - 1)) {
                                        a.setEndItem(true);
                                    }

                                    size.add(a);

                                } catch (IOException e) {
                                    // An archive that fails to read drops its entry, so the list
                                    // is shorter than the JSON array.
                                    e.printStackTrace();
                                }


                            } else {
                                AETemplateInfo a = new AETemplateInfo();
                                a.setUrl(fileUrl);
                                a.setName(itemName);
                                a.setCoverUrl(coverUrl);
                                a.setGroupId(groupId);

                                if (i == 0) {
                                    a.setStartItem(true);
                                }

                                if (i == (length - 1)) {
                                    a.setEndItem(true);
                                }

                                size.add(a);
                            }
                        }
                    }

                    IGroup iGroup = new IGroup(size);
                    synchronized (mMap) {
                        // Cached before it is posted, so a loadItem for this id that runs after
                        // the put is answered from the cache.
                        mMap.put(groupId, iGroup);
                    }
                    mLiveItemData.postValue(iGroup);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
