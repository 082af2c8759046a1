/*
 * Removes overlaps from a list of caption text styles so that later styles win over earlier ones.
 * fixLabelStyleList walks the list from the end and keeps each style's uncovered pieces from
 * getTrimArray, which returns the whole range, null, edge pieces or inner gaps through check and
 * addOutside. It then reverses the kept list. Input styles are edited in place, and extra pieces
 * are copies.
 */
package com.pelvovik.fragment.subtitle.helper;

import android.util.Log;

import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

public class LabelSortHelper {

    private static final String TAG = "LabelSortHelper";

    /**
     * Returns the first style whose start and end both match exactly, or null.
     */
    public static CaptionTextStyle isExists(List<CaptionTextStyle> labelSet, int start, int end) {
        for (CaptionTextStyle textStyle : labelSet) {
            int start1 = textStyle.getStart();
            int end1 = textStyle.getEnd();
            if (start1 == start && end1 == end) {
                return textStyle;
            }
        }
        return null;
    }


    /**
     * 修复标签：从后往前处理，与已处理区间重叠的部分被裁剪掉
     */
    public List<CaptionTextStyle> fixLabelStyleList(List<CaptionTextStyle> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CaptionTextStyle textStyle = list.get(i);
            Log.e(TAG, "fixLabelStyleList: 修正前"+" " + i+ "/"+size+" " + textStyle);
        }
        List<CaptionTextStyle> copy = new ArrayList<>();
        //添加第一个
        copy.add(list.get(size - 1));
        for (int i = size - 2; i >= 0; i--) {
            CaptionTextStyle textStyle = list.get(i);
            int start = textStyle.getStart();
            int end = textStyle.getEnd();

            //判断是否存在相同的item,如果存在,说明初始数组存在相同item
            if (isExists(copy, start, end) != null)
                continue;

            // Null means the range lies wholly inside one kept style, and the style is dropped.
            // Otherwise this holds one or more pieces.
            List<Item> itemList = getTrimArray(copy, start, end);

            if (itemList == null || itemList.isEmpty()) {
                Log.e(TAG, "fixLabelStyleList: over " +i + " >"+ start + "<>" + end +" "+textStyle+"\n:"+ copy);
                continue;
            }
            Item item0 = itemList.get(0);
            // The original style takes the first piece, so the caller's objects change; each
            // further piece gets a copy of the same style.
            textStyle.setStart(item0.start);
            textStyle.setEnd(item0.end);

            copy.add(textStyle);

            if (itemList.size() <= 1) {
                continue;
            }

            for (int k = 1; k < itemList.size(); k++) {
                Item item1 = itemList.get(k);
                CaptionTextStyle copy1 = textStyle.copy();
                copy1.setStart(item1.start);
                copy1.setEnd(item1.end);
                copy.add(copy1);
            }
        }
        int size1 = copy.size();

        List<CaptionTextStyle> textStyles = new ArrayList<>();
        // Kept styles were collected from last to first, so reversing restores input order, with a
        // split style's pieces in reversed order.
        for (int i = copy.size() - 1; i >= 0; i--) {
            CaptionTextStyle textStyle = copy.get(i);
            textStyles.add(textStyle);
        }
        for (int i = 0; i < size1; i++) {
            CaptionTextStyle textStyle = textStyles.get(i);
            Log.e(TAG, "fixLabelStyleList: "+" after:"+ i+ "/"+size1+" " + textStyle);
        }
        return textStyles;
    }

    /**
     * 判断是否在已存在的item中
     */
    private boolean isInnerItem(List<CaptionTextStyle> list, int start, int end) {
        for (CaptionTextStyle textStyle : list) {
            int start1 = textStyle.getStart();
            int end1 = textStyle.getEnd();
            if (start1 <= start && end <= end1) {
                return true;
            }
        }
        return false;
    }


    private List<Item> getTrimArray(List<CaptionTextStyle> list, int start, int end) {
        List<Item> result = new ArrayList<>();
        if (list.isEmpty()) {
            result.add(new Item(start, end));
            return result;
        }

        if (isInnerItem(list, start, end)) {
            Log.e(TAG, "getTrimArray: over item..."+ start + "<>" + end  );
            return null;
        }

        // Only a non-empty list reaches here, which getMin and getMax need because they start from
        // element 0.
        int min = getMin(list);
        int max = getMax(list);

        // A range that only touches the kept envelope, such as start equal to max, counts as
        // outside and is kept whole.
        if (start >= max || end <= min) {
            result.add(new Item(start, end));
            return result;
        }
        check(list, start, end, result, min, max);

        return result;
    }

    private void check(List<CaptionTextStyle> list, int start, int end, List<Item> result, int min, int max) {
        // resultMin moves right past every kept style containing start, and resultMax moves left
        // before every kept style containing end; with kept [0,5] and [10,15] and range [3,12]
        // they become 5 and 10.
        int resultMin = start;
        int resultMax = end;
        for (CaptionTextStyle textStyle : list) {
            int start1 = textStyle.getStart();
            int end1 = textStyle.getEnd();
            //从左侧查找
            if (start1 <= start && start <= end1) {
                resultMin = Math.max(resultMin, end1);
            }
            if (start1 <= end && end <= end1) {
                resultMax = Math.min(resultMax, start1);
            }
        }
        // If the narrowed range lies within the envelope, the gaps inside it are collected, so the
        // example above gives [5,10]; otherwise only parts sticking out past min or max are added,
        // so kept [10,20] and range [5,25] give [5,10] and [20,25].
        if (min <= resultMin && resultMax <= max) {
            addOutside(list, resultMin, resultMax, result);
        } else {
            if (resultMin < min) {
                result.add(new Item(resultMin, Math.min(min, resultMax)));
            }
            if(max <resultMax){
                result.add(new Item(max, resultMax));
            }
        }

    }

    /**
     * Adds the parts of [from, to] not covered by kept styles lying wholly inside it.
     */
    private void addOutside(List<CaptionTextStyle> list, int from, int to, List<Item> result) {
        int cur = from;
        while (true) {
            CaptionTextStyle next = null;
            for (CaptionTextStyle textStyle : list) {
                int s = textStyle.getStart();
                int e = textStyle.getEnd();
                // Picks the non-empty kept style starting earliest at or after cur and ending by
                // to; since its end exceeds its start, cur strictly grows and the loop ends. From
                // 0 to 20 with kept [5,8] and [12,15] this yields [0,5], [8,12] and [15,20].
                if (cur <= s && e <= to && s < e && (next == null || s < next.getStart())) {
                    next = textStyle;
                }
            }
            if (next == null) {
                // A tail is added when some range remains, or when no style was skipped, in which
                // case the whole range is returned even if it is empty.
                if (cur < to || cur == from) {
                    result.add(new Item(cur, to));
                }
                return;
            }
            if (cur < next.getStart()) {
                result.add(new Item(cur, next.getStart()));
            }
            cur = next.getEnd();
        }
    }

    private int getMin(List<CaptionTextStyle> list) {
        int min = list.get(0).getStart();
        for (int i = 1, size = list.size(); i < size; i++) {
            min = Math.min(min, list.get(i).getStart());
        }
        return min;
    }

    private int getMax(List<CaptionTextStyle> list) {
        int min = list.get(0).getEnd();
        for (int i = 1, size = list.size(); i < size; i++) {
            min = Math.max(min, list.get(i).getEnd());
        }
        return min;
    }


    private class Item {
        int start;

        int end;

        public Item(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
