/*
 * Splits recognized subtitle text into display lines. breakSentenceText cuts text at
 * sentence-ending marks, then fix drops empty or single-punctuation pieces and either keeps a
 * piece with commas turned into spaces or, when it exceeds max_length, hands it to splitText.
 * splitText regroups comma-separated parts so up to three short parts share a line, and doLongText
 * breaks a part still too long into near-equal chunks, two per entry joined by a newline.
 */
package com.pelvovik.asr.internal;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    private static final String TAG = "TextUtil";
    public static final int MAX_TEXT_LENGTH = 21;
    private static final String SPLIT_REGEX = "[，,、|]";
    private static final String LINE_REGEX = "\n";
    /**
     * Matches sentence punctuation, quotes, tabs, whitespace and a literal |; breakSentence splits
     * on it and isEmpty tests for it.
     */
    private static final String SPLIT_REGEX_EMPTY = "[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\r]";

    /**
     * @param content 字幕内容
     * @return 句子数组, 以逗号句号等为分隔符
     */
    public static String[] breakSentence(String content) {

        Pattern p = Pattern.compile(SPLIT_REGEX_EMPTY);
        return p.split(content);
    }

    /**
     * 将顿号逗号等，替换为空格，
     *
     * @param text
     * @return
     */
    private static String replaceText(String text) {
        Pattern p = Pattern.compile(SPLIT_REGEX);
        Matcher matcher = p.matcher(text);
        if (matcher.find()) {
            text = matcher.replaceAll(" ");
        }
        return text;
    }

    /**
     * @param text 将,、| 为分隔符，转换为 字符串 数组
     * @return
     */
    private static String[] splitTextArr(String text) {
        Pattern p = Pattern.compile(SPLIT_REGEX);
        return p.split(text);
    }

    public static List<String> breakSentenceText(String content, int max_length) {
        // Only sentence-ending marks split here; commas stay so fix and splitText can regroup the
        // parts.
        Pattern pattern = Pattern.compile("[。？！?!:：`;；\n]");
        String[] arr = pattern.split(content);
        return fix(arr, max_length);
    }

    /**
     * True when the text holds any SPLIT_REGEX_EMPTY character, i.e. punctuation or whitespace.
     */
    private static boolean isEmpty(String text) {
        Pattern p = Pattern.compile(SPLIT_REGEX_EMPTY);
        Matcher matcher = p.matcher(text);
        return matcher.find();
    }

    private static List<String> fix(String[] contentArray, final int max_length) {
        List<String> list = new ArrayList<>();
        int size = contentArray.length;
        for (int i = 0; i < size; i++) {
            String s = contentArray[i];
            if (TextUtils.isEmpty(s)) {
                continue;
            } else {
                s = s.trim();
                // After trim, a one-character piece such as "”" is dropped, while a single letter
                // is kept.
                if (s.length() == 1 && isEmpty(s)) {
                    Log.e(TAG, "fix: >>>" + i + " " + s.length() + " " + s);
                    continue;
                } else if (TextUtils.isEmpty(s)) {
                    Log.e(TAG, "fix: >>" + i);
                    continue;
                } else if (max_length != 0) {
                    if (s.length() > max_length) {//整体 长度 大于 字幕长度
                        splitText(s, list, max_length);
                    } else {
                        list.add(replaceText(s).trim());
                    }
                } else {
                    list.add(replaceText(s).trim());
                }
            }
        }

        return list;
    }

    /**
     * Parts longer than max_length go to doLongText; otherwise up to two following trimmed parts
     * are appended with a space while the total stays within max_length, and i steps back when the
     * next part does not fit. With max_length 10 and parts "abcd", "efg", "hijk": 4+3 fits giving
     * "abcd efg", then 8+4 does not, so "hijk" becomes its own entry.
     */
    private static void splitText(String s, List<String> list, int max_length) {
        String[] strings = splitTextArr(s);
        StringBuffer sb = new StringBuffer();
        int size = strings.length;
        for (int i = 0; i < size; i++) {
            String temp = strings[i];
            if (temp.length() > max_length) {//长文本
                doLongText(temp, list, max_length);
            } else {//合并短文本
                sb.append(temp);
                if (i < size - 1) {
                    String temp2 = strings[++i].trim();
                    //1
                    if (sb.length() + temp2.length() <= max_length) {
                        sb.append(" " + temp2);

                        if (i < size - 1) {
                            String temp3 = strings[++i].trim();
                            if (sb.length() + temp3.length() <= max_length) {
                                sb.append(" " + temp3);
                            } else {
                                i--;
                            }
                        }

                    } else {//2
                        i--;
                    }
                }
                list.add(sb.toString());
                sb = new StringBuffer();
            }
        }

        if (sb.length() > 0) {
            list.add(sb.toString());
        }

    }

    /**
     * Uses divisor = ceil(length / max_length) chunks of k = ceil(length / divisor) characters;
     * even-indexed chunks get a newline and join the next one in one entry. With 45 characters and
     * max_length 21: divisor 3, k 15, entries "c1\nc2" and "c3".
     */
    private static void doLongText(String s, List<String> list, int max_length) {
        StringBuffer buffer = new StringBuffer(s);
        float total = s.length() + 0.0f;
        int divisor = (int) Math.ceil(total / max_length);//行数
        float pageLine = total / divisor;

        int k = (int) Math.ceil(pageLine);

        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < divisor; j++) {//一共几行
            if (j == divisor - 1) {//最后一行
                // The last chunk takes the rest, which can be shorter than k: 43 characters give
                // 15, 15 and 13.
                sb.append(buffer.substring(0, buffer.length()));
            } else {
                sb.append(buffer.substring(0, k));

                buffer = new StringBuffer(buffer.substring(k, buffer.length()));

                if (j % 2 == 1) {//是否分屏
                    list.add(sb.toString());
                    sb = new StringBuffer();
                } else {
                    sb.append("\n");
                }
            }
        }

        list.add(sb.toString());
    }

    /**
     * Removes every newline, so "ab\ncd" becomes "abcd".
     */
    public static String trimLine(String content) {
        Pattern p = Pattern.compile(LINE_REGEX);
        Matcher matcher = p.matcher(content);
        if (matcher.find()) {
            content = matcher.replaceAll("");
        }
        return content;
    }
}
