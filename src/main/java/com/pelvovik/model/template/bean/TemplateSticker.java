/*
 * Converts one sticker layer of a template between three forms: the editor's StickerInfo, template
 * JSON, and files on disk. setData fills the fields from a StickerInfo and its StyleInfo, toJson
 * and toDraftJson write those fields out, and readJson reads them back. getData builds a
 * StickerInfo from the fields plus the template's base path and caches it in mStickerInfo.
 * moveFile copies the sticker's image, optional music, config.json, custom animation files and
 * face image into an export folder, then rewrites imageFolderPath and faceBitmapPath as paths
 * under the json prefix. Sizes and centres are usually stored as fractions of the parent, and
 * angles with the opposite sign to the editor's.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.database.LocalStickerData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.Music;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry state between calls: getData returns its cached result after the first build,
 * and moveFile keeps mSuccess set after a full copy, so changing fields after either call does not
 * change what a later call returns.
 */
public class TemplateSticker implements BaseInfo<StickerInfo> {

    /**
     * Only setData assigns this, and none of the JSON methods write it, so a sticker read from
     * JSON keeps id 0; transient also keeps it out of Java serialization.
     */
    private transient int mId;

    public int getId() {
        return mId;
    }


    /**
     * Keys of the template JSON; readJson also accepts the older keys "folderPath" and "showRectF"
     * when these are absent.
     */
    private final static String KEY_FOLDER_PATH = "imageFolderPath";
    private final static String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private final static String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private final static String KEY_TIME_LINE_FROM = "timelineFrom";
    private final static String KEY_TIME_LINE_TO = "timelineTo";
    private final static String KEY_ANIM_CUSTOM = "customAnimations";
    private final static String KEY_ALPHA = "alpha";
    private final static String KEY_SCALE = "scale";
    private final static String KEY_SHOW_SIZE = "sizeF";
    private final static String KEY_CENTER = "centerF";
    private final static String KEY_ANGLE = "angle";
    private final static String KEY_ANIM_KEYFRAME = "animates";
    private final static String KEY_LEVEL = "level";
    private final static String KEY_CATEGORY_ID = "networkCategoryId";
    private final static String KEY_RESOURCE_ID = "networkResourceId";
    private final static String KEY_OPACITY = "opacity";
    private final static String KEY_VOLUME = "volume";
    private final static String KEY_VOLUME_POINT_ARRAY = "volumePointArray";
    private final static String KEY_ICON = "icon";
    private final static String KEY_STICKER_TYPE = "stickerType";
    private final static String KEY_FACE_IMAGE_PATH = "faceImagePath";
    /**
     * Keys inside each volumePointArray entry; KV_VOLUME has the same text as KEY_VOLUME but is
     * used only inside those entries.
     */
    private final static String KV_TIME_FACTOR = "timeFactor";
    private final static String KV_VOLUME = "volume";

    public String
            imageFolderPath,
            networkCategoryId,
            networkResourceId,
            icon;
    /**
     * caption and nDataFile, like nFileType, are set only by setData and never written to JSON;
     * moveFile uses them to find the sticker image and to name the export folder.
     */
    private String
            nDataFile,
            caption;
    public boolean
            isHorizontalMirror,
            isVerticalMirror;
    public float
            timelineFrom,
            timelineTo,
            opacity,
            scale;
    /**
     * Width and height of the sticker, normally as fractions of the parent; getData halves them
     * around centerF to build the rectangle.
     */
    public SizeInfo sizeInfo;
    /**
     * Centre point of the sticker; when readJson falls back to the legacy "showRectF" object, this
     * holds the whole rectangle instead and bUserShowRectF is set.
     */
    public SizeInfo centerF;
    /**
     * setData stores the editor angle normalised and negated, giving a value in [-180, 180);
     * getData negates it again.
     */
    public int angle;
    public int level;
    private int nFileType;
    /**
     * Set true at the start of moveFile and reset on any copy failure, so a completed export is
     * not repeated and a failed one can be retried.
     */
    private boolean mSuccess;
    public ArrayList<AnimCustom> animCustomList;

    private ArrayList<AnimKeyframe> animateKeyList;
    //音量
    private int volume = 100;
    //关键帧
    private List<Music.MixFactorPoint> mPoints;

