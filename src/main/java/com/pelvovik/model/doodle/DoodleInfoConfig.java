package com.pelvovik.model.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.pelvovik.gson.Gson;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.PathUtils;
import com.alvaza.doodle.DoodleConfig;

import org.json.JSONObject;

/**
 * Describes one doodle style entry: its sort and category entries, a local path, and the name,
 * describe, version and DoodleConfig read from a JSON text. The constructor derives localPath from
 * the category file through PathUtils, and parsingConfig then fills the remaining fields.
 * setConfig and copy duplicate another instance, taking a copy of its DoodleConfig. writeToParcel
 * and readFromParcel must keep the same field order.
 */
public class DoodleInfoConfig implements Parcelable {
    private ISortApi sortApi;
    private ICategoryApi categoryApi;
    private float version;
    private String name;
    private String describe;
    private DoodleConfig config;
    private String localPath;


    /**
     * categoryApi must be non-null, because getFile is called on it.
     */
    public DoodleInfoConfig(ISortApi sortApi, ICategoryApi categoryApi) {
        this.sortApi = sortApi;
        this.categoryApi = categoryApi;
        localPath = PathUtils.getDoodlePath(categoryApi.getFile());
    }

    public boolean isDisabledHardness() {
        // With no parsed config, hardness counts as enabled.
        if (config == null) {
            return false;
        }
        return config.isDisabledHardness();
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Copies every field from the source, but the DoodleConfig is replaced by a copy only when the
     * source has one; otherwise this object keeps its current DoodleConfig.
     */
    public void setConfig(DoodleInfoConfig doodleInfoConfig) {
        this.sortApi = doodleInfoConfig.sortApi;
        this.categoryApi = doodleInfoConfig.categoryApi;
        this.version = doodleInfoConfig.version;
        this.name = doodleInfoConfig.name;
        this.describe = doodleInfoConfig.describe;
        this.localPath = doodleInfoConfig.localPath;
        if (doodleInfoConfig.config != null)
            this.config = doodleInfoConfig.config.copy();
    }

    /**
     * Returns true only when a "config" object exists and Gson yields a non-null DoodleConfig,
     * which then gets rootPath. name, describe and version are set before that check, so they
     * change even on false; missing keys give an empty string and NaN. Any exception, such as
     * malformed JSON, is printed and gives false. Example: {"name":"a","version":2} sets name to a
     * and version to 2.0, then returns false.
     */
    public boolean parsingConfig(String rootPath, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            name = jsonObject.optString("name");
            describe = jsonObject.optString("describe");
            version = (float) jsonObject.optDouble("version");
            JSONObject config = jsonObject.optJSONObject("config");
            if (config != null) {
                this.config = Gson.getInstance().getGson().fromJson(config.toString(), new TypeToken<DoodleConfig>() {
                }.getType());
                if (this.config != null) {
                    this.config.setRootPath(rootPath);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ISortApi getSortApi() {
        return sortApi;
    }

    public ICategoryApi getCategoryApi() {
        return categoryApi;
    }


    public float getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public DoodleConfig getConfig() {
        return config;
    }

    public DoodleInfoConfig copy() {
        // The constructor recomputes localPath from categoryApi, and setConfig then overwrites it
        // with this instance's path.
        DoodleInfoConfig doodleInfoConfig = new DoodleInfoConfig(sortApi, categoryApi);
        doodleInfoConfig.setConfig(this);
        return doodleInfoConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sortApi, flags);
        dest.writeParcelable(this.categoryApi, flags);
        dest.writeFloat(this.version);
        dest.writeString(this.name);
        dest.writeString(this.describe);
        dest.writeParcelable(this.config, flags);
        dest.writeString(this.localPath);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel source) {
        this.sortApi = source.readParcelable(ISortApi.class.getClassLoader());
        this.categoryApi = source.readParcelable(ICategoryApi.class.getClassLoader());
        this.version = source.readFloat();
        this.name = source.readString();
        this.describe = source.readString();
        this.config = source.readParcelable(DoodleConfig.class.getClassLoader());
        this.localPath = source.readString();
    }

    protected DoodleInfoConfig(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Parcelable.Creator<DoodleInfoConfig> CREATOR = new Parcelable.Creator<DoodleInfoConfig>() {
        @Override
        public DoodleInfoConfig createFromParcel(Parcel source) {
            return new DoodleInfoConfig(source);
        }

        @Override
        public DoodleInfoConfig[] newArray(int size) {
            return new DoodleInfoConfig[size];
        }
    };
}
