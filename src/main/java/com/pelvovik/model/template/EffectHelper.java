/*
 * Converts an effect's uniform parameters and keyframes between org.json data and UniformParam and
 * EffectKeyFrame objects. init parses a "uniformParam" array, and readKF builds keyframes from an
 * "animates" array by calling init on each entry. toJson and toKFJson go the other way through
 * uniformArray. A multi-component value is held as several frames at the same time, one per
 * component, and uniformArray groups those back into one JSON array per time. All methods are
 * static and keep no state.
 */
package com.pelvovik.model.template;

import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.ItemEffectRepeat;
import com.pelvovik.model.template.bean.TemplateColor;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.UniformParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效小功能类
 *
 */
public class EffectHelper {

    private static final String TAG = "EffectHelper";

    /**
     * Returns null when the array is null or empty. Entries whose frameArray is missing or empty
     * add nothing.
     */
    public static ArrayList<UniformParam> init(JSONArray uniformParam) {
        ArrayList<UniformParam> uniformParamArray = null;
        if (uniformParam!=null&&uniformParam.length()>0){
            uniformParamArray = new ArrayList<>();
            for (int i = 0 ; i<uniformParam.length();i++){
                JSONObject object = uniformParam.optJSONObject(i);
                JSONArray frameArray = object.optJSONArray("frameArray");
                if (frameArray!=null&&frameArray.length()>0){
                    String paramName = object.optString("paramName");
                    String type =  object.optString("type");
                    UniformParam uniformParam1=null;
                    // For a color floatArray param, only frames with exactly four numbers are
                    // used, read as red, green, blue and alpha. Each such frame adds four frames
                    // at its time, one per channel. The param is created on the first valid frame,
                    // using the int from TemplateColor.getData as its value. If no frame has four
                    // numbers, uniformParam1 stays null and the param is dropped below.
                    if (paramName.toLowerCase().contains("color") && "floatArray".equals(type)) {
                        //处理json出来的坑爹类型
                        for (int t = 0; t < frameArray.length(); t++) {
                            JSONObject frameJson = frameArray.optJSONObject(t);
                            float time = (float) frameJson.optDouble("time");
                            JSONArray valueJson = frameJson.optJSONArray("value");
                            float[] value = initUniformValueFloatArr(valueJson);
                            if (value != null && value.length == 4) {
                                TemplateColor color = new TemplateColor();
                                color.red = value[0];
                                color.green = value[1];
                                color.blue = value[2];
                                color.alpha = value[3];
                                int c = color.getData(null);
                                if (uniformParam1 == null) {
                                    uniformParam1 = new UniformParam(paramName, type, c);
                                }
                                for (float v : value) {
                                    uniformParam1.addFrame(new UniformParam.Frame(time, v));
                                }
                            }
                        }
                    }else {
                        // Other params are always created and added, even when their type is
                        // neither float nor floatArray and so they end up with no frames.
                        uniformParam1 = new UniformParam(paramName,type);
                        if ("float".equals(type)){
                            for (int t = 0 ; t<frameArray.length();t++){
                                JSONObject frameJson = frameArray.optJSONObject(t);
                                float time = (float) frameJson.optDouble("time");
                                // optDouble yields NaN when the value is missing or not numeric,
                                // so such a frame is stored with NaN.
                                float data  = (float) frameJson.optDouble("value");
                                uniformParam1.addFrame(new UniformParam.Frame(time,data));
                            }
                        }else if ("floatArray".equals(type)){
                            for (int t = 0 ; t<frameArray.length();t++) {
                                JSONObject frameJson = frameArray.optJSONObject(t);
                                float time = (float) frameJson.optDouble("time");
                                JSONArray valueJson = frameJson.optJSONArray("value");
                                float[] value = initUniformValueFloatArr(valueJson);
                                // Only two-component values are accepted here. For example, time 1
                                // with [0.2,0.8] becomes frames (1,0.2) and (1,0.8); other lengths
                                // are skipped.
                                if (value != null && value.length==2) {
                                    for (float v : value) {
                                        uniformParam1.addFrame(new UniformParam.Frame(time, v));
                                    }
                                }
                            }
                        }
                    }
                    if (uniformParam1!=null){
                        uniformParamArray.add(uniformParam1);
                    }
                }
            }
        }

        return uniformParamArray;
    }