    /**
     * readJson caps this at opacity, and json writes it under both the alpha and opacity keys.
     */
    private float mAlpha = 1f;

    private int stickerType = 0;
    private String faceBitmapPath;

    //centerF取自showRectF
    private boolean bUserShowRectF = false;

    /**
     * Before the first successful build, an empty imageFolderPath or a null resolved path returns
     * null, and a failed media load also returns null without caching, so a later call tries
     * again.
     */
    @Override
    public StickerInfo getData(String path) {
        if (mStickerInfo != null) {
            return mStickerInfo;
        }
        if (TextUtils.isEmpty(imageFolderPath)) {
            return mStickerInfo;
        }

        String folderPath = TemplateUtils.getPath(path, imageFolderPath);
        // The face image path is resolved against the same base path as the folder, and the
        // resolved value is kept in the field.
        faceBitmapPath = TemplateUtils.getPath(path, faceBitmapPath);

        if (folderPath == null) {
            return mStickerInfo;
        }

        File stickerFile = new File(folderPath);
        StyleInfo sInfo;
        // A plain file is loaded as a media object and turned into a style; a directory is read as
        // an unpacked sticker whose config.json fills the style.
        if (stickerFile.isFile()) {
            MediaObject object;
            try {
                object = new MediaObject(stickerFile.getAbsolutePath());
                sInfo = StickerUtils.getInstance().media2Sticker(null, object, new File(path));
                sInfo.index = sInfo.caption.hashCode();
                // The resource id now comes from the converted style, replacing whatever readJson
                // or setData stored.
                this.networkResourceId = sInfo.resourceId;
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            // In the directory branch the folder path itself serves as code and caption, and its
            // hash as pid, so the same folder always maps to the same style id.
            sInfo = new StyleInfo(true, false);
            sInfo.isdownloaded = true;
            sInfo.mlocalpath = folderPath;
            sInfo.code = folderPath;
            sInfo.caption = folderPath;
            sInfo.pid = folderPath.hashCode();
            sInfo.st = CommonStyleUtils.STYPE.special;
            sInfo.index = sInfo.caption.hashCode();
            sInfo.category = this.networkCategoryId;
            sInfo.resourceId = this.networkResourceId;
            File configFile = new File(sInfo.mlocalpath, "config.json");
            CommonStyleUtils.getConfig(configFile, sInfo);
        }
        // The style is registered with the sticker cache and local sticker store before use, so
        // lookups by its pid can find it.
        StickerUtils.getInstance().putStyleInfo(sInfo);
        LocalStickerData.getInstance().replace(sInfo);
        mStickerInfo = new StickerInfo();
        // Timeline values are kept in seconds in the template and converted to milliseconds here.
        mStickerInfo.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        mStickerInfo.setStickerType(this.stickerType);
        mStickerInfo.setFaceBitmapPath(faceBitmapPath);
        mStickerInfo.setId(Utils.getId());
        RectF rectF = null;
        // With the legacy showRectF form, centerF already holds the full rectangle and sizeInfo is
        // not used.
        if (bUserShowRectF) {
            rectF = this.centerF.getShowRectF();
            mStickerInfo.setRectOriginal(rectF);
        } else {
            // The rectangle is rebuilt from centre and size; for example centre (0.5, 0.5) and
            // size (0.4, 0.2) give RectF(0.3, 0.4, 0.7, 0.6).
            if (centerF != null && sizeInfo != null) {
                //中心点以此为中心
                PointF pintF = centerF.getPintF();
                float w = sizeInfo.width / 2;
                float h = sizeInfo.height / 2;
                rectF = new RectF(pintF.x - w, pintF.y - h, pintF.x + w, pintF.y + h);
                mStickerInfo.setRectOriginal(rectF);
            } else {
                // Without geometry the sticker gets a centred box spanning 0.3 to 0.7 on both
                // axes.
                rectF = new RectF(0.3f, 0.3f, 0.7f, 0.7f);
                mStickerInfo.setRectOriginal(rectF);
            }
        }
        mStickerInfo.setStyleId(sInfo.pid);
        mStickerInfo.setDisf(this.scale);
        File join = null;
        // An icon is looked for only when none is stored, trying code.png, code0.png, code0.gif,
        // code0.webp and code.webm in that order; the first one found is kept in the icon field.
        if (TextUtils.isEmpty(icon)) {
            join = new File(sInfo.mlocalpath, sInfo.code + ".png");
            if (join.exists()) {
                this.icon = join.getAbsolutePath();
            } else {
                join = new File(sInfo.mlocalpath, sInfo.code + "0.png");
                if (join.exists()) {
                    this.icon = join.getAbsolutePath();
                } else {
                    join = new File(sInfo.mlocalpath, sInfo.code + "0.gif");
                    if (join.exists()) {
                        this.icon = join.getAbsolutePath();
                    } else {
                        join = new File(sInfo.mlocalpath, sInfo.code + "0.webp");
                        if (join.exists()) {
                            this.icon = join.getAbsolutePath();
                        } else {
                            join = new File(sInfo.mlocalpath, sInfo.code + ".webm");
                            if (join.exists()) {
                                this.icon = join.getAbsolutePath();
                            }
                        }
                    }
                }
            }
        }
        mStickerInfo.setCategory(this.networkCategoryId, this.icon);
        mStickerInfo.setResourceId(this.networkResourceId);
        //角度取反
        mStickerInfo.setRotateAngle(-angle);
        mStickerInfo.setLevel(level);
        FlipType flipType = null;
        // When neither mirror flag is set, setFlipType is not called and the StickerInfo keeps its
        // own default.
        if (isVerticalMirror && isHorizontalMirror) {
            flipType = FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
            mStickerInfo.setFlipType(flipType);
        } else if (isVerticalMirror) {
            flipType = FlipType.FLIP_TYPE_VERTICAL;
            mStickerInfo.setFlipType(flipType);
        } else if (isHorizontalMirror) {
            flipType = FlipType.FLIP_TYPE_HORIZONTAL;
            mStickerInfo.setFlipType(flipType);
        }
        // Each custom animation is routed by its type: 1 becomes the in animation, 2 the out
        // animation, 3 the group animation, and any other type is dropped.
        if (animCustomList != null && animCustomList.size() > 0) {
            for (AnimCustom animCustom : animCustomList) {
                AnimInfo animInfo = animCustom.getData(path);
                if (animInfo != null) {
                    if (animInfo.getAnimType() == 1) {
                        mStickerInfo.setInAnimInfo(animInfo);
                    } else if (animInfo.getAnimType() == 2) {
                        mStickerInfo.setOutAnimInfo(animInfo);
                    } else if (animInfo.getAnimType() == 3) {
                        mStickerInfo.setGroupAnimInfo(animInfo);
                    }
                }
            }
        }
        // A null keyframe list leaves the animation list untouched, while a present but empty one
        // sets an empty list.
        if (animateKeyList != null) {
            List<AnimationObject> datas = new ArrayList<>();
            AnimationObject data;
            for (AnimKeyframe animKeyframe : animateKeyList) {
                data = animKeyframe.getData(path);
                if (data != null) {
                    datas.add(data);
                }
            }
            mStickerInfo.setAnimationList(datas);
        }

        mStickerInfo.setTemplate(true);
        // The stored volume is passed on as the mix factor, together with the volume points.
        mStickerInfo.setMixFactor(volume);
        mStickerInfo.setPoints(mPoints);
        mStickerInfo.setAlpha(mAlpha);
        return mStickerInfo;
    }

    /**
     * Needs a StyleInfo for the sticker: it comes from the sticker cache by style id and resource
     * id, and only a "custom_" category can fall back to its config.json on disk; anything else
     * without a cached style returns false and leaves the fields unchanged.
     */
    @Override
    public boolean setData(StickerInfo data) {
        if (data == null) {
            return false;
        }
        StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(data.getStyleId(), data.getResourceId());
        if (styleInfo == null) {
            if (TextUtils.isEmpty(data.getCategory()) || !data.getCategory().startsWith("custom_")) {
                return false;
            }
            // Custom stickers are looked for under the sticker path as
            // <resourceId>/file/config.json.
            File file = new File(PathUtils.getStickerPath(), data.getResourceId() + "/file");
            File configFile = new File(file, "config.json");
            LogUtil.i(TAG, "setData: " + configFile.getAbsolutePath());
            if (!configFile.exists()) {
                return false;
            }
            styleInfo = new StyleInfo(true, false);
            styleInfo.mlocalpath = configFile.getParent();
            styleInfo.isdownloaded = true;
            styleInfo.icon = data.getIcon();
            styleInfo.resourceId = data.getResourceId();
            styleInfo.caption = data.getIcon();
            styleInfo.category = "custom_";
            CommonStyleUtils.getConfig(configFile, styleInfo);
        }

        this.mId = data.getId();

        this.imageFolderPath = styleInfo.mlocalpath;
        nFileType = styleInfo.fileType;
        this.caption = styleInfo.code;
        // A single data file is recorded only when the style has exactly one frame; moveFile then
        // copies that file by name.
        if (styleInfo.frameArray.size() == 1) {
            this.nDataFile = styleInfo.frameArray.get(0).pic;
        } else {
            this.nDataFile = null;
        }

        this.icon = data.getIcon();

        FlipType flipType = data.getFlipType();
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            this.isVerticalMirror = true;
            this.isHorizontalMirror = true;
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
            this.isVerticalMirror = true;
        } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            this.isHorizontalMirror = true;
        }

