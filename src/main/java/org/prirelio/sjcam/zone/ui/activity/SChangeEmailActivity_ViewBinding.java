/*
 * Binds SChangeEmailActivity's email input, verify button and code input. Clicks on the verify
 * button and the register view both go to click with the clicked view, so the activity has to
 * distinguish them by that argument. unbind nulls the three fields, detaches both listeners, and
 * can run only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChangeEmailActivity_ViewBinding implements Unbinder {
  private SChangeEmailActivity target;

  /**
   * Holds the tv_verty view, which the activity also keeps as verifyView, so unbind can detach it.
   */
  private View verifyButtonView;

  private View tvRegisteView;

  public SChangeEmailActivity_ViewBinding(SChangeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SChangeEmailActivity_ViewBinding(final SChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    // The tv_verty view must be a Button, because castView checks it against Button.class.
    view = Utils.findRequiredView(source, R.id.tv_verty, "field 'verifyView' and method 'click'");
    target.verifyView = Utils.castView(view, R.id.tv_verty, "field 'verifyView'", Button.class);
    verifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.etVerifyView = Utils.findRequiredViewAsType(source, R.id.et_verty_number, "field 'etVerifyView'", EditText.class);
    // The register view is bound for its click only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_registe, "method 'click'");
    tvRegisteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    SChangeEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.verifyView = null;
    target.etVerifyView = null;

    // Both listeners are removed so that neither anonymous class keeps the activity reachable.
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    tvRegisteView.setOnClickListener(null);
    tvRegisteView = null;
  }
}
