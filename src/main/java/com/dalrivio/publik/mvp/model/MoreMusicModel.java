package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.publik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Categories of the cloud music: fetched from the catalog on a worker thread and given on the
 * main thread as their ids and as menu entries (name, icon, songs' url).
 */
public class MoreMusicModel extends BaseModel {

    public interface IMusicCallBack extends ICallBack {

        /**
         * Categories of the catalog: their ids, and the entries in the same order.
         */
        void onSound(ArrayList<String> classification, ArrayList<IMusicApi> list);

        /**
         * Categories of the built-in cloud music.
         */
        void onRdCloudMusic(ArrayList<IMusicApi> list);
    }

    public MoreMusicModel(IMusicCallBack callBack) {
        super(callBack);
    }

    /**
     * Fetches the categories of the given type from the catalog at url.
     */
    public void getSoundType(String url, String type) {
        ThreadPoolUtils.execute(() -> {
            String json = TextUtils.isEmpty(url) ? null : ModeDataUtils.getModeData(url, type);
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<IMusicApi> list = new ArrayList<>();
            boolean ok = !TextUtils.isEmpty(json) && parse(json, url, ids, list);
            if (mCallBack == null || isRecycled) {
                return;
            }
            if (ok) {
                mHandler.post(() -> {
                    if (!isRecycled) {
                        ((IMusicCallBack) mCallBack).onSound(ids, list);
                    }
                });
            } else {
                mHandler.post(() -> {
                    if (!isRecycled) {
                        mCallBack.onFailed();
                    }
                });
            }
        });
    }

    /**
     * Reads {"code":0,"data":[{"id","name","icon"}...]}; false when the answer is no success.
     */
    private static boolean parse(String json, String url, ArrayList<String> ids, ArrayList<IMusicApi> list) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("code", -1) != 0) {
                return false;
            }
            JSONArray data = object.optJSONArray("data");
            if (data == null) {
                return true;
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String id = item.optString("id");
                ids.add(id);
                list.add(new IMusicApi(id, item.optString("name", "").trim(), item.optString("icon"), url));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
