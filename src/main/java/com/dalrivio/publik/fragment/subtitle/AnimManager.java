/*
 * Registers animation files with AlvaZaHelper and caches the returned id and kok flag for each
 * path in a static list, so a later request for the same file reuses the stored values instead of
 * registering again. registeredAnim resolves a path that exists, looks it up through
 * getRegistered, and on a miss registers the file and stores the result through setRegistered.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.customfilter.IAnimation;
import com.dalrivio.publik.fragment.subtitle.bean.RegisteredInfo;
import com.dalrivio.publik.model.AnimInfo;
import com.dalrivio.publik.utils.PathUtils;

import java.util.ArrayList;

public class AnimManager {
    /**
     * Cache of registered files, keyed by path, so each file is registered with AlvaZaHelper only
     * once. It is static and nothing here removes entries.
     */
    private static final ArrayList<RegisteredInfo> REGISTERED = new ArrayList<>();

    public static boolean registeredAnim(AnimInfo animInfo) {
        if (null == animInfo)
            return false;
        // Prefers the path PathUtils builds from the local path and "file", falls back to the raw
        // local path, and returns false if neither exists.
        String path = PathUtils.getFilePath(animInfo.getLocalFilePath(), "file");
        if (!FileUtils.isExist(path)) {
            path = animInfo.getLocalFilePath();
            if (!FileUtils.isExist(path)) {
                return false;
            }
        }

        RegisteredInfo registeredInfo = getRegistered(path);
        // On a miss, a failed registration returns false and leaves the cache unchanged; on a hit,
        // the cached id and flag are copied onto animInfo without calling AlvaZaHelper.
        if (null == registeredInfo) {
            IAnimation animation = AlvaZaHelper.registerAnim(path);
            if (animation == null)
                return false;
            animInfo.setAnimId(animation.getId(), animation.isKok());
            setRegistered(new RegisteredInfo(path, animation.getId(), animation.isKok()));
        } else {
            animInfo.setAnimId(registeredInfo.getRegisterId(), registeredInfo.isKok());
        }

        return true;
    }

    /**
     * Appends without checking for an existing entry with the same path; getRegistered returns the
     * first match.
     */
    public static void setRegistered(RegisteredInfo registeredInfo) {
        REGISTERED.add(registeredInfo);
    }

    public static RegisteredInfo getRegistered(String path) {
        // Scans linearly with exact string equality; returns null for an empty or null path, an
        // empty cache, or no match.
        if (REGISTERED.size() > 0 && !TextUtils.isEmpty(path)) {
            for (RegisteredInfo registeredInfo : REGISTERED) {
                if (registeredInfo.getPath().equals(path))
                    return registeredInfo;
            }

        }
        return null;
    }
}
