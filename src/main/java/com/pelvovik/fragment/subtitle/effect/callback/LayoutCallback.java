/*
 * Supplies the caption being edited and receives alignment changes and word and line spacing
 * changes.
 */
package com.pelvovik.fragment.subtitle.effect.callback;

import com.alvaza.models.caption.CaptionItem;

public interface LayoutCallback {

    CaptionItem getCaptionItem();

    void onAlign(int target, int mode, int align);

    void onSpacing(float word, float line);
}
