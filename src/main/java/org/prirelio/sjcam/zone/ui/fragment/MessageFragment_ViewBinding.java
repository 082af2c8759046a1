/*
 * Binds MessageFragment's pager, its tab indicator and a read-action label. Clicks on the label go
 * to the fragment's onClick through a debouncing listener. unbind clears the three fields and then
 * detaches that listener through the view kept in viewActionRead, because the fragment's own
 * reference is already null by then.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.viewpager.indicator.ScrollIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept apart from mTvActionRead so the listener can still be removed after the fragment field is
   * cleared.
   */
  private View viewActionRead;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.spring_viewPager, "field 'viewPager'", SViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tabmain_indicator2, "field 'indicator'", ScrollIndicatorView.class);
    View view;
    // The untyped lookup serves both the field cast and the listener, and the description names
    // both in case the id is missing.
    view = Utils.findRequiredView(source, R.id.action_read, "field 'mTvActionRead' and method 'onClick'");
    target.mTvActionRead = Utils.castView(view, R.id.action_read, "field 'mTvActionRead'", TextView.class);
    viewActionRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes the clicked view, so it is passed on.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.mTvActionRead = null;

    viewActionRead.setOnClickListener(null);
    viewActionRead = null;
  }
}
