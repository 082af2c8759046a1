package com.dalrivio.camera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A recording template (AE template) of the catalog: name, icon, zip url, update time, group
 * (category), and once downloaded the folder it was unpacked to (dataPath).
 * <p>
 * Once loaded (setAEFragmentInfo), the template's own config.json in dataPath adds what it plays
 * with the camera picture: "music" (file), "background" and "blend" (lists of {"file"}),
 * "preprocess" (list of {"type"}, e.g. "segment"). The recording length is the template's.
 */
public class AETemplateInfo extends EffectInfo implements Parcelable {

    private static final String CONFIG = "config.json";

    private String mName;
    private String mUrl;
    private String mIconPath;
    private String mDataPath;
    private String mZipFile;
    private String mGroupId;
    private String mUpdatetime;
    private boolean mDownLoading;

    private AEFragmentInfo mAEFragmentInfo;
    private List<MediaObject> mMediaObjects = new ArrayList<>();
    private Music mMusic;
    private final List<BackgroundMedia> mBackground = new ArrayList<>();
    private final List<BlendEffectObject> mBlendEffectObjects = new ArrayList<>();
    private final List<PreProcessInfo> mProcessInfoList = new ArrayList<>();

    public AETemplateInfo() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Id of the template in lists: the hash of its url.
     */
    public int getId() {
        return mUrl == null ? 0 : mUrl.hashCode();
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        mIconPath = iconPath;
    }

    /**
     * The template's AE data file (a recording template) or its unpacked folder (a sticker); empty
     * while not downloaded.
     */
    public String getDataPath() {
        return mDataPath;
    }

    public void setDataPath(String dataPath) {
        if (!TextUtils.equals(dataPath, mDataPath)) {
            mAEFragmentInfo = null;
        }
        mDataPath = dataPath;
    }

    public String getZipFile() {
        return mZipFile;
    }

    /**
     * Where the template's zip is (to be) downloaded.
     */
    public void setZipFile(String zipFile) {
        mZipFile = zipFile;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(String updatetime) {
        mUpdatetime = updatetime;
    }

    public boolean isDownLoading() {
        return mDownLoading;
    }

    public void setDownLoading(boolean downLoading) {
        mDownLoading = downLoading;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return mAEFragmentInfo;
    }

    /**
     * The loaded template. Its replaceable layers get the media of setMediaObjects (in turn),
     * unless keepLayerMedia; its config is read from dataPath.
     */
    public void setAEFragmentInfo(boolean keepLayerMedia, AEFragmentInfo aeFragmentInfo) {
        mAEFragmentInfo = aeFragmentInfo;
        if (aeFragmentInfo == null) {
            return;
        }
        if (!keepLayerMedia && !mMediaObjects.isEmpty() && aeFragmentInfo.getLayers() != null) {
            int index = 0;
            for (AEFragmentInfo.LayerInfo layer : aeFragmentInfo.getLayers()) {
                if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                    layer.setMediaObject(mMediaObjects.get(index % mMediaObjects.size()));
                    index++;
                }
            }
        }
        readConfig();
    }

    public void setMediaObjects(List<MediaObject> mediaObjects) {
        mMediaObjects = mediaObjects != null ? new ArrayList<>(mediaObjects) : new ArrayList<>();
    }

    public List<MediaObject> getMediaObjects() {
        return mMediaObjects;
    }

    /**
     * Length of a recording with this template: the template's length, or 15 s while not loaded.
     */
    public int getDurationMs() {
        if (mAEFragmentInfo != null && mAEFragmentInfo.getDuration() > 0) {
            return (int) (mAEFragmentInfo.getDuration() * 1000);
        }
        return 15000;
    }

    public Music getMusic() {
        return mMusic;
    }

    public List<BackgroundMedia> getBackground() {
        return mBackground;
    }

    public List<BlendEffectObject> getBlendEffectObject() {
        return mBlendEffectObjects;
    }

    public List<PreProcessInfo> getProcessInfoList() {
        return mProcessInfoList;
    }

    private void readConfig() {
        mMusic = null;
        mBackground.clear();
        mBlendEffectObjects.clear();
        mProcessInfoList.clear();
        if (TextUtils.isEmpty(mDataPath)) {
            return;
        }
        // The data path is the AE data file (recording templates) or the unpacked folder
        // (stickers); the config is in that folder.
        File data = new File(mDataPath);
        String folder = data.isDirectory() ? mDataPath : data.getParent();
        String json = PathUtils.readFile(folder, CONFIG);
        String configPath = PathUtils.getConfigPath(folder, CONFIG);
        if (TextUtils.isEmpty(json) || configPath == null) {
            return;
        }
        File dir = new File(configPath).getParentFile();
        try {
            JSONObject config = new JSONObject(json);
            String music = config.optString("music");
            if (!TextUtils.isEmpty(music) && new File(dir, music).exists()) {
                mMusic = VirtualVideo.createMusic(new File(dir, music).getAbsolutePath());
            }
            JSONArray background = config.optJSONArray("background");
            if (background != null) {
                for (int i = 0; i < background.length(); i++) {
                    File file = fileOf(dir, background.optJSONObject(i));
                    if (file != null) {
                        try {
                            mBackground.add(new BackgroundMedia(new MediaObject(file.getAbsolutePath())));
                        } catch (InvalidArgumentException e) {
                            // A clip the engine cannot open is left out.
                        }
                    }
                }
            }
            JSONArray blend = config.optJSONArray("blend");
            if (blend != null) {
                for (int i = 0; i < blend.length(); i++) {
                    File file = fileOf(dir, blend.optJSONObject(i));
                    if (file != null) {
                        mBlendEffectObjects.add(new BlendEffectObject(file.getAbsolutePath(),
                                BlendEffectObject.EffectObjectType.SCREEN));
                    }
                }
            }
            JSONArray preprocess = config.optJSONArray("preprocess");
            if (preprocess != null) {
                for (int i = 0; i < preprocess.length(); i++) {
                    JSONObject item = preprocess.optJSONObject(i);
                    if (item != null) {
                        mProcessInfoList.add(new PreProcessInfo(item.optString("type")));
                    }
                }
            }
        } catch (JSONException e) {
            // A template without a readable config plays with the camera picture only.
        }
    }

    private static File fileOf(File dir, JSONObject item) {
        if (item == null || TextUtils.isEmpty(item.optString("file"))) {
            return null;
        }
        File file = new File(dir, item.optString("file"));
        return file.exists() ? file : null;
    }

    protected AETemplateInfo(Parcel in) {
        mName = in.readString();
        mUrl = in.readString();
        mIconPath = in.readString();
        mDataPath = in.readString();
        mZipFile = in.readString();
        mGroupId = in.readString();
        mUpdatetime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; the loaded template is not carried.
        dest.writeString(mName);
        dest.writeString(mUrl);
        dest.writeString(mIconPath);
        dest.writeString(mDataPath);
        dest.writeString(mZipFile);
        dest.writeString(mGroupId);
        dest.writeString(mUpdatetime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AETemplateInfo> CREATOR = new Creator<AETemplateInfo>() {
        @Override
        public AETemplateInfo createFromParcel(Parcel in) {
            return new AETemplateInfo(in);
        }

        @Override
        public AETemplateInfo[] newArray(int size) {
            return new AETemplateInfo[size];
        }
    };
}
