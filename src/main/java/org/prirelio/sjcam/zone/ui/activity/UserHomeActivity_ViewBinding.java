/*
 * Binds the views of the other user home screen to fields of UserHomeActivity and sends clicks on
 * the avatar, the follow icon and the description row to its onClick. The constructor looks up
 * each view by id under the source root and casts it to the field's type, throwing if it is absent
 * or of another type. The three clickable views are also held here for unbind, which clears the
 * fields and listeners and throws on a second call.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;

public class UserHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the already-cleared check.
   */
  private UserHomeActivity target;

  private View avatarView;

  /**
   * Same view as mIvFollow, kept so that its listener can still be removed after the activity
   * field is nulled.
   */
  private View followView;

  /**
   * ll_desc is bound to no activity field, so this is its only reference for unbind.
   */
  private View descLayout;

  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    // Uses the decor view as the root, so the content view must be set before this runs or lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bi_avatar, "field 'mBiAvatar' and method 'onClick'");
    target.mBiAvatar = Utils.castView(view, R.id.bi_avatar, "field 'mBiAvatar'", BezelImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mIvAreaIco = Utils.findRequiredViewAsType(source, R.id.iv_area_ico, "field 'mIvAreaIco'", ImageView.class);
    target.mIvSample = Utils.findRequiredViewAsType(source, R.id.iv_bg_sample, "field 'mIvSample'", ImageView.class);
    // iv_follow is both stored as a field and wired to onClick. The description names both so that
    // a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'mIvFollow' and method 'onClick'");
    target.mIvFollow = Utils.castView(view, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    followView = view;
    // Debounced: a second click before the main thread re-enables clicks is ignored, so onClick
    // runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", SLinearContentDisplayWidget.class);
    target.mTvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvContentCount'", TextView.class);
    target.mSignView = Utils.findRequiredViewAsType(source, R.id.iv_ele_sign, "field 'mSignView'", ImageView.class);
    // ll_follow is only stored here. No listener is attached to it in this class, so taps on it do
    // not reach onClick.
    target.mllFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mllFollow'", LinearLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'moreView'", ImageView.class);
    // Listener only; the row reaches onClick but has no activity field.
    view = Utils.findRequiredView(source, R.id.ll_desc, "method 'onClick'");
    descLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserHomeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBiAvatar = null;
    target.mTvNickname = null;
    target.mTvDesc = null;
    target.mTvFollowCount = null;
    target.mTvFansCount = null;
    target.mToolbar = null;
    target.mToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mIvSex = null;
    target.mIvAreaIco = null;
    target.mIvSample = null;
    target.mIvFollow = null;
    target.mEXRecyclerView = null;
    target.mTvContentCount = null;
    target.mSignView = null;
    target.mllFollow = null;
    target.moreView = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    followView.setOnClickListener(null);
    followView = null;
    descLayout.setOnClickListener(null);
    descLayout = null;
  }
}
