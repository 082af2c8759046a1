/*
 * Fills QrCodeActivity's image, tip, time, stop and watch view fields from the window's decor
 * view. Clicks on both the stop and the watch views go to onViewClicked with the clicked view, so
 * that method must tell them apart by the view it receives. Lookups happen in field order, and a
 * missing id throws partway through, leaving the earlier fields already set. unbind nulls all six
 * fields and removes both listeners; a second call throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  /**
   * Also stored on the activity as mTv_stop, but kept here so unbind can still reach it after
   * nulling the activity's field.
   */
  private View tvStopView;

  private View tvWatchView;

  public QrCodeActivity_ViewBinding(final QrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mQrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'mQrCodeIv'", ImageView.class);
    target.mTv_save_tips = Utils.findRequiredViewAsType(source, R.id.tv_save_tips, "field 'mTv_save_tips'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    // A single lookup feeds both mTv_stop and the click listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_stop, "field 'mTv_stop' and method 'onViewClicked'");
    target.mTv_stop = Utils.castView(view, R.id.tv_stop, "field 'mTv_stop'", TextView.class);
    tvStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through so the shared handler can tell stop from watch.
        target.onViewClicked(v);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_watch, "field 'mTv_watch' and method 'onViewClicked'");
    target.mTv_watch = Utils.castView(view, R.id.tv_watch, "field 'mTv_watch'", TextView.class);
    tvWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCodeIv = null;
    target.mTv_save_tips = null;
    target.mTvTips = null;
    target.mTv_stop = null;
    target.mTvTime = null;
    target.mTv_watch = null;

    // Detaching the listener releases the anonymous class's reference to the activity.
    tvStopView.setOnClickListener(null);
    tvStopView = null;
    tvWatchView.setOnClickListener(null);
    tvWatchView = null;
  }
}
