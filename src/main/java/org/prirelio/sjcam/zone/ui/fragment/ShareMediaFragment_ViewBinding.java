/*
 * Wires the media-sharing fragment's layout to its fields. The constructor stores the background
 * image, the play button, the player, a control row, two time labels and a seek bar on the
 * fragment. Only the play button gets a click handler, which passes the tapped view to click, and
 * that view is kept here so unbind can detach the listener once it has nulled all seven fields.
 * The binding can be cleared only once.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerV2;

public class ShareMediaFragment_ViewBinding implements Unbinder {
  private ShareMediaFragment target;

  private View view7f0a0408;

  public ShareMediaFragment_ViewBinding(final ShareMediaFragment target, View source) {
    this.target = target;

    View view;
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // iv_play serves as both a field and the click source, so one lookup feeds both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'click'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view7f0a0408 = view;
    // The listener captures the final target parameter and calls it through a debouncing wrapper,
    // so it stays live until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // player, the control row, both time labels and the seek bar are required; a missing id or
    // mismatched type throws with the quoted field name.
    target.player = Utils.findRequiredViewAsType(source, R.id.bsplayer, "field 'player'", BShitPlayerV2.class);
    target.ll_controlv = Utils.findRequiredViewAsType(source, R.id.ll_controlv, "field 'll_controlv'", LinearLayout.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'currentTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'totalTime'", TextView.class);
    target.timeSeekbar = Utils.findRequiredViewAsType(source, R.id.sb_seekbar, "field 'timeSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    ShareMediaFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.iv_play = null;
    target.player = null;
    target.ll_controlv = null;
    target.currentTime = null;
    target.totalTime = null;
    target.timeSeekbar = null;

    view7f0a0408.setOnClickListener(null);
    view7f0a0408 = null;
  }
}
