/*
 * Wires AllwCamControlActivityNew's view fields to views found under a root view using
 * ButterKnife, and sends clicks on ten views to target.onClick. Plain fields use one required
 * lookup each. Clickable views are looked up once, cast into their field, stored in a binding
 * field, and given a debounced listener. unbind clears the activity's fields and detaches each
 * stored listener, then drops the stored views. It throws if the binding was already cleared.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.allwinner.RatioFrameLayout;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;

public class AllwCamControlActivityNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private AllwCamControlActivityNew target;

  /**
   * These ten views are stored only so unbind can remove the click listeners added in the
   * constructor.
   */
  private View ivAvailableView;

  private View ivUnavailableView;

  private View ivSettingView;

  private View ivMediaLibView;

  private View tvResolutionView;

  private View tvParameterView;

  private View ivShutdownView;

  private View ivBackView;

  private View ivBack2View;

  private View ivGimbalView;

  public AllwCamControlActivityNew_ViewBinding(AllwCamControlActivityNew target) {
    // The decor view must already contain the activity's layout, otherwise the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AllwCamControlActivityNew_ViewBinding(final AllwCamControlActivityNew target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view is not the given class. The quoted
    // text names the field in the error.
    target.mDiscreteScrollView = Utils.findRequiredViewAsType(source, R.id.model_picker, "field 'mDiscreteScrollView'", DiscreteScrollView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.ss_video, "field 'mPlayerView'", RatioFrameLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    // The same view object serves as the typed field and the click target, so it is found once and
    // reused.
    view = Utils.findRequiredView(source, R.id.iv_available, "field 'mIvAvailable' and method 'onClick'");
    target.mIvAvailable = Utils.castView(view, R.id.iv_available, "field 'mIvAvailable'", ImageView.class);
    ivAvailableView = view;
    // Every click listener forwards to the one target.onClick(v), which has to branch on v.
    // Debouncing drops a repeat click until the main thread has handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_unavailable, "field 'mivUnavailable' and method 'onClick'");
    target.mivUnavailable = Utils.castView(view, R.id.iv_unavailable, "field 'mivUnavailable'", ImageView.class);
    ivUnavailableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
    target.mTvRecordtime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMediaLib' and method 'onClick'");
    target.mIvMediaLib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMediaLib'", ImageView.class);
    ivMediaLibView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field keeps the name mTvResulotion while its id is tv_resolution. Renaming either side
    // breaks this lookup or the assignment.
    view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'mTvResulotion' and method 'onClick'");
    target.mTvResulotion = Utils.castView(view, R.id.tv_resolution, "field 'mTvResulotion'", TextView.class);
    tvResolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parameter, "field 'mTvParameter' and method 'onClick'");
    target.mTvParameter = Utils.castView(view, R.id.tv_parameter, "field 'mTvParameter'", TextView.class);
    tvParameterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A display-only view with no listener, so it has no stored binding field.
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'mIvRedPoint'", ImageView.class);
    // The field is mIVshutdown, with different capitalisation from the stored ivShutdownView.
    view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIVshutdown' and method 'onClick'");
    target.mIVshutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIVshutdown'", ImageView.class);
    ivShutdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTimelapseBg = Utils.findRequiredViewAsType(source, R.id.fl_timelapse_bg, "field 'mTimelapseBg'", FrameLayout.class);
    // Bound without a type check, so topView is a plain View.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoFrame'", FrameLayout.class);
    // The back view is both a typed field, backView, and a click target stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backView' and method 'onClick'");
    target.backView = Utils.castView(view, R.id.iv_back, "field 'backView'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A second back button with its own field and stored view. Its clicks go to the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'backView2' and method 'onClick'");
    target.backView2 = Utils.castView(view, R.id.iv_back2, "field 'backView2'", ImageView.class);
    ivBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The gimbal button follows the same pattern. Its listener is removed in unbind along with the
    // others.
    view = Utils.findRequiredView(source, R.id.iv_gimbal, "field 'gimbalView' and method 'onClick'");
    target.gimbalView = Utils.castView(view, R.id.iv_gimbal, "field 'gimbalView'", ImageView.class);
    ivGimbalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ids view1 and view2 map to bottomShadowview and topShadowview respectively. Swapping the
    // ids would swap the two shadows.
    target.bottomShadowview = Utils.findRequiredView(source, R.id.view1, "field 'bottomShadowview'");
    target.topShadowview = Utils.findRequiredView(source, R.id.view2, "field 'topShadowview'");
    target.mCoverView = Utils.findRequiredView(source, R.id.cover_view, "field 'mCoverView'");
    // The last required lookup. Any missing id above stops the constructor before this point,
    // leaving later fields unset.
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    AllwCamControlActivityNew target = this.target;
    // Reading target into a local first lets this check reject a second unbind before anything is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here. A new bound field needs a matching line or
    // the activity keeps the view.
    target.mDiscreteScrollView = null;
    target.mPlayerView = null;
    target.mLoading = null;
    target.mIvAvailable = null;
    target.mivUnavailable = null;
    target.mIvBattery = null;
    target.mTvRecordtime = null;
    target.mIvSetting = null;
    target.mIvMediaLib = null;
    target.mTvResulotion = null;
    target.mTvParameter = null;
    target.mIvRedPoint = null;
    target.mIVshutdown = null;
    target.mTimelapseBg = null;
    target.topView = null;
    target.videoFrame = null;
    target.backView = null;
    target.backView2 = null;
    target.gimbalView = null;
    target.bottomShadowview = null;
    target.topShadowview = null;
    target.mCoverView = null;
    target.mTvCountDown = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity.
    ivAvailableView.setOnClickListener(null);
    ivAvailableView = null;
    ivUnavailableView.setOnClickListener(null);
    ivUnavailableView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivMediaLibView.setOnClickListener(null);
    ivMediaLibView = null;
    tvResolutionView.setOnClickListener(null);
    tvResolutionView = null;
    tvParameterView.setOnClickListener(null);
    tvParameterView = null;
    ivShutdownView.setOnClickListener(null);
    ivShutdownView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBack2View.setOnClickListener(null);
    ivBack2View = null;
    ivGimbalView.setOnClickListener(null);
    ivGimbalView = null;
  }
}
