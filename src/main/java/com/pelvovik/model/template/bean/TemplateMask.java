/*
 * Keeps a mask's settings and converts them between the engine's MaskObject (setData copies in,
 * getData builds a new one) and JSON (readJson, toJson); moveFile copies the mask's files on
 * export. A mask may have an image file (mediaPath), a shape folder (folderPath) or both. getData
 * registers the folder through TemplateUtils and stores the result as the mask id; setData refuses
 * a mask with neither. A null size or center is left out of both the engine object and the JSON.
 * Keyframes live in mFrames, which setData and readJson clear and refill.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MaskObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mask of a media: a mask image file or a shape mask folder, with the shape's size, angle,
 * feather, centre and corner radius, and its keyframes. A text mask is kept apart (TemplateWordExt).
 */
public class TemplateMask implements BaseInfo<MaskObject> {

    /**
     * JSON key names; the size, angle, feather, center, corner, invert and atTime keys are also
     * used inside each keyframe object.
     */
    private static final String KEY_MEDIA_PATH = "mediaPath";
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_NAME = "name";
    private static final String KEY_CLIP = "clipRectF";
    private static final String KEY_LEGACY = "legacyMode";
    private static final String KEY_REPEAT = "repeat";
    private static final String KEY_GRAY = "grayMedia";
    private static final String KEY_INVERT = "invert";
    private static final String KEY_SIZE = "size";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_FEATHER = "feather";
    private static final String KEY_CENTER = "center";
    private static final String KEY_CORNER = "cornerRadius";
    private static final String KEY_FRAMES = "keyframes";
    private static final String KEY_AT_TIME = "atTime";

    public String mediaPath;
    public String folderPath;
    public String name;
    /**
     * Held as its own RectF; null means no clip, and nothing is then written.
     */
    private RectF mClipRectF;
    /**
     * On unless set otherwise; readJson uses the same default when the key is absent.
     */
    public boolean legacyMode = true;
    public boolean repeat;
    public boolean grayMedia;
    public boolean invert;
    /**
     * Null when unset, and getData then leaves the mask's size as the mask has it.
     */
    private PointF mSize;
    public float angle;
    public float feather;
    private PointF mCenter;
    public float cornerRadius;
    /**
     * A final list that is cleared and refilled in place, never replaced.
     */
    private final ArrayList<MaskObject.KeyFrame> mFrames = new ArrayList<>();

    /**
     * Set at the start of moveFile and cleared by the copy callback on error; once a move has
     * ended without error, later calls return at once.
     */
    private boolean mSuccess;

    /**
     * A new mask; null when it has neither an image nor a shape folder.
     */
    @Override
    public MaskObject getData(String rootPath) {
        // Both paths are resolved against the template root; either one is enough to build a mask.
        String media = TemplateUtils.getPath(rootPath, mediaPath);
        String folder = TemplateUtils.getPath(rootPath, folderPath);
        if (TextUtils.isEmpty(media) && TextUtils.isEmpty(folder)) {
            return null;
        }
        MaskObject mask = new MaskObject(media);
        if (!TextUtils.isEmpty(folder)) {
            mask.setLocalPath(folder);
            mask.setMaskId(TemplateUtils.registeredMask(folder));
        }
        mask.setName(name);
        mask.setClipRectF(mClipRectF);
        mask.setLegacyMode(legacyMode);
        mask.setRepeat(repeat);
        mask.setGrayMedia(grayMedia);
        mask.setInvert(invert);
        if (mSize != null) {
            mask.setSize(mSize);
        }
        mask.setAngle(angle);
        mask.setFeather(feather);
        if (mCenter != null) {
            mask.setCenter(mCenter);
        }
        mask.setCornerRadius(cornerRadius);
        // The mask gets a new list, so adding or removing frames on it does not change mFrames;
        // with no frames the mask's frame list is not set.
        if (!mFrames.isEmpty()) {
            List<MaskObject.KeyFrame> frames = new ArrayList<>();
            for (MaskObject.KeyFrame frame : mFrames) {
                frames.add(frame.copy());
            }
            mask.setFrameList(frames);
        }
        return mask;
    }

