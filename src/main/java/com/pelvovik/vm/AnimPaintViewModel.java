/*
 * Loads the animation paint list of the "anim_paint" type on a pool thread and posts it to one
 * LiveData. parse turns the JSON into AnimPaint items and gives each the local path that PathUtils
 * derives from its file url.
 */
package com.pelvovik.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画画笔列表：读资源接口的画笔（id、封面、文件），each with its download folder set
 * (PathUtils.getAnimPaintPath of its file url).
 */
public class AnimPaintViewModel extends ViewModel {

    /**
     * Resource type of the animation paints on the catalog server.
     */
    private static final String TYPE = "anim_paint";

    private final MutableLiveData<List<AnimPaint>> mLiveData = new MutableLiveData<>();

    public MutableLiveData<List<AnimPaint>> getLiveData() {
        return mLiveData;
    }

    /**
     * Loads off the main thread; posts the list, empty when the server can't be read.
     */
    public void load(String url) {
        // postValue is used because the work runs off the main thread; every load posts a list,
        // never null.
        ThreadPoolUtils.executeEx(() -> mLiveData.postValue(parse(ModeDataUtils.getModeData(url, TYPE))));
    }

    private List<AnimPaint> parse(String json) {
        List<AnimPaint> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("code", -1) != 0) {
                return list;
            }
            JSONArray array = object.optJSONArray("data");
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry makes getJSONObject throw; the catch ends the loop, and the
                // items read so far are still posted.
                JSONObject item = array.getJSONObject(i);
                String file = item.optString("file");
                // Entries without a file url are skipped, since the local path is derived from it.
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                AnimPaint paint = new AnimPaint(item.optString("id"), item.optString("cover"), file);
                paint.setLocalPath(PathUtils.getAnimPaintPath(file));
                list.add(paint);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
