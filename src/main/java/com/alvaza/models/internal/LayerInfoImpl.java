/*
 * Describes one layer: its name, refId, duration, media, aspect ratio, type, and a list of time
 * spans stored as fractions of a duration. The layer's start and end times come from the smallest
 * start fraction and the largest end fraction, each multiplied by the layer duration. Layers are
 * ordered by their earliest span. TimeLineImpl clamps its fractions to 0..1 and treats spans as
 * equal when their times differ by less than 0.0001; hasOverlap relies on that to skip matching
 * spans. copy duplicates the media object but shares the span objects.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AEFragmentInfo.LayerCallBack;
import com.alvaza.models.AEFragmentInfo.LayerInfo;
import com.alvaza.models.AEFragmentInfo.LayerType;
import com.alvaza.models.AEFragmentInfo.TimeLine;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerInfoImpl implements LayerInfo, Comparable<LayerInfoImpl> {
    private String name;
    private String refId;
    private float duration;
    private List<TimeLine> timeLines;
    private String path;
    /**
     * Starts as UNKNOWN so that FragmentInfoImpl.classifyLayers will assign a type.
     */
    private LayerType layerType = LayerType.UNKNOWN;
    private MediaObject mediaObject;
    private float aspectRatio = 1f;
    private AEFragmentInfo.LayerCallBack callBack;

    public LayerInfoImpl(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
        this.timeLines = new ArrayList<>();
    }

    /**
     * Compares the start times of each layer's earliest span. A layer with no spans sorts after
     * any layer that has spans, and equal to another layer with no spans.
     */
    public int compareTo(LayerInfoImpl layerInfoImpl) {
        AEFragmentInfo.TimeLine earliestTimeLine = getEarliestTimeLine();
        AEFragmentInfo.TimeLine earliestTimeLine2 = layerInfoImpl.getEarliestTimeLine();
        if (earliestTimeLine != null && earliestTimeLine2 != null) {
            if (earliestTimeLine.getStartTime() < earliestTimeLine2.getStartTime()) {
                return -1;
            }
            return earliestTimeLine.getStartTime() == earliestTimeLine2.getStartTime() ? 0 : 1;
        }
        return earliestTimeLine == null ? (earliestTimeLine2 == null ? 0 : 1) : -1;
    }

    public LayerCallBack getCallBack() {
        return this.callBack;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * For example, a largest end fraction of 0.75 with a duration of 8 gives 6. With no spans the
     * result is 0.
     */
    public float getEndTime() {
        return getMaxTimelineFraction() * this.duration;
    }

    public LayerType getLayerType() {
        return this.layerType;
    }

    public MediaObject getMediaObject() {
        return this.mediaObject;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Casts each span to TimeLineImpl, so a span of any other TimeLine type throws
     * ClassCastException.
     */
    public float getMaxTimelineFraction() {
        float endFraction = 0;
        for (TimeLine timeLine : getTimeLine()) {
            LayerInfoImpl.TimeLineImpl timeLineImpl = (LayerInfoImpl.TimeLineImpl) timeLine;
            if (timeLineImpl.getEndFraction() > endFraction) {
                endFraction = timeLineImpl.getEndFraction();
            }
        }
        return endFraction;
    }

    public String getRefId() {
        return this.refId;
    }

    /**
     * Ties on start time go to the span with the smaller end; for example, spans 2–5 and 2–3 give
     * 2–3. Returns null when there are no spans.
     */
    public AEFragmentInfo.TimeLine getEarliestTimeLine() {
        if (timeLines != null && timeLines.size() > 0) {
            AEFragmentInfo.TimeLine earliest = timeLines.get(0);
            for (int i = 1; i < timeLines.size(); i++) {
                AEFragmentInfo.TimeLine timeLine = timeLines.get(i);
                if (timeLine.getStartTime() < earliest.getStartTime() || (timeLine.getStartTime() == earliest.getStartTime() && timeLine.getEndTime() < earliest.getEndTime())) {
                    earliest = timeLine;
                }
            }
            return earliest;
        }
        return null;
    }

    /**
     * Uses the smallest start fraction, searched from 1 downward. For example, fractions 0.25 and
     * 0.5 with a duration of 8 give 2.
     */
    public float getStartTime() {
        return getMinTimelineFraction() * this.duration;
    }

    /**
     * Sorts a copy, so the stored order is untouched. Ordering is by start only, and
     * Collections.sort is stable, so equal starts keep insertion order.
     */
    public List<AEFragmentInfo.TimeLine> getSortedTimeLines() {
        List<TimeLine> sortedTimelines = new ArrayList<>(this.timeLines);
        Collections.sort(sortedTimelines, TIME_LINE_ORDER);
        return sortedTimelines;
    }

    public float getMinTimelineFraction() {
        float startFraction = 1;
        for (TimeLine timeLine : getTimeLine()) {
            LayerInfoImpl.TimeLineImpl timeLineImpl = (LayerInfoImpl.TimeLineImpl) timeLine;
            if (timeLineImpl.getStartFraction() < startFraction) {
                startFraction = timeLineImpl.getStartFraction();
            }
        }
        return startFraction;
    }

    /**
     * Returns the live list, so changes made through it change this layer.
     */
    public List<AEFragmentInfo.TimeLine> getTimeLine() {
        return this.timeLines;
    }

    public void setCallBack(LayerCallBack layerCallBack) {
        this.callBack = layerCallBack;
    }

    public AEFragmentInfo.LayerInfo setLayerType(LayerType layerType) {
        this.layerType = layerType;
        return this;
    }

    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LayerInfoImpl{");
        sb.append("hash=");
        sb.append("'").append(hashCode()).append("'");
        sb.append(", name=");
        sb.append("'").append(this.name).append("'");
        sb.append(", refId=");
        sb.append("'").append(this.refId).append("'");
        sb.append(", mDuration=");
        sb.append(this.duration);
        sb.append(", path=");
        sb.append("'").append(this.path).append("'");
        sb.append(", mLayerType=");
        sb.append(this.layerType);
        sb.append(", mMediaObject=");
        sb.append(this.mediaObject);
        sb.append(", mAspectRatio=");
        sb.append(this.aspectRatio);


        sb.append(" ,line=");
        sb.append(this.getStartTime());
        sb.append(" <>");
        sb.append(this.getEndTime());

        sb.append('}');
        return sb.toString();
    }

    /**
     * For example, a 200 by 100 rect gives 2. A null rect resets the ratio to 1.
     */
    public void updateAspectRatio(RectF rectF) {
        if (rectF != null) {
            this.aspectRatio = rectF.width() / rectF.height();
        } else {
            this.aspectRatio = 1.0f;
        }
    }

    public static class TimeLineImpl implements AEFragmentInfo.TimeLine {
        private float startFraction;
        private float endFraction;
        private float duration;

        /**
         * Fractions are clamped; for example, -0.2 becomes 0 and 1.3 becomes 1. Duration is stored
         * as given, so times are the fraction multiplied by this duration.
         */
        public TimeLineImpl(float startFraction, float endFraction, float duration) {
            this.startFraction = Math.min(1, Math.max(0, startFraction));
            this.endFraction = Math.min(1, Math.max(0, endFraction));
            this.duration = duration;
        }

        public float getEndFraction() {
            return this.endFraction;
        }

        public float getStartFraction() {
            return this.startFraction;
        }

        /**
         * Any other TimeLine is compared by start and end time within the tolerance. Objects that
         * are not TimeLines fall back to Object.equals.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof AEFragmentInfo.TimeLine)) {
                return super.equals(object);
            }
            AEFragmentInfo.TimeLine line = (AEFragmentInfo.TimeLine) object;
            return isNearlyEqual(this.getStartTime(), line.getStartTime()) && isNearlyEqual(this.getEndTime(), line.getEndTime());
        }

        public float getEndTime() {
            return endFraction * duration;
        }

        public float getStartTime() {
            return startFraction * duration;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Timeline{");
            sb.append("start:").append(startFraction);
            sb.append("end:").append(endFraction);
            sb.append("}");
            return sb.toString();
        }

        /**
         * The tolerance is absolute; for example, 1.00005 and 1.0 count as equal.
         */
        boolean isNearlyEqual(float number1, float number2) {
            return Math.abs(number1 - number2) < 0.0001;
        }
    }

    /**
     * Orders spans by start time using Float.compare.
     */
    private static final Comparator<AEFragmentInfo.TimeLine> TIME_LINE_ORDER = new Comparator<AEFragmentInfo.TimeLine>() {
        public int compare(AEFragmentInfo.TimeLine timeLine, AEFragmentInfo.TimeLine timeLine2) {
            return Float.compare(timeLine.getStartTime(), timeLine2.getStartTime());
        }
    };


    public void addTimeLine(AEFragmentInfo.TimeLine timeLine) {
        timeLines.add(timeLine);
    }

    /**
     * Two spans overlap only when each starts strictly before the other ends. For example, 0–4 and
     * 3–6 overlap, but 0–4 and 4–6 do not. A span equal to the current one within the tolerance is
     * skipped, so identical duplicates are not reported.
     */
    public boolean hasOverlap() {
        boolean overlap = false;

        for (TimeLine timeLine : timeLines) {
            for (TimeLine other : timeLines) {
                if (!other.equals(timeLine) && timeLine.getStartTime() < other.getEndTime() && timeLine.getEndTime() > other.getStartTime()) {
                    overlap = true;
                    break;
                }
            }

            if (overlap) {
                break;
            }
        }

        return overlap;
    }

    public LayerInfoImpl copy() {
        return new LayerInfoImpl(this);
    }

    /**
     * The new list holds the same TimeLine objects as the original. The media object is copied
     * through its own copy(), and the callback is not carried over.
     */
    private LayerInfoImpl(LayerInfoImpl layerInfo) {
        this.name = layerInfo.name;
        this.refId = layerInfo.refId;
        this.duration = layerInfo.duration;
        this.layerType = layerInfo.layerType;
        this.path = layerInfo.path;
        if (layerInfo.mediaObject != null) {
            this.mediaObject = layerInfo.mediaObject.copy();
        }

        this.timeLines = new ArrayList<>();
        if (layerInfo.timeLines != null) {
            this.timeLines.addAll(layerInfo.timeLines);
        }

        this.aspectRatio = layerInfo.aspectRatio;
    }
}
