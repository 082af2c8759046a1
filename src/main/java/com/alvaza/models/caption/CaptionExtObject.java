package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SizeF;
import android.util.SparseArray;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * A caption made of text labels ({@link com.alvaza.models.caption.CaptionItem}) over an optional
 * bubble (frame pictures, possibly a nine-patch). It sits in showRectF (fractions of the video)
 * turned by rotateCaption degrees, over [startTimeline, endTimeline] (seconds). Each label's
 * showRect is a fraction of showRectF. With auto size the show rect follows the size the engine
 * measures for the text; otherwise it is fixed and the text is fitted in it. setOriginalRectF
 * gives the template's own rect and where it is shown: their ratio is the caption's scale.
 */
public class CaptionExtObject implements CaptionItem, Parcelable {
    private final ArrayList<com.alvaza.models.caption.CaptionItem> labels = new ArrayList<>();
    /** The label being edited (getCaptionItem). */
    private int index;

    private final RectF showRectF = new RectF(0.25f, 0.4f, 0.75f, 0.6f);
    private final RectF originShow = new RectF(0.25f, 0.4f, 0.75f, 0.6f);
    private float rotateCaption;
    private float startTimeline, endTimeline;
    private boolean autoSize = true;
    private boolean autoWrap;
    /** When the measured size changes, keep the center (true) or the top-left corner. */
    private boolean enableCenterPosition = true;

    /** Bubble pictures and the time ranges they play in (ms). */
    private SparseArray<FrameInfo> frameArray = new SparseArray<>();
    private List<TimeArray> timeArray = new ArrayList<>();
    /** Nine-patch stretch borders and the text area (fractions of the bubble), bubble size px. */
    private RectF ninePatchRectF;
    private RectF ninePatchLayoutRectF;
    private int ninePatchWidth, ninePatchHeight;

    private List<AnimationObject> keyFrameAnimateList = new ArrayList<>();
    private int maskColor;
    private float maskAlpha = 1f;

    /** Size (px) of the view the caption is laid out in. */
    private final Point parentSize = new Point(0, 0);
    /** Size (px) of the text as the engine last measured it. */
    private final BaseVirtual.Size labelSize = new BaseVirtual.Size(0, 0);

    /** Pictures the caption was flattened into (drawn instead of the labels while present). */
    private final ArrayList<CaptionLiteObject> liteObjects = new ArrayList<>();

    private transient Scene applyScene;
    private transient MGroup childGroup;
    private transient BaseVirtual virtualVideo;
    private transient BaseVirtualView virtualView;
    private transient CaptionSeo bindInternalObject;
    private transient VisualM insertAt;

    public CaptionExtObject() {
    }

    /** A copy of other (its labels and settings; not its binding to a player). */
    public CaptionExtObject(CaptionExtObject other) {
        if (other == null) {
            return;
        }
        for (com.alvaza.models.caption.CaptionItem item : other.labels) {
            labels.add(item.copy());
        }
        index = other.index;
        showRectF.set(other.showRectF);
        originShow.set(other.originShow);
        rotateCaption = other.rotateCaption;
        startTimeline = other.startTimeline;
        endTimeline = other.endTimeline;
        autoSize = other.autoSize;
        autoWrap = other.autoWrap;
        enableCenterPosition = other.enableCenterPosition;
        frameArray = other.frameArray.clone();
        timeArray = new ArrayList<>(other.timeArray);
        ninePatchRectF = other.ninePatchRectF == null ? null : new RectF(other.ninePatchRectF);
        ninePatchLayoutRectF = other.ninePatchLayoutRectF == null ? null : new RectF(other.ninePatchLayoutRectF);
        ninePatchWidth = other.ninePatchWidth;
        ninePatchHeight = other.ninePatchHeight;
        for (AnimationObject a : other.keyFrameAnimateList) {
            keyFrameAnimateList.add(a.copy());
        }
        maskColor = other.maskColor;
        maskAlpha = other.maskAlpha;
        parentSize.set(other.parentSize.x, other.parentSize.y);
        labelSize.set(other.labelSize.width, other.labelSize.height);
        applyScene = other.applyScene;
    }

    public CaptionExtObject copy() {
        return new CaptionExtObject(this);
    }

    // ---- labels ---------------------------------------------------------------------------

    public void addLabel(com.alvaza.models.caption.CaptionItem item) {
        if (item != null) {
            labels.add(item);
        }
    }

    public ArrayList<com.alvaza.models.caption.CaptionItem> getCaptionAll() {
        return labels;
    }

