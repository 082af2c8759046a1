/*
 * Puts the required exrlv_list widget onto the activity-list fragment's field and nulls it in
 * unbind. A missing id or a widget that is not that list type makes construction throw.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class SActivityListFragment_ViewBinding implements Unbinder {
  private SActivityListFragment target;

  public SActivityListFragment_ViewBinding(SActivityListFragment target, View source) {
    this.target = target;

    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    SActivityListFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEXRecyclerView = null;
  }
}
