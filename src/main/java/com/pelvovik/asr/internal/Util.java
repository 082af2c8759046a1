/*
 * Turns an SRT subtitle file into timed TextNode sentences. parseSrt reads the file line by line,
 * and a regex picks out each time line. toSeconds converts the four fields of each time to
 * seconds. addNode then flushes the text gathered for a block into the list, with an id equal to
 * its position.
 */
package com.pelvovik.asr.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.TextNode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the cloud recognizers
 */
class Util {
    private static final String TAG = "AsrUtil";

    /**
     * "00:01:02,345 --> 00:01:04,000" (a dot is accepted for the comma)
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    /**
     * Reads an SRT file into sentences with their times in seconds. Blocks without a time line or
     * without text are skipped; the lines of one block are joined with a space.
     *
     * @return the sentences, empty when the file can't be read
     */
    static List<TextNode> parseSrt(Context context, String filePath) {
        List<TextNode> nodes = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            return nodes;
        }
        // Read as UTF-8. A missing file throws an IOException and gives an empty list; a failure
        // partway through returns the nodes gathered so far.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            String line;
            // -1 means no time line has been seen in the current block, so the block's index line
            // (e.g. "1") is not taken as text.
            float begin = -1, end = -1;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Removes any byte-order mark so the regex and the empty check still work on the
                // first line.
                line = line.replace("\uFEFF", "").trim();
                Matcher matcher = TIME_LINE.matcher(line);
                // find rather than matches, so trailing text after the times is allowed. A new
                // time line flushes the previous block, which handles files with no blank line
                // between blocks.
                if (matcher.find()) {
                    addNode(nodes, begin, end, text);
                    text.setLength(0);
                    begin = toSeconds(matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4));
                    end = toSeconds(matcher.group(5), matcher.group(6), matcher.group(7), matcher.group(8));
                } else if (line.isEmpty()) {
                    addNode(nodes, begin, end, text);
                    text.setLength(0);
                    begin = -1;
                    end = -1;
                } else if (begin >= 0) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append(line);
                }
            }
            // Flushes the last block when the file does not end with a blank line.
            addNode(nodes, begin, end, text);
        } catch (IOException e) {
            Log.e(TAG, "parseSrt: " + filePath + " " + e);
        }
        return nodes;
    }

    private static void addNode(List<TextNode> nodes, float begin, float end, StringBuilder text) {
        if (begin >= 0 && text.length() > 0) {
            // An end before the begin is clamped: begin 5.0 with end 3.0 gives a node from 5.0 to
            // 5.0.
            TextNode node = new TextNode(begin, Math.max(begin, end), text.toString());
            node.setId(nodes.size());
            nodes.add(node);
        }
    }

    private static float toSeconds(String h, String m, String s, String ms) {
        // "5" as milliseconds means 500 ms, as in "00:00:01,5"
        StringBuilder millis = new StringBuilder(ms);
        // Pads on the right: "5" becomes "500" and "45" becomes "450".
        while (millis.length() < 3) {
            millis.append('0');
        }
        // Example: "00:01:02,345" gives 0*3600 + 1*60 + 2 + 345/1000 = 62.345 seconds.
        return Integer.parseInt(h) * 3600 + Integer.parseInt(m) * 60 + Integer.parseInt(s)
                + Integer.parseInt(millis.toString()) / 1000f;
    }
}
