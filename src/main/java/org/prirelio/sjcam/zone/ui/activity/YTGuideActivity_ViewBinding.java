/*
 * Binds YTGuideActivity's pager and indicator from the layout ids viewpager_top and
 * tabmain_indicator, and nulls both on unbind. Each lookup throws if the view is missing or of the
 * wrong type, and unbind throws if the bindings were already cleared.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class YTGuideActivity_ViewBinding implements Unbinder {
  private YTGuideActivity target;

  @UiThread
  public YTGuideActivity_ViewBinding(YTGuideActivity target) {
    // Uses the decor view as the search root, so views anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YTGuideActivity_ViewBinding(YTGuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_top, "field 'viewPager'", SViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tabmain_indicator, "field 'indicator'", FixedIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YTGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
