package com.alvaza.doodle;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;

import java.util.ArrayList;

/**
 * A hand drawing laid over the video: its strokes (DoodleItem, in the order painted, with the
 * strokes taken back by revoke kept for reduction), where (show rect, 0..1 of the preview, and
 * angle) and when (timeline, s) it is shown, its key frames, and the DoodleObject that draws it.
 */
public class Doodle implements Pip, Parcelable {
    private final ArrayList<DoodleItem> items = new ArrayList<>();
    private final ArrayList<DoodleItem> reductionItems = new ArrayList<>();
    private DoodleItem painting;
    private DoodleConfig config;
    private float timelineStart, timelineEnd;
    private float angle;
    private RectF showRectF = new RectF(0, 0, 1, 1);
    private ArrayList<AnimationObject> keyFrameList = new ArrayList<>();
    private float previewWidth, previewHeight;
    private DoodleObject doodleObject = new DoodleObject();
    private ImageObject image;

    public Doodle() {
    }

    protected Doodle(Parcel in) {
        in.readTypedList(items, DoodleItem.CREATOR);
        in.readTypedList(reductionItems, DoodleItem.CREATOR);
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        angle = in.readFloat();
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        in.readTypedList(keyFrameList, AnimationObject.CREATOR);
        setTimeline(timelineStart, timelineEnd);
        setAngle(angle);
        setShowRectF(showRectF);
    }

