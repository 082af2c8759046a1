/*
 * Registers effect packages with the rendering library, indexes them by a hashed file key and core
 * filter id, reads an effect's config.json into UniformParam lists, and turns those parameters
 * into AdjustMenu items with localized labels. init() clears the registry, loads all
 * EffectFilterInfo records from EffectData, registers each through init(info) and then records
 * file hash to id, so getRegistered and getRegisterFilterInfo return 0 or null until init() has
 * run. getParamList flattens two-value float arrays into two frames, and addAdjustMenu expects
 * that shape. All state lives in one lazily created singleton.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.database.EffectData;
import com.pelvovik.model.AdjustMenu;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ItemEffectRepeat;
import com.pelvovik.utils.PathUtils;
import com.alvaza.AlvaZaHelper;
import com.alvaza.base.http.MD5;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;
import com.alvaza.models.customfilter.IEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效管理者
 */
public class EffectManager {

    private static final String TAG = "EffectManager";

    /**
     * 特效定义的repeat参数，左右切换数
     */
    private static final String KEY_REPEAT_NUM = "repeatNum";

    /**
     * 渐变uv宽高比
     */
    @Deprecated
    public static final String KEY_TEXTURE_SCALE = "textureScale";

    /**
     * 渐变uv长宽
     */
    public static final String KEY_FULL_BLEND_TEX_SIZE = "fullBlendTexSize";

    /**
     * 保存已注册的数据
     */
    private List<EffectFilterInfo> mFilterList = new ArrayList<>();
    /**
     * Maps the MD5 of an effect's file key to its core filter id; add() never stores a zero id, so
     * a missing entry and an unregistered effect both read back as 0.
     */
    private final HashMap<String, Integer> mRegisteredData = new HashMap<>();

    /**
     * Display names keyed by uniform parameter name, filled only by the constructor; mNameMap_E
     * holds the English column and getShowName picks between the two.
     */
    private final HashMap<String, String> mNameMap = new HashMap<>();
    private final HashMap<String, String> mNameMap_E = new HashMap<>();

    /**
     * Fills both name maps under the same key; a key added twice keeps the last pair.
     */
    private void add(String key, String value, String value_e) {
        mNameMap.put(key, value);
        mNameMap_E.put(key, value_e);
    }

    private static volatile EffectManager instance;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is built even when threads race on first use.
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
     * Builds the fixed parameter-name table; any uniform whose name is not listed here gets no
     * display name and is left out of the adjust menus.
     */
    private EffectManager() {
        // blur
        add("blurNum", "模糊", "Blur");
        add("type", "类型", "Type");
        add("repeatNum", "模糊强度", "Num");
        add("textureScale", "模糊大小", "Size");

        // speed
        add("adjustSpeed", "速度", "Speed");
        add("speed", "速度", "Speed");
        add("rateintensity", "速率", "Speed");

        // 透明度
        add("alphaFactor", "透明度", "Transparency");
        add("minAlpha", "透明度", "Transparency");
        add("alpha", "透明度", "Transparency");

        // 颜色偏移
        add("param_3d_color_offset", "颜色偏移", "Color Offset");
        add("colorOffset", "颜色偏移", "Color Offset");
        add("colOffset", "颜色偏移", "Color Offset");

        // 颜色
        add("colorV", "颜色", "Color");
        add("chromaticIntensity", "色度", "Chroma");
        add("adjustColor", "颜色", "Color");

        // 大小
        add("adjustSize", "大小", "Size");
        add("size", "大小", "Size");
        add("sizeIntensity", "大小", "Size");
        add("blendAdjustSize", "大小", "Size");

        // 范围
        add("adjustRange", "范围", "Range");
        add("range", "范围", "Range");
        add("scopeintensity", "范围", "Range");

        // 强度
        add("adjustIntensity", "强度", "Intensity");
        add("intensity", "强度", "Intensity");

        // 旋转
        add("adjustRotate", "旋转", "Rotate");
        add("rotateIntensity", "旋转", "Rotate");

        // 滤镜
        add("adjustFilter", "滤镜", "Filter");
        add("filterIntensity", "滤镜", "Filter");
        add("filterAlpha", "过滤", "Filter");

        // 柔软
        add("soft", "柔软", "Soft");

        // 模糊
        add("blurSize", "模糊", "Blur");
        add("blurStep", "模糊", "Blur");

        // 失真
        add("distortion", "失真", "Distortion");

        // 抖动
        add("adjustShake", "抖动", "Shake");

        // 相机
        add("CameraScale", "相机", "Camera");

        // 力量
        add("strength", "力量", "Strength");

        // 缩放
        add("scale", "缩放", "Scale");

        // 区域
        add("region", "区域", "Region");

        // 边缘
        add("edgeIntensity", "边缘", "Edge");

        // 数量
        add("numberIntensity", "数量", "Number");

        // 位移
        add("shiftH", "水平位移", "ShiftH");
        add("shiftV", "垂直位移", "ShiftV");
        add("adjustShift", "位移", "Shift");

        // 半径
        add("fRadius", "半径", "Radius");
        add("radius", "半径", "Radius");

        // 模糊
        add("texelWidthOffset", "对焦速度", "Horizontal blur");
        add("texelHeightOffset", "模糊强度", "Vertical blur");

        // 范围
        add("rangeIntensity", "范围", "Range");

        // 纹理长宽
        add("fullBlendTexSize", "纹理", "TextureSize");

        // 高度
        add("Height", "高度", "Height");
    }

