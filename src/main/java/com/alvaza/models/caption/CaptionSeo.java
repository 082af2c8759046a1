/*
 * Groups the render objects built for one caption id: a caption SEO list, a mask SEO list and a
 * LabelObject list, each stored by reference and each possibly null. getInsertAt and
 * getAfterInsertAt pick the first and last object across these lists in opposite priority order,
 * and recycle releases every object and drops all three lists, after which the getters return
 * null.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕数据：包含字幕列表、{@link LabelObject} 列表与遮罩字幕
 *
 * @see LabelObject
 */

public class CaptionSeo {

    private List<SEO> captionList;
    private ArrayList<LabelObject> labelObjectList;

    private final String id;
    private List<SEO> maskCaption;

    public CaptionSeo(String id) {
        this.id = id;
    }

    /**
     * 获取插入字幕
     *
     * @return 字幕数据
     */
    public VisualM getInsertAt() {
        // Mask captions come first, then captions, then labels; the first element of the first
        // non-empty list is returned, or null when every list is empty or null.
        if (maskCaption != null && maskCaption.size() > 0) {
            return maskCaption.get(0);
        } else if (captionList != null && captionList.size() > 0) {
            return captionList.get(0);
        } else if (labelObjectList != null && labelObjectList.size() > 0) {
            return labelObjectList.get(0);
        }
        return null;
    }

    /**
     * The reverse priority of getInsertAt: the last label wins over the last caption, which wins
     * over the last mask caption.
     */
    public VisualM getAfterInsertAt() {
        if (labelObjectList != null && labelObjectList.size() > 0) {
            return labelObjectList.get(labelObjectList.size() - 1);
        } else if (captionList != null && captionList.size() > 0) {
            return captionList.get(captionList.size() - 1);
        } else if (maskCaption != null && maskCaption.size() > 0) {
            return maskCaption.get(maskCaption.size() - 1);
        }
        return null;
    }


    /**
     * 获取字幕列表
     *
     * @return SEO List
     */
    public List<SEO> getCaptionList() {
        return captionList;
    }

    public String getId() {
        return id;
    }

    /**
     * 返回字幕列表 LabelObject
     */
    public ArrayList<LabelObject> getLabelObjectList() {
        return labelObjectList;
    }

    public List<SEO> getMaskCaption() {
        return maskCaption;
    }

    /**
     * 将数据回收
     */
    public void recycle() {
        // Every element is released before the lists are dropped; a second call finds all three
        // null and does nothing.
        if (captionList != null) {
            for (SEO obj : captionList) {
                obj.release();
            }
        }
        if (labelObjectList != null) {
            for (LabelObject obj : labelObjectList) {
                obj.release();
            }
        }
        if (maskCaption != null) {
            for (SEO obj : maskCaption) {
                obj.release();
            }
        }
        this.captionList = null;
        this.labelObjectList = null;
        this.maskCaption = null;
    }

    /**
     * 设置字幕列表
     *
     * @param captionList SEO 列表
     */
    public void setCaptionList(List<SEO> captionList) {
        // Keeps the caller's list itself, so later changes to it show up here and in recycle.
        this.captionList = captionList;
    }

    /**
     * 设置字幕列表中的LabelObject
     *
     * @param labelObjectList labelObjectList
     */
    public void setLabelObjectList(ArrayList<LabelObject> labelObjectList) {
        this.labelObjectList = labelObjectList;
    }

    public void setMaskCaption(List<SEO> maskCaption) {
        this.maskCaption = maskCaption;
    }

    @Override
    public String toString() {
        return "CaptionSeo{" +
                "mId='" + id + '\'' +
                ", captionList=" + captionList +
                ", \nlabelObjectList=" + labelObjectList +
                ", \nmaskCaption=" + maskCaption +
                '}';
    }
}
