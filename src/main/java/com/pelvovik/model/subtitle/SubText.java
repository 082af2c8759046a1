package com.pelvovik.model.subtitle;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.models.caption.CaptionItem;

import java.io.File;

/**
 * One text of a text template as Gson reads it: its default content, its place (fractions
 * [left, top, right, bottom] of the template), its style, flower and animations. Colours are
 * "#AARRGGBB" or "#RRGGBB" texts; the font, flower and animation paths are relative to the
 * template folder.
 */
public class SubText {

    private String textContent;
    private float[] rect;
    private String font;
    private String textColor;
    private float alpha = 1f;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String outlineColor;
    private float outlineWidth;
    private String shadowColor;
    private float shadowRadius;
    private float shadowDistance;
    private float shadowAngle;
    /**
     * 0 left, 1 centre, 2 right
     */
    private int alignment = 1;
    private int vertical;
    private float lineSpacing;
    private float wordKerning;
    private String flower;
    private SubTextAnim[] anim;

    /**
     * The template folder (set by SubTemplateManager)
     */
    transient String rootPath;

    public String getTextContent() {
        return textContent;
    }

    public SubTextAnim[] getAnim() {
        return anim;
    }

    /**
     * The flower folder, null when the text has none
     */
    public String getFlowerPath() {
        return TextUtils.isEmpty(flower) ? null : absolute(flower);
    }

    /**
     * The text's place in template pixels; empty when the template gives none.
     */
    public RectF getShowRect(int width, int height) {
        if (rect == null || rect.length < 4) {
            return new RectF();
        }
        return new RectF(rect[0] * width, rect[1] * height, rect[2] * width, rect[3] * height);
    }

    /**
     * A new label with the text's content and style.
     */
    public CaptionItem getLabel() {
        CaptionItem item = new CaptionItem();
        item.setTextContent(textContent);
        item.setHintContent(textContent);
        Integer color = parse(textColor);
        if (color != null) {
            item.setTextColor(color);
        }
        item.setAlpha(alpha);
        if (!TextUtils.isEmpty(font)) {
            item.setFontFile(absolute(font));
        }
        item.setBold(bold);
        item.setItalic(italic);
        item.setUnderline(underline);
        Integer outline = parse(outlineColor);
        if (outline != null && outlineWidth > 0) {
            item.setOutline(true);
            item.setOutlineColor(outline);
            item.setOutlineWidth(outlineWidth);
        }
        Integer shadow = parse(shadowColor);
        if (shadow != null) {
            item.setShadow(shadow, shadowRadius, shadowDistance, shadowAngle);
        }
        item.setAlignment(alignment, 1);
        item.setVertical(vertical);
        if (lineSpacing != 0) {
            item.setLineSpacing(lineSpacing);
        }
        if (wordKerning != 0) {
            item.setWordKerning(wordKerning);
        }
        return item;
    }

    private String absolute(String path) {
        if (rootPath == null || path.startsWith("/")) {
            return path;
        }
        return new File(rootPath, path).getAbsolutePath();
    }

    static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
