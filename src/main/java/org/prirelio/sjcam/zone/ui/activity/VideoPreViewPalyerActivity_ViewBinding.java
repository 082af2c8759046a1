/*
 * Binds the video preview screen's VideoView and loading ProgressBar to fields of
 * VideoPreViewPalyerActivity, throwing if either view is missing or of another type. It attaches
 * no listeners. unbind nulls both fields and throws if called a second time.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class VideoPreViewPalyerActivity_ViewBinding implements Unbinder {
  private VideoPreViewPalyerActivity target;

  public VideoPreViewPalyerActivity_ViewBinding(VideoPreViewPalyerActivity target) {
    // Decor view is the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPreViewPalyerActivity_ViewBinding(VideoPreViewPalyerActivity target, View source) {
    this.target = target;

    target.mVvVideo = Utils.findRequiredViewAsType(source, R.id.vv_video, "field 'mVvVideo'", VideoView.class);
    target.mPbLoadinng = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoadinng'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoPreViewPalyerActivity target = this.target;
    // target is nulled just after this check, so only the first call passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVvVideo = null;
    target.mPbLoadinng = null;
  }
}
