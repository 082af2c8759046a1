/*
 * Binds the recommendation dialog's views. The cancel icon and the cover image are stored in
 * fields and routed to the dialog's onClick, while the avatar, nickname, country, date, play,
 * watch and count views are only stored. Both clickable views share one handler, so onClick must
 * tell them apart by the view it receives. Lookups run against the decor view by default. unbind
 * clears the ten fields and removes both listeners, and a second call throws.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SRecommendDialog_ViewBinding implements Unbinder {
  private SRecommendDialog target;

  /**
   * The same view is also held in mIvCancel, but this separate reference lets unbind detach the
   * listener after mIvCancel has been nulled.
   */
  private View view7f0a03b3;

  private View view7f0a059a;

  public SRecommendDialog_ViewBinding(SRecommendDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SRecommendDialog_ViewBinding(final SRecommendDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fetches the plain View once, so the same object is cast into the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onClick'");
    // castView throws IllegalStateException if iv_cancel is not an ImageView.
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    view7f0a03b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", BezelImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mIvCountryIco = Utils.findRequiredViewAsType(source, R.id.iv_country_ico, "field 'mIvCountryIco'", ImageView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.niv_cover, "field 'mNivCover' and method 'onClick'");
    // NetImageView is a project type, so the cast fails at bind time if the layout uses another
    // class for niv_cover.
    target.mNivCover = Utils.castView(view, R.id.niv_cover, "field 'mNivCover'", NetImageView.class);
    view7f0a059a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mIvWatch = Utils.findRequiredViewAsType(source, R.id.iv_watch, "field 'mIvWatch'", ImageView.class);
    target.mTvWatchCount = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'mTvWatchCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SRecommendDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed. The order does not matter, because the
    // clickable views are still held separately in view7f0a03b3 and view7f0a059a.
    target.mIvCancel = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mIvCountryIco = null;
    target.mTvCountry = null;
    target.mTvDate = null;
    target.mNivCover = null;
    target.mIvPlay = null;
    target.mIvWatch = null;
    target.mTvWatchCount = null;

    view7f0a03b3.setOnClickListener(null);
    view7f0a03b3 = null;
    view7f0a059a.setOnClickListener(null);
    view7f0a059a = null;
  }
}
