package com.pelvovik.utils.helper;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvovik.model.TextNode;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts line breaks into long subtitle text so each line fits the preview width. fixLongText
 * turns escaped line markers into split points, then breaks each long segment into lines of about
 * equal measured width. process runs this on a background thread over every TextNode, replacing
 * text in place, and then calls the Callback.
 */
public class AutoWrapHelper {
    /**
     * 限制宽度 * size 之后
     */
    private static final float MAX_WIDTH = 0.95f;
    private static final String TAG = "AutoWrapHelper";
    /**
     * Both are two-character escapes, a backslash followed by n or N, not real newline characters.
     */
    private static final String LineKey = "\\n";
    private static final String Line = "\\N";
    private final float textSizePx;
    private int previewW;
    private Callback mCallback;
    private List<TextNode> list;
    private final int maxTextCount;

    public AutoWrapHelper(Context context, List<TextNode> list, int previewW, int previewH, float textSizePx, Callback callback) {
        this.mCallback = callback;
        this.list = list;
        this.previewW = previewW;
        // Landscape or square previews wrap from 12 characters, portrait ones from 7. For example,
        // 1080x1920 gives a ratio of 0.5625, so 7.
        maxTextCount = previewW * 1.0f / previewH >= 1 ? 12 : 7;
        this.textSizePx = textSizePx * 1.0f;
    }

    public static int getTextSize(){
        return CommonStyleUtils.DEFAULT_SIZE;
    }

    /**
     * 自动折行
     *
     * @param text         完整文本
     * @param paint        画笔(含text size)
     * @param width        最大可使用的宽度
     */
    public static String fixLongText(String text, TextPaint paint, int width, int maxCount) {
        // Uppercase escapes become lowercase so that one split on a literal backslash-n handles
        // both. String.split drops trailing empty segments.
        text = text.replace(Line, LineKey);
        String[] oldText = text.split("\\\\n");
        ArrayList<String> list = new ArrayList<>();
        if (oldText != null && oldText.length > 0) {
            for (String s : oldText) {
                if (paint != null) {
                    // Segments shorter than maxCount are kept whole without measuring.
                    if (s.length() < maxCount) {
                        list.add(s);
                    } else {
                        float ww = paint.measureText(s);
                        // Number of lines needed at 95% of the width. For example, with width 1000
                        // and a measured width of 1500 px, 1500/950 rounds up to 2.
                        int size = (int) Math.ceil(ww / (width * MAX_WIDTH));
                        // Target line width is an even share plus about 1.2 average characters of
                        // slack. For a 30-character segment in the example above: 1500/2 +
                        // ceil(50*1.2) = 750 + 60 = 810 px.
                        float dd = ww / Math.max(1, size) + (int) Math.ceil(ww / s.length() * 1.2f);
                        StringBuilder str = new StringBuilder(s);
                        int count = str.length() + 1;
                        for (int i = 1; i < count; i++) {
                            String newS = str.substring(0, i);
                            float dw = paint.measureText(newS);

                            // The prefix ending at character i overflows, so the line is cut
                            // before that character. Scanning restarts at the start of the rest,
                            // with i reset to 0 so the loop's increment makes it 1.
                            if (dw > dd) {
                                int lastIndex = i - 1;
                                list.add(str.substring(0, lastIndex));
                                str = new StringBuilder(str.substring(lastIndex));
                                count = str.length() + 1;
                                i = 0;
                            } else if (i == count - 1) {
                                list.add(newS);
                            }
                        }
                    }
                } else {
                    list.add(s);
                }
            }
        }
        StringBuffer buffer = new StringBuffer();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            buffer = buffer.append(list.get(i));
            if (i != count - 1) {
                // Lines are joined with real newline characters and nothing after the last one.
                buffer = buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    public void process() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                TextPaint paint = new TextPaint();
                // Scales the configured text size to the preview width before measuring.
                paint.setTextSize(TemplateUtils.getTextSize(textSizePx, previewW));
                for (TextNode textNode : list) {
                    String text = textNode.getText();
                    // Nodes that are empty or shorter than maxTextCount are left as they are.
                    if (!TextUtils.isEmpty(text) && text.length() >= maxTextCount) {
                        String s = fixLongText(text, paint, previewW, maxTextCount);
                        textNode.setText(s);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mCallback.result();
            }
        });
    }


    public interface Callback {
        void result();
    }
}
