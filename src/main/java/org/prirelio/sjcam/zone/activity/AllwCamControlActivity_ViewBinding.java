/*
 * Connects the camera-control activity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's fields, and sends clicks on four of those views to the
 * activity's single onClick method. unbind undoes this: it clears the activity's fields and
 * removes the four listeners. Each instance must be constructed once and unbound at most once. The
 * four private View fields keep the clickable views reachable so unbind can detach their listeners
 * after the activity's fields have been set to null.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.allwinner.CamBatteryWidget;
import org.prirelio.sjcam.zone.camera.allwinner.CamShutterWidget;
import org.prirelio.sjcam.zone.camera.allwinner.RatioFrameLayout;
import org.prirelio.sjcam.zone.camera.allwinner.SimpleTabLinearLayout;

public class AllwCamControlActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, and that null is how a second unbind
   * call is detected.
   */
  private AllwCamControlActivity target;

  /**
   * Keeps the shutdown icon so unbind can remove its listener. The next three View fields do the
   * same for the resolution menu, shutter and media library views.
   */
  private View view7f0a0427;

  private View view7f0a0417;

  private View view7f0a042e;

  private View view7f0a03f6;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view.
   * If it has not, the first required lookup throws.
   */
  public AllwCamControlActivity_ViewBinding(AllwCamControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id throws IllegalStateException with the quoted
   * description, and a view of the wrong class fails the type check, so a layout change that drops
   * or retypes any of these views fails here.
   */
  public AllwCamControlActivity_ViewBinding(final AllwCamControlActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.ss_video, "field 'mPlayerView'", RatioFrameLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    target.mPreviewArea = Utils.findRequiredViewAsType(source, R.id.ll_preview_area, "field 'mPreviewArea'", LinearLayout.class);
    target.mTvResulotion = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvResulotion'", TextView.class);
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", CamBatteryWidget.class);
    // Clickable views are fetched as plain View and then cast, because the same reference is
    // needed for the activity field, the listener and unbind. The description names both the field
    // and the method, so a failure reports both.
    view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIvShutdown' and method 'onClick'");
    target.mIvShutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIvShutdown'", ImageView.class);
    view7f0a0427 = view;
    // All four listeners forward to the same target.onClick, so the activity must tell the buttons
    // apart by the view it receives. The debouncing wrapper ignores clicks on any debounced view
    // until the main thread runs the re-enable task that the accepted click posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_resulotion_menu, "field 'mIvResulotionMenu' and method 'onClick'");
    target.mIvResulotionMenu = Utils.castView(view, R.id.iv_resulotion_menu, "field 'mIvResulotionMenu'", ImageView.class);
    view7f0a0417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'mShutter' and method 'onClick'");
    target.mShutter = Utils.castView(view, R.id.iv_take, "field 'mShutter'", CamShutterWidget.class);
    view7f0a042e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMedialib' and method 'onClick'");
    target.mIvMedialib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMedialib'", ImageView.class);
    view7f0a03f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCamModeTab = Utils.findRequiredViewAsType(source, R.id.jftab, "field 'mCamModeTab'", SimpleTabLinearLayout.class);
    target.mTvRecordtime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordtime'", TextView.class);
    // Bound as plain View without a type check, so any view class with this id is accepted.
    target.mControlArea = Utils.findRequiredView(source, R.id.rl_control, "field 'mControlArea'");
    target.mIvTabRecorde = Utils.findRequiredViewAsType(source, R.id.iv_tab_recorde, "field 'mIvTabRecorde'", ImageView.class);
    target.mIvTabCapture = Utils.findRequiredViewAsType(source, R.id.iv_tab_capture, "field 'mIvTabCapture'", ImageView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    AllwCamControlActivity target = this.target;
    // A second call finds target already null and throws before touching anything, so the view
    // fields and listeners are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPlayerView = null;
    target.mLoading = null;
    target.mPreviewArea = null;
    target.mTvResulotion = null;
    target.mIvBattery = null;
    target.mIvShutdown = null;
    target.mIvResulotionMenu = null;
    target.mShutter = null;
    target.mIvMedialib = null;
    target.mCamModeTab = null;
    target.mTvRecordtime = null;
    target.mControlArea = null;
    target.mIvTabRecorde = null;
    target.mIvTabCapture = null;
    target.mTvCountDown = null;

    // Each removed listener is an anonymous class that holds the activity. Detaching them means
    // the views no longer keep the activity reachable.
    view7f0a0427.setOnClickListener(null);
    view7f0a0427 = null;
    view7f0a0417.setOnClickListener(null);
    view7f0a0417 = null;
    view7f0a042e.setOnClickListener(null);
    view7f0a042e = null;
    view7f0a03f6.setOnClickListener(null);
    view7f0a03f6 = null;
  }
}
