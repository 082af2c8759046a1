/*
 * Applies caption text styling either to a whole caption item or to one character-range label
 * inside it, depending on a child-edit flag. Each setter and getter first resolves its target
 * through getLabelStyle. Outside child-edit mode the target is the item itself, and each change is
 * then copied onto every range label. In child-edit mode the target is the label matching the
 * stored selection range, which is found or created and moved to the end of the item's label list.
 * The selection range and current label are shared state: openLabel or reEditLabelStyle sets them,
 * and switching child-edit mode off clears the label, while textChanged and fixLabelStyleList keep
 * the label list consistent with the text.
 */
package com.pelvovik.fragment.subtitle;

import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.fragment.subtitle.helper.LabelSortHelper;
import com.pelvovik.model.FontInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.caption.LabelStyleTag;
import com.pelvovik.model.flower.Flower;
import com.alvaza.models.caption.BaseCaptionTextStyle;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：本类主用处理标签相关操作逻辑
 */
public class LabelStyleHandler {
    private static final String TAG = "LabelStyleHandler";
    /**
     * Receiver of afterApply; it may be null, in which case callResult does nothing.
     */
    private Callback mCallback;
    /**
     * Word whose caption item every style call reads and writes; getLabelStyle dereferences its
     * caption item and text without null checks, so setWordInfo must be called first.
     */
    private WordBaseExt mWordInfoExt;

    /**
     * 标签在合法数据第始节点
     */
    private int mSelStart;
    /**
     * 标签在合法数据结束节点
     */
    private int mSelEnd;

    /**
     * 第一次进入时，默认在原来的基础上添加标签
     * 编辑状态时，在当前的标签内先查找是否有相同标签，有则更新，无则创建
     */
    private boolean isEditChildStyle = false;
    /**
     * Label currently being edited. openLabel builds it, reEditLabelStyle adopts it, or
     * getLabelStyle resolves it in child-edit mode; it is cleared when child-edit mode is switched
     * off.
     */
    private CaptionTextStyle mEditLabelStyle = null;

    public LabelStyleHandler(Callback callback) {
        this.mCallback = callback;
    }


    /**
     * Returns the LabelStyleTag stored as the style's tag, creating and attaching a fresh one when
     * the tag is absent or of another type, so repeated calls on the same style share one tag
     * object.
     */
    public static LabelStyleTag init(CaptionTextStyle item){
        LabelStyleTag labelStyleTag = null;
        // 判断标签是否有缓存额外数据，没有则创建，否则使用
        Object tag = item.getTag();
        if (tag instanceof LabelStyleTag) {
            labelStyleTag = (LabelStyleTag) tag;
        } else {
            labelStyleTag = new LabelStyleTag();
            item.setTag(labelStyleTag);
        }
        return labelStyleTag;
    }


    /**
     * Must be called with a word holding a caption item with non-null text before any setter or
     * getter, since those resolve their target from it.
     */
    public void setWordInfo(WordBaseExt wordInfo) {
        this.mWordInfoExt = wordInfo;
    }

    /**
     * 第一次进入时，默认在原来的基础上添加标签
     * 编辑状态时，在当前的标签内先查找是否有相同标签，有则更新，无则创建
     */
    public boolean isEditChildStyle() {
        return isEditChildStyle;
    }


    /**
     * Turning the mode off also drops the edit label, so the next child edit needs openLabel or
     * reEditLabelStyle again; turning it on keeps the current label.
     */
    public void setEditChildStyle(boolean editChildStyle) {
        isEditChildStyle = editChildStyle;
        if (!editChildStyle){
            mEditLabelStyle = null;
        }
    }

    /**
     * Returns null when there is no word, no caption item, or its text is empty. Otherwise it
     * records the range and returns a new label seeded from the caption item via setValue. The
     * label is not added to the item's list here; getLabelStyle adds one later, in child-edit
     * mode, if no label with this range exists. The end is not clamped to the text length at this
     * point.
     */
    public CaptionTextStyle openLabel(int start, int end) {
        if (mWordInfoExt == null || mWordInfoExt.getCaptionItem() == null ){
            return null;
        }

        if (TextUtils.isEmpty(mWordInfoExt.getCaptionItem().getTextContent())) {
            return null;
        }
        mSelStart = start;
        mSelEnd = end;
        CaptionTextStyle style = new CaptionTextStyle(mSelStart, mSelEnd);
        style.setValue(mWordInfoExt.getCaptionItem());
        mEditLabelStyle = style;
        return mEditLabelStyle;
    }

