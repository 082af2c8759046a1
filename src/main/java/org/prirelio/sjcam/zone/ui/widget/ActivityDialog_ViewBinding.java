/*
 * Wires an ActivityDialog to its layout views. tv_title, tv_des and tv_join are stored in the
 * dialog's fields. tv_join and iv_close both send clicks through a debouncing listener to the
 * dialog's click method, which gets the clicked view and so can tell the two apart. unbind
 * reverses all of this once, clearing the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class ActivityDialog_ViewBinding implements Unbinder {
  private ActivityDialog target;

  private View joinClickView;
  private View closeClickView;

  public ActivityDialog_ViewBinding(ActivityDialog target) {
    // Searches the window's decor view, so the dialog's content view must already be set before
    // this binder is built.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityDialog_ViewBinding(final ActivityDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. A layout
    // mismatch therefore shows up here at construction rather than later as a null field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tv_join' and method 'click'");
    target.tv_join = Utils.castView(view, R.id.tv_join, "field 'tv_join'", TextView.class);
    joinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // iv_close is click-only and has no dialog field. Its view is kept in closeClickView solely so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_des = null;
    target.tv_join = null;

    // Removing the listeners matters because each anonymous listener captures target. Left in
    // place, they would keep the dialog reachable from its views.
    joinClickView.setOnClickListener(null);
    joinClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