        this.timelineFrom = Utils.ms2s(data.getStart());
        this.timelineTo = Utils.ms2s(data.getEnd());
        this.animCustomList = new ArrayList<>();
        AnimCustom animCustom;
        AnimInfo animInfo, aPaint;
        // A group animation takes the place of the in and out animations; only without one are the
        // in and out animations saved, each as its own entry.
        animInfo = data.getGroupAnimInfo();
        if (animInfo == null) {
            animInfo = data.getInAnimInfo();
            if (animInfo != null) {
                // When an animation carries a custom paint, the paint is saved instead, with the
                // parent's type copied onto it so getData can route it back to in or out.
                aPaint = animInfo.getCustomPaint();
                animCustom = new AnimCustom();
                if (aPaint != null) {
                    aPaint.setAnimType(animInfo.getAnimType());
                    animCustom.setData(aPaint);
                } else {
                    animCustom.setData(animInfo);
                }

                this.animCustomList.add(animCustom);
            }
            animInfo = data.getOutAnimInfo();
            if (animInfo != null) {
                aPaint = animInfo.getCustomPaint();
                animCustom = new AnimCustom();
                if (aPaint != null) {
                    aPaint.setAnimType(animInfo.getAnimType());
                    animCustom.setData(aPaint);
                } else {
                    animCustom.setData(animInfo);
                }

                this.animCustomList.add(animCustom);
            }
        } else {
            animCustom = new AnimCustom();
            animCustom.setData(animInfo);
            this.animCustomList.add(animCustom);
        }

