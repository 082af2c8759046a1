/*
 * Binds the firmware update dialog's progress bar and its progress text to the dialog's fields,
 * searching the window's decor view unless a source is given. unbind nulls both and throws if
 * called twice, and there are no listeners to remove.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class UpdateFWDialog_ViewBinding implements Unbinder {
  private UpdateFWDialog target;

  public UpdateFWDialog_ViewBinding(UpdateFWDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateFWDialog_ViewBinding(UpdateFWDialog target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The id iv_progress is bound as a TextView, so the layout must use a TextView or a subclass
    // there, or binding throws.
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateFWDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvProgress = null;
  }
}
