/*
 * Holds an ordered list of keyframes plus a line duration, and moves them between components
 * through Parcel. The setter and the list constructors take a copy of the given list, so later
 * changes to the caller's list do not reach the group, while the getter hands out the live list.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyframes of one keyframe animation, in time order, over a line duration (seconds; 0
 * means "the owner's duration").
 */
public class AnimationGroup implements Parcelable {
    private List<AnimationObject> animationObjectList = new ArrayList<>();
    private float lineDuration;

    public AnimationGroup() {
    }

    public AnimationGroup(List<AnimationObject> list) {
        setAnimationObjectList(list);
    }

    public AnimationGroup(List<AnimationObject> list, float lineDuration) {
        setAnimationObjectList(list);
        this.lineDuration = lineDuration;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return animationObjectList;
    }

    public AnimationGroup setAnimationObjectList(List<AnimationObject> list) {
        // A null list becomes an empty one, so the list is never null after this call.
        animationObjectList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }

    public float getLineDuration() {
        return lineDuration;
    }

    public AnimationGroup setLineDuration(float lineDuration) {
        this.lineDuration = lineDuration;
        return this;
    }

    /** Whether the group holds keyframes to animate. */
    public boolean isValid() {
        // A group with no keyframes, such as one built from a null list, counts as invalid.
        return animationObjectList != null && !animationObjectList.isEmpty();
    }

    public AnimationGroup copy() {
        // Each keyframe is copied, so editing the copy's keyframes leaves this group's untouched.
        List<AnimationObject> list = new ArrayList<>();
        for (AnimationObject o : animationObjectList) {
            list.add(o.copy());
        }
        return new AnimationGroup(list, lineDuration);
    }

    protected AnimationGroup(Parcel in) {
        // Reads in the order writeToParcel writes: the keyframe list first, then the line
        // duration.
        animationObjectList = in.createTypedArrayList(AnimationObject.CREATOR);
        lineDuration = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(animationObjectList);
        dest.writeFloat(lineDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimationGroup> CREATOR = new Creator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromParcel(Parcel in) {
            return new AnimationGroup(in);
        }

        @Override
        public AnimationGroup[] newArray(int size) {
            return new AnimationGroup[size];
        }
    };
}
