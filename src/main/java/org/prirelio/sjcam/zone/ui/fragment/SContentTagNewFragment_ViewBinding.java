/*
 * Binds the required sdw_contentlist widget onto the new-tag content fragment's mDisplayWidget and
 * clears it in unbind. If the layout lacks that id or gives it another widget type, construction
 * throws.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class SContentTagNewFragment_ViewBinding implements Unbinder {
    private SContentTagNewFragment target;

    public SContentTagNewFragment_ViewBinding(SContentTagNewFragment target, View source) {
        this.target = target;

        target.mDisplayWidget = Utils.findRequiredViewAsType(source, R.id.sdw_contentlist, "field 'mDisplayWidget'", SLinearContentDisplayWidget.class);
    }

    @Override
    public void unbind() {
        SContentTagNewFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDisplayWidget = null;
    }
}
