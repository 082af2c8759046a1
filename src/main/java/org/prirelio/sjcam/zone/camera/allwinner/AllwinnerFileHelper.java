/*
 * Turns a camera file-list reply into FileBean entries. The bytes are decoded as UTF-8 text and
 * split into AFileModel records, which are then copied field by field into FileBean objects marked
 * with setAmba(true). The records come back in reverse of the order in which the entries appear in
 * the text.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class AllwinnerFileHelper {

    public static List<FileBean> getDatasForAFileModels(List<AFileModel> datas) {
        List<FileBean> dataList = new ArrayList<>();
        for (AFileModel data : datas) {
            FileBean model = new FileBean();
            model.setPath(data.getResourceUrl());
            model.setFpath(data.getResourceUrl(), true, false);
            model.setName(data.getName());
            model.setSize(parseSizeForLong(data.getSize()));
            model.setThumbUrl(data.getThumbUrl());
            model.setTime(data.getTime());
            model.setAmba(true);
            model.setType(data.getResourceType());
            dataList.add(model);
            LogUtils.d("resource:" + data.getThumbUrl() + "| time:" + data.getTime());
        }
        return dataList;
    }

    /**
     * Converts bytes to megabytes rounded to two decimals: 1572864 bytes is 1.5 MB, 150 after
     * scaling, so the result is "1.5M" with no trailing zero.
     */
    public static String parseSizeForLong(long size) {
        return (Math.round((float) (size / 1024.0 / 1024.0) * 100) / 100f) + "M";
    }



    public static List<FileBean> parseFileData(byte[] bytes) {
        try {
            String str = new String(bytes, StandardCharsets.UTF_8).trim();
            List<AFileModel> models = parseFileData(str);
            return getDatasForAFileModels(models);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    // Entries are "path:name" separated by ';'
    public static List<AFileModel> parseFileData(String str) {

        List<AFileModel> datas = new ArrayList<>();
        String[] sar = null;
        try {
            sar = str.split(";");
            if (sar != null) {
                for (String s : sar) {
                    if (!TextUtils.isEmpty(s)) {
                        String[] fs = s.split(":");
                        // An entry needs at least two ':' parts with the first starting with '/';
                        // parts after the second are dropped.
                        if (fs != null && fs.length >= 2 && fs[0].startsWith("/")) {
                            datas.add(new AFileModel(fs[1], fs[0]));
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
        // Reached even after a failure such as null input, keeping whatever entries were parsed so
        // far; reversing puts the last entry first.
        Collections.reverse(datas);
        return datas;
    }
}