        // Keyframes come only from the first caption object whose animation list is not empty; the
        // loop stops there.
        for (CaptionLiteObject object : data.getList()) {
            List<AnimationObject> animList = object.getAnimationList();
            if (animList != null && !animList.isEmpty()) {
                animateKeyList = new ArrayList<>();
                AnimKeyframe animKeyframe;
                for (AnimationObject obj : animList) {
                    animKeyframe = new AnimKeyframe();
                    animKeyframe.setData(obj);
                    animKeyframe.setMedia(false);
                    this.animateKeyList.add(animKeyframe);
                }
                break;
            }
        }

        // Opacity is reset to full here; the actual transparency travels in mAlpha.
        this.opacity = 1f;
        this.scale = data.getDisf();

        RectF rectF = data.getRectOriginal();
        if (rectF != null) {
            this.sizeInfo = new SizeInfo();
            this.centerF = new SizeInfo();
            // A valid parent size together with a rectangle at least 10 wide and high means
            // pixels, which are divided by the parent size, e.g. x from 100 to 300 in a 1000-wide
            // parent gives width 0.2 and centre x 0.2. Otherwise the rectangle is taken as already
            // fractional and copied unchanged.
            if (data.getParentWidth() <= 0 || data.getParentHeight() <= 0 || rectF.width() < 10 || rectF.height() < 10) {
                this.sizeInfo.setSize(rectF.width(), rectF.height());
                this.centerF.setPintF(new PointF(rectF.centerX(), rectF.centerY()));
            } else {
                this.sizeInfo.setSize(rectF.width() / data.getParentWidth(), rectF.height() / data.getParentHeight());
                this.centerF.setPintF(new PointF(rectF.centerX() / data.getParentWidth(), rectF.centerY() / data.getParentHeight()));
            }
        }
        // Normalises into (-180, 180] before negating: 270 gives 270 % 360 = 270, +360 = 630, %
        // 360 = 270, which is over 180 and becomes -90, stored as 90; -30 gives 330, then -30,
        // stored as 30.
        this.angle = (int) data.getRotateAngle();
        this.angle = (this.angle % 360 + 360) % 360;
        if (this.angle > 180) {
            this.angle -= 360;
        }
        //逆时针
        this.angle = -this.angle;
        this.networkCategoryId = data.getCategory();
        this.networkResourceId = data.getResourceId();
        this.level = data.getLevel();
        this.volume = data.getVolume();
        this.mPoints = data.getPoints();
        this.mAlpha = data.getAlpha();
        this.stickerType = data.getStickerType();
        this.faceBitmapPath = data.getFaceBitmapPath();
        return true;
    }




    /**
     * Returns false only for a null object; missing keys fall back to the org.json opt defaults or
     * to the legacy keys.
     */
    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        // The newer key wins over the older "folderPath"; with neither present the path is empty,
        // and getData then returns null.
        if (jsonObject.has(KEY_FOLDER_PATH)) {
            this.imageFolderPath = jsonObject.optString(KEY_FOLDER_PATH);
        } else if (jsonObject.has("folderPath")) {//兼容以前的
            this.imageFolderPath = jsonObject.optString("folderPath");
        } else {
            this.imageFolderPath = "";
        }
        this.isHorizontalMirror = jsonObject.optBoolean(KEY_MIRROR_HORIZONTAL);
        this.isVerticalMirror = jsonObject.optBoolean(KEY_MIRROR_VERTICAL);
        // A negative start time is clamped to 0; the end time is not adjusted.
        this.timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        this.timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        // The list is rebuilt on every read, and entries whose own readJson returns false are
        // dropped.
        this.animCustomList = new ArrayList<>();
        JSONArray jsonArray;
        JSONObject jsObj;
        jsonArray = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (jsonArray != null && jsonArray.length() > 0) {
            AnimCustom animCustom;
            for (int i = 0; i < jsonArray.length(); i++) {
                animCustom = new AnimCustom();
                jsObj = jsonArray.optJSONObject(i);
                if (animCustom.readJson(jsObj)) {
                    this.animCustomList.add(animCustom);
                }
            }

        }
        // Opacity defaults to 1 when the key is absent.
        this.opacity = (float) jsonObject.optDouble(KEY_OPACITY, 1);
        this.scale = (float) jsonObject.optDouble(KEY_SCALE);
        // Reset so that a newer centerF key always wins; only when centerF is absent does the
        // legacy showRectF object fill both sizeInfo and centerF.
        bUserShowRectF = false;
        this.sizeInfo = new SizeInfo();
        if (jsonObject.has(KEY_SHOW_SIZE)) {
            this.sizeInfo.readJson(jsonObject.optJSONObject(KEY_SHOW_SIZE));
        } else if (jsonObject.has("showRectF")) {//兼容之前版本号
            this.sizeInfo.readJson(jsonObject.optJSONObject("showRectF"));
        }
        this.centerF = new SizeInfo();
        if (jsonObject.has(KEY_CENTER)) {
            this.centerF.readJson(jsonObject.optJSONObject(KEY_CENTER));
        } else if (jsonObject.has("showRectF")) { //兼容
            bUserShowRectF = true;
            this.centerF.readJson(jsonObject.optJSONObject("showRectF"));
        }
        this.angle = jsonObject.optInt(KEY_ANGLE);
        jsonArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        // animateKeyList stays as it was when the key is absent, and is replaced by a new list,
        // possibly empty, when present.
        if (jsonArray != null) {
            this.animateKeyList = new ArrayList<>();
            AnimKeyframe keyframe;
            for (int i = 0; i < jsonArray.length(); i++) {
                keyframe = new AnimKeyframe();
                jsObj = jsonArray.optJSONObject(i);
                if (keyframe.readJson(jsObj)) {
                    this.animateKeyList.add(keyframe);
                }
            }
        }
        this.networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        this.networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        this.icon = jsonObject.optString(KEY_ICON);
        this.level = jsonObject.optInt(KEY_LEVEL);
        this.volume = jsonObject.optInt(KEY_VOLUME);

        jsonArray = jsonObject.optJSONArray(KEY_VOLUME_POINT_ARRAY);
        if (jsonArray != null) {
            mPoints = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each point is read strictly, so a malformed entry is skipped on its own without
                // discarding the rest.
                try {
                    jsObj = jsonArray.getJSONObject(i);
                    mPoints.add(new Music.MixFactorPoint((float) jsObj.getDouble(KV_TIME_FACTOR), jsObj.getInt(KV_VOLUME)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Without an alpha key mAlpha keeps its current value, and it is then capped by opacity:
        // alpha 0.8 with opacity 0.5 gives 0.5.
        if (jsonObject.has(KEY_ALPHA)) {
            this.mAlpha = (float) jsonObject.optDouble(KEY_ALPHA);
        }
        this.mAlpha = Math.min(this.mAlpha, this.opacity);

        this.stickerType = jsonObject.optInt(KEY_STICKER_TYPE);
        this.faceBitmapPath = jsonObject.optString(KEY_FACE_IMAGE_PATH);
        return true;
    }

    /**
     * With no folder path an empty object is returned, so a sticker that never resolved leaves
     * nothing in the template.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        if (TextUtils.isEmpty(this.imageFolderPath)) {
            return jsonObject;
        }
        json(jsonObject);

        return jsonObject;
    }

    /**
     * Writes even when the folder path is empty, and adds icon and level, which json does not
     * write, so only drafts keep them.
     */
    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ICON, this.icon);
            jsonObject.put(KEY_LEVEL, this.level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json(jsonObject);


        return jsonObject;
    }

    /**
     * Shared writer for toJson and toDraftJson; a JSONException stops writing at that point and
     * leaves the keys already put.
     */
    private void json(JSONObject jsonObject) {
        try {
            // A fixed value written into every record; readJson does not read it back.
            jsonObject.put("pipType", 4);
            jsonObject.put(KEY_FOLDER_PATH, this.imageFolderPath);
            jsonObject.put(KEY_MIRROR_HORIZONTAL, this.isHorizontalMirror);
            jsonObject.put(KEY_MIRROR_VERTICAL, this.isVerticalMirror);
            jsonObject.put(KEY_TIME_LINE_FROM, this.timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, this.timelineTo);

            if (animCustomList != null && !animCustomList.isEmpty()) {
                JSONObject aJsonObject;
                JSONArray jsonArray = new JSONArray();
                for (AnimCustom animCustom : animCustomList) {
                    aJsonObject = animCustom.toJson();
                    jsonArray.put(aJsonObject);
                }
                jsonObject.put(KEY_ANIM_CUSTOM, jsonArray);
            }

            // Opacity is overwritten with mAlpha, so both keys carry the same value and readJson's
            // cap has no effect on data written here.
            this.opacity = this.mAlpha;
            jsonObject.put(KEY_OPACITY, this.opacity);
            jsonObject.put(KEY_SCALE, this.scale);


            // sizeInfo and centerF are flagged before serialising, and the centre is always
            // written under the newer centerF key, so re-reading never takes the legacy showRectF
            // path.
            if (this.sizeInfo != null) {
                this.sizeInfo.setHideXY();
                jsonObject.put(KEY_SHOW_SIZE, this.sizeInfo.toJson());
            }

            if (this.centerF != null) {
                this.centerF.setHideWH();
                jsonObject.put(KEY_CENTER, this.centerF.toJson());
            }
            jsonObject.put(KEY_ANGLE, this.angle);
            if (this.animateKeyList != null && !this.animateKeyList.isEmpty()) {
                JSONObject jsonObj;
                JSONArray jsonArray = new JSONArray();
                for (AnimKeyframe keyframe : this.animateKeyList) {
                    jsonObj = keyframe.toJson();
                    jsonArray.put(jsonObj);
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, jsonArray);
            }
            jsonObject.put(KEY_CATEGORY_ID, this.networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, this.networkResourceId);
            jsonObject.put(KEY_VOLUME, this.volume);
            JSONObject jsonObj;
            // Each point is written under the same two keys that readJson reads back.
            if (mPoints != null) {
                JSONArray jsonArray = new JSONArray();
                for (Music.MixFactorPoint point : mPoints) {
                    jsonObj = new JSONObject();
                    jsonObj.put(KV_VOLUME, point.factor);
                    jsonObj.put(KV_TIME_FACTOR, point.time);
                    jsonArray.put(jsonObj);
                }
                jsonObject.put(KEY_VOLUME_POINT_ARRAY, jsonArray);
            }

            jsonObject.put(KEY_STICKER_TYPE, this.stickerType);
            jsonObject.put(KEY_FACE_IMAGE_PATH, this.faceBitmapPath);
            jsonObject.put(KEY_ALPHA, this.mAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies into topic/<md5 of caption>, then into the Anim folder under path; path values are
     * rewritten with json as prefix only after every copy succeeds, and the first failure returns
     * a failing ResultInfo.
     */
    @Override
    public ResultInfo moveFile(String path, String topic, String json) {
        if (TextUtils.isEmpty(this.imageFolderPath)) {
            return new ResultInfo(this.imageFolderPath + " is null");
        }

        // A previous complete export returns success at once without copying again.
        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;

        // The export folder is named by the MD5 of the caption, so stickers with the same caption
        // share one folder.
        String md5 = MD5.getMD5(caption);
        File topicFile = new File(topic, md5);

        PathUtils.checkPath(topicFile);

        String topicPath = PathUtils.getFilePath(topicFile);
        File imageFile;
        // For file types 0, 2, 3, 4 and 5 with a recorded data file, only its file name is kept
        // and looked up inside imageFolderPath.
        if ((nFileType == 0 || nFileType == 2 || nFileType == 3 || nFileType == 4 || nFileType == 5) && !TextUtils.isEmpty(nDataFile)) {
            imageFile = new File(nDataFile);
            imageFile = new File(this.imageFolderPath, imageFile.getName());
        } else {
            imageFile = new File(this.imageFolderPath, this.caption + ".png");
        }
        // If the chosen file is missing, the fallbacks run in order: caption0.png, caption0.gif,
        // caption0.webp, caption.gif, caption.webm, caption.mp4; if all are missing, mSuccess is
        // reset and an error is returned.
        if (!FileUtils.isExist(imageFile)) {
            imageFile = new File(this.imageFolderPath, this.caption + "0.png");
            if (!FileUtils.isExist(imageFile)) {
                imageFile = new File(this.imageFolderPath, this.caption + "0.gif");
                if (!FileUtils.isExist(imageFile)) {
                    imageFile = new File(this.imageFolderPath, this.caption + "0.webp");
                    if (!FileUtils.isExist(imageFile)) {
                        imageFile = new File(this.imageFolderPath, this.caption + ".gif");
                        if (!FileUtils.isExist(imageFile)) {
                            imageFile = new File(this.imageFolderPath, this.caption + ".webm");
                            if (!FileUtils.isExist(imageFile)) {
                                imageFile = new File(this.imageFolderPath, this.caption + ".mp4");
                                if (!FileUtils.isExist(imageFile)) {
                                    mSuccess = false;
                                    Log.e(TAG, "moveFile: sticker: "+this.imageFolderPath + " ," + imageFile.getAbsolutePath());
                                    return new ResultInfo(imageFile.getAbsolutePath() + " move error");
                                }
                            }
                        }
                    }
                }
            }

        }

        File newFile = new File(topicPath, imageFile.getName());

        // The copy runs synchronously, and the error callback clears mSuccess, which is checked
        // right after the call.
        FileUtils.syncCopyFile(imageFile, newFile, new FileUtils.IExport2() {
            @Override
            public void onError() {
                TemplateSticker.this.mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int total) {
                return false;
            }
        });
        if (!mSuccess) {
            return new ResultInfo(imageFile.getAbsolutePath() + "move error");
        }

        // Music is optional and copied only if music.mp3 exists in the sticker folder.
        File musicFile = new File(this.imageFolderPath, "music.mp3");
        if (musicFile.exists()) {
            newFile = new File(topicPath, musicFile.getName());
            FileUtils.syncCopyFile(musicFile, newFile, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    TemplateSticker.this.mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int total) {
                    return false;
                }
            });
            if (!mSuccess) {
                return new ResultInfo(musicFile.getAbsolutePath() + " move error");
            }
        }


        // config.json is copied without checking that it exists; only an error reported by the
        // copy stops the export.
        File frameJsonFile = new File(this.imageFolderPath, "config.json");
        newFile = new File(topicPath, frameJsonFile.getName());
        FileUtils.syncCopyFile(frameJsonFile, newFile, new FileUtils.IExport2() {
            @Override
            public void onError() {
                TemplateSticker.this.mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int total) {
                return false;
            }
        });
        if (!mSuccess) {
            return new ResultInfo(frameJsonFile.getAbsolutePath() + " move error");
        }

        // anim


        if (animCustomList != null && !animCustomList.isEmpty()) {
            // Animation files go into an Anim folder under path, not into the sticker's own export
            // folder.
            topicPath = TemplateUtils.mkDir(path, "Anim");
            for (AnimCustom animCustom : animCustomList) {
                ResultInfo resultInfo = animCustom.moveFile(path, topicPath, "Anim");
                if (resultInfo.isFail()) {
                    mSuccess = false;
                    return resultInfo;
                }
            }
        }
        if (!TextUtils.isEmpty(this.faceBitmapPath)) {
            File fbFile;
            // A URI is resolved through mContext, so setContext must be called before exporting a
            // URI face image; if resolution gives null, the raw string is used as a file path.
            if (UriUtils.isUri(this.faceBitmapPath)) {
                Uri uri = Uri.parse(this.faceBitmapPath);
                String path1 = UriUtils.getAbsolutePath(mContext, uri);
                if (path1 != null) {
                    fbFile = new File(path1);
                } else {
                    fbFile = new File(this.faceBitmapPath);
                }
            } else {
                fbFile = new File(this.faceBitmapPath);
            }


            String dstName = fbFile.getName();
            // A name without a dot gives an empty extension. The extension keeps the dot and is
            // lower-cased, e.g. "a.PNG" gives ".png".
            String ext = dstName.lastIndexOf(".") >= 0 ? dstName.substring(dstName.lastIndexOf(".")).toLowerCase() : "";

            String srcName = fbFile.getName();
            ext = srcName.lastIndexOf(".") >= 0 ? srcName.substring(srcName.lastIndexOf(".")).toLowerCase() : "";

            // HEIC, HEIF and DNG images are decoded and re-saved as JPEG, so "IMG.HEIC" becomes
            // <hash>.jpg; other formats are copied under the hash of the source name plus the
            // lower-cased extension.
            if (!".heic".equals(ext) && !".heif".equals(ext) && !".dng".equals(ext)) {
                dstName = srcName.hashCode() + ext;

                // The face image goes straight into topic, beside the md5 folder, which matches
                // the json + "/" + dstName path written below.
                newFile = new File(topic, dstName);
                FileUtils.syncCopyFile(fbFile, newFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        TemplateSticker.this.mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int progress, int total) {
                        return false;
                    }
                });

            } else {
                dstName = srcName.hashCode() + ".jpg";

                newFile = new File(topic, dstName);
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(fbFile));
                if (bitmap != null) {
                    BitmapUtils.saveBitmapToFile(bitmap, PathUtils.getFilePath(newFile));
                    bitmap.recycle();
                }
                // A decode that returns null or a save that leaves no file marks the export as
                // failed.
                if (bitmap == null || !newFile.exists()) {
                    mSuccess = false;
                }
            }


            if (!mSuccess) {
                return new ResultInfo(fbFile.getAbsolutePath() + "move error");
            }
            // The face path is rewritten only after its copy succeeds, so a failed export keeps
            // the original path.
            this.faceBitmapPath = json + "/" + dstName;
        }
        // The folder path is rewritten only once all files, including the face image, are in
        // place.
        this.imageFolderPath = json + "/" + md5;
        return new ResultInfo();
    }



    /**
     * Used only by moveFile to resolve a face image given as a URI.
     */
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    private static final String TAG = "TemplateSticker";
    /**
     * Built once by getData and returned as is on later calls.
     */
    private StickerInfo mStickerInfo;

}
