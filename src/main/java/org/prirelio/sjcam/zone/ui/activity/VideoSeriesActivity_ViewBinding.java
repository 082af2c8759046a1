/*
 * Binds the back button and the vertical pager of VideoSeriesActivity. A tap on the back button is
 * routed to the activity's click method. The constructor finds both views by id under the source
 * root and throws if either is missing or mistyped. The back button is also kept here so that
 * unbind can remove its listener after nulling the fields; unbind throws if called again.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.VerticalViewPager;

public class VideoSeriesActivity_ViewBinding implements Unbinder {
  private VideoSeriesActivity target;

  /**
   * Same view as backView, held so that the listener can be removed after that field is cleared.
   */
  private View backButtonView;

  public VideoSeriesActivity_ViewBinding(VideoSeriesActivity target) {
    // Root is the decor view, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoSeriesActivity_ViewBinding(final VideoSeriesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backView' and method 'click'");
    target.backView = Utils.castView(view, R.id.iv_back, "field 'backView'", ImageView.class);
    backButtonView = view;
    // Debounced: repeat taps before the main thread re-enables clicks reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", VerticalViewPager.class);
  }

  @Override
  public void unbind() {
    VideoSeriesActivity target = this.target;
    // Rejects a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.viewPager = null;

    // Detaching the listener drops the closure that holds the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
