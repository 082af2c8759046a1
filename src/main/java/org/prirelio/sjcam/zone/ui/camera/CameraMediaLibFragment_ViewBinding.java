/*
 * Binds CameraMediaLibFragment's refresh layout, list, toolbar, and download and delete buttons
 * from a given root view. Clicks on both buttons go to the fragment's onClick, which receives the
 * clicked view. Only the constructor that takes a source view exists, so the caller must supply
 * the fragment's inflated view. unbind nulls every field and detaches both click listeners; a
 * second unbind throws IllegalStateException.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class CameraMediaLibFragment_ViewBinding implements Unbinder {
  private CameraMediaLibFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after the target's
   * references are cleared.
   */
  private View mDownloadView;

  private View mDeleteView;

  @UiThread
  public CameraMediaLibFragment_ViewBinding(final CameraMediaLibFragment target, View source) {
    this.target = target;

    View view;
    target.mSrlRefreshView = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefreshView'", SwipeRefreshLayout.class);
    target.mRvListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvListView'", RecyclerView.class);
    // The toolbar is bound as a plain View, so a view of any type with id fl_toolbar is accepted.
    target.mVToolbar = Utils.findRequiredView(source, R.id.fl_toolbar, "field 'mVToolbar'");
    view = Utils.findRequiredView(source, R.id.ib_download, "field 'mIbDownload' and method 'onClick'");
    target.mIbDownload = Utils.castView(view, R.id.ib_download, "field 'mIbDownload'", ImageButton.class);
    mDownloadView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap triggers a single
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons forward to the same onClick, so the fragment must tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'mIbDelete' and method 'onClick'");
    target.mIbDelete = Utils.castView(view, R.id.ib_delete, "field 'mIbDelete'", ImageButton.class);
    mDeleteView = view;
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
    CameraMediaLibFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlRefreshView = null;
    target.mRvListView = null;
    target.mVToolbar = null;
    target.mIbDownload = null;
    target.mIbDelete = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // reachable.
    mDownloadView.setOnClickListener(null);
    mDownloadView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
  }
}
