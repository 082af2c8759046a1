/*
 * Turns an asset directory, or for transitions a single shader file, into a registered custom
 * filter, and wraps the returned id in an animation, mask, transition or effect model. Each public
 * loader first checks that the editor context exists and the path exists. It then reads
 * config.json and rejects configs whose minCoreVer is above the core version code. Next it builds
 * a VisualCustomFilter, mostly through FilterConfigParser, and hands it to registerFilter, which
 * registers it with CoreHelper and broadcasts it. Bad input and caught JSON errors give null or -1
 * instead of an exception.
 */
package effect.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.alvaza.models.internal.CustomAnimation;
import com.alvaza.models.internal.CustomEffect;
import com.alvaza.models.internal.CustomTransition;

import effect.BroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFilterLoader
{
    /**
     * In the 3D branch the only step is to point the filter at the canonical config.json path: no
     * config is read, no version is checked, and applyScreen, kok, hasPen and writingMode keep
     * their defaults of false, false, false and -1.
     */
    public static IAnimation loadAnimation(String path, boolean is3d)
    {
        Context context = EnhanceVideoEditor.getContext();
        if (context == null || TextUtils.isEmpty(path) || !FileUtils.isExist(path))
        {
            Log.e("AlvaZaFilterHelper", "registerAnim: " + path + " context:" + context);
            return null;
        }
        try
        {
            VisualCustomFilter filterInfo;
            boolean applyScreen = false;
            boolean kok = false;
            int writingMode = -1;
            boolean hasPen = false;

            if (is3d)
            {
                filterInfo = new VisualCustomFilter();
                // getCanonicalPath can throw IOException, which is why this method catches
                // IOException as well as JSONException.
                filterInfo.set3DAnimConfig(new File(path, "config.json").getCanonicalPath());
            } else
            {
                File assetDir = new File(path);
                File config = new File(assetDir, "config.json");
                String configTxt = FileUtils.readTxtFile(config);
                if (TextUtils.isEmpty(configTxt))
                {
                    Log.e("AlvaZaFilterHelper", "registerAnim: " + " config.json not found," + assetDir);
                    return null;
                }

                JSONObjectEx json = new JSONObjectEx(configTxt);
                // optInt falls back to 0, so a config without minCoreVer is always accepted.
                if (json.optInt("minCoreVer", 0) > CoreHelper.getVersionCode())
                {
                    Log.e("AlvaZaFilterHelper", "registerAnim: " + "Current version not supported !" +
                            " getVersion:" + CoreHelper.getVersion()
                            + " config:" + configTxt);
                    return null;
                }

                filterInfo = FilterConfigParser.parseFilter(context, json, path, false);
                if (filterInfo == null)
                {
                    return null;
                }
                //是否应用到画面截屏图
                applyScreen = json.optInt("applyScreen", 0) == 1;
                kok = json.optInt("kok", 0) == 1;
                // If no texture has resource type 2, the array is rebuilt with the same entries
                // and set back. A null array therefore becomes an empty array, so later code gets
                // an array of length 0 instead of null.
                TextureResource[] res = filterInfo.getTextureResources();
                boolean useTime = false;
                if (res != null)
                {
                    for (TextureResource r : res)
                    {
                        if (r.getResourceType() == 2)
                        {
                            useTime = true;
                            break;
                        }
                    }
                }
                if (!useTime)
                {
                    List<TextureResource> resList = new ArrayList<>();
                    if (res != null)
                    {
                        Collections.addAll(resList, res);
                    }
                    res = new TextureResource[resList.size()];
                    resList.toArray(res);
                    filterInfo.setTextureResources(res);
                }
                // This block runs only when the config has an "other" array and the parsed filter
                // reports a non-null getOther(). Because extPaint is read inside it, extPaint is
                // ignored when "other" is absent.
                JSONArray arr = json.optJSONArray("other");
                if (arr != null && filterInfo.getOther() != null)
                {
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject obj = arr.getJSONObject(i);
                        // hasPen is set only when "other" has exactly one entry and that entry is
                        // named "pen". With two entries, one of them "pen", hasPen stays false and
                        // writingMode stays -1.
                        if (arr.length() == 1 && "pen".equals(obj.optString("name")))
                        {
                            hasPen = true;
                            writingMode = obj.optInt("writingMode", -1);
                        }
                    }
                    JSONObject extPen = json.optJSONObject("extPaint");
                    if (extPen != null)
                    {
                        // Here writingMode defaults to 1, while the pen entry above defaults to
                        // -1. penAspectRatio and penScale both default to 1.
                        filterInfo.appendScriptConfig("writingMode", extPen.optInt("writingMode", 1));
                        filterInfo.appendScriptConfig("penAspectRatio", (float) extPen.optDouble("penAspectRatio", 1f));
                        filterInfo.appendScriptConfig("penScale", (float) extPen.optDouble("penScale", 1f));
                        JSONArray ja = extPen.optJSONArray("nibOffset");
                        if (ja != null && ja.length() > 0)
                        {
                            // Each nibOffset value is copied as a float in order. An empty or
                            // missing array adds no nibOffset key.
                            float[] s = new float[ja.length()];
                            for (int i = 0, n = ja.length(); i < n; i++)
                            {
                                s[i] = (float) ja.getDouble(i);
                            }
                            filterInfo.appendScriptConfig("nibOffset", s);
                        }
                    }
                }

            }

            // Both the 3D and the config branch reach this call, so every filter that gets past
            // the checks is registered and broadcast before being wrapped.
            int id = registerFilter(context, filterInfo);
            return new CustomAnimation(id, applyScreen, kok, hasPen, writingMode);

        } catch (JSONException | IOException e)
        {
            // Failures are only printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the registered filter id, or -1 for a missing context, path or config, an
     * unsupported version, or bad JSON. Unlike the other loaders it builds the filter by hand
     * instead of calling FilterConfigParser.parseFilter.
     */
    public static int registerMask(String path)
    {
        Context context = EnhanceVideoEditor.getContext();
        if (context == null || TextUtils.isEmpty(path) || !FileUtils.isExist(path))
        {
            Log.e("AlvaZaFilterHelper", "registerMask: " + path + " context:" + context);
            return -1;
        }

        File assetDir = new File(path);
        File config = new File(assetDir, "config.json");

        String configTxt = FileUtils.readTxtFile(config);
        if (TextUtils.isEmpty(configTxt))
        {
            return -1;
        }
        try
        {
            JSONObjectEx json = new JSONObjectEx(configTxt);
            if (json.optInt("minCoreVer", 0) > CoreHelper.getVersionCode())
            {
                Log.e("AlvaZaFilterHelper", "registerMask: " + "Current version not supported !" +
                        " getVersion:" + CoreHelper.getVersion()
                        + " config:" + configTxt);
                return -1;
            }
            VisualCustomFilter filterInfo = new VisualCustomFilter();
            // The name is taken only from configs with ver 2 or higher. Older configs leave the
            // filter unnamed.
            if (json.optInt("ver", 0) >= 2)
            {
                filterInfo.setName(json.optString("name", ""));
            }
            String tmpStr = json.optString("fragShader");
            if (!TextUtils.isEmpty(tmpStr))
            {
                // Shader names are resolved against the asset directory. A named file that does
                // not exist is skipped without any log, leaving that shader unset.
                tmpStr = new File(assetDir, tmpStr).getAbsolutePath();
                if (FileUtils.isExist(tmpStr))
                {
                    filterInfo.setFragmentShader(tmpStr);
                }
            }
            tmpStr = json.optString("vertShader");
            if (!TextUtils.isEmpty(tmpStr))
            {
                tmpStr = new File(assetDir, tmpStr).getAbsolutePath();
                if (FileUtils.isExist(tmpStr))
                {
                    filterInfo.setVertexShader(tmpStr);
                }
            }
            // The shared resource parser fills the filter's texture resources from the config
            // before the type-2 check below.
            FilterConfigParser.applyResources(json, filterInfo, assetDir.getAbsolutePath(), 1, null);
            TextureResource[] res = filterInfo.getTextureResources();
            boolean useTime = false;
            if (res != null)
            {
                for (TextureResource r : res)
                {
                    if (r.getResourceType() == 2)
                    {
                        useTime = true;
                        break;
                    }
                }
            }
            // This applies the same rebuild as in loadAnimation: with no type-2 texture, the array
            // is set back as a copy, and null becomes an empty array.
            if (!useTime)
            {
                List<TextureResource> resList = new ArrayList<>();
                if (res != null)
                {
                    Collections.addAll(resList, res);
                }
                res = new TextureResource[resList.size()];
                resList.toArray(res);
                filterInfo.setTextureResources(res);
            }
            return registerFilter(context, filterInfo);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A directory is parsed from its config.json, with the transition flag set to true for
     * FilterConfigParser. Any other existing path is taken as a fragment shader on its own, with
     * two textures named "from" and "to".
     */
    public static ITransition loadTransition(String path)
    {
        Context context = EnhanceVideoEditor.getContext();
        if (context == null || TextUtils.isEmpty(path) || !FileUtils.isExist(path))
        {
            Log.e("AlvaZaFilterHelper", "registerTransition: " + path + " context:" + context);
            return null;
        }
        try
        {
            VisualCustomFilter filterInfo;
            File assetDir = new File(path);
            if (assetDir.isDirectory())
            {
                File config = new File(assetDir, "config.json");
                String configTxt = FileUtils.readTxtFile(config);
                if (TextUtils.isEmpty(configTxt))
                {
                    return null;
                }

                JSONObjectEx json = new JSONObjectEx(configTxt);
                if (json.optInt("minCoreVer", 0) > CoreHelper.getVersionCode())
                {
                    Log.e("AlvaZaFilterHelper", "registerTransition: " + "Current version not supported !" +
                            " getVersion:" + CoreHelper.getVersion()
                            + " config:" + configTxt);
                    return null;
                }
                filterInfo = FilterConfigParser.parseFilter(context, json, assetDir.getAbsolutePath(), true);
                if (filterInfo == null)
                {
                    return null;
                }

            } else
            {
                filterInfo = new VisualCustomFilter(true);
                // The fragment shader is set from the string that FileUtils.readTxtFile returns
                // for this path, and the two textures are always "from" then "to" in that order.
                String fragShader = FileUtils.readTxtFile(context, assetDir.getAbsolutePath());
                filterInfo.setFragmentShader(fragShader);
                filterInfo.setTextureResources(new TextureResource[]{new TextureResource("from"), new TextureResource("to")});
            }

            int id = registerFilter(context, filterInfo);

            return new CustomTransition(id);
        } catch (JSONException e)
        {
            return null;
        }
    }

    public static IEffect loadEffect(String path)
    {
        Context context = EnhanceVideoEditor.getContext();
        CustomEffect effect = null;
        if (context == null || TextUtils.isEmpty(path) || !FileUtils.isExist(path))
        {
            LogUtil.w("AlvaZaFilterHelper", "registerEffect: " + path + " context:" + context);
            return null;
        }

        File assetDir = new File(path);
        File config = new File(assetDir, "config.json");
        String configTxt = FileUtils.readTxtFile(config);
        if (TextUtils.isEmpty(configTxt))
        {
            return null;
        }

        try
        {
            JSONObjectEx json = new JSONObjectEx(configTxt);

            // Created before the version check. A JSONException thrown after this point returns
            // null, not the partly filled effect.
            effect = new CustomEffect();

            if (json.optInt("minCoreVer", 0) > CoreHelper.getVersionCode())
            {
                Log.e("AlvaZaFilterHelper", "registerEffect: " + "Current version not supported !" +
                        " getVersion:" + CoreHelper.getVersion() + "  config:" + configTxt);
                return null;
            }
            // A color is applied only when the array has exactly 4 entries. For example, [255, 0,
            // 0, 0.5] gives Color.argb(127, 255, 0, 0), because 0.5 × 255 = 127.5 is truncated.
            JSONArray arr = json.optJSONArray("color");
            if (arr != null && arr.length() == 4)
            {
                int color = parseColor(arr);
                effect.setColor(color);
            }

            VisualCustomFilter filterInfo = FilterConfigParser.parseFilter(context, json, path, false);
            if (filterInfo == null)
            {
                return null;
            }
            effect.setDuration(filterInfo.getDuration());
            int id;

            // A filter with a non-empty builtin name keeps the id the parser gave it and is not
            // passed to registerFilter, so no broadcast is sent for it.
            if (!TextUtils.isEmpty(filterInfo.getBuiltin()))
            {
                id = filterInfo.getId();
            } else
            {
                id = registerFilter(context, filterInfo);
            }
            effect.setId(id);
            return effect;
        } catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the filter with CoreHelper first to get its id, then broadcasts
     * action_register_custom_filter with the filter under the "_custom_filter" extra. The id is
     * returned whatever the broadcast does.
     */
    private static int registerFilter(Context context, VisualCustomFilter filterInfo)
    {
        int id = CoreHelper.registerCustomFilter(context, filterInfo);
        Intent intent = new Intent("action_register_custom_filter");
        intent.putExtra("_custom_filter", filterInfo);
        BroadcastManager.getInstance().broadcast(intent);
        return id;
    }

    /**
     * Entries 0 to 2 are red, green and blue, cast to int. For 4 entries, entry 3 is an alpha
     * fraction scaled by 255. A null array, any other length, or a JSON error leaves the default
     * Color.GREEN.
     */
    private static int parseColor(JSONArray arr)
    {
        int color = Color.GREEN;
        if (arr != null)
        {
            try
            {
                if (arr.length() == 4)
                {
                    color = Color.argb((int) (arr.getDouble(3) * 255), (int) arr.getDouble(0), (int) arr.getDouble(1), (int) arr.getDouble(2));
                } else if (arr.length() == 3)
                {
                    color = Color.rgb((int) arr.getDouble(0), (int) arr.getDouble(1), (int) arr.getDouble(2));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return color;
    }
}
