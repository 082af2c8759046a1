/*
 * Binds the profile editor's views to fields of UserInfoEditorActivity and sends clicks on the
 * avatar and the logout button to its onClick. The constructor finds each view by id under the
 * source root and casts it to the field type. Any missing or mistyped view throws. The two
 * clickable views are held here so that unbind can detach their listeners after clearing the
 * activity fields; unbind may run only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;

public class UserInfoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that null to reject a second call.
   */
  private UserInfoEditorActivity target;

  /**
   * Same object as mBiAvatar, kept for removing its listener.
   */
  private View avatarView;

  /**
   * Same object as mBtnLogout, kept for removing its listener.
   */
  private View logoutView;

  public UserInfoEditorActivity_ViewBinding(UserInfoEditorActivity target) {
    // The decor view is the lookup root, so the layout must be inflated into the window first.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoEditorActivity_ViewBinding(final UserInfoEditorActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description in the message if iv_bg_sample is absent or not an ImageView.
    target.mIvBgSample = Utils.findRequiredViewAsType(source, R.id.iv_bg_sample, "field 'mIvBgSample'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bi_avatar, "field 'mBiAvatar' and method 'onClick'");
    target.mBiAvatar = Utils.castView(view, R.id.bi_avatar, "field 'mBiAvatar'", BezelImageView.class);
    avatarView = view;
    // Debouncing listener: rapid repeat taps before the main thread re-enables clicks give one
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvSexSwitch = Utils.findRequiredViewAsType(source, R.id.iv_sex_switch, "field 'mIvSexSwitch'", ImageView.class);
    target.mPsGroup = Utils.findRequiredViewAsType(source, R.id.ps_group, "field 'mPsGroup'", PreferenceGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each preference row is bound as a field only. No click listener is set on these rows here.
    target.mPsNickname = Utils.findRequiredViewAsType(source, R.id.ps_nickname, "field 'mPsNickname'", PreferenceSubWidget.class);
    target.mPsId = Utils.findRequiredViewAsType(source, R.id.ps_id, "field 'mPsId'", PreferenceSubWidget.class);
    target.mPsArea = Utils.findRequiredViewAsType(source, R.id.ps_area, "field 'mPsArea'", PreferenceSubWidget.class);
    target.mPsEmail = Utils.findRequiredViewAsType(source, R.id.ps_email, "field 'mPsEmail'", PreferenceSubWidget.class);
    target.mPsSignature = Utils.findRequiredViewAsType(source, R.id.ps_signature, "field 'mPsSignature'", PreferenceSubWidget.class);
    target.mPsChangePassword = Utils.findRequiredViewAsType(source, R.id.ps_change_password, "field 'mPsChangePassword'", PreferenceSubWidget.class);
    target.mPsSex = Utils.findRequiredViewAsType(source, R.id.ps_sex, "field 'mPsSex'", PreferenceSubWidget.class);
  }

  @Override
  public void unbind() {
    UserInfoEditorActivity target = this.target;
    // Throws on a repeat call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBgSample = null;
    target.mBiAvatar = null;
    target.mIvSexSwitch = null;
    target.mPsGroup = null;
    target.mBtnLogout = null;
    target.mPsNickname = null;
    target.mPsId = null;
    target.mPsArea = null;
    target.mPsEmail = null;
    target.mPsSignature = null;
    target.mPsChangePassword = null;
    target.mPsSex = null;

    // Detaching the listeners releases the closures that hold the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