    /**
     * False for a mask with neither an image nor a shape folder (a text mask).
     */
    @Override
    public boolean setData(MaskObject mask) {
        if (mask == null || (TextUtils.isEmpty(mask.getMediaPath()) && TextUtils.isEmpty(mask.getLocalPath()))) {
            return false;
        }
        mediaPath = mask.getMediaPath();
        folderPath = mask.getLocalPath();
        name = mask.getName();
        // Rectangle and points are copied into new objects, so this bean shares none of them with
        // the engine mask.
        mClipRectF = mask.getClipRectF() == null ? null : new RectF(mask.getClipRectF());
        legacyMode = mask.isLegacyMode();
        repeat = mask.isRepeat();
        grayMedia = mask.isGrayMedia();
        invert = mask.isInvert();
        mSize = mask.getSize() == null ? null : new PointF(mask.getSize().x, mask.getSize().y);
        angle = mask.getAngle();
        feather = mask.getFeather();
        mCenter = mask.getCenter() == null ? null : new PointF(mask.getCenter().x, mask.getCenter().y);
        cornerRadius = mask.getCornerRadius();
        // Cleared first, so frames from an earlier setData or readJson are not kept.
        mFrames.clear();
        if (mask.getFrameList() != null) {
            for (MaskObject.KeyFrame frame : mask.getFrameList()) {
                mFrames.add(frame.copy());
            }
        }
        return true;
    }

    private static PointF readPoint(JSONArray array) {
        if (array == null || array.length() < 2) {
            return null;
        }
        return new PointF((float) array.optDouble(0), (float) array.optDouble(1));
    }

