/*
 * Catalogue requests for the editing panel that add to the inherited three-argument getModeData.
 * One variant sends a list of names to exclude, and another forces a direct server request with no
 * fallback. Both build the same form fields (type, optional category, os), post them through
 * HttpClient and return the raw response text or null.
 */
package com.pelvovik.utils;

import android.text.TextUtils;

import com.alvaza.base.net.HttpClient;
import com.alvaza.base.http.NameValuePair;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑面板的资源接口（分类、列表、分页、搜索）：the shared catalog helper's requests, plus the
 * editor's own variants (an excluded-names list, an uncached list), the app key and the display
 * language of the catalog's names.
 */
public class ModeDataUtils extends com.dalrivio.helper.ModeDataUtils {

    /**
     * 分类名称是否显示英文
     */
    public static boolean isEn() {
        android.content.Context context = AppConfiguration.getContext();
        // Returns false while no context is available, so names are not shown in English.
        return context != null && ChangeLanguageHelper.isEn(context);
    }

    /**
     * SDK 初始化时的 appKey
     */
    public static String getAppkey() {
        return SdkEntry.getAppKey();
    }

    /**
     * 某分类的资源，去掉 exclude（逗号分隔的名称）中的项
     */
    public static String getModeData(String url, String type, String category, String exclude) {
        if (TextUtils.isEmpty(exclude)) {
            // With no names to exclude, the inherited request is used unchanged.
            return getModeData(url, type, category);
        }
        List<NameValuePair> params = baseParams(type, category);
        params.add(new NameValuePair("exclude", exclude));
        String result = post(url, params);
        // An empty or null reply falls back to the inherited call without the exclusion list.
        return TextUtils.isEmpty(result) ? getModeData(url, type, category) : result;
    }

    /**
     * 某分类的资源
     *
     * @param isCaches false 时只从服务器取，不用离线数据
     */
    public static String getModeData(String url, String type, String category, boolean isCaches) {
        if (isCaches) {
            return getModeData(url, type, category);
        }
        // No fallback here: the result is whatever HttpClient.post returns, or null for an empty
        // url.
        return post(url, baseParams(type, category));
    }

    private static List<NameValuePair> baseParams(String type, String category) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", type));
        // A null category is left out entirely, while an empty string is still sent.
        if (category != null) {
            params.add(new NameValuePair("category", category));
        }
        params.add(new NameValuePair("os", "android"));
        return params;
    }

    private static String post(String url, List<NameValuePair> params) {
        // A null or empty url skips the network and returns null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return HttpClient.post(url, params.toArray(new NameValuePair[0]));
    }
}
