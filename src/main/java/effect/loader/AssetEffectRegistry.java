/*
 * Copies three effect archives from the app assets into the storage asset folder, unzips each one
 * once, and registers the unzipped path with AlvaZaHelper to get a runtime effect id. The unzip
 * path is kept in the "asset_kv" SharedPreferences under a per-effect key, so later starts skip
 * extraction while that path still exists. initEffects must run before mapEffectId can return
 * nonzero ids, because it fills the static name-to-id map and sets the shared prefs that
 * loadEffect and savePref read.
 */
package effect.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.customfilter.IEffect;

import effect.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class AssetEffectRegistry {
    private static SharedPreferences prefs;
    /**
     * Keyed by effect name (hsl, rgb, lightshadow); the three getters below return 0 for a name
     * that is not yet registered.
     */
    private static HashMap<String, Integer> effectIds = new HashMap<>();

    private static int getLightShadowId() {
        if (effectIds.containsKey("lightshadow")) {
            return effectIds.get("lightshadow");
        }
        return 0;
    }

    private static int getHslId() {
        if (effectIds.containsKey("hsl")) {
            return effectIds.get("hsl");
        }
        return 0;
    }
    private static int getRgbId() {
        if (effectIds.containsKey("rgb")) {
            return effectIds.get("rgb");
        }
        return 0;
    }

    /**
     * Three fixed ids are redirected to a registered effect's id; e.g. 66071 gives the id stored
     * under rgb, or 0 before initEffects has run, while any other id is returned unchanged.
     */
    public static int mapEffectId(int effectId) {
        if (effectId == 66070) {
            return getHslId();
        }
        if (effectId == 66071) {
            return getRgbId();
        }
        if (effectId == 66072) {
            return getLightShadowId();
        }
        return effectId;
    }

    public static void initEffects(Context context) {
        // 先清空再注册
        effectIds.clear();
        prefs = context.getSharedPreferences("asset_kv", Context.MODE_PRIVATE);

        loadEffect(context, "ve_filter", "hsl");
        loadEffect(context, "ve_filter", "rgb");
        loadEffect(context, "ve_filter", "lightshadow");
    }

    /**
     * commit writes synchronously, so the path is stored before the effect is registered.
     */
    private static void savePref(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }

    private static void loadEffect(Context context, String assetFolder, String name) {
        // Layout under the asset dir is ve_filter/hsl.zip, with ve_filter/hsl as the unzip target.
        File rootDir = new File(StorageDirs.getAssetDir(), assetFolder);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // e.g. ve_filter and hsl give the key ve_filter_hsl.
        String key = assetFolder + "_" + name;
        String path = prefs.getString(key, "");
        // Extraction runs only when no path is stored or the stored path is gone.
        if (TextUtils.isEmpty(path) || !FileUtils.isExist(path)) {
            // 需要获取
            File effectDir = new File(rootDir, name);
            if (!effectDir.exists()) {
                effectDir.mkdirs();
            }
            String fileName = name + ".zip";
            File file = new File(rootDir, fileName);
            String assetPath = assetFolder + "/" + fileName;
            // A zip already on disk is reused as it is, not copied again from the assets.
            if (!file.exists()) {
                // 资源没有拷贝出来
                CoreUtils.assetRes2File(context.getAssets(), assetPath, file.getAbsolutePath());
            }
            try {
                // The stored path is whatever unzip returns, not effectDir itself.
                path = FileUtils.unzip(file.getAbsolutePath(), effectDir.getAbsolutePath());
                savePref(key, path);
            } catch (IOException e) {
                // An unzip failure aborts initEffects. The copy is deleted so that the next start
                // copies it out again.
                file.delete();
                throw new RuntimeException(e);
            }
        }
        // Registration runs on every call, whether the path came from prefs or from a fresh unzip.
        IEffect effect = AlvaZaHelper.registerEffect(path);
        effectIds.put(name, effect.getId());
    }
}