    /** The label being edited, or null when there is none. */
    public com.alvaza.models.caption.CaptionItem getCaptionItem() {
        if (labels.isEmpty()) {
            return null;
        }
        return labels.get(Math.max(0, Math.min(index, labels.size() - 1)));
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Text of the label being edited (null without one). */
    public String getText() {
        com.alvaza.models.caption.CaptionItem item = getCaptionItem();
        return item == null ? null : item.getTextContent();
    }

    public void setText(String text) {
        com.alvaza.models.caption.CaptionItem item = getCaptionItem();
        if (item != null) {
            item.setTextContent(text);
        }
    }

    /** Drops the labels, bubble and pictures; where it is shown and when stay. */
    public void reset() {
        labels.clear();
        index = 0;
        frameArray = new SparseArray<>();
        timeArray = new ArrayList<>();
        setNinePatch(null, null, 0, 0);
        liteObjects.clear();
        labelSize.set(0, 0);
    }

    // ---- place and time -------------------------------------------------------------------

    public RectF getShowRectF() {
        return showRectF;
    }

    /**
     * Shows the caption at rect. With keepScale the template rect is moved along, so the scale
     * stays; otherwise the scale becomes rect's size over the template rect's.
     */
    public void refreshShowRectF(RectF rect, boolean keepScale) {
        if (rect == null) {
            return;
        }
        if (keepScale) {
            float scale = getScale();
            float w = rect.width() / scale, h = rect.height() / scale;
            originShow.set(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
        }
        showRectF.set(rect);
        fastRefreshRectF();
    }

    /** Pushes the show rect and angle to the bound labels without rebuilding them. */
    public void fastRefreshRectF() {
        if (bindInternalObject != null) {
            for (LabelObject label : bindInternalObject.getLabelObjectList()) {
                label.setPosition(new PointF(showRectF.centerX(), showRectF.centerY()));
            }
        }
        refreshView();
    }

    /** src: the template's own rect; dest: where it is shown (its scale is dest over src). */
    public void setOriginalRectF(RectF src, RectF dest) {
        if (src != null) {
            originShow.set(src);
        }
        if (dest != null) {
            showRectF.set(dest);
        }
    }

    public RectF getOriginShow() {
        return originShow;
    }

    /** How much larger the caption is shown than its template rect (1 = as designed). */
    public float getScale() {
        if (originShow.width() <= 0) {
            return 1f;
        }
        return showRectF.width() / originShow.width();
    }

    /** Shows the caption at scale times its template rect, about its current center. */
    public void setScale(float scale) {
        resizeTo(scale, true);
    }

    /**
     * As setScale, but with center positioning off the top-left corner stays where it is (used
     * when the view's shape changed).
     */
    public void correctScale(float scale) {
        resizeTo(scale, enableCenterPosition);
    }

    private void resizeTo(float scale, boolean keepCenter) {
        if (scale <= 0 || originShow.isEmpty()) {
            return;
        }
        float w = originShow.width() * scale, h = originShow.height() * scale;
        if (keepCenter) {
            float cx = showRectF.centerX(), cy = showRectF.centerY();
            showRectF.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        } else {
            showRectF.set(showRectF.left, showRectF.top, showRectF.left + w, showRectF.top + h);
        }
    }

    /**
     * Gives the show rect the shape of the measured text again (after the view's shape changed),
     * keeping its width and its center; nothing before the text is measured.
     */
    public void fixAsp() {
        if (labelSize.isEmpty() || parentSize.x <= 0 || parentSize.y <= 0) {
            return;
        }
        float h = showRectF.width() * parentSize.x / parentSize.y * labelSize.height / labelSize.width;
        float cy = showRectF.centerY();
        showRectF.set(showRectF.left, cy - h / 2, showRectF.right, cy + h / 2);
    }

    /** Moves the caption so its center is at center (fractions of the video). */
    public void setCenter(PointF center) {
        if (center == null) {
            return;
        }
        showRectF.offset(center.x - showRectF.centerX(), center.y - showRectF.centerY());
        originShow.offset(center.x - originShow.centerX(), center.y - originShow.centerY());
    }

    public void setEnableCenterPosition(boolean enable) {
        enableCenterPosition = enable;
    }

    public boolean isEnableCenterPosition() {
        return enableCenterPosition;
    }

    public float getRotateCaption() {
        return rotateCaption;
    }

    public void setRotateCaption(float angle) {
        rotateCaption = angle;
    }

    /**
     * The extra margin of the bubble around the text on each side (fractions of the video, x then
     * y), or null without a nine-patch bubble.
     */
    public float[] getShowExt() {
        if (ninePatchLayoutRectF == null || showRectF.isEmpty()) {
            return null;
        }
        return new float[]{ninePatchLayoutRectF.left * showRectF.width(), ninePatchLayoutRectF.top * showRectF.height()};
    }

    /** In seconds (a negative start counts as 0). */
    public void setTimeline(float start, float end) {
        startTimeline = Math.max(0, start);
        endTimeline = end;
    }

    public float getStartTimeline() {
        return startTimeline;
    }

    public float getEndTimeline() {
        return endTimeline;
    }

    public List<AnimationObject> getKeyFrameAnimateList() {
        return keyFrameAnimateList;
    }

    public void setKeyAnimate(List<AnimationObject> list) {
        keyFrameAnimateList = list == null ? new ArrayList<AnimationObject>() : list;
    }

    // ---- bubble ---------------------------------------------------------------------------

    /** Bubble pictures by the time (ms) they start, and the time ranges the bubble plays in. */
    public void setFrameArray(SparseArray<FrameInfo> frames, List<TimeArray> times) {
        frameArray = frames == null ? new SparseArray<FrameInfo>() : frames;
        timeArray = times == null ? new ArrayList<TimeArray>() : times;
    }

    public SparseArray<FrameInfo> getFrameArray() {
        return frameArray;
    }

    public List<TimeArray> getTimeArray() {
        return timeArray;
    }

    /**
     * ninePatch: the stretch borders (fractions of the bubble); layout: the text area (fractions
     * of the bubble); width x height: the bubble's design size. Null clears it.
     */
    public void setNinePatch(RectF ninePatch, RectF layout, float width, float height) {
        ninePatchRectF = ninePatch == null ? null : new RectF(ninePatch);
        ninePatchLayoutRectF = layout == null ? null : new RectF(layout);
        ninePatchWidth = ninePatch == null ? 0 : Math.round(width);
        ninePatchHeight = ninePatch == null ? 0 : Math.round(height);
    }

    public RectF getNinePatchRectF() {
        return ninePatchRectF;
    }

    // ---- sizing ---------------------------------------------------------------------------

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoWrap() {
        return autoWrap;
    }

    public void setAutoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
    }

    public Point getParentSize() {
        return parentSize;
    }

    /** The view size (px) the caption is laid out in; with measure the text is measured again. */
    public void setParentSize(int width, int height, boolean measure) {
        parentSize.set(width, height);
        if (measure) {
            measureImmediately();
        }
    }

    /** Size (px) of the text as last measured. */
    public BaseVirtual.Size getLabelSize() {
        return labelSize;
    }

    /** Marks the bound labels changed and measures them again; receivers hear when done. */
    public void refreshMeasuring() {
        for (LabelObject label : boundLabels()) {
            label.markDirty();
        }
        measureImmediately();
    }

    /** Measures the text now and tells the registered receivers (on the main thread). */
    public void measureImmediately() {
        measure();
        for (LabelObject label : boundLabels()) {
            LabelStatusUpdatedIntent.post(label);
        }
    }

    /** Measures the text now and applies the size at once. */
    public void measureImmediatelySync() {
        measure();
        refreshSize();
    }

    private void measure() {
        float w = 0, h = 0;
        for (com.alvaza.models.caption.CaptionItem item : labels) {
            // Each label is built here (as the render path builds it), so it is measured and heard.
            LabelObject label = item.getLabelObject(startTimeline, endTimeline,
                    new RectF(0, 0, parentSize.x, parentSize.y), false, false, false, 0, false);
            SizeF size = label.measureText();
            RectF r = item.getShowRect();
            // A label filling part of the caption makes the caption that much larger.
            w = Math.max(w, r.width() > 0 ? size.getWidth() / r.width() : size.getWidth());
            h = Math.max(h, r.height() > 0 ? size.getHeight() / r.height() : size.getHeight());
        }
        labelSize.set((int) w, (int) h);
    }

    /**
     * With auto size, the show rect takes the measured text size (plus the bubble's margins),
     * keeping its center or its top-left corner.
     */
    public void refreshSize() {
        refreshSize(enableCenterPosition);
    }

    /**
     * As {@link #refreshSize()}, keeping the center (true) or the top-left corner (false) whatever
     * the center-position setting.
     */
    public void refreshSize(boolean keepCenter) {
        if (!autoSize || labelSize.isEmpty() || parentSize.x <= 0 || parentSize.y <= 0) {
            return;
        }
        float w = labelSize.width / (float) parentSize.x;
        float h = labelSize.height / (float) parentSize.y;
        if (ninePatchLayoutRectF != null && ninePatchLayoutRectF.width() > 0 && ninePatchLayoutRectF.height() > 0) {
            w /= ninePatchLayoutRectF.width();
            h /= ninePatchLayoutRectF.height();
        }
        float scale = getScale();
        if (keepCenter) {
            float cx = showRectF.centerX(), cy = showRectF.centerY();
            showRectF.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        } else {
            showRectF.set(showRectF.left, showRectF.top, showRectF.left + w, showRectF.top + h);
        }
        float ow = w / scale, oh = h / scale;
        originShow.set(showRectF.centerX() - ow / 2, showRectF.centerY() - oh / 2,
                showRectF.centerX() + ow / 2, showRectF.centerY() + oh / 2);
    }

    /** Takes the font sizes the engine fitted; true when any label got one. */
    public boolean refreshFontSize() {
        boolean fitted = false;
        for (com.alvaza.models.caption.CaptionItem item : labels) {
            fitted |= item.refreshFontSize();
        }
        return fitted;
    }

    // ---- engine ---------------------------------------------------------------------------

    /** Binds the caption to the player it is shown in (both needed). */
    public void setVirtualVideo(BaseVirtual video, BaseVirtualView view) throws InvalidArgumentException {
        if (video == null || view == null) {
            throw new InvalidArgumentException("CaptionExtObject: virtual video or view is null");
        }
        virtualVideo = video;
        virtualView = view;
        BaseVirtual.Size size = view.getVirtualViewSize();
        if (size != null && !size.isEmpty()) {
            parentSize.set(size.width, size.height);
        }
    }

    /**
     * Pushes the labels' settings to their bound layers and redraws. Without force nothing is
     * pushed while the caption is shown as pictures; with remeasure the text is measured again.
     */
    public void refresh(boolean force, boolean remeasure) {
        if (!force && !liteObjects.isEmpty()) {
            return;
        }
        RectF border = new RectF(0, 0, parentSize.x, parentSize.y);
        for (com.alvaza.models.caption.CaptionItem item : labels) {
            if (item.getLabel() != null) {
                item.getLabelObject(startTimeline, endTimeline, border, false, false, false, 0, false);
            }
        }
        if (remeasure) {
            measureImmediately();
        }
        refreshView();
    }

    /** Puts the caption's layers above everything else drawn, and redraws. */
    public void applyZOrderOnTop() {
        if (bindInternalObject != null) {
            List<VisualM> layers = new ArrayList<>();
            if (bindInternalObject.getMaskCaption() != null) {
                layers.addAll(bindInternalObject.getMaskCaption());
            }
            if (bindInternalObject.getCaptionList() != null) {
                layers.addAll(bindInternalObject.getCaptionList());
            }
            layers.addAll(bindInternalObject.getLabelObjectList());
            for (VisualM layer : layers) {
                layer.setOrderBy(null, false, true);
            }
        }
        refreshView();
    }

    private void refreshView() {
        if (virtualView != null) {
            virtualView.refresh();
        }
    }

    private List<LabelObject> boundLabels() {
        List<LabelObject> list = new ArrayList<>();
        for (com.alvaza.models.caption.CaptionItem item : labels) {
            if (item.getLabel() != null) {
                list.add(item.getLabel());
            }
        }
        return list;
    }

    /**
     * Registers receiver for the edited label's updates; returns its action, or null when the
     * label is not built yet (or receiver is null).
     */
    public String registered(BroadcastReceiver receiver) {
        com.alvaza.models.caption.CaptionItem item = getCaptionItem();
        return item == null ? null : item.registered(receiver);
    }

    public void unRegistered(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        for (com.alvaza.models.caption.CaptionItem item : labels) {
            item.unRegistered(receiver);
        }
    }

    /** Moves receiver over to the labels as they are now (after they were rebuilt). */
    public String cutoverCaption(BroadcastReceiver receiver) {
        unRegistered(receiver);
        return registered(receiver);
    }

    /** Whether the caption is shown as pictures rather than live labels. */
    public boolean isCaptionLite() {
        return !liteObjects.isEmpty();
    }

    public ArrayList<CaptionLiteObject> getListLiteObject() {
        return liteObjects;
    }

    /** Drops the pictures, so the live labels are drawn again. */
    public void removeListLiteObject() {
        liteObjects.clear();
    }

    public void setApplyScene(Scene scene) {
        applyScene = scene;
    }

    /** The scene whose group the caption is drawn in, or null for the whole video. */
    public Scene getApplyScene() {
        return applyScene;
    }

    /** The group of the clip whose text mask this caption is. */
    public void setChildGroup(MGroup group) {
        childGroup = group;
    }

    public MGroup getChildGroup() {
        return childGroup;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public float getMaskAlpha() {
        return maskAlpha;
    }

    public void setMaskAlpha(float alpha) {
        maskAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    /** The engine's layers built for the caption (null while not bound). */
    public CaptionSeo getBindInternalObject() {
        return bindInternalObject;
    }

    public void setBindInternalObject(CaptionSeo seo) {
        bindInternalObject = seo;
    }

    @Override
    public VisualM getInsertAtImp() {
        return insertAt;
    }

    @Override
    public Object getBindObject() {
        return bindInternalObject;
    }

    // ---- parcel ---------------------------------------------------------------------------

    protected CaptionExtObject(Parcel in) {
        in.readTypedList(labels, com.alvaza.models.caption.CaptionItem.CREATOR);
        index = in.readInt();
        readRect(in, showRectF);
        readRect(in, originShow);
        rotateCaption = in.readFloat();
        startTimeline = in.readFloat();
        endTimeline = in.readFloat();
        autoSize = in.readByte() == 1;
        autoWrap = in.readByte() == 1;
        enableCenterPosition = in.readByte() == 1;
        int frames = in.readInt();
        for (int i = 0; i < frames; i++) {
            FrameInfo frame = in.readParcelable(FrameInfo.class.getClassLoader());
            frameArray.put(frame.time, frame);
        }
        in.readTypedList(timeArray, TimeArray.CREATOR);
        if (in.readByte() == 1) {
            ninePatchRectF = new RectF();
            readRect(in, ninePatchRectF);
        }
        if (in.readByte() == 1) {
            ninePatchLayoutRectF = new RectF();
            readRect(in, ninePatchLayoutRectF);
        }
        ninePatchWidth = in.readInt();
        ninePatchHeight = in.readInt();
        in.readTypedList(keyFrameAnimateList, AnimationObject.CREATOR);
        maskColor = in.readInt();
        maskAlpha = in.readFloat();
        parentSize.set(in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(labels);
        dest.writeInt(index);
        writeRect(dest, showRectF);
        writeRect(dest, originShow);
        dest.writeFloat(rotateCaption);
        dest.writeFloat(startTimeline);
        dest.writeFloat(endTimeline);
        dest.writeByte((byte) (autoSize ? 1 : 0));
        dest.writeByte((byte) (autoWrap ? 1 : 0));
        dest.writeByte((byte) (enableCenterPosition ? 1 : 0));
        dest.writeInt(frameArray.size());
        for (int i = 0; i < frameArray.size(); i++) {
            dest.writeParcelable(frameArray.valueAt(i), flags);
        }
        dest.writeTypedList(timeArray);
        dest.writeByte((byte) (ninePatchRectF != null ? 1 : 0));
        if (ninePatchRectF != null) {
            writeRect(dest, ninePatchRectF);
        }
        dest.writeByte((byte) (ninePatchLayoutRectF != null ? 1 : 0));
        if (ninePatchLayoutRectF != null) {
            writeRect(dest, ninePatchLayoutRectF);
        }
        dest.writeInt(ninePatchWidth);
        dest.writeInt(ninePatchHeight);
        dest.writeTypedList(keyFrameAnimateList);
        dest.writeInt(maskColor);
        dest.writeFloat(maskAlpha);
        dest.writeInt(parentSize.x);
        dest.writeInt(parentSize.y);
    }

    private static void readRect(Parcel in, RectF r) {
        r.set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
    }

    private static void writeRect(Parcel dest, RectF r) {
        dest.writeFloat(r.left);
        dest.writeFloat(r.top);
        dest.writeFloat(r.right);
        dest.writeFloat(r.bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionExtObject> CREATOR = new Creator<CaptionExtObject>() {
        @Override
        public CaptionExtObject createFromParcel(Parcel in) {
            return new CaptionExtObject(in);
        }

        @Override
        public CaptionExtObject[] newArray(int size) {
            return new CaptionExtObject[size];
        }
    };
}
