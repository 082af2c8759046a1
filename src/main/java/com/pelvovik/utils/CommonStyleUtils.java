/*
 * Reads a sticker or caption-bubble style from the config.json in its folder into a StyleInfo,
 * measured against a static preview size that styles read before init take as 1080 x 1920.
 * getConfig fills in sizes, flags and rectangles, then the display rectangle, then the file kind,
 * whose frames it loads itself or passes to StickerUtils. After that it sets the time spans, and
 * finally StickerUtils reads the size.
 */
package com.pelvovik.utils;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.FrameInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TimeArray;
import com.pelvovik.utils.net.StickerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 贴纸与字幕气泡样式的公共工具：预览区域大小、默认字号，以及读取样式目录里的 config.json。
 * <p>
 * config.json keys read: name, width, height, centerX, centerY, rectW (default scale),
 * webm / mp4 / apng / gif (file kind), frameArray [{time, pic}] where pic is the frame number of
 * the image name + pic + ".png", timeArray [{beginTime, endTime}], textRect and ninePitch
 * ([left, top, right, bottom] of the image, 0~1), lashen, onlyone, vertical, audio.
 */
public class CommonStyleUtils {

    /**
     * 样式类型
     */
    public enum STYPE {
        normal,
        special
    }

    /**
     * 字幕默认字号
     */
    public static final int DEFAULT_SIZE = 50;

    private static final String CONFIG_NAME = "config.json";
    private static final String TAG = "CommonStyleUtils";

    /**
     * 预览区域大小（像素）
     */
    public static float previewWidth = 1080;
    public static float previewHeight = 1920;

    public static void init(int width, int height) {
        if (width > 0 && height > 0) {
            previewWidth = width;
            previewHeight = height;
        }
    }

    /**
     * 样式目录里有 config.json 时读出样式
     */
    public static void checkStyle(File dir, StyleInfo info) {
        if (dir == null || info == null) {
            return;
        }
        File config = new File(dir, CONFIG_NAME);
        if (config.exists()) {
            getConfig(config, info);
        }
    }

    /**
     * 读取 config.json 到 info（info.mlocalpath 为样式目录）
     */
    public static void getConfig(File configFile, StyleInfo info) {
        String text = FileUtils.readTxtFile(configFile.getAbsolutePath());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            File dir = configFile.getParentFile();
            String name = json.optString("name");
            info.srcWidth = json.optDouble("width", 0);
            info.srcHeight = json.optDouble("height", 0);
            // rectW is applied before showRect below, because showRect checks whether a width was
            // set.
            if (json.has("rectW")) {
                info.setSizeW((float) json.optDouble("rectW"));
            }
            info.lashen = json.optInt("lashen", 0) == 1;
            info.onlyOne = json.optInt("onlyone", 0) == 1;
            info.vertical = json.optInt("vertical", 0) == 1;
            info.setHasAudio(json.optInt("audio", 0) == 1);
            info.setTextRectF(readRect(json.optJSONArray("textRect")));
            info.setNinePitch(readRect(json.optJSONArray("ninePitch")));
            info.mShowRectF = showRect(json, info);

            info.timeArrays.clear();
            // File kind: webm gives 2 and mp4 gives 1 (webm wins if both are set), apng or gif
            // gives 3, and anything else is a frame sequence with 0.
            if (json.optInt("webm", 0) == 1 || json.optInt("mp4", 0) == 1) {
                info.fileType = json.optInt("webm", 0) == 1 ? 2 : 1;
                StickerUtils.initStickerVideo(name, dir, info);
            } else if (json.optInt("apng", 0) == 1 || json.optInt("gif", 0) == 1) {
                info.fileType = 3;
                StickerUtils.initApng(name, dir, info);
            } else {
                info.fileType = 0;
                readFrames(json.optJSONArray("frameArray"), dir, name, info);
            }
            // A timeArray in the file replaces any spans the branch above produced; without one, a
            // style that has no spans gets a single span from 0 to du.
            JSONArray times = json.optJSONArray("timeArray");
            if (times != null && times.length() > 0) {
                info.timeArrays.clear();
                for (int i = 0; i < times.length(); i++) {
                    // getJSONObject throws on an entry that is not an object, which ends the whole
                    // read in the catch; fields already set stay as they are.
                    JSONObject item = times.getJSONObject(i);
                    info.timeArrays.add(new TimeArray(item.optInt("beginTime"), item.optInt("endTime")));
                }
            } else if (info.timeArrays.isEmpty()) {
                info.timeArrays.add(new TimeArray(0, info.du));
            }
            StickerUtils.readSize(info);
        } catch (JSONException e) {
            Log.e(TAG, "getConfig: " + configFile + " " + e.getMessage());
        }
    }

    private static void readFrames(JSONArray frames, File dir, String name, StyleInfo info) throws JSONException {
        info.frameArray.clear();
        int lastTime = 0;
        if (frames != null) {
            for (int i = 0; i < frames.length(); i++) {
                JSONObject item = frames.getJSONObject(i);
                int time = item.optInt("time");
                // Frame images are named after the style name plus the frame number; for example,
                // name star with pic 3 gives star3.png in the style folder.
                String pic = new File(dir, name + item.optInt("pic") + ".png").getAbsolutePath();
                info.frameArray.put(time, new FrameInfo(time, pic));
                lastTime = Math.max(lastTime, time);
            }
        }
        // Example: frames at 0, 100 and 200 ms give size 3 and lastTime 200, so du = 200 + 200 / 2
        // = 300.
        int size = info.frameArray.size();
        // One frame shows for 200 ms; for several the round ends one interval after the last.
        info.du = size <= 1 ? 200 : lastTime + lastTime / (size - 1);
    }

    /**
     * [left, top, right, bottom]；没有时为 null
     */
    private static RectF readRect(JSONArray array) {
        if (array == null || array.length() < 4) {
            return null;
        }
        return new RectF((float) array.optDouble(0), (float) array.optDouble(1),
                (float) array.optDouble(2), (float) array.optDouble(3));
    }

    /**
     * 显示区域（相对预览）：以 centerX/centerY 为中心，宽为 rectW（没有时按原图相对预览的大小）
     */
    private static RectF showRect(JSONObject json, StyleInfo info) {
        float cx = (float) json.optDouble("centerX", 0.5);
        float cy = (float) json.optDouble("centerY", 0.5);
        float width;
        // When rectW was set, the width comes from info.disf.
        if (info.isSetSizeW()) {
            width = info.disf;
        } else {
            // Without rectW, the width is the source width divided by the preview width, capped at
            // 1, or half the preview when the source width is unknown.
            width = info.srcWidth > 0 ? (float) Math.min(1, info.srcWidth / previewWidth) : 0.5f;
        }
        float height = 0;
        if (info.srcWidth > 0 && info.srcHeight > 0) {
            // The height keeps the source aspect ratio in preview pixels and is then turned back
            // into a fraction of the preview height; it stays 0 unless both source sizes are
            // known.
            height = (float) (width * previewWidth * info.srcHeight / info.srcWidth / previewHeight);
        }
        // Example: a 540 x 540 source on a 1080 x 1920 preview gives width 0.5 and height 0.28125,
        // so centred at 0.5 the rect is 0.25, 0.359375, 0.75, 0.640625.
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }
}
