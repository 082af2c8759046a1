/*
 * Looks up the dialog's password, account, setting, teach and tips views by id and stores them in
 * the dialog's fields. It also wires the start view's clicks to the dialog's click method. The
 * one-argument constructor searches the window's decor view, so the dialog's content must already
 * be set when it runs. unbind clears every field and detaches the listener so the views no longer
 * hold the dialog, and it may only be called once.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SEditWifiDialog_ViewBinding implements Unbinder {
  private SEditWifiDialog target;

  /**
   * Kept only so unbind can remove the listener, because the start view has no field of its own on
   * the dialog.
   */
  private View view7f0a09ce;

  public SEditWifiDialog_ViewBinding(SEditWifiDialog target) {
    // getDecorView makes the window create its decor view, but the lookups below still fail unless
    // the layout holding these ids has been set.
    this(target, target.getWindow().getDecorView());
  }

  public SEditWifiDialog_ViewBinding(final SEditWifiDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // missing or the view is of another type.
    target.eyeSwitchImageView = Utils.findRequiredViewAsType(source, R.id.iv_eye_lock, "field 'eyeSwitchImageView'", SwitchImageView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mSettingText = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mSettingText'", TextView.class);
    target.mTeachText = Utils.findRequiredViewAsType(source, R.id.tv_teach, "field 'mTeachText'", TextView.class);
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'click'");
    view7f0a09ce = view;
    // The debouncing listener drops further clicks that arrive before the current one is finished,
    // so a double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SEditWifiDialog target = this.target;
    // A second unbind throws here instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eyeSwitchImageView = null;
    target.mEtPassword = null;
    target.mEtAccount = null;
    target.mSettingText = null;
    target.mTeachText = null;
    target.mTipsText = null;

    view7f0a09ce.setOnClickListener(null);
    view7f0a09ce = null;
  }
}