    /**
     * Switches to child-edit mode on an existing label and takes its start and end as the
     * selection, so that getLabelStyle can match this range through LabelSortHelper.isExists
     * rather than adding a new label.
     */
    public void reEditLabelStyle(CaptionTextStyle style) {
        isEditChildStyle = true;
        mSelStart = style.getStart();
        mSelEnd = style.getEnd();
        mEditLabelStyle = style;
    }

    public CaptionTextStyle getEditLabelStyle() {
        return mEditLabelStyle;
    }

    /**
     * @return 标签样式
     */
    private BaseCaptionTextStyle getLabelStyle() {
        // Resolves the target of a style call. Outside child-edit mode it returns the caption item
        // itself. In child-edit mode it returns a label for the stored range: a matching one from
        // the list if any, else a new one seeded from the item; the result is also stored as the
        // edit label. Getters such as getTextColor go through here too, so in child-edit mode even
        // a read can add a label to the list.
        List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
        int textLength = mWordInfoExt.getCaptionItem().getTextContent().length();
        if (isEditChildStyle) { // 获取子标签样式
            if (list != null) {
                if (!list.isEmpty()) {
                    CaptionTextStyle labelStyle = LabelSortHelper.isExists(list, mSelStart, mSelEnd);
                    if (labelStyle == null) { // 创建
                        // The end is clamped to the text length: with text of length 10 and a
                        // selection 4..15, the new label spans 4..10.
                        CaptionTextStyle item = new CaptionTextStyle(mSelStart, Math.min(textLength, mSelEnd));
                        item.setValue(mWordInfoExt.getCaptionItem());
                        list.add(item);
                        // The list is normalized after the add, and the code then takes the last
                        // element of the normalized list as the edit label.
                        fixLabelStyleList();
                        labelStyle = mWordInfoExt.getCaptionItem().getLabelStyleList().get(
                                mWordInfoExt.getCaptionItem().getLabelStyleList().size() - 1);
                        mEditLabelStyle = labelStyle;
                    } else {
                        /**
                         * 需要交换位置，切换时用
                         */
                        list.remove(labelStyle);
                        // Removing and re-adding moves the matched label to the end of the list,
                        // so the following get(size - 1) returns it and it becomes the last label.
                        list.add(labelStyle);
                        mWordInfoExt.getCaptionItem().setLabelStyleList(list);
                        labelStyle = mWordInfoExt.getCaptionItem().getLabelStyleList().get(
                                mWordInfoExt.getCaptionItem().getLabelStyleList().size() - 1);
                        mEditLabelStyle = labelStyle;
                    }
                    return labelStyle;
                }

                // Non-null but empty list: no lookup or fixLabelStyleList call is made, and the
                // new label becomes the only entry.
                CaptionTextStyle item = new CaptionTextStyle(mSelStart, Math.min(mSelEnd, textLength));
                item.setValue(mWordInfoExt.getCaptionItem());
                list.add(item);
                mWordInfoExt.getCaptionItem().setLabelStyleList(list);
                mEditLabelStyle = item;
                return item;
            } else {
                // No list yet: a new one holding just this label is created and installed on the
                // caption item.
                list = new ArrayList<>();
                CaptionTextStyle item = new CaptionTextStyle(mSelStart, Math.min(mSelEnd, textLength));
                item.setValue(mWordInfoExt.getCaptionItem());
                list.add(item);
                mWordInfoExt.getCaptionItem().setLabelStyleList(list);
                mEditLabelStyle = item;
                return item;
            }
        }
        return mWordInfoExt.getCaptionItem();
    }

