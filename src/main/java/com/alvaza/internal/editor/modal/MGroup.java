/*
 * Holds an ordered list of visual child nodes, indexes them by id, and lays their timelines out
 * back to back so that the group's duration covers them. Every insert, removal and relayout
 * mirrors the child list into native array slot 7. Children removed since the last commit wait in
 * removedChildren and are mirrored into slot 8, until commit() commits them and empties that slot.
 * Layout sizes every child to the canvas, except that a nested group holding a single ImageObject
 * with a non-zero fill mode computes its own show rectangle. Parceling writes the children through
 * a Bundle and then the fixed aspect ratio, and reading rebuilds the children in the same order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 媒体片段组合
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MGroup extends VisualM {
    // Recreates a group from a Parcel through the private Parcel constructor, which reads fields
    // in the order writeToParcel wrote them.
    public static final Parcelable.Creator<MGroup> CREATOR = new Parcelable.Creator<MGroup>() {
        public MGroup createFromParcel(Parcel in) {
            return new MGroup(in);
        }

        public MGroup[] newArray(int size) {
            return new MGroup[size];
        }
    };
    // Play order of the children; relayoutChildren walks this list to assign timelines and to fill
    // native slot 7.
    private final ArrayList<VisualM> children = new ArrayList<>();
    // Id index kept in step with children, since every insert and removal updates both; it is also
    // what rejects a second child with an id already present.
    private final SparseArray<VisualM> childrenById = new SparseArray<>();
    // Children taken out since the last commit; they stay referenced here, are pushed into native
    // slot 8 on each relayout, are committed by commit() and only then dropped.
    private final ArrayList<VisualM> removedChildren = new ArrayList<>();
    // Set by either setShowRect overload, so that layout no longer overwrites the show rectangle
    // with the full-canvas default.
    private boolean rectDefined;
    // Ratio returned by getDisAspectRatio for groups without exactly one child; zero or a negative
    // value means the ratio is computed from the children.
    private float fixedAspectRatio = 0.0f;

    // Unlike the varargs constructor this one does not reset the level; a null list yields an
    // empty group that is still marked layout dirty.
    public MGroup(List<VisualM> children) {
        addChildren(children);
    }

    // Copies the arguments into a list so they go through the same addChildren path, then sets the
    // level to 0.
    public MGroup(VisualM... children) {
        ArrayList<VisualM> list = new ArrayList<>(children.length);
        Collections.addAll(list, children);
        addChildren(list);
        setLevel(0);
    }

    // Deep copy: each child is cloned and appended without per-child layout or native commit, and
    // a single relayout at the end assigns all timelines.
    private MGroup(MGroup src) {
        super(src);
        fixedAspectRatio = src.fixedAspectRatio;
        for (int i = 0; i < src.children.size(); i++) {
            insertChild((VisualM) src.children.get(i).clone(), children.size(), false, false);
        }
        relayoutChildren();
    }

    // Field initializers have already run before readFromParcel, so the child collections exist
    // when it fills them.
    private MGroup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @param child 插入的节点，为null 即失败
     */
    private synchronized boolean insertChild(VisualM child, int index,
                                             boolean needLayout, boolean addToNative) {
        // Rejects null, an id already present, a node that already has a parent, and the group
        // itself; in each case the caller gets false and nothing changes.
        if (child == null || childrenById.get(child.getId()) != null ||
                child.getParent() != null || child == this) {
            return false;
        }

        // Clamps the position into 0..size; for example, index -3 becomes 0, and index 10 with 4
        // children becomes 4, which appends.
        int indexOf = Math.min(Math.max(0, index), children.size());
        children.add(indexOf, child);
        childrenById.put(child.getId(), child);
        // A nested group inherits render caching only if this group already carries the group flag
        // when the child is inserted.
        if (child instanceof MGroup) {
            if (hasGroupFlag())
                ((MGroup) child).setRenderCached(true);
        }

        child.setParent(this);
        if (needLayout) {
            relayoutChildren();
        }

        // Live inserts commit the child and raise change 5 with its id; construction-time inserts
        // only prepare it and leave committing to a later commit().
        if (addToNative) {
            child.commit(false);
            changeNotifier.notifyChanged(5L, child.getId());
        } else {
            child.prepare();
        }

        return true;
    }

    private void addChildren(List<VisualM> children) {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Relayout is requested only on the last element, so a batch costs one timeline
                // pass instead of one per child.
                insertChild(children.get(i), this.children.size(), i == children.size() - 1, false);

                // A nested group carrying the group flag marks this group with that flag too.
                if (children.get(i) instanceof MGroup) {
                    MGroup group = (MGroup) children.get(i);
                    if (group.hasGroupFlag()) {
                        setChildrenFlag(true);
                    }
                }
            }
        }
        // Marks layout dirty and invalidates even when the list was null or empty.
        setLayoutDirty(true);
        super.invalidate(true, false);
    }

    // keepForRecycle parks every child in removedChildren and raises change 6; clearNativeChild
    // instead recursively empties nested groups and releases each child. Both paths end by
    // emptying the collections, zeroing the duration and clearing native slot 7.
    private synchronized void removeAllChildren(boolean keepForRecycle, boolean clearNativeChild) {
        for (VisualM child : children) {
            child.setParent((MGroup) null);
            if (clearNativeChild) {
                if (child instanceof MGroup) {
                    ((MGroup) child).removeAllChildren(keepForRecycle, clearNativeChild);
                }
                child.release();
            }
        }

        if (keepForRecycle) {
            // Reads from the id index rather than the list; both hold the same nodes.
            for (int i = 0; i < childrenById.size(); i++) {
                VisualM child = childrenById.valueAt(i);
                removedChildren.add(child);
            }
            changeNotifier.notifyChanged(6L);
        }

        children.clear();
        childrenById.clear();
        setDuration(0);
        native_removeArrayData(7);
    }

    @Override
    public float getDisAspectRatio(float defaultAspectRatio) {
        // A usable ratio from the base class wins. Float.compare treats NaN as equal to NaN, so
        // this test filters out NaN as well as zero.
        float ar = super.getDisAspectRatio(defaultAspectRatio);
        if (ar != 0 && Float.compare(ar, Float.NaN) != 0)
            return ar;

        // A single child decides the ratio. Otherwise a positive fixed ratio comes first, and only
        // then is a ratio computed over a copy of all children.
        if (children.size() == 1) {
            return children.get(0).getDisAspectRatio(defaultAspectRatio);
        } else {
            if (fixedAspectRatio > 0) {
                return fixedAspectRatio;
            }
            ArrayList mediaList = new ArrayList(children);
            return EnhanceVideoEditor.computeAspectRatioInternal(mediaList, null,
                    defaultAspectRatio, 640, false, false);
        }
    }

    // 依次排布子节点的时间线，并把子节点同步到 native
    private void relayoutChildren() {
        // Rebuilds slot 7 from scratch, so its order always matches children.
        native_removeArrayData(7);
        int ptsIndex = 0;
        for (VisualM child : children) {
            // Example: two children without a timeline, with durations 1000 and 2000, get [0,1000]
            // and [1000,3000], so the group duration is 3000. A child with its own timeline
            // [500,4000] stays put and pushes the cursor to at least 4000. A child with start 200,
            // end 0 and duration 300 at cursor 1000 moves the cursor to 1500. Once a child is
            // placed, timelineAssigned keeps it placed sequentially on every later pass.
            if (child.timelineAssigned || (child.getTimelineStart() <= 0 && child.getTimelineEnd() <= 0)) {
                child.setTimeline(ptsIndex, ptsIndex + child.getDuration());
                child.timelineAssigned = true;
                ptsIndex += child.getDuration();
            } else {
                ptsIndex = Math.max(ptsIndex, child.getTimelineEnd());
                if (child.getTimelineEnd() <= 0)
                    ptsIndex += child.getTimelineStart() + child.getDuration();
            }
            native_setArrayData(7, -1, child.m_lNativeHandle);
        }
        // The cursor after the last child becomes the group duration; an empty group gets 0.
        setDuration(ptsIndex);

        // 重新加入要删除的子节点
        native_removeArrayData(8);
        // Removed children are sent again on every pass, so slot 8 stays complete until commit
        // clears it.
        for (M child : removedChildren) {
            native_setArrayData(8,
                    -1, child.m_lNativeHandle);
        }
    }

    @Override
    protected int getType() {
        return 4;
    }

    @Override
    public void setShowRect(android.graphics.Rect sourceRegion, android.graphics.Rect destRegion) {
        super.setShowRect(sourceRegion, destRegion);
        rectDefined = true;
    }

    @Override
    public void setShowRect(RectF sourceRegion, RectF destRegion) {
        super.setShowRect(sourceRegion, destRegion);
        rectDefined = true;
    }

    @Override
    public void setCropRect(android.graphics.Rect sourceRegion, android.graphics.Rect destRegion) {
        super.setCropRect(sourceRegion, destRegion);
    }

    @Override
    public boolean setTimeline(int start, int end) {
        // Children are placed again first, which refreshes the group duration, before the base
        // class stores the new range.
        relayoutChildren();
        return super.setTimeline(start, end);
    }

    /**
     * {@link #addChild(VisualM)} 的批量接口，避免重复计算 group duration
     */
    public boolean addChild(VisualM child, boolean needDurationLayout) {
        // Appends at the end. In a batch, pass false for every child but the last and true for the
        // last; otherwise the group duration and slot 7 stay stale until the next relayout.
        return insertChildAt(child, null, needDurationLayout);
    }

    /**
     * 末尾添加一个子节点
     */
    public boolean addChild(VisualM child) {
        return addChild(child, true);
    }

    /**
     * 在指定子节点之前插入一个子节点
     *
     * @param child   子节点
     * @param beforeA a指定的节点，child 将插入到 a 的index；若 a 节点不存在，则与 {@link #addChild} 效果一致
     */
    public boolean addChildBefore(VisualM child, VisualM beforeA) {
        return insertChildAt(child, beforeA, true);
    }

    /**
     * 在指定子节点之前插入一个子节点
     *
     * @param child            子节点
     * @param beforeA          a指定的节点，child 将插入到 a 的index；若 a 节点不存在，则与 {@link #addChild} 效果一致
     * @param needDurationLayout 影响run duration
     */
    public synchronized boolean insertChildAt(VisualM child, VisualM beforeA, boolean needDurationLayout) {
        // Defaults to appending. beforeA is looked up by id, so only a child of this group changes
        // the position; the new child takes that child's index and shifts it one place later.
        int index = children.size();
        if (beforeA != null) {
            VisualM found = childrenById.get(beforeA.getId());
            if (found != null) {
                index = children.indexOf(found);
                index = index >= 0 ? index : children.size();
            }

        }

        // Always commits the child natively and raises change 5, unlike construction-time inserts.
        return insertChild(child, index, needDurationLayout, true);
    }

    public int getChildCount() {
        return children.size();
    }

    public VisualM getChild(int i) {
        if (i < 0 || i >= getChildCount())
            throw new IndexOutOfBoundsException("Invalid child index " + i + ", size is " + getChildCount());

        return children.get(i);
    }

    public synchronized VisualM findChildById(int id, boolean searchGroup) {
        // Direct children are checked first. With searchGroup the search then descends depth-first
        // through nested groups in play order and returns the first match, or null if there is
        // none.
        VisualM child = childrenById.get(id);
        if (child == null && searchGroup) {
            for (VisualM childItem : children) {
                if (childItem instanceof MGroup && (child = ((MGroup) childItem).findChildById(id, searchGroup)) != null) {
                    return child;
                }
            }
        }
        return child;
    }

    /**
     * 移除指定子 Node
     *
     * @param child 子 Node
     * @return 成功与否，注意同一个child不可能在两个不同group里移除成功
     */
    public synchronized boolean removeChild(VisualM child) {
        if (child != null) {
            // Lookup is by id, so a different object with the same id removes the stored child.
            VisualM found = childrenById.get(child.getId());
            if (found != null) {
                childrenById.remove(child.getId());
                children.remove(found);
                // Kept for native slot 8 and the next commit instead of being released.
                removedChildren.add(found);

                found.changeNotifier.reset();

                // A removed nested group parks its own children in its own removedChildren rather
                // than releasing them.
                if (found instanceof MGroup) {
                    ((MGroup) found).clearChildren();
                }
                found.setParent((MGroup) null);

                // Later siblings that have sequential timelines move up to close the gap, and the
                // group duration shrinks.
                relayoutChildren();

                changeNotifier.notifyChanged(6L, child.getId());

                return true;
            }
        }

        return false;
    }

    // hold后移除，以免被回收
    public void clearChildren() {
        // Detaches all children without releasing them; they wait in removedChildren until commit.
        removeAllChildren(true, false);
    }

    /**
     * 全部操作完成后，调用此回调释放不需要的资源
     */
    @Override
    public MGroup commit(boolean recursive) {
        // Children and removed children are committed non-recursively under the lock; the
        // recursive flag reaches only the base class.
        synchronized (this) {
            for (VisualM child : children) {
                child.commit(false);
            }
            for (VisualM child : removedChildren) {
                child.commit(false);
            }
        }

        // The base commit runs outside the lock.
        super.commit(recursive);

        synchronized (this) {
            // Slot 8 and removedChildren are emptied only after everything is committed; from then
            // on the group no longer references the removed nodes.
            native_removeArrayData(8);
            removedChildren.clear();
        }

        return this;
    }

    @Override
    public boolean refresh() {
        return super.refresh();
    }

    public void refreshChildren(boolean useOwnData) {
        // Children refresh before the group only when useOwnData is true; otherwise only the group
        // itself refreshes.
        if (useOwnData) {
            for (VisualM child : children) {
                child.refresh();
            }
        }
        super.refresh();
    }

    @Override
    public void prepare() {
        // The group prepares itself before its children.
        super.prepare();
        for (VisualM child : children) {
            child.prepare();
        }
    }

    @Override
    public synchronized void release() {
        // Unlike clearChildren, this releases every child recursively and keeps none for
        // recycling, then releases the group itself.
        removeAllChildren(false, true);
        super.release();
    }

    @Override
    public M clone() {
        // Deep copy through the private copy constructor; the children are cloned, not shared.
        return new MGroup(this);
    }

    // Group flag bit 1024. addChildren sets it when a nested group has it, and insertChild then
    // gives nested groups render caching.
    public boolean hasGroupFlag() {
        return hasFlag(1024L);
    }

    public void setChildrenFlag(boolean hasGroupFlag) {
        if (hasGroupFlag)
            addFlag(1024L);
        else
            removeFlag(1024L);
    }

    public void setRenderCached(boolean renderCached) {
        if (renderCached)
            addFlag(8192L);
        else
            removeFlag(8192L);
    }

    public void setSubtreeDirty(boolean subtreeDirty) {
        if (subtreeDirty)
            addFlag(4096L);
        else
            removeFlag(4096L);
    }

    // Returns this for chaining; addChildren sets it after every batch.
    public MGroup setLayoutDirty(boolean layoutDirty) {
        if (layoutDirty)
            addFlag(8L);
        else
            removeFlag(8L);
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order is fixed: base fields, then a Bundle holding the children under "child", then the
        // fixed ratio. readFromParcel reads in exactly this order.
        super.writeToParcel(out, flags);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("child", children);
        bundle.writeToParcel(out, flags);
        bundle.clear();

        out.writeFloat(fixedAspectRatio);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        // Uses this class's loader so that the Bundle can recreate the child node types.
        Bundle bundle = new Bundle(getClass().getClassLoader());
        bundle.readFromParcel(in);
        ArrayList<VisualM> children = bundle.getParcelableArrayList("child");
        // Existing children are dropped without release or recycling before the parceled ones are
        // added.
        removeAllChildren(false, false);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                VisualM child = children.get(i);
                // Each child goes through addChild, so it is committed natively; relayout runs
                // only on the last one.
                addChild(child, i == children.size() - 1);
            }
        }
        bundle.clear();

        fixedAspectRatio = in.readFloat();
    }

    public void resetNative() {
        setNativeState(2);
    }

    public void setFixedAspectRatio(float fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    @Override
    public void layout(int defaultWidth, int defaultHeight, EnhanceVideoEditor editor) {
        // Special case: a nested group whose only child is an ImageObject fits that image itself
        // when the child's fill mode is non-zero and its rounded ratio differs from the canvas
        // ratio.
        if (getParent() != null && children.size() == 1 && children.get(0) instanceof ImageObject) {
            Rect need = new Rect(0, 0, defaultWidth, defaultHeight);
            int mode = children.get(0).getFillMode();
            float ar = children.get(0).getAspectRatio();
            if (mode != 0
                    && M.roundAspectRatio(ar) != M.roundAspectRatio((float) defaultWidth / defaultHeight)) {
                // Mode 2 takes its rectangle from M.computeFillRect. Any other non-zero mode
                // centres the whole image inside the canvas.
                if (mode == 2) {
                    M.computeFillRect(ar, defaultWidth, defaultHeight, need);
                } else {
                    // Example on a 1920x1080 canvas with ratio 0.75: w = 810 fits, so the rect
                    // runs from left 555 to right 1365 at full height. On 1080x1920 with ratio
                    // 1.0, w = 1920 is too wide, so h = 1080, top 420, bottom 1500 at full width.
                    int w = Math.round(ar * defaultHeight);
                    if (defaultWidth >= w) {
                        need.left = (defaultWidth - w) / 2;
                        need.right = (defaultWidth - w) / 2 + w;
                        need.top = 0;
                        need.bottom = defaultHeight;
                    } else {
                        int h = (int) (defaultWidth / ar);
                        need.left = 0;
                        need.right = defaultWidth;
                        need.top = (defaultHeight - h) / 2;
                        need.bottom = (defaultHeight - h) / 2 + h;
                    }
                }
                // setShowRect also sets rectDefined, so the default rect below is skipped. In this
                // branch the image child itself is not laid out.
                setShowRect(need, null);
            } else {
                for (VisualM child : children) {
                    child.layout(defaultWidth, defaultHeight, editor);
                }
            }
        } else {
            for (VisualM child : children) {
                child.layout(defaultWidth, defaultHeight, editor);
            }
        }

        // A group without its own size takes the canvas size.
        if (getWidth() == 0 || getHeight() == 0) {
            setWidth((float) defaultWidth);
            setHeight((float) defaultHeight);
        }

        // Full-canvas show rect unless a show rect was set explicitly.
        if (!rectDefined) {
            setDefaultShowRect(new Rect(0, 0, defaultWidth, defaultHeight));
        }
        super.layout(defaultWidth, defaultHeight, editor);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s,gray apng path:%s,childCount(%d)", super.toString(),
                getGrayApngPath(), getChildCount());
    }

    // Null until the first setKeyFrames call; after that it is reused and cleared.
    private List<VisualM.KeyFrame> keyFrames;

    public MGroup setKeyFrames(List<KeyFrame> list) {
        // Does nothing, and raises no change, when the new list equals the current one according
        // to KeyFrame.isEqual.
        if (!KeyFrame.isEqual(list, keyFrames)) {
            if (keyFrames == null) {
                keyFrames = new ArrayList<>();
            } else {
                keyFrames.clear();
            }
            if (list != null) {
                // Frames are copied into the group's own list, so later edits to the caller's list
                // are not seen.
                keyFrames.addAll(list);
            }
            if (!keyFrames.isEmpty()) {
                // Native format: the frame count, then each frame in order, under key 65542. An
                // empty or null list sends null instead.
                nativedata.ParcelHelper helper = nativedata.ParcelHelper.create();
                helper.writeInt(keyFrames.size());
                for (int i = 0; i < keyFrames.size(); i++)
                    keyFrames.get(i).writeTo(helper);
                native_setData(65542, helper.marshall());
                helper.recycle();
            } else {//空数据，重新设置一下数据
                native_setData(65542, null);
            }
            // Change 2 is raised only after the native data has been replaced.
            changeNotifier.notifyChanged(2L);
        }
        return this;
    }

    public void setKeyFrameDirty(boolean keyFrameDirty) {
        if (keyFrameDirty)
            addFlag(4L);
        else
            removeFlag(4L);
    }
}
