/*
 * Binds the YTGuideFragment's ViewPager from its layout, throwing if the id is missing or the view
 * is of the wrong class, and unbind() sets the field to null again.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class YTGuideFragment_ViewBinding implements Unbinder {
  private YTGuideFragment target;

  public YTGuideFragment_ViewBinding(YTGuideFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    YTGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mViewPager = null;
  }
}
