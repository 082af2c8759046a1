/*
 * Binds the views of the older content detail screen into fields of the target activity and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the search
 * root and delegates to the two-argument constructor, which does every lookup. Unbind releases the
 * activity reference first, then nulls each field, and throws if the binding was already released.
 * Unlike the newer detail binding, the player slot here is a ViewStub, and the content sits in a
 * pager with a scroll indicator.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.InputMethodFrameLayout;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.ScrollIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class SContentDetailedActivity_ViewBinding implements Unbinder {
  private SContentDetailedActivity target;

  /**
   * Needs setContentView to have run first, because every id is searched for in the decor view.
   */
  public SContentDetailedActivity_ViewBinding(SContentDetailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a wrong view class throws IllegalStateException carrying the field
   * description. Fields assigned before the failing lookup stay set and the rest stay untouched.
   */
  public SContentDetailedActivity_ViewBinding(SContentDetailedActivity target, View source) {
    this.target = target;

    // The ViewPager field comes from the niv_cover id, while niv_cover_old is bound separately as
    // a NetImageView, so the layout must contain both ids.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.niv_cover, "field 'mViewPager'", ViewPager.class);
    target.niv_cover_old = Utils.findRequiredViewAsType(source, R.id.niv_cover_old, "field 'niv_cover_old'", NetImageView.class);
    target.mIvPlayMark = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlayMark'", ImageView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mIvSendComment = Utils.findRequiredViewAsType(source, R.id.iv_send_comment, "field 'mIvSendComment'", ImageView.class);
    target.mLlCommentEdit = Utils.findRequiredViewAsType(source, R.id.ll_comment_edit, "field 'mLlCommentEdit'", LinearLayout.class);
    // rl_container, fl_top and pb_loading are taken as plain View, so only their presence is
    // required, not their class.
    target.mRelativeLayout = Utils.findRequiredView(source, R.id.rl_container, "field 'mRelativeLayout'");
    target.mInputmethodHelper = Utils.findRequiredViewAsType(source, R.id.imf_inputhelper, "field 'mInputmethodHelper'", InputMethodFrameLayout.class);
    // vsc_player is a ViewStub here. Once the stub is inflated, it is replaced in the view
    // hierarchy, so this field still refers to the stub object, not to the inflated player.
    target.mVscPlayer = Utils.findRequiredViewAsType(source, R.id.vsc_player, "field 'mVscPlayer'", ViewStub.class);
    target.mTopView = Utils.findRequiredView(source, R.id.fl_top, "field 'mTopView'");
    target.mPbLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mBiAvatar = Utils.findRequiredViewAsType(source, R.id.bi_avatar, "field 'mBiAvatar'", BezelImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mFollow'", ImageView.class);
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area_ico, "field 'mIvArea'", ImageView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mVUserInfoArea = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mVUserInfoArea'");
    target.mWatchBg = Utils.findRequiredView(source, R.id.ll_watch_bg, "field 'mWatchBg'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTranslateTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_translate, "field 'mTvTranslateTitle'", TextView.class);
    target.mIvTranslate = Utils.findRequiredViewAsType(source, R.id.iv_translate, "field 'mIvTranslate'", ImageView.class);
    // tabmain_viewPager is bound as an SViewPager, separate from the mViewPager bound from
    // niv_cover above, and it is paired with the tabmain_indicator view.
    target.mSviewPager = Utils.findRequiredViewAsType(source, R.id.tabmain_viewPager, "field 'mSviewPager'", SViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tabmain_indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.tv_watch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tv_watch'", TextView.class);
    target.mTvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'mTvShareCount'", TextView.class);
    target.mTvLkeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLkeCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.fl_like, "field 'mIvLike'", LinearLayout.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.fl_collect, "field 'mIvCollect'", LinearLayout.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'mIvShare'", LinearLayout.class);
    target.ll_watch_bg2 = Utils.findRequiredViewAsType(source, R.id.ll_watch_bg2, "field 'll_watch_bg2'", LinearLayout.class);
    target.fl_comment = Utils.findRequiredViewAsType(source, R.id.fl_comment, "field 'fl_comment'", LinearLayout.class);
    // The app bar id here is abl_appbar, while the newer detail binding reads appbar; each class
    // follows its own layout.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before nulling the field, so the resets below still reach the
    // activity and a repeat call throws.
    SContentDetailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field. A binding added above without a reset here would
    // leave its view referenced by the activity after unbind.
    target.mViewPager = null;
    target.niv_cover_old = null;
    target.mIvPlayMark = null;
    target.mEtComment = null;
    target.mIvSendComment = null;
    target.mLlCommentEdit = null;
    target.mRelativeLayout = null;
    target.mInputmethodHelper = null;
    target.mVscPlayer = null;
    target.mTopView = null;
    target.mPbLoading = null;
    target.mBiAvatar = null;
    target.mTvNickname = null;
    target.mFollow = null;
    target.mIvArea = null;
    target.mTvArea = null;
    target.mTvDate = null;
    target.mTvCount = null;
    target.mVUserInfoArea = null;
    target.mWatchBg = null;
    target.mTvTitle = null;
    target.mTvTranslateTitle = null;
    target.mIvTranslate = null;
    target.mSviewPager = null;
    target.indicator = null;
    target.tv_watch = null;
    target.mTvShareCount = null;
    target.mTvLkeCount = null;
    target.mTvCommentCount = null;
    target.mTvCollectCount = null;
    target.mIvLike = null;
    target.mIvCollect = null;
    target.mIvShare = null;
    target.ll_watch_bg2 = null;
    target.fl_comment = null;
    target.mAppBarLayout = null;
  }
}
