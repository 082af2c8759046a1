package com.alvaza.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.ExtScene;
import com.alvaza.models.internal.MVFragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One scene of a video: its clips (played one after another, or all at once in combination
 * mode), a background and the transition to the next scene. Times are in seconds.
 */
public class Scene implements Parcelable {
    /** Free id a caller may use to find the scene again (copied by {@link #copy()}). */
    public String identifier;

    private final List<MediaObject> mediaList = new ArrayList<>();
    private PermutationMode permutationMode = PermutationMode.LINEAR_MODE;
    private float disAspectRatio;
    private Transition transition;
    private ExtScene extScene = new ExtScene();
    private Object tag;
    private final List<AEFragmentTrack> aeFragments = new ArrayList<>();

    public Scene() {
    }

    /** Adds a clip at the end. */
    public Scene addMedia(MediaObject media) {
        if (media != null) {
            mediaList.add(media);
        }
        return this;
    }

    /** Adds a clip read from path. */
    public MediaObject addMedia(String path) throws InvalidArgumentException {
        MediaObject media = new MediaObject(path);
        mediaList.add(media);
        return media;
    }

    public MediaObject addMedia(Context context, String path) throws InvalidArgumentException {
        MediaObject media = new MediaObject(context, path);
        mediaList.add(media);
        return media;
    }

    public List<MediaObject> getAllMedia() {
        return mediaList;
    }

    public PermutationMode getPermutationMode() {
        return permutationMode;
    }

    public Scene setPermutationMode(PermutationMode mode) {
        permutationMode = mode == null ? PermutationMode.LINEAR_MODE : mode;
        return this;
    }

    /** Aspect ratio the combined clips are laid out in (0 = the video's). */
    public float getDisAspectRatio() {
        return disAspectRatio;
    }

    public Scene setDisAspectRatio(float aspectRatio) {
        disAspectRatio = aspectRatio;
        return this;
    }

    /**
     * Length in seconds: the clips one after another, or the longest clip in combination mode. A
     * clip placed on the timeline (timeline range set) ends where its range ends.
     */
    public float getDuration() {
        float total = 0;
        for (MediaObject m : mediaList) {
            float d = m.getLineDuration() > 0 ? m.getTimelineTo() : m.getDuration();
            if (permutationMode == PermutationMode.COMBINATION_MODE) {
                total = Math.max(total, d);
            } else {
                total += m.getLineDuration() > 0 ? m.getLineDuration() : m.getDuration();
            }
        }
        if (mediaList.isEmpty() && !aeFragments.isEmpty()) {
            total = aeFragments.get(0).getDuration();
        }
        return total;
    }

    /** The scene's span on the timeline; the same as {@link #getDuration()}. */
    public float getTimeLineDuation() {
        return getDuration();
    }

    public Transition getTransition() {
        return transition;
    }

    /** The transition into the next scene; null for a cut. */
    public Scene setTransition(Transition transition) {
        this.transition = transition;
        return this;
    }

    public ExtScene getExtScene() {
        return extScene;
    }

    public MediaObject getBackground() {
        return extScene.getBackground();
    }

    /** The background colour, or Integer.MIN_VALUE when a background clip is used. */
    public int getBackgroundColor() {
        return extScene.getBgColor();
    }

    public Scene setBackground(MediaObject media) {
        extScene.setBackground(media);
        return this;
    }

    public Scene setBackground(int color) {
        extScene.setBackground(color);
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * An AE (template) fragment over this scene, starting at startTime seconds into it.
     */
    public Scene addAEFragment(AEFragmentInfo info, float trimStart, float startTime) {
        if (info != null) {
            aeFragments.add(new AEFragmentTrack((MVFragmentInfo) info, startTime, trimStart,
                    info.getDuration(), false));
        }
        return this;
    }

    /**
     * The AE fragments of this scene. The list is typed by the caller (the fragments are
     * AEFragmentTrack).
     */
    @SuppressWarnings("unchecked")
    public <T extends AEFragmentTrack> List<T> getAllAEFragmentList() {
        return (List<T>) (List<?>) aeFragments;
    }

    public Scene copy() {
        Scene s = new Scene();
        s.identifier = identifier;
        for (MediaObject m : mediaList) {
            s.mediaList.add(m.copy());
        }
        s.permutationMode = permutationMode;
        s.disAspectRatio = disAspectRatio;
        s.transition = transition == null ? null : transition.copy();
        s.extScene = extScene.copy();
        s.tag = tag;
        s.aeFragments.addAll(aeFragments);
        return s;
    }

    protected Scene(Parcel in) {
        identifier = in.readString();
        in.readTypedList(mediaList, MediaObject.CREATOR);
        permutationMode = PermutationMode.values()[in.readInt()];
        disAspectRatio = in.readFloat();
        transition = in.readParcelable(Transition.class.getClassLoader());
        extScene = in.readParcelable(ExtScene.class.getClassLoader());
        if (extScene == null) {
            extScene = new ExtScene();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeTypedList(mediaList);
        dest.writeInt(permutationMode.ordinal());
        dest.writeFloat(disAspectRatio);
        dest.writeParcelable(transition, flags);
        dest.writeParcelable(extScene, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    @Override
    public String toString() {
        return "Scene{media=" + mediaList.size() + ", duration=" + getDuration() + ", transition=" + transition + "}";
    }
}
