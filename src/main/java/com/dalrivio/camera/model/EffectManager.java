/*
 * Keeps one shared registry of effect filters, loaded from stored filter infos, plus tables that
 * turn shader parameter keys into Chinese or English display labels. init() clears the registry,
 * queries every stored EffectFilterInfo, registers each effect's local folder with the rendering
 * engine to get its core filter id, records hashed file path to id, and installs the list, after
 * which getRegistered and getRegisterFilterInfo answer lookups by path or by id. The static
 * helpers turn an effect's uniform parameters into AdjustMenu entries, using getShowName to label
 * them and to drop parameters with no label. getParamList, getRepeatParamList and isRepeat each
 * read the folder's config.json on their own, with no cached parse shared between them.
 */
package com.dalrivio.camera.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.http.MD5;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;
import com.alvaza.models.customfilter.IEffect;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.camera.R;
import com.dalrivio.camera.database.CameraEffectData;
import com.dalrivio.camera.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectManager {
    /**
     * Serves both as the JSON key read in getRepeatParamList and as the name of the UniformParam
     * built from it, and the same key has display names in the constructor.
     */
    private static final String KEY_REPEAT_NUM = "repeatNum";
    @Deprecated
    public static final String KEY_TEXTURE_SCALE = "textureScale";
    /**
     * Replaced as a whole by setFilterList and emptied in place by recycle; getRegisterFilterInfo
     * scans it in order.
     */
    private List<EffectFilterInfo> mFilterList;//特效对象列表
    /**
     * Keys are the MD5 of an effect file path, not the path itself, so every lookup must hash the
     * same way; values are never 0 because add(String, int) rejects 0.
     */
    private final HashMap<String, Integer> mRegisteredData;
    /**
     * Both name tables are filled only in the constructor with the same keys; getShowName picks
     * one by app language.
     */
    private final HashMap<String, String> mNameMap;
    private final HashMap<String, String> mNameMap_E;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static EffectManager instance;

    /**
     * Removes effects without a valid filter id and applies the rest to the media object.
     */
    public static void fixEffect(MediaObject object, ArrayList<EffectInfo> effect) {
        // A null or empty list is left alone and the media object is not touched.
        if (effect != null && effect.size() > 0) {
            for (int i = 0; i < effect.size(); i++) {
                EffectInfo effectInfo = effect.get(i);
                if (effectInfo.getFilterId() == -1) {
                    // Removing shifts later elements down one place, so i-- makes the loop look at
                    // index i again; for ids [-1, -1, 5] both -1 entries go and 5 ends up at index
                    // 0.
                    effect.remove(effectInfo);
                    i--;
                }
            }
            // If every entry was removed, the media object keeps its previous effects rather than
            // getting an empty list.
            if (effect.size() > 0) {
                object.setEffectInfos(effect);
            }
        }
    }

    /**
     * The speed entry, marked "0", comes first and only when the effect has a positive duration;
     * each uniform parameter then adds zero, one or two entries through addAdjustMenu.
     */
    public static ArrayList<AdjustMenu> getAdjustMenuList(Context context, EffectInfo effectInfo) {
        ArrayList<AdjustMenu> adjustData = new ArrayList<AdjustMenu>();
        if (effectInfo.getDuration() > 0)
            adjustData.add(new AdjustMenu("0", context.getString(R.string.vecamera_single_time), effectInfo.getSpeed()));
        List<UniformParam> menu = effectInfo.getUniformParamList();
        for (UniformParam uniformParam : menu) {
            addAdjustMenu(context, uniformParam, adjustData);
        }
        return adjustData;
    }

    /**
     * Same layout as the EffectInfo overload, but drawn from a key frame's duration, speed and
     * parameters.
     */
    public static ArrayList<AdjustMenu> getAdjustMenuList(Context context, EffectKeyFrame effectKeyFrame) {
        ArrayList<AdjustMenu> adjustData = new ArrayList<AdjustMenu>();
        if (effectKeyFrame.getDuration() > 0)
            adjustData.add(new AdjustMenu("0", context.getString(R.string.vecamera_single_time), effectKeyFrame.getSpeed()));
        List<UniformParam> menu = effectKeyFrame.getUniformParamList();
        for (UniformParam uniformParam : menu) {
            addAdjustMenu(context, uniformParam, adjustData);
        }
        return adjustData;
    }

    /**
     * Parameters with no display name in the current language add nothing, and neither do
     * parameters whose frame count is other than one or two.
     */
    private static void addAdjustMenu(Context context, UniformParam uniformParam, ArrayList<AdjustMenu> adjustData) {
        ArrayList<UniformParam.Frame> frameArray = uniformParam.getFrameArray();
        String showName = EffectManager.getInstance().getShowName(context,
                uniformParam.getParamName());
        if (TextUtils.isEmpty(showName)) {
            return;
        }
        if (frameArray.size() == 1) {
            adjustData.add(new AdjustMenu(uniformParam, showName));
        } else if (frameArray.size() == 2) {
            // A two-frame parameter becomes two entries marked mark+"1" and mark+"2"; for
            // adjustShift in English the labels are "Shift-X" and "Shift-Y", otherwise the name
            // gets "1" or "2" appended.
            if ("adjustShift".equals(uniformParam.getParamName())) {
                adjustData.add(new AdjustMenu(uniformParam.getMark() + "1", showName + "-X", frameArray
                        .get(0).value));
                adjustData.add(new AdjustMenu(uniformParam.getMark() + "2", showName + "-Y", frameArray
                        .get(1).value));
            } else {
                adjustData.add(new AdjustMenu(uniformParam.getMark() + "1", showName + "1", frameArray
                        .get(0).value));
                adjustData.add(new AdjustMenu(uniformParam.getMark() + "2", showName + "2", frameArray
                        .get(1).value));
            }
        }
    }

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two threads from each creating one.
     */
    public static EffectManager getInstance() {
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null list yields false; otherwise true as soon as any item reports the parameter name.
     */
    public static boolean containsParam(ArrayList<ItemEffectRepeat> list, String paramName) {
        if (list == null) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).containsParam(paramName)) {
                return true;
            }
        }
        return false;
    }

    private static final String TAG = "EffectManager";

    /**
     * Several keys share a label, for example "speed", "adjustSpeed" and "rateintensity" all show
     * "Speed" in English, so different shaders get the same menu wording.
     */
    private EffectManager() {
        mRegisteredData = new HashMap<>();
        mNameMap = new HashMap<String, String>();
        mNameMap_E = new HashMap<String, String>();
        mFilterList = new ArrayList<EffectFilterInfo>();
        add("blurNum", "模糊", "Blur");
        add("type", "类型", "Type");
        add("repeatNum", "模糊强度", "Num");// 重复次数
        add(KEY_TEXTURE_SCALE, "模糊大小", "Size");
        add("adjustSpeed", "速度", "Speed");
        add("speed", "速度", "Speed");
        add("rateintensity", "速率", "Speed");
        add("alphaFactor", "透明度", "Transparency");
        add("minAlpha", "透明度", "Transparency");
        add("alpha", "透明度", "Transparency");
        add("param_3d_color_offset", "颜色偏移", "Color Offset");
        add("colorOffset", "颜色偏移", "Color Offset");
        add("colOffset", "颜色偏移", "Color Offset");
        add("colorV", "颜色", "Color");
        add("chromaticIntensity", "色度", "Chroma");
        add("adjustColor", "颜色", "Color");
        add("adjustSize", "大小", "Size");
        add("size", "大小", "Size");
        add("sizeIntensity", "大小", "Size");
        add("blendAdjustSize", "大小", "Size");
        add("adjustRange", "范围", "Range");
        add("range", "范围", "Range");
        add("scopeintensity", "范围", "Range");
        add("adjustIntensity", "强度", "Intensity");
        add("intensity", "强度", "Intensity");
        add("adjustRotate", "旋转", "Rotate");
        add("rotateIntensity", "旋转", "Rotate");
        add("adjustFilter", "滤镜", "Filter");
        add("filterIntensity", "滤镜", "Filter");
        add("filterAlpha", "过滤", "Filter");
        add("soft", "柔软", "Soft");
        add("blurSize", "模糊", "Blur");
        add("blurStep", "模糊", "Blur");
        add("distortion", "失真", "Distortion");
        add("adjustShake", "抖动", "Shake");
        add("CameraScale", "相机", "Camera");
        add("strength", "力量", "Strength");
        add("scale", "缩放", "Scale");
        add("region", "区域", "Region");
        add("edgeIntensity", "边缘", "Edge");
        add("numberIntensity", "数量", "Number");
        add("shiftH", "水平位移", "ShiftH");
        add("shiftV", "垂直位移", "ShiftV");
        add("adjustShift", "位移", "Shift");
        add("fRadius", "半径", "Radius");
        add("radius", "半径", "Radius");
        add("texelWidthOffset", "对焦速度", "Horizontal blur");
        add("texelHeightOffset", "模糊强度", "Vertical blur");
        add("rangeIntensity", "范围", "Range");
        add("fullBlendTexSize", "纹理", "TextureSize");
    }


    /**
     * Private three-argument overload for the label tables, separate from the public add(String,
     * int) that registers filter ids.
     */
    private void add(String key, String nameZh, String name_E) {
        mNameMap.put(key, nameZh);
        mNameMap_E.put(key, name_E);
    }

    public void add(String key, int filterId) {
        // 0 is what getRegistered returns for "not registered", so it cannot be stored as a real
        // id; an empty key is ignored too.
        if (filterId == 0 || TextUtils.isEmpty(key)) {
            return;
        }
        // Hashing the path gives a fixed-length key; registering the same path again overwrites
        // its earlier id.
        key = MD5.getMD5(key);
        mRegisteredData.put(key, filterId);
    }


    /**
     * 是否已经注册
     *
     * @param key key是特效的文件路径
     * @return Int 0：没有注册 ；其它为核心滤镜id
     */
    public int getRegistered(String key) {
        // The key is hashed the same way add does before comparing; an empty key or unknown path
        // returns 0.
        if (!TextUtils.isEmpty(key)) {
            key = MD5.getMD5(key);
            Iterator<Map.Entry<String, Integer>> iterator = mRegisteredData
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry.getKey().equals(key)) {
                    Integer integer = entry.getValue();
                    if (integer != null) {
                        return integer;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first info in the installed list whose core filter id matches, or null when none
     * does.
     */
    public EffectFilterInfo getRegisterFilterInfo(int filterId) {
        int size = mFilterList.size();
        for (int i = 0; i < size; i++) {
            EffectFilterInfo info = mFilterList.get(i);
            if (info.getCoreFilterId() == filterId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns null for a key with no label, which addAdjustMenu treats as a signal to skip the
     * parameter.
     */
    public String getShowName(Context context, String key) {
        int language = ChangeLanguageHelper.getAppLanguage(context);
        String[] showName = new String[1];
        // language 2 selects the English names
        if (language == 2) {
            showName[0] = mNameMap_E.get(key);
        } else {
            showName[0] = mNameMap.get(key);
        }
        return showName[0];
    }

    /***
     * 获取二连跳的参数
     */
    public ArrayList<ItemEffectRepeat> getRepeatParamList(String folder) {
        // Returns null for an empty folder or empty config, and an empty list when config.json has
        // no "effectRepeatParam" array.
        if (TextUtils.isEmpty(folder)) {
            return null;
        }
        String json = PathUtils.readFile(folder, "config.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String key = "effectRepeatParam";
        ArrayList<ItemEffectRepeat> itemEffectRepeatList = new ArrayList<ItemEffectRepeat>();
        try {
            JSONObjectEx jsonObject = new JSONObjectEx(json);
            JSONArray array = jsonObject.optJSONArray(key);
            if (array == null) {
                return itemEffectRepeatList;
            }
            for (int i = 0; i < array.length(); i++) {
                ArrayList<UniformParam> uniformParams = new ArrayList<UniformParam>();
                JSONObject object = array.getJSONObject(i);
                String name = null;
                // Name stays null when absent; an entry without repeatNum still adds an item with
                // no parameters.
                if (object.has("name")) {//二连跳的名称
                    name = object.optString("name");
                }
                if (object.has(KEY_REPEAT_NUM)) {//二连跳的参数repeatNum
                    UniformParam uniformParam = new UniformParam(KEY_REPEAT_NUM, "float");
                    // The repeat count becomes a single frame at time 0, e.g. repeatNum 3 gives a
                    // frame (0, 3.0).
                    uniformParam.addFrame(new UniformParam.Frame(0, (float) object.getDouble(KEY_REPEAT_NUM)));
                    uniformParams.add(uniformParam);
                }
                itemEffectRepeatList.add(new ItemEffectRepeat(name, uniformParams));
            }
        } catch (JSONException e) {
            Log.e(TAG, "getRepeatParamList: " + e.getMessage());
        }
        return itemEffectRepeatList;
    }

    /**
     * Gathers parameters from the top-level "uniformParams" array and then from each "effect"
     * entry's "uniformParams"; the first definition of a name wins, parameters with no frames are
     * dropped, and any uncaught JSONException makes the method return null.
     */
    public ArrayList<UniformParam> getParamList(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return null;
        }
        String json = PathUtils.readFile(folder, "config.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ArrayList<UniformParam> list = new ArrayList<UniformParam>();
            UniformParam uniformParam;

            JSONObjectEx jsonObject = new JSONObjectEx(json);
            // gives false when the config has no "isRepeat" entry
            jsonObject.optBoolean("isRepeat");
            JSONArray uniformParams = jsonObject.optJSONArray("uniformParams");
            if (uniformParams != null) {
                for (int i = 0; i < uniformParams.length(); i++) {
                    String parmName;
                    JSONObject tempObject = uniformParams.getJSONObject(i);
                    String type = tempObject.optString("type");
                    JSONArray jsonArray;
                    // An int frame value may be a one-element array, read as an int, or a plain
                    // number.
                    if ("int".equals(type)) {
                        parmName = tempObject.optString("paramName");
                        if (isExit(list, parmName)) {
                            continue;
                        }
                        jsonArray = tempObject.optJSONArray("frameArray");
                        if (jsonArray != null) {
                            uniformParam = new UniformParam(parmName, type);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.optJSONObject(j);
                                float value;
                                JSONArray valueTemp = object.optJSONArray("value");
                                // "value":[3] gives 3.0 and "value":2.5 gives 2.5; a missing or
                                // non-numeric value throws to the outer catch, so the whole method
                                // returns null.
                                if (valueTemp != null && valueTemp.length() == 1) {
                                    value = valueTemp.optInt(0, 0);
                                } else {
                                    value = (float) object.getDouble("value");
                                }
                                float time = (float) object.optDouble("time");
                                UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                // The tag "list" is read from the parameter object, not from the
                                // frame, so every frame of this parameter gets the same tags.
                                JSONArray jsonArr = tempObject.optJSONArray("list");
                                if (jsonArr != null) {
                                    int size = jsonArr.length();
                                    int[] tags = new int[size];
                                    for (int k = 0; k < size; k++) {
                                        int tag = jsonArr.getInt(k);
                                        tags[k] = tag;
                                    }
                                    frame.setTAG(tags);
                                }
                                uniformParam.addFrame(frame);
                            }
                            if (uniformParam.getFrameArray().size() > 0) {
                                list.add(uniformParam);
                            }
                        }
                    } else if ("float".equals(type)) {
                        parmName = tempObject.optString("paramName");
                        if (isExit(list, parmName)) {
                            continue;
                        }
                        jsonArray = tempObject.optJSONArray("frameArray");
                        if (jsonArray != null) {
                            uniformParam = new UniformParam(parmName, type);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObj = jsonArray.optJSONObject(j);
                                try {
                                    double value = jsonObj.getDouble("value");
                                    float time = (float) jsonObj.optDouble("time");
                                    uniformParam.addFrame(new UniformParam.Frame(time,
                                            (float) value));
                                } catch (JSONException e) {
                                    JSONArray valueTemp = jsonObj.optJSONArray("value");
                                    if (valueTemp != null && valueTemp.length() == 1) {
                                        try {
                                            float time = (float) jsonObj.optDouble("time");
                                            float value = (float) valueTemp.optDouble(0);
                                            uniformParam.addFrame(new UniformParam.Frame(time, value));
                                        } catch (NumberFormatException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    e.printStackTrace();
                                }
                            }
                            if (uniformParam.getFrameArray().size() > 0) {
                                list.add(uniformParam);
                            }
                        }
                    } else if ("floatArray".equals(type)) {
                        parmName = tempObject.optString("paramName");
                        if (isExit(list, parmName)) {
                            continue;
                        }
                        jsonArray = tempObject.optJSONArray("frameArray");
                        if (jsonArray != null) {
                            uniformParam = new UniformParam(parmName, type);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObj = jsonArray.optJSONObject(j);
                                float[] value = initUniformValueFloatArr(jsonObj.optJSONArray("value"));
                                if (value != null && value.length == 2) {
                                    float time = (float) jsonObj.optDouble("time");
                                    for (float v : value) {
                                        uniformParam.addFrame(new UniformParam.Frame(time, v));
                                    }

                                }
                            }
                            if (uniformParam.getFrameArray().size() > 0) {
                                list.add(uniformParam);
                            }
                        }
                    }
                }
            }

            // Inside "effect" entries only float and floatArray types are read; int parameters
            // there are ignored, and entries without "uniformParams" are skipped.
            JSONArray effectArray = jsonObject.optJSONArray("effect");
            if (effectArray != null) {
                for (int i = 0; i < effectArray.length(); i++) {
                    String parmName;
                    JSONObject effectObject = effectArray.optJSONObject(i);
                    JSONArray uniformArray = effectObject.optJSONArray("uniformParams");
                    if (uniformArray == null) {
                        continue;
                    }
                    for (int j = 0; j < uniformArray.length(); j++) {
                        String type = uniformArray.optJSONObject(j).optString("type");
                        JSONArray jsonArray;
                        if ("float".equals(type)) {
                            parmName = uniformArray.optJSONObject(j).optString("paramName");
                            if (isExit(list, parmName)) {
                                continue;
                            }
                            jsonArray = uniformArray.optJSONObject(j).optJSONArray("frameArray");
                            if (jsonArray != null) {
                                uniformParam = new UniformParam(parmName, type);
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject object = jsonArray.optJSONObject(k);
                                    // Same number-or-one-element-array fallback as the top-level
                                    // float case, skipping frames that match neither.
                                    try {
                                        double values = object.getDouble("value");
                                        float time = (float) object.optDouble("time");
                                        uniformParam.addFrame(new UniformParam.Frame(time, (float) values));
                                    } catch (JSONException e) {
                                        JSONArray valueTemp = object.optJSONArray("value");
                                        if (valueTemp != null && valueTemp.length() == 1) {
                                            try {
                                                float time = (float) object.optDouble("time");
                                                float value = (float) valueTemp.optDouble(0);
                                                uniformParam.addFrame(new UniformParam.Frame(time, value));
                                            } catch (NumberFormatException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (uniformParam.getFrameArray().size() > 0) {
                                    list.add(uniformParam);
                                }
                            }
                        } else if ("floatArray".equals(type)) {
                            parmName = uniformArray.optJSONObject(j).optString("paramName");
                            if (isExit(list, parmName)) {
                                continue;
                            }
                            jsonArray = uniformArray.optJSONObject(j).optJSONArray("frameArray");
                            if (jsonArray != null) {
                                uniformParam = new UniformParam(parmName, type);
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject object = jsonArray.optJSONObject(k);
                                    float[] value = initUniformValueFloatArr(object.optJSONArray("value"));
                                    if (value != null && value.length == 2) {
                                        float time = (float) object.optDouble("time");
                                        for (float v : value) {
                                            uniformParam.addFrame(new UniformParam.Frame(time, v));
                                        }
                                    }
                                }
                                if (uniformParam.getFrameArray().size() > 0) {
                                    list.add(uniformParam);
                                }
                            }
                        }

                    }
                }
            }
            // May be empty when the config defines no usable parameters.
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "isRepeat" must be present; if it is missing, not a boolean, or the config cannot be parsed,
     * the exception is caught and the result stays false.
     */
    public boolean isRepeat(String folder) {
        boolean repeat = false;
        if (!TextUtils.isEmpty(folder)) {
            String json = PathUtils.readFile(folder, "config.json");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObjectEx jsonObject = new JSONObjectEx(json);
                    repeat = jsonObject.getBoolean("isRepeat");

                } catch (JSONException e) {
                    Log.e(TAG, "JSONException: ====>");
                    e.printStackTrace();
                }
            }
        }
        Log.e(TAG, "isRepeat: ====>" + repeat);
        return repeat;
    }

    /**
     * Exact, case-sensitive name match; getParamList uses it to keep only the first definition of
     * each parameter.
     */
    private boolean isExit(ArrayList<UniformParam> list, String parmName) {
        for (UniformParam uniformParam : list) {
            if (uniformParam.getParamName().equals(parmName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every entry of the array as a float.
     */
    private float[] initUniformValueFloatArr(JSONArray jsonArray) {
        // A null array gives null; if an entry is not numeric, the exception leaves later slots at
        // 0, so [1, "x"] returns [1.0, 0.0], which the length-two check in getParamList still
        // accepts.
        float[] filtersList = null;
        if (jsonArray != null) {
            try {
                filtersList = new float[jsonArray.length()];
                for (int i = 0; i < filtersList.length; i++) {
                    filtersList[i] = (float) jsonArray.getDouble(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filtersList;
    }

    /**
     * Stores the given list itself, so a later recycle empties that same list object.
     */
    public synchronized void setFilterList(List<EffectFilterInfo> list) {
        this.mFilterList = list;
    }

    /**
     * Empties the path-to-id registry and the current filter list in place before a reload.
     */
    private void recycle() {
        mRegisteredData.clear();
        mFilterList.clear();
    }

    public void init() {
        // Clearing first means a reload never mixes old and new registrations.
        recycle();
        List<EffectFilterInfo> list = CameraEffectData.getInstance().queryAll();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                EffectFilterInfo info = list.get(i);
                // init(info) must run before add, because it sets the core filter id that add
                // stores; if registration fails the stored id is kept, and an id of 0 is not
                // registered.
                init(info);
                add(info.getFile(), info.getCoreFilterId());
            }
            // With a null or empty query result this is skipped, and the filter list stays the one
            // recycle just emptied.
            setFilterList(list);

        }
    }

    /**
     * Registers the effect folder with the rendering engine; on success copies the engine's id,
     * color and duration into info and returns true, otherwise returns false and leaves info
     * unchanged.
     */
    public boolean init(EffectFilterInfo info) {
        if (info == null) {
            return false;
        }
        IEffect iEffect = AlvaZaHelper.registerEffect(info.getLocalPath());
        if (iEffect != null) {
            info.setCoreFilterId(iEffect.getId());
            info.setColor(iEffect.getColor());
            info.setDuration(iEffect.getDuration());
            return true;
        }
        return false;
    }
}
