/*
 * Binds the required sdw_contentlist widget onto the hot-tag content fragment and clears it in
 * unbind. Construction fails if the inflated layout lacks that id or uses another widget type.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class SContentTagHotFragment_ViewBinding implements Unbinder {
  private SContentTagHotFragment target;

  public SContentTagHotFragment_ViewBinding(SContentTagHotFragment target, View source) {
    this.target = target;

    target.mDisplayWidget = Utils.findRequiredViewAsType(source, R.id.sdw_contentlist, "field 'mDisplayWidget'", SLinearContentDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SContentTagHotFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayWidget = null;
  }
}
