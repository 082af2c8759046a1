/*
 * Holds one scene of the main track: its media list, a background (a media or a color) and the
 * transition into the next scene, all read from and written to JSON. getScene turns these fields
 * into an editor Scene. getReplace builds a ReplaceMedia once, caches it, and describes what the
 * user may swap; setMedia rebuilds the fields from an edited ReplaceMedia. getDuration, taken from
 * the first media, is the length that TemplateMediaInfo.setTemplateScenes uses to chain scenes on
 * the timeline. moveFile copies the media, background and transition files into the resource
 * folder and rewrites their paths as relative ones.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个场景（主轨上的一个片段）：它的媒体、背景（媒体或颜色）和进入下一个场景的转场。
 */
public class TemplateScenes {

    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_BACKGROUND_MEDIA = "backgroundMedia";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_TRANSITION = "transition";
    private static final String KEY_TRANSITION_TYPE = "type";
    private static final String KEY_TRANSITION_DURATION = "duration";
    private static final String KEY_TRANSITION_PATH = "path";
    private static final String KEY_TRANSITION_TITLE = "title";
    private static final String KEY_TRANSITION_FILTER_ID = "filterId";
    private static final String KEY_DEFAULT = "isDefault";

    /**
     * 场景唯一标识
     */
    public String identifier;
    /**
     * 场景中的媒体（通常只有一个）
     */
    private final ArrayList<TemplateMedia> mMediaList = new ArrayList<>();
    /**
     * 背景媒体，没有时用背景色
     */
    public TemplateMedia backgroundMedia;
    public int backgroundColor;
    /**
     * 转场：类型（TransitionType 名称）、时长（秒）、灰度图路径
     */
    public String transitionType;
    public float transitionDuration;
    public String transitionPath;
    public String transitionTitle;
    /**
     * Transition.Unknown means no filter id. When a filter id is set, it takes precedence over
     * transitionType.
     */
    public int transitionFilterId = Transition.Unknown;
    /**
     * 故事模版中的默认片段
     */
    public boolean isDefault;

    /**
     * Cached by getReplace and cleared by setMedia and by a successful updatePath.
     */
    private ReplaceMedia mReplaceMedia;
    /**
     * Set once the transition file has been copied, so moveFile does not copy it again.
     */
    private boolean mSuccess;
    private Context mContext;

    public ArrayList<TemplateMedia> getMediaList() {
        return mMediaList;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 场景中第一个媒体在模板里的时长（秒）
     */
    public float getDuration() {
        if (mMediaList.isEmpty()) {
            return 0;
        }
        TemplateMedia media = mMediaList.get(0);
        // The duration is the trimmed length divided by the speed: a trim from 1.0 to 5.0 at speed
        // 2 gives 2.0 s. A speed that is zero, negative or NaN leaves the raw 4.0.
        float duration = media.trimTimeEnd - media.trimTimeStart;
        if (media.speed > 0 && !Float.isNaN(media.speed)) {
            duration = duration / media.speed;
        }
        return duration;
    }

    /**
     * 按模板恢复的场景；没有可用媒体时为 null。
     */
    public Scene getScene(String rootPath, int previewWidth, int previewHeight) {
        if (mMediaList.isEmpty()) {
            return null;
        }
        Scene scene = new Scene();
        scene.identifier = identifier;
        for (TemplateMedia media : mMediaList) {
            MediaObject object = media.getData(rootPath);
            // A media that cannot be loaded is skipped; if none load, the scene is null.
            if (object != null) {
                scene.addMedia(object);
            }
        }
        if (scene.getAllMedia().isEmpty()) {
            return null;
        }
        if (previewWidth > 0 && previewHeight > 0) {
            // The display aspect is width over height: 1080 by 1920 gives 0.5625.
            scene.setDisAspectRatio(previewWidth * 1.0f / previewHeight);
        }
        // If the background media loads, it is used; otherwise the color is used, even 0. With no
        // background media, the color is set only when it is not 0.
        if (backgroundMedia != null) {
            MediaObject bg = backgroundMedia.getData(rootPath);
            if (bg != null) {
                scene.setBackground(bg);
            } else {
                scene.setBackground(backgroundColor);
            }
        } else if (backgroundColor != 0) {
            scene.setBackground(backgroundColor);
        }
        Transition transition = getTransition(rootPath);
        if (transition != null) {
            scene.setTransition(transition);
        }
        return scene;
    }

    private Transition getTransition(String rootPath) {
        // This is the same test toJson uses to decide whether to write a transition.
        if (TextUtils.isEmpty(transitionType) && transitionFilterId == Transition.Unknown) {
            return null;
        }
        Transition transition;
        if (transitionFilterId != Transition.Unknown) {
            transition = new Transition(transitionFilterId);
        } else {
            TransitionType type;
            try {
                type = TransitionType.valueOf(transitionType);
            } catch (IllegalArgumentException e) {
                // An unknown type name gives no transition instead of throwing.
                return null;
            }
            transition = new Transition(type, TemplateUtils.getPath(rootPath, transitionPath));
        }
        if (!TextUtils.isEmpty(transitionTitle)) {
            transition.setTitle(transitionTitle);
        }
        // Only a positive duration is applied; otherwise the transition keeps its own duration.
        if (!Float.isNaN(transitionDuration) && transitionDuration > 0) {
            transition.setDuration(transitionDuration);
        }
        return transition;
    }

    private void setTransition(Transition transition) {
        // Every field is reset first, so a null transition clears the scene, and a transition
        // without a type does not keep an old type name.
        transitionType = null;
        transitionPath = null;
        transitionTitle = null;
        transitionDuration = 0;
        transitionFilterId = Transition.Unknown;
        if (transition == null) {
            return;
        }
        transitionFilterId = transition.getFilterId();
        if (transition.getType() != null) {
            transitionType = transition.getType().name();
        }
        transitionPath = transition.getGrayAlphaPath();
        transitionTitle = transition.getTitle();
        transitionDuration = transition.getDuration();
    }

    /**
     * 该场景可替换的内容；没有媒体时为 null。建一次后缓存。
     */
    public ReplaceMedia getReplace(int position, String rootPath) {
        if (mMediaList.isEmpty()) {
            return null;
        }
        // The cache is built on the first call, so later calls return it and ignore their own
        // position and rootPath. A media that fails to load is not cached, so a later call tries
        // again.
        if (mReplaceMedia == null) {
            TemplateMedia media = mMediaList.get(0);
            MediaObject mediaObject = media.getData(rootPath);
            if (mediaObject == null) {
                return null;
            }
            mReplaceMedia = new ReplaceMedia(identifier, ReplaceType.TypeScene);
            mReplaceMedia.setLockingType(media.replaceType);
            mReplaceMedia.setDuration(Utils.s2ms(getDuration()));
            mReplaceMedia.setPosition(position);
            mReplaceMedia.setCover(mediaObject.getMediaPath());
            Object tag = mediaObject.getTag();
            if (tag instanceof VideoOb) {
                mReplaceMedia.setSegment(((VideoOb) tag).getSegment());
            }
            if (backgroundMedia != null) {
                mReplaceMedia.setBackgroundMedia(backgroundMedia.getData(rootPath));
            }
            mReplaceMedia.setBackgroundColor(backgroundColor);
            mReplaceMedia.setTransitionInfo(getTransition(rootPath));
            // Only locked media carry their MediaObject and the locked flag in the ReplaceMedia.
            if (media.replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mediaObject);
            }
        }
        return mReplaceMedia;
    }

