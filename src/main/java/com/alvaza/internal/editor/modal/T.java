/*
 * An abstract transition between two visuals. It holds copies of the outgoing and incoming visuals
 * and, optionally, the groups they belong to. It trims the copies to fit the transition length,
 * and subclasses apply the effect in applyTransition. The editor drives it through onEditorUpdate,
 * which records the output size, runs layoutPair and then applyTransition, and hands both copies'
 * native handles to native array 2. The duration has a floor of 15. When the last applyTransition
 * returned true and a first copy exists, the first copy's length is reported instead.
 * setSourceVisuals must run before an update for any visual to be laid out. Direct time-range
 * setters and clone are refused.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.LogUtils2;

public abstract class T extends M implements EditorCallback {
    /**
     * The transition length as last set: at least 15 once setDuration has run, and 0 before that.
     */
    protected int duration = 0;
    /**
     * Holds the result of the last layoutAndApply. When true, getDuration and getTimelineDuration
     * report the first copy's length.
     */
    private boolean useMediaLength;
    /**
     * These are copies made by setSourceVisuals. They keep the originals' ids so the live media
     * can be found again in the editor.
     */
    private VisualM firstVisual;
    private VisualM secondVisual;
    /**
     * Groups given at construction. When set, they win over the copies whenever a refreshed visual
     * is asked for.
     */
    private MGroup firstGroup;
    private MGroup secondGroup;

    protected T() {
        super();
    }

    /**
     * Transitions built from two groups start with auto duration off.
     */
    protected T(MGroup first, MGroup second) {
        super();
        firstGroup = first;
        secondGroup = second;
        setAutoDuration(false);
    }

    /**
     * set/get auto duration
     */
    public void setAutoDuration(boolean enable) {
        // Stored as flag 1L. layoutPair reads it to choose the whole duration or half of it.
        if (enable) {
            setFlag(1L);
        } else {
            clearFlag(1L);
        }
    }

    public boolean isAutoDuration() {
        return hasFlag(1L);
    }

    protected abstract boolean applyTransition(EnhanceVideoEditor ev);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (null != firstVisual) {
            firstVisual.finalize();
            firstVisual = null;
        }
        if (null != secondVisual) {
            secondVisual.finalize();
            secondVisual = null;
        }
    }

    /**
     * With refresh, a set group wins. Otherwise the editor media with the copy's id is looked up,
     * falling back to the copy when the editor is null or has no such media. Without refresh, the
     * copy is returned even when a group is set.
     */
    private VisualM resolveFirst(boolean refresh, EnhanceVideoEditor ev) {
        if (refresh && null != firstGroup) {
            return firstGroup;
        }
        if (null != firstVisual) {
            if (refresh && null != ev) {
                VisualM t = (VisualM) ev.getMediaById(firstVisual.getId());
                if (t != null) {
                    return t;
                }
            }
        }
        return firstVisual;
    }

    /**
     * Follows the same rules as resolveFirst, for the incoming visual.
     */
    private VisualM resolveSecond(boolean refresh, EnhanceVideoEditor ev) {
        if (refresh && null != secondGroup) {
            return secondGroup;
        }
        if (null != secondVisual) {
            if (refresh && null != ev) {
                VisualM t = (VisualM) ev.getMediaById(secondVisual.getId());
                if (t != null) {
                    return t;
                }
            }
        }
        return secondVisual;
    }

    /**
     * No editor is passed, so refresh can only swap in the group and never an editor lookup.
     */
    protected VisualM firstVisual(boolean refresh) {
        return resolveFirst(refresh, null);
    }

    protected VisualM secondVisual(boolean refresh) {
        return resolveSecond(refresh, null);
    }

    /**
     * ajust first&second visual time-range
     */
    protected void layoutPair(EnhanceVideoEditor ve) {
        // Example: duration 1000 gives 1000 with auto duration and 500 without. ve must be
        // non-null whenever a copy exists, since it is dereferenced below.
        int fixMinDuration = isAutoDuration() ? duration : (duration / 2);

        if (null != firstVisual) {//first visual change time
            // c is the live first visual. The length ph of its start transition is kept free.
            // Example: source 3000, ph 500, fixMin 500 gives max(5, min(2495, 500)) = 500, so the
            // copy runs from trimEnd - 500 to trimEnd.
            VisualM c = resolveFirst(true, ve);
            T n = (T) ve.getMediaById(c.getStartTransitionId());
            int ph = n != null ? n.getDuration() : 0;
            int endTime = firstVisual.getTrimEnd();
            int startTime = endTime - Math.max(5, Math.min(c.getSourceDuration(true) - 5 - ph, fixMinDuration));
            firstVisual.setTimeRange(startTime, endTime);
        }
        if (null != secondVisual) {//second visual change time
            VisualM n = resolveSecond(true, ve);
            // If prev's length plus fixMin plus 5 exceeds n's duration, ph becomes half of n's
            // source. Example: duration 1000, prev 600, fixMin 500 gives 1105 > 1000, so ph = 500
            // and span = min(max(5, 495), 500) = 495. Here the span never exceeds fixMinDuration.
            T prev = (T) ve.getMediaById(n.getEndTransitionId());
            int ph = 0;
            if (prev != null) {
                ph = prev.getDuration();
                if (ph + fixMinDuration + 5 > n.getDuration()) {
                    ph = n.getSourceDuration(true) / 2;
                }
            }
            int startTime = secondVisual.getTrimStart();
            int endTime = startTime + Math.min(Math.max(5, n.getSourceDuration(true) - 5 - ph), fixMinDuration);
            secondVisual.setTimeRange(startTime, endTime);
        }

        // When the two copies differ in duration, the longer one is cut to the shorter.
        if (firstVisual != null && secondVisual != null
                && firstVisual.getDuration() != secondVisual.getDuration()) {
            int minDuration = Math.min(firstVisual.getDuration(), secondVisual.getDuration());
            if (firstVisual.getDuration() != minDuration) {
                int endTime = firstVisual.getTrimEnd();
                int startTime;
                // For a VideoObject, the source span is minDuration times getSpeed(): 400 at speed
                // 2.0 becomes 800, counted back from trimEnd.
                if (firstVisual instanceof VideoObject) {
                    float rate = ((VideoObject) firstVisual).getSpeed();
                    startTime = endTime - (int) (minDuration * rate);
                } else {
                    startTime = endTime - minDuration;
                }
                firstVisual.setTimeRange(startTime, endTime);
            }
            // The second copy keeps its trim start and is shortened at the end instead.
            if (secondVisual.getDuration() != minDuration) {
                int startTime = secondVisual.getTrimStart();
                int endTime;
                if (secondVisual instanceof VideoObject) {
                    float rate = ((VideoObject) secondVisual).getSpeed();
                    endTime = startTime + (int) (minDuration * rate);
                } else {
                    endTime = startTime + minDuration;
                }
                secondVisual.setTimeRange(startTime, endTime);
            }
        }
    }

    /**
     * registers this transition at the end of the first visual and at the start of the second
     */
    protected void bindVisuals(VisualM first, VisualM second) {
        first.setEndTransition(this);
        second.setStartTransition(this);
    }

    public MGroup getSecondGroup() {
        return secondGroup;
    }

    /**
     * 获取第一段{@link VisualM}
     *
     * @return {@link VideoObject} or {@link MGroup}
     */
    protected VisualM getFirstVisual() {
        return firstVisual(false);
    }

    /**
     * 获取第二段{@link VisualM}
     *
     * @return {@link VideoObject} or {@link MGroup}
     */
    protected VisualM getSecondVisual() {
        return secondVisual(false);
    }

    /**
     * set source visual, clone both visual object, and keep two new objects identity
     */
    protected void setSourceVisuals(VisualM first, VisualM second) {
        // A VideoObject uses its copy constructor; other visuals use clone(). The ids are copied
        // so resolveFirst and resolveSecond can find the live media by id. Both arguments must be
        // non-null.
        firstVisual = first instanceof VideoObject ? new VideoObject((VideoObject) first) : (VisualM) first.clone();
        firstVisual.setId(first.getId());
        secondVisual = second instanceof VideoObject ? new VideoObject((VideoObject) second) : (VisualM) second.clone();
        secondVisual.setId(second.getId());
    }

    private boolean layoutAndApply(EnhanceVideoEditor ve) {
        // Layout runs first, so applyTransition sees the already trimmed copies.
        layoutPair(ve);
        return applyTransition(ve);
    }

    /**
     * 不支持
     */
    public boolean setTimeRange(int startInputTime, int endInputTime) {
        // Always returns false, because transition timing comes only from setDuration and
        // layoutPair.
        LogUtils2.error("AlvaZa(T)", "Not support call setTimeRange");
        return false;
    }

    /**
     * 不支持
     */
    @Override
    public boolean setTimelineRange(int startOutputTime, int endOutputTime) {
        LogUtils2.error("AlvaZa(T)", "Not support call setTimelineRange");
        return false;
    }

    @Override
    protected void setMediaDuration(int value) {
        super.setMediaDuration(value);
    }

    public void setDuration(int duration) {
        // The stored duration has a floor of 15, and the same value goes to setMediaDuration: 10
        // stores 15 and sets media duration 15.
        this.duration = Math.max(duration, 15);
        setMediaDuration(this.duration);
    }

    @Override
    public int getDuration() {
        // While useMediaLength is true and a first copy exists, that copy's duration replaces the
        // stored one.
        return firstVisual != null && useMediaLength ? firstVisual.getDuration() : duration;
    }

    @Override
    public int getTimelineDuration() {
        // Uses the same rule as getDuration, so both always agree.
        return firstVisual != null && useMediaLength ? firstVisual.getDuration() : duration;
    }

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    public synchronized void release() {
        // Releases both copies after the base and nulls them, so later updates write handle 0.
        super.release();
        if (firstVisual != null) {
            firstVisual.release();
            firstVisual = null;
        }
        if (secondVisual != null) {
            secondVisual.release();
            secondVisual = null;
        }
    }

    @Override
    public void onEditorUpdate(int videoWidth, int videoHeight, EnhanceVideoEditor ve) {
        synchronized (this) {
            synchronized (this) {
                // useMediaLength is cleared when width or height changed from a non-zero value.
                // The layoutAndApply result below then sets it again either way.
                if ((float) videoWidth != getWidth() && getWidth() != 0) {
                    useMediaLength = false;
                } else if ((float) videoHeight != getHeight() && getHeight() != 0) {
                    useMediaLength = false;
                }

                setWidth((float) videoWidth);
                setHeight((float) videoHeight);
                useMediaLength = layoutAndApply(ve);
                // Slots 0 and 1 of native array 2 get the first and second copies' handles, with 0
                // for a missing copy.
                native_setArrayData(2, 0, null != firstVisual ? firstVisual.m_lNativeHandle : 0);
                native_setArrayData(2, 1, null != secondVisual ? secondVisual.m_lNativeHandle : 0);
            }
        }
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // The order mirrors writeToParcel: flag byte, duration, then a presence byte before each
        // visual. The groups are not in the parcel.
        useMediaLength = in.readByte() == 1;
        duration = in.readInt();
        if (in.readByte() == 1) {
            firstVisual = (VisualM) in.readParcelable(VisualM.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            secondVisual = (VisualM) in.readParcelable(VisualM.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (useMediaLength ? 1 : 0));
        dest.writeInt(duration);
        // A presence byte comes before each visual so that readFromParcel knows whether one
        // follows.
        if (null != firstVisual) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(firstVisual, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (null != secondVisual) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(secondVisual, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    @Override
    public M clone() {
        // Always throws, so a transition can never be copied through clone().
        throw new RuntimeException("Unsupport!");
    }
}
