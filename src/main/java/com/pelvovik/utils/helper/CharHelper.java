/*
 * Splits a string into one ItemText per Unicode code point and logs each item.
 */
package com.pelvovik.utils.helper;

import android.util.Log;

import com.pelvovik.model.ItemText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CharHelper {
    private static final String TAG = "CharHelper";

    public static List<ItemText> toList(final String text) {
        List<ItemText> list = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            int codePoint = text.codePointAt(i);
            String item = new String(Character.toChars(codePoint));
            Log.e(TAG,"toList: "+i+" "+item+" >"+ Arrays.toString(Character.toChars(codePoint))+"codePoint:"+codePoint);
            ItemText itemText = new ItemText();
            itemText.text = item;
            // A surrogate pair becomes a single item with charCount 2, and the extra i++ skips its
            // low half. For example, a letter followed by an emoji gives two items, with counts 1
            // and 2.
            if (Character.charCount(codePoint) == 2) {
                itemText.charCount = 2;
                i++;
            } else {
                itemText.charCount = 1;
            }
            list.add(itemText);
        }
        return list;
    }

}