    /**
     * 从替换后的内容建场景
     */
    public void setMedia(ReplaceMedia replace, TemplateWordExt ext) {
        if (replace == null || replace.getMediaObject() == null) {
            return;
        }
        // A replacement with no identifier gets a generated "scene_" one, which is written back so
        // both objects match for a later updatePath.
        if (TextUtils.isEmpty(replace.getIdentifier())) {
            identifier = "scene_" + Utils.getId();
            replace.setIdentifier(identifier);
        } else {
            identifier = replace.getIdentifier();
        }
        // Whatever media the scene had is replaced by the single replaced media.
        mMediaList.clear();
        TemplateMedia media = new TemplateMedia();
        media.setAddTextOriginalImageUrl(replace.getAddTextOriginalImageUrl());
        media.setAddTextList(replace.getAddTextList());
        media.setAddTextCrop(replace.getAddTextCrop());
        media.setAddTextReplaceType(replace.isAddTextReplaceType());
        media.setReplace(replace);
        media.setMaskText(ext);
        mMediaList.add(media);
        backgroundMedia = null;
        MediaObject bg = replace.getBackgroundMedia();
        if (bg != null) {
            backgroundMedia = new TemplateMedia();
            backgroundMedia.setData(bg);
            // A background that comes from the replacement is marked Locking.
            backgroundMedia.replaceType = LockingType.Locking;
        }
        backgroundColor = replace.getBackgroundColor();
        setTransition(replace.getTransitionInfo());
        mReplaceMedia = null;
    }

    /**
     * 换掉身份标识相同的场景的媒体路径
     */
    public boolean updatePath(String id, List<String> paths) {
        if (TextUtils.isEmpty(id) || !id.equals(identifier) || paths == null || paths.isEmpty()) {
            return false;
        }
        boolean updated = false;
        // Paths are matched to media by index, and extra entries on either side are ignored: 2
        // media and 1 path update only the first media.
        for (int i = 0; i < mMediaList.size() && i < paths.size(); i++) {
            if (!TextUtils.isEmpty(paths.get(i)) && mMediaList.get(i).updatePath(paths.get(i))) {
                updated = true;
            }
        }
        if (updated) {
            // The cached ReplaceMedia still points at the old file, so it is dropped.
            mReplaceMedia = null;
        }
        return updated;
    }

