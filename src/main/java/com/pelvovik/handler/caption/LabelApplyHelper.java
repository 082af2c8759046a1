/*
 * Copies label text styles from one word caption onto every caption item of another, clipped to
 * each target item's text length. A single-item source shares its labels with all targets;
 * otherwise labels pair up by index.
 */
package com.pelvovik.handler.caption;

import com.pelvovik.model.WordBaseExt;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

public class LabelApplyHelper {

    public static void copyLabelList(WordBaseExt sourceInfo, WordBaseExt destInfo) {
        // With exactly one source item, the labels from getCaptionItem() go to every destination
        // item.
        if (sourceInfo.getCaption().getCaptionAll().size() == 1) {
            ArrayList<CaptionItem> items = destInfo.getCaption().getCaptionAll();
            for (int i = 0, n = items.size(); i < n; i++) {
                CaptionItem item = items.get(i);
                copyLabelList(sourceInfo.getCaptionItem().getLabelStyleList(), item);
            }
        } else {
            ArrayList<CaptionItem> items = destInfo.getCaption().getCaptionAll();
            // Items beyond the source count reuse the last source item's labels
            List<CaptionTextStyle> labelStyleList = null;
            for (int i = 0, n = items.size(); i < n; i++) {
                CaptionItem item = items.get(i);

                ArrayList<CaptionItem> captionAll = sourceInfo.getCaption().getCaptionAll();
                // An empty source never sets labelStyleList, so every destination item gets an
                // empty label list.
                if (i < captionAll.size()) {
                    labelStyleList = captionAll.get(i).getLabelStyleList();
                }

                copyLabelList(labelStyleList, item);
            }
        }
    }

    /**
     * Styles starting at or past the text end are dropped, and the rest are copied with their end
     * clipped. For text of length 5, a style from 3 to 8 becomes 3 to 5, and a style starting at 5
     * is dropped. The item always receives a new list, which is empty when the source list is
     * null.
     */
    private static void copyLabelList(List<CaptionTextStyle> labelStyleList, CaptionItem item) {
        ArrayList<CaptionTextStyle> labels = new ArrayList<>();
        if (labelStyleList != null) {
            int textLength = item.getTextContent().length();
            for (CaptionTextStyle style : labelStyleList) {
                if (style.getStart() < textLength) {
                    CaptionTextStyle copy = style.copy();
                    copy.setEnd(Math.min(copy.getEnd(), textLength));
                    labels.add(copy);
                }
            }
        }
        item.setLabelStyleList(labels);
    }
}
