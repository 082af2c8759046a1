/*
 * Binds a PhotoPreViewActivity's zoomable PhotoView and its loading progress bar by resource id,
 * and nulls both on unbind. The one-argument constructor searches the window's decor view, and a
 * missing id or wrong class makes it throw, naming the field.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreViewActivity_ViewBinding implements Unbinder {
  private PhotoPreViewActivity target;

  public PhotoPreViewActivity_ViewBinding(PhotoPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPreViewActivity_ViewBinding(PhotoPreViewActivity target, View source) {
    this.target = target;

    target.mPreviewPhoto = Utils.findRequiredViewAsType(source, R.id.preview_photo, "field 'mPreviewPhoto'", PhotoView.class);
    target.mPreviewLoading = Utils.findRequiredViewAsType(source, R.id.preview_loading, "field 'mPreviewLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PhotoPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, since the first call set target to null.
    this.target = null;

    target.mPreviewPhoto = null;
    target.mPreviewLoading = null;
  }
}
