/*
 * Fetches a font list of one resource type through ModeDataUtils and turns the JSON reply into
 * TtfInfo objects, filling each local path from TTFData by the font's name.
 */
package com.pelvovik.utils.net;

import android.text.TextUtils;

import com.dalrivio.publik.database.TTFData;
import com.dalrivio.publik.model.TtfInfo;
import com.pelvovik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体列表（资源接口）
 */
public class TTFUtils {

    /**
     * 从资源接口取某类字体的列表（在工作线程调用），已下载的带上本地路径
     *
     * @param url  字体接口
     * @param type 资源类型，如 "font_lite"
     * @return 字体列表；接口无数据或出错时为 null
     */
    public static List<TtfInfo> getTTFNew(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String json = ModeDataUtils.getModeData(url, type);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Only a reply whose code is 0 counts; a missing code reads as -1 and is rejected like
            // an error.
            if (object.optInt("code", -1) != 0) {
                return null;
            }
            JSONArray data = object.optJSONArray("data");
            if (data == null) {
                return null;
            }
            List<TtfInfo> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // list.
                if (item == null) {
                    continue;
                }
                TtfInfo info = new TtfInfo();
                // Missing fields fall back to the optInt, optString and optLong defaults: 0 for
                // numbers and an empty string for text.
                info.id = item.optInt("id");
                info.code = item.optString("name");
                info.icon = item.optString("cover");
                info.url = item.optString("file");
                info.timeunix = item.optLong("updatetime");
                // The name field is used both as the code and as the key for looking up the
                // downloaded file.
                info.local_path = TTFData.getInstance().getLocalPath(info.code);
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
