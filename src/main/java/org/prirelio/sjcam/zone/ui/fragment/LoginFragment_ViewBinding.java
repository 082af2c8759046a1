/*
 * Binds LoginFragment to its layout. It stores the account, password and eye-lock views, both
 * chain layouts and the Facebook login button in the fragment, and routes clicks from eight views
 * to the one method onViewClicked. Forgot-password and login are both fields and click sources,
 * while the six share views only get listeners. onViewClicked receives the tapped view, and that
 * is its only way to tell the eight apart.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as already cleared.
   */
  private LoginFragment target;

  /**
   * Each clickable view is kept here so unbind can detach its listener. The six share views have
   * no fragment field at all.
   */
  private View viewForgotPassword;

  private View viewLogin;

  private View viewShareTwitter;

  private View viewShareInstagram;

  private View viewShareWeixin;

  private View viewShareQq;

  private View viewShareSina;

  private View viewShareBaidu;

  /**
   * target is final because every anonymous listener captures it, so the listeners keep the
   * fragment reachable until unbind removes them.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mIvEyeLock = Utils.findRequiredViewAsType(source, R.id.iv_eye_lock, "field 'mIvEyeLock'", SwitchImageView.class);
    View view;
    // The untyped lookup comes first because this view is both a field and a click source. The
    // description names both, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_forgot_password, "field 'mLlForgotPassword' and method 'onViewClicked'");
    target.mLlForgotPassword = Utils.castView(view, R.id.ll_forgot_password, "field 'mLlForgotPassword'", LinearLayout.class);
    viewForgotPassword = view;
    // DebouncingOnClickListener forwards a click to doClick but ignores a click that arrives
    // before it re-enables. A quick second tap on login therefore does not call onViewClicked
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoChainLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_chain, "field 'mNoChainLayout'", LinearLayout.class);
    target.mChainLayout = Utils.findRequiredViewAsType(source, R.id.layout_chain, "field 'mChainLayout'", LinearLayout.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", LoginButton.class);
    // Share views are click sources only, so no cast is needed, and a missing id still throws at
    // bind time.
    view = Utils.findRequiredView(source, R.id.login_share_twitter, "method 'onViewClicked'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_instagram, "method 'onViewClicked'");
    viewShareInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_weixin, "method 'onViewClicked'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_qq, "method 'onViewClicked'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_sina, "method 'onViewClicked'");
    viewShareSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_baidu, "method 'onViewClicked'");
    viewShareBaidu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // The field is copied to a local and nulled first, so a repeated unbind throws here and never
    // touches the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mIvEyeLock = null;
    target.mLlForgotPassword = null;
    target.mBtnLogin = null;
    target.mNoChainLayout = null;
    target.mChainLayout = null;
    target.mLoginButton = null;

    // The fragment fields are already null here, so listener removal uses this class's own
    // references. Without it, the views would keep calling into the fragment.
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShareInstagram.setOnClickListener(null);
    viewShareInstagram = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareSina.setOnClickListener(null);
    viewShareSina = null;
    viewShareBaidu.setOnClickListener(null);
    viewShareBaidu = null;
  }
}
