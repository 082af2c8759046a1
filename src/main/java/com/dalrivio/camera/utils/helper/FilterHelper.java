/*
 * Turns a downloaded filter description into a VisualFilterConfig. A URL without "zip" becomes a
 * config built from 65538 and the local file path. A zip is unpacked into a directory named by the
 * MD5 of URL plus name, so the same filter reuses one folder. Its JSON either selects the built-in
 * pixelate filter or leads to registering the folder as an effect, whose id becomes the config
 * type.
 */
package com.dalrivio.camera.utils.helper;

import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.customfilter.IEffect;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.utils.PathUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterHelper {

    public static VisualFilterConfig initFilter(WebFilterInfo filterInfo) {
        if (filterInfo.getUrl().contains("zip")) {
            String fileMd5 = MD5.getMD5(filterInfo.getUrl() + filterInfo.getName());
            String fileDir = PathUtils.getFilterPath(fileMd5);
            try {
                // The directory returned by unzip replaces the planned one, and later reads use
                // it.
                fileDir = FileUtils.unzip(filterInfo.getLocalPath(), fileDir);
                VisualFilterConfig visualFilterConfig = null;
                String str = PathUtils.readFile(fileDir,  "config.json");
                // Falls back to the ".json" name. If both reads are empty, null is returned rather
                // than the 65538 fallback.
                if (TextUtils.isEmpty(str)) {
                    str = PathUtils.readFile(fileDir,  ".json");
                    if (TextUtils.isEmpty(str)) {
                        return null;
                    }
                }
                JSONObject object = new JSONObject(str);
                if ("MosaicPixel".equals(object.optString("builtIn"))) {
                    boolean strip = object.optBoolean("strip");
                    visualFilterConfig = new VisualFilterConfig.Pixelate(strip);
                } else {
                    String file = PathUtils.getConfigPath(fileDir, "config.json");
                    IEffect lookupFilter;
                    // The effect is registered from the folder holding config.json when one is
                    // found, otherwise from the unzip directory.
                    if (file != null && !TextUtils.isEmpty(file)) {
                        lookupFilter = AlvaZaHelper.registerEffect(new File(file).getParent());
                    } else {
                        lookupFilter = AlvaZaHelper.registerEffect(fileDir);
                    }
                    int type = 0;
                    // If registration returns null, visualFilterConfig stays null and null is
                    // returned.
                    if (lookupFilter != null) {
                        if(65557 == lookupFilter.getId()){
                            type = -65557;// 滤镜 LUT 滤镜 需要负数
                        }else {
                            type = lookupFilter.getId();
                        }
                        visualFilterConfig = new VisualFilterConfig(type);
                    }

                }
                return visualFilterConfig;
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            // Reached only when parsing or unzipping throws.
            return new VisualFilterConfig(65538,filterInfo.getLocalPath());
        }
        return new VisualFilterConfig(65538,filterInfo.getLocalPath());
    }
}
