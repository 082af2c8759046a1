/*
 * Holds one particle effect of a template and converts it to and from a ParticleInfo, JSON and
 * files on disk. getData resolves the stored paths against a base path, loads the recorded history
 * points and builds a ParticleInfo once, then caches it. setData copies a live ParticleInfo back
 * into the fields. toJson and toDraftJson share one writer. moveFile copies the material folder
 * and the history points into a new directory, then rewrites the paths relative to a model path.
 * It does nothing until setData or getData has filled historyPointsData.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.pelvovik.manager.ParticleManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ParticleConfigInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Particle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粒子效果类
 */
public class TemplateParticle implements BaseInfo<ParticleInfo> {

    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_DENSITY = "density";
    private static final String KEY_SIZE = "size";
    private static final String KEY_NAME = "name";
    private static final String KEY_HISTORY_POINTS_PATH = "historyPointsPath";
    private static final String KEY_HISTORY_POINTS_PATH2 = "historyPoints";
    private static final String KEY_LEVEL = "level";

    private int mId;
    public String name;
    public float density;
    public float size;
    public String networkCategoryId;
    public String networkResourceId;
    public float timelineFrom;
    public float timelineTo;
    /**
     * 素材文件夹路径
     */
    public String folderPath;
    /**
     * Two sources for the history points. historyPointsPath names a text file holding Base64, and
     * historyPointsPath2 a file of raw bytes. getData tries the first and falls back to the
     * second.
     */
    public String historyPointsPath;
    public String historyPointsPath2;
    /**
     * 层级
     */
    private int level;

    /**
     * Raw history points, filled by getData or setData. moveFile needs this to be non-null.
     */
    public byte[] historyPointsData;
    /**
     * Becomes true once moveFile has copied everything, so repeated calls skip the work. It is
     * reset on failure so that a later call can retry.
     */
    private boolean mSuccess;

    private ParticleInfo mParticleInfo;

    public TemplateParticle() {

    }

    public int getId() {
        return mId;
    }


    @Override
    public ParticleInfo getData(String path) {
        // Later calls return the cached object whatever path they pass. A null result is not
        // cached, so the load is retried.
        if (mParticleInfo == null) {
            String newPath = TemplateUtils.getPath(path, historyPointsPath);
            // When the text file is missing, the raw file is read instead. When the text file
            // exists but is empty, historyPointsData keeps any earlier value.
            if (FileUtils.isExist(newPath)) {
                String dateJson = FileUtils.readTxtFile(newPath);
                if (!TextUtils.isEmpty(dateJson)) {
                    historyPointsData = base64String2Byte(dateJson);
                }
            } else {
                historyPointsData = Utils.file2byte(TemplateUtils.getPath(path, historyPointsPath2));
            }
            // Without history points, nothing is built and null is returned.
            if (historyPointsData != null) {
                String dirPath = TemplateUtils.getPath(path, folderPath);
                // The config is parsed from the resolved folder, but the ParticleInfo keeps the
                // unresolved folderPath as its local path.
                ParticleConfigInfo configInfo = ParticleManager.getInstance().parsingConfig(dirPath);

                ICategoryApi api = new ICategoryApi();
                api.setId(networkResourceId);
                api.setName(name);
                mParticleInfo = new ParticleInfo(new ISortApi(networkCategoryId, ""), api);
                mParticleInfo.setLocalPath(folderPath);
                // setConfig is skipped when no config could be parsed.
                if (configInfo != null) {
                    mParticleInfo.setConfig(configInfo.getConfig(null));
                }
                mParticleInfo.setTimeline(timelineFrom, timelineTo);
                Particle particle = mParticleInfo.getParticle();
                particle.setDensity(density);
                particle.setSize(size);
                particle.setHistoryPointsData(historyPointsData);
                particle.enableHistory(true);
                particle.enablePointsHistory(true);
                mParticleInfo.setLevel(level);
            }
        }
        return mParticleInfo;
    }

