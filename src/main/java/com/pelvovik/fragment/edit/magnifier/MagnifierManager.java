/*
 * Registers custom magnifier effect directories with the rendering library and remembers the
 * effect id assigned to each directory. It persists the directory set in shared preferences so
 * that init can register the same directories again on a later launch. getInstance returns one
 * lazily created instance. init must run before parsingConfig, which writes the set back after
 * each registration. getId and getDir look up the map in either direction, and getEffectList is a
 * standalone converter.
 */
package com.pelvovik.fragment.edit.magnifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvovik.model.EffectFilterInfo;
import com.alvaza.AlvaZaHelper;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.customfilter.IEffect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MagnifierManager {
    private static final String TAG = "MagnifierManager";
    private static MagnifierManager manager;
    private Set<String> mSet;
    private SharedPreferences mSharedPreferences;
    /**
     * Keys are absolute paths, so lookups through getId must use the same absolute form.
     */
    private final HashMap<String, Integer> mMap = new HashMap<>();// key:path,value:id
    private String SP_NAME = "magnifier_data";
    private String KEY_EFFECT = "magnifier_list";

    private MagnifierManager() {
    }

    public static MagnifierManager getInstance() {
        if (manager == null) {
            manager = new MagnifierManager();
        }
        return manager;
    }


    /**
     * 将特效滤镜信息转换为特效集合
     */
    public static ArrayList<EffectInfo> getEffectList(List<EffectFilterInfo> filterInfoList) {
        ArrayList<EffectInfo> list = new ArrayList<>();
        if (filterInfoList == null || filterInfoList.size() == 0)
            return list;
        for (int i = 0, size = filterInfoList.size(); i < size; i++) {
            list.add(filterInfoList.get(i).toEffect());
        }

        return list;
    }

    public void init(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Set<String> set = mSharedPreferences.getStringSet(KEY_EFFECT, null);
        if (set != null) {
            for (String item : set) {
                parsingConfigItem(item);
            }
        }

    }

    /**
     * Only the path-to-id map is cleared; the directory set and the stored preferences keep their
     * entries.
     */
    public void reset() {
        mMap.clear();
    }

    public int parsingConfig(String path) {
        int ret = parsingConfigItem(path);
        // Saves the whole directory set after every call, including when registration failed.
        mSharedPreferences.edit().putStringSet(KEY_EFFECT, mSet).apply();
        return ret;
    }

    //注册自定义滤镜
    private int parsingConfigItem(String path) {
        // On failure nothing is recorded and -1 is returned; a repeated directory overwrites its
        // map entry with the new id.
        String dir = new File(path).getAbsolutePath();
        IEffect effect = AlvaZaHelper.registerEffect(dir);
        if (effect != null) {
            if (mSet == null)
                mSet = new HashSet<String>();
            mSet.add(dir);
            mMap.put(dir, effect.getId());
            return effect.getId();
        }
        return -1;
    }

    public int getId(String path) {
        if (mMap.containsKey(path))
            return mMap.get(path);
        return -1;
    }

    /**
     * Linear scan that returns the first directory mapped to the id, or null when there is none.
     */
    public String getDir(int id) {
        for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
            if (entry.getValue() == id) {
                return entry.getKey();
            }
        }

        return null;
    }
}