    // ---- where and when -------------------------------------------------------------------

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    /** Shown from start to end (s) of the timeline. */
    public void setTimeline(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
        doodleObject.setTimelineRange(Math.round(start * 1000), Math.round(end * 1000));
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        doodleObject.setShowAngle(Math.round(angle));
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    /** The area (0..1 of the preview) the drawing is shown in. */
    public void setShowRectF(RectF rectF) {
        showRectF = rectF == null ? new RectF(0, 0, 1, 1) : new RectF(rectF);
        doodleObject.setShowRectF(showRectF);
    }

    /** The size of the preview the points were painted on. */
    public void setPreviewSize(float width, float height) {
        previewWidth = width;
        previewHeight = height;
        doodleObject.setWidth(width);
        doodleObject.setHeight(height);
    }

    public float getPreviewWidth() {
        return previewWidth;
    }

    public float getPreviewHeight() {
        return previewHeight;
    }

    public ArrayList<AnimationObject> getKeyFrameList() {
        return keyFrameList;
    }

    public void setKeyFrameList(ArrayList<AnimationObject> list) {
        keyFrameList = list == null ? new ArrayList<AnimationObject>() : list;
    }

    // ---- painting -------------------------------------------------------------------------

    /** The brush of the strokes painted from now on. */
    public void setConfig(DoodleConfig config) {
        this.config = config;
    }

    public DoodleConfig getConfig() {
        return config;
    }

    /** Starts a stroke at (x, y) with the current brush. */
    public void startPaint(float x, float y, float pressure, Long time) {
        painting = new DoodleItem(config);
        painting(x, y, pressure, time);
    }

    public void painting(float x, float y, float pressure, Long time) {
        if (painting == null) {
            painting = new DoodleItem(config);
        }
        painting.getPointList().add(new PointInfo(x, y, pressure, time == null ? 0L : time));
        addStroke(painting, x, y);
    }

    /** Ends the stroke: it is kept and returned (null when none was painted). A new stroke clears what reduction could bring back. */
    public DoodleItem endPaint() {
        DoodleItem item = painting;
        painting = null;
        if (item == null || item.getPointList().isEmpty()) {
            return null;
        }
        items.add(item);
        reductionItems.clear();
        return item;
    }

    /** Takes back the last stroke. */
    public void revoke() {
        if (!items.isEmpty()) {
            reductionItems.add(items.remove(items.size() - 1));
            refresh(false, true);
        }
    }

    /** Brings back the last stroke taken back. */
    public void reduction() {
        if (!reductionItems.isEmpty()) {
            items.add(reductionItems.remove(reductionItems.size() - 1));
            refresh(false, true);
        }
    }

    public boolean isRevoke() {
        return !items.isEmpty();
    }

    public boolean isReduction() {
        return !reductionItems.isEmpty();
    }

    public ArrayList<DoodleItem> getDoodleItemList() {
        return items;
    }

    public ArrayList<DoodleItem> getDoodleReductionItemList() {
        return reductionItems;
    }

    /** Replaces the strokes (e.g. read from a template). */
    public void setDoodleList(ArrayList<DoodleItem> list) {
        items.clear();
        reductionItems.clear();
        if (list != null) {
            items.addAll(list);
        }
        refresh(false, true);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Removes every stroke. */
    public void clear() {
        items.clear();
        reductionItems.clear();
        painting = null;
        doodleObject.resetTransform();
    }

    // ---- drawing ---------------------------------------------------------------------------

    public DoodleObject getDoodleObject() {
        return doodleObject;
    }

    /** Applies the current brush to the drawing object; force also repaints the strokes. */
    public void refreshConfig(boolean force) {
        applyParam(config);
        if (force) {
            refresh(false, true);
        }
    }

    /**
     * Draws the strokes again on the drawing object. With useCaches and without force the
     * drawing already sent is kept.
     */
    public void refresh(boolean useCaches, boolean force) {
        if (!force && useCaches) {
            return;
        }
        doodleObject.resetTransform();
        for (DoodleItem item : items) {
            for (PointInfo p : item.getPointList()) {
                addStroke(item, p.getX(), p.getY());
            }
        }
        applyParam(config);
    }

    private void addStroke(DoodleItem item, float x, float y) {
        applyParam(item.getConfig());
        DoodleConfig c = item.getConfig();
        doodleObject.addStroke(x, y, c == null ? 0 : c.getDoodleParam().getShapeMode());
    }

    private void applyParam(DoodleConfig c) {
        if (c == null) {
            return;
        }
        DoodleParam p = c.getDoodleParam();
        int color = p.getColor();
        doodleObject.setColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
        doodleObject.setOpacity(p.getOpacity());
        doodleObject.setRadius(p.getSize() / 2f);
    }

    /** The clip whose picture the brush paints with (a mask brush), or null. */
    public void setBrushMaskSource(MediaObject media) {
        image = media == null ? null
                : new ImageObject(media.getMediaPath(), 0, media.getWidth(), media.getHeight());
    }

    /** The picture of the brush mask source, or null. */
    public ImageObject getImage() {
        return image;
    }

    /** Frees the drawing object; a new one is made for the next build. */
    public void recycle() {
        doodleObject.release();
        doodleObject = new DoodleObject();
        if (image != null) {
            image.release();
        }
    }

    public Doodle copy() {
        Doodle d = new Doodle();
        for (DoodleItem item : items) {
            d.items.add(item.copy());
        }
        for (DoodleItem item : reductionItems) {
            d.reductionItems.add(item.copy());
        }
        d.config = config == null ? null : config.copy();
        d.setTimeline(timelineStart, timelineEnd);
        d.setAngle(angle);
        d.setShowRectF(showRectF);
        d.keyFrameList = new ArrayList<>(keyFrameList);
        d.setPreviewSize(previewWidth, previewHeight);
        return d;
    }

    // ---- Pip --------------------------------------------------------------------------------

    @Override
    public VisualM getInsertAtImp() {
        return doodleObject;
    }

    @Override
    public Object getBindObject() {
        return doodleObject;
    }

    // ---- parcel -----------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeTypedList(reductionItems);
        dest.writeParcelable(config, flags);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeFloat(angle);
        dest.writeParcelable(showRectF, flags);
        dest.writeTypedList(keyFrameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Doodle> CREATOR = new Creator<Doodle>() {
        @Override
        public Doodle createFromParcel(Parcel in) {
            return new Doodle(in);
        }

        @Override
        public Doodle[] newArray(int size) {
            return new Doodle[size];
        }
    };
}
