/*
 * Keeps the picture-in-picture items in stacking order, with index 0 at the bottom, and turns each
 * insert or reorder into the item that the moved one now sits in front of, or null when it is on
 * top. getInsertAt finds the first item that is not a main-track effect, and addEffectMain and
 * bottom use it to place items above the main-track effects. For top and bottom, sameGroup decides
 * which items count as the moved item's group: main effects only, every other item, or items of
 * the same class, with all text and sticker classes counted as one class. The caller can repeat
 * the same change on the engine with the returned item.
 */
package com.pelvovik.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 画中画层级：从下到上（index 0 在最下面）的媒体、文字、贴纸、滤镜、特效……
 * <p>
 * The add and move methods return the item the engine should insert the moved one in front of
 * (VirtualVideo.addPip(pip, insertAt) / updatePIPInsertAt), or null for the top. Main-track
 * effects (ExtEffectInfo with apply range 1) stay at the bottom, right above the main track.
 */
public class PipSortList extends ArrayList<IPip> {

    /**
     * 文字与贴纸类在层级调整时视为同一类
     */
    public static final Set<String> mStickerText = new HashSet<>(Arrays.asList(
            StickerInfo.class.getName(),
            WordInfoExt.class.getName(),
            WordTemplateInfo.class.getName(),
            WordCaptionInfoExt.class.getName(),
            WordBaseExt.class.getName()));

    public PipSortList() {
        super();
    }

    /**
     * Only an ExtEffectInfo with apply range 1 is a main-track effect; ExtEffectInfos with any
     * other range are ordinary items.
     */
    private static boolean isMainEffect(IPip pip) {
        return pip instanceof ExtEffectInfo && ((ExtEffectInfo) pip).getApplyRange() == 1;
    }

    /**
     * id 对应的位置，没有为 -1
     */
    public int getIndexById(int id) {
        // Linear scan; when ids repeat, the lowest index wins.
        for (int i = 0; i < size(); i++) {
            if (get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 某一类的项
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getChildList(Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        for (IPip pip : this) {
            // isInstance also matches subclasses, so asking for a base class returns its
            // subclasses' items too; null entries never match.
            if (cls.isInstance(pip)) {
                list.add((T) pip);
            }
        }
        return list;
    }

    /**
     * 放到最上面
     */
    private IPip addTop(IPip pip) {
        add(pip);
        // null tells the caller the item is on top, the same convention getInsertAt uses.
        return null;
    }

    public IPip addCollage(CollageInfo info) {
        return addTop(info);
    }

    public IPip addFilter(FilterInfo info) {
        return addTop(info);
    }

    public IPip addEffectGlobal(IPip info) {
        return addTop(info);
    }

    /**
     * 主轨特效：放在其它主轨特效之上、所有画中画之下
     */
    public IPip addEffectMain(ExtEffectInfo info) {
        // Example: for [mainA, mainB, sticker] the target is sticker at index 2, so the effect
        // goes to index 2 and sticker is returned. An empty list, or one holding only main
        // effects, appends the effect and returns null.
        IPip target = getInsertAt(0, true);
        if (target == null) {
            add(info);
        } else {
            add(indexOf(target), info);
        }
        return target;
    }

    /**
     * 插入位置：插在返回的项前面；null 为最上面
     *
     * @param fromIndex  从第几项开始找
     * @param mainEffect true 为主轨特效的位置（第一个不是主轨特效的项）
     */
    public IPip getInsertAt(int fromIndex, boolean mainEffect) {
        // Items other than main effects always go on top, so no search is needed.
        if (!mainEffect) {
            return null;
        }
        // The start is clamped to 0..size. The search then wraps round to the items before
        // fromIndex, so any item that is not a main effect is found whatever fromIndex is.
        for (int i = Math.max(0, Math.min(fromIndex, size())); i < size(); i++) {
            if (!isMainEffect(get(i))) {
                return get(i);
            }
        }
        for (int i = 0; i < Math.min(fromIndex, size()); i++) {
            if (!isMainEffect(get(i))) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * When moving a main effect, only other main effects count. Otherwise main effects never
     * count, and onlySelf narrows the rest to the same class.
     */
    private boolean sameGroup(IPip item, IPip other, boolean onlySelf, boolean mainEffect) {
        if (mainEffect) {
            return isMainEffect(other);
        }
        if (isMainEffect(other)) {
            return false;
        }
        if (!onlySelf) {
            return true;
        }
        String a = item.getClass().getName();
        String b = other.getClass().getName();
        // Example: a StickerInfo and a WordInfoExt form one group because both names are in
        // mStickerText. Names are compared exactly, so a subclass not listed there counts as a
        // different group.
        return a.equals(b) || (mStickerText.contains(a) && mStickerText.contains(b));
    }

    /**
     * 移到同组（同类、或全部画中画、或主轨特效）的最上面
     *
     * @return 移动后其上方的第一项（插在它前面），null 为最上面
     */
    public IPip top(IPip item, boolean onlySelf, boolean mainEffect) {
        // The item is removed first, so the indexes found below are those of the list without it;
        // an item not in the list leaves the list as it was and gives null.
        if (!remove(item)) {
            return null;
        }
        int last = -1;
        for (int i = 0; i < size(); i++) {
            if (sameGroup(item, get(i), onlySelf, mainEffect)) {
                last = i;
            }
        }
        // Goes just above the last group member. Example: moving textA in [main, textA, filter,
        // textB] with onlySelf leaves textB at index 2 after removal, so textA goes to 3 and null
        // (top) is returned.
        int position = last + 1;
        if (last < 0) {
            // When no group member is left, a main effect goes to the very bottom and anything
            // else goes to the top.
            position = mainEffect ? 0 : size();
        }
        add(position, item);
        // The item now directly above the moved one is the one to insert in front of.
        return position + 1 < size() ? get(position + 1) : null;
    }

    /**
     * 移到同组的最下面
     *
     * @return 移动后其上方的第一项（插在它前面），null 为最上面
     */
    public IPip bottom(IPip item, boolean onlySelf, boolean mainEffect) {
        if (!remove(item)) {
            return null;
        }
        // Stops at the first match, so the item lands just below the lowest group member.
        int first = -1;
        for (int i = 0; i < size(); i++) {
            if (sameGroup(item, get(i), onlySelf, mainEffect)) {
                first = i;
                break;
            }
        }
        int position = first;
        if (first < 0) {
            IPip target = getInsertAt(0, true);
            // When no group member is left, a main effect goes to index 0. Any other item goes in
            // front of the first item that is not a main effect, or to the end when all remaining
            // items are main effects.
            position = mainEffect || target == null ? (mainEffect ? 0 : size()) : indexOf(target);
        }
        add(position, item);
        return position + 1 < size() ? get(position + 1) : null;
    }

    /**
     * 把 item 插到 other 前面（other 为 null 时移到最上面），与引擎的 updatePIPInsertAt 一致
     */
    public void move(IPip item, IPip other) {
        // Nothing happens for a null item, when item and other are the same object, or when item
        // is not in the list.
        if (item == null || item == other || !remove(item)) {
            return;
        }
        // indexOf runs after the removal, so this is other's index in the shortened list; an other
        // that is not in the list sends item to the top.
        int position = other == null ? -1 : indexOf(other);
        if (position < 0) {
            add(item);
        } else {
            add(position, item);
        }
    }
}
