/*
 * Binds the exrlv_list view of the given root to MsgSystemFragment as an EXRecyclerView, and
 * throws if it is missing or mistyped. unbind nulls that field, and a second call fails on the
 * cleared target.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class MsgSystemFragment_ViewBinding implements Unbinder {
  private MsgSystemFragment target;

  public MsgSystemFragment_ViewBinding(MsgSystemFragment target, View source) {
    this.target = target;

    target.mExrlvList = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'", EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    MsgSystemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExrlvList = null;
  }
}
