/*
 * Stores the exrlv_list view on the hot fragment and clears it in unbind. Unlike the list
 * fragments, this lookup requires an SGridContentDisplayWidget.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SGridContentDisplayWidget;

public class SHotFragment_ViewBinding implements Unbinder {
  private SHotFragment target;

  public SHotFragment_ViewBinding(SHotFragment target, View source) {
    this.target = target;

    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", SGridContentDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SHotFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEXRecyclerView = null;
  }
}