    /**
     * Keys are hashed before storage, so lookups must hash the exact same string; init() registers
     * with info.getFile(). A zero id or an empty key is ignored.
     */
    public void add(String key, int coreFilterId) {
        if (coreFilterId != 0 && !TextUtils.isEmpty(key)) {
            String md5 = MD5.getMD5(key);
            mRegisteredData.put(md5, coreFilterId);
        }
    }

    /**
     * Hashes enName the same way add() does and scans the map for an equal key; returns 0 for an
     * empty name, an unknown name, or a null value.
     */
    public int getRegistered(String enName) {
        if (!TextUtils.isEmpty(enName)) {
            String md5 = MD5.getMD5(enName);
            for (Map.Entry<String, Integer> entry : mRegisteredData.entrySet()) {
                if (entry.getKey().equals(md5)) {
                    Integer value = entry.getValue();
                    if (value != null) {
                        return value;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Linear scan of the list set by setFilterList, returning the first entry with a matching id,
     * or null when none matches or init() has not run.
     */
    public EffectFilterInfo getRegisterFilterInfo(int coreFilterId) {
        EffectFilterInfo info;
        int size = mFilterList.size();
        for (int i = 0; i < size; i++) {
            info = mFilterList.get(i);
            if (info.getCoreFilterId() == coreFilterId) {
                return info;
            }
        }
        return null;
    }

    /**
     * 读取配置中的effectRepeatParam参数
     */
    public ArrayList<ItemEffectRepeat> getRepeatParamList(String filePath) {
        // Returns null when the path is empty or config.json is missing or empty, but an empty
        // list when the file has no "effectRepeatParam" array.
        if (TextUtils.isEmpty(filePath))
            return null;
        String json = PathUtils.readFile(filePath, "config.json");
        if (TextUtils.isEmpty(json))
            return null;

        ArrayList<ItemEffectRepeat> resultList = new ArrayList<>();
        try {
            JSONObjectEx jsonObject = new JSONObjectEx(json);

            JSONArray jsonArray = jsonObject.optJSONArray("effectRepeatParam");
            if (jsonArray != null) {
                JSONObject retObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    ArrayList<UniformParam> uniformParamList = new ArrayList<>();
                    retObject = jsonArray.getJSONObject(i);
                    String name = null;
                    if (retObject.has("name"))
                        name = retObject.optString("name");

                    // Only "repeatNum" is read, as a single float frame at time 0; for example
                    // {"name":"a","repeatNum":3} gives item "a" with one frame of value 3.0.
                    if (retObject.has("repeatNum")) {
                        UniformParam uniformParam;
                        uniformParam = new UniformParam(KEY_REPEAT_NUM, "float");
                        uniformParam.addFrame(new UniformParam.Frame(0, (float) retObject.getDouble(KEY_REPEAT_NUM)));
                        uniformParamList.add(uniformParam);
                    }
                    // Entries without "repeatNum" still produce an item, with an empty parameter
                    // list, and a missing "name" leaves the name null.
                    resultList.add(new ItemEffectRepeat(name, uniformParamList));
                }
            }
        } catch (JSONException e) {
            // A malformed entry, such as a non-numeric repeatNum, stops parsing; the items built
            // before it are still returned.
            Log.e(TAG, "getRepeatParamList: " + e.getMessage());
        }

        return resultList;
    }


    /**
     * 得到调节菜单数据
     *
     * @param effectInfo 关键帧特效
     */
    public static ArrayList<AdjustMenu> getAdjustMenuList(Context context, EffectKeyFrame effectInfo) {
        // When the effect has a duration, the first item is the speed control with id "0";
        // parameter items follow in list order, and parameters without a display name are skipped.
        ArrayList<AdjustMenu> result = new ArrayList<>();

        if (effectInfo.getDuration() > 0)
            result.add(new AdjustMenu("0", context.getString(R.string.vemultitrack_single_time), effectInfo.getSpeed()));

        ArrayList<UniformParam> params = effectInfo.getUniformParamList();
        for (UniformParam param : params) {
            addAdjustMenu(context, param, result);
        }

        return result;
    }

    /**
     * Returns true if a parameter of that name was already collected; getParamList uses it so the
     * first definition of a name wins.
     */
    private boolean isExit(ArrayList<UniformParam> list, String key) {
        for (UniformParam param : list) {
            if (param.getParamName().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null array; if an element is not numeric, the exception is caught and the
     * array comes back with that element and all later ones left at 0, e.g. [0.2,"x"] gives [0.2,
     * 0.0].
     */
    private float[] initUniformValueFloatArr(JSONArray jsonArr) {
        float[] arr = null;
        try {
            if (jsonArr != null) {
                arr = new float[jsonArr.length()];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = (float) jsonArr.getDouble(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }


    /**
     * 添加特效列表
     *
     * @param filterInfoList
     */
    public synchronized void setFilterList(List<EffectFilterInfo> filterInfoList) {
        // Replaces the reference instead of copying, so later calls to recycle() clear the
        // caller's list too.
        this.mFilterList = filterInfoList;
    }

    /**
     * 回收
     */
    private void recycle() {
        // Empties both the hash registry and the current filter list before a full reload.
        mRegisteredData.clear();
        mFilterList.clear();
    }

    /**
     * 初始化
     */
    public void init() {
        // Clearing first means effects removed from the database no longer resolve; if the query
        // returns nothing, the registry stays empty.
        recycle();
        List<EffectFilterInfo> filterInfoList = EffectData.getInstance().queryAll();
        if (filterInfoList != null && filterInfoList.size() > 0) {
            int size = filterInfoList.size();
            for (int i = 0; i < size; i++) {
                EffectFilterInfo info = filterInfoList.get(i);
                // Registration must run before add(), because it sets the core filter id that
                // add() stores, and add() skips an id of 0.
                init(info);
                add(info.getFile(), info.getCoreFilterId());
            }
            // Installs the queried list so getRegisterFilterInfo can find entries by the ids just
            // assigned.
            setFilterList(filterInfoList);
        }
    }

    /**
     * Registers the effect at the record's local path and, on success, copies the returned id,
     * color and duration onto the record; returns false for null input or when registration yields
     * no effect.
     */
    public boolean init(EffectFilterInfo info) {
        if (info == null) {
            return false;
        }

        IEffect ie = null;
        ie = AlvaZaHelper.registerEffect(info.getLocalPath());
        if (ie != null) {
            info.setCoreFilterId(ie.getId());
            info.setColor(ie.getColor());
            info.setDuration(ie.getDuration());
            return true;
        }
        return false;
    }


    /**
     * Edits the caller's list in place, dropping entries whose filter id is -1; if every entry is
     * dropped, obj keeps whatever effects it had before.
     */
    public static void fixEffect(MediaObject obj, ArrayList<EffectInfo> effectInfoList) {
        if (effectInfoList != null && effectInfoList.size() > 0) {
            // 移除无效特效（倒序遍历，避免删除时跳过元素）
            for (int i = effectInfoList.size() - 1; i >= 0; i--) {
                EffectInfo effectInfo = effectInfoList.get(i);
                if (effectInfo.getFilterId() == -1) {
                    effectInfoList.remove(i);
                }
            }
            // 设置有效特效
            if (effectInfoList.size() > 0) {
                obj.setEffectInfos(effectInfoList);
            }
        }
    }

    /**
     * 得到调节菜单数据
     *
     * @param effectInfo
     */
    public static ArrayList<AdjustMenu> getAdjustMenuList(Context context, EffectInfo effectInfo) {
        // Same construction as the EffectKeyFrame overload: an optional speed item with id "0"
        // first, then one or two items per named parameter.
        ArrayList<AdjustMenu> result = new ArrayList<>();
        if (effectInfo.getDuration() > 0)
            result.add(new AdjustMenu("0", context.getString(R.string.vemultitrack_single_time), effectInfo.getSpeed()));

        ArrayList<UniformParam> params = effectInfo.getUniformParamList();
        for (UniformParam param : params) {
            addAdjustMenu(context, param, result);
        }

        return result;
    }

    /**
     * A parameter with one frame gives one item; one with two frames, which getParamList produces
     * for a two-value floatArray, gives two items whose ids are the mark plus "1" and "2". Any
     * other frame count adds nothing.
     */
    private static void addAdjustMenu(Context context, UniformParam param, ArrayList<AdjustMenu> list) {
        ArrayList<UniformParam.Frame> frameList = param.getFrameArray();

        // 得到要显示的名称
        String name = getInstance().getShowName(context, param.getParamName());
        // A null or empty label means the name is not in the constructor's table, so the parameter
        // is hidden from the menu.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (frameList.size() == 1) {
            list.add(new AdjustMenu(param, name));

        } else if (frameList.size() == 2) {
            // FloatArray:增加调节项
            // adjustShift:顶点位移控制的2个值
            if ("adjustShift".equals(param.getParamName())) {
                // adjustShift labels its pair as X and Y, e.g. "Shift-X" and "Shift-Y" in English,
                // passing the raw frame values.
                list.add(new AdjustMenu(param.getMark() + "1", name + "-X", frameList.get(0).value));
                list.add(new AdjustMenu(param.getMark() + "2", name + "-Y", frameList.get(1).value));

            } else if (KEY_FULL_BLEND_TEX_SIZE.equals(param.getParamName())) {
                // 渐变uv宽高比
                // x
                float f1 = frameList.get(0).getDefaultValue();
                // The texture size is shown relative to its default: value 256 with default 512
                // gives 0.5. A default of 0 or less shows the raw value, which avoids dividing by
                // zero.
                float value1;
                if (f1 > 0) {
                    value1 = frameList.get(0).value / f1;
                } else {
                    value1 = frameList.get(0).value;
                }
                list.add(new AdjustMenu(param.getMark() + "1", name + '1', value1));

                // y
                float f2 = frameList.get(1).getDefaultValue();
                float value2;
                if (f2 > 0) {
                    value2 = frameList.get(1).value / f2;
                } else {
                    value2 = frameList.get(1).value;
                }
                list.add(new AdjustMenu(param.getMark() + "2", name + '2', value2));

            } else {
                // Other two-value parameters are numbered, e.g. "Size1" and "Size2", with raw
                // values.
                list.add(new AdjustMenu(param.getMark() + "1", name + '1', frameList.get(0).value));
                list.add(new AdjustMenu(param.getMark() + "2", name + '2', frameList.get(1).value));
            }
        }
    }

    public String getShowName(Context context, String paramName) {
        // English names are used when the app language helper returns 2, and Chinese otherwise; an
        // unknown parameter name returns null from either map.
        boolean eng = ChangeLanguageHelper.getAppLanguage(context) == 2;

        return eng ? mNameMap_E.get(paramName) : mNameMap.get(paramName);
    }


    /**
     * 获得特效参数设置列表
     */

    public ArrayList<UniformParam> getParamList(String sceneFilePath) {
        // Returns null for an empty path, a missing or empty config.json, or any JSONException not
        // handled inside a frame, so a single bad frame in the int branch discards the whole
        // result.
        if (TextUtils.isEmpty(sceneFilePath))
            return null;

        String json = PathUtils.readFile(sceneFilePath, "config.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            ArrayList<UniformParam> paramList = new ArrayList<>();

            // Top-level "uniformParams" are read first, then each "effect" entry's
            // "uniformParams"; because isExit is checked before each add, a name defined at the
            // top level overrides the same name under "effect".
            JSONObjectEx jsonObject = new JSONObjectEx(json);
            JSONArray jsonArray = jsonObject.optJSONArray("uniformParams");


            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject retObject = jsonArray.getJSONObject(i);
                    String paramType = retObject.optString("type");
                    // Only "int", "float" and "floatArray" types are parsed; any other type is
                    // skipped.
                    if ("int".equals(paramType)) {
                        // int参数的处理
                        String paramName = retObject.optString("paramName");
                        float value;
                        float time;

                        if (isExit(paramList, paramName))
                            continue;

                        JSONArray frameArray = retObject.optJSONArray("frameArray");
                        if (frameArray != null) {
                            UniformParam uniformParam;
                            uniformParam = new UniformParam(paramName, paramType);
                            for (int j = 0; j < frameArray.length(); j++) {
                                JSONObject frameObj = frameArray.optJSONObject(j);
                                JSONArray value_arr = frameObj.optJSONArray("value");
                                // A one-element array is read as an int, so [3] becomes 3.0;
                                // otherwise getDouble requires a plain number and throws on
                                // anything else.
                                if (value_arr != null && value_arr.length() == 1) {
                                    value = value_arr.optInt(0, 0);
                                } else {
                                    value = (float) frameObj.getDouble("value");
                                }
                                time = (float) frameObj.optDouble("time");
                                UniformParam.Frame frame = new UniformParam.Frame(time, value);

                                // 获取自定义的Tag Int Array来存储这个信息
                                JSONArray jsonArr = retObject.optJSONArray("list");
                                // The tag array comes from the parameter object, not the frame, so
                                // every frame of this parameter gets the same tags.
                                if (jsonArr != null) {
                                    int s = jsonArr.length();
                                    int[] tagArr = new int[s];
                                    for (int k = 0; k < tagArr.length; k++) {
                                        tagArr[k] = jsonArr.getInt(k);
                                    }
                                    frame.setTAG(tagArr);
                                }
                                uniformParam.addFrame(frame);
                            }
                            // Parameters that end up with no frames are not added, and their name
                            // stays free for a later definition.
                            if (uniformParam.getFrameArray().size() > 0) {
                                paramList.add(uniformParam);
                            }
                        }

                    } else if ("float".equals(paramType)) {
                        // float参数处理
                        String paramName = retObject.optString("paramName");
                        float value;
                        float time;

                        if (isExit(paramList, paramName))
                            continue;

                        JSONArray frameArray = retObject.optJSONArray("frameArray");
                        if (frameArray != null) {
                            UniformParam uniformParam;
                            uniformParam = new UniformParam(paramName, paramType);
                            for (int j = 0; j < frameArray.length(); j++) {
                                JSONObject frameObj = frameArray.optJSONObject(j);
                                try {
                                    // Plain numbers are read directly; if "value" is not a number,
                                    // getDouble throws and the catch block retries it as a
                                    // one-element array, e.g. [0.5] gives 0.5. Arrays of any other
                                    // length drop that frame.
                                    value = (float) frameObj.getDouble("value");
                                    time = (float) frameObj.optDouble("time");
                                    UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                    uniformParam.addFrame(frame);
                                } catch (JSONException e) {
                                    JSONArray value_arr = frameObj.optJSONArray("value");
                                    if (value_arr != null && value_arr.length() == 1) {
                                        try {
                                            time = (float) frameObj.optDouble("time");
                                            value = (float) value_arr.optDouble(0);
                                            UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                            uniformParam.addFrame(frame);
                                        } catch (NumberFormatException _e) {
                                            _e.printStackTrace();
                                        }
                                    }
                                    e.printStackTrace();
                                }
                            }
                            if (uniformParam.getFrameArray().size() > 0) {
                                paramList.add(uniformParam);
                            }
                        }
                    } else if ("floatArray".equals(paramType)) {
                        // Each frame's "value" must hold exactly two numbers, which become two
                        // frames sharing one time, e.g. {"time":0,"value":[0.3,0.7]} gives (0,
                        // 0.3) and (0, 0.7).
                        String paramName = retObject.optString("paramName");
                        if (isExit(paramList, paramName)) {
                            continue;
                        }
                        JSONArray frameArray = retObject.optJSONArray("frameArray");
                        if (frameArray != null) {
                            UniformParam uniformParam = new UniformParam(paramName, paramType);
                            for (int j = 0; j < frameArray.length(); j++) {
                                JSONObject frameObj = frameArray.optJSONObject(j);
                                float[] arr = initUniformValueFloatArr(frameObj.optJSONArray("value"));
                                if (arr != null && arr.length == 2) {
                                    float time = (float) frameObj.optDouble("time");
                                    for (float value : arr) {
                                        UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                        uniformParam.addFrame(frame);
                                    }

                                }
                            }
                            // A single two-value keyframe therefore yields exactly two frames, the
                            // shape addAdjustMenu turns into two menu items; more keyframes yield
                            // more frames and no menu items.
                            if (uniformParam.getFrameArray().size() > 0) {
                                paramList.add(uniformParam);
                            }
                        }
                    }
                }
            }

            // 解析effect效果配置的uniformParams
            JSONArray effectArray = jsonObject.optJSONArray("effect");
            // Inside "effect", only the float and floatArray types are read; int parameters there
            // are ignored.
            if (effectArray != null) {
                for (int i = 0; i < effectArray.length(); i++) {
                    JSONArray paramArr = effectArray.optJSONObject(i).optJSONArray("uniformParams");
                    if (paramArr != null) {
                        for (int j = 0; j < paramArr.length(); j++) {
                            String paramType = paramArr.optJSONObject(j).optString("type");
                            if ("float".equals(paramType)) {
                                // float参数处理
                                String paramName = paramArr.optJSONObject(j).optString("paramName");
                                float value;
                                float time;

                                if (isExit(paramList, paramName))
                                    continue;

                                JSONArray frameArray = paramArr.optJSONObject(j).optJSONArray("frameArray");
                                if (frameArray != null) {
                                    UniformParam uniformParam;
                                    uniformParam = new UniformParam(paramName, paramType);
                                    for (int k = 0; k < frameArray.length(); k++) {
                                        JSONObject frameObj = frameArray.optJSONObject(k);
                                        try {
                                            // Same fallback as the top-level float branch: a plain
                                            // number first, then a one-element array; other frames
                                            // are dropped without logging.
                                            value = (float) frameObj.getDouble("value");
                                            time = (float) frameObj.optDouble("time");
                                            UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                            uniformParam.addFrame(frame);
                                        } catch (JSONException e) {
                                            JSONArray value_arr = frameObj.optJSONArray("value");
                                            if (value_arr != null && value_arr.length() == 1) {
                                                try {
                                                    time = (float) frameObj.optDouble("time");
                                                    value = (float) value_arr.optDouble(0);
                                                    UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                                    uniformParam.addFrame(frame);
                                                } catch (NumberFormatException _e) {
                                                    _e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    if (uniformParam.getFrameArray().size() > 0) {
                                        paramList.add(uniformParam);
                                    }
                                }
                            } else if ("floatArray".equals(paramType)) {
                                String paramName = paramArr.optJSONObject(j).optString("paramName");
                                if (isExit(paramList, paramName)) {
                                    continue;
                                }
                                JSONArray frameArray = paramArr.optJSONObject(j).optJSONArray("frameArray");
                                if (frameArray != null) {
                                    UniformParam uniformParam = new UniformParam(paramName, paramType);
                                    for (int k = 0; k < frameArray.length(); k++) {
                                        JSONObject frameObj = frameArray.optJSONObject(k);
                                        float[] arr = initUniformValueFloatArr(frameObj.optJSONArray("value"));
                                        if (arr != null && arr.length == 2) {
                                            float time = (float) frameObj.optDouble("time");
                                            for (float value : arr) {
                                                UniformParam.Frame frame = new UniformParam.Frame(time, value);
                                                uniformParam.addFrame(frame);
                                            }

                                        }
                                    }
                                    if (uniformParam.getFrameArray().size() > 0) {
                                        paramList.add(uniformParam);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The list may be empty when the config defines no usable parameters, unlike the null
            // results for missing input.
            return paramList;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 是否含有参数名（repeatNum 切换数）
     *
     * @param list  ItemEffectRepeat
     * @param param 参数名
     */
    public static boolean containsParam(ArrayList<ItemEffectRepeat> list, String param) {
        // True as soon as any item reports the parameter name; false for a null or empty list.
        if (list == null) {
            return false;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            boolean contains = list.get(i).containsParam(param);
            if (contains) {
                return true;
            }
        }
        return false;
    }
}
