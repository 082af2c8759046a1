/*
 * Connects the YTFragment to its layout. The constructor looks up each required view under source,
 * stores it in a fragment field, and gives six views debouncing click listeners that all forward
 * to the fragment's click(View). It keeps those six views so that unbind() can later detach their
 * listeners. unbind() is valid once per instance: it clears the fragment fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class YTFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is the check that blocks a second unbind.
   */
  private YTFragment target;

  /**
   * These six Views are kept only so their click listeners can be removed in unbind().
   */
  private View ibMenuView;

  private View biAvatarMenuView;

  private View connView;

  private View tvMoreView;

  private View ivSupportView;

  private View flFirmwareView;

  /**
   * Any id below that is missing from source, or any view of the wrong class, makes construction
   * throw with the quoted description in the message.
   */
  public YTFragment_ViewBinding(final YTFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'mIbMenu' and method 'click'");
    target.mIbMenu = Utils.castView(view, R.id.ib_menu, "field 'mIbMenu'", ImageButton.class);
    ibMenuView = view;
    // Debouncing drops a second click that arrives before the re-enable is posted, so rapid taps
    // reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bi_avatar_menu, "field 'mBiAvatarMenu' and method 'click'");
    target.mBiAvatarMenu = Utils.castView(view, R.id.bi_avatar_menu, "field 'mBiAvatarMenu'", BezelImageView.class);
    biAvatarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The banner pager and its indicator are bound as fields only, with no listener.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_viewPager, "field 'viewPager'", SViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'indicator'", FixedIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btn_conncamera, "field 'conn' and method 'click'");
    target.conn = Utils.castView(view, R.id.btn_conncamera, "field 'conn'", TextView.class);
    connView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'click'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // red_point is fetched with findRequiredView and not cast, so any View subclass in the layout
    // is accepted.
    target.red_point = Utils.findRequiredView(source, R.id.red_point, "field 'red_point'");
    view = Utils.findRequiredView(source, R.id.iv_support, "field 'mIvSupport' and method 'click'");
    target.mIvSupport = Utils.castView(view, R.id.iv_support, "field 'mIvSupport'", ImageView.class);
    ivSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvNewFirmware = Utils.findRequiredViewAsType(source, R.id.tv_new_firmware, "field 'mTvNewFirmware'", TextView.class);
    target.mBannerFrameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'mBannerFrameLayout'", FrameLayout.class);
    // fl_firmware gets a listener but no fragment field, so flFirmwareView is the only reference
    // used to remove it.
    view = Utils.findRequiredView(source, R.id.fl_firmware, "method 'click'");
    flFirmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is cleared first, a repeated call throws "Bindings already cleared." before
    // any field is touched.
    YTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbMenu = null;
    target.mBiAvatarMenu = null;
    target.viewPager = null;
    target.indicator = null;
    target.conn = null;
    target.tv_more = null;
    target.red_point = null;
    target.mIvSupport = null;
    target.mTvNewFirmware = null;
    target.mBannerFrameLayout = null;

    // Each listener is detached before its reference is dropped, so neither the view nor the
    // listener keeps the fragment reachable through this binding.
    ibMenuView.setOnClickListener(null);
    ibMenuView = null;
    biAvatarMenuView.setOnClickListener(null);
    biAvatarMenuView = null;
    connView.setOnClickListener(null);
    connView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    ivSupportView.setOnClickListener(null);
    ivSupportView = null;
    flFirmwareView.setOnClickListener(null);
    flFirmwareView = null;
  }
}
