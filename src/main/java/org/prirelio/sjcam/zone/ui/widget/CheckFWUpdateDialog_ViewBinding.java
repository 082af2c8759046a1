/*
 * Connects a CheckFWUpdateDialog to its layout. iv_close and btn_update are stored as fields and
 * send clicks to the dialog's onClick. tv_version, tv_fwsize and pb_loading are bound as fields
 * only. The lookups run in order in the constructor, so if one throws, the fields and listeners
 * set before it stay in place. unbind nulls all five fields and detaches the two listeners, and it
 * may only be called once.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class CheckFWUpdateDialog_ViewBinding implements Unbinder {
  private CheckFWUpdateDialog target;

  private View closeClickView;
  private View updateClickView;

  public CheckFWUpdateDialog_ViewBinding(CheckFWUpdateDialog target) {
    // Looks up views under the dialog window's decor view, which holds them only after the
    // dialog's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public CheckFWUpdateDialog_ViewBinding(final CheckFWUpdateDialog target, View source) {
    this.target = target;

    View view;
    // iv_close is an ImageView that acts as a button. Its clicks share onClick with btn_update,
    // and the handler tells them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_version and tv_fwsize are display-only text fields and get no listener.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvFwsize = Utils.findRequiredViewAsType(source, R.id.tv_fwsize, "field 'mTvFwsize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClick'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // pb_loading is bound last and without a listener. The dialog only gets a reference to it.
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CheckFWUpdateDialog target = this.target;
    // Fails fast on a second unbind, because the click views below were nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvVersion = null;
    target.mTvFwsize = null;
    target.mBtnUpdate = null;
    target.mPbLoading = null;

    // Both listeners capture target, so they are removed to keep the views from calling into or
    // retaining an unbound dialog.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
  }
}
