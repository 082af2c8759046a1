package com.dalrivio.publik.model.particle;

import android.text.TextUtils;

import com.dalrivio.helper.PathUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * An AE template of the editor's album tools: the camera library's template (package, loaded
 * fragment, music, backgrounds, blend effects) with what the album needs on top: its cover, its
 * place in the list (first / last entry), how many pictures one pass of it takes, and from its
 * config.json the picture proportion (width / height), frame rate, the lengths (seconds) of its
 * opening and ending that are not repeated, and whether its videos must be decoded in software.
 */
public class AETemplateInfo extends com.dalrivio.camera.model.AETemplateInfo {

    private static final String CONFIG = "config.json";

    private String mCover;
    private String mCoverUrl;
    private String mLocalPath;
    private boolean mStartItem;
    private boolean mEndItem;
    private int mEditLayerNum;
    private JSONObject mConfig;
    private String mConfigFor;

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public boolean isStartItem() {
        return mStartItem;
    }

    public void setStartItem(boolean startItem) {
        mStartItem = startItem;
    }

    public boolean isEndItem() {
        return mEndItem;
    }

    public void setEndItem(boolean endItem) {
        mEndItem = endItem;
    }

    public int getEditLayerNum() {
        return mEditLayerNum;
    }

    /**
     * How many pictures one pass of the template takes (its replaceable layers).
     */
    public void setEditLayerNum(int editLayerNum) {
        mEditLayerNum = editLayerNum;
    }

    /**
     * Forgets the pictures given to the template.
     */
    public void clear() {
        setMediaObjects(null);
    }

    public float getAeAsp() {
        JSONObject config = config();
        int width = config.optInt("width", 0);
        int height = config.optInt("height", 0);
        if (width > 0 && height > 0) {
            return width / (float) height;
        }
        return 1f;
    }

    public int getFrameRate() {
        return config().optInt("fps", 30);
    }

    public float getOpening() {
        return (float) config().optDouble("opening", 0);
    }

    public float getEnding() {
        return (float) config().optDouble("ending", 0);
    }

    public boolean isSwDecode() {
        return config().optBoolean("swDecode", false);
    }

    /**
     * The template's config.json, read again when the package folder changed; empty when the
     * template has none.
     */
    private JSONObject config() {
        String dataPath = getDataPath();
        if (mConfig == null || !TextUtils.equals(mConfigFor, dataPath)) {
            mConfigFor = dataPath;
            mConfig = new JSONObject();
            if (!TextUtils.isEmpty(dataPath)) {
                // The data path is the template's AE data file; its config is in the same folder.
                File data = new File(dataPath);
                String folder = data.isDirectory() ? dataPath : data.getParent();
                String json = PathUtils.readFile(folder, CONFIG);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        mConfig = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mConfig;
    }
}
