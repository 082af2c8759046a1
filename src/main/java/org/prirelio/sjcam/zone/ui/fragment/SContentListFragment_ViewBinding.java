/*
 * Stores the exrlv_list view on the content-list fragment and clears it in unbind. The type check
 * is against SLinearContentDisplayWidget, whatever the field is called, so the layout must declare
 * that widget under this id.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class SContentListFragment_ViewBinding implements Unbinder {
  private SContentListFragment target;

  public SContentListFragment_ViewBinding(SContentListFragment target, View source) {
    this.target = target;

    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", SLinearContentDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SContentListFragment target = this.target;
    // Only the first unbind succeeds; a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEXRecyclerView = null;
  }
}