    public void enabledReverse(boolean enabled) {
        for (TemplateMedia media : mMediaList) {
            media.enabledReverse(enabled);
        }
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        identifier = json.optString(KEY_IDENTIFIER);
        mMediaList.clear();
        JSONArray array = json.optJSONArray(KEY_MEDIA);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TemplateMedia media = new TemplateMedia();
                if (media.readJson(array.optJSONObject(i))) {
                    mMediaList.add(media);
                }
            }
        }
        backgroundMedia = null;
        JSONObject bg = json.optJSONObject(KEY_BACKGROUND_MEDIA);
        if (bg != null) {
            backgroundMedia = new TemplateMedia();
            if (!backgroundMedia.readJson(bg)) {
                backgroundMedia = null;
            }
        }
        backgroundColor = json.optInt(KEY_BACKGROUND_COLOR);
        // All transition fields are reset before reading, so a scene without a "transition" key
        // has none.
        setTransition(null);
        JSONObject transition = json.optJSONObject(KEY_TRANSITION);
        if (transition != null) {
            // Missing keys give null instead of an empty string, which keeps the isEmpty checks in
            // getTransition and toJson working.
            transitionType = transition.optString(KEY_TRANSITION_TYPE, null);
            transitionDuration = (float) transition.optDouble(KEY_TRANSITION_DURATION, 0);
            transitionPath = transition.optString(KEY_TRANSITION_PATH, null);
            transitionTitle = transition.optString(KEY_TRANSITION_TITLE, null);
            transitionFilterId = transition.optInt(KEY_TRANSITION_FILTER_ID, Transition.Unknown);
        }
        isDefault = json.optBoolean(KEY_DEFAULT);
        // A scene with no readable media reports failure, even though its other fields have been
        // filled.
        return !mMediaList.isEmpty();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_IDENTIFIER, identifier);
            JSONArray array = new JSONArray();
            for (TemplateMedia media : mMediaList) {
                array.put(media.toJson());
            }
            json.put(KEY_MEDIA, array);
            if (backgroundMedia != null) {
                json.put(KEY_BACKGROUND_MEDIA, backgroundMedia.toJson());
            }
            json.put(KEY_BACKGROUND_COLOR, backgroundColor);
            if (!TextUtils.isEmpty(transitionType) || transitionFilterId != Transition.Unknown) {
                JSONObject transition = new JSONObject();
                transition.put(KEY_TRANSITION_TYPE, transitionType);
                transition.put(KEY_TRANSITION_DURATION, transitionDuration);
                transition.put(KEY_TRANSITION_PATH, transitionPath);
                transition.put(KEY_TRANSITION_TITLE, transitionTitle);
                transition.put(KEY_TRANSITION_FILTER_ID, transitionFilterId);
                json.put(KEY_TRANSITION, transition);
            }
            json.put(KEY_DEFAULT, isDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The context is passed on to every media and to the background.
     */
    public void setContent(Context context) {
        mContext = context;
        for (TemplateMedia media : mMediaList) {
            media.setContext(context);
        }
        if (backgroundMedia != null) {
            backgroundMedia.setContext(context);
        }
    }

    /**
     * Copies the media, background and transition files into the template's Media folder.
     */
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        // The first failure stops the method. Media copied before it have already had their paths
        // rewritten.
        for (TemplateMedia media : mMediaList) {
            ResultInfo info = media.moveFile(rootPath, resourcePath, dir);
            if (info.isFail()) {
                return info;
            }
        }
        if (backgroundMedia != null) {
            ResultInfo info = backgroundMedia.moveFile(rootPath, resourcePath, dir);
            if (info.isFail()) {
                return info;
            }
        }
        // A transition path that is not a file is left as it is. Once the copy has succeeded, the
        // flag keeps later calls from copying it again.
        if (!TextUtils.isEmpty(transitionPath) && !mSuccess) {
            File source = new File(TemplateUtils.getPath(rootPath, transitionPath));
            if (source.isFile()) {
                File target = new File(resourcePath, source.getName());
                mSuccess = true;
                // A file that is already at the target location is not copied, but its path is
                // still rewritten to be relative.
                if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
                    com.alvaza.base.lib.utils.FileUtils.syncCopyFile(source, target, new com.alvaza.base.lib.utils.FileUtils.IExport2() {
                        @Override
                        public void onError() {
                            mSuccess = false;
                        }

                        @Override
                        public boolean onProgress(int progress, int count) {
                            return false;
                        }
                    });
                }
                if (!mSuccess) {
                    return new ResultInfo(transitionPath + " move error");
                }
                transitionPath = dir + "/" + target.getName();
            }
        }
        return new ResultInfo();
    }

    /**
     * Each media and the background upgrade themselves from oldVersion; the scene's own fields are
     * left unchanged.
     */
    public void upgrade(int oldVersion) {
        for (TemplateMedia media : mMediaList) {
            media.upgrade(oldVersion);
        }
        if (backgroundMedia != null) {
            backgroundMedia.upgrade(oldVersion);
        }
    }
}
