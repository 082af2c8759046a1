/*
 * Registers two glow effects that ship as zips under glow_filter in the app assets. Each zip is
 * extracted into the asset storage directory, and the extracted path is remembered in the
 * "asset_kv_glow" preferences so later runs skip extraction. Every effect is registered on each
 * init, and its id is stored in a static map that getGlowId reads. init must run before getGlowId
 * or any registration, because it sets the static prefs.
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

/**
 * 这里注册内置的两个发光特效
 */
public class GlowFilterRegistry {
    /**
     * Maps the glow names "glow1" and "glow2" to their registered effect ids. The map is cleared
     * on each init.
     */
    private static HashMap<String, Integer> glowIds = new HashMap<>();
    
    private static int glow1Id() {
        return glowIds.containsKey("glow1") ? glowIds.get("glow1") : 0;
    }
    
    private static int glow2Id() {
        return glowIds.containsKey("glow2") ? glowIds.get("glow2") : 0;
    }
    
    /**
     * Index 0 maps to glow1 and 1 maps to glow2, giving 0 if that glow is not registered. Any
     * other value is returned unchanged, so 7 gives 7.
     */
    public static int getGlowId(int input) {
        switch (input) {
            case 0:
                return glow1Id();
            case 1:
                return glow2Id();
            default:
                return input;
        }
    }
    
    private static SharedPreferences prefs;
    
    public static void init(Context context) {
        glowIds.clear();
        prefs = context.getSharedPreferences("asset_kv_glow", Context.MODE_PRIVATE);
        registerGlowAsset(context, "glow_filter", "glow1");
        registerGlowAsset(context, "glow_filter", "glow2");
    }
    
    
    private static void saveString(String key, String value) {
        SharedPreferences.Editor ed = prefs.edit();
        
        ed.putString(key, value);
        
        // commit writes synchronously, so the path is stored before the effect is registered.
        ed.commit();
    }
    
    private static void registerGlowAsset(Context context, String assetName, String name) {
        File assetDir = new File(StorageDirs.getAssetDir(), assetName);
        if (!assetDir.exists()) {
            assetDir.mkdirs();
        }
        // The key is built from the asset and glow names, for example "glow_filter_glow1".
        String key = assetName + "_" + name;
        String unzipPath = prefs.getString(key, "");
        
        // Extraction happens whenever the stored path is empty or gone, also into a target
        // directory an earlier run made before its unzip failed. The zip is copied from assets
        // only if it is not already on disk.
        if (TextUtils.isEmpty(unzipPath) || !FileUtils.isExist(unzipPath)) {
            File objectFile = new File(assetDir, name);
            if (!objectFile.exists()) {
                objectFile.mkdirs();
            }
            String zipName = name + ".zip";
            String zipFilePath = assetName + "/" + zipName;
            File cameraZipFile = new File(assetDir, zipName);
            
            if (!cameraZipFile.exists()) {
                CoreUtils.assetRes2File(context
                        .getAssets(), zipFilePath, cameraZipFile
                        .getAbsolutePath());
            }
            
            try {
                unzipPath = FileUtils.unzip(cameraZipFile.getAbsolutePath(), objectFile.getAbsolutePath());
                saveString(key, unzipPath);
            } catch (IOException e) {
                // An unzip failure becomes an unchecked exception that escapes init. Nothing is
                // saved, so the next init tries again.
                throw new RuntimeException(e);
            }
            
        }
        // Registration runs on every init, whether the path came from preferences or from a fresh
        // unzip.
        IEffect effect = AlvaZaHelper.registerEffect(unzipPath);
        
        glowIds.put(name, effect.getId());
    }
}
