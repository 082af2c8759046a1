/*
 * Turns JSON effect configs into VisualCustomFilter trees. parseFilter first checks minCoreVer. It
 * then builds either a group, where parseFilterGroup makes one filter per entry and wires them by
 * the names in inputEffect, or a single filter. After that it attaches "other" children, a script
 * with its scriptConfig, the name, the version and repeat parameters. Each filter gets shaders and
 * resources through applyShaders, which hands textureParams to applyTextureParams and
 * uniformParams to applyUniformFrames. File names are joined to basePath by resolvePath, and
 * shader, script and texture files are used only when FileUtils reports that they exist.
 */
package effect.loader;

import android.content.Context;
import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.models.VisualCustomFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON effect configs into VisualCustomFilter trees. Every method is static. The only
 * shared state is the cache of "alvaza:" filters, which lasts for the life of the process.
 */
public class FilterConfigParser {
    // alvaza: 内置滤镜缓存
    private static final LinkedHashMap<String, VisualCustomFilter> filterCache = new LinkedHashMap<>();

    /**
     * Returns null when minCoreVer is above CoreHelper's version code, or when a group config
     * yields no root filter; a missing minCoreVer reads as 0 and never rejects. isRelative picks
     * the relative constructors, and it prepends from/to textures to single filters and to group
     * entries without inputs.
     */
    public static VisualCustomFilter parseFilter(Context context, JSONObjectEx filter, String basePath, boolean isRelative) throws JSONException {
        //1.判断minCoreVer
        int minVerCode = filter.optInt("minCoreVer");
        if (minVerCode > CoreHelper.getVersionCode()) {
            return null;
        }

        VisualCustomFilter effect = null;
        int ver = filter.optInt("ver", 0);
        // A missing duration reads as -1, and only a positive value is passed to setDuration, both
        // here and for every group entry.
        float selected_max_time = (float) filter.optDouble("duration", -1);
        //2.解析配置json
        /*
          1.ver >= 2的时候，判断EffectArray是否为Null，如果不是，则多个特效，如果是为空，则为单特效
          2.单特效的时候，判断builtIn是否为空，如果是空，则new一个空滤镜，否则new一个内置滤镜
         */
        if (ver >= 2 && filter.optJSONArray("effect") != null) {
            // A null root means the group had several entries and none of those left after
            // removing referenced inputs had an input list, so the whole filter is rejected.
            effect = parseFilterGroup(context, filter.optJSONArray("effect"), isRelative, selected_max_time, basePath, null);
            if(effect==null)
                return null;
        } else {
            String builtIn = filter.optString("builtIn", "");
            if (!TextUtils.isEmpty(builtIn)) {
                effect = new VisualCustomFilter(isRelative, builtIn);
            } else {
                effect = new VisualCustomFilter(isRelative);
            }
            if (ver >= 2) {
                effect.setName(filter.optString("name", ""));
            }
            // This runs before applyShaders, so image sequences collected there are timed with the
            // configured duration.
            if (selected_max_time > 0) {
                effect.setDuration(selected_max_time);
            }
            // A missing or zero "nit" selects frame-texture mode, which for non-relative filters
            // makes applyShaders pass defaultTextures 1 and so prepend an inputImageTexture;
            // relative filters always get 2.
            applyShaders(context, effect, isRelative, filter, basePath, filter.optInt("nit") == 0, null);

            if (isRelative) {
                ensureDefaultTextures(effect);
            }
        }

        // repeatMode is read only for ver 5 and above, defaults to 0, and applies to a group root
        // and a single filter alike.
        if (ver >= 5) {
            effect.setRepeatMode(filter.optInt("repeatMode", 0));
        }
        //3.other
        JSONArray otherArray = filter.optJSONArray("other");
        if (otherArray != null) {
            List<VisualCustomFilter> others = new ArrayList<>();
            // "other" entries need a name, since getString throws JSONException when it is
            // missing. Their shaders are applied with isRelative and isFrameTexture both false, so
            // defaultTextures is 0: no inputImageTexture is added, and with no textureParams their
            // textures are set to null.
            for (int k = 0; k < otherArray.length(); k++) {
                JSONObject object = otherArray.getJSONObject(k);
                String builtIn = object.optString("builtIn", "");
                VisualCustomFilter childEffect = null;
                if (!TextUtils.isEmpty(builtIn)) {
                    childEffect = new VisualCustomFilter(isRelative, builtIn);
                } else {
                    childEffect = new VisualCustomFilter(isRelative);
                }
                childEffect.setVersion(ver);
                childEffect.setName(object.getString("name"));
                applyShaders(context, childEffect, false, object, basePath, false, null);
                childEffect.setLevel(object.optInt("level"));
                others.add(childEffect);
            }

            effect.setOther(others);
        }

        //4.script配置
        if (filter.has("script")) {
            // When the resolved script file does not exist, both the script and its scriptConfig
            // are skipped.
            String path = resolvePath(basePath, filter.optString("script"));
            if (FileUtils.isExist(context, path)) {
                effect.setScript(path);
                appendScriptConfigs(filter, effect);
            }
        }

        //5.名字
        if (filter.has("name")) {
            // This name overrides any name set earlier; for a group it replaces the name of the
            // entry chosen as root.
            effect.setName(filter.getString("name"));
        }

        // Version is set on the root last; "other" children got the same ver above, while group
        // entries get no version in this code.
        effect.setVersion(ver);

        // Each entry's repeatNum, max and textureScale default to 0.5, 20 and 1; keys stays null
        // when nameArray is missing or empty, and missing slots read as empty strings.
        JSONArray effectRepeatParam = filter.optJSONArray("effectRepeatParam");
        if (effectRepeatParam != null && effectRepeatParam.length() > 0) {
            for (int m = 0; m < effectRepeatParam.length(); m++) {
                JSONObject object = effectRepeatParam.optJSONObject(m);
                if (object != null) {
                    JSONArray keyArray = object.optJSONArray("nameArray");
                    String[] keys = null;
                    if (keyArray != null && keyArray.length() > 0) {
                        keys = new String[keyArray.length()];
                        for (int n = 0; n < keyArray.length(); n++) {
                            keys[n] = keyArray.optString(n, "");
                        }
                    }
                    effect.setInputsRepeatParam("repeatNum", (float) object.optDouble("repeatNum", 0.5), object.optInt("max", 20), keys);
                    effect.setBufferImageScale((float) object.optDouble("textureScale", 1f));
                }
            }
        }


        return effect;
    }

