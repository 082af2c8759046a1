/*
 * Draws a TextLayout's text into a transparent ARGB bitmap of the layout's size. renderBitmap
 * first splits the text into lines: one character per line when vertical, on newlines when the
 * text has breaks or no font size, otherwise by wrapping to the padded width. drawLines then sizes
 * the paint, divides the padded height evenly among the lines, and draws each line left, right or
 * centred, with an optional stroke pass on top. A font size of 0 fits the size to the longest
 * line. The paints passed in are modified, and one lazily created instance serves all callers.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.PaintUtils;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.models.TextLayout;

import java.util.ArrayList;

public class TextBitmapRenderer {
    /**
     * Created on the first getInstance call.
     */
    private static TextBitmapRenderer instance = null;

    private TextBitmapRenderer() {

    }

    public static TextBitmapRenderer getInstance() {
        if (instance == null) {
            instance = new TextBitmapRenderer();
        }
        return instance;
    }

    /**
     * The temporary Bitmap is recycled once BitmapEx is made from it, and no font name is passed
     * on.
     */
    public BitmapEx renderText(TextLayout textLayout, String str, Paint paint, Paint strokePaint) {
        Bitmap tempBmp = renderBitmap(textLayout, str, null, paint, strokePaint);
        BitmapEx bitmapEx = BitmapEx.createBitmap(tempBmp);
        tempBmp.recycle();
        return bitmapEx;
    }

    /**
     * 可以支持文字描边
     *
     * @param textLayout  字幕布局
     * @param str         字幕
     * @param fontName    字体
     * @param paint       画笔
     * @param strokePaint 描边画笔
     * @return Bitmap
     */
    public Bitmap renderBitmap(TextLayout textLayout, String str, String fontName, Paint paint, Paint strokePaint) {
        int width = textLayout.getWidth();
        int height = textLayout.getHeight();
        boolean isVertical = textLayout.isVertical();
        ArrayList<String> list = new ArrayList<>();
        String[] strArr;
        int index = 0;
        int length;
        // Each char becomes its own line, one UTF-16 unit at a time.
        if (isVertical) {
            length = str.length();
            while (index < length) {
                list.add(str.substring(index, index + 1));
                index++;
            }
        } else if (str.contains("\n") || textLayout.getFontSize() == 0) {
            strArr = str.split("\n");
            for (String station : strArr) {
                if (!TextUtils.isEmpty(station))
                    list.add(station);
            }
        } else {
            // Wrapping uses the width inside the padding, and the paint size has to be set before
            // wrapText measures.
            int innerWidth = (width - textLayout.getPadding().left) - textLayout.getPadding().right;
            int innerHeight = (height - textLayout.getPadding().top) - textLayout.getPadding().bottom;
            paint.setTextSize(textLayout.getFontSize());
            list.addAll(wrapText(paint, str, innerWidth, innerHeight));
        }
        // drawColor(0) clears to transparent, and an empty line list returns this blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        if (list.size() > 0) {
            drawLines(canvas, textLayout, list, fontName, paint, strokePaint);
        }
        return bitmap;
    }

    private void drawLines(Canvas canvas, TextLayout textLayout, ArrayList<String> strings,
                           String fontName, Paint paint, Paint strokePaint) {
        // The text size is settled first, so that the stroke paint can copy it.
        Paint prepareTextPaint = prepareTextPaint(textLayout, strings, fontName, paint);
        //描边画笔，TextSize跟prepareTextPaint保持一致
        if (strokePaint != null) {
            strokePaint.setTextSize(prepareTextPaint.getTextSize());
        }
        Rect padding = textLayout.getPadding();
        int width = textLayout.getWidth();
        int height = textLayout.getHeight();
        Paint.FontMetrics fontMetrics = prepareTextPaint.getFontMetrics();
        int baseY = PaintUtils.getHeight(prepareTextPaint)[0];
        int lineCount = strings.size();
        // Integer division, so height 100 with top and bottom padding 10 and 3 lines gives 80/3 =
        // 26 per line.
        int lineHeight = (height - padding.top - padding.bottom) / lineCount;
        for (int i = 0; i < lineCount; i++) {
            Rect rect = new Rect();
            String text = strings.get(i);
            prepareTextPaint.getTextBounds(text, 0, text.length(), rect);
            int textW = PaintUtils.getWidth(prepareTextPaint, text);
            float x;
            // pointNextY指基线的Y值，或者说是下一行字的Y值
            float pointNextY = padding.top + (i * lineHeight) + (lineHeight / 2
                    + ((baseY / 2) - fontMetrics.bottom));
            if (textLayout.getAlignment() == TextLayout.Alignment.left) {
                x = padding.left;
                canvas.drawText(text, x, pointNextY, prepareTextPaint);
                if (strokePaint != null)
                    canvas.drawText(text, x, pointNextY, strokePaint);
            } else if (textLayout.getAlignment() == TextLayout.Alignment.right) {
                x = width - padding.right - textW;
                canvas.drawText(text, x, pointNextY, prepareTextPaint);
                if (strokePaint != null)
                    canvas.drawText(text, x, pointNextY, strokePaint);
            } else {
                // Centres in the padded width: width 200, padding 10 and 10, text 80 gives x = 10
                // + 110/2 = 65.
                x = padding.left + (width - padding.left - padding.right - textW) / 2;
                canvas.drawText(text, x, pointNextY, prepareTextPaint);
                if (strokePaint != null)
                    canvas.drawText(text, x, pointNextY, strokePaint);
            }
        }
    }

    /**
     * Compares measureWidth counts, not pixels. Because of >=, ties go to the later line, and an
     * empty list returns null.
     */
    private String findLongestLine(ArrayList<String> textList) {
        String name = null;
        int maxLen = 0;
        for (int i = 0; i < textList.size(); i++) {
            int len = measureWidth(textList.get(i));
            if (len >= maxLen) {
                maxLen = len;
                name = textList.get(i);
            }
        }
        return name;
    }

    /**
     * Code points 0 to 255 count 1 and others count 2, so "ab中" gives 4. The loop steps by char
     * index.
     */
    private int measureWidth(String calculatingText) {
        int calculateLen = 0;
        for (int i = 0; i < calculatingText.length(); i++) {
            int temp = Character.codePointAt(calculatingText, i);
            if (0 <= temp && temp <= 255) { // 英文字符
                calculateLen += 1;
            } else { //中文
                calculateLen += 2;
            }
        }
        return calculateLen;
    }

    /**
     * A positive font size is used directly; otherwise the size is fitted to the longest line,
     * treated as a single line.
     */
    private Paint prepareTextPaint(TextLayout textLayout, ArrayList<String> textList, String fontName, Paint paint) {
        int boundWidth = textLayout.getWidth();
        int boundHeight = textLayout.getHeight();
        if (textLayout.getFontSize() > 0) {
            paint.setTextSize(textLayout.getFontSize());
        } else {
            String longestStr = findLongestLine(textList);
            autoSizeText(longestStr, new Rect(0, 0, boundWidth, boundHeight), textLayout.getPadding(), paint, 1);
        }
        return paint;
    }

    /**
     * Starts at the smallest of inner width, inner height and 200, so 300x40 starts at 40. It then
     * drops by 3 while the text is too wide or too tall, stopping once the size falls below 3.
     */
    private void autoSizeText(String longestStr, Rect rect,
                              Rect marginRect, Paint paint, int lineCount) {
        int boundWidth = rect.width() - (marginRect.left + marginRect.right);
        int boundHeight = rect.height() - (marginRect.bottom + marginRect.top);
        float textSize = Math.min(Math.min(boundWidth, boundHeight), 200);
        paint.setTextSize(textSize);
        Rect text_rect = new Rect();
        paint.getTextBounds(longestStr, 0, longestStr.length(), text_rect);
        while (PaintUtils.getWidth(paint, longestStr) >= boundWidth ||
                text_rect.height() >= (boundHeight / lineCount)) {
            if (textSize < 3) {
                break;
            }
            textSize -= 3;
            paint.setTextSize(textSize);
            paint.getTextBounds(longestStr, 0, longestStr.length(), text_rect);
        }
    }

    /**
     * Text made only of spaces gives an empty list. Each line grows until its measured prefix
     * exceeds the width; once the scan reaches the last index, everything from start becomes the
     * final line.
     */
    private ArrayList<String> wrapText(Paint paint, String str, int width, int height) {
        String ez = str.replace(" ", "");
        ez = ez.trim();
        ArrayList<String> text = new ArrayList<>();
        int length = str.length();
        if (ez.length() > 0) {
            int lengthLast = length - 1;
            int start = 0;
            while (start < length) {
                for (int end = start; end < length; end++) {
                    if (PaintUtils.getWidth(paint, str.substring(start, end)) > width) {
                        // The prefix just went past the width, so one char is stepped back to keep
                        // the line within it, unless that would leave the line empty.
                        end = Math.max(end - 1, start + 1);
                        text.add(str.substring(start, end));
                        start = end;
                        break;
                    }
                    if (end == lengthLast) {
                        text.add(str.substring(start, length));
                        start = length;
                        break;
                    }
                }
            }
        }
        return text;
    }
}
