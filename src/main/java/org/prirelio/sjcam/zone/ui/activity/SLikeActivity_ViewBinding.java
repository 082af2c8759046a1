/*
 * Binds SLikeActivity's list widget (id exrlv_list) into its mExrlvList field, and unbind clears
 * it again. The one-argument constructor searches the window's decor view, so it has to run after
 * the activity's content view is set.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class SLikeActivity_ViewBinding implements Unbinder {
  private SLikeActivity target;

  /**
   * Uses the window's decor view as the search root for the lookup.
   */
  public SLikeActivity_ViewBinding(SLikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SLikeActivity_ViewBinding(SLikeActivity target, View source) {
    this.target = target;

    target.mExrlvList = Utils
        .findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'",
            EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    SLikeActivity target = this.target;
    // target is already null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's reference to the list widget.
    target.mExrlvList = null;
  }
}
