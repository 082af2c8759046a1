/*
 * Ties the registration form's layout to its fragment. The constructor stores two password fields,
 * their two eye toggles, the account and code inputs, and the code button on the fragment. It then
 * sends clicks from the code button, the login button and the protocol row to onViewClicked, which
 * gets the clicked view to tell them apart. The three clickable views are held here, so unbind can
 * remove their listeners once it has nulled the fragment's fields; unbind works once per binding.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;

public class RegFragment_ViewBinding implements Unbinder {
  private RegFragment target;

  private View view7f0a011c;

  private View view7f0a012f;

  private View view7f0a04d8;

  public RegFragment_ViewBinding(final RegFragment target, View source) {
    this.target = target;

    View view;
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mIvEyeLock = Utils.findRequiredViewAsType(source, R.id.iv_eye_lock, "field 'mIvEyeLock'", SwitchImageView.class);
    target.mEtPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'mEtPassword2'", EditText.class);
    target.mIvEyeLock2 = Utils.findRequiredViewAsType(source, R.id.iv_eye_lock2, "field 'mIvEyeLock2'", SwitchImageView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // btn_code is both a field and a click source, so one lookup feeds the cast and the listener.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    view7f0a011c = view;
    // The debouncing listener drops a click that follows too closely on an earlier one before it
    // calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view7f0a012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_protocol, "method 'onViewClicked'");
    view7f0a04d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegFragment target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mIvEyeLock = null;
    target.mEtPassword2 = null;
    target.mIvEyeLock2 = null;
    target.mEtCode = null;
    target.mBtnCode = null;

    // The listeners hold the fragment through the captured constructor parameter, so they must be
    // removed explicitly to release it.
    view7f0a011c.setOnClickListener(null);
    view7f0a011c = null;
    view7f0a012f.setOnClickListener(null);
    view7f0a012f = null;
    view7f0a04d8.setOnClickListener(null);
    view7f0a04d8 = null;
  }
}
