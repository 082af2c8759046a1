/*
 * Finds the list widget with id exrlv_list in the given root and stores it in MsgCommentFragment.
 * The lookup throws if the view is missing or has another type. unbind nulls the field and throws
 * if it is called a second time.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class MsgCommentFragment_ViewBinding implements Unbinder {
  private MsgCommentFragment target;

  public MsgCommentFragment_ViewBinding(MsgCommentFragment target, View source) {
    this.target = target;

    target.mExrlvList = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'", EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    MsgCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExrlvList = null;
  }
}
