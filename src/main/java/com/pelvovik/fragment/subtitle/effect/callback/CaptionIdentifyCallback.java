/*
 * Gives access to a text color picker view and to a drag handler.
 */
package com.pelvovik.fragment.subtitle.effect.callback;

import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.ui.TextColorpickerView;

public interface CaptionIdentifyCallback {
    TextColorpickerView getTextColorPickerView();

    EditDragHandler getEditDragHandler();
}
