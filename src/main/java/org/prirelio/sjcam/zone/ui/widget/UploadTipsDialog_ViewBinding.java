/*
 * Wires the cancel icon and confirm button of the upload tips dialog to its onClick without
 * storing either view in the dialog. Only the binding keeps the two views, in view7f0a03b3 and
 * view7f0a011f, so that unbind can remove the listeners. Lookups use the window's decor view
 * unless a source is given, and a second unbind throws.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class UploadTipsDialog_ViewBinding implements Unbinder {
  private UploadTipsDialog target;

  private View view7f0a03b3;

  private View view7f0a011f;

  public UploadTipsDialog_ViewBinding(UploadTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadTipsDialog_ViewBinding(final UploadTipsDialog target, View source) {
    this.target = target;

    View view;
    // "method 'onClick'" names the handler in the error thrown when iv_cancel is missing.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    view7f0a03b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view7f0a011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UploadTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No dialog fields were set, so unbind only detaches the listeners.
    view7f0a03b3.setOnClickListener(null);
    view7f0a03b3 = null;
    view7f0a011f.setOnClickListener(null);
    view7f0a011f = null;
  }
}
