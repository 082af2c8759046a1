/*
 * Binds SCommentActivity's list and its tip image and text to its fields, searching the window's
 * decor view. unbind nulls all three and throws on a second call.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class SCommentActivity_ViewBinding implements Unbinder {
  private SCommentActivity target;

  public SCommentActivity_ViewBinding(SCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SCommentActivity_ViewBinding(SCommentActivity target, View source) {
    this.target = target;

    // The list must be an EXRecyclerView; another class under exrlv_list makes castView throw.
    target.mExrlvList = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'", EXRecyclerView.class);
    target.mIvTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'mIvTips'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    SCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExrlvList = null;
    target.mIvTips = null;
    target.mTvTips = null;
  }
}
