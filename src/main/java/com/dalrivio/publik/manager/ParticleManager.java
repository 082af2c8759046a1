/*
 * Builds the particle items of a ParticleInfo from the config.json in its local directory.
 * parsingConfig reads the file, records whether face or hand detection is requested, and turns
 * each entry of the effects array into a ParticleItem through readItem. readItem deserializes the
 * effect into a ParticleEffectConfig and converts it into the renderer's particle config. The list
 * is stored on the info only after the loop ends, so a JSONException from any entry leaves the
 * previous list in place.
 */
package com.dalrivio.publik.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.gson.Gson;
import com.dalrivio.publik.model.particle.DetectionPoint;
import com.dalrivio.publik.model.particle.ParticleEffectConfig;
import com.dalrivio.publik.model.particle.ParticleInfo;
import com.dalrivio.publik.model.particle.ParticleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticleManager {

    private static final String TAG = "ParticleManager";
    /**
     * 配置文件名称
     */
    private static final String CONFIG = "config.json";

    /**
     * 解析配置文件
     */
    public static void parsingConfig(Context context, ParticleInfo info) {
        String res = info.getLocalPath();
        if (res == null)
            return;
        // A non-empty list means the config was already parsed, so repeated calls do no work;
        // ParticleInfo starts with an empty list, so the first call continues.
        if (info.getParticleItems() != null && info.getParticleItems().size() > 0) {
            return;
        }

        String path = new File(res, CONFIG).getAbsolutePath();
        if (!FileUtils.isExist(path)) {
            // res itself is changed, so texture and mask paths in readItem resolve against the
            // file subdirectory when the config lives there.
            res += "/file";
            path = new File(res, CONFIG).getAbsolutePath();
        }
        String content = FileUtils.readTxtFile(path);
        if (TextUtils.isEmpty(content))
            return;
        List<ParticleItem> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(content);

            // Face detection wins when both flags are 1; when neither is 1 the detector keeps its
            // earlier value.
            if (object.optInt("facedetection", 0) == 1) {
                info.setDetector(ParticleInfo.FACE_DETECCT);
            } else if (object.optInt("handdetection", 0) == 1) {
                info.setDetector(ParticleInfo.HAND_DETECCT);
            }
            JSONArray array = object.optJSONArray("effects");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    int sourceRendingMode = itemObj.optInt("sourceRendingMode", 0);
                    object = itemObj.optJSONObject("effect");
                    if (object == null) {
                        continue;
                    }
                    // The sourceRendingMode of the outer entry overrides any value inside the
                    // effect object.
                    ParticleItem item = readItem(object.toString(), res, sourceRendingMode);
                    if (item == null) {
                        continue;
                    }

                    final String location = itemObj.optString("location");
                    item.setDetectionPoint(DetectionPoint.valueof(location));
                    list.add(item);
                }
                info.setParticleItems(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ParticleItem readItem(String json, String root, int sourceRendingMode) {
        ParticleEffectConfig config = Gson.getInstance().getGson().fromJson(json, ParticleEffectConfig.class);
        if (config != null) {
            config.setSourceRendingMode(sourceRendingMode);
            config.rootPath = root;
            ParticleItem item = new ParticleItem();
            item.getParticle().setConfig(config.getParticleConfig(null));
            return item;
        }
        return null;
    }
}
