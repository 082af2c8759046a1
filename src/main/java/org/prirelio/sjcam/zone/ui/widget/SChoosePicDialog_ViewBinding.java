/*
 * Binds an SChoosePicDialog to its layout. tv_capture, tv_album and tv_cancel are stored in
 * topTextView, centerTextView and cancelTextView, and each also forwards debounced clicks to the
 * dialog's click method. The handler receives the clicked view and can tell the three apart by it.
 * unbind clears the three fields and the three listeners, and it must be called exactly once.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChoosePicDialog_ViewBinding implements Unbinder {
  private SChoosePicDialog target;

  private View captureClickView;
  private View albumClickView;
  private View cancelClickView;

  public SChoosePicDialog_ViewBinding(SChoosePicDialog target) {
    // Uses the window decor view, so the dialog's content must already be set or a lookup throws
    // IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public SChoosePicDialog_ViewBinding(final SChoosePicDialog target, View source) {
    this.target = target;

    View view;
    // One findRequiredView serves both the field and the listener. castView then throws if
    // tv_capture is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_capture, "field 'topTextView' and method 'click'");
    target.topTextView = Utils.castView(view, R.id.tv_capture, "field 'topTextView'", TextView.class);
    captureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album, "field 'centerTextView' and method 'click'");
    target.centerTextView = Utils.castView(view, R.id.tv_album, "field 'centerTextView'", TextView.class);
    albumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTextView' and method 'click'");
    target.cancelTextView = Utils.castView(view, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
    cancelClickView = view;
    // The cancel view shares the click handler with capture and album rather than having its own
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SChoosePicDialog target = this.target;
    // Nulling target first means a second unbind fails here instead of calling into the click
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTextView = null;
    target.centerTextView = null;
    target.cancelTextView = null;

    // Listeners are removed because they capture target and would keep the dialog reachable from
    // its views after unbind.
    captureClickView.setOnClickListener(null);
    captureClickView = null;
    albumClickView.setOnClickListener(null);
    albumClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
