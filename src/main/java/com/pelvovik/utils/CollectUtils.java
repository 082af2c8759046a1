/*
 * Keeps the user's favourite materials. Stickers go to the StickerCollectData table, while
 * effects, filters and fonts are each a JSON array of objects, stored as one string under its own
 * key in AppConfiguration's preferences. Stickers are matched by caption; the other kinds are
 * matched by their file url in the FILE field. Every list change reads, modifies and writes back
 * the whole array through read, add and remove. These methods and the sticker accessor are static
 * synchronized, so they share the class lock. Until AppConfiguration has a context, lists read as
 * empty and additions are dropped.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrivio.camera.model.WebFilterInfo;
import com.pelvovik.database.StickerCollectData;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.StyleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Favourites ("collected" materials): stickers in the sticker favourites table, effects, filters
 * and fonts as lists in the SDK's preferences. A material is known by its file url.
 */
public class CollectUtils {

    private static final String KEY_EFFECT = "collect_effect";
    private static final String KEY_FILTER = "collect_filter";
    private static final String KEY_FONT = "collect_font";

    private static final String NAME = "name";
    private static final String FILE = "file";
    private static final String COVER = "cover";
    private static final String TIME = "time";
    private static final String TYPE = "type";
    private static final String LOCAL = "local";
    private static final String CATEGORY = "category";
    private static final String RESOURCE_ID = "resourceId";
    private static final String ID = "id";

    /**
     * Set once the sticker table has been initialised with the app context; it stays false while
     * there is no context, so stickers() tries again on each call.
     */
    private static boolean sStickerInit = false;

    /**
     * A short buzz when something is collected or dropped.
     */
    public static void vibration() {
        // Nothing vibrates while no context has been set.
        Context context = AppConfiguration.getContext();
        if (context != null) {
            Utils.vibration(context);
        }
    }

    // ---- stickers ----

    private static synchronized StickerCollectData stickers() {
        // Initialisation waits for a context; without one, the singleton is returned
        // uninitialised.
        if (!sStickerInit && AppConfiguration.getContext() != null) {
            StickerCollectData.getInstance().initilize(AppConfiguration.getContext());
            sStickerInit = true;
        }
        return StickerCollectData.getInstance();
    }

    public static ArrayList<StyleInfo> getCollectSticker() {
        return stickers().getAll();
    }

    /**
     * Stickers are compared by caption; a null caption never counts as collected.
     */
    public static boolean isCollect(StyleInfo info) {
        if (info == null || info.caption == null) {
            return false;
        }
        for (StyleInfo item : stickers().getAll()) {
            if (info.caption.equals(item.caption)) {
                return true;
            }
        }
        return false;
    }

    public static void collectSticker(StyleInfo info) {
        // The isCollect check skips captions that are already in the table.
        if (info != null && !isCollect(info)) {
            stickers().replace(info);
        }
    }

    public static void deleteSticker(StyleInfo info) {
        if (info != null && info.caption != null) {
            stickers().delete(info.caption);
        }
    }

    // ---- effects ----

