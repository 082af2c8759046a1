/*
 * Defines the built-in caption presets and copies a chosen preset onto a caption text style.
 * initPresetList builds the list in display order, reusing defaultStyle as the third regular
 * entry, and applyPreset sets bold, italic, color, alpha, outline and shadow, then records the
 * preset id on the style's label handler.
 */
package com.pelvovik.fragment.subtitle.helper;

import android.graphics.Color;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.LabelStyleHandler;
import com.pelvovik.model.PresetStyle;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;

public class PresetHandler {

    /**
     * Matches the last constructor argument in defaultStyle, which initPresetList places as its
     * third regular entry.
     */
    public static final int DEFAULT_CAPTION_LABEL = 3;

    public static PresetStyle defaultStyle(){
        return new PresetStyle(R.drawable.subtitle_preset_3,Color.parseColor("#f8dd4a"),Color.parseColor("#000000"),2,DEFAULT_CAPTION_LABEL);
    }

    public static ArrayList<PresetStyle> initPresetList(boolean needNone) {
        ArrayList<PresetStyle> presetStyles = new ArrayList<PresetStyle>();
        // The optional none entry takes index 0 and shifts every other preset one place right,
        // giving 19 entries instead of 18; PresetRVHandler adjusts its initial index for this.
        if (needNone)
            presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_none, Color.WHITE, Color.TRANSPARENT, 0, 0));

        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_1, Color.WHITE, Color.BLACK, 2, 1));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_2, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2, 2));
        presetStyles.add(defaultStyle());
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_4, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5, 4));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_5, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5, 5));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_6, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5, 6));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_7, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5, 7));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_8, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5, 8));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_9, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 9));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_10, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 10));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_11, Color.parseColor("#000000"), Color.parseColor("#ffde00"), 11));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_12, Color.parseColor("#ffffff"), Color.parseColor("#a74f59"), 12));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_13, Color.parseColor("#69f0ae"), Color.parseColor("#000000"), 13));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_14, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5, 14));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_15, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5, 15));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_16, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5, 16));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_17, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5, 17));
        presetStyles.add(new PresetStyle(R.drawable.subtitle_preset_18, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5, 18));
        return presetStyles;
    }

    public static void applyPreset(PresetStyle item, CaptionTextStyle captionTextStyle) {
        // A null preset leaves the style unchanged.
        if (item != null) {
            captionTextStyle.setBold(item.isBold());
            captionTextStyle.setItalic(item.isItalic());
            captionTextStyle.setTextColor(item.getTextColor());
            captionTextStyle.setAlpha(item.getAlpha());
            // A stroke color of 0, which equals Color.TRANSPARENT, turns the outline off;
            // otherwise the width is the stroke value divided by 5, so 5 gives 1.0 and 2 gives
            // 0.4, and the outline reuses the preset's alpha.
            if (item.getStrokeColor() == 0) {
                captionTextStyle.setOutline(false);
            } else {
                captionTextStyle.setOutline(true);
                captionTextStyle.setOutlineColor(item.getStrokeColor());
                captionTextStyle.setOutlineWidth(item.getStrokeValue() / 5.0f);
                captionTextStyle.setOutLineAlpha(item.getAlpha());
            }
            // A shadow color of 0 turns the shadow off; otherwise the shadow value is passed as
            // both middle arguments, with 0 last.
            if (item.getShadowColor() == 0) {
                captionTextStyle.setShadow(false);
            } else {
                captionTextStyle.setShadow(item.getShadowColor(), item.getShadowValue(), item.getShadowValue(), 0);
            }
            // Stores the preset id on the handler that LabelStyleHandler.init returns for this
            // style.
            LabelStyleHandler.init(captionTextStyle).mPresetStyleId = item.getId();
        }
    }
}
