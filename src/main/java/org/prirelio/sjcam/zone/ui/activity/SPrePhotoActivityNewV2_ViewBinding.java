/*
 * Connects SPrePhotoActivityNewV2's layout to fourteen activity fields: the loading bar, image
 * viewer, avatar, nickname, count, description and the share, comment and like counters. Six click
 * targets are routed to target.onClick(View): back, translate, comment, follow, share and like.
 * Four of those six are also activity fields; fl_share and fl_like exist only in this binding.
 * unbind nulls the fields and then removes the six listeners, and it may run only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.view.dragviewer.widget.ImageViewer;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

public class SPrePhotoActivityNewV2_ViewBinding implements Unbinder {
  private SPrePhotoActivityNewV2 target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View ivBackView;
  private View tvTranslateView;
  private View flCommentView;
  private View tvFollowView;
  private View flShareView;
  private View flLikeView;

  public SPrePhotoActivityNewV2_ViewBinding(SPrePhotoActivityNewV2 target) {
    // Looks views up from the decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SPrePhotoActivityNewV2_ViewBinding(final SPrePhotoActivityNewV2 target, View source) {
    this.target = target;

    View view;
    // A missing pb_loading, or one that is not a ProgressBar, stops construction with an
    // IllegalStateException that names the field.
    target.loadingView = Utils
        .findRequiredViewAsType(source, R.id.pb_loading, "field 'loadingView'", ProgressBar.class);
    // iv_back is both a field and a click target: one untyped lookup, a cast for the field, and
    // the listener attached to that same view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables clicks, so
    // a fast double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAvatar = Utils
        .findRequiredViewAsType(source, R.id.bi_avatar, "field 'mAvatar'", BezelImageView.class);
    target.mTvNickName = Utils
        .findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mTvCount = Utils
        .findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    // tv_translate follows the same field-plus-click pattern, so onClick receives this exact view.
    view = Utils.findRequiredView(source, R.id.tv_translate, "field 'tv_translate' and method 'onClick'");
    target.tv_translate = Utils.castView(view, R.id.tv_translate, "field 'tv_translate'", TextView.class);
    tvTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mTvDesc must be an ExpandableTextView in the layout, or the typed lookup throws.
    target.mTvDesc = Utils
        .findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", ExpandableTextView.class);
    target.tv_share_count = Utils
        .findRequiredViewAsType(source, R.id.tv_share_count, "field 'tv_share_count'", TextView.class);
    target.tv_comment_count = Utils
        .findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.tv_like_count = Utils
        .findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    // The field mIvZan holds the view with id iv_like; unlike fl_like, that view gets no listener
    // here.
    target.mIvZan = Utils
        .findRequiredViewAsType(source, R.id.iv_like, "field 'mIvZan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_comment, "field 'fl_comment' and method 'onClick'");
    // fl_comment must be a LinearLayout in the layout, or castView throws while binding.
    target.fl_comment = Utils.castView(view, R.id.fl_comment, "field 'fl_comment'", LinearLayout.class);
    flCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // imagePreview takes the view with id vp_iver, typed as ImageViewer.
    target.imagePreview = Utils
        .findRequiredViewAsType(source, R.id.vp_iver, "field 'imagePreview'", ImageViewer.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // fl_share and fl_like only take clicks; they are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'onClick'");
    flShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_like, "method 'onClick'");
    flLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SPrePhotoActivityNewV2 target = this.target;
    // Throws if unbind already ran, because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fourteen fields that the constructor set, so the activity stops referring to the
    // released views.
    target.loadingView = null;
    target.iv_back = null;
    target.mAvatar = null;
    target.mTvNickName = null;
    target.mTvCount = null;
    target.tv_translate = null;
    target.mTvDesc = null;
    target.tv_share_count = null;
    target.tv_comment_count = null;
    target.tv_like_count = null;
    target.mIvZan = null;
    target.fl_comment = null;
    target.imagePreview = null;
    target.tv_follow = null;

    // Each listener captures target, so it is removed before the binding drops its view reference.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTranslateView.setOnClickListener(null);
    tvTranslateView = null;
    flCommentView.setOnClickListener(null);
    flCommentView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    flShareView.setOnClickListener(null);
    flShareView = null;
    flLikeView.setOnClickListener(null);
    flLikeView = null;
  }
}
