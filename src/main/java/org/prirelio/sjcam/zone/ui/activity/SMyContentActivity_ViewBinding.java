/*
 * Binds the view with id rv_list, typed as SLinearContentDisplayWidget, into
 * SMyContentActivity.mDisplayWidget from the window's decor view, and clears it again on unbind.
 * unbind may run once only.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class SMyContentActivity_ViewBinding implements Unbinder {
  private SMyContentActivity target;

  public SMyContentActivity_ViewBinding(SMyContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SMyContentActivity_ViewBinding(SMyContentActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if rv_list is missing or is not an SLinearContentDisplayWidget.
    target.mDisplayWidget = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mDisplayWidget'", SLinearContentDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SMyContentActivity target = this.target;
    // A repeated unbind sees the already-null target and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayWidget = null;
  }
}
