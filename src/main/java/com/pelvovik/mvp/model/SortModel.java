/*
 * Loads the editor's online resource catalogue: category lists, and for each category its
 * stickers, subtitles, backgrounds, music, animations, transitions, effects, filters, templates,
 * voices or text snippets. Each is parsed from a JSON envelope whose integer code must be 0 and
 * whose data holds the items. Every public fetch first passes judgment(), which needs a callback,
 * a context and a network, then hands a ThreadPoolRunnable to the pool. Its onBackground fetches
 * JSON through ModeDataUtils (or builds a list directly) into a private list, and its onEnd turns
 * an empty list into onFailed and a non-empty one into onSuccessSort, onSuccessData or a paged
 * onData. Which result reaches the caller depends on which callback interface it implements, and
 * recycle() silences all of them. Several parsers merge fresh items with local stores to keep
 * download state, and the transition, effect and filter parsers delete local files whose
 * updatetime changed.
 */
package com.pelvovik.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.database.EffectData;
import com.pelvovik.database.FilterData;
import com.pelvovik.database.StickerData;
import com.pelvovik.database.SubData;
import com.pelvovik.database.TransitionData;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TransitionInfo;
import com.dalrivio.publik.model.WebMusicInfo;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.bean.SortResult;
import com.pelvovik.model.equalizer.EqualizerResponse;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.net.StickerUtils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.model.WebFilterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to a single callback. The two URLs are fixed at construction, while mType
 * can be replaced later by getTemplateSort, which changes what getApiSort, getCategory and
 * getFlower request afterwards. Fetches may overlap, since each request keeps its own list and
 * message inside its own runnable.
 */
public class SortModel {

    private final Context mContext;
    /**
     * Base URL used only by getApiSort for the category list; item requests use mDataUrl instead.
     */
    private final String mTypeUrl;
    /**
     * Base URL passed to ModeDataUtils by every item fetch, whatever resource kind it names.
     */
    private final String mDataUrl;
    /**
     * Checked with instanceof at delivery time, so the interfaces it implements decide which
     * results it gets. A null value makes judgment() drop every request without calling back at
     * all.
     */
    private final CallBack mCallBack;
    /**
     * Set once by recycle() and never cleared. Every delivery helper and several parse loops read
     * it, so after recycling no result or failure reaches the callback.
     */
    private boolean isRecycled = false;
    /**
     * Type key sent by getApiSort, getCategory and getFlower. It is not final because
     * getTemplateSort overwrites it.
     */
    private String mType;

    /**
     * Parallel arrays filled by getTransition. Index i of the first holds a fixed Chinese name and
     * index i of the second the string-resource label for the same built-in transition, which
     * isBuiltIn relies on. Both stay null until getTransition runs.
     */
    private String []mBuiltInName;
    private String []mBuiltInNameEn;
    private static final String TAG = "SortModel";
    /**
     * Marks the model as finished. Requests already running still complete their background work,
     * but their results and failures are dropped before reaching the callback.
     */
    public void recycle(){
        isRecycled = true;
    }