    /**
     * Returns null for a null array and throws JSONException for any element that cannot be read
     * as a number; e.g. [1, 0.5] gives {1.0, 0.5}.
     */
    private static float[] readFloatArray(JSONArray array) throws JSONException {
        float[] ret = null;
        if (array != null) {
            int count = array.length();
            ret = new float[count];
            for (int i = 0; i < count; ++i) {
                ret[i] = (float) array.getDouble(i);
            }
        }
        return ret;
    }

    /**
     * Unlike readFloatArray, an element that is not numeric becomes NaN instead of throwing, and
     * the array itself must not be null.
     */
    private static float[] readFloatArrayLenient(JSONArray array) {
        float[] ret = new float[array.length()];
        for (int i = 0; i < array.length(); i++) {
            ret[i] = (float) array.optDouble(i);
        }
        return ret;
    }

    /**
     * Elements that cannot be read as ints become 0, and doubles are truncated by optInt, e.g. 2.7
     * gives 2.
     */
    private static int[] readIntArray(JSONArray array) {
        int[] ret = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            ret[i] = array.optInt(i);
        }
        return ret;
    }

    /**
     * Reads four rows into a 16-float buffer at i * 4 + j, e.g. row 1, column 2 lands in slot 6.
     * An array that is not exactly four rows leaves the buffer at zero, giving an all-zero matrix,
     * and short rows leave their trailing slots at zero.
     */
    private static Matrix4f readMatrix4f(JSONArray array) throws JSONException {
        float[] buf = new float[16];

        if (array != null && array.length() == 4) {
            for (int i = 0; i < 4; i++) {
                JSONArray matrixArray = array.getJSONArray(i);
                int count = matrixArray.length();
                for (int j = 0; j < count; j++) {
                    buf[i * 4 + j] = (float) matrixArray.getDouble(j);
                }
            }
        }
        return new Matrix4f(buf);
    }

    /**
     * Values are dispatched by their parsed JSON type: Integer, Double, String, or an array typed
     * by its first element, in which case every element is read as that type, e.g. [1, 2.5]
     * becomes {1, 2}. Booleans, nested objects, empty arrays and any other type are skipped.
     */
    private static void appendScriptConfigs(JSONObjectEx node, VisualCustomFilter effect) {
        JSONObject scriptConfigNode = node.optJSONObject("scriptConfig");
        if (scriptConfigNode != null) {
            Iterator iterator = scriptConfigNode.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object valueNode = scriptConfigNode.opt(key);
                if (valueNode instanceof Integer) {
                    effect.appendScriptConfig(key, ((Integer) valueNode).intValue());
                } else if (valueNode instanceof Double) {
                    effect.appendScriptConfig(key, ((Double) valueNode).floatValue());
                } else if (valueNode instanceof String) {
                    effect.appendScriptConfig(key, (String) valueNode);
                } else if (valueNode instanceof JSONArray) {
                    JSONArray valueArray = (JSONArray) valueNode;
                    if (valueArray.length() > 0) {
                        if (valueArray.opt(0) instanceof Integer) {
                            effect.appendScriptConfig(key, readIntArray(valueArray));
                        } else if (valueArray.opt(0) instanceof Double) {
                            effect.appendScriptConfig(key, readFloatArrayLenient(valueArray));
                        }
                    }
                }
            }
        }
    }

    /**
     * Every entry is built in a first pass, so that the second pass can resolve inputEffect names
     * that refer to later entries; then a root is picked. textureRoot only reaches
     * currentFrameTexture textures, and parseFilter passes null.
     */
    private static VisualCustomFilter parseFilterGroup(Context context, JSONArray node, boolean isRelative, float selected_max_time, String basePath, String textureRoot) throws JSONException {
        LinkedHashMap<String, VisualCustomFilter> effectMap = new LinkedHashMap<>();
        for (int i = 0; i < node.length(); i++) {
            JSONObject effectConfig = node.getJSONObject(i);

            String builtIn = effectConfig.optString("builtIn", "");
            VisualCustomFilter effect = null;
            if (!TextUtils.isEmpty(builtIn)) {
                effect = new VisualCustomFilter(isRelative, builtIn);
            } else {
                effect = new VisualCustomFilter(isRelative);
            }
            effect.setName(effectConfig.getString("name"));
            if (selected_max_time > 0) {
                effect.setDuration(selected_max_time);
            }
            // A repeated name replaces the earlier filter in the map, while the key keeps its
            // first position in iteration order.
            effectMap.put(effect.getName(), effect);

            // Runs after setDuration, so image sequences in this entry are timed with the
            // configured duration.
            applyShaders(context, effect, isRelative, effectConfig, basePath, effectConfig.optInt("nit") == 0, textureRoot);
        }

        List<VisualCustomFilter> children = new ArrayList<>();

        for (int i = 0; i < node.length(); i++) {
            JSONObject effectConfig = node.getJSONObject(i);
            VisualCustomFilter effect = effectMap.get(effectConfig.getString("name"));
            if (effect == null) {
                continue;
            }

            JSONArray inputs = effectConfig.optJSONArray("inputEffect");
            if (hasExternalInput(inputs)) {
                List<VisualCustomFilter> inputFilters = new ArrayList<>();
                for (int userIndex = 0; userIndex < inputs.length(); userIndex++) {
                    String name = inputs.getString(userIndex);
                    // "alvaza:" inputs come from the shared cache and are never added as children.
                    if (name.startsWith("alvaza:")) {
                        // alvaza: 内置滤镜
                        VisualCustomFilter f = getOrCreateAlvazaFilter(name);
                        inputFilters.add(f);
                    } else {
                        VisualCustomFilter f = effectMap.get(name);
                        inputFilters.add(f);
                        children.add(f);
                    }

                }
                effect.setInput(inputFilters);
            } else if (isRelative) {
                // 检测并自动补全输入纹理
                ensureDefaultTextures(effect);
            }
        }

        VisualCustomFilter result = null;
        // With one entry, that entry is the root whatever its inputs. Otherwise every filter used
        // as an input is removed, and the last remaining one with a nonempty input list wins; e.g.
        // for a, b taking a, and c taking b, a and b are removed and c is returned. If no
        // remaining entry has inputs, the result is null.
        if (effectMap.size() == 1) {
            result = effectMap.entrySet().iterator().next().getValue();
        } else {
            for (VisualCustomFilter e : children) {
                effectMap.remove(e.getName());
            }
            for (VisualCustomFilter e : effectMap.values()) {
                if (e.getInput() != null && e.getInput().size() > 0) {
                    result = e;
                }
            }
        }
        return result;
    }

    /**
     * 判断 inputEffect 是否需要设置输入：出现非 alvaza: 的名称时为 true，
     * 否则取决于最后一项是否为非空的 alvaza: 内置滤镜
     */
    private static boolean hasExternalInput(JSONArray inputs) {
        if (inputs == null) {
            return false;
        }
        // Worked cases: ["alvaza:x"] and ["", "alvaza:x"] give true, ["alvaza:x", ""] gives false,
        // and ["alvaza:x", "b"] returns true as soon as it reaches b.
        boolean hasBuiltIn = false;
        for (int userIndex = 0; userIndex < inputs.length(); userIndex++) {
            String name = inputs.optString(userIndex);
            if (!TextUtils.isEmpty(name)) {
                if (!name.startsWith("alvaza:")) {
                    return true;
                }
                hasBuiltIn = true;
            } else {
                hasBuiltIn = false;
            }
        }
        return hasBuiltIn;
    }

    private static void applyShaders(Context context,
                                     VisualCustomFilter effect,
                                     boolean isRelative,
                                     JSONObject effectConfig, String basePath, boolean isFrameTexture, String textureRoot) throws JSONException {
        // shader
        String shader = resolvePath(basePath, effectConfig.optString("fragShader"));
        // The fragment shader is set only when the resolved file exists; the vertex shader is
        // optional and is checked the same way.
        if (FileUtils.isExist(context, shader)) {
            effect.setFragmentShader(shader);
        }

        String vertShader = effectConfig.optString("vertShader");
        if (!TextUtils.isEmpty(vertShader)) {
            shader = resolvePath(basePath, vertShader);
            if (FileUtils.isExist(context, shader)) {
                effect.setVertexShader(shader);
            }
        }

        // TextureResources
        if (isRelative) {
            // Relative filters always use defaultTextures 2; otherwise frame-texture mode gives 1
            // and anything else gives 0.
            applyResourcesInContext(context, effectConfig, effect, basePath, 2, textureRoot);
        } else {
            applyResourcesInContext(context, effectConfig, effect, basePath, isFrameTexture ? 1 : 0, textureRoot);
        }
    }

    /**
     * 在纹理列表前补全 from、to 两个输入纹理；已有两个以上纹理且其中含有类型为 1 的纹理时不做处理
     */
    private static void ensureDefaultTextures(VisualCustomFilter effect) {
        TextureResource[] combinedTextures = effect.getTextureResources();

        if (combinedTextures != null && combinedTextures.length >= 2) {
            for (TextureResource res : combinedTextures) {
                if (res.getResourceType() == 1) {
                    return;
                }
            }
        }

        // Result order is from, to, then the existing textures; e.g. a single texture of type 1
        // fails the two-texture check, so the result becomes [from, to, that texture].
        List<TextureResource> textures = new ArrayList();
        textures.add(new TextureResource("from"));
        textures.add(new TextureResource("to"));
        if (combinedTextures != null) {
            Collections.addAll(textures, combinedTextures);
        }
        combinedTextures = new TextureResource[textures.size()];
        textures.toArray(combinedTextures);
        effect.setTextureResources(combinedTextures);
    }

    /**
     * Same as applyResourcesInContext, with a null Context passed on to the file-existence checks.
     */
    public static void applyResources(JSONObject effectConfig, VisualCustomFilter effect, String basePath, int defaultTextures,
                                      String textureRoot) throws JSONException {
        applyResourcesInContext(null, effectConfig, effect, basePath, defaultTextures, textureRoot);
    }

    public static void applyResourcesInContext(Context context, JSONObject effectConfig, VisualCustomFilter effect, String basePath, int defaultTextures,
                                               String textureRoot) throws JSONException {

        // Textures are collected using effect.getDuration(), so any duration must be set before
        // this call for image sequences to use it.
        applyTextureParams(context, effectConfig.optJSONArray("textureParams"), effect, basePath, defaultTextures, textureRoot);
        applyUniformParams(effectConfig.optJSONArray("uniformParams"), effect);
    }

    /**
     * 应用 UniformValue 的属性取值
     */
    private static void applyUniformParams(JSONArray array, VisualCustomFilter effect) throws JSONException {
        if (array != null) {
            int count = array.length();
            if (count <= 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                JSONObject node = array.getJSONObject(i);
                applyUniformFrames(node, effect);
            }
        }
    }

    /**
     * 将 frameArray 解析为 UniformValue 关键帧，time 以秒为单位，每帧从上一帧的 time 开始
     */
    private static void applyUniformFrames(JSONObject node, VisualCustomFilter effect) throws JSONException {
        String type = node.optString("type", "");

        JSONArray frameArray = node.optJSONArray("frameArray");
        if (frameArray != null) {
            int count = frameArray.length();
            if (count <= 0) {
                return;
            }
            UniformValue[] values = new UniformValue[count];
            int startTime = 0;
            for (int i = 0; i < values.length; i++) {
                JSONObject childNode = frameArray.getJSONObject(i);
                // time is converted to milliseconds and passed as the second UniformValue
                // argument, and the next frame starts at this value, so times 0.5 and 1.2 give (0,
                // 500) and (500, 1200).
                int duration = (int) ((float) childNode.optDouble("time") * 1000f);
                // Type names match ignoring case; for any other type the slot in values stays
                // null, while startTime still advances.
                if ("floatArray".equalsIgnoreCase(type)) {
                    float[] floatArray = readFloatArray(childNode.getJSONArray("value"));
                    if (floatArray != null) {
                        values[i] = new UniformValue(startTime, duration, floatArray);
                    }
                } else if ("float".equalsIgnoreCase(type)) {
                    // 优先认定为数组，否则就获取 float 值
                    JSONArray valueArray = childNode.optJSONArray("value");
                    float[] floatArray = valueArray != null ? readFloatArray(valueArray) : new float[]{(float) childNode.optDouble("value", 0)};
                    values[i] = new UniformValue(startTime, duration, floatArray);
                } else if ("matrix4x4".equalsIgnoreCase(type)) {
                    JSONArray matrixArray = childNode.getJSONArray("value");
                    UniformValue m = new UniformValue(startTime, duration);
                    m.setValue(readMatrix4f(matrixArray));
                    values[i] = m;
                } else if ("int".equalsIgnoreCase(type)) {
                    JSONArray valueArray = childNode.optJSONArray("value");
                    if (valueArray != null) {
                        values[i] = new UniformValue(startTime, duration, valueArray.getInt(0));
                    } else {
                        int value = childNode.optInt("value", 0);
                        values[i] = new UniformValue(startTime, duration, value);
                    }
                }
                startTime = duration;
            }
            // repeat must be exactly 1 to pass true; a missing paramName passes an empty string.
            effect.setUniform(node.optString("paramName"), values, node.optInt("repeat", 0) == 1);
        }
    }

    private static void applyTextureParams(Context context,
                                           JSONArray array,
                                           VisualCustomFilter effect, String basePath, int defaultTextures, String textureRoot) throws JSONException {
        List<TextureResource> toInputTextures = new ArrayList<>();
        for (int j = 0; array != null && j < array.length(); j++) {
            JSONObject childNode = array.getJSONObject(j);
            collectTextureResources(context, childNode, effect.getDuration(), toInputTextures, basePath, textureRoot);
        }

        // Bit 1 of defaultTextures prepends inputImageTexture only when at least one texture was
        // collected and none of them is of type 1. When nothing was collected, textures are
        // cleared only if neither bit 1 nor bit 2 is set; otherwise the filter's current textures
        // are left as they are, which lets ensureDefaultTextures work on them later.
        if (!toInputTextures.isEmpty()) {
            boolean canAddInput = true;
            //需要注意，如果参数列表已经有了输入纹理（类型 1），就不需要添加了
            for (TextureResource res : toInputTextures) {
                if (res.getResourceType() == 1) {
                    canAddInput = false;
                    break;
                }
            }
            if (canAddInput && (defaultTextures & 1) == 1) {
                toInputTextures.add(0, new TextureResource("inputImageTexture"));
            }

            TextureResource[] trs = new TextureResource[toInputTextures.size()];
            toInputTextures.toArray(trs);
            effect.setTextureResources(trs);

        } else if ((defaultTextures & 2) != 2 && (defaultTextures & 1) != 1) {
            // 没有纹理资源，也不需要默认输入纹理时置空
            effect.setTextureResources(null);
        }
    }

    public static String resolvePath(String basePath, String path) {
        String prefix = "asset://";
        boolean isAssetPath = basePath.startsWith(prefix);

        String folder = basePath.replaceFirst(prefix, "");
        if (isAssetPath) {
            return prefix + new File(folder, path).toString();
        }
        return new File(folder, path).toString();
    }

    private static void collectTextureResources(Context context, JSONObject params, float duration, List<TextureResource> toInputTextures, String basePath,
                                                String textureRoot) {
        // A string source adds one type 2 texture and an array source adds an image sequence; with
        // no source, a named texture is added only when paramName is present, and an entry with
        // neither adds nothing.
        String paramsName = params.optString("paramName", "");
        if (params.has("source")) {
            Object source = params.opt("source");
            if (source instanceof String) {
                String path = resolvePath(basePath, (String) source);
                if (FileUtils.isExist(context, path)) {
                    String wrapMode = params.optString("wrapMode", "");
                    if (TextUtils.isEmpty(wrapMode)) {
                        // The "warpMode" spelling is read when wrapMode is missing or empty.
                        wrapMode = params.optString("warpMode", "");
                    }
                    TextureResource.TextureWarpMode warpMode = TextureResource.TextureWarpMode.ClampToEdge;
                    // Modes compare ignoring case; unknown or missing values keep ClampToEdge and
                    // Linear.
                    if ("Repeat".toLowerCase().equals(wrapMode.toLowerCase())) {
                        warpMode = TextureResource.TextureWarpMode.Repeat;
                    } else if ("MirroredRepeat".toLowerCase().equals(wrapMode.toLowerCase())) {
                        warpMode = TextureResource.TextureWarpMode.MirroredRepeat;
                    }

                    String filterMode = params.optString("filterMode", "");
                    TextureResource.TextureFilterMode textureFilterMode = TextureResource.TextureFilterMode.Linear;
                    if ("Nearest".toLowerCase().equals(filterMode.toLowerCase())) {
                        textureFilterMode = TextureResource.TextureFilterMode.Nearest;
                    }
                    toInputTextures.add(new TextureResource(paramsName, 2, path, warpMode, textureFilterMode));
                }
            } else if (source instanceof JSONArray) {
                // Durations below one second are raised to 1, so a sequence always spans at least
                // one second.
                duration = Math.max(1.0f, duration);
                TextureResource resource = new TextureResource(paramsName, null);
                JSONArray array = (JSONArray) source;
                // Frames are spaced evenly by index; e.g. duration 2 with four paths gives step
                // 500 and times 0, 500, 1000 and 1500. A missing file is skipped, but later frames
                // keep their own times.
                int step = (int) (duration * 1000) / array.length();
                for (int i = 0; i < array.length(); i++) {
                    if (array.opt(i) instanceof String) {
                        String path = resolvePath(basePath, (String) array.opt(i));
                        if (FileUtils.isExist(context, path)) {
                            resource.addResourcePathAtTime(path, step * i);
                        }
                    }
                }
                toInputTextures.add(resource);
            }
        } else if (params.has("paramName")) {
            // currentFrameTexture uses textureRoot as a Repeat texture when that path exists, or
            // else a plain named texture; any other name records inputEffectIndex, which is -1
            // when absent.
            if (paramsName.equals("currentFrameTexture")) {
                TextureResource.TextureWarpMode warpMode = TextureResource.TextureWarpMode.Repeat;
                if (FileUtils.isExist(context, textureRoot)) {
                    toInputTextures.add(new TextureResource(paramsName, 2, textureRoot, warpMode));
                } else {
                    toInputTextures.add(new TextureResource(paramsName));
                }
            } else {
                int index = params.optInt("inputEffectIndex", -1);
                toInputTextures.add(new TextureResource(paramsName, index));
            }
        }
    }

    /**
     * Keeps one instance per "alvaza:" name, shared by every parsed filter and never evicted.
     * Texture names are cleared only on creation. Any other name returns null. The map is not
     * synchronized.
     */
    private static VisualCustomFilter getOrCreateAlvazaFilter(String name) {
        if (name.startsWith("alvaza:")) {
            LinkedHashMap<String, VisualCustomFilter> map = filterCache;
            VisualCustomFilter filter = map.get(name);
            if (filter == null) {
                filter = new VisualCustomFilter(name);
                filter.setTextureNames(null);
                map.put(name, filter);
            }
            return filter;
        }
        return null;
    }
}
