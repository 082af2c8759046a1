/*
 * Emphasizes the extracted keyword of a caption by giving its span the default preset style.
 */
package com.pelvovik.utils.helper;

import android.text.TextUtils;

import com.pelvovik.fragment.subtitle.helper.PresetHandler;
import com.pelvovik.model.WordBaseExt;
import com.alvaza.keyword.KeyWordExtractor;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

public class WordImportantHelper {
    public static void autoImportant(WordBaseExt textStyleItem, String text) {
        // Texts shorter than 3 characters are skipped. The style covers the keyword's first
        // occurrence; for example, the key "world" in "hello world" spans 6 to 11. It then
        // replaces the whole label style list with this single entry.
        if (text.length() >= 3) {
            String key = KeyWordExtractor.keywordExtract(text);
            if (!TextUtils.isEmpty(key)) {
                List<CaptionTextStyle> textStyles = new ArrayList<>();
                int index = text.indexOf(key);
                CaptionTextStyle defaultStyle = new CaptionTextStyle(index, index + key.length());
                PresetHandler.applyPreset(PresetHandler.defaultStyle(), defaultStyle);
                textStyles.add(defaultStyle);
                textStyleItem.getCaptionItem().setLabelStyleList(textStyles);
            }
        }
    }
}
