/*
 * Binds CameraMediaLibPreViewActivity's back button, title, pager and delete button. Taps on back,
 * delete and download all go to the activity's single onClick method. By default the views are
 * looked up in the window's decor view. unbind clears each field, detaches the three listeners,
 * and throws if called a second time.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class CameraMediaLibPreViewActivity_ViewBinding implements Unbinder {
  private CameraMediaLibPreViewActivity target;

  /**
   * Each stored view lets unbind detach its listener; all three are set in the constructor and
   * must be non-null when unbind runs.
   */
  private View mBackView;

  private View mDeleteView;

  private View mDownloadView;

  @UiThread
  public CameraMediaLibPreViewActivity_ViewBinding(CameraMediaLibPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraMediaLibPreViewActivity_ViewBinding(final CameraMediaLibPreViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVpVpg = Utils.findRequiredViewAsType(source, R.id.vp_vpg, "field 'mVpVpg'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    mDeleteView = view;
    // The delete tap is debounced and forwarded like back, so onClick must tell the buttons apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The download button is looked up only for its click handler and no field receives it, so
    // unbind detaches its listener but has no target field to null.
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    mDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraMediaLibPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mVpVpg = null;
    target.mIvDelete = null;

    // Detaching the listeners drops their reference to the activity, so the views stop keeping it
    // reachable.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
    mDownloadView.setOnClickListener(null);
    mDownloadView = null;
  }
}
