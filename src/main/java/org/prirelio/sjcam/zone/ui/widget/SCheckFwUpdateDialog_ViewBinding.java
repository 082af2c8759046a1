/*
 * Binds an SCheckFwUpdateDialog to its layout. imageView2, tv_version, tv_size and tv_desc are
 * bound only as fields. iv_close, typed as an ImageButton, and btn_update are stored as fields and
 * both send debounced clicks to the dialog's onClick. Lookups happen once in the constructor
 * against a source view. unbind nulls the six fields and removes both listeners, and it throws if
 * called again.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SCheckFwUpdateDialog_ViewBinding implements Unbinder {
  private SCheckFwUpdateDialog target;

  private View closeClickView;
  private View updateClickView;

  public SCheckFwUpdateDialog_ViewBinding(SCheckFwUpdateDialog target) {
    // Takes the source from the dialog's window decor view, which contains these ids only after
    // the dialog's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public SCheckFwUpdateDialog_ViewBinding(final SCheckFwUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    // iv_close is cast to ImageButton here, so castView throws if the layout puts a different view
    // type under that id.
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageButton.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The three text views are display-only and are bound without listeners.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClick'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    updateClickView = view;
    // btn_update shares onClick with the close button. The handler distinguishes them by the
    // clicked view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SCheckFwUpdateDialog target = this.target;
    // Capturing target locally before nulling the field lets the clears below run, while any later
    // call hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView2 = null;
    target.mIvClose = null;
    target.mTvVersion = null;
    target.mTvSize = null;
    target.mTvDesc = null;
    target.mBtnUpdate = null;

    // Both listeners hold target. Removing them stops the views from retaining or calling the
    // unbound dialog.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
  }
}
