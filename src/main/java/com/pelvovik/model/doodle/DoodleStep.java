/*
 * Holds one doodle step, a DoodleItem with its point list plus the DoodleInfoConfig it was drawn
 * with, and saves and restores it. The save side is moveFile and toJson: moveFile writes the
 * points to a JSON file and copies the config folder under a new parent, recording both as
 * "sub/name" paths, and toJson stores those paths with the ids and brush values. The load side is
 * readJson and parse: readJson restores the plain fields from that JSON, then parse(path) resolves
 * the relative paths against path, rebuilds the config and item, and reloads the points. The
 * Parcel methods carry the same state between components.
 */
package com.pelvovik.model.doodle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.manager.DoodleManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.bean.TemplateColor;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.doodle.DoodleConfig;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.doodle.PointInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoodleStep implements Parcelable {
    /**
     * The item owns the point list and the live brush parameters. toJson and moveFile read these,
     * not the plain fields below.
     */
    private DoodleItem item;
    private DoodleInfoConfig config;
    public String networkCategoryId;//一级分类
    public String networkResourceId;//二级分类
    /**
     * Brush values taken from JSON by readJson. They are applied to the item's DoodleParam only
     * when parse runs.
     */
    private int shapeMode = -1;
    private float size = 1;
    private int color = -1;
    private float opacity = 1;
    private float hardness = 0;

    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_SIZE = "size";
    private static final String KEY_COLOR = "color";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_HARDNESS = "hardness";
    private static final String KEY_SHAPE = "shapeMode";
    private static final String KEY_SOURCE = "points";
    private static final String KEY_POINT_X = "x";
    private static final String KEY_POINT_Y = "y";
    private static final String KEY_POINT_PRESSURE = "pressure";
    private static final String KEY_POINT_TIME = "time";
    /**
     * Points file path relative to the folder later given to parse, in the form "sub/name.json".
     * It is set by moveFile or readJson.
     */
    private String sourcePath;

    /**
     * Config folder path relative to the same root, in the form "sub/name". When it is non-empty,
     * parse rebuilds config from it.
     */
    private String movePath;
    /**
     * Set by moveFile so that a finished move is not repeated. A copy error clears it so the next
     * call tries again.
     */
    private boolean mSuccess;

    public static final Parcelable.Creator<DoodleStep> CREATOR = new Parcelable.Creator<DoodleStep>() {
        public DoodleStep createFromParcel(Parcel in) {
            return new DoodleStep(in);
        }

        public DoodleStep[] newArray(int size) {
            return new DoodleStep[size];
        }
    };

    public DoodleStep() {
    }

    protected DoodleStep(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Stores a copy of config, so later changes to the caller's config do not reach this step.
     */
    public DoodleStep(DoodleItem item, DoodleInfoConfig config) {
        this.item = item;
        if (config != null) {
            this.config = config.copy();
        }
    }

    public DoodleItem getItem() {
        return item;
    }

    /**
     * Only the item (copied) and the config carry over. The ids, brush fields and both paths start
     * at their defaults.
     */
    public DoodleStep copy() {
        return new DoodleStep(item.copy(), config);
    }

    /**
     * Expects readJson to have filled the fields first. Returns false when no points path is
     * recorded or the points JSON is malformed. An empty or unreadable points file still counts as
     * success, with no points.
     */
    public boolean parse(String path) {
        // Builds a fresh config from the stored ids and folder, then lets DoodleManager parse it.
        // Without movePath, whatever config the step already holds is kept.
        if (!TextUtils.isEmpty(movePath)) {
            String filePath = PathUtils.getFilePath(path, movePath);
            ISortApi sortApi = new ISortApi();
            sortApi.setId(networkCategoryId);
            ICategoryApi categoryApi = new ICategoryApi();
            categoryApi.setId(networkResourceId);
            config = new DoodleInfoConfig(sortApi, categoryApi);
            config.setLocalPath(filePath);
            DoodleManager.getInstance().parsingConfig(config);
        }
        // The item is always replaced here, so any points added before this call are discarded.
        if (config != null) item = new DoodleItem(config.getConfig());
        else item = new DoodleItem();

        // This local shadows the config field. From here on the DoodleConfig inside the item is
        // meant, not DoodleInfoConfig.
        DoodleConfig config = item.getConfig();
        if (config != null) {
            config.getDoodleParam().setColor(color);
            config.getDoodleParam().setSize(size);
            config.getDoodleParam().setHardness(hardness);
            config.getDoodleParam().setOpacity(opacity);
            config.getDoodleParam().setShapeMode(shapeMode);
        }
        // The item already exists with its brush values at this point, even though the method
        // reports false.
        if (TextUtils.isEmpty(sourcePath)) return false;
        String sources = FileUtils.readTxtFile(PathUtils.getFilePath(path, sourcePath));

        if (TextUtils.isEmpty(sources)) return true;
        try {
            JSONArray array = new JSONArray(sources);
            JSONObject object;
            // Each array element becomes one PointInfo. A missing key reads as NaN for the float
            // values and 0 for time.
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                item.getPointList().add(new PointInfo((float) object.optDouble(KEY_POINT_X)
                        , (float) object.optDouble(KEY_POINT_Y)
                        , (float) object.optDouble(KEY_POINT_PRESSURE)
                        , object.optLong(KEY_POINT_TIME)));
            }
        } catch (JSONException e) {
            // Points parsed before the bad entry stay in the list.
            return false;
        }
        return true;
    }

    /**
     * A missing float key keeps the field's current value; org.json gives 0 for shapeMode and ""
     * for points. The folder
     * and the two ids are read only when folderPath is present.
     */
    public boolean readJson(JSONObject object) {
        if (object == null) return false;
        // Discards the current item. parse must run afterwards to rebuild it with its config and
        // points.
        item = new DoodleItem();
        if (object.has(KEY_FOLDER_PATH)) {
            movePath = object.optString(KEY_FOLDER_PATH);
            networkCategoryId = object.optString(KEY_CATEGORY_ID);
            networkResourceId = object.optString(KEY_RESOURCE_ID);
        }
        size = (float) object.optDouble(KEY_SIZE, size);
        TemplateColor tmp = new TemplateColor();
        tmp.readJson(object.optJSONObject(KEY_COLOR));
        // The color is unwrapped from the TemplateColor JSON form back to a single int.
        color = tmp.getData(null);
        opacity = (float) object.optDouble(KEY_OPACITY, opacity);
        hardness = (float) object.optDouble(KEY_HARDNESS, hardness);
        shapeMode = object.optInt(KEY_SHAPE);
        sourcePath = object.optString(KEY_SOURCE);
        return true;
    }

    /**
     * Writes the format that readJson reads. The ids come from the config, and the brush values
     * come from the item's live parameters rather than the fields.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // The folder key is written only when a config exists. That is the key readJson checks
            // before it reads the ids.
            if (config != null) {
                object.put(KEY_FOLDER_PATH, movePath);
                object.put(KEY_CATEGORY_ID, config.getSortApi().getId());
                object.put(KEY_RESOURCE_ID, config.getCategoryApi().getId());
            }
            DoodleConfig config = item.getConfig();
            if (config != null) {
                object.put(KEY_SIZE, config.getDoodleParam().getSize());
                TemplateColor color = new TemplateColor();
                color.setData(config.getDoodleParam().getColor());
                object.put(KEY_COLOR, color.toJson());
                object.put(KEY_OPACITY, config.getDoodleParam().getOpacity());
                object.put(KEY_HARDNESS, config.getDoodleParam().getHardness());
                object.put(KEY_SHAPE, config.getDoodleParam().getShapeMode());
            }
            // org.json removes the key when the value is null. A step that was never moved and
            // never read therefore has no "points" entry.
            object.put(KEY_SOURCE, sourcePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Writes the file into newParentPath but records the path as sub plus the name, so
     * newParentPath should be the folder that sub names under the root later passed to parse.
     */
    public ResultInfo moveFile(String path, String newParentPath, final String sub) {
        // Once a move has finished, later calls return an empty ResultInfo without writing
        // anything.
        if (mSuccess) return new ResultInfo();
        mSuccess = true;
        ArrayList<PointInfo> list = item.getPointList();
        if (list.size() > 0) {
            String source = Utils.getRandomId() + ".json";
            // For example, sub "steps" and a random id "a1" give the file newParentPath/a1.json
            // and sourcePath "steps/a1.json".
            sourcePath = sub + "/" + source;
            String filePath = PathUtils.getFilePath(newParentPath, source);

            JSONArray array = new JSONArray();
            JSONObject object;
            for (PointInfo info : list) {
                object = new JSONObject();
                try {
                    object.put(KEY_POINT_X, info.getX());
                    object.put(KEY_POINT_Y, info.getY());
                    object.put(KEY_POINT_PRESSURE, info.getPressure());
                    object.put(KEY_POINT_TIME, info.getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            FileUtils.writeText2File(array.toString(), filePath);
        }
        if (config != null) {
            String localPath = config.getLocalPath();
            // If the config folder does not exist, nothing is copied, movePath keeps its old
            // value, and the call still succeeds.
            if (FileUtils.isExist(localPath)) {
                File file = new File(localPath);
                // The folder is named with the decimal text of localPath.hashCode(), so the same
                // source path always maps to the same folder name.
                String md5 = String.valueOf(localPath.hashCode());
                File newFile = new File(newParentPath, md5);
                movePath = sub + "/" + md5;
                FileUtils.syncCopyFolder(file, newFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        // Clearing the flag here is what lets the check below report failure and
                        // lets a later call retry the move.
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int progress, int max) {
                        return false;
                    }
                });
            }
            if (!mSuccess) return new ResultInfo(localPath + "move error");
        }
        return new ResultInfo();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in readFromParcel must match this write order field by field.
        dest.writeParcelable(item, flags);
        dest.writeParcelable(config, flags);
        dest.writeString(networkCategoryId);
        dest.writeString(networkResourceId);
        dest.writeInt(shapeMode);
        dest.writeFloat(size);
        dest.writeInt(color);
        dest.writeFloat(opacity);
        dest.writeFloat(hardness);
        dest.writeByte(mSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(sourcePath);
        dest.writeString(movePath);
    }

    /**
     * Called from the constructor to create this
     * object from a parcel.
     *
     * @param in parcel from which to re-create object
     */
    public void readFromParcel(Parcel in) {
        item = in.readParcelable(DoodleItem.class.getClassLoader());
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        networkCategoryId = in.readString();
        networkResourceId = in.readString();
        shapeMode = in.readInt();
        size = in.readFloat();
        color = in.readInt();
        opacity = in.readFloat();
        hardness = in.readFloat();
        mSuccess = in.readByte() != 0;
        sourcePath = in.readString();
        movePath = in.readString();
    }
}
