/*
 * Binds the topic header widget's view pager and its fixed indicator to the widget's fields,
 * searching within the widget itself, and nulls both in unbind. There are no click handlers, so
 * binding is only lookups and unbind only clears fields. Both ids must be present among the
 * widget's children, or binding throws.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;

public class STopicHeaderWidget_ViewBinding implements Unbinder {
  private STopicHeaderWidget target;

  public STopicHeaderWidget_ViewBinding(STopicHeaderWidget target) {
    this(target, target);
  }

  public STopicHeaderWidget_ViewBinding(STopicHeaderWidget target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // FixedIndicatorView comes from the project's indicator package, and a different class at
    // banner_indicator fails the cast.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'indicator'", FixedIndicatorView.class);
  }

  @Override
  public void unbind() {
    STopicHeaderWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
