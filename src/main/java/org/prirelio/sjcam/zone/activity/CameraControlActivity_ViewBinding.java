/*
 * Connects the main camera-control activity to its layout. The constructor looks up each required
 * view by id and assigns it to an activity field. It attaches debounced click listeners to nine
 * views, seven of which are also stored in activity fields, and all nine call the activity's one
 * onClick method. unbind clears every activity field, then uses the nine private View fields to
 * detach the listeners. The constructor must run before unbind, and unbind may run only once.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.CirclePercentView;
import org.prirelio.sjcam.zone.view.JFTabLayout;
import org.videolan.integrate.MediaView;

public class CameraControlActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. Setting it to null in unbind marks the binding as spent.
   */
  private CameraControlActivity target;

  /**
   * The nine private View fields below keep each clickable view so its listener can be removed in
   * unbind. They are filled in lookup order, not in the order they are declared.
   */
  private View view7f0a03a8;

  private View view7f0a041e;

  private View view7f0a0427;

  private View view7f0a042e;

  private View view7f0a03f6;

  private View view7f0a09cb;

  private View view7f0a09cc;

  private View view7f0a03b2;

  private View view7f0a044a;

  /**
   * Looks up views under the window's decor view, so the content view must already be set.
   * Otherwise the first required lookup throws IllegalStateException.
   */
  public CameraControlActivity_ViewBinding(CameraControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom, and the first missing or wrongly typed view throws, leaving the
   * views after it unbound. A failure names the quoted field and, for clickable views, the onClick
   * method.
   */
  public CameraControlActivity_ViewBinding(final CameraControlActivity target, View source) {
    this.target = target;

    View view;
    target.mVRecordTimelapseBg = Utils.findRequiredView(source, R.id.fl_timelapse_bg, "field 'mVRecordTimelapseBg'");
    // Clickable views are fetched as plain View, cast into the activity field, and the uncast
    // reference is kept in a private field. The same object then serves both the listener and
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a03a8 = view;
    // The debouncing base class accepts one click and ignores further clicks on any debounced view
    // until its posted re-enable task runs on the main thread. Then it forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    view7f0a041e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The size text is clickable, so it gets a listener even though it is a TextView. The second
    // size text bound later is handled the same way.
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'mTvSize' and method 'onClick'");
    target.mTvSize = Utils.castView(view, R.id.tv_size, "field 'mTvSize'", TextView.class);
    view7f0a09cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only looked up and cast, with no listener. The quick-setting image below is also bound
    // without one.
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIvShutdown' and method 'onClick'");
    target.mIvShutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIvShutdown'", ImageView.class);
    view7f0a0427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvQuickSetting = Utils.findRequiredViewAsType(source, R.id.iv_quicksetting, "field 'mIvQuickSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'mIvTake' and method 'onClick'");
    target.mIvTake = Utils.castView(view, R.id.iv_take, "field 'mIvTake'", ImageView.class);
    view7f0a042e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMediaLib' and method 'onClick'");
    target.mIvMediaLib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMediaLib'", ImageView.class);
    view7f0a03f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordTime'", TextView.class);
    // Bound as plain View without a type check. Any view class with these ids is accepted,
    // including mRlControl.
    target.mVTitlebar = Utils.findRequiredView(source, R.id.fl_titlebar, "field 'mVTitlebar'");
    target.mLiveViewTip = Utils.findRequiredView(source, R.id.tv_liveview_tip, "field 'mLiveViewTip'");
    target.mVtop = Utils.findRequiredView(source, R.id.v_top, "field 'mVtop'");
    target.mVbottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVbottom'");
    target.mRlControl = Utils.findRequiredView(source, R.id.rl_control, "field 'mRlControl'");
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.ss_video, "field 'mPlayer'", MediaView.class);
    target.mTabCameraModel = Utils.findRequiredViewAsType(source, R.id.jftab, "field 'mTabCameraModel'", JFTabLayout.class);
    target.mIvNoVideoLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvNoVideoLogo'", ImageView.class);
    target.takeCircleView = Utils.findRequiredViewAsType(source, R.id.take_circle_view, "field 'takeCircleView'", CirclePercentView.class);
    target.rl_record = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rl_record'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_size2, "field 'mtvSize2' and method 'onClick'");
    target.mtvSize2 = Utils.castView(view, R.id.tv_size2, "field 'mtvSize2'", TextView.class);
    view7f0a09cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvQuickSetting2 = Utils.findRequiredViewAsType(source, R.id.iv_quicksetting2, "field 'mIvQuickSetting2'", ImageView.class);
    // The camera-photo view is stored in mModelChange. Its clicks reach the same onClick as every
    // other button, so that method must recognise this view among the others.
    view = Utils.findRequiredView(source, R.id.iv_cam_photo, "field 'mModelChange' and method 'onClick'");
    target.mModelChange = Utils.castView(view, R.id.iv_cam_photo, "field 'mModelChange'", ImageView.class);
    view7f0a03b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_recordtime2 = Utils.findRequiredViewAsType(source, R.id.tv_recordtime2, "field 'tv_recordtime2'", TextView.class);
    // This view has no activity field. The private field is its only reference, and unbind needs
    // it to remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_yt, "method 'onClick'");
    view7f0a044a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraControlActivity target = this.target;
    // A second call sees target already null and throws before clearing anything. Two unbind calls
    // on the same instance always fail on the second.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVRecordTimelapseBg = null;
    target.mIvBack = null;
    target.mIvSetting = null;
    target.mTvSize = null;
    target.mIvBattery = null;
    target.mIvShutdown = null;
    target.mIvQuickSetting = null;
    target.mIvTake = null;
    target.mIvMediaLib = null;
    target.mLoading = null;
    target.mTvRecordTime = null;
    target.mVTitlebar = null;
    target.mLiveViewTip = null;
    target.mVtop = null;
    target.mVbottom = null;
    target.mRlControl = null;
    target.mPlayer = null;
    target.mTabCameraModel = null;
    target.mIvNoVideoLogo = null;
    target.takeCircleView = null;
    target.rl_record = null;
    target.mtvSize2 = null;
    target.mIvQuickSetting2 = null;
    target.mModelChange = null;
    target.tv_recordtime2 = null;

    // Removes each listener in the order the views were bound. Every removed anonymous listener
    // held the activity, so afterwards none of these views keep it reachable.
    view7f0a03a8.setOnClickListener(null);
    view7f0a03a8 = null;
    view7f0a041e.setOnClickListener(null);
    view7f0a041e = null;
    view7f0a09cb.setOnClickListener(null);
    view7f0a09cb = null;
    view7f0a0427.setOnClickListener(null);
    view7f0a0427 = null;
    view7f0a042e.setOnClickListener(null);
    view7f0a042e = null;
    view7f0a03f6.setOnClickListener(null);
    view7f0a03f6 = null;
    view7f0a09cc.setOnClickListener(null);
    view7f0a09cc = null;
    view7f0a03b2.setOnClickListener(null);
    view7f0a03b2 = null;
    view7f0a044a.setOnClickListener(null);
    view7f0a044a = null;
  }
}