    @Override
    public boolean setData(ParticleInfo data) {
        if (data != null) {
            mId = data.getId();
            folderPath = data.getLocalPath();
            timelineFrom = data.getTimelineStart();
            timelineTo = data.getTimelineEnd();
            networkCategoryId = data.getSortApi().getId();
            networkResourceId = data.getCategoryApi().getId();
            name = data.getCategoryApi().getName();
            historyPointsData = data.getParticle().getHistoryPointsData();
            size = data.getParticle().getSize();
            density = data.getParticle().getDensity();
            level = data.getLevel();
            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        folderPath = json.optString(KEY_FOLDER_PATH);
        // A negative start such as -1 becomes 0. A missing key gives NaN, which is kept and then
        // skipped by the writer; the same happens to a missing size or density.
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0f;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        name = json.optString(KEY_NAME);
        size = (float) json.optDouble(KEY_SIZE);
        density = (float) json.optDouble(KEY_DENSITY);
        density = (float) json.optDouble(KEY_DENSITY);
        historyPointsPath = json.optString(KEY_HISTORY_POINTS_PATH);
        historyPointsPath2 = json.optString(KEY_HISTORY_POINTS_PATH2);
        // level is read here, but only toDraftJson writes it back. A toJson round trip therefore
        // reads it as 0.
        level = json.optInt(KEY_LEVEL);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same keys as toJson, plus level. A JSONException is only printed and the partly filled
     * object is returned.
     */
    public JSONObject toDraftJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LEVEL, level);
            json(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * org.json drops null string values. NaN floats are skipped because JSONObject throws on NaN.
     */
    private void json(JSONObject json) throws JSONException {
        json.put("pipType", 8);
        json.put(KEY_FOLDER_PATH, folderPath);
        if (!Float.isNaN(timelineFrom))
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
        if (!Float.isNaN(timelineTo))
            json.put(KEY_TIME_LINE_TO, timelineTo);
        json.put(KEY_CATEGORY_ID, networkCategoryId);
        json.put(KEY_RESOURCE_ID, networkResourceId);
        json.put(KEY_NAME, name);
        if (!Float.isNaN(density))
            json.put(KEY_DENSITY, density);
        if (!Float.isNaN(size))
            json.put(KEY_SIZE, size);
        json.put(KEY_HISTORY_POINTS_PATH, historyPointsPath);
        json.put(KEY_HISTORY_POINTS_PATH2, historyPointsPath2);
    }

    @Override
    public ResultInfo moveFile(String oldPath, String newPath, String modelPath) {
        // Needs both a folder and loaded history points; otherwise nothing is copied and the
        // result carries a message.
        if (!TextUtils.isEmpty(folderPath) && historyPointsData != null) {
            //已移动成功的跳过
            if (mSuccess) {
                return new ResultInfo();
            }
            // Set before copying. The onError callbacks flip it back, and the check below reads
            // the flag as the copy left it.
            mSuccess = true;
            File oldFile = new File(folderPath);
            String name = oldFile.getName();
            File toFile = new File(newPath, name);
            File[] child = oldFile.listFiles();
            // A folder with exactly one entry has that entry copied to newPath under the folder's
            // name. For example, /x/snow holding only /x/snow/a copies /x/snow/a to newPath/snow.
            // Otherwise the folder itself is copied.
            if (child != null && child.length == 1) {
                FileUtils.syncCopyFolder(child[0], toFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int currentframe, int totalframe) {
                        return false;
                    }
                });
            } else {
                FileUtils.syncCopyFolder(oldFile, toFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int currentframe, int totalframe) {
                        return false;
                    }
                });
            }
            if (!mSuccess) {
                return new ResultInfo(folderPath + "move error");
            }
            //写入历史点文件
            String historyPath = Utils.getId() + "-points.txt";
            String historyPath2 = PathUtils.getFilePath(newPath, historyPath);
            if (!Utils.writeText2File(historyPointsData, historyPath2)) {
                mSuccess = false;
                return new ResultInfo("history write file error");
            }
            // Paths are rewritten relative to modelPath only after both copies succeed.
            // historyPointsPath2 now names the new file, which getData reads as raw bytes when the
            // file at historyPointsPath is absent.
            folderPath = modelPath + "/" + name;
            historyPointsPath2 = modelPath + "/" + historyPath;
            return new ResultInfo();
        } else {
            return new ResultInfo(folderPath + "or history is null");
        }
    }

    /**
     * Decodes with Base64.DEFAULT, the same flag byte2Base64String uses. getData calls it on the
     * contents of the historyPointsPath text file.
     */
    public static byte[] base64String2Byte(String dateBase64) {
        return Base64.decode(dateBase64, Base64.DEFAULT);
    }

    public static String byte2Base64String(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


}
