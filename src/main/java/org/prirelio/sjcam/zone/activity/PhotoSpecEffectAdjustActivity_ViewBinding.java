/*
 * Looks up five views of the photo effect adjust screen in a view tree, stores them in the
 * activity's fields, and clears those fields again in unbind. Each lookup goes through
 * ButterKnife's Utils. A missing id, or a view of the wrong type, throws an exception that names
 * the field it was meant for. No listeners are attached, so unbind only has field references to
 * drop.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.TitleBar;

public class PhotoSpecEffectAdjustActivity_ViewBinding implements Unbinder {
  private PhotoSpecEffectAdjustActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set;
   * otherwise the first required lookup throws.
   */
  public PhotoSpecEffectAdjustActivity_ViewBinding(PhotoSpecEffectAdjustActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoSpecEffectAdjustActivity_ViewBinding(PhotoSpecEffectAdjustActivity target,
      View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.photo_spec_effect_titlebar, "field 'mTitleBarView'", TitleBar.class);
    target.mFilterAdjusterSeekbar = Utils.findRequiredViewAsType(source, R.id.photo_spec_effect_adjust_seekbar, "field 'mFilterAdjusterSeekbar'", SeekBar.class);
    target.mCancelSaveLayoutView = Utils.findRequiredView(source, R.id.photo_spec_effect_adjust_cancel_layout, "field 'mCancelSaveLayoutView'");
    target.mSaveLayoutView = Utils.findRequiredView(source, R.id.photo_spec_effect_adjust_save_layout, "field 'mSaveLayoutView'");
    target.mGPUImageView = Utils.findRequiredViewAsType(source, R.id.photo_spec_effect_adjust_gpuimage, "field 'mGPUImageView'", GPUImageView.class);
  }

  @Override
  public void unbind() {
    PhotoSpecEffectAdjustActivity target = this.target;
    // A second unbind is rejected rather than ignored; nulling this.target on the next line is
    // what marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mFilterAdjusterSeekbar = null;
    target.mCancelSaveLayoutView = null;
    target.mSaveLayoutView = null;
    target.mGPUImageView = null;
  }
}
