/*
 * Binds SChangePasswordActivity's three password inputs to its fields, and unbind nulls them. The
 * activity must not call unbind twice, since the second call throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChangePasswordActivity_ViewBinding implements Unbinder {
  private SChangePasswordActivity target;

  public SChangePasswordActivity_ViewBinding(SChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SChangePasswordActivity_ViewBinding(SChangePasswordActivity target, View source) {
    this.target = target;

    // All three lookups are required, so a missing id throws before the remaining fields are
    // assigned.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtConfrimPassword = Utils.findRequiredViewAsType(source, R.id.et_confrim_password, "field 'mEtConfrimPassword'", EditText.class);
    target.mEtSourcePassword = Utils.findRequiredViewAsType(source, R.id.et_source_password, "field 'mEtSourcePassword'", EditText.class);
  }

  @Override
  public void unbind() {
    SChangePasswordActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise silently re-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtConfrimPassword = null;
    target.mEtSourcePassword = null;
  }
}
