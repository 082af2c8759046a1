/*
 * Fetches category (sort) lists and per-category item lists as JSON through ModeDataUtils on a
 * ThreadPoolUtils worker. It parses them into model objects and hands the results to the
 * constructor's callback, which must implement SortAndDataCallBack for any success path.
 * getApiSort reads mTypeUrl and mType, while the per-kind getters read mDataUrl plus a sort id and
 * post onData with that id. Sticker, subtitle and filter parsing match each remote item against
 * the local stores StickerData, SubData and FilterData, keeping download state when an entry is
 * unchanged and resetting it when it differs. Success deliveries go through mHandler and are
 * dropped once isRecycled is set, and the static parsers return lists without needing an instance.
 */
package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.publik.database.FilterData;
import com.dalrivio.publik.database.StickerData;
import com.dalrivio.publik.database.SubData;
import com.dalrivio.publik.model.AnimInfo;
import com.dalrivio.camera.model.EffectFilterInfo;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.model.StyleInfo;
import com.dalrivio.publik.model.VideoMattingInfo;
import com.dalrivio.publik.net.StickerUtils;
import com.dalrivio.publik.net.SubUtils;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortModel extends BaseModel{
    private final String TAG = "SortModel";
    /**
     * mType is sent with mTypeUrl when fetching sorts, and it is also the data kind that
     * getBackgroundData and getMattingData request from mDataUrl.
     */
    private String mTypeUrl, mType;
    public String mDataUrl;

    /**
     * sortUrl feeds only getApiSort, and dataUrl is used by every per-sort getter and by preLoad.
     * type is the kind name sent with the sort, background and matting requests.
     */
    public SortModel(ICallBack callBack, String sortUrl, String dataUrl, String type) {
        super(callBack);
        mTypeUrl = sortUrl;
        mDataUrl = dataUrl;
        mType = type;
    }

    /**
     * sortId in onData echoes the id passed to the getter, so a receiver can tell which request
     * answered. The raw List holds StyleInfo for stickers, WebFilterInfo for filters,
     * EffectFilterInfo for effects, AnimInfo for animations, IStyle for backgrounds and
     * VideoMattingInfo for matting.
     */
    public interface SortAndDataCallBack extends ICallBack
    {
        void onSort(ArrayList<ISortApi> datas);
        void onData(List datas, String sortId);
    }

    /**
     * An empty or null response reports onFailed. Any other response reaches onSort, even when
     * parsing yields an empty list, for example after a non-zero code or a body that fails to
     * parse.
     */
    public void getApiSort()
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mTypeUrl, mType);
            if (!TextUtils.isEmpty(json))
            {
                ArrayList<ISortApi> types = onParseTypeJson(json, mType);
                if (mCallBack != null && !isRecycled)
                {
                    // The cast requires the constructor's callback to implement
                    // SortAndDataCallBack; otherwise the posted runnable throws ClassCastException
                    // when it runs.
                    mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onSort(types));
                }
            }else {
                if (mCallBack != null && !isRecycled)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }
    /**
     * JSON keys shared by the parsers: each response is read as an object with an int "code" and,
     * when the code is 0, a "data" array of item objects.
     */
    private static final String sCode = "code";
    private static final String sMsg = "msg";
    private static final String sData = "data";
    private static final String sId = "id";
    private static final String sCover = "cover";
    private static final String sName = "name";
    private static final String sExtra = "extra";
    private static final String sExtraBg = "bg";
    private static final String sFile = "file";
    /**
     * Returns the kept entries in response order. A non-zero code gives an empty list. A
     * JSONException, such as a missing "code" or a non-object element, returns the entries parsed
     * before the failure.
     */
    public static ArrayList<ISortApi> onParseTypeJson(String json, String type)
    {
        JSONObject jsonObject;
        ArrayList<ISortApi> mSortInfos = new ArrayList<>();
        ISortApi iSortApi;
        try {
            jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                if (data != null)
                {
                    int length = data.length();
                    if (length > 0)
                    {
                        // Subtitle and sticker sorts without an unchecked icon are skipped, unless there is only one sort
                        boolean tied = "sub_title".equals(type) || "stickers".equals(type);
                        if (tied)
                        {
                            // Worked case: for type "stickers" with three entries, tied stays true
                            // and an entry with no "icon_unchecked" is dropped. With one entry,
                            // tied becomes false and that entry is kept. Other types never filter.
                            tied = length != 1;
                        }
                        for (int i = 0; i < length; i++)
                        {

                            JSONObject subObject = data.getJSONObject(i);
                            String unchecked = subObject.optString("icon_unchecked");
                            if (tied && TextUtils.isEmpty(unchecked)) {
                                continue ;
                            }
                            iSortApi = new ISortApi();
                            iSortApi.setId(subObject.optString(sId));
                            String name = subObject.optString(sName, "");
                            // Missing names become "" rather than null and are trimmed, so " Hot "
                            // becomes "Hot". The English name below gets the same treatment.
                            name = TextUtils.isEmpty(name) ? "" : name.trim();
                            iSortApi.setName(name);
                            name = subObject.optString("name_en", "");
                            name = TextUtils.isEmpty(name) ? "" : name.trim();
                            iSortApi.setNameEn(name);
                            iSortApi.setAppkey(subObject.optString("appkey"));
                            iSortApi.setType(subObject.optString("type"));
                            iSortApi.setIcon(subObject.optString("icon"));
                            iSortApi.setIconUnchecked(unchecked);
                            iSortApi.setIconChecked(subObject.optString("icon_checked"));
                            iSortApi.setUpdatetime(subObject.optString("updatetime"));
                            // bgColor is set only when an "extra" object is present; without it
                            // the ISortApi keeps its constructor default.
                            JSONObject extra = subObject.optJSONObject(sExtra);
                            if (extra != null)
                            {
                                iSortApi.setBgColor(extra.optString(sExtraBg));
                            }
                            mSortInfos.add(iSortApi);

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mSortInfos;
    }

    /**
     * Stickers always request the "stickers" kind from mDataUrl regardless of mType. Parsing,
     * including its writes to StickerData and StickerUtils, runs on the pool thread.
     */
    public void getStickerData(String sortId)
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "stickers", sortId);
            if (!TextUtils.isEmpty(json))
            {
                ArrayList<StyleInfo> styleInfos = onParseStickerDataJson(json, sortId);
                if (mCallBack != null && !isRecycled)
                {
                    // A fetched body whose parse yields nothing, for example one with a non-zero
                    // code, is reported as onFailed rather than as an empty onData.
                    if (styleInfos == null || styleInfos.size()<=0)
                    {
                        mHandler.post(() -> mCallBack.onFailed());
                    }else {
                        mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onData(styleInfos, sortId));
                    }
                }
            }else {
                if (mCallBack != null && !isRecycled)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }
    /**
     * Besides returning the list, this pushes each item to StickerUtils during the loop and
     * replaces StickerData after it. A JSONException mid-loop therefore leaves earlier items in
     * StickerUtils, skips StickerData.replaceAll and returns the partial list.
     */
    public static ArrayList<StyleInfo> onParseStickerDataJson(String json, String sortId)
    {
        ArrayList<StyleInfo> styleInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                if (data != null)
                {
                    int length = data.length();
                    if (length > 0)
                    {
                        StyleInfo styleInfo,old;
                        // Snapshot of stored stickers, fetched once so checkExit can match every
                        // remote item against it.
                        ArrayList<StyleInfo> styleInfos2 = StickerData.getInstance().getAll(true);

                        for (int i = 0; i < length; i++)
                        {
                            JSONObject object = data.getJSONObject(i);
                            styleInfo = new StyleInfo(true, false);
                            styleInfo.code = object.getString(sName);
                            styleInfo.caption = object.getString(sFile);
                            // A non-empty "cover2" wins. Otherwise "cover" is required, and its
                            // absence throws and ends the loop.
                            String cover = object.optString("cover2");
                            if (!TextUtils.isEmpty(cover))
                            {
                                styleInfo.icon = cover;
                            }else {
                                styleInfo.icon = object.getString(sCover);
                            }
                            // pid hashes the name and index hashes the file value with
                            // String.hashCode, so they are the same on every run for the same
                            // strings. The subtitle parser derives them differently.
                            styleInfo.pid = styleInfo.code.hashCode();
                            styleInfo.nTime = object.optLong("updatetime");
                            styleInfo.st = CommonStyleUtils.STYPE.special;
                            styleInfo.index = styleInfo.caption.hashCode();
                            styleInfo.category = sortId;
                            old = checkExit(styleInfos2, styleInfo);
                            if (old != null)
                            {
                                //检查更新
                                if (StickerData.getInstance().checkDelete(styleInfo, old))
                                {
                                    styleInfo.isdownloaded = false;
                                }else {
                                    styleInfo.isdownloaded = old.isdownloaded;
                                    if (styleInfo.isdownloaded)
                                    {
                                        styleInfo.mlocalpath = old.mlocalpath;
                                        CommonStyleUtils.checkStyle(new File(styleInfo.mlocalpath), styleInfo);
                                    }
                                }
                            }
                            styleInfos.add(styleInfo);
                            // Each item reaches StickerUtils as soon as it is built, before
                            // StickerData sees the full list.
                            StickerUtils.getInstance().replaceOAdd(styleInfo);
                        }
                        // Reached only after the whole loop succeeds, and it receives only this
                        // sort's items.
                        StickerData.getInstance().replaceAll(styleInfos);
                        if (styleInfos2 != null)
                        {
                            // Emptied only after the loop, because checkExit reads it for every
                            // item.
                            styleInfos2.clear();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return styleInfos;
    }
    /**
     * Returns the first stored entry with the same caption (taken from "file") and the same
     * isbUseCustomApi flag. It returns null when either argument is null or nothing matches, and
     * an equal caption with a different flag is not a match.
     */
    private static StyleInfo checkExit(ArrayList<StyleInfo> styleInfos, StyleInfo styleInfo)
    {
        if (styleInfos != null && styleInfo != null) {
            int size = styleInfos.size();
            StyleInfo styleInfo1;
            for (int i = 0; i < size; i++) {
                styleInfo1 = styleInfos.get(i);
                if (styleInfo1 != null && TextUtils.equals(styleInfo1.caption, styleInfo.caption)
                        && styleInfo1.isbUseCustomApi() == styleInfo.isbUseCustomApi()) {
                    return styleInfo1;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same code-0 rule and partial result on exception as the sticker parser. It also
     * registers each item with SubUtils and then persists SubUtils' style collection to SubData,
     * not the returned list.
     */
    public static ArrayList<StyleInfo> onParseSubtitleDataJson(String json)
    {
        ArrayList<StyleInfo> styleInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                if (data != null)
                {
                    int length = data.length();
                    if (length > 0)
                    {
                        StyleInfo styleInfo, old;
                        boolean is_sample_letter;
                        ArrayList<StyleInfo> styleInfos1 = SubData.getInstance().getAll(true);

                        for (int i = 0; i < length; i++)
                        {
                            JSONObject object = data.getJSONObject(i);

                            styleInfo = new StyleInfo(true, true);
                            styleInfo.code = object.getString(sName);
                            styleInfo.caption = object.getString(sFile);
                            styleInfo.icon = object.getString(sCover);
                            // Here pid hashes the file value and index hashes the cover, unlike
                            // stickers, where pid hashes the name.
                            styleInfo.pid = styleInfo.caption.hashCode();
                            styleInfo.index = styleInfo.icon.hashCode();
                            styleInfo.nTime = object.optLong("updatetime");

                            // An item named "text_sample" is initialized from the bundled sample
                            // path when that file exists, and it skips the stored-entry
                            // comparison. If the file is missing, the item goes through the normal
                            // path like any other.
                            is_sample_letter = "text_sample".equals(styleInfo.code) && FileUtils.isExist(SubUtils.getInstance().getAssetSampleLocalPath());
                            if (is_sample_letter)
                            {
                                SubUtils.getInstance().initStyle(styleInfo, SubUtils.getInstance().getAssetSampleLocalPath());
                                SubUtils.getInstance().replaceOAdd(styleInfo);
                            }else {
                                old = checkExit(styleInfos1, styleInfo);
                                if (old != null) {
                                    //检查更新
                                    if (SubData.getInstance().checkDelete(styleInfo, old)) {
                                        styleInfo.isdownloaded = false;
                                    } else {
                                        styleInfo.isdownloaded = old.isdownloaded;
                                        if (styleInfo.isdownloaded) {
                                            styleInfo.mlocalpath = old.mlocalpath;
                                            CommonStyleUtils.checkStyle(new File(styleInfo.mlocalpath), styleInfo);
                                        }
                                    }
                                }
                                // Non-sample items are recorded only after their download state is
                                // settled, so the collection saved below reflects it.
                                SubUtils.getInstance().putStyleInfo(styleInfo);
                            }
                            styleInfos.add(styleInfo);
                        }
                        if (styleInfos1 !=null)
                        {
                            styleInfos1.clear();
                        }
                        // Persists the collection that SubUtils holds rather than the local
                        // styleInfos list that this method returns.
                        SubData.getInstance().replaceAll(SubUtils.getInstance().getStyleInfos());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return styleInfos;
    }

    /**
     * key is passed on as the sort name. The filter kind comes from the camera package's
     * ModeDataUtils, hence the fully qualified name, while the fetch itself uses this package's
     * ModeDataUtils.
     */
    public void getFilterData(String sortId, String key, int nSortColor)
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, com.dalrivio.camera.utils.ModeDataUtils.getFilter(), sortId);
            if (!TextUtils.isEmpty(json))
            {
                // Every delivery on this branch, onData or onFailed, happens inside the parser.
                onParseFilterDataJson(json, sortId,key, nSortColor);
            }else {
                if (mCallBack != null)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }
    /**
     * A non-zero code reports onFailed. A zero code with an empty array reports nothing, while a
     * JSONException, for example a missing "cover2", aborts the whole parse and reports onFailed.
     */
    private void onParseFilterDataJson(String json, String sortId, String sortName, int nSortColor)
    {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                if (data != null)
                {
                    int length = data.length();
                    if (length > 0)
                    {
                        String cStartName ;
                        cStartName = "精选".equals(sortName) ? "精选".substring(0,1) :
                                (TextUtils.isEmpty(sortName) || sortName.length()<=3 ? "" : sortName.substring(0,1));

                        JSONObject object;
                        String fName, cover, name;
                        long updatetime;
                        ArrayList<WebFilterInfo> mWebFilterInfos = new ArrayList<>();
                        for (int i = 0; i < length; i++)
                        {
                            object = data.getJSONObject(i);
                            name = object.getString(sName);
                            fName = object.getString(sFile);
                            // Unlike the sticker parser, there is no fallback to "cover" here.
                            cover = object.getString("cover2");
                            updatetime = object.optLong("updatetime");
                            WebFilterInfo filterInfo = new WebFilterInfo(fName, cover, name, "",updatetime);
                            // The caller's nSortColor is stamped on every item of this sort, and
                            // each branch of fixFilterState copies it onto the object it outputs.
                            filterInfo.nSortColor = nSortColor;
                            mWebFilterInfos.add(filterInfo);
                        }

                        // Raw items are matched against FilterData before delivery, so onData
                        // receives the merged objects, some of them stored instances.
                        ArrayList<WebFilterInfo> mNews = fixFilterState(mWebFilterInfos, sortId);
                        if (mCallBack != null && !isRecycled)
                        {
                            mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onData(mNews, sortId));
                        }
                    }
                }
            }else {//获取分类滤镜失败
                if (mCallBack != null)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null && !isRecycled)
            {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

    /**
     * Effects request the "specialeffects" kind, and pid is passed through unchanged to each
     * EffectFilterInfo built by the parser.
     */
    public void getEffectsData(String sortId, String pid)
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "specialeffects", sortId);
            if (!TextUtils.isEmpty(json))
            {
                onParseEffectsDataJson(json, sortId, pid);
            }else {
                if (mCallBack != null)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }
    /**
     * Fetches the given type and id from mDataUrl on executeEx and drops the returned JSON, with
     * pid in the slot where the other getters pass a sort id. No callback is made either way.
     */
    public void preLoad(String pid, String type)
    {
        ThreadPoolUtils.executeEx(() -> ModeDataUtils.getModeData(mDataUrl, type, pid));
    }
    private void onParseEffectsDataJson(String json, String sortId, String pid)
    {
        // Only a sortId of exactly "71" sets each effect's duration to 1.0F. Because this is
        // string equality, "071" or null does not match.
        boolean fix = Integer.toString(71).equals(sortId);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                if (data != null)
                {
                    int length = data.length();
                    if (length > 0)
                    {
                        ArrayList<EffectFilterInfo> objectInfos = new ArrayList<>();
                        JSONObject object;
                        String fName, cover, name;
                        long updatetime;
                        for (int i = 0; i < length; i++)
                        {
                            object = data.getJSONObject(i);
                            name = object.getString(sName);
                            fName = object.getString(sFile);
                            // Effects read "cover", not "cover2". Each of "name", "file" and
                            // "cover" is required, and a missing one turns into onFailed for the
                            // whole sort.
                            cover = object.getString(sCover);
                            updatetime = object.optLong("updatetime");
                            EffectFilterInfo filterInfo = new EffectFilterInfo(name, fName, cover, updatetime, pid);
                            if (fix)
                            {
                                filterInfo.setDuration(1.0F);
                            }
                            objectInfos.add(filterInfo);
                        }
                        // A zero code with an empty array never reaches this point, so it sends no
                        // callback at all.
                        if (mCallBack != null && !isRecycled)
                        {
                            mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onData(objectInfos, sortId));
                        }
                    }
                }
            }else {
                if (mCallBack != null)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null && !isRecycled)
            {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }
    /**
     * Lenient static variant: optJSONArray, optJSONObject and optString turn missing fields into
     * "" and skip non-object entries. For example, an entry without "cover" still yields an
     * AnimInfo with an empty cover. It also records the network id with sortId, which
     * onParseAnimDataJson does not, and returns an empty list on a non-zero code or an unparsable
     * body.
     */
    public static ArrayList<AnimInfo> onParseAnimDataJson2(String json, String sortId) {
        ArrayList<AnimInfo> animations = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0) {
                JSONArray data = jsonObject.optJSONArray(sData);
                if (data != null) {
                    int length = data.length();
                    JSONObject obj;
                    AnimInfo animInfo;
                    String dUrl, cover, networkId, filePath, appName;

                    for (int i = 0; i < length; i++) {
                        obj = data.optJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        dUrl = obj.optString("file");
                        appName = obj.optString("name");
                        cover = obj.optString("cover");
                        // The local path is derived from the download URL alone, so the downloaded
                        // flag only reflects whether that file already exists on disk.
                        filePath = PathUtils.getAnimPath(dUrl);
                        animInfo = new AnimInfo(appName, cover, 0, dUrl);
                        animInfo.setLocalFilePath(filePath);
                        networkId = obj.optString("id");
                        animInfo.setNetworkId(sortId,networkId);
                        animInfo.setDownloaded(FileUtils.isExist(filePath));
                        animations.add(animInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return animations;
    }

    /**
     * Animations request the "animate" kind with groupId as the sort id, and parsing continues on
     * the pool thread in onParseAnimDataJson.
     */
    public void getAnimList(String groupId)
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "animate", groupId);
            if (!TextUtils.isEmpty(json))
            {
                onParseAnimDataJson(json, groupId);
            }else {
                if (mCallBack != null)
                {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }
    /**
     * Matches each remote filter with the FilterData record for the same URL and outputs one item
     * per input, in input order. If the stored updatetime differs, its files and row are deleted
     * and the stored object is reused with the new cover, name and time and an empty local path.
     * If the times match and the local file exists, the stored object is kept with its path.
     * Otherwise a new WebFilterInfo is built.
     */
    private ArrayList<WebFilterInfo> fixFilterState(List<WebFilterInfo> webFilterInfos, String groupId)
    {
        ArrayList<WebFilterInfo> filterInfos = new ArrayList<>();
        WebFilterInfo webFilterInfo, webFilterInfo2, webFilterInfo3;
        boolean isNewUpdate;
        String fileurl, cover, name, localPath;
        long updatetime;
        int nSortColor;
        int size = webFilterInfos.size();
        for (int i = 0; i < size; i++)
        {
            webFilterInfo = webFilterInfos.get(i);
            fileurl = webFilterInfo.getUrl();
            name = webFilterInfo.getName();
            cover = webFilterInfo.getCover();
            nSortColor = webFilterInfo.nSortColor;
            updatetime = webFilterInfo.getUpdatetime();

            webFilterInfo2 = FilterData.getInstance().quweryOne(fileurl);
            isNewUpdate = false;
            // A null stored record or an equal updatetime leaves isNewUpdate false. For example,
            // stored 100 against remote 120 deletes everything under the stored local path.
            if (webFilterInfo2 != null && updatetime != webFilterInfo2.getUpdatetime())
            {
                FileUtils.deleteAll(webFilterInfo2.getLocalPath());
                isNewUpdate = true;
            }
            if (isNewUpdate)
            {
                webFilterInfo3 = webFilterInfo2;
                webFilterInfo3.setCover(cover);
                webFilterInfo3.setName(name);
                webFilterInfo3.setLocalPath("");
                webFilterInfo3.setUpdatetime(updatetime);
                webFilterInfo3.nSortColor = nSortColor;
                filterInfos.add(webFilterInfo3);
                FilterData.getInstance().delete(webFilterInfo3.getUrl());
            }else {
                if (webFilterInfo2 != null)
                {
                    webFilterInfo3 = webFilterInfo2;
                    webFilterInfo3.setUpdatetime(updatetime);
                    localPath = webFilterInfo3.getLocalPath();
                    if (!TextUtils.isEmpty(localPath) && FileUtils.isExist(localPath))
                    {
                        webFilterInfo3.setCover(cover);
                        webFilterInfo3.setName(name);
                        webFilterInfo3.nSortColor = nSortColor;
                        filterInfos.add(webFilterInfo3);
                    }else {
                        // The updatetime matches but the local file is gone, so a fresh object
                        // with no local path takes the stored record's place in the output.
                        webFilterInfo3 = new WebFilterInfo(0, fileurl, cover, name, "", updatetime);
                        webFilterInfo3.nSortColor = nSortColor;
                        filterInfos.add(webFilterInfo3);
                    }
                }else {
                    webFilterInfo2 = new WebFilterInfo(0, fileurl, cover, name, "", updatetime);
                    webFilterInfo2.nSortColor = nSortColor;
                    filterInfos.add(webFilterInfo2);
                }
            }
            // Indexing by i works because every branch above adds exactly one item per input. With
            // three filters, item 0 is marked start and item 2 end, and a single filter is both.
            filterInfos.get(i).setGroupId(groupId);
            if (i == 0)
            {
                filterInfos.get(i).setStartItem(true);
            }
            if (i == size-1)
            {
                filterInfos.get(i).setEndItem(true);
            }
        }
        return filterInfos;
    }
    /**
     * Missing "file", "name" or "cover" throws, drops the whole list and reports onFailed. A zero
     * code with no data array still posts onData with an empty list.
     */
    private void onParseAnimDataJson(String json, String sortId) {
        List<AnimInfo> animations = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0) {
                JSONArray data = jsonObject.optJSONArray(sData);
                if (data != null) {
                    int length = data.length();
                    JSONObject obj;
                    AnimInfo animInfo;
                    String dUrl, cover, filePath, appName;

                    for (int i = 0; i < length; i++) {
                        // Once the model is recycled the loop stops, and the isRecycled check
                        // below then suppresses delivery of the partial list.
                        if (isRecycled)
                        {
                            break;
                        }
                        obj = data.getJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        dUrl = obj.getString(sFile);
                        appName = obj.getString(sName);
                        cover = obj.getString(sCover);
                        filePath = PathUtils.getAnimPath(dUrl);
                        animInfo = new AnimInfo(appName, cover, 0, dUrl);
                        animInfo.setLocalFilePath(filePath);
                        animInfo.setDownloaded(FileUtils.isExist(filePath));
                        animations.add(animInfo);
                    }
                }
                // A non-zero code skips this block, so neither onData nor onFailed is sent.
                if (mCallBack != null && !isRecycled)
                {
                    mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onData(animations, sortId));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null && !isRecycled)
            {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

    /**
     * Backgrounds request mType from mDataUrl with type as the sort id.
     */
    public void getBackgroundData(String type)
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl,mType, type);
            if (!TextUtils.isEmpty(json))
            {
                onParseBackgroundDataJson(json, type);
            }else {
                if (mCallBack != null)
                {
                    mCallBack.onFailed();
                }
            }
        });
    }
    /**
     * A zero code with items posts onData, and a zero code with an empty array sends nothing. A
     * JSONException, for example a missing "data" array, is only printed, so the caller gets no
     * callback.
     */
    private void onParseBackgroundDataJson(String json, String type)
    {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                int length = data.length();
                if (length > 0)
                {
                    ArrayList<IStyle> objectInfos = new ArrayList<>();
                    IStyle info;
                    String path;
                    for (int i = 0; i < length; i++)
                    {
                        JSONObject object = data.getJSONObject(i);
                        info = new IStyle(object.optString(sCover), object.optString(sFile), object.optString(sName));
                        // The local path is computed from the new IStyle's getGlidePath, and
                        // setLocalPath runs only when that file exists, so undownloaded items keep
                        // their default.
                        path = PathUtils.getBackgroundPath(info.getGlidePath());
                        if (FileUtils.isExist(path))
                        {
                            info.setLocalPath(path);
                        }
                        objectInfos.add(info);
                    }
                    if (mCallBack != null && !isRecycled)
                    {
                        mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onData(objectInfos, type));
                    }
                }
            }else {
                if (mCallBack != null)
                {
                    mCallBack.onFailed();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same request shape as getBackgroundData, mType from mDataUrl with type as the sort
     * id, but the response is parsed into VideoMattingInfo items.
     */
    public void getMattingData(String type)
    {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl,mType, type);
            if (!TextUtils.isEmpty(json))
            {
                onParseMattingDataJson(json, type);
            }else {
                if (mCallBack != null)
                {
                    mCallBack.onFailed();
                }
            }
        });
    }
    /**
     * Mirrors the background parser. Items carry only cover and file, missing keys become "" via
     * optString, and a JSONException is printed without any callback.
     */
    private void onParseMattingDataJson(String json, String sort)
    {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0)
            {
                JSONArray data = jsonObject.getJSONArray(sData);
                int length = data.length();
                if (length > 0)
                {
                    ArrayList<VideoMattingInfo> objectInfos = new ArrayList<>();
                    VideoMattingInfo info;
                    String path;
                    for (int i = 0; i < length; i++)
                    {
                        info = new VideoMattingInfo();
                        JSONObject object = data.getJSONObject(i);
                        info.setIcon(object.optString(sCover));
                        info.setFile(object.optString(sFile));
                        // The local path derives from the file URL and is set only when that file
                        // is already present.
                        path = PathUtils.getMattingPath(info.getFile());
                        if (FileUtils.isExist(path))
                        {
                            info.setLocalPath(path);
                        }
                        objectInfos.add(info);
                    }
                    if (mCallBack != null && !isRecycled)
                    {
                        mHandler.post(() -> ((SortAndDataCallBack)mCallBack).onData(objectInfos, sort));
                    }
                }
            }else {
                if (mCallBack != null)
                {
                    mCallBack.onFailed();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
