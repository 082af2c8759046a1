/*
 * Binds SChangeSignatureActivity's text input and count label to its fields; unbind nulls both and
 * cannot run twice.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChangeSignatureActivity_ViewBinding implements Unbinder {
  private SChangeSignatureActivity target;

  public SChangeSignatureActivity_ViewBinding(SChangeSignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SChangeSignatureActivity_ViewBinding(SChangeSignatureActivity target, View source) {
    this.target = target;

    target.mEtValue = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'mEtValue'", EditText.class);
    // tv_count is resolved only within this activity's window, so sharing the id with other
    // layouts does not conflict.
    target.mtvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mtvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SChangeSignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtValue = null;
    target.mtvCount = null;
  }
}
