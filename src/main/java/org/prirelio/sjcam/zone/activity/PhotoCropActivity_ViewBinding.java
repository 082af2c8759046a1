/*
 * Binds a PhotoCropActivity's title bar, crop-bound message text, cancel and save layouts and crop
 * view, and nulls them on unbind. The one-argument constructor searches the window's decor view,
 * and any missing id or wrong class makes it throw, naming the field.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.view.UCropView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.TitleBar;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  private PhotoCropActivity target;

  public PhotoCropActivity_ViewBinding(PhotoCropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoCropActivity_ViewBinding(PhotoCropActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.photo_crop_titlebar, "field 'mTitleBarView'", TitleBar.class);
    target.mCropBoundMsgTextview = Utils.findRequiredViewAsType(source, R.id.photo_crop_bound_textview, "field 'mCropBoundMsgTextview'", TextView.class);
    // The cancel and save layouts are stored as plain Views, so any view class at these ids is
    // accepted.
    target.mCancelSaveLayoutView = Utils.findRequiredView(source, R.id.photo_crop_cancel_layout, "field 'mCancelSaveLayoutView'");
    target.mSaveLayoutView = Utils.findRequiredView(source, R.id.photo_crop_save_layout, "field 'mSaveLayoutView'");
    // mUCropView must be a UCropView or a subclass at this id, or binding fails with an error
    // naming the field.
    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.photo_crop_ucrop, "field 'mUCropView'", UCropView.class);
  }

  @Override
  public void unbind() {
    PhotoCropActivity target = this.target;
    // unbind works once, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mCropBoundMsgTextview = null;
    target.mCancelSaveLayoutView = null;
    target.mSaveLayoutView = null;
    target.mUCropView = null;
  }
}
