/*
 * One test passes a new label and three earlier ones to LabelSortHelper.fixLabelStyleList and
 * checks the start and end of each style it returns, in order.
 */
package com.pelvovik.fragment.subtitle.helper;

import static org.junit.Assert.assertEquals;

import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new label drawn across earlier labels keeps only the characters none of them holds. */
@RunWith(RobolectricTestRunner.class)
public class LabelSortHelperTest {

    @Test
    public void newLabelIsCutAroundAKeptLabelInside() {
        // The first style, 1 to 9, is the new label; 0 to 2, 4 to 6 and 8 to 10 are earlier ones
        // it overlaps.
        List<CaptionTextStyle> list = new ArrayList<>(Arrays.asList(new CaptionTextStyle(1, 9),
                new CaptionTextStyle(0, 2), new CaptionTextStyle(4, 6), new CaptionTextStyle(8, 10)));
        StringBuilder ranges = new StringBuilder();
        for (CaptionTextStyle style : new LabelSortHelper().fixLabelStyleList(list)) {
            ranges.append(style.getStart()).append('-').append(style.getEnd()).append(' ');
        }
        // Taking 0-2, 4-6 and 8-10 out of 1-9 leaves 2-4 and 6-8; these come first, 6-8 before
        // 2-4, followed by the earlier labels unchanged.
        assertEquals("6-8 2-4 0-2 4-6 8-10 ", ranges.toString());
    }
}
