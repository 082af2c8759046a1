/*
 * Connects WbSharePreActivity's progress bar field to the view with id progress_bar, and clears it
 * again on unbind. The one-argument constructor searches the window's decor view, and a second
 * unbind call throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class WbSharePreActivity_ViewBinding implements Unbinder {
  private WbSharePreActivity target;

  @UiThread
  public WbSharePreActivity_ViewBinding(WbSharePreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WbSharePreActivity_ViewBinding(WbSharePreActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks progress_bar or if that view is not a ProgressBar, so binding
    // fails at once instead of leaving a null field.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WbSharePreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
  }
}
