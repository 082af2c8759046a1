/*
 * Parses a server response shaped as {code, data:[...]} into a list of ISortApi category entries.
 * Only code 0 is read; any other code gives an empty list. JSONException is caught and printed, so
 * malformed input gives an empty or partial list instead of an exception. The constants name
 * shared response keys.
 */
package com.dalrivio.helper;

import android.text.TextUtils;

import com.dalrivio.bean.ISortApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static final String sData = "data";
    public static final String sMsg = "msg";
    public static final String sCode = "code";

    public static final String sId = "id";
    public static final String sName = "name";
    public static final String sCover = "cover";//封面
    public static final String sFile = "file";

    public static final String sExtra = "extra";//额外
    public static final String sExtraBg = "bg";//背景

    //根据json和type 生成实体列表
    public static ArrayList<ISortApi> onParseSortList(String jsonStr, String type) {
        ArrayList<ISortApi> iSortApis = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing or non-integer "code" throws, which ends parsing with an empty list.
            int code = json.getInt("code");
            if (code == 0) {
                // getJSONArray throws when "data" is missing or not an array, so this case also
                // ends in the catch with an empty list.
                JSONArray jsonArray = json.getJSONArray(sData);
                if (jsonArray == null) {
                    return iSortApis;
                }

                int length = jsonArray.length();
                if (length <= 0) {
                    return iSortApis;
                }
                //需要对 icon 判断的类型
                boolean checkIcon = "sub_title".equals(type) || "stickers".equals(type);
                if (checkIcon) {
                    checkIcon = length != 1;
                }
                ISortApi iSortApi;
                JSONObject product;
                for (int i = 0; i < length; i++) {
                    // A non-object element throws here, dropping it and the rest; entries already
                    // added are still returned.
                    product = jsonArray.getJSONObject(i);
                    final String uUnSelIcon = product.optString("icon_unchecked");
                    if (!checkIcon || !TextUtils.isEmpty(uUnSelIcon)) {
                        iSortApi = new ISortApi();
                        iSortApi.setId(product.optString("id"));
                        String name = product.optString("name", "");
                        // Names are trimmed, and an empty value stays empty.
                        iSortApi.setName(!TextUtils.isEmpty(name) ? name.trim() : "");
                        String nameEn = product.optString("name_en", "");
                        iSortApi.setNameEn(!TextUtils.isEmpty(nameEn) ? nameEn.trim() : "");
                        iSortApi.setAppkey(product.optString("appkey"));
                        iSortApi.setType(product.optString("type"));
                        iSortApi.setIcon(product.optString("icon"));
                        iSortApi.setIconUnchecked(uUnSelIcon);
                        iSortApi.setIconChecked(product.optString("icon_checked"));
                        iSortApi.setUpdatetime(product.optString("updatetime"));
                        //是否有 extra 值
                        JSONObject extra = product.optJSONObject(sExtra);
                        // Without an extra object, the background colour is left unset.
                        if( extra != null) {
                            iSortApi.setBgColor(extra.optString(sExtraBg));
                        }
                        iSortApis.add(iSortApi);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return iSortApis;
    }

}
