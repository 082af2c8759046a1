/*
 * Binds SChangeAreaActivity's value text and list view to its fields. unbind nulls both and throws
 * if called a second time.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChangeAreaActivity_ViewBinding implements Unbinder {
  private SChangeAreaActivity target;

  /**
   * Uses the decor view as the search root, so call it after setContentView.
   */
  public SChangeAreaActivity_ViewBinding(SChangeAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SChangeAreaActivity_ViewBinding(SChangeAreaActivity target, View source) {
    this.target = target;

    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
    // A missing id or a view that is not a RecyclerView makes this throw, with mTvValue already
    // assigned.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SChangeAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvValue = null;
    target.mRvList = null;
  }
}