    public static ArrayList<EffectFilterInfo> getCollectEffect() {
        ArrayList<EffectFilterInfo> list = new ArrayList<>();
        // read returns an empty array for a missing or unparsable value, so the loop then yields
        // an empty list.
        JSONArray array = read(KEY_EFFECT);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            EffectFilterInfo info = new EffectFilterInfo(o.optString(NAME), o.optString(FILE), o.optString(COVER),
                    o.optLong(TIME), o.optString(TYPE));
            // The saved local path is only kept while that file still exists; otherwise it becomes
            // an empty string.
            info.setLocalPath(FileUtils.isExist(o.optString(LOCAL)) ? o.optString(LOCAL) : "");
            info.setNetworkId(o.optString(CATEGORY), o.optString(RESOURCE_ID));
            list.add(info);
        }
        return list;
    }

    public static boolean isCollectEffect(EffectFilterInfo info) {
        // Each check parses the stored array again and scans it for the first object whose FILE
        // equals the effect's file.
        return info != null && indexOf(read(KEY_EFFECT), info.getFile()) >= 0;
    }

    public static void collectEffect(EffectFilterInfo info) {
        if (info == null || isCollectEffect(info)) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            // If building the object throws, nothing is stored.
            o.put(NAME, info.getName()).put(FILE, info.getFile()).put(COVER, info.getCover())
                    .put(TIME, info.getUpdatetime()).put(TYPE, info.getType()).put(LOCAL, info.getLocalPath())
                    .put(CATEGORY, info.getCategory()).put(RESOURCE_ID, info.getResourceId());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        add(KEY_EFFECT, o);
    }

    public static void deleteEffect(EffectFilterInfo info) {
        if (info != null) {
            remove(KEY_EFFECT, info.getFile());
        }
    }

    // ---- filters ----

    public static ArrayList<WebFilterInfo> getCollectFilter() {
        ArrayList<WebFilterInfo> list = new ArrayList<>();
        JSONArray array = read(KEY_FILTER);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            // Fields are read back under the same keys collectFilter wrote them with; missing ones
            // become empty strings or 0 through the opt getters.
            WebFilterInfo info = new WebFilterInfo(0, o.optString(FILE), o.optString(COVER), o.optString(NAME),
                    o.optString(TYPE), o.optLong(TIME));
            info.setLocalPath(FileUtils.isExist(o.optString(LOCAL)) ? o.optString(LOCAL) : "");
            info.setNetworkId(o.optString(CATEGORY), o.optString(RESOURCE_ID));
            list.add(info);
        }
        return list;
    }

    public static boolean isCollectFilter(WebFilterInfo info) {
        return info != null && indexOf(read(KEY_FILTER), info.getUrl()) >= 0;
    }

    public static void collectFilter(WebFilterInfo info) {
        if (info == null || isCollectFilter(info)) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            // Filters store getUrl as FILE, which is the key that isCollectFilter and deleteFilter
            // match on.
            o.put(NAME, info.getName()).put(FILE, info.getUrl()).put(COVER, info.getCover())
                    .put(TIME, info.getUpdatetime()).put(TYPE, info.getFilter()).put(LOCAL, info.getLocalPath())
                    .put(CATEGORY, info.getCategory()).put(RESOURCE_ID, info.getResourceId());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        add(KEY_FILTER, o);
    }

    public static void deleteFilter(WebFilterInfo info) {
        if (info != null) {
            remove(KEY_FILTER, info.getUrl());
        }
    }

    // ---- fonts ----

    public static boolean isCollectFont(ICategoryApi api) {
        return api != null && indexOf(read(KEY_FONT), api.getFile()) >= 0;
    }

    public static void collectFont(ICategoryApi api) {
        if (api == null || isCollectFont(api)) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            // Fonts store an id in place of the type, category and resource id that effects and
            // filters keep.
            o.put(NAME, api.getName()).put(FILE, api.getFile()).put(COVER, api.getCover())
                    .put(TIME, api.getUpdatetime()).put(LOCAL, api.getLocalPath()).put(ID, api.getId());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        add(KEY_FONT, o);
    }

    public static void deleteFont(ICategoryApi api) {
        if (api != null) {
            remove(KEY_FONT, api.getFile());
        }
    }

    // ---- storage ----

    private static synchronized JSONArray read(String key) {
        SharedPreferences sp = AppConfiguration.getSharedPreferences();
        String text = sp == null ? null : sp.getString(key, null);
        // A value that is not valid JSON is logged and treated as an empty list; the next add then
        // overwrites it with a new one-item array.
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    private static synchronized void write(String key, JSONArray array) {
        SharedPreferences sp = AppConfiguration.getSharedPreferences();
        if (sp != null) {
            // apply() writes to disk asynchronously, but the in-memory preferences change at once,
            // so a read right after this sees the new array.
            sp.edit().putString(key, array.toString()).apply();
        }
    }

    /**
     * Returns the first matching position, or -1; a null file never matches, so a material without
     * a url can be neither found nor removed.
     */
    private static int indexOf(JSONArray array, String file) {
        if (file == null) {
            return -1;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && file.equals(o.optString(FILE))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holding the class lock across read and write keeps two concurrent adds from losing each
     * other's entry.
     */
    private static synchronized void add(String key, JSONObject o) {
        JSONArray array = read(key);
        array.put(o);
        write(key, array);
    }

    private static synchronized void remove(String key, String file) {
        JSONArray array = read(key);
        int index = indexOf(array, file);
        // Only the first entry with that file is removed, and nothing is written when no entry
        // matches.
        if (index >= 0) {
            array.remove(index);
            write(key, array);
        }
    }
}
