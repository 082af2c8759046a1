/*
 * Binds the scd_list view, which must be an SLinearPreUserDisplayWidget, into the fans activity's
 * mDataShowView and nulls it on unbind. The one-argument constructor searches the window's decor
 * view. Unbind clears the target first, so calling it twice throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearPreUserDisplayWidget;

public class SFansActivity_ViewBinding implements Unbinder {
  private SFansActivity target;

  public SFansActivity_ViewBinding(SFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SFansActivity_ViewBinding(SFansActivity target, View source) {
    this.target = target;

    target.mDataShowView = Utils.findRequiredViewAsType(source, R.id.scd_list, "field 'mDataShowView'", SLinearPreUserDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataShowView = null;
  }
}
