package com.alvaza.models;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;

import effect.GroupBuilder;

import java.util.ArrayList;
import java.util.List;

import project.NativeBinding;

@SuppressWarnings("unused")
public abstract class CustomDrawObject {
    private final float duration;
    private final float timelineFrom;

    private List<MediaObject> mediaList;
    private List<AudioObject> originalAudios;
    private List<MGroup> mGroups;
    /**
     * Media that was added through the bridge, kept so that remove can drop it again.
     */
    private List<MediaObject> addedMediaObjects;

    private CanvasObject canvasObject;
    /**
     * Set only by bindCanvasObjectInternal; it stays null before that call and after recycle.
     */
    private NativeBinding bridge;

    private BaseVirtual.Size size;

    private String logTag = "CustomDrawObject";

    public CustomDrawObject(float duration) {
        this(0, duration);
    }

    public CustomDrawObject(float timelineFrom, float duration) {
        this.duration = duration;
        this.timelineFrom = timelineFrom;

        mediaList = new ArrayList<>();
        originalAudios = new ArrayList<>();
        mGroups = new ArrayList<>();
        addedMediaObjects = new ArrayList<>();
    }

    public abstract void draw(CanvasObject canvasObject, float positionInTimeline);

    public abstract CustomDrawObject copy();

    /**
     * The bridge is cast to NativeBinding, so passing any other type throws ClassCastException.
     */
    public void bindCanvasObjectInternal(CanvasObject canvasObject, Object bridge) {
        this.canvasObject = canvasObject;
        this.bridge = (NativeBinding) bridge;
    }

    public CanvasObject getCanvasObject() {
        return canvasObject;
    }

    public float getDuration() {
        return duration;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    /**
     * The end is the start plus the duration: a start of 2 with a duration of 3 gives 5.
     */
    public float getTimelineTo() {
        return timelineFrom + duration;
    }

    //add a mediaobject
    public void addMediaObject(MediaObject mediaObject) {
        if (mediaObject != null) {
            MGroup mGroup = createMGroup(mediaObject);
            if (mGroup == null) return;
            bridge.addGroup(mGroup);
            addedMediaObjects.add(mediaObject);
        }
    }

    //remove a media object
    public void remove(MediaObject mediaObject) {
        if (mediaObject != null) {
            // The group is removed by the id of the media object's internal object, so that id
            // must be the one used when the group was added.
            bridge.removeGroup(mediaObject.getInternalObj().getId());
            addedMediaObjects.remove(mediaObject);
        }
    }

    //update mediaobject
    public void update(MediaObject mediaObject) {
        // Done as remove and then add, so the group is rebuilt from the object's current state
        // under the same timeline span.
        if (mediaObject != null) {
            remove(mediaObject);
            addMediaObject(mediaObject);
        }
    }

    //set mediaobject, if size is zero set list with no element
    public void setMediaList(List<MediaObject> mediaObjectList) {
        // The elements are copied into this object's own list, so changing the caller's list later
        // has no effect. A null or empty list just clears it.
        mediaList.clear();
        if(mediaObjectList!=null && mediaObjectList.size()>0) mediaList.addAll(mediaObjectList);
    }

    public List<AudioObject> getOriginalAudios() {
        return originalAudios;
    }

    public List<MGroup> getMGroupList() {
        return mGroups;
    }

    //fix for drawing mediaobject list
    public void fixMediaList(BaseVirtual.Size size) {
        this.size = size;
        mGroups.clear();
        originalAudios.clear();

        int mediaSize = mediaList.size();
        for (int i = 0; i < mediaSize; i++) {
            addMGroup(mediaList.get(i));
        }
    }

    public void recycle(){
        if (mGroups!=null) {
            mGroups.clear();
            mGroups =null;
        }

        if (originalAudios != null) {
            originalAudios.clear();
            originalAudios = null;
        }

        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }

        if (addedMediaObjects != null) {
            addedMediaObjects.clear();
            addedMediaObjects = null;
        }

        bridge = null;
    }

    private MGroup createMGroup(MediaObject mediaObject) {
        return GroupBuilder.buildGroup(timelineFrom, duration, mediaObject, size, originalAudios);
    }

    private void addMGroup(MediaObject mediaObject) {
        MGroup mGroup = createMGroup(mediaObject);
        if (mGroup != null) {
            mGroups.add(mGroup);
        }
    }
}
