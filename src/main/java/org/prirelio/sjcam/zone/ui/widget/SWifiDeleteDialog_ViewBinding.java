/*
 * Binds the delete dialog's title, tips, cancel and confirm text views, and sends cancel and
 * confirm clicks to the dialog's click method, which gets the tapped view to tell which button was
 * pressed. By default lookups run against the window's decor view, so the layout must be set
 * first. unbind clears the four fields and removes both listeners, and calling it again throws.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SWifiDeleteDialog_ViewBinding implements Unbinder {
  private SWifiDeleteDialog target;

  /**
   * Holds the cancel view for listener removal in unbind, independent of cancelTextView.
   */
  private View view7f0a0939;

  private View view7f0a094a;

  public SWifiDeleteDialog_ViewBinding(SWifiDeleteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SWifiDeleteDialog_ViewBinding(final SWifiDeleteDialog target, View source) {
    this.target = target;

    View view;
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipTextView'", TextView.class);
    // The quoted text names both the field and the method, so a missing tv_cancel error reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTextView' and method 'click'");
    target.cancelTextView = Utils.castView(view, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
    view7f0a0939 = view;
    // Debouncing is shared across listeners, so a confirm tap straight after cancel may be
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'conFirmTextView' and method 'click'");
    target.conFirmTextView = Utils.castView(view, R.id.tv_confirm, "field 'conFirmTextView'", TextView.class);
    view7f0a094a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // titleText is bound after the buttons, and lookup order only decides which missing id is
    // reported first.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    SWifiDeleteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTextView = null;
    target.cancelTextView = null;
    target.conFirmTextView = null;
    target.titleText = null;

    view7f0a0939.setOnClickListener(null);
    view7f0a0939 = null;
    view7f0a094a.setOnClickListener(null);
    view7f0a094a = null;
  }
}
