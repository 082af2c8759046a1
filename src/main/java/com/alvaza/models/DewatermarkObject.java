package com.alvaza.models;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides part of the picture over a span of the video: a blurred, pixelated (mosaic) or
 * watermark-removed rect (fractions of the video), with a strength 0..1.
 */
public class DewatermarkObject implements Pip {
    public enum Type {
        /** Removes a watermark by filling the rect from its surroundings. */
        watermark,
        /** Pixelates the rect. */
        mosaic,
        /** Blurs the rect. */
        blur
    }

    private Type type;
    private final RectF showRectF = new RectF();
    private float strength = 0.5f;
    private float timelineStart, timelineEnd;
    private transient Object bindObject;
    /** Key frames of the rect over the item's span (atTime in seconds from its start). */
    private List<AnimationObject> animationList = new ArrayList<>();
    private transient BaseVirtual virtualVideo;
    private transient BaseVirtualView virtualView;
    private int parentWidth, parentHeight;

    public DewatermarkObject(Type type) {
        this.type = type == null ? Type.mosaic : type;
    }

    public Type getType() {
        return type;
    }

    public DewatermarkObject setType(Type type) {
        this.type = type == null ? Type.mosaic : type;
        return this;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public DewatermarkObject setShowRectF(RectF rect) {
        showRectF.set(rect == null ? new RectF() : rect);
        return this;
    }

    public float getStrength() {
        return strength;
    }

    public DewatermarkObject setStrength(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
        return this;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public DewatermarkObject setTimelineRange(float start, float end) {
        timelineStart = Math.max(0, start);
        timelineEnd = Math.max(timelineStart, end);
        return this;
    }

    /** Keeps what the item was built into (null drops it). */
    public void bindInternalObject(Object object) {
        bindObject = object;
    }

    @Override
    public Object getBindObject() {
        return bindObject;
    }

    @Override
    public VisualM getInsertAtImp() {
        return bindObject instanceof VisualM ? (VisualM) bindObject : null;
    }

    /** The key frames of the rect (a live list). */
    public List<AnimationObject> getAnimationList() {
        return animationList;
    }

    public void setAnimationList(List<AnimationObject> list) {
        animationList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The video and the view the item is shown in (both needed). */
    public void setVirtualVideo(BaseVirtual video, BaseVirtualView view) throws InvalidArgumentException {
        if (video == null || view == null) {
            throw new InvalidArgumentException("DewatermarkObject: virtual video or view is null");
        }
        virtualVideo = video;
        virtualView = view;
    }

    /** The size (px) of the preview the item is laid over. */
    public void setParentSize(int width, int height) {
        parentWidth = Math.max(0, width);
        parentHeight = Math.max(0, height);
    }

    public BaseVirtual.Size getParentSize() {
        return new BaseVirtual.Size(parentWidth, parentHeight);
    }

    /** Changes the kind and shows the change. */
    public void setMOType(Type type) throws InvalidArgumentException {
        setType(type);
        apply(true);
    }

    /** Changes the kind and the rect (fractions of the video) and shows the change. */
    public void setMORectF(Type type, RectF rect) throws InvalidArgumentException {
        setType(type);
        setShowRectF(rect);
        apply(true);
    }

    /**
     * Builds the item again and puts it into its video (in place of what it was built into before).
     *
     * @param refresh true to redraw the preview
     */
    public void apply(boolean refresh) throws InvalidArgumentException {
        if (!(virtualVideo instanceof VirtualVideo)) {
            throw new InvalidArgumentException("DewatermarkObject: not bound to a virtual video");
        }
        ((VirtualVideo) virtualVideo).applyDewatermark(this, refresh);
    }

    /** Moves what is built to the current rect without building it again, and redraws. */
    public void fastRefresh() {
        if (bindObject instanceof AnimationEffects) {
            ((AnimationEffects) bindObject).setSourceTargetRects(showRectF, showRectF);
        }
        if (virtualView != null) {
            virtualView.refresh();
        }
    }

    /**
     * Ends editing: the item is put into its video as it now is (an item not bound to a video
     * yet goes in once it is bound and applied).
     */
    public void quitEditCaptionMode(boolean refresh) {
        if (virtualVideo instanceof VirtualVideo) {
            ((VirtualVideo) virtualVideo).applyDewatermark(this, refresh);
        }
    }

    /** Takes the item out of its video. */
    public void remove() {
        if (virtualVideo instanceof VirtualVideo) {
            ((VirtualVideo) virtualVideo).removeDewatermark(this, true);
        }
    }

    public DewatermarkObject copy() {
        DewatermarkObject c = new DewatermarkObject(type);
        for (AnimationObject a : animationList) {
            c.animationList.add(a.copy());
        }
        c.showRectF.set(showRectF);
        c.strength = strength;
        c.timelineStart = timelineStart;
        c.timelineEnd = timelineEnd;
        return c;
    }
}
