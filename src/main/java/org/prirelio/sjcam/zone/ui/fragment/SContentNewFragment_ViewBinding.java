/*
 * Binds the sdw_contentlist display widget onto the fragment's mDisplayWidget field and nulls it
 * in unbind. The lookup throws if the id is absent or the view is not an
 * SLinearContentDisplayWidget.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class SContentNewFragment_ViewBinding implements Unbinder {
  private SContentNewFragment target;

  public SContentNewFragment_ViewBinding(SContentNewFragment target, View source) {
    this.target = target;

    target.mDisplayWidget = Utils.findRequiredViewAsType(source, R.id.sdw_contentlist, "field 'mDisplayWidget'", SLinearContentDisplayWidget.class);
  }

  @Override
  public void unbind() {
    SContentNewFragment target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayWidget = null;
  }
}
