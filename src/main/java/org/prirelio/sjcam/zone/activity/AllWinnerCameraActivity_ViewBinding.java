/*
 * Wires AllWinnerCameraActivity's view fields to views found under a root view using ButterKnife,
 * and sends clicks on five views to target.onClick. unbind undoes this. The activity fields are
 * nulled and every stored clickable view's listener is removed, so views stop holding the
 * listeners that reference the activity. unbind may run only once per binding.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.videolan.integrate.MediaView;

public class AllWinnerCameraActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is also how a second unbind is detected.
   */
  private AllWinnerCameraActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View ivAvailableView;

  private View ivUnavailableView;

  private View ivSettingView;

  private View ivMediaLibView;

  private View ivBackView;

  public AllWinnerCameraActivity_ViewBinding(AllWinnerCameraActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public AllWinnerCameraActivity_ViewBinding(final AllWinnerCameraActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type. The quoted
    // description names the field in that message.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.media, "field 'mPlayer'", MediaView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    // A view that is both a field and a click target is looked up once, cast into the field, and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_available, "field 'mIvAvailable' and method 'onClick'");
    target.mIvAvailable = Utils.castView(view, R.id.iv_available, "field 'mIvAvailable'", ImageView.class);
    ivAvailableView = view;
    // Each listener forwards to the same target.onClick(v), so the activity must tell the buttons
    // apart by v. The debouncing base class drops a repeat click until the main thread has
    // processed the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDiscreteScrollView = Utils.findRequiredViewAsType(source, R.id.model_picker, "field 'mDiscreteScrollView'", DiscreteScrollView.class);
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
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordTime'", TextView.class);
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
    // The back button has no field on the activity, so this stored reference is the only one kept
    // for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AllWinnerCameraActivity target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of failing on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayer = null;
    target.mLoading = null;
    target.mIvAvailable = null;
    target.mDiscreteScrollView = null;
    target.mivUnavailable = null;
    target.mIvBattery = null;
    target.mTvRecordTime = null;
    target.mIvSetting = null;
    target.mIvMediaLib = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    ivAvailableView.setOnClickListener(null);
    ivAvailableView = null;
    ivUnavailableView.setOnClickListener(null);
    ivUnavailableView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivMediaLibView.setOnClickListener(null);
    ivMediaLibView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
