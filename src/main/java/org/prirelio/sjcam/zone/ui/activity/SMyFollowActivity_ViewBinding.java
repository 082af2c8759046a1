/*
 * Binds SMyFollowActivity's exrlv_list into mExrlvList as an EXRecyclerView and releases it again
 * on unbind. Construction needs the content view to be set, since the lookup runs from the decor
 * view.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class SMyFollowActivity_ViewBinding implements Unbinder {
  private SMyFollowActivity target;

  public SMyFollowActivity_ViewBinding(SMyFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SMyFollowActivity_ViewBinding(SMyFollowActivity target, View source) {
    this.target = target;

    // If exrlv_list is missing or is not an EXRecyclerView, this throws IllegalStateException.
    target.mExrlvList = Utils
        .findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'", EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    SMyFollowActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExrlvList = null;
  }
}
