/*
 * Binds SChangeSexActivity's radio group to mRgSelect; unbind nulls it and throws if it has
 * already run.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChangeSexActivity_ViewBinding implements Unbinder {
  private SChangeSexActivity target;

  public SChangeSexActivity_ViewBinding(SChangeSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SChangeSexActivity_ViewBinding(SChangeSexActivity target, View source) {
    this.target = target;

    // The view is cast to RadioGroup, so a different view type under rg_select throws here.
    target.mRgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'mRgSelect'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SChangeSexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgSelect = null;
  }
}
