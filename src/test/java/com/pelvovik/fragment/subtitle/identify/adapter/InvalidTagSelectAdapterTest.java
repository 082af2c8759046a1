package com.pelvovik.fragment.subtitle.identify.adapter;

import static org.junit.Assert.assertEquals;

import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A labelled word after a line break is highlighted on its own characters in the typo-check and key-word lists. */
@RunWith(RobolectricTestRunner.class)
public class InvalidTagSelectAdapterTest {

    @Test
    public void labelAfterNewlineMarksItsCharacters() {
        CaptionItem item = new CaptionItem();
        item.setTextContent("ab\ncd");
        // "cd" as TextSelectHelper writes it: character offsets 3 to 5
        item.setLabelStyleList(new ArrayList<>(Collections.singletonList(new CaptionTextStyle(3, 5))));
        assertEquals("cd", selected(new InvalidTagSelectAdapter(null, null).init(item)));
        assertEquals("cd", selected(new ImportantSelectAdapter(null, null).init(item)));
    }

    private static String selected(List<TextAdapter.Bean> beans) {
        StringBuilder text = new StringBuilder();
        for (TextAdapter.Bean bean : beans) {
            if (bean.select) {
                text.append(bean.text);
            }
        }
        return text.toString();
    }
}
