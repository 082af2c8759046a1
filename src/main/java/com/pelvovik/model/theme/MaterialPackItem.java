package com.pelvovik.model.theme;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One pack of a theme: a slice [lineFrom, lineTo] (seconds) of the theme's template with the
 * effects that run over it. A body pack is laid over the user's scenes in turn; a head or foot
 * pack brings its own media as a scene of its own. groupId ties the theme's collages to the pack.
 */
public class MaterialPackItem implements Parcelable {
    private static final String TAG = "MaterialPackItem";

    /**
     * The slice of the theme's timeline the pack covers (seconds).
     */
    public static class TimeLine {
        private final float mLineFrom;
        private final float mLineTo;

        public TimeLine(float lineFrom, float lineTo) {
            mLineFrom = lineFrom;
            mLineTo = lineTo;
        }

        public float getLineFrom() {
            return mLineFrom;
        }

        public float getLineTo() {
            return mLineTo;
        }

        public float getDuration() {
            return mLineTo - mLineFrom;
        }
    }

    public int groupId;
    private int mThemeId;
    private TimeLine mTimeLine;
    /**
     * The media of a head or foot pack
     */
    private String mMediaPath;
    private ArrayList<ExtEffectInfo> mEffectList = new ArrayList<>();
    /**
     * Theme id given to each scene (by identifier) the pack was applied to
     */
    private final HashMap<String, Integer> mSceneThemeIds = new HashMap<>();

    public MaterialPackItem(int themeId, int groupId, float lineFrom, float lineTo) {
        mThemeId = themeId;
        this.groupId = groupId;
        mTimeLine = new TimeLine(lineFrom, lineTo);
    }

    public TimeLine getTimeLine() {
        return mTimeLine;
    }

    public void setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;
    }

    /**
     * An effect of the pack, timed relative to the start of the pack's slice.
     */
    public void addEffect(ExtEffectInfo effectInfo) {
        if (effectInfo != null) {
            mEffectList.add(effectInfo);
        }
    }

    /**
     * The theme id the pack gave to the scene with this identifier, 0 when it was not applied to it.
     */
    public int getThemeId(String identifier) {
        if (identifier == null) {
            return 0;
        }
        Integer id = mSceneThemeIds.get(identifier);
        return id == null ? 0 : id;
    }

    /**
     * Lays the pack over a body scene that starts at seek: the scene joins the theme and the pack's
     * effects are added from seek, clipped to the scene's end and to bodyEnd.
     */
    public void themeApply(EditDataHandler dataHandler, Scene scene, float bodyEnd, float seek) {
        if (scene == null) {
            return;
        }
        markScene(scene);
        float end = Math.min(seek + scene.getDuration(), bodyEnd);
        addEffects(dataHandler, seek, end);
    }

    /**
     * A head scene made of the pack's media; its effects start at the pack's own position.
     */
    public Scene themeHead(EditDataHandler dataHandler, float allD) {
        Scene scene = buildScene();
        if (scene != null) {
            addEffects(dataHandler, mTimeLine.getLineFrom(), Math.min(mTimeLine.getLineTo(), allD));
        }
        return scene;
    }

    /**
     * A foot scene made of the pack's media, starting at start.
     */
    public Scene themeFoot(EditDataHandler dataHandler, float allD, float start) {
        Scene scene = buildScene();
        if (scene != null) {
            addEffects(dataHandler, start, Math.min(start + mTimeLine.getDuration(), allD));
        }
        return scene;
    }

    private Scene buildScene() {
        Scene scene = new Scene();
        scene.identifier = "theme_" + mThemeId + "_" + System.nanoTime();
        if (!TextUtils.isEmpty(mMediaPath)) {
            try {
                MediaObject media = new MediaObject(mMediaPath);
                media.setIntrinsicDuration(mTimeLine.getDuration());
                media.setTimeRange(0, mTimeLine.getDuration());
                scene.addMedia(media);
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "buildScene: " + e.getMessage());
                return null;
            }
        }
        markScene(scene);
        return scene;
    }

    private void markScene(Scene scene) {
        ExtSceneParam param = scene.getTag() instanceof ExtSceneParam ? (ExtSceneParam) scene.getTag() : new ExtSceneParam();
        param.setThemeId(mThemeId);
        scene.setTag(param);
        if (scene.identifier != null) {
            mSceneThemeIds.put(scene.identifier, mThemeId);
        }
    }

    private void addEffects(EditDataHandler dataHandler, float from, float to) {
        if (dataHandler == null || to <= from) {
            return;
        }
        for (ExtEffectInfo effect : mEffectList) {
            float start = from + effect.getStartTime();
            if (start >= to) {
                continue;
            }
            ExtEffectInfo copy = effect.copy();
            copy.setTimelineRange(start, Math.min(from + effect.getEndTime(), to));
            EffectsTag tag = copy.getTag() instanceof EffectsTag ? (EffectsTag) copy.getTag() : new EffectsTag();
            tag.setThemeId(mThemeId);
            copy.setTag(tag);
            dataHandler.addEffect(copy, false);
        }
    }

    protected MaterialPackItem(Parcel in) {
        groupId = in.readInt();
        mThemeId = in.readInt();
        float from = in.readFloat();
        float to = in.readFloat();
        mTimeLine = new TimeLine(from, to);
        mMediaPath = in.readString();
        mEffectList = in.createTypedArrayList(ExtEffectInfo.CREATOR);
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            mSceneThemeIds.put(in.readString(), in.readInt());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeInt(mThemeId);
        dest.writeFloat(mTimeLine.getLineFrom());
        dest.writeFloat(mTimeLine.getLineTo());
        dest.writeString(mMediaPath);
        dest.writeTypedList(mEffectList);
        dest.writeInt(mSceneThemeIds.size());
        for (Map.Entry<String, Integer> entry : mSceneThemeIds.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeInt(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialPackItem> CREATOR = new Creator<MaterialPackItem>() {
        @Override
        public MaterialPackItem createFromParcel(Parcel in) {
            return new MaterialPackItem(in);
        }

        @Override
        public MaterialPackItem[] newArray(int size) {
            return new MaterialPackItem[size];
        }
    };
}
