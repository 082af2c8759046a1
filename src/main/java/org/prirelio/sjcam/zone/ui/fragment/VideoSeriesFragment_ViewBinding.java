/*
 * Connects the VideoSeriesFragment to its inflated layout. The constructor looks up each required
 * view under the given source view and stores the typed view in a fragment field. It gives eight
 * of those views debouncing click listeners that all forward to the fragment's single click(View)
 * method, and it keeps its own references to those eight views. unbind() must be called at most
 * once after construction. It clears the fragment's view fields and removes every listener, and a
 * second call throws IllegalStateException.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerFullScreenV2;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

public class VideoSeriesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind() sets it to null, and later calls use that null
   * to detect that the bindings were already cleared.
   */
  private VideoSeriesFragment target;

  /**
   * Each of these eight View fields holds a view that got a click listener, so unbind() can detach
   * it later.
   */
  private View biAvatarView;

  private View tvTranslateView;

  private View ivBackView;

  private View tvFollowView;

  /**
   * fl_like, fl_share, iv_download and fl_comment have no matching field on the fragment, so these
   * references are the only handle this class keeps for removing their listeners.
   */
  private View flLikeView;

  private View flShareView;

  private View ivDownloadView;

  private View flCommentView;

  /**
   * source must contain every id looked up below. A missing id or a view of the wrong class makes
   * the lookup throw, and the message names the quoted field or method. Renaming an id or changing
   * a view's class in the layout therefore fails here when the binding is created.
   */
  public VideoSeriesFragment_ViewBinding(final VideoSeriesFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used twice: castView checks its class for the field, and the
    // same instance then gets the listener.
    view = Utils.findRequiredView(source, R.id.bi_avatar, "field 'mAvatar' and method 'click'");
    target.mAvatar = Utils.castView(view, R.id.bi_avatar, "field 'mAvatar'", BezelImageView.class);
    biAvatarView = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run, so
    // a quick double tap calls click only once. target is final so the anonymous listener can
    // capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These views are bound only as fields and get no click handling.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickName'", TextView.class);
    target.mAreaText = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mAreaText'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", ExpandableTextView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mCurrentTime'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDuration'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.tv_share_count = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tv_share_count'", TextView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    target.iv_play_pause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'iv_play_pause'", ImageView.class);
    target.mplayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mplayer'", BShitPlayerFullScreenV2.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoadingView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_translate, "field 'tv_translate' and method 'click'");
    target.tv_translate = Utils.castView(view, R.id.tv_translate, "field 'tv_translate'", TextView.class);
    tvTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mIvZan = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvZan'", ImageView.class);
    target.ll_back_container = Utils.findRequiredViewAsType(source, R.id.ll_back_container, "field 'll_back_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'click'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Only a listener is attached here, so the description names just the method, and no cast or
    // field assignment is needed.
    view = Utils.findRequiredView(source, R.id.fl_like, "method 'click'");
    flLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'click'");
    flShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'click'");
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment, "method 'click'");
    flCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before any other work, so a repeated unbind fails
    // at once instead of half-running again.
    VideoSeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's view fields to null stops the fragment from holding views after
    // unbinding; code that reads them afterwards gets null.
    target.mAvatar = null;
    target.mNickName = null;
    target.mAreaText = null;
    target.mDesc = null;
    target.mCurrentTime = null;
    target.mDuration = null;
    target.mSeekBar = null;
    target.tv_share_count = null;
    target.tv_comment_count = null;
    target.tv_like_count = null;
    target.iv_play_pause = null;
    target.mplayer = null;
    target.mLoadingView = null;
    target.tv_translate = null;
    target.mIvZan = null;
    target.ll_back_container = null;
    target.iv_back = null;
    target.ll_bottom = null;
    target.tv_follow = null;

    // Removing each listener drops the anonymous listener that holds the fragment. The stored view
    // reference is then cleared, so this binding keeps no views either.
    biAvatarView.setOnClickListener(null);
    biAvatarView = null;
    tvTranslateView.setOnClickListener(null);
    tvTranslateView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    flLikeView.setOnClickListener(null);
    flLikeView = null;
    flShareView.setOnClickListener(null);
    flShareView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    flCommentView.setOnClickListener(null);
    flCommentView = null;
  }
}
