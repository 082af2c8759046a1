/*
 * Binds RegisterActivity's tab indicator and view pager, and makes the login view call click.
 * unbind nulls the two fields, detaches the listener, and throws if it has already run.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvLoginView;

  public RegisterActivity_ViewBinding(final RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tabmain_indicator, "field 'indicator'", FixedIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.spring_viewPager, "field 'viewPager'", SViewPager.class);
    // The login view has no field on the activity; tvLoginView is the only reference to it, which
    // is why unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'click'");
    tvLoginView = view;
    // Debounced, so repeated taps made before the first is handled reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;

    // Clearing the listener here matters because the activity keeps no reference to this view of
    // its own.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
