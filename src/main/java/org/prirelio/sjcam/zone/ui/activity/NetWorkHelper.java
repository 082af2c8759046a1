/*
 * Stores LiveOptionModel objects as Gson JSON strings in the private preferences file
 * "live_net_Info", keyed by each model's title. Later reads parse them back, and unreadable or
 * missing entries turn into null. The constructor also makes sure a "live_net" folder exists in
 * the external cache directory. Writes use commit, so they finish synchronously on the calling
 * thread.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.model.LiveOptionModel;

public class NetWorkHelper {

    private final SharedPreferences mNetPreferences;

    private final String LIVENETINFO = "live_net_Info";

    private final File mFile;

    private final Gson mGson;

    private final Context mContext;

    private static final String NETDIR = "live_net";

    public NetWorkHelper(Context context) {
        this.mContext = context;
        mNetPreferences = context.getSharedPreferences(LIVENETINFO, Context.MODE_PRIVATE);
        mFile = new File(context.getExternalCacheDir(), NETDIR);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        mGson = new Gson();
    }

    /**
     * null input is ignored. Two models with the same title share one key, so the later put
     * overwrites the earlier one.
     */
    public void putNetWorkInfo(LiveOptionModel netWorkInfo) {
        if (netWorkInfo == null) {
            return;
        }
        mNetPreferences.edit().putString(netWorkInfo.getTitle(), mGson.toJson(netWorkInfo)).commit();
    }

    /**
     * key and its title are used directly, so neither may be null.
     */
    public void removeNetWorkInfo(final LiveOptionModel key) {
        mNetPreferences.edit().remove(key.getTitle()).commit();
    }

    /**
     * Returns null when the key is absent, its value is empty, or the JSON cannot be parsed.
     */
    public LiveOptionModel getNetWorkInfo(final String key) {
        String value = mNetPreferences.getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                return mGson.fromJson(value, LiveOptionModel.class);
            } catch (Exception e) {
                return null;
            }

        }

        return null;
    }

    /**
     * Counts every entry in the preferences file, whether or not it parses. An empty file gives 0.
     */
    public int getNetWorkInfos() {
        Map<String, ?> map = mNetPreferences.getAll();
        if (map != null && map.size() != 0) {
            return map.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null instead of an empty list when nothing is stored or every value is empty. A
     * single non-string or unparsable entry makes the whole call return null. Order follows the
     * map returned by getAll, not insertion order.
     */
    public List<LiveOptionModel> getAllNetWorkInfo() {
        try {
            Map<String, ?> map = mNetPreferences.getAll();
            if (map != null && map.size() != 0) {
                LiveOptionModel model;
                List<LiveOptionModel> values = new ArrayList<>();
                for (Map.Entry<String, ?> net : map.entrySet()) {
                    String value = (String) net.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        model = mGson.fromJson(value, LiveOptionModel.class);
                        values.add(model);
                    }
                }

                return values.size() > 0 ? values : null;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Unreadable entries yield no list
        }

        return null;
    }
}