    /**
     * Returns true when a request must be abandoned. A missing callback or context abandons it
     * silently. A missing network first reports the please_check_network string through onFailed.
     * Every public fetch calls it before scheduling work.
     */
    private boolean judgment(){
        if (mCallBack == null || mContext == null)
            return true;
        // A result of 0 from checkNetworkInfo is treated as having no connection.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.please_check_network));
            return true;
        }
        return false;
    }

    /**
     * Single exit for failures. The message can be null when a parser left no text, so callbacks
     * can receive null here.
     */
    private void onFailed(String failMsg) {
        if (mCallBack != null && !isRecycled) {
            mCallBack.onFailed(failMsg);
        }
    }

    /**
     * Delivers a category list. The instanceof checks run in order, so a callback that implements
     * more than one sort interface gets only the first match. DataCallBack and PageCallBack
     * implementers receive nothing here.
     */
    private void onSuccessSort(final ArrayList<ISortApi> ISortApi) {
        if (mCallBack != null && !isRecycled) {
            if (mCallBack instanceof SortCallBack)
                ((SortCallBack) mCallBack).onSort(ISortApi);
            else if (mCallBack instanceof SortAndDataCallBack)
                ((SortAndDataCallBack) mCallBack).onSort(ISortApi);
            else if (mCallBack instanceof SortPageCallBack)
                ((SortPageCallBack) mCallBack).onSort(ISortApi);
        }
    }
    /**
     * Delivers an item list with the id the fetch chose. Only SortAndDataCallBack and DataCallBack
     * are served. PageCallBack and SortPageCallBack get results only from getMusic and the paged
     * getTemplate, which call them directly.
     */
    private void onSuccessData(final List datas,final String id) {
        if (mCallBack != null && !isRecycled) {
            if (mCallBack instanceof SortAndDataCallBack)
                ((SortAndDataCallBack) mCallBack).onData(datas,id);
            else if (mCallBack instanceof DataCallBack)
                ((DataCallBack) mCallBack).onData(datas,id);
        }
    }

    /**
     * Base of all callback types; every request can end in onFailed, whichever sub-interface is
     * implemented.
     */
    public interface CallBack {
        void onFailed(String failMsg);
    }

    /**
     * For callers that only need the category lists from getApiSort or getTemplateSort.
     */
    public interface SortCallBack extends CallBack {
        void onSort(ArrayList<ISortApi> ISortApi);
    }
    /**
     * Raw-typed item receiver. The list element type depends on which fetch ran, for example
     * StyleInfo from getStickerData or ICategoryApi from getCategory.
     */
    public interface DataCallBack extends CallBack {
        void onData(List datas,String id);
    }

    /**
     * Receives both category lists and item lists, so one callback can serve a category request
     * and its item requests.
     */
    public interface SortAndDataCallBack<E> extends CallBack {
        void onData(List<E> datas,String id);

        void onSort(ArrayList<ISortApi> ISortApi);
    }

    /**
     * Paged item receiver fed only by getMusic and the four-argument getTemplate, with
     * current_page and last_page read from the response.
     */
    public interface PageCallBack<T> extends CallBack{
        void onData(List<T> datas,String id,int current_page,int last_page);
    }

    /**
     * Paged receiver that also takes category lists: onSort comes from onSuccessSort and onData
     * from the paged fetches.
     */
    public interface SortPageCallBack<T> extends CallBack {
        void onData(List<T> datas,String id,int current_page,int last_page);

        void onSort(ArrayList<ISortApi> ISortApi);
    }



    /**
     * Only stores the arguments; nothing is fetched until a get method runs. The context supplies
     * strings and the network check on later calls.
     */
    public SortModel(Context context, String typeUrl,  String url, String type, CallBack callBack) {
        this.mContext = context;
        this.mTypeUrl = typeUrl;
        this.mDataUrl = url;
        this.mType = type;
        this.mCallBack = callBack;
    }


    /**
     * 在线的分类类型
     */
    public void getApiSort() {
        // -1 selects the unversioned request, and the chain through getApiSort(int) then enables
        // the cache.
        getApiSort(-1);
    }

    /**
     * Unversioned request with an explicit cache flag.
     */
    public void getApiSort(boolean isCaches) {
        getApiSort(-1,isCaches);
    }

    /**
     * 在线的分类类型
     */
    public void getApiSort(final int ver) {
        // Versioned request that always allows the cache.
        getApiSort(ver,true);
    }

    /**
     * 在线的分类类型
     */
    public void getApiSort(final int ver, final boolean isCaches) {
        // A failed check returns before any thread work, so the callback gets at most the network
        // message.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            // Filled by the parser in onBackground and read by onEnd. Each call builds its own
            // runnable, so overlapping requests never share this list.
            private final ArrayList<ISortApi> ISortApiList = new ArrayList<>();
            // Stays null when the server answers code 0 with an empty data array, so onFailed then
            // receives null.
            private String mMsg;

            @Override
            public void onBackground() {
                String json;
                // Only a positive version picks the versioned overload; 0 and -1 both take the
                // unversioned path. With ver = 3 the version is passed along, with ver = 0 it is
                // not.
                if (ver > 0)
                    json = ModeDataUtils.getModeData(mTypeUrl, mType, ver, isCaches);
                else
                    json = ModeDataUtils.getModeData(mTypeUrl, mType, isCaches);
                // An empty or null response never reaches the parser and becomes the
                // load_http_failed message.
                if (!TextUtils.isEmpty(json)) {
                    onParseTypeJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                // An empty list counts as failure even when the server answered code 0, so callers
                // never receive an empty category list.
                if (ISortApiList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessSort(ISortApiList);
            }

            // Same field mapping as the static onParseTypeJson, but it records the server msg or
            // the JSON error text in mMsg so onEnd can report it.
            private void onParseTypeJson(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    // getInt throws when code is missing or not numeric, which lands in the catch
                    // and becomes the message; only 0 counts as success.
                    if (dataJson.getInt(sCode) == 0) {
                        ISortApi sortApi;
                        JSONArray sortArray = dataJson.getJSONArray(sData);
                        JSONObject sortJson;
                        int size = sortArray.length();
                        if (size > 0) {
                            JSONObject extra;
                            for (int i = 0; i < size; i++) {
                                sortJson = sortArray.getJSONObject(i);
                                sortApi = new ISortApi();
                                sortApi.setId(sortJson.optString(sId));
                                sortApi.setName(sortJson.optString(sName));
                                sortApi.setNameEn(sortJson.optString(sNameEn));
                                sortApi.setType(sortJson.optString(sType));
                                sortApi.setIcon(sortJson.optString(sIcon));
                                sortApi.setIconChecked(sortJson.optString(sIconChecked));
                                sortApi.setIconUnchecked(sortJson.optString(sIconUnchecked));
                                sortApi.setUpdatetime(sortJson.optString(sUpdateTime));
                                // extra is optional; items without it skip setBgColor.
                                extra = sortJson.optJSONObject(sExtra);
                                if (extra != null) {
                                    sortApi.setBgColor(extra.optString(sExtraBg));
                                }
                                ISortApiList.add(sortApi);
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * JSON keys read by the parsers below. The envelope uses code, msg and data, and the records
     * use the others.
     */
    private static final String sName = "name";
    private static final String sCover = "cover";
    private static final String sFile = "file";

    private static final String sCode = "code";
    private static final String sMsg = "msg";
    private static final String sData = "data";
    private static final String sId = "id";
    private static final String sNameEn = "name_en";
    private static final String sType = "type";
    private static final String sIcon = "icon";
    private static final String sIconChecked = "icon_checked";
    private static final String sIconUnchecked = "icon_unchecked";
    private static final String sUpdateTime = "updatetime";

    private static final String sExtra = "extra";
    private static final String sExtraBg = "bg";

    /**
     * Static category parser for callers that hold their own JSON. A non-zero code yields an empty
     * list and a parse error yields the items read so far, with no message either way.
     */
    public static ArrayList<ISortApi> onParseTypeJson(String json) {
        ArrayList<ISortApi> ISortApiList = new ArrayList<>();

        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getInt(sCode) == 0) {
                ISortApi ISortApi;
                JSONArray sortArray = dataJson.getJSONArray(sData);
                JSONObject sortJson;
                int size = sortArray.length();
                if (size > 0) {
                    JSONObject extra;
                    for (int i = 0; i < size; i++) {
                        sortJson = sortArray.getJSONObject(i);
                        ISortApi = new ISortApi();
                        ISortApi.setId(sortJson.optString(sId));
                        ISortApi.setName(sortJson.optString(sName));
                        ISortApi.setNameEn(sortJson.optString(sNameEn));
                        ISortApi.setType(sortJson.optString(sType));
                        ISortApi.setIcon(sortJson.optString(sIcon));
                        ISortApi.setIconChecked(sortJson.optString(sIconChecked));
                        ISortApi.setIconUnchecked(sortJson.optString(sIconUnchecked));
                        ISortApi.setUpdatetime(sortJson.optString(sUpdateTime));
                        extra = sortJson.optJSONObject(sExtra);
                        if (extra != null) {
                            ISortApi.setBgColor(extra.optString(sExtraBg));
                        }
                        ISortApiList.add(ISortApi);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ISortApiList;
    }

    /**
     * Parses a category list, keeping only the ids selected by the sort list. With before true an
     * item is kept when its id is in sort, otherwise when it is not. Unlike the other category
     * parsers it does not read extra.
     */
    public static SortResult onParseTypeJsonSticker(boolean before,
                                                          String json, List<String> sort) {
        ArrayList<ISortApi> ISortApiList = null;
        String err = null;
        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getInt(sCode) == 0) {
                ISortApiList = new ArrayList<>();
                ISortApi ISortApi;
                JSONArray sortArray = dataJson.getJSONArray(sData);
                JSONObject sortJson;
                int size = sortArray.length();
                if (size > 0) {
                    String id;
                    for (int i = 0; i < size; i++) {
                        sortJson = sortArray.getJSONObject(i);
                        id = sortJson.optString(sId);
                        // Example: with sort = ["5"] and data ids 5 and 7, before = true keeps
                        // only 5 and before = false keeps only 7. A duplicate id is kept each time
                        // it passes.
                        if (before?sort.contains(id):!sort.contains(id)) {
                            ISortApi = new ISortApi();
                            ISortApi.setId(id);
                            ISortApi.setName(sortJson.optString(sName));
                            ISortApi.setNameEn(sortJson.optString(sNameEn));
                            ISortApi.setType(sortJson.optString(sType));
                            ISortApi.setIcon(sortJson.optString(sIcon));
                            ISortApi.setIconChecked(sortJson.optString(sIconChecked));
                            ISortApi.setIconUnchecked(sortJson.optString(sIconUnchecked));
                            ISortApi.setUpdatetime(sortJson.optString(sUpdateTime));
                            ISortApiList.add(ISortApi);
                        }
                    }
                }
            } else {
                err = dataJson.optString(sMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            err = e.getMessage();
        }
        // A non-zero code gives a null list with the server msg. A JSON error before the code
        // check also gives a null list; one after it gives the items read so far together with the
        // error text.
        return new SortResult(ISortApiList,err);
    }



    /**
     * Keys for template records and for the paging object around them.
     */
    private static final String sVideo = "video";
    private static final String sWidth = "width";
    private static final String sHeight = "height";
    private static final String sTextNeed = "text_need";
    private static final String sPictureNeed = "picture_need";
    private static final String sVideoNeed = "video_need";
    private static final String sCurrentPage = "current_page";
    private static final String sLastPage = "last_page";

    /**
     * Static background parser. Each item gets its file and cover URLs, the server id and a local
     * path. A non-zero code or bad JSON returns whatever was parsed with no message, so
     * getBackgroundData then reports a null failure message.
     */
    public static ArrayList<ImageBean> onParseBackgroundDataJson(String json){
        ArrayList<ImageBean> backgroundList = new ArrayList<>();
        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getInt(sCode) == 0) {
                JSONArray dataArray = dataJson.optJSONArray(sData);
                if (dataArray != null) {
                    int instructionSize = dataArray.length();
                    if (instructionSize > 0) {
                        JSONObject data;
                        ImageBean item;
                        for (int i = 0; i < instructionSize; i++) {
                            data = dataArray.getJSONObject(i);
                            item = new ImageBean(data.optString(sFile),data.optString(sCover));
                            // The local path is keyed by the MD5 of the file URL, so equal URLs
                            // map to the same local path across requests.
                            String backgroundLocalPah = PathUtils.getBackgroundPath(MD5.getMD5(item.getFileUrl()));
                            item.setResourceId(data.optString(sId));
                            item.setLocalPath(backgroundLocalPah);
                            backgroundList.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backgroundList;
    }



    /**
     * 贴纸的分类分类数据
     */
    public void getStickerData(final String size) {
        // Loads one sticker category. size is sent as the category id, stored on each item and
        // returned as the callback id. Parsed items are merged with the stickers already stored,
        // so download state survives a refresh.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<StyleInfo> mStickerList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                // The literal stickers picks the resource kind on the server; getShelterFromData
                // writes to the same StickerData store.
                String json = ModeDataUtils.getModeData(mDataUrl, "stickers", size);
                if (!TextUtils.isEmpty(json)) {
                 onParseStickerDataJson(json, size);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mStickerList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mStickerList, size);
            }

            // id is the category each item records; here it is the size argument of
            // getStickerData.
            private void onParseStickerDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject data;
                        StyleInfo stickerItem;
                        String cover2;
                        int instructionSize = dataArray.length();
                        if (instructionSize > 0) {
                            // Snapshot of the stored stickers, read once per response, used only
                            // for lookup and cleared after the loop.
                            ArrayList<StyleInfo> list = StickerData.getInstance().getAll(true);
                            for (int i = 0; i < instructionSize; i++) {
                                data = dataArray.getJSONObject(i);
                                stickerItem = new StyleInfo(true,false);
                                stickerItem.code = data.optString(sName);
                                stickerItem.caption = data.optString(sFile);
                                // pid comes from the name and index from the file URL, so two
                                // entries with the same file get the same index.
                                stickerItem.pid = stickerItem.code.hashCode();
                                // cover2 wins when present. Otherwise cover is used, and if
                                // neither exists icon is an empty string, since optString returns
                                // "" for a missing key.
                                cover2 = data.optString(sCover2);
                                if (!TextUtils.isEmpty(cover2))
                                    stickerItem.icon = cover2;
                                else
                                    stickerItem.icon = data.optString(sCover);
                                stickerItem.nTime = data.optLong(sUpdateTime);
                                stickerItem.st = CommonStyleUtils.STYPE.special;
                                stickerItem.index = stickerItem.caption.hashCode();
                                stickerItem.category = id;
                                stickerItem.resourceId = data.optString(sId);
                                // An existing entry is one with the same file URL and the same
                                // custom-API flag; only then can download state be carried over.
                                StyleInfo existItem = checkExit(list, stickerItem);
                                if (existItem != null) {
                                    // When checkDelete rejects the stored copy, the new item
                                    // starts undownloaded. Otherwise it inherits the flag and, if
                                    // downloaded, the local path.
                                    if (StickerData.getInstance().checkDelete(stickerItem, existItem))
                                        stickerItem.isdownloaded = false;
                                    else {
                                        stickerItem.isdownloaded = existItem.isdownloaded;
                                        if (stickerItem.isdownloaded) {
                                            stickerItem.mlocalpath = existItem.mlocalpath;
                                            CommonStyleUtils.checkStyle(new File(stickerItem.mlocalpath), stickerItem);
                                        }
                                    }
                                }
                                mStickerList.add(stickerItem);
                                // Each item is also registered with StickerUtils inside the loop,
                                // before the store is written.
                                StickerUtils.getInstance().putStyleInfo(stickerItem);
                            }
                            // The whole batch is handed to StickerData.replaceAll once every item
                            // is merged. An empty data array skips this write entirely.
                            StickerData.getInstance().replaceAll(mStickerList);
                            if (list != null)
                                list.clear();
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            // Linear search that returns the first stored entry whose caption and custom-API flag
            // both match, so later duplicates are never consulted.
            private StyleInfo checkExit(ArrayList<StyleInfo> list, StyleInfo info) {
                if (list != null) {
                    StyleInfo item;
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        item = list.get(i);
                        if (item.caption.equals(info.caption) && item.isbUseCustomApi() == info.isbUseCustomApi())
                            return item;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Same pipeline as getStickerData but for effect_faceblock resources. Results go to the same
     * StickerData store and StickerUtils registry, and id is both the category stored on items and
     * the callback id.
     */
    public void getShelterFromData(final String id) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<StyleInfo> mStickerList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "effect_faceblock", id);
                if (!TextUtils.isEmpty(json)) {
                    onParseStickerDataJson(json, id);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mStickerList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mStickerList, id);
            }

            private void onParseStickerDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject data;
                        StyleInfo stickerItem;
                        String cover2;
                        int instructionSize = dataArray.length();
                        if (instructionSize > 0) {
                            // Stored stickers again serve as the lookup set, so face-block items
                            // inherit download state from any stored entry whose caption and flag
                            // match.
                            ArrayList<StyleInfo> list = StickerData.getInstance().getAll(true);
                            for (int i = 0; i < instructionSize; i++) {
                                data = dataArray.getJSONObject(i);
                                stickerItem = new StyleInfo(true,false);
                                stickerItem.code = data.optString(sName);
                                stickerItem.caption = data.optString(sFile);
                                stickerItem.pid = stickerItem.code.hashCode();
                                cover2 = data.optString(sCover2);
                                if (!TextUtils.isEmpty(cover2))
                                    stickerItem.icon = cover2;
                                else
                                    stickerItem.icon = data.optString(sCover);
                                stickerItem.nTime = data.optLong(sUpdateTime);
                                stickerItem.st = CommonStyleUtils.STYPE.special;
                                stickerItem.index = stickerItem.caption.hashCode();
                                stickerItem.category = id;
                                stickerItem.resourceId = data.optString(sId);
                                StyleInfo existItem = checkExit(list, stickerItem);
                                if (existItem != null) {
                                    if (StickerData.getInstance().checkDelete(stickerItem, existItem))
                                        stickerItem.isdownloaded = false;
                                    else {
                                        stickerItem.isdownloaded = existItem.isdownloaded;
                                        if (stickerItem.isdownloaded) {
                                            stickerItem.mlocalpath = existItem.mlocalpath;
                                            CommonStyleUtils.checkStyle(new File(stickerItem.mlocalpath), stickerItem);
                                        }
                                    }
                                }
                                mStickerList.add(stickerItem);
                                StickerUtils.getInstance().putStyleInfo(stickerItem);
                            }
                            // Writes this batch through StickerData.replaceAll, the same call
                            // getStickerData makes with its own batch.
                            StickerData.getInstance().replaceAll(mStickerList);
                            if (list != null)
                                list.clear();
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            // Same first-match lookup as in getStickerData.
            private StyleInfo checkExit(ArrayList<StyleInfo> list, StyleInfo info) {
                if (list != null) {
                    StyleInfo item;
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        item = list.get(i);
                        if (item.caption.equals(info.caption) && item.isbUseCustomApi() == info.isbUseCustomApi())
                            return item;
                    }
                }
                return null;
            }
        });
    }

    /**
     * 得到不同的分类下数据（字幕）
     */
    public void getSubtitle(final String category) {
        // Loads one subtitle category from sub_title. category is sent as the id, stored on each
        // item and returned as the callback id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<StyleInfo> mSubtitleList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "sub_title", category);
                if (!TextUtils.isEmpty(json)) {
                    onParseSubtitleDataJson(json, category);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mSubtitleList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mSubtitleList, category);
            }

            private void onParseSubtitleDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject data;
                        StyleInfo subItem;
                        int instructionSize = dataArray.length();
                        if (instructionSize > 0) {
                            // Stored subtitles, used only for matching during this parse and
                            // cleared afterwards.
                            ArrayList<StyleInfo> list = SubData.getInstance().getAll(true);
                            for (int i = 0; i < instructionSize; i++) {
                                data = dataArray.getJSONObject(i);
                                subItem = new StyleInfo(true,true);
                                subItem.code = data.optString(sName);
                                subItem.caption = data.optString(sFile);
                                subItem.icon = data.optString(sCover);
                                // Unlike stickers, pid is derived from the file URL and index from
                                // the cover URL.
                                subItem.pid = subItem.caption.hashCode();
                                subItem.index = subItem.icon.hashCode();
                                subItem.nTime = data.optLong(sUpdateTime);
                                subItem.resourceId = data.optString(sId);
                                subItem.category = id;
                                // A match by file URL and flag lets the new item keep download
                                // state unless SubData.checkDelete rejects the stored copy.
                                StyleInfo existItem = checkExit(list, subItem);
                                if (existItem != null) {
                                    if (SubData.getInstance().checkDelete(subItem, existItem))
                                        subItem.isdownloaded = false;
                                    else {
                                        subItem.isdownloaded = existItem.isdownloaded;
                                        if (subItem.isdownloaded) {
                                            subItem.mlocalpath = existItem.mlocalpath;
                                            CommonStyleUtils.checkStyle(new File(subItem.mlocalpath), subItem);
                                        }
                                    }
                                }
                                mSubtitleList.add(subItem);
                                // Registered with SubUtils before the store update below, which
                                // reads back from that registry.
                                SubUtils.getInstance().putStyleInfo(subItem);
                            }
                            if (list != null)
                                list.clear();
                            // The store is rebuilt from the full list SubUtils returns rather than
                            // from mSubtitleList, so whatever SubUtils holds besides this batch is
                            // written as well.
                            ArrayList<StyleInfo> styleInfos = SubUtils.getInstance().getStyleInfos();
                            SubData.getInstance().replaceAll(styleInfos);
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            private StyleInfo checkExit(ArrayList<StyleInfo> list, StyleInfo info) {
                if (list != null) {
                    StyleInfo item;
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        item = list.get(i);
                        // Stored entries with an empty caption are skipped, which also keeps
                        // equals from running on a stored null caption.
                        if (!TextUtils.isEmpty(item.caption) && item.caption.equals(info.caption)
                                && item.isbUseCustomApi() == info.isbUseCustomApi())
                            return item;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Same parsing as the static onParseTypeJson, including the optional extra.bg color. Failures
     * give an empty or partial list without a message.
     */
    public static ArrayList<ISortApi> onParseSortList(String json) {
        ArrayList<ISortApi> ISortApiList = new ArrayList<>();
        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getInt(sCode) == 0) {
                ISortApi ISortApi;
                JSONArray sortArray = dataJson.getJSONArray(sData);
                JSONObject sortJson;
                int size = sortArray.length();
                if (size > 0) {
                    JSONObject extra;
                    for (int i = 0; i < size; i++) {
                        sortJson = sortArray.getJSONObject(i);
                        ISortApi = new ISortApi();
                        ISortApi.setId(sortJson.optString(sId));
                        ISortApi.setName(sortJson.optString(sName));
                        ISortApi.setNameEn(sortJson.optString(sNameEn));
                        ISortApi.setType(sortJson.optString(sType));
                        ISortApi.setIcon(sortJson.optString(sIcon));
                        ISortApi.setIconChecked(sortJson.optString(sIconChecked));
                        ISortApi.setIconUnchecked(sortJson.optString(sIconUnchecked));
                        ISortApi.setUpdatetime(sortJson.optString(sUpdateTime));
                        extra = sortJson.optJSONObject(sExtra);
                        if (extra != null) {
                            ISortApi.setBgColor(extra.optString(sExtraBg));
                        }
                        ISortApiList.add(ISortApi);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ISortApiList;
    }

    private static final String sDuration = "duration";

    /**
     * Optional second cover URL. The sticker and cover template parsers fall back to sCover when
     * it is empty, the category parser stores both, and the filter parser reads only this one.
     */
    private static final String sCover2 = "cover2";

    /**
     * Static category-item parser. An empty input returns an empty list before any JSON parsing. A
     * record without id throws inside the loop and returns the items already parsed.
     */
    public static ArrayList<ICategoryApi> onParseCategoryDataJson(String json){
        ArrayList<ICategoryApi> ICategoryApiList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(json))
                return ICategoryApiList;
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getInt(sCode) == 0){
                JSONArray dataArray = dataJson.optJSONArray(sData);
                if(dataArray != null){
                    ICategoryApi item;
                    JSONObject data;
                    int size = dataArray.length();
                    for (int i = 0; i < size; i++) {
                        data = dataArray.getJSONObject(i);
                        if (data != null) {
                            item = new ICategoryApi();
                            item.setId(data.getString(sId));
                            item.setName(data.optString(sName));
                            item.setFile(data.optString(sFile));
                            item.setCover(data.optString(sCover));
                            item.setCover2(data.optString(sCover2));
                            item.setUpdatetime(data.optString(sUpdateTime));
                            // The server duration is in whole seconds and is stored in
                            // milliseconds: 4 becomes 4000, and a missing value gives 0.
                            item.setDuration(data.optInt(sDuration)*1000);
                            // The local zip location is derived from the file URL by
                            // PathUtils.getDownloadZip.
                            item.setLocalPath(PathUtils.getDownloadZip(item.getFile()));
                            ICategoryApiList.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ICategoryApiList;
    }

    /**
     * Loads the items of category id for the current mType. It uses the instance parser, which
     * records failure messages and stops early once recycled.
     */
    public void getCategory(final String id) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<ICategoryApi> mCategoryList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl,mType,id);
                if (!TextUtils.isEmpty(json)) {
                    onParseCategoryDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mCategoryList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mCategoryList, id);
            }

            private void onParseCategoryDataJson(String json){
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0){
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            ICategoryApi item;
                            JSONObject data;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                // Stopping here leaves a partial list, which causes no harm
                                // because the delivery helpers in onEnd also drop results once
                                // recycled.
                                if (isRecycled)
                                    return;
                                data = dataArray.getJSONObject(i);
                                if (data != null) {
                                    item = new ICategoryApi();
                                    // getString makes id required. A record without it throws,
                                    // ends the loop and turns the JSON error text into mMsg, while
                                    // the items before it are still delivered.
                                    item.setId(data.getString(sId));
                                    item.setName(data.optString(sName));
                                    item.setFile(data.optString(sFile));
                                    item.setCover(data.optString(sCover));
                                    item.setCover2(data.optString(sCover2));
                                    item.setUpdatetime(data.optString(sUpdateTime));
                                    item.setDuration(data.optInt(sDuration)*1000);
                                    item.setLocalPath(PathUtils.getDownloadZip(item.getFile()));
                                    mCategoryList.add(item);
                                }
                            }
                        }
                    }else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * Convenience overload; sortApi must be non-null because its id is read directly.
     */
    public void getCategory(ISortApi sortApi) {
        getCategory(sortApi.getId());
    }

    /**
     * 得到不同的分类下数据（背景）
     *
     */
    public void getBackgroundData(final String id) {
        // Loads background images of category id from bg_style through the static parser.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private ArrayList<ImageBean> mBackgroundList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl,"bg_style",id);
                if (!TextUtils.isEmpty(json)) {
                    // The field is replaced by the static parser's list, which never carries a
                    // message, so a non-zero code or bad JSON ends in onFailed(null).
                    mBackgroundList = onParseBackgroundDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mBackgroundList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mBackgroundList, id);
            }

        });
    }



    /**
     * Loads items of category id from books_style. Unlike getBackgroundData it records the server
     * msg or JSON error and sets no resource id on items.
     */
    public void getBooksStyle(final String id) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<ImageBean> mBackgroundList = new ArrayList<>();
            private String mMsg;

            private void onParseBackgroundDataJson(String json){
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0){
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            ImageBean itemBook;
                            int size = dataArray.length();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    data = dataArray.getJSONObject(i);
                                    itemBook = new ImageBean(data.optString(sFile),data.optString(sCover));
                                    // Uses the same MD5-of-URL local path scheme as backgrounds,
                                    // so the two share a cache location for equal URLs.
                                    itemBook.setLocalPath(PathUtils.getBackgroundPath(MD5.getMD5(itemBook.getFileUrl())));
                                    mBackgroundList.add(itemBook);
                                }
                            }
                        }
                    }else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl,"books_style",id);
                if (!TextUtils.isEmpty(json)) {
                    onParseBackgroundDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mBackgroundList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mBackgroundList, id);
            }

        });
    }

    /**
     * 得到不同的分类下数据（音乐）
     *
     */
    public void getMusic(final String type,final String id, final int page) {
        // Loads one page of music for the given type and category id. Results go only to
        // PageCallBack or SortPageCallBack; a DataCallBack gets nothing on success but still gets
        // onFailed.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final List<WebMusicInfo> mMusicList = new ArrayList<>();
            private String mMsg;
            private int mLastPage;
            private int mCurrentPage;

            @Override
            public void onBackground() {
                // page is forwarded as is; the page numbers reported back come from the response,
                // not from this argument.
                String json = ModeDataUtils.getModeData(mDataUrl,type,id,page);
                if (!TextUtils.isEmpty(json)) {
                    onParseSoundJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mMusicList.size() <= 0)
                    onFailed(mMsg);
                else if (mCallBack != null && !isRecycled) {
                    // PageCallBack is checked first, so a callback implementing both paged
                    // interfaces is served once, through it.
                    if(SortModel.this.mCallBack instanceof PageCallBack) {
                        ((PageCallBack)SortModel.this.mCallBack).onData(mMusicList,id,mCurrentPage,mLastPage);
                    }else if(SortModel.this.mCallBack instanceof SortPageCallBack) {
                        ((SortPageCallBack)SortModel.this.mCallBack).onData(mMusicList,id,mCurrentPage,mLastPage);
                    }

                }
            }

            private void onParseSoundJson(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt(sCode) == 0) {
                        // Music uses a nested envelope: data is an object holding current_page,
                        // last_page and another data array. A missing one throws, and the JSON
                        // error becomes the message.
                        final JSONObject dataObject = jsonObject.getJSONObject("data");
                        mCurrentPage = dataObject.getInt("current_page");
                        mLastPage = dataObject.getInt("last_page");
                        final JSONArray array = dataObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject object = array.getJSONObject(i);
                            WebMusicInfo item = new WebMusicInfo();
                            item.setMusicUrl(object.optString("file"));
                            item.setMusicName(object.optString("name"));
                            item.setId(object.optLong("id"));
                            // Seconds become milliseconds. For the audio type the result is at
                            // least 1000, so 0 becomes 1000 and 3 becomes 3000, while other types
                            // keep 0.
                            int duration = object.optInt("duration")*1000;
                            if("audio".equals(type))
                                item.setDuration(Math.max(1000,duration));
                            else
                                item.setDuration(duration);
                            // The local path comes from the music URL, and checkExists runs on the
                            // item only after that path is set.
                            item.setLocalPath(PathUtils.getMusicPath(item.getMusicUrl()));
                            item.checkExists();
                            mMusicList.add(item);
                        }
                    } else {
                        mMsg = jsonObject.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

        });
    }

    /**
     * 模板的分类分类数据
     *
     */
    public void getTemplateSort(String url) {
        // Replaces mType permanently before loading categories, so later getCategory and getFlower
        // calls on this instance use the new key too.
        mType = url;
        getApiSort();
    }

    /**
     * Static parser for paint items. For each item with a URL, the local path starts at the
     * PathUtils folder for that URL and moves to its first subdirectory when one exists. Items
     * without a URL keep no local path.
     */
    public static List<AnimPaint> parsePaintList(String json) {
        List<AnimPaint> animPaints=new ArrayList<>();
        if(TextUtils.isEmpty(json))
            return animPaints;
        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getInt(sCode) == 0) {
                JSONArray dataArray = dataJson.getJSONArray(sData);
                JSONObject data;
                int size = dataArray.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        data = dataArray.getJSONObject(i);
                        AnimPaint animPaint=new AnimPaint(data.optString(sId),data.optString(sCover),data.optString(sFile));
                        String animUrl = animPaint.getUrl();
                        if (!TextUtils.isEmpty(animUrl)) {
                            File animFile = new File(PathUtils.getAnimPaintPath(animUrl));
                            String animLocalPath = animFile.getAbsolutePath();
                            // listFiles returns null when the folder does not exist, which keeps
                            // the folder path itself. Its entry order is not defined, so with
                            // several subdirectories any one may be chosen.
                            File[] files = animFile.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (file.isDirectory()) {
                                        animLocalPath = file.getAbsolutePath();
                                        break;
                                    }
                                }
                            }
                            animPaint.setLocalPath(animLocalPath);
                        }
                        animPaints.add(animPaint);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return animPaints;
    }

    /**
     * Comma-separated name lists passed as the last argument of getModeData: DISABLE_ANIM_SUB by
     * getWordAnim, DISABLE_ANIM by getStickerAnim and getNewAnim.
     */
    private final String DISABLE_ANIM_SUB = "手写1,手写2,手写3,手写4,手写5,手写6,手写7";
    private final String DISABLE_ANIM = "手绘1,手绘2,手绘3,手绘4,手绘5,手绘6,手绘7";

    /**
     * 得到不同的分类下数据（动画）
     */
    public void getStickerAnim(final String category,final String sortName) {
        // Loads ani_sticker items of a category. In English mode the server names are replaced by
        // the first letter of sortName plus a position number.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<AnimInfo> mStickerAnimList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl,"ani_sticker",category, DISABLE_ANIM);
                if (!TextUtils.isEmpty(json)) {
                    onParseAnimDataJson(json, category);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mStickerAnimList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mStickerAnimList, category);
            }

            private void onParseAnimDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            AnimInfo animInfo;
                            int size = dataArray.length();
                            String animName=null;
                            // sortName "Love" gives animName "L". With an empty sortName, or
                            // outside English mode, animName stays null and the server names are
                            // kept.
                            if(ModeDataUtils.isEn()&&!TextUtils.isEmpty(sortName)&&sortName.length()>=1)
                                animName=sortName.substring(0,1);
                            for (int i = 0; i < size; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.optJSONObject(i);
                                if (data != null) {
                                    String caption = data.optString(sFile);
                                    String localPath = PathUtils.getAnimPath(caption);
                                    String name=data.optString(sName);
                                    // The number is the array position plus one and counts skipped
                                    // null entries too, so the third slot becomes L3 even when the
                                    // second was null.
                                    if(ModeDataUtils.isEn()&&animName!=null)
                                        name=animName+(i+1);
                                    // The 0 sits where getNewAnim passes its own type argument.
                                    animInfo = new AnimInfo(name, data.optString(sCover), 0, caption);
                                    animInfo.setLocalFilePath(localPath);
                                    animInfo.setNetworkId(id, data.optString(sId));
                                    // Downloaded state is simply whether the local file derived
                                    // from the file URL exists right now.
                                    animInfo.setDownloaded(FileUtils.isExist(localPath));
                                    mStickerAnimList.add(animInfo);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }


    /**
     * 得到不同的分类下数据（动画）
     */
    public void getWordAnim(final String type,final String size,final String id) {
        // Like getStickerAnim, except the caller chooses the request type. size is the category
        // and the callback id, and id only feeds the English name prefix.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<AnimInfo> mAnimList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                // Passes the DISABLE_ANIM_SUB list, not DISABLE_ANIM.
                String json = ModeDataUtils.getModeData(mDataUrl,type,size, DISABLE_ANIM_SUB);
                if (!TextUtils.isEmpty(json)) {
                    onParseAnimDataJson(json, size);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mAnimList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mAnimList, size);
            }

            private void onParseAnimDataJson(String json, String size) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            AnimInfo animInfo;
                            int instructionSize = dataArray.length();
                            String animName=null;
                            // id "Wave" gives the prefix "W", so in English mode items are named
                            // W1, W2 and so on by array position.
                            if(ModeDataUtils.isEn()&&!TextUtils.isEmpty(id)&&id.length()>=1)
                                animName=id.substring(0,1);
                            for (int i = 0; i < instructionSize; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.optJSONObject(i);
                                if (data != null) {
                                    String caption = data.optString(sFile);
                                    String localPath = PathUtils.getAnimPath(caption);
                                    String name=data.optString(sName);
                                    if(ModeDataUtils.isEn()&&animName!=null)
                                        name=animName+(i+1);
                                    animInfo = new AnimInfo(name, data.optString(sCover), 0, caption);
                                    animInfo.setLocalFilePath(localPath);
                                    animInfo.setNetworkId(size, data.optString(sId));
                                    animInfo.setDownloaded(FileUtils.isExist(localPath));
                                    mAnimList.add(animInfo);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 得到不同的分类下数据（动画 新版）
     */
    public void getNewAnim(final String size, final int type) {
        // Loads animate2 items of category size. The int type is stored on every AnimInfo and also
        // used, as a string, for the callback id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<AnimInfo> mList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl,"animate2",size, DISABLE_ANIM);
                if (!TextUtils.isEmpty(json)) {
                    onParseAnimDataJson(json, size, type);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                // The callback id is String.valueOf(type), so type 2 reports "2" whatever size was
                // requested.
                if (mList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mList, String.valueOf(type));
            }

            private void onParseAnimDataJson(String json, String category, int type) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            AnimInfo animInfo;
                            int instructionSize = dataArray.length();
                            for (int i = 0; i < instructionSize; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.optJSONObject(i);
                                if (data != null) {
                                    String caption = data.optString(sFile);
                                    String name = data.optString(sName);
                                    String icon = data.optString(sCover);
                                    String localPath = PathUtils.getAnimPath(caption);
                                    animInfo = new AnimInfo(name, icon, type, caption);
                                    animInfo.setLocalFilePath(localPath);
                                    animInfo.setNetworkId(category, data.optString(sId));
                                    animInfo.setDownloaded(FileUtils.isExist(localPath));
                                    mList.add(animInfo);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 转场
     */
    public void getTransition(final Context context, final String size) {
        // Loads transitions of category size and classifies each one against stored entries and
        // the built-in names. context supplies the built-in labels, while failure strings still
        // come from mContext.
        if (judgment())
            return;
        // Rebuilt on every call before the task is scheduled, so isBuiltIn sees both arrays
        // filled. Entries at the same index describe the same transition.
        mBuiltInName = new String[]{"叠化", "闪黑", "闪白", "上移", "下移", "左移", "右移",};
        mBuiltInNameEn = new String[]{context.getString(R.string.show_style_item_recovery),
                context.getString(R.string.show_style_item_flash_black),
                context.getString(R.string.show_style_item_flash_white),
                context.getString(R.string.show_style_item_to_up),
                context.getString(R.string.show_style_item_to_down),
                context.getString(R.string.show_style_item_to_left),
                context.getString(R.string.show_style_item_to_right),
        };
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<TransitionInfo> newStyleInfo = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl,"transition",size);
                if (!TextUtils.isEmpty(json)) {
                    onParseTransitionDataJson(json, size);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (newStyleInfo.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(newStyleInfo, size);
            }

            private void onParseTransitionDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject object;
                        TransitionInfo info;
                        String name;
                        String file;
                        String cover;
                        long updatetime;
                        String resourceId;
                        int size = dataArray.length();
                        boolean isUp;
                        if (size > 0) {
                            // Stored transitions, looked up by file URL for each response item and
                            // cleared after the loop.
                            List<TransitionInfo> list = TransitionData.getInstance().queryAll();
                            for (int i = 0; i < size; i++) {

                                object = dataArray.optJSONObject(i);
                                name = object.optString(sName);
                                file = object.optString(sFile);
                                cover = object.optString(sCover);
                                updatetime = object.optLong("updatetime");
                                resourceId = object.optString("id");
                                // info is the stored entry with the same file URL, or null for a
                                // transition that was never stored.
                                info = checkExit(list, file);
                                isUp = false;
                                // A stored entry with a different updatetime is stale: its local
                                // files are deleted and the item is rebuilt as undownloaded.
                                if (info != null && updatetime != info.getUpdatetime()) {
                                    FileUtils.deleteAll(info.getLocalPath());
                                    isUp = true;
                                }
                                // Non-null only for the built-in names, in which case it holds the
                                // label used as the item URL.
                                String build = isBuiltIn(name);
                                // Stale branch: a fresh entry with an empty local path replaces
                                // the stored one in TransitionData.
                                if (isUp) {
                                    FileUtils.deleteAll(info.getLocalPath());
                                    info = new TransitionInfo(file, cover, name, "", updatetime);
                                    if (!TextUtils.isEmpty(build)) {
                                        info.setBuiltIn();
                                        info.setUrl(build);
                                    }
                                    info.setNetworkId(id,resourceId);
                                    newStyleInfo.add(info);
                                    TransitionData.getInstance().replace(info);
                                } else if (info != null) {
                                    info.setUpdatetime(updatetime);
                                    info.setCover(cover);
                                    String localPath = info.getLocalPath();
                                    // Built-ins need no local files, so they are returned with the
                                    // label as URL and no path.
                                    if (!TextUtils.isEmpty(build)) {
                                        info = new TransitionInfo(file, cover, name, "", updatetime);
                                        info.setBuiltIn();
                                        info.setUrl(build);
                                        info.setNetworkId(id,resourceId);
                                        newStyleInfo.add(info);
                                    } else if (FileUtils.isExist(localPath)) {
                                        info = new TransitionInfo(file, cover, name, localPath, updatetime);
                                        File path = new File(localPath);
                                        // A folder counts as JSON when any file name in it
                                        // contains json. Otherwise the path text itself is
                                        // searched for glsl, then for jpg or jfif. A folder
                                        // without such a file gets no kind set.
                                        if (path.isDirectory()) {
                                            File[] files = path.listFiles();
                                            if (files != null) {
                                                for (File file1 : files)
                                                    if (file1.getName().toLowerCase().contains("json")) {
                                                        info.setJson();
                                                        break;
                                                    }
                                            }
                                        } else if (localPath.toLowerCase().contains("glsl")) {
                                            info.setGlsl();
                                        } else if (localPath.toLowerCase().contains("jpg") || localPath.toLowerCase().contains("jfif")) {
                                            info.setJpg();
                                        }
                                        // Only downloaded entries receive a filter id from
                                        // TransitionManager; the other branches leave it unset.
                                        info.setCoreFilterId(TransitionManager.getInstance().getFilterId(file));
                                        info.setNetworkId(id,resourceId);
                                        newStyleInfo.add(info);
                                    } else {
                                        // Stored but files gone: the entry is rewritten with an
                                        // empty path, so the store no longer points at missing
                                        // files.
                                        info = new TransitionInfo(file, cover, name, "", updatetime);
                                        info.setNetworkId(id,resourceId);
                                        TransitionData.getInstance().replace(info);
                                        newStyleInfo.add(info);
                                    }
                                } else {
                                    // Never stored: the item is returned without a path and is not
                                    // written to TransitionData here.
                                    info = new TransitionInfo(file, cover, name, "", updatetime);
                                    if (!TextUtils.isEmpty(build)) {
                                        info.setBuiltIn();
                                        info.setUrl(build);
                                    }
                                    info.setNetworkId(id,resourceId);
                                    newStyleInfo.add(info);
                                }
                            }
                            if (list != null)
                                list.clear();
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            // Compares with TextUtils.equals, so a null URL on either side does not throw and two
            // nulls match.
            private TransitionInfo checkExit(List<TransitionInfo> list, String url) {
                if (list != null) {
                    TransitionInfo item;
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        item = list.get(i);
                        if (TextUtils.equals(url, item.getUrl()))
                            return item;
                    }
                }
                return null;
            }

            // Matches either the Chinese name or the label and always returns the label: a name
            // equal to mBuiltInName[1] returns mBuiltInNameEn[1]. It returns null while the arrays
            // are unfilled.
            private String isBuiltIn(String name) {
                if (mBuiltInName != null && mBuiltInNameEn != null) {
                    for (int i = 0; i < mBuiltInName.length; i++) {
                        if (mBuiltInName[i].equals(name) || mBuiltInNameEn[i].equals(name))
                            return mBuiltInNameEn[i];
                    }
                }
                return null;
            }
        });
    }

    /**
     * 得到不同的分类下数据（素材），可按关键字搜索
     */
    public void getMaterial(final boolean isSearch, final String category) {
        // Loads cloud_video items. With isSearch true, category is sent to the search endpoint
        // instead of being used as a category id; either way it is the callback id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<MaterialLibrary> mMaterialList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json;
                if (isSearch)
                    json = ModeDataUtils.searchAppData(mDataUrl, "cloud_video", category);
                else
                    json = ModeDataUtils.getModeData(mDataUrl, "cloud_video", category);
                if (!TextUtils.isEmpty(json)) {
                    onParseMaterialDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mMaterialList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mMaterialList, category);
            }

            private void onParseMaterialDataJson(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            MaterialLibrary item;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.getJSONObject(i);
                                if (data != null) {
                                    // getString makes file and cover required, so a missing one
                                    // throws, stops the loop and keeps only the items before it.
                                    // Duration defaults to 0 and is converted to milliseconds.
                                    item = new MaterialLibrary(data.getString(sFile), data.getString(sCover),
                                            data.optString(sName), data.optInt(sDuration, 0) * 1000);
                                    mMaterialList.add(item);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 得到不同的分类下数据（特效）
     *
     */
    public void getEffectsData(final String id, final String category) {
        // Loads specialeffects items of category id, merges them with stored effects and
        // registered filters, then writes the EffectData store. category is stored on each item,
        // while id is the callback id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
            private String mMsg;
            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "specialeffects", id);
                if (!TextUtils.isEmpty(json)) {
                    onParseEffectsDataJson(json, id, category);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mEffectList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mEffectList, id);
            }

            private void onParseEffectsDataJson(String json, String id, String category) {
                // Items whose id is the string 71 get a fixed duration of 1.0f, which a registered
                // filter's duration can still override below. Any other id leaves the constructor
                // default.
                boolean isCollage = Integer.toString(71).equals(id);
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject object;
                        EffectFilterInfo capionItem;
                        String name;
                        String file;
                        String cover;
                        long updatetime;
                        String resourceId;
                        int size = dataArray.length();
                        boolean isUp;
                        if (size > 0) {
                            // Stored effects, used for matching by file URL.
                            List<EffectFilterInfo> list = EffectData.getInstance().queryAll();
                            for (int i = 0; i < size; i++) {

                                object = dataArray.getJSONObject(i);
                                name = object.optString(sName);
                                file = object.optString(sFile);
                                cover = object.optString(sCover);
                                updatetime = object.optLong("updatetime");
                                resourceId = object.optString("id");
                                // The stored entry with the same file URL, or null.
                                capionItem = checkExitEffect(list, file);
                                isUp = false;
                                // A changed updatetime marks the stored copy stale and deletes its
                                // local files.
                                if (capionItem != null && updatetime != capionItem.getUpdatetime()) {
                                    FileUtils.deleteAll(capionItem.getLocalPath());
                                    isUp = true;
                                }
                                // Every response item becomes a new object; a stored entry only
                                // contributes its path and filter data.
                                EffectFilterInfo effectItem = new EffectFilterInfo(name, file, cover, updatetime, category);
                                effectItem.setNetworkId(id, resourceId);
                                // The numeric id is the hash of the file URL, so the same URL
                                // keeps the same id across refreshes.
                                effectItem.setId(file.hashCode());
                                if (isCollage) {
                                    effectItem.setDuration(1.0f);
                                }
                                // Stale entries are written back at once without a local path, so
                                // they have to be downloaded again.
                                if (isUp) {
                                    EffectData.getInstance().replace(effectItem);
                                } else if (capionItem != null) {
                                    String localPath = capionItem.getLocalPath();
                                    // Only a stored entry whose path still exists on disk passes
                                    // its path, parameter list and repeat list to the new item.
                                    if (!TextUtils.isEmpty(localPath) && FileUtils.isExist(localPath)) {
                                        effectItem.setLocalPath(capionItem.getLocalPath());
                                        // getRegistered returns 0 when the file has no registered
                                        // filter. Only a non-zero id brings in the core filter id
                                        // and, when registered info exists, its color and
                                        // duration.
                                        int filterId = EffectManager.getInstance().getRegistered(effectItem.getFile());
                                        effectItem.setParamList(EffectManager.getInstance().getParamList(localPath));
                                        effectItem.setEffectRepeats(EffectManager.getInstance().getRepeatParamList(localPath));
                                        if (filterId != 0) {
                                            effectItem.setCoreFilterId(filterId);
                                            EffectFilterInfo registerFilterInfo = EffectManager.getInstance().getRegisterFilterInfo(filterId);
                                            if (registerFilterInfo != null) {
                                                effectItem.setColor(registerFilterInfo.getColor());
                                                effectItem.setDuration(registerFilterInfo.getDuration());
                                            }
                                        }
                                    }
                                }
                                mEffectList.add(effectItem);
                            }
                            // The store gets the complete new list once all items are built. An
                            // empty data array skips this write.
                            EffectData.getInstance().replaceAll(mEffectList);
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            // Returns the first stored entry whose file equals the URL.
            private EffectFilterInfo checkExitEffect(List<EffectFilterInfo> list, String url) {
                if (list != null) {
                    EffectFilterInfo info;
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        info = list.get(i);
                        if (info.getFile().equals(url))
                            return info;
                    }
                }
                return null;
            }
        });
    }
    /**
     * 得到不同的分类下数据（滤镜）
     *
     */
     public void getFilterData(final String type, final String category,final String name) {
        // Loads the filters of a category and keeps FilterData in step with the response. The
        // resource key comes from the camera module's ModeDataUtils, category is sent as the id
        // and recorded on each item with setNetworkId, and type is used only as the callback id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<WebFilterInfo> mFilterList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, com.dalrivio.camera.utils.ModeDataUtils.getFilter(), category);
                if (!TextUtils.isEmpty(json)) {
                    onParseFilterDataJson(json, category, name);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mFilterList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mFilterList, type);
            }

            // Parameter id receives category, and the second parameter receives the outer name
            // argument.
            private void onParseFilterDataJson(String json, String id, String category) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject object;
                        WebFilterInfo capionItem;
                        String name;
                        String file;
                        String cover;
                        long updatetime;
                        String resourceId;
                        int size = dataArray.length();
                        boolean isUp;
                        if (!TextUtils.isEmpty(category) && category.length() > 3)
                            category.substring(0, 1);
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                object = dataArray.getJSONObject(i);
                                file = object.optString(sFile);
                                // Filters read only cover2, with no fallback to cover.
                                cover = object.optString(sCover2);
                                resourceId = object.optString(sId);
                                updatetime = object.optLong(sUpdateTime);
                                name = object.optString(sName);
                                // The stored filter with this file URL, looked up one at a time in
                                // FilterData.
                                capionItem = FilterData.getInstance().quweryOne(file);
                                isUp = false;
                                // An updatetime mismatch deletes the stored filter's files and
                                // takes the stale branch.
                                if (capionItem != null && updatetime != capionItem.getUpdatetime()) {
                                    FileUtils.deleteAll(capionItem.getLocalPath());
                                    isUp = true;
                                }
                                // Stale branch: the stored object is reused with fresh cover, name
                                // and times but an empty path, and its old row is deleted by URL
                                // before the final replaceAll.
                                if(isUp) {
                                    capionItem.setCover(cover);
                                    capionItem.setName(name);
                                    capionItem.setLocalPath("");
                                    capionItem.setUpdatetime(updatetime);
                                    capionItem.setNetworkId(id, resourceId);
                                    mFilterList.add(capionItem);
                                    FilterData.getInstance().delete(capionItem.getUrl());
                                }else{
                                    // Built up front for the branches that cannot reuse a stored
                                    // object; it starts with an empty local path and 0 as its
                                    // first argument.
                                    WebFilterInfo newItem = new WebFilterInfo(0,file,cover,name,"",updatetime);
                                    newItem.setNetworkId(id, resourceId);
                                    // The stored object's updatetime is refreshed even when that
                                    // object ends up unused.
                                    if (capionItem != null) {
                                        capionItem.setUpdatetime(updatetime);
                                        String localPath = capionItem.getLocalPath();
                                        // The stored object is reused only when its files still
                                        // exist, so its download state survives. Otherwise the
                                        // fresh newItem takes its place.
                                        if (!TextUtils.isEmpty(localPath) && FileUtils.isExist(localPath)) {
                                            capionItem.setCover(cover);
                                            capionItem.setName(name);
                                            capionItem.setNetworkId(id, resourceId);
                                            mFilterList.add(capionItem);
                                        }else{
                                            mFilterList.add(newItem);
                                        }
                                    }else{
                                        mFilterList.add(newItem);
                                    }
                                }
                            }
                        }
                        // Runs for any zero code, even with an empty data array, in which case
                        // FilterData.replaceAll receives an empty list.
                        FilterData.getInstance().replaceAll(mFilterList);
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }


    /**
     * 得到不同的分类下数据（花字）
     *
     */
    public void getFlower(final String id) {
        // Loads flower items of category id, using the current mType as the request key. Each
        // Flower gets the file URL, the cover, the category id and the server id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<Flower> mFlowerList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, mType, id);
                if (!TextUtils.isEmpty(json)) {
                    onParseFlowerDataJson(json, id);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mFlowerList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mFlowerList, id);
            }

            private void onParseFlowerDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            Flower captionItem;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.optJSONObject(i);
                                if (data != null) {
                                    String icon = data.optString(sFile);
                                    String cover = data.optString(sCover);
                                    String resourceId = data.optString("id");

                                    captionItem = new Flower(icon,cover,id,resourceId);
                                    mFlowerList.add(captionItem);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * Paged template loader. With isSearch, size goes to the search endpoint; otherwise it goes to
     * getPageData, with type as the resource key. Results go only to PageCallBack or
     * SortPageCallBack, keyed by size.
     */
    public void getTemplate(final String size,final String type,final boolean isSearch, final int page) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<TemplateShowInfo> mTemplateList= new ArrayList<>();
            private String mMsg;
            // Written in onBackground and read in onEnd together with the list.
            int mCurrentPage,mLastPage;
            @Override
            public void onBackground() {
                String json;
                if(isSearch)
                    json = ModeDataUtils.searchAppData(mDataUrl,type,size,page);
                else
                    json = ModeDataUtils.getPageData(mDataUrl,type,size,page);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject dataJson = new JSONObject(json);
                        if (dataJson.getInt(sCode) == 0) {
                            JSONArray dataArray;
                            // data may be a paging object (current_page, last_page and a nested
                            // data array) or a plain array; optJSONObject returns null for the
                            // array case.
                            JSONObject dataPageJson = dataJson.optJSONObject(sData);
                            if(dataPageJson != null){
                                mCurrentPage = dataPageJson.getInt(sCurrentPage);
                                mLastPage = dataPageJson.getInt(sLastPage);
                                dataArray = dataPageJson.getJSONArray(sData);
                            }else{
                                // A plain array is treated as one page: page 1 of 1.
                                mCurrentPage = 1;
                                mLastPage = 1;
                                dataArray = dataJson.optJSONArray(sData);
                            }
                            // No array in either shape leaves the list empty and mMsg null, so
                            // onEnd reports a null failure.
                            if(dataArray == null)
                                return;
                            JSONObject data;
                            TemplateShowInfo item;
                            int tempSize = dataArray.length();
                            String cover,video;
                            for (int i = 0; i < tempSize; i++) {
                                data = dataArray.getJSONObject(i);
                                item = new TemplateShowInfo();
                                item.setLocal(false);
                                item.setId(data.optString(sId));
                                item.setName(data.optString(sName));
                                item.setFile(data.optString(sFile));
                                cover = data.optString(sCover);
                                item.setCover(cover);
                                item.setWidth(data.optInt(sWidth));
                                item.setHeight(data.optInt(sHeight));
                                video = data.optString(sVideo);
                                // When the preview video was already downloaded, its local path
                                // replaces the URL.
                                if(!TextUtils.isEmpty(video)){
                                    String videoPath=PathUtils.getDownTemplateVideo(video);
                                    if(FileUtils.isExist(videoPath))
                                        video=videoPath;
                                }
                                item.setVideo(video);
                                item.setTextNeed(data.optInt(sTextNeed));
                                item.setPictureNeed(data.optInt(sPictureNeed));
                                item.setVideoNeed(data.optInt(sVideoNeed));
                                mTemplateList.add(item);
                            }
                        } else {
                            mMsg = dataJson.optString(sMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mMsg = e.getMessage();
                    }
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mTemplateList.size() <= 0) {
                    onFailed(mMsg);
                } else if (mCallBack != null && !isRecycled) {
                    // As in getMusic, PageCallBack wins over SortPageCallBack, and other callback
                    // types get no success call.
                    if(SortModel.this.mCallBack instanceof PageCallBack) {
                        ((PageCallBack)SortModel.this.mCallBack).onData(mTemplateList,size,mCurrentPage,mLastPage);
                    }else if(SortModel.this.mCallBack instanceof SortPageCallBack) {
                        ((SortPageCallBack)SortModel.this.mCallBack).onData(mTemplateList,size,mCurrentPage,mLastPage);
                    }

                }
            }
        });
    }

    /**
     * 得到不同的分类下数据（抠图背景）
     */
    public void getMediaList(final String category) {
        // Loads bg_matting media of a category. Each MediaInfo holds the file, the cover, the
        // category and the server id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<MediaInfo> mMediaList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "bg_matting", category);
                if (!TextUtils.isEmpty(json)) {
                    onParseMediaDataJson(json, category);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mMediaList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mMediaList, category);
            }

            private void onParseMediaDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.optJSONObject(i);
                                if (data != null) {
                                    String file = data.optString(sFile);
                                    String cover = data.optString(sCover);
                                    String resourceId = data.optString(sId);
                                    MediaInfo item = new MediaInfo(file, cover, id, resourceId);
                                    mMediaList.add(item);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 得到不同的分类下数据（封面模板）
     */
    public void getCoverTemplate(final String category) {
        // Loads templatecover items of a category and attaches a local folder to those already
        // unpacked on disk.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<CoverTemplateInfo> mInfos = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "templatecover", category);
                if (!TextUtils.isEmpty(json)) {
                    onParseDataJson(json, category);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mInfos.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mInfos, category);
            }

            private void onParseDataJson(String json, String id) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject data;
                        int size = dataArray.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                data = dataArray.getJSONObject(i);
                                // cover2 is preferred, with a fallback to cover when it is empty.
                                String cover = data.optString(sCover2);
                                if (TextUtils.isEmpty(cover))
                                    cover = data.optString(sCover);
                                CoverTemplateInfo item = new CoverTemplateInfo(id, data.optString(sId),
                                        data.optString(sFile), cover);
                                // The cache folder is named after the hash of the item URL as a
                                // string, so equal URLs resolve to the same folder: a hash of
                                // 12345 gives the folder 12345 under the cover template path.
                                String filePath = PathUtils.getFilePath(PathUtils.getRdCoverTemplatePath(),
                                        String.valueOf(item.getUrl().hashCode()));
                                File file = new File(filePath, "CoverTemplate");
                                // The path is set only when the CoverTemplate subfolder exists as
                                // a directory; otherwise the item stays without a path.
                                if (file.isDirectory())
                                    item.setPath(file.getAbsolutePath());
                                mInfos.add(item);
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 得到不同的分类下数据（模板）
     */
    public void getTemplate(final String category, final String type) {
        // Unpaged template loader for the category's items of the given type; results go through
        // onSuccessData with category as the id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<TemplateShowInfo> mTemplateList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, type, category);
                if (!TextUtils.isEmpty(json)) {
                    onParseAEDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mTemplateList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mTemplateList, category);
            }

            private void onParseAEDataJson(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null) {
                            JSONObject data;
                            TemplateShowInfo item;
                            String video;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                if (isRecycled)
                                    return;
                                data = dataArray.getJSONObject(i);
                                if (data != null) {
                                    item = new TemplateShowInfo();
                                    item.setLocal(false);
                                    item.setId(data.optString(sId));
                                    item.setName(data.optString(sName));
                                    item.setFile(data.optString(sFile));
                                    item.setCover(data.optString(sCover));
                                    item.setWidth(data.optInt(sWidth));
                                    item.setHeight(data.optInt(sHeight));
                                    video = data.optString(sVideo);
                                    if (!TextUtils.isEmpty(video)) {
                                        String videoPath = PathUtils.getDownTemplateVideo(video);
                                        if (FileUtils.isExist(videoPath))
                                            video = videoPath;
                                    }
                                    item.setVideo(video);
                                    item.setTextNeed(data.optInt(sTextNeed));
                                    item.setPictureNeed(data.optInt(sPictureNeed));
                                    item.setVideoNeed(data.optInt(sVideoNeed));
                                    mTemplateList.add(item);
                                }
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 得到不同的分类下数据（文字模板）
     */
    public void getSubtitleTemplate(final String category) {
        // Loads text_template items of a category, tagging each with the category and its server
        // id.
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<WordTemplateInfo> mTemplateList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "text_template", category, false);
                if (!TextUtils.isEmpty(json)) {
                    onParseSubtitleDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                if (mTemplateList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mTemplateList, category);
            }

            private void onParseSubtitleDataJson(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.getInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.getJSONArray(sData);
                        JSONObject data;
                        WordTemplateInfo item;
                        int size = dataArray.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                data = dataArray.getJSONObject(i);
                                item = new WordTemplateInfo(data.optString(sFile), data.optString(sCover));
                                item.setTextTemplateSource(category, data.optString(sId));
                                mTemplateList.add(item);
                            }
                        }
                    } else {
                        mMsg = dataJson.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * Builds the equalizer list from 21 bundled asset zips without any download, yet it still
     * passes judgment() and so needs a network. Names come from the vemultitrack_eq_list string
     * array by position, and the id strings are fixed values.
     */
    public void getEqualizer(final Context context) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<EqualizerResponse> mEqualizerList = new ArrayList<>();
            private String mMsg = null;

            @Override
            public void onBackground() {
                // The array must hold at least 21 names, since indices 0 to 20 are read directly.
                String[] arrNames = context.getResources().getStringArray(R.array.vemultitrack_eq_list);

                // Entry n uses asset eq/n.zip and name arrNames[n - 1], and the list keeps this
                // order.
                mEqualizerList.add(new EqualizerResponse("asset://eq/1.zip", arrNames[0], String.valueOf(46743524)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/2.zip", arrNames[1], String.valueOf(47667045)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/3.zip", arrNames[2], String.valueOf(48590566)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/4.zip", arrNames[3], String.valueOf(49514087)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/5.zip", arrNames[4], String.valueOf(50437608)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/6.zip", arrNames[5], String.valueOf(51361129)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/7.zip", arrNames[6], String.valueOf(52284650)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/8.zip", arrNames[7], String.valueOf(53208171)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/9.zip", arrNames[8], String.valueOf(54131692)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/10.zip", arrNames[9], String.valueOf(1448648402)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/11.zip", arrNames[10], String.valueOf(1449571923)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/12.zip", arrNames[11], String.valueOf(1450495444)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/13.zip", arrNames[12], String.valueOf(1451418965)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/14.zip", arrNames[13], String.valueOf(1452342486)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/15.zip", arrNames[14], String.valueOf(1453266007)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/16.zip", arrNames[15], String.valueOf(1454189528)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/17.zip", arrNames[16], String.valueOf(1455113049)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/18.zip", arrNames[17], String.valueOf(1456036570)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/19.zip", arrNames[18], String.valueOf(1456960091)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/20.zip", arrNames[19], String.valueOf(1477277553)));
                mEqualizerList.add(new EqualizerResponse("asset://eq/21.zip", arrNames[20], String.valueOf(1478201074)));
            }

            @Override
            public void onEnd() {
                // Delivered with the fixed callback id 0.
                if (mEqualizerList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mEqualizerList, "0");
            }
        });
    }

    /**
     * Loads voices for language id from edge_tts_language and reports them under category.
     * Failures are only logged, so onFailed can receive a null message.
     */
    public void getAnchorList(final String id, final String category) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<ItemVoice> mItemVoiceList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, "edge_tts_language", id);
                if (!TextUtils.isEmpty(json)) {
                    onParseFilterDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mItemVoiceList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mItemVoiceList, category);
            }

            private void onParseFilterDataJson(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    // optInt treats a missing or non-numeric code as 0, so such a response is
                    // parsed as a success, unlike the getInt checks elsewhere.
                    if (dataJson.optInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null && dataArray.length() > 0) {

                            JSONObject data;
                            JSONObject extra;
                            String name;
                            String cover;
                            ItemVoice item;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                data = dataArray.getJSONObject(i);
                                if (data == null)
                                    continue;
                                // Voices without an extra object are skipped, since ShortName and
                                // Locale come from it.
                                extra = data.optJSONObject(sExtra);
                                if (extra == null)
                                    continue;
                                name = data.optString(sName);
                                cover = data.optString(sCover);
                                String shortName = null;
                                // Only non-Chinese locales try a shorter display name; lowercasing
                                // first makes the zh check case-insensitive.
                                if (!extra.optString("Locale").toLowerCase().contains("zh")) {
                                    String friendlyName = extra.optString("FriendlyName");
                                    if (!TextUtils.isEmpty(friendlyName)) {
                                        int index = friendlyName.indexOf("Online");
                                        // Takes the text between position 9 and Online:
                                        // 123456789Voice Online has Online at index 15, so
                                        // shortName is "Voice " with its trailing space. A missing
                                        // Online (index -1), or one at index 9 or earlier, keeps
                                        // the server name.
                                        if (9 < index && index < friendlyName.length()) {
                                            shortName = friendlyName.substring(9, index);
                                        }
                                    }
                                }
                                // The display name is shortName when one was found, otherwise the
                                // record name. ShortName and Locale are passed on from extra.
                                item = new ItemVoice(!TextUtils.isEmpty(shortName) ? shortName : name, extra.optString("ShortName"), extra.optString("Locale"));
                                item.setCover(cover);
                                item.setSortId(id);
                                mItemVoiceList.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged. mMsg stays null, and any items parsed before
                    // the error are still delivered.
                    Log.e(TAG, "loadData: " + e.getMessage());
                }
            }
        });
    }
    /**
     * Uses speech_text as the default resource type.
     */
    public void getCopywritingMaterList(final String id, final String category) {
        getCopywritingMaterList("speech_text",id,category);
    }
    /**
     * Loads text snippets of the given type for id and reports them under category. As in
     * getAnchorList, a missing code counts as success and errors are only logged.
     */
    public void getCopywritingMaterList(final String type, final String id, final String category) {
        if (judgment())
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<ItemText> mItemTextList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                String json = ModeDataUtils.getModeData(mDataUrl, type, id);
                if (!TextUtils.isEmpty(json)) {
                    onParseFilterDataJson(json);
                } else {
                    mMsg = mContext.getString(R.string.load_http_failed);
                }

            }

            @Override
            public void onEnd() {
                if (mItemTextList.size() <= 0)
                    onFailed(mMsg);
                else
                    onSuccessData(mItemTextList, category);
            }

            private void onParseFilterDataJson(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    if (dataJson.optInt(sCode) == 0) {
                        JSONArray dataArray = dataJson.optJSONArray(sData);
                        if (dataArray != null && dataArray.length() > 0) {

                            JSONObject data;
                            ItemText item;
                            int size = dataArray.length();
                            for (int i = 0; i < size; i++) {
                                data = dataArray.getJSONObject(i);
                                // Each ItemText takes the server id, name and file as they arrive,
                                // as empty strings when missing.
                                item = new ItemText(data.optString(sId),data.optString(sName),data.optString(sFile));
                                mItemTextList.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "loadData: " + e.getMessage());
                }
            }
        });
    }
}
