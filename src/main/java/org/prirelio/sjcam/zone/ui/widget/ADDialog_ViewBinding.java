/*
 * Connects an ADDialog to its layout. The constructor looks up the iv_adpic image and the tv_skip
 * view in a source view, stores the image in the dialog's mIvImage field, and makes both views
 * forward clicks to the dialog's onClick. The two click views are kept here so that unbind can
 * detach them later. unbind may run only once, and afterwards the dialog holds no bound view.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class ADDialog_ViewBinding implements Unbinder {
  private ADDialog target;

  private View adPicClickView;
  private View skipClickView;

  public ADDialog_ViewBinding(ADDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set. Otherwise the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public ADDialog_ViewBinding(final ADDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_adpic, "field 'mIvImage' and method 'onClick'");
    target.mIvImage = Utils.castView(view, R.id.iv_adpic, "field 'mIvImage'", ImageView.class);
    adPicClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_skip only gets a listener and no dialog field. Its view is stored in skipClickView just
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ADDialog target = this.target;
    // The check keeps unbind to a single call. The local copy above is still used after
    // this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;

    adPicClickView.setOnClickListener(null);
    adPicClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
