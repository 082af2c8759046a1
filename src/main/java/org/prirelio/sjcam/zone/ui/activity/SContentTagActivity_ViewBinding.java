/*
 * Binds the vp_vpg pager into the tag activity's mViewPager and nulls that field on unbind. The
 * one-argument constructor searches the window's decor view through the two-argument constructor,
 * and unbind can run only once before it throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SContentTagActivity_ViewBinding implements Unbinder {
  private SContentTagActivity target;

  public SContentTagActivity_ViewBinding(SContentTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SContentTagActivity_ViewBinding(SContentTagActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_vpg, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SContentTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
