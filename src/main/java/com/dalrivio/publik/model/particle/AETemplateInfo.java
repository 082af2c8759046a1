package com.dalrivio.publik.model.particle;

import android.text.TextUtils;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.dalrivio.helper.PathUtils;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ae.model.AETextLayerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    /**
     * The template's text layers (the older editor's titles), and the media that the next
     * setAEFragmentInfo puts in the layers: by layer name, or by layer position as file paths
     * (null keeps a layer as it is).
     */
    private final List<AETextLayerInfo> mTextLayers = new ArrayList<>();
    private Map<String, MediaObject> mMapMediaObjects;
    private List<String> mListPath;

    public List<AETextLayerInfo> getAETextLayerInfos() {
        return mTextLayers;
    }

    public void setAETextLayerInfos(List<AETextLayerInfo> list) {
        mTextLayers.clear();
        if (list != null) {
            mTextLayers.addAll(list);
        }
    }

    /**
     * The text layer of that name, null when the layer is not a text layer.
     */
    public AETextLayerInfo getTargetAETextLayer(String name) {
        for (AETextLayerInfo info : mTextLayers) {
            if (TextUtils.equals(info.getName(), name)) {
                return info;
            }
        }
        return null;
    }

    public void setMapMediaObjects(Map<String, MediaObject> map) {
        mMapMediaObjects = map;
    }

    public void setListPath(List<String> listPath) {
        mListPath = listPath;
    }

    /**
     * As the base class, then the layers named in the media map take their media and the layers
     * take the paths of the path list by position (unless keepLayerMedia).
     */
    @Override
    public void setAEFragmentInfo(boolean keepLayerMedia, AEFragmentInfo aeFragmentInfo) {
        super.setAEFragmentInfo(keepLayerMedia, aeFragmentInfo);
        if (keepLayerMedia || aeFragmentInfo == null || aeFragmentInfo.getLayers() == null) {
            return;
        }
        List<AEFragmentInfo.LayerInfo> layers = aeFragmentInfo.getLayers();
        for (int i = 0; i < layers.size(); i++) {
            AEFragmentInfo.LayerInfo layer = layers.get(i);
            if (mMapMediaObjects != null && mMapMediaObjects.containsKey(layer.getName())) {
                layer.setMediaObject(mMapMediaObjects.get(layer.getName()));
            }
            if (mListPath != null && i < mListPath.size() && mListPath.get(i) != null) {
                layer.setPath(mListPath.get(i));
            }
        }
    }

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
