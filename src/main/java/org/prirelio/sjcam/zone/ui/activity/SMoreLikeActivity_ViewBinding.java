package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

/**
 * Binds SMoreLikeActivity.mExrlvList to R.id.exrlv_list. A missing or mistyped view throws
 * IllegalStateException during construction.
 */
public class SMoreLikeActivity_ViewBinding implements Unbinder {
  private SMoreLikeActivity target;

  public SMoreLikeActivity_ViewBinding(SMoreLikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SMoreLikeActivity_ViewBinding(SMoreLikeActivity target, View source) {
    this.target = target;

    target.mExrlvList = Utils
        .findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'", EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    SMoreLikeActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExrlvList = null;
  }
}
