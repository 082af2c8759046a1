/*
 * Binds an AuthCancelDialog to its layout. tv_tips becomes tipTextView, and tv_cancel and
 * tv_confirm become cancelTextView and conFirmTextView, which both route clicks to the dialog's
 * click method. All lookups happen in the constructor against one source view. unbind clears the
 * three dialog fields and detaches both listeners, and it must be called exactly once.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class AuthCancelDialog_ViewBinding implements Unbinder {
  private AuthCancelDialog target;

  private View cancelClickView;
  private View confirmClickView;

  public AuthCancelDialog_ViewBinding(AuthCancelDialog target) {
    // Uses the dialog window's decor view as the source, so the layout must already be inflated
    // into the dialog or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AuthCancelDialog_ViewBinding(final AuthCancelDialog target, View source) {
    this.target = target;

    View view;
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipTextView'", TextView.class);
    // One lookup serves as both field and click source. The description names both uses so that a
    // missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTextView' and method 'click'");
    target.cancelTextView = Utils.castView(view, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'conFirmTextView' and method 'click'");
    target.conFirmTextView = Utils.castView(view, R.id.tv_confirm, "field 'conFirmTextView'", TextView.class);
    confirmClickView = view;
    // Both buttons share target.click. The handler receives the clicked view and must distinguish
    // cancel from confirm by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AuthCancelDialog target = this.target;
    // Nulling this.target before clearing anything makes a repeated unbind fail fast with this
    // exception instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTextView = null;
    target.cancelTextView = null;
    target.conFirmTextView = null;

    // The listeners hold a reference to target, so detaching them stops the views from calling
    // into a dialog that has already been unbound.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
