/*
 * Turns text into vertical text by putting a line break between each pair of neighbouring
 * characters.
 */
package com.pelvovik.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 竖排文字：每个字符后加换行（最后一个除外），如 "abc" -> "a\nb\nc"
     */
    public static String char2VerChar(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int len = text.length();
        for (int i = 0; i < len; ) {
            // Stepping by code point keeps surrogate pairs such as emoji together, so a break
            // never splits one character into two halves.
            int cp = text.codePointAt(i);
            builder.appendCodePoint(cp);
            i += Character.charCount(cp);
            if (i < len) {
                builder.append('\n');
            }
        }
        return builder.toString();
    }
}
