/*
 * Stores the required content display widget from the inflated view on the activity-content list
 * fragment, and clears it again in unbind. A missing scd_list id or a wrong widget type throws
 * during construction.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class SActivityContentListFragment_ViewBinding implements Unbinder {
  private SActivityContentListFragment target;

  public SActivityContentListFragment_ViewBinding(SActivityContentListFragment target,
      View source) {
    this.target = target;

    target.mContentDisplayWidget = Utils.findRequiredViewAsType(source, R.id.scd_list, "field 'mContentDisplayWidget'", SLinearContentDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SActivityContentListFragment target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentDisplayWidget = null;
  }
}
