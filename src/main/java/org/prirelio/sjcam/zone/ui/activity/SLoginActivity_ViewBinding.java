/*
 * Wires SLoginActivity's layout to the activity: the email field, password field and login button
 * are stored on the activity. Ten views route clicks to one handler, target.onClick(View): the
 * login button, the forgot-password text and eight login_share_* views. That handler has to tell
 * them apart by the view it receives. Each clickable view is also kept in a field of this binding
 * so that unbind can detach its listener. Construct this after the content view exists, and unbind
 * only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; that null is how a repeated unbind is
   * detected.
   */
  private SLoginActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them; of these, the
   * activity itself holds only the login button.
   */
  private View btnrLoginView;
  private View tvForgetPasswordView;
  private View loginShareFacebookView;
  private View loginShareTwitterView;
  private View loginShareGoogleView;
  private View loginShareInstagramView;
  private View loginShareWeixinView;
  private View loginShareQqView;
  private View loginShareSinaView;
  private View loginShareBaiduView;

  public SLoginActivity_ViewBinding(SLoginActivity target) {
    // Searches the window's decor view, so views added by setContentView are found only once that
    // call has run.
    this(target, target.getWindow().getDecorView());
  }

  public SLoginActivity_ViewBinding(final SLoginActivity target, View source) {
    this.target = target;

    View view;
    // If et_email is absent from the layout or is not an EditText, this throws an
    // IllegalStateException whose message includes the quoted description.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'",
        EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'",
        EditText.class);
    // The login button is both a field and a click target. It is looked up untyped first, then
    // cast separately for the field, and that same view gets the listener. The description names
    // both uses so a failure message shows why the view was required.
    view = Utils.findRequiredView(source, R.id.btnr_login, "field 'mBtnrLogin' and method 'onClick'");
    target.mBtnrLogin = Utils.castView(view, R.id.btnr_login, "field 'mBtnrLogin'", Button.class);
    btnrLoginView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run its
    // re-enable post, so a quick double tap reaches onClick once; the anonymous class captures the
    // final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view only takes clicks: it is stored in this binding, not on the activity.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The eight share views follow the same click-only pattern and share the one onClick, so any
    // handling that differs per view must branch on v.
    view = Utils.findRequiredView(source, R.id.login_share_facebook, "method 'onClick'");
    loginShareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_twitter, "method 'onClick'");
    loginShareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_google, "method 'onClick'");
    loginShareGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_instagram, "method 'onClick'");
    loginShareInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_weixin, "method 'onClick'");
    loginShareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_qq, "method 'onClick'");
    loginShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_sina, "method 'onClick'");
    loginShareSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_share_baidu, "method 'onClick'");
    loginShareBaiduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SLoginActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer refers to views that are being
    // released.
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mBtnrLogin = null;

    // Each listener captures the activity, so removing it breaks the link from the view back to
    // the activity; the binding's own reference is dropped next.
    btnrLoginView.setOnClickListener(null);
    btnrLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    loginShareFacebookView.setOnClickListener(null);
    loginShareFacebookView = null;
    loginShareTwitterView.setOnClickListener(null);
    loginShareTwitterView = null;
    loginShareGoogleView.setOnClickListener(null);
    loginShareGoogleView = null;
    loginShareInstagramView.setOnClickListener(null);
    loginShareInstagramView = null;
    loginShareWeixinView.setOnClickListener(null);
    loginShareWeixinView = null;
    loginShareQqView.setOnClickListener(null);
    loginShareQqView = null;
    loginShareSinaView.setOnClickListener(null);
    loginShareSinaView = null;
    loginShareBaiduView.setOnClickListener(null);
    loginShareBaiduView = null;
  }
}
