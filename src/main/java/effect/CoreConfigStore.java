/*
 * Persists the core engine setup and two placeholder paths in the private "coreConfig"
 * SharedPreferences file, so the engine can be started again from disk. saveCoreConfig stores the
 * config as a parcel string under "init"; initializeAfterCrash reads it back, initializes
 * CoreHelper with it, reapplies the media placeholder path and reloads the background holder path
 * into a static field. The setters write only when the value is non-empty and differs from the
 * stored one, and every write goes through apply, which is asynchronous.
 */
package effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.internal.CoreConfig;

public class CoreConfigStore {

    /**
     * Held in memory; setPlayerBgHolderPath sets it even when the context is null or the path is
     * empty, and initializeAfterCrash overwrites it with the stored value, or "" when none is
     * stored.
     */
    private static String backgroundHolderPath;

    /**
     * Returns null for a null context but "" for a missing key, so callers test the result with
     * TextUtils.isEmpty.
     */
    private static String readPref(Context context, String prefKey) {
        if (context == null) {
            return null;
        }
        return getPrefs(context).getString(prefKey, "");
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("coreConfig", Context.MODE_PRIVATE);
    }

    public static void setMediaPlaceholderPath(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        String old = prefs.getString("mediaplaceholderpath", "");
        // An unchanged value is not written again.
        if (!TextUtils.equals(old, path)) {
            if (!TextUtils.isEmpty(path)) {
                String key = "mediaplaceholderpath";
                writePref(prefs, key, path);
            }
        }
    }

    private static CoreConfig loadCoreConfig(Context context) {
        if (context == null) {
            return null;
        }
        String data = readPref(context, "init");
        if (!TextUtils.isEmpty(data)) {
            // An empty string means nothing was saved; anything else is decoded with the
            // CoreConfig creator.
            return ParcelableUtils.toParcelObj(data, CoreConfig.CREATOR);
        }
        return null;
    }

    public static void setPlayerBgHolderPath(Context context, String path) {
        // The static field is updated before the guards, so it follows every call even when
        // nothing is persisted.
        backgroundHolderPath = path;
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        String key = "player_bg_holder_path";
        String old = prefs.getString(key, "");
        if (!TextUtils.equals(old, path)) {
            if (!TextUtils.isEmpty(path)) {
                writePref(prefs, key, path);
            }
        }
    }

    private static void writePref(SharedPreferences prefs, String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void initializeAfterCrash(Context context) throws InitializeException {
        if (context == null) {
            throw new InitializeException("initializeAfterCrash: context is null");
        }
        Context appContext = context.getApplicationContext();
        CoreConfig coreConfig = loadCoreConfig(appContext);
        // Throws when saveCoreConfig never stored a config under "init" or decoding yields null,
        // so saveCoreConfig must have run in an earlier session for this to succeed.
        if (coreConfig == null) {
            throw new InitializeException("initializeAfterCrash: restore failed");
        }
        LogUtil.i("AppHandler", "init: " + coreConfig);
        CoreHelper.initialize(appContext, coreConfig.getRootPath(), coreConfig.getAppKey(), coreConfig.getAppSecret(),
                coreConfig.getLicenseKey(), false, coreConfig.isForceSWDecoder());
        // The placeholder path is applied only after CoreHelper.initialize, and only when one was
        // stored.
        String holderPath = readPref(appContext, "mediaplaceholderpath");
        if (!TextUtils.isEmpty(holderPath)) {
            CoreHelper.setMediaPlaceHolderPath(holderPath);
        }
        // A missing key leaves the field as "", not null.
        backgroundHolderPath = readPref(appContext, "player_bg_holder_path");
    }

    public static void saveCoreConfig(Context context, CoreConfig coreConfig) {
        if (context == null || coreConfig == null) {
            return;
        }
        // Uses the application context's preferences, the same file that initializeAfterCrash
        // reads.
        SharedPreferences prefs = getPrefs(context.getApplicationContext());
        String key = "init";
        String old = prefs.getString(key, "");
        // Configs are compared as serialized strings, so an equal config is not rewritten.
        String current = ParcelableUtils.toParcelStr(coreConfig);
        if (!TextUtils.equals(old, current)) {
            if (!TextUtils.isEmpty(current)) {
                writePref(prefs, key, current);
            }
        }
    }

    public static String getPlayerBgHolderPath() {
        return backgroundHolderPath;
    }

    public static Context getAppContext() {
        return EnhanceVideoEditor.getContext();
    }
}
