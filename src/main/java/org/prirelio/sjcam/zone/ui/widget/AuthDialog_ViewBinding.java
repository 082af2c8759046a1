/*
 * Binds an AuthDialog to its layout. tv_title and tv_tips are looked up only as fields. tv_cancel
 * and tv_confirm are stored as fields and also send debounced clicks to the dialog's click method,
 * which receives the clicked view. Every lookup is required, so a missing id or a wrong view type
 * throws during construction. unbind clears the four fields and both listeners, and a second call
 * throws.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class AuthDialog_ViewBinding implements Unbinder {
  private AuthDialog target;

  private View cancelClickView;
  private View confirmClickView;

  public AuthDialog_ViewBinding(AuthDialog target) {
    // The decor view only contains the bound ids once the dialog's content view has been set, so
    // this constructor must run after that.
    this(target, target.getWindow().getDecorView());
  }

  public AuthDialog_ViewBinding(final AuthDialog target, View source) {
    this.target = target;

    View view;
    // tv_title and tv_tips get no listener. They are held only so the dialog can set their text.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipTextView'", TextView.class);
    // findRequiredView followed by castView makes a single lookup that serves both the field and
    // the click listener kept in cancelClickView.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AuthDialog target = this.target;
    // A null target means unbind has already run. The exception stops a second pass from
    // dereferencing the null click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tipTextView = null;
    target.cancelTextView = null;
    target.conFirmTextView = null;

    // Each anonymous listener captures target, so clearing them keeps the views from holding on to
    // the dialog after unbind.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
