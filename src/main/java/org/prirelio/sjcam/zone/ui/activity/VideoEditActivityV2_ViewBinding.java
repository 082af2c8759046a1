/*
 * Binds the video editor's player, preview, overlay and control views to fields of
 * VideoEditActivityV2. A tap on the play-state icon is routed to the activity's click method. The
 * constructor finds each view by id under the source root and casts it to the field's type. A
 * missing or wrong-typed view throws at bind time, not when it is first used. unbind clears all
 * fields and the one listener, and throws if called again.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.VirtualVideoView;

import org.prirelio.sjcam.zone.R;
import com.sr.uisdk.ui.PaintView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.ProgressView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.RdSeekBar;
import org.prirelio.sjcam.zone.view.ETitleBar;

public class VideoEditActivityV2_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that null to detect a second call.
   */
  private VideoEditActivityV2 target;

  /**
   * Same view as mIvVideoPlayState, held so that unbind can remove its listener after the field is
   * cleared.
   */
  private View playerStateView;

  public VideoEditActivityV2_ViewBinding(VideoEditActivityV2 target) {
    // Root is the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoEditActivityV2_ViewBinding(final VideoEditActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mVirtualVideoView = Utils.findRequiredViewAsType(source, R.id.epvPreview, "field 'mVirtualVideoView'", VirtualVideoView.class);
    // Both this and the next lookup expect PreviewFrameLayout. A layout change to either id's view
    // type makes castView throw here.
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.rlPlayerContainer, "field 'mPlayerContainer'", PreviewFrameLayout.class);
    target.mPflVideoPreview = Utils.findRequiredViewAsType(source, R.id.rlPreview, "field 'mPflVideoPreview'", PreviewFrameLayout.class);
    target.mLinearWords = Utils.findRequiredViewAsType(source, R.id.linear_words, "field 'mLinearWords'", FrameLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.paintView = Utils.findRequiredViewAsType(source, R.id.paintView, "field 'paintView'", PaintView.class);
    target.mRlPlayerBottomMenu = Utils.findRequiredViewAsType(source, R.id.rlPlayerBottomMenu, "field 'mRlPlayerBottomMenu'", LinearLayout.class);
    // The description names the field and the click method so that an absent ivPlayerState gives a
    // message covering both uses.
    view = Utils.findRequiredView(source, R.id.ivPlayerState, "field 'mIvVideoPlayState' and method 'click'");
    target.mIvVideoPlayState = Utils.castView(view, R.id.ivPlayerState, "field 'mIvVideoPlayState'", ImageView.class);
    playerStateView = view;
    // Debounced: taps arriving before the main thread re-enables clicks are dropped, so play state
    // toggles once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvCurTime = Utils.findRequiredViewAsType(source, R.id.tvCurTime, "field 'mTvCurTime'", TextView.class);
    // sbEditor must be an RdSeekBar; any other type throws at bind time.
    target.mSbPlayControl = Utils.findRequiredViewAsType(source, R.id.sbEditor, "field 'mSbPlayControl'", RdSeekBar.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'mTvTotalTime'", TextView.class);
    target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.ivFullScreen, "field 'mIvFullScreen'", ImageView.class);
    target.eTitle = Utils.findRequiredViewAsType(source, R.id.e_title, "field 'eTitle'", ETitleBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.mPreviewFrame = Utils.findRequiredViewAsType(source, R.id.rlPreviewLayout, "field 'mPreviewFrame'", RelativeLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    VideoEditActivityV2 target = this.target;
    // A repeat call throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVirtualVideoView = null;
    target.mPlayerContainer = null;
    target.mPflVideoPreview = null;
    target.mLinearWords = null;
    target.mProgressView = null;
    target.paintView = null;
    target.mRlPlayerBottomMenu = null;
    target.mIvVideoPlayState = null;
    target.mTvCurTime = null;
    target.mSbPlayControl = null;
    target.mTvTotalTime = null;
    target.mIvFullScreen = null;
    target.eTitle = null;
    target.container = null;
    target.mPreviewFrame = null;
    target.mRadioGroup = null;

    // Removing the listener drops the anonymous class that captures the activity.
    playerStateView.setOnClickListener(null);
    playerStateView = null;
  }
}
