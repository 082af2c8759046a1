/*
 * Binds SJ8ProMediaLibPreViewActivity's back button, title and pager, searching the window's decor
 * view by default, and forwards back taps to the activity's onClick. Unlike
 * CameraMediaLibPreViewActivity's binding, only the back button gets a click handler. unbind nulls
 * the three fields, removes the listener, and throws if it was already called.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SJ8ProMediaLibPreViewActivity_ViewBinding implements Unbinder {
  private SJ8ProMediaLibPreViewActivity target;

  /**
   * Held so unbind can remove the click listener, which keeps a reference to the activity.
   */
  private View mBackView;

  @UiThread
  public SJ8ProMediaLibPreViewActivity_ViewBinding(SJ8ProMediaLibPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SJ8ProMediaLibPreViewActivity_ViewBinding(final SJ8ProMediaLibPreViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mBackView = view;
    // Debounced, so several fast taps on back reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVpVpg = Utils.findRequiredViewAsType(source, R.id.vp_vpg, "field 'mVpVpg'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SJ8ProMediaLibPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mVpVpg = null;

    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
