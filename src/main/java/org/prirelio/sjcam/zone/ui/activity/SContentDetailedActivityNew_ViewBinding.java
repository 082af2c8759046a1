/*
 * Looks up every view the content detail screen's code uses in the inflated layout, stores each in
 * a field of the target activity, and nulls those same fields when unbind is called. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument constructor, which does all the lookups. The only state kept is the target
 * reference. Unbind clears that reference first, so a binding can be released exactly once, and a
 * second call throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerFullScreen;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.InputMethodFrameLayout;
import org.prirelio.sjcam.zone.view.NineGridTestLayout;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

/**
 * Holds the activity between binding and unbinding. A null target marks the binding as already
 * released.
 */
public class SContentDetailedActivityNew_ViewBinding implements Unbinder {
  private SContentDetailedActivityNew target;

  /**
   * Searches the window's decor view, so it only finds the views after the activity's content view
   * has been set. If it is called earlier, the first required lookup throws.
   */
  public SContentDetailedActivityNew_ViewBinding(SContentDetailedActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is absent from source or the view
   * is not of the requested class. The error names the field from its description string. So a
   * layout that drops or changes the type of any of these ids fails here at bind time, not later
   * as a null field. Lookups run in order and stop at the first failure, which leaves the fields
   * assigned before it set.
   */
  public SContentDetailedActivityNew_ViewBinding(SContentDetailedActivityNew target, View source) {
    this.target = target;

    target.mIvPlayMark = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlayMark'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mIvSendComment = Utils.findRequiredViewAsType(source, R.id.iv_send_comment, "field 'mIvSendComment'", TextView.class);
    target.mLlCommentEdit = Utils.findRequiredViewAsType(source, R.id.ll_comment_edit, "field 'mLlCommentEdit'", LinearLayout.class);
    // The view is requested as a CoordinatorLayout, so the rl_container element in the layout must
    // be that class or a subclass of it.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRelativeLayout'", CoordinatorLayout.class);
    target.mInputmethodHelper = Utils.findRequiredViewAsType(source, R.id.imf_inputhelper, "field 'mInputmethodHelper'", InputMethodFrameLayout.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.vsc_player, "field 'mPlayer'", BShitPlayerFullScreen.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mTopView'", FrameLayout.class);
    // findRequiredView returns a plain View with no cast, so pb_loading may be any view class and
    // only its presence is checked.
    target.mPbLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mBiAvatar = Utils.findRequiredViewAsType(source, R.id.bi_avatar, "field 'mBiAvatar'", BezelImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area_ico, "field 'mIvArea'", ImageView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mVUserInfoArea = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mVUserInfoArea'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", ExpandableTextView.class);
    target.mTvTranslateTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_translate, "field 'mTvTranslateTitle'", TextView.class);
    target.tv_watch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tv_watch'", TextView.class);
    target.mTvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'mTvShareCount'", TextView.class);
    target.mTvLkeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLkeCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    // The like, collect and share fields are requested as LinearLayout from the fl_ ids, so the
    // layout must keep those ids on LinearLayout elements or their subclasses.
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.fl_like, "field 'mIvLike'", LinearLayout.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.fl_collect, "field 'mIvCollect'", LinearLayout.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'mIvShare'", LinearLayout.class);
    target.ll_watch_bg2 = Utils.findRequiredViewAsType(source, R.id.ll_watch_bg2, "field 'll_watch_bg2'", LinearLayout.class);
    target.fl_comment = Utils.findRequiredViewAsType(source, R.id.fl_comment, "field 'fl_comment'", LinearLayout.class);
    target.tv_watch_count = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'tv_watch_count'", TextView.class);
    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mEXRecyclerView'", EXRecyclerView.class);
    target.nineGridTestLayout = Utils.findRequiredViewAsType(source, R.id.iv_nineGrid, "field 'nineGridTestLayout'", NineGridTestLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.iv_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_placeholder, "field 'iv_placeholder'", ImageView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.panoramView = Utils.findRequiredViewAsType(source, R.id.iv_panoram_photo, "field 'panoramView'", ImageView.class);
    // The playback controls (current time, total time, seek bar, fullscreen button and the two
    // bottom containers) are required like every other lookup. A layout without them fails binding
    // instead of leaving these fields null.
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'mCurrentTime'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mDuration'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.fullView = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'fullView'", ImageView.class);
    target.ll_back_container = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'll_back_container'", LinearLayout.class);
    target.ll_play_botton = Utils.findRequiredViewAsType(source, R.id.ll_play_botton, "field 'll_play_botton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing this.target. The resets below still reach the
    // activity, while any later call sees null and throws.
    SContentDetailedActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets each field the constructor set, one for one, so the activity no longer holds the
    // views. Any binding added above needs a matching reset here.
    target.mIvPlayMark = null;
    target.mRecyclerView = null;
    target.mEtComment = null;
    target.mIvSendComment = null;
    target.mLlCommentEdit = null;
    target.mRelativeLayout = null;
    target.mInputmethodHelper = null;
    target.mPlayer = null;
    target.mTopView = null;
    target.mPbLoading = null;
    target.mBiAvatar = null;
    target.mTvNickname = null;
    target.mIvArea = null;
    target.mTvArea = null;
    target.mTvDate = null;
    target.mVUserInfoArea = null;
    target.mTvTitle = null;
    target.mTvTranslateTitle = null;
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
    target.tv_watch_count = null;
    target.mEXRecyclerView = null;
    target.nineGridTestLayout = null;
    target.textView = null;
    target.ll_like = null;
    target.iv_placeholder = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.panoramView = null;
    target.mCurrentTime = null;
    target.mDuration = null;
    target.mSeekBar = null;
    target.fullView = null;
    target.ll_back_container = null;
    target.ll_play_botton = null;
  }
}
