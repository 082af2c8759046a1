/*
 * Fills an OnlinePlayDialog's download and cancel text views and its download progress bar from a
 * given root view, and nulls them on unbind.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class OnlinePlayDialog_ViewBinding implements Unbinder {
  private OnlinePlayDialog target;

  /**
   * This class has only the two-argument constructor, so the caller must pass the root View that
   * contains all three ids.
   */
  public OnlinePlayDialog_ViewBinding(OnlinePlayDialog target, View source) {
    this.target = target;

    target.mVideoDown = Utils.findRequiredViewAsType(source, R.id.video_down, "field 'mVideoDown'", TextView.class);
    target.mVideoCancel = Utils.findRequiredViewAsType(source, R.id.video_cancel, "field 'mVideoCancel'", TextView.class);
    target.mDownPbProgress = Utils.findRequiredViewAsType(source, R.id.down_pb_progress, "field 'mDownPbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OnlinePlayDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoDown = null;
    target.mVideoCancel = null;
    target.mDownPbProgress = null;
  }
}
