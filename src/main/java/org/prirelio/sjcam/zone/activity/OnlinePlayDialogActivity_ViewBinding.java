/*
 * Binds an OnlinePlayDialogActivity's loading and download progress bars, its download and cancel
 * text views, the player view and the play and pause buttons, and nulls them on unbind. The
 * one-argument constructor roots the search at the window's decor view. A missing id or a view of
 * the wrong class makes the constructor throw, naming the field.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import org.prirelio.sjcam.zone.R;

public class OnlinePlayDialogActivity_ViewBinding implements Unbinder {
  private OnlinePlayDialogActivity target;

  public OnlinePlayDialogActivity_ViewBinding(OnlinePlayDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlinePlayDialogActivity_ViewBinding(OnlinePlayDialogActivity target, View source) {
    this.target = target;

    target.mOnlinePbLoading = Utils.findRequiredViewAsType(source, R.id.online_pb_loading, "field 'mOnlinePbLoading'", ProgressBar.class);
    target.mVideoDown = Utils.findRequiredViewAsType(source, R.id.video_down, "field 'mVideoDown'", TextView.class);
    target.mVideoCancel = Utils.findRequiredViewAsType(source, R.id.video_cancel, "field 'mVideoCancel'", TextView.class);
    target.mDownPbProgress = Utils.findRequiredViewAsType(source, R.id.down_pb_progress, "field 'mDownPbProgress'", ProgressBar.class);
    // playerview must be a PlayerView or a subclass at this id, or the typed lookup fails.
    target.playerview = Utils.findRequiredViewAsType(source, R.id.playerview, "field 'playerview'", PlayerView.class);
    // The lookup covers the whole tree under source, so exo_play and exo_pause may be matched
    // inside playerview's own children as well as elsewhere in the layout.
    target.exoPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'exoPlay'", ImageButton.class);
    target.exoPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'exoPause'", ImageButton.class);
  }

  @Override
  public void unbind() {
    OnlinePlayDialogActivity target = this.target;
    // unbind is one-shot: after the first call target is null and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnlinePbLoading = null;
    target.mVideoDown = null;
    target.mVideoCancel = null;
    target.mDownPbProgress = null;
    target.playerview = null;
    target.exoPlay = null;
    target.exoPause = null;
  }
}
