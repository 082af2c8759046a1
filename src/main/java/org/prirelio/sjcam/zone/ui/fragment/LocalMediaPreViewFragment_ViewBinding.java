/*
 * Fills nine view fields of LocalMediaPreViewFragment from the given layout root: the background,
 * play, panorama and default images, the player widget, a control bar, the current and total time
 * labels and a seek bar. unbind later nulls those same nine fields. No listeners are attached, so
 * unbinding only drops references.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.MediaViewPlayer;

public class LocalMediaPreViewFragment_ViewBinding implements Unbinder {
  private LocalMediaPreViewFragment target;

  public LocalMediaPreViewFragment_ViewBinding(LocalMediaPreViewFragment target, View source) {
    this.target = target;

    // Each lookup uses the required variant, which throws if the id is missing or the view has
    // another type. A layout change therefore fails here at bind time rather than later.
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_panoram = Utils.findRequiredViewAsType(source, R.id.iv_panoram_photo, "field 'iv_panoram'", ImageView.class);
    target.iv_default_bg = Utils.findRequiredViewAsType(source, R.id.iv_default_bg, "field 'iv_default_bg'", ImageView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.bsplayer, "field 'player'", MediaViewPlayer.class);
    target.ll_controlv = Utils.findRequiredViewAsType(source, R.id.ll_controlv, "field 'll_controlv'", LinearLayout.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'currentTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'totalTime'", TextView.class);
    target.timeSeekbar = Utils.findRequiredViewAsType(source, R.id.sb_seekbar, "field 'timeSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    LocalMediaPreViewFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.iv_play = null;
    target.iv_panoram = null;
    target.iv_default_bg = null;
    target.player = null;
    target.ll_controlv = null;
    target.currentTime = null;
    target.totalTime = null;
    target.timeSeekbar = null;
  }
}
