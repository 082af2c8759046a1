/*
 * Wraps the apply-to-all check box: shows or hides it, reads whether it is checked and unchecks
 * it.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.view.View;
import android.widget.CheckBox;

class ApplyEffectAllHandler {

    private CheckBox mCheckBox;

    public ApplyEffectAllHandler(CheckBox checkBox) {
        mCheckBox = checkBox;
    }

    /**
     * @param show true shows the check box, false hides it
     */
    public void check(boolean show) {
        if (show) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the check box is null and reset() then does nothing, while check() needs
     * a non-null box.
     */
    public boolean isApplyAll() {
        return null != mCheckBox && mCheckBox.isChecked();
    }

    public void reset() {
        if (null != mCheckBox) mCheckBox.setChecked(false);
    }
}
