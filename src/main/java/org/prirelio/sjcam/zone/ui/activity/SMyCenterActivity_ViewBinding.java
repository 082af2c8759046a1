/*
 * Fills eleven view fields of SMyCenterActivity: the nickname text, the avatar, the root layout,
 * seven PreferenceSubWidget rows and a PreferenceGroup. Clicks on btn_logout and fl_change_avatar
 * are sent to target.onClick(View). Those two views are not stored on the activity; this binding
 * keeps them only so it can detach their listeners on unbind. Construct this once the layout is in
 * the window, and unbind only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;

public class SMyCenterActivity_ViewBinding implements Unbinder {
  private SMyCenterActivity target;

  /**
   * These are held only so unbind can clear the listeners on these two views.
   */
  private View btnLogoutView;
  private View flChangeAvatarView;

  public SMyCenterActivity_ViewBinding(SMyCenterActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SMyCenterActivity_ViewBinding(final SMyCenterActivity target, View source) {
    this.target = target;

    View view;
    // Every typed lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view's class does not match.
    target.mTvNickname = Utils
        .findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mBiAvatar = Utils
        .findRequiredViewAsType(source, R.id.bi_avatar, "field 'mBiAvatar'", BezelImageView.class);
    // The root layout activity_smy_center is bound too, as a LinearLayout; a different root class
    // makes this cast fail when binding.
    target.mActivitySmyCenter = Utils
        .findRequiredViewAsType(source, R.id.activity_smy_center, "field 'mActivitySmyCenter'", LinearLayout.class);
    target.mPsNickname = Utils
        .findRequiredViewAsType(source, R.id.ps_nickname, "field 'mPsNickname'", PreferenceSubWidget.class);
    target.mPsId = Utils
        .findRequiredViewAsType(source, R.id.ps_id, "field 'mPsId'", PreferenceSubWidget.class);
    target.mPsSex = Utils
        .findRequiredViewAsType(source, R.id.ps_sex, "field 'mPsSex'", PreferenceSubWidget.class);
    target.mPsArea = Utils
        .findRequiredViewAsType(source, R.id.ps_area, "field 'mPsArea'", PreferenceSubWidget.class);
    target.mPsEmail = Utils
        .findRequiredViewAsType(source, R.id.ps_email, "field 'mPsEmail'", PreferenceSubWidget.class);
    target.mPsSignature = Utils
        .findRequiredViewAsType(source, R.id.ps_signature, "field 'mPsSignature'", PreferenceSubWidget.class);
    target.mPsChangePassword = Utils
        .findRequiredViewAsType(source, R.id.ps_change_password, "field 'mPsChangePassword'", PreferenceSubWidget.class);
    target.mPsGroup = Utils
        .findRequiredViewAsType(source, R.id.ps_group, "field 'mPsGroup'", PreferenceGroup.class);
    // This view only takes clicks and is found untyped; the description names just the method,
    // which is what a missing-view error reports.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    btnLogoutView = view;
    // Rapid repeat taps on btn_logout collapse into one onClick call through the debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_change_avatar, "method 'onClick'");
    flChangeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SMyCenterActivity target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field that the constructor set.
    target.mTvNickname = null;
    target.mBiAvatar = null;
    target.mActivitySmyCenter = null;
    target.mPsNickname = null;
    target.mPsId = null;
    target.mPsSex = null;
    target.mPsArea = null;
    target.mPsEmail = null;
    target.mPsSignature = null;
    target.mPsChangePassword = null;
    target.mPsGroup = null;

    // Detaching each listener drops its captured reference to the activity before the view
    // reference itself is cleared.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    flChangeAvatarView.setOnClickListener(null);
    flChangeAvatarView = null;
  }
}