    private static JSONArray toArray(PointF p) throws JSONException {
        JSONArray array = new JSONArray();
        array.put(p.x);
        array.put(p.y);
        return array;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // An explicit null fallback keeps missing paths and name null, where optString without a
        // fallback would give empty strings.
        mediaPath = json.optString(KEY_MEDIA_PATH, null);
        folderPath = json.optString(KEY_FOLDER_PATH, null);
        name = json.optString(KEY_NAME, null);
        mClipRectF = null;
        JSONObject clip = json.optJSONObject(KEY_CLIP);
        if (clip != null) {
            SizeInfo info = new SizeInfo();
            info.readJson(clip);
            mClipRectF = info.getShowRectF();
        }
        // Defaults match the field initializers: legacy mode on, the other flags off.
        legacyMode = json.optBoolean(KEY_LEGACY, true);
        repeat = json.optBoolean(KEY_REPEAT);
        grayMedia = json.optBoolean(KEY_GRAY);
        invert = json.optBoolean(KEY_INVERT);
        // A size or center array that is absent or has fewer than two entries reads as null, and
        // getData then skips it.
        mSize = readPoint(json.optJSONArray(KEY_SIZE));
        angle = (float) json.optDouble(KEY_ANGLE, 0);
        feather = (float) json.optDouble(KEY_FEATHER, 0);
        mCenter = readPoint(json.optJSONArray(KEY_CENTER));
        cornerRadius = (float) json.optDouble(KEY_CORNER, 0);
        mFrames.clear();
        JSONArray frames = json.optJSONArray(KEY_FRAMES);
        if (frames != null) {
            for (int i = 0; i < frames.length(); i++) {
                JSONObject f = frames.optJSONObject(i);
                // Entries that are not objects are skipped, and a frame without atTime is placed
                // at 0.
                if (f == null) {
                    continue;
                }
                MaskObject.KeyFrame frame = new MaskObject.KeyFrame((float) f.optDouble(KEY_AT_TIME, 0));
                frame.setSize(readPoint(f.optJSONArray(KEY_SIZE)));
                frame.setAngle((float) f.optDouble(KEY_ANGLE, 0));
                frame.setFeather((float) f.optDouble(KEY_FEATHER, 0));
                frame.setCenter(readPoint(f.optJSONArray(KEY_CENTER)));
                frame.setCornerRadius((float) f.optDouble(KEY_CORNER, 0));
                frame.setInvert(f.optBoolean(KEY_INVERT));
                mFrames.add(frame);
            }
        }
        // Returns true even when both paths are missing; getData then returns null for such a
        // mask.
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put drops null paths or name instead of writing null. A NaN angle,
            // feather or corner radius makes put throw, and the object is returned with only the
            // keys put before it.
            json.put(KEY_MEDIA_PATH, mediaPath);
            json.put(KEY_FOLDER_PATH, folderPath);
            json.put(KEY_NAME, name);
            if (mClipRectF != null) {
                SizeInfo info = new SizeInfo();
                info.setShowRectF(mClipRectF);
                json.put(KEY_CLIP, info.toJson());
            }
            json.put(KEY_LEGACY, legacyMode);
            json.put(KEY_REPEAT, repeat);
            json.put(KEY_GRAY, grayMedia);
            json.put(KEY_INVERT, invert);
            if (mSize != null) {
                json.put(KEY_SIZE, toArray(mSize));
            }
            json.put(KEY_ANGLE, angle);
            json.put(KEY_FEATHER, feather);
            if (mCenter != null) {
                json.put(KEY_CENTER, toArray(mCenter));
            }
            json.put(KEY_CORNER, cornerRadius);
            // Each keyframe uses the mask's own keys plus atTime; frames with a null size or
            // center leave those keys out, and readPoint reads them back as null.
            if (!mFrames.isEmpty()) {
                JSONArray frames = new JSONArray();
                for (MaskObject.KeyFrame frame : mFrames) {
                    JSONObject f = new JSONObject();
                    f.put(KEY_AT_TIME, frame.getAtTime());
                    if (frame.getSize() != null) {
                        f.put(KEY_SIZE, toArray(frame.getSize()));
                    }
                    f.put(KEY_ANGLE, frame.getAngle());
                    f.put(KEY_FEATHER, frame.getFeather());
                    if (frame.getCenter() != null) {
                        f.put(KEY_CENTER, toArray(frame.getCenter()));
                    }
                    f.put(KEY_CORNER, frame.getCornerRadius());
                    f.put(KEY_INVERT, frame.isInvert());
                    frames.put(f);
                }
                json.put(KEY_FRAMES, frames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies the mask image and the shape folder into resourcePath (the Mask folder) and points
     * the paths at dir/name.
     */
    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        // A finished move is not repeated, since the paths already point inside the resource
        // folder.
        if (mSuccess) {
            return new ResultInfo();
        }
        // Set before copying; either copy's onError clears it, and each check below stops at the
        // first failure.
        mSuccess = true;
        // copy returns null for an empty path or a missing source; that is not an error, and the
        // old path is simply kept.
        String media = copy(TemplateUtils.getPath(rootPath, mediaPath), resourcePath, dir);
        if (!mSuccess) {
            // If the image copy fails, the folder is not copied and neither path changes; mSuccess
            // stays false, so the next call tries again.
            return new ResultInfo(mediaPath + " move error");
        }
        String folder = copy(TemplateUtils.getPath(rootPath, folderPath), resourcePath, dir);
        if (!mSuccess) {
            return new ResultInfo(folderPath + " move error");
        }
        // Paths are rewritten only after both copies succeed, e.g. with dir "Mask" an image named
        // b.png gives mediaPath "Mask/b.png".
        if (media != null) {
            mediaPath = media;
        }
        if (folder != null) {
            folderPath = folder;
        }
        return new ResultInfo();
    }

    private String copy(String path, String resourcePath, String dir) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File source = new File(path);
        if (!source.exists()) {
            return null;
        }
        // The target keeps the source's file or folder name inside resourcePath.
        File target = new File(resourcePath, source.getName());
        // The same path means the file is already in place: nothing is copied, and the relative
        // path is still returned.
        if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
            FileUtils.IExport2 export = new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int count) {
                    return false;
                }
            };
            // A file and a folder need different copy calls; both report failure through the
            // callback, which clears this instance's mSuccess.
            if (source.isFile()) {
                FileUtils.syncCopyFile(source, target, export);
            } else {
                FileUtils.syncCopyFolder(source, target, export);
            }
        }
        // The relative path dir/name is returned even if the copy failed; moveFile checks mSuccess
        // before using it.
        return dir + "/" + target.getName();
    }
}
