/*
 * Binds the rv_list view into the tag list activity's mRecyclerView, throwing
 * IllegalStateException if that id is missing or is not a RecyclerView, and nulls the field on
 * unbind. The one-argument constructor searches the window's decor view. A second unbind throws
 * because the target is already cleared.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SContentTagListActivity_ViewBinding implements Unbinder {
  private SContentTagListActivity target;

  public SContentTagListActivity_ViewBinding(SContentTagListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SContentTagListActivity_ViewBinding(SContentTagListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SContentTagListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
