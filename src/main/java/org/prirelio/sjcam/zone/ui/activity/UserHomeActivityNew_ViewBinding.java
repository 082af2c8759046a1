/*
 * Binds the user home screen views to the fields of UserHomeActivityNew and sends clicks on the
 * avatar, description, follow and fans areas to its onClick. The constructor finds each view by id
 * under the source root, checks its type and stores it on the activity. It also keeps the four
 * clickable views here, so that unbind can detach their listeners. unbind reverses the binding and
 * may run only once; a second call throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.SUserHomeContentDisplayWeidget;

public class UserHomeActivityNew_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this object fills. unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  private UserHomeActivityNew target;

  /**
   * Same object as mBiAvatar. It is kept so that unbind can remove the listener after the activity
   * field has been nulled.
   */
  private View avatarView;

  private View descView;

  /**
   * ll_follow has no field on the activity, so this is the only reference unbind has for detaching
   * its listener.
   */
  private View followLayout;

  /**
   * Like followLayout, ll_fans is held only here, so that its listener can be removed.
   */
  private View fansLayout;

  public UserHomeActivityNew_ViewBinding(UserHomeActivityNew target) {
    // Searches from the window's decor view, so setContentView must already have run. Otherwise
    // every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public UserHomeActivityNew_ViewBinding(final UserHomeActivityNew target, View source) {
    this.target = target;

    View view;
    // If the id is missing, this throws with a message built from the description string. The
    // string has no other use.
    view = Utils.findRequiredView(source, R.id.bi_avatar, "field 'mBiAvatar' and method 'onClick'");
    target.mBiAvatar = Utils.castView(view, R.id.bi_avatar, "field 'mBiAvatar'", BezelImageView.class);
    avatarView = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables clicks.
    // A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc' and method 'onClick'");
    target.mTvDesc = Utils.castView(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mIvAreaIco = Utils.findRequiredViewAsType(source, R.id.iv_area_ico, "field 'mIvAreaIco'", ImageView.class);
    // castView-style lookup that throws if the layout's view is not a
    // SUserHomeContentDisplayWeidget.
    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", SUserHomeContentDisplayWeidget.class);
    target.mTvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvContentCount'", TextView.class);
    // Only a listener is attached here; the view is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'onClick'");
    followLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    fansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserHomeActivityNew target = this.target;
    // Nulling target on the next line makes any repeat call fail here instead of touching
    // already-cleared fields.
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
    target.mEXRecyclerView = null;
    target.mTvContentCount = null;

    // The anonymous listeners capture target. Removing them stops the views from keeping the
    // activity reachable after unbind.
    avatarView.setOnClickListener(null);
    avatarView = null;
    descView.setOnClickListener(null);
    descView = null;
    followLayout.setOnClickListener(null);
    followLayout = null;
    fansLayout.setOnClickListener(null);
    fansLayout = null;
  }
}