    /**
     * Returns null for a null array. If an element is not numeric, getDouble throws and the array
     * is returned partly filled, with zeros after that element. Its length still matches the JSON
     * array, so the length checks in init still pass.
     */
    private static float[] initUniformValueFloatArr(JSONArray arr) {
        float[] value = null;
        if (arr != null) {
            try {
                int size = arr.length();
                value = new float[size];
                for (int i = 0; i < size; i++) {
                    value[i] = (float) arr.getDouble(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * Writes "uniformParam" only for params for which EffectManager.containsParam finds no match
     * by name in repeatList. The key is left out entirely when no param remains. The caller's list
     * is copied, so it is not changed.
     */
    public static void toJson(ArrayList<UniformParam> uniformParamArrayList,ArrayList<ItemEffectRepeat> repeatList, JSONObject jsonObject) throws JSONException {
        ArrayList<UniformParam> tempList = new ArrayList<>();
        if (uniformParamArrayList!=null && uniformParamArrayList.size()>0){
            tempList.addAll(uniformParamArrayList);
            for (int i = 0;i<tempList.size();i++){
                UniformParam param = tempList.get(i);
                if (EffectManager.containsParam(repeatList,param.getParamName())){
                    // Stepping i back after the removal keeps the element that has shifted into
                    // slot i from being skipped.
                    tempList.remove(param);
                    i--;
                }
            }
        }

        if (tempList.size()>0){
            jsonObject.put("uniformParam",uniformArray(tempList));
        }
    }


    /**
     * Writes "animates" only when there are keyframes. speed is written only when positive, and
     * uniformParam only when the frame has params.
     */
    public static void toKFJson(List<EffectKeyFrame> keyFrames,JSONObject jsonObject) throws JSONException {
        if (keyFrames!=null&&keyFrames.size()>0){
            JSONArray kfArray = new JSONArray();
            int size = keyFrames.size();
            for (int i = 0 ; i<size;i++){
                EffectKeyFrame frame = keyFrames.get(i);
                JSONObject object = new JSONObject();
                object.put("atTime",frame.getAtTime());
                if (frame.getSpeed()>0){
                    object.put("speed",frame.getSpeed());
                }
                if (frame.getUniformParamList()!=null&&frame.getUniformParamList().size()>0){
                    object.put("uniformParam",uniformArray(frame.getUniformParamList()));
                }
                kfArray.put(object);
            }
            jsonObject.put("animates",kfArray);
        }
    }


    /**
     * Returns null for a null or empty array. Each entry becomes one keyframe, in order, whatever
     * its contents.
     */
    public static List<EffectKeyFrame> readKF(JSONArray animates) {
        List<EffectKeyFrame> frames = null;
        if (animates!=null && animates.length()>0){
            frames = new ArrayList<>();
            int length = animates.length();
            for (int i = 0 ; i<length;i++){
                JSONObject object = animates.optJSONObject(i);
                float atTime = (float) object.optDouble("atTime");
                EffectKeyFrame effectKeyFrame = new EffectKeyFrame(atTime);
                // A speed left out by toKFJson comes back as NaN from optDouble rather than 0.
                effectKeyFrame.setSpeed((float) object.optDouble("speed"));
                // init returns null when the keyframe has no uniformParam, so the keyframe's param
                // list may be null.
                effectKeyFrame.setUniformParamList(init(object.optJSONArray("uniformParam")));
                frames.add(effectKeyFrame);
            }
        }
        return frames;
    }


    /**
     * Except for float params, the frames of one param that share a time are folded into a single
     * JSON frame with an array of their values, which is the shape init reads back. For example,
     * frames (2, 0.5) and (2, 1) become {"time":2,"value":[0.5,1]}. A single frame, or each frame of
     * a float param, is written with a scalar value, and params without frames are left out.
     */
    private static JSONArray uniformArray(ArrayList<UniformParam> uniformParamArray) throws JSONException {
        JSONArray uniformJsonArray = new JSONArray();
        for (UniformParam uniformParam:uniformParamArray){
            ArrayList<UniformParam.Frame> frameArray = uniformParam.getFrameArray();
            if (frameArray!=null&&frameArray.size()>0){
                JSONObject uniformObject = new JSONObject();
                JSONArray frameArray1 = new JSONArray();
                if (frameArray.size()>1 && !"float".equals(uniformParam.getType())) {
                    JSONArray valueJson = null;
                    float time = 0;
                    for (UniformParam.Frame frame:frameArray){
                        // The null check makes the first frame open a group even when its time is
                        // 0. Only consecutive frames with equal times are merged, so the same time
                        // appearing again after a different one starts a new JSON frame.
                        if (valueJson == null || frame.time != time) {
                            time = frame.time;
                            valueJson = new JSONArray();
                            JSONObject frameJson = new JSONObject();
                            frameJson.put("time",time);
                            frameJson.put("value",valueJson);
                            frameArray1.put(frameJson);
                        }
                        // valueJson is already stored in frameJson, so appending here fills that
                        // frame's value array.
                        valueJson.put(frame.value);
                    }
                }else {
                    for (UniformParam.Frame frame:frameArray){
                        JSONObject frameJson = new JSONObject();
                        frameJson.put("time",frame.time);
                        frameJson.put("value",frame.value);
                        frameArray1.put(frameJson);
                    }
                }
                uniformObject.put("paramName",uniformParam.getParamName());
                uniformObject.put("type",uniformParam.getType());
                uniformObject.put("frameArray",frameArray1);
                uniformJsonArray.put(uniformObject);
            }
        }
        return uniformJsonArray;
    }

}