    /**
     * 是否有下划线
     */
    public void setUnderline(boolean underLine) {
        // Pattern shared by the setters below. The change goes to the resolved target. When that
        // target is the whole caption item, the change is repeated on every label so the labels
        // stay in step with it. When it is a single label, the caption item's select(0, 0, 0) is
        // called afterwards.
        BaseCaptionTextStyle style = getLabelStyle();
        style.setUnderline(underLine);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setUnderline(underLine);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 设置当前标签阴影
     *
     * @param color  阴影颜色
     * @param dx     阴影偏移量----横
     * @param dy     阴影偏移量-----竖
     * @param radius 阴影半径
     */
    public void setShadow(int color, float dx, float dy, float radius) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setShadow(color, dx, dy, radius);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setShadow(color, dx, dy, radius);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 设置当前标签花字
     *
     * @param flower 花字
     */
    public void setFlower(Flower flower) {
        // The whole-item path hands the flower to the word object rather than to the caption item
        // directly. Each label then gets the flower applied, plus a separate instance from
        // flower.copy() stored in its tag. A null flower clears each tag's flower.
        BaseCaptionTextStyle style = getLabelStyle();
        if (style instanceof CaptionItem) {
            mWordInfoExt.setFlower(flower);
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                for (CaptionTextStyle labelStyle : list) {
                    WordInfoExt.applyFlower(labelStyle, flower);
                    LabelStyleTag labelStyleTag = init(labelStyle);
                    labelStyleTag.flower = flower != null ? flower.copy() : null;
                }
            }
        } else { //重新选中最后一个标签
            WordInfoExt.applyFlower(style, flower);
            // The cast holds because, outside the CaptionItem case, getLabelStyle only returns a
            // CaptionTextStyle label.
            LabelStyleTag labelStyleTag = init((CaptionTextStyle) style);
            labelStyleTag.flower = flower != null ? flower.copy() : null;
            // Only this path notifies the callback; the other setters and the whole-item flower
            // path do not.
            callResult(style);
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 设置当前标签字号
     *
     * @param textSize 字号
     */
    public void setTextSize(float textSize) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setFontSize(textSize);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setFontSize(textSize);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 设置当前标签字体
     *
     * @param font 字体信息
     */
    public void setFont(FontInfo font) {
        BaseCaptionTextStyle captionTextStyle = getLabelStyle();
        Log.e(TAG, "setFont: " + captionTextStyle + " >" + font);
        // Same split as setFlower: for the whole item the font goes to the word object, and each
        // label gets it applied along with a copied FontInfo in its tag. Unlike setFlower, the
        // single-label path does not call the callback.
        if (captionTextStyle instanceof CaptionItem) {
            mWordInfoExt.setFontInfo(font);
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                for (CaptionTextStyle labelStyle : list) {
                    WordInfoExt.applyFont(labelStyle, font);
                    LabelStyleTag labelStyleTag = init(labelStyle);
                    labelStyleTag.mFontInfo = font != null ? font.copy() : null;
                }
            }
        } else { //重新选中最后一个标签
            WordInfoExt.applyFont(captionTextStyle, font);
            LabelStyleTag labelStyleTag = init((CaptionTextStyle) captionTextStyle);
            labelStyleTag.mFontInfo = font != null ? font.copy() : null;

            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 设置当前阴影透明度
     *
     * @param alpha 阴影透明度
     */
    public void setShadowAlpha(float alpha) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setShadowAlpha(alpha);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setShadowAlpha(alpha);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 是否设置描边
     *
     * @param needOutline 是否描边
     */
    public void setOutline(boolean needOutline) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setOutline(needOutline);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setOutline(needOutline);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 设置描边透明度
     *
     * @param alpha 描边透明度
     */
    public void setOutLineAlpha(float alpha) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setOutLineAlpha(alpha);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setOutLineAlpha(alpha);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 描边宽度
     *
     * @param width 描边宽度
     */
    public void setOutlineWidth(float width) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setOutlineWidth(width);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setOutlineWidth(width);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 刷新字幕 {@link CaptionItem#refreshEffect()}方法
     */
    public void refreshEffect() {
        // Runs refreshEffect on the resolved target and, when that is the whole item, on every
        // label as well.
        BaseCaptionTextStyle style = getLabelStyle();
        style.refreshEffect();
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.refreshEffect();
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 获取字体颜色
     *
     * @return 字体颜色
     */
    public int getTextColor() {
        // Reads from the resolved target, so in child-edit mode this returns the label's color and
        // may first create that label.
        BaseCaptionTextStyle style = getLabelStyle();
        return style.getTextColor();
    }

    /**
     * 设置当前标签字体颜色
     *
     * @param color 标签字体颜色
     */
    public void setTextColor(int color) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setTextColor(color);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setTextColor(color);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 判断是否是粗体
     *
     * @return 是否是粗体
     */
    public boolean isBold() {
        BaseCaptionTextStyle style = getLabelStyle();
        return style.isBold();
    }

    /**
     * 设置当前标签字体是否加粗
     *
     * @param isbold 是否加粗
     */
    public void setBold(boolean isbold) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setBold(isbold);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setBold(isbold);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 是否是斜体
     *
     * @return 是否是斜体
     */
    public boolean isItalic() {
        BaseCaptionTextStyle style = getLabelStyle();
        return style.isItalic();
    }

    /**
     * 设置当前标签字体是否错切
     *
     * @param needItalic 是否错切
     */
    public void setItalic(boolean needItalic) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setItalic(needItalic);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setItalic(needItalic);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 是否设置阴影
     *
     * @return 是否设置阴影
     */
    public boolean isShadow() {
        BaseCaptionTextStyle style = getLabelStyle();
        return style.isShadow();
    }

    /**
     * 是否设置阴影
     *
     * @param shadow 是否设置阴影
     */
    public void setShadow(boolean shadow) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setShadow(shadow);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setShadow(shadow);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 获取阴影颜色
     *
     * @return 阴影颜色
     */
    public int getShadowColor() {
        BaseCaptionTextStyle style = getLabelStyle();
        return style.getShadowColor();
    }

    /**
     * 获取透明度
     *
     * @return 字体透明度
     */

    public float getAlpha() {
        BaseCaptionTextStyle style = getLabelStyle();
        return style.getAlpha();
    }

    /**
     * 设置当前标签的透明度
     *
     * @param alpha 字体透明度
     */
    public void setAlpha(float alpha) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setAlpha(alpha);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setAlpha(alpha);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * 获取描边颜色
     *
     * @return 描边颜色
     */
    public int getOutlineColor() {
        BaseCaptionTextStyle style = getLabelStyle();
        return style.getOutlineColor();
    }

    /**
     * 设置描边颜色
     *
     * @param color 描边颜色
     */
    public void setOutlineColor(int color) {
        BaseCaptionTextStyle style = getLabelStyle();
        style.setOutlineColor(color);
        if (style instanceof CaptionItem) { //同步子标签效果
            List<CaptionTextStyle> list = mWordInfoExt.getCaptionItem().getLabelStyleList();
            if (list != null && list.size() > 0) {
                for (CaptionTextStyle labelStyle : list) {
                    labelStyle.setOutlineColor(color);
                }
            }
        } else { //重新选中最后一个标签
            mWordInfoExt.getCaptionItem().select(0, 0, 0);
        }
    }

    /**
     * {@link LabelSortHelper#fixLabelStyleList(List)}
     */
    public void fixLabelStyleList() {
        // Does nothing without a caption item; otherwise it replaces the item's label list with
        // the list returned by LabelSortHelper.fixLabelStyleList.
        CaptionItem item = mWordInfoExt.getCaptionItem();
        if (item == null) {
            return;
        }
        List<CaptionTextStyle> styleList = item.getLabelStyleList();
        LabelSortHelper helper = new LabelSortHelper();
        styleList = helper.fixLabelStyleList(styleList);
        item.setLabelStyleList(styleList);
    }

    /**
     * 检查标签样式
     */
    public void textChanged() {
        // Brings labels in line with new text. Empty text sets the whole list to null. Labels
        // starting at or beyond the new length are removed, and labels running past it are cut to
        // end at it.
        CaptionItem item = mWordInfoExt.getCaptionItem();
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getTextContent())) {
            item.setLabelStyleList(null);
            return;
        }

        List<CaptionTextStyle> styleList = item.getLabelStyleList();
        if (styleList != null && styleList.size() != 0) {
            int curLength = item.getTextContent().length();
            for (int i = 0; i < styleList.size(); i++) {
                CaptionTextStyle labelStyle = styleList.get(i);
                // Example with text now of length 5: a label 6..9 is removed, a label 3..8 is cut
                // to 3..5, and a label 1..4 is left as is.
                if (labelStyle.getStart() >= curLength) { //无效标签
                    styleList.remove(labelStyle);
                    // Steps back after the removal so that the element shifted into slot i is not
                    // skipped.
                    i--;
                } else if (labelStyle.getStart() < curLength && curLength < labelStyle.getEnd()) { //修改有效标签
                    labelStyle.setEnd(Math.min(curLength, labelStyle.getEnd()));
                }
            }
        }
    }

    /**
     * Forwards the changed style to the callback when one is set.
     */
    private void callResult(BaseCaptionTextStyle style) {
        if (mCallback != null) {
            mCallback.afterApply(style);
        }
    }

    /**
     * Notified with the label that a flower was just applied to in setFlower's single-label path.
     */
    public interface Callback {
        /**
         * 处理标签后返回数据
         *
         * @param currentTextStyle
         */
        void afterApply(BaseCaptionTextStyle currentTextStyle);
    }
}
