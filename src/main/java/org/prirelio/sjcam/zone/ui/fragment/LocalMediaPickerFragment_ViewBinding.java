/*
 * Connects LocalMediaPickerFragment to its layout. The constructor finds the sticky-header grid
 * with id sgh_list and stores it in the fragment. unbind nulls that field, so after teardown the
 * fragment no longer holds the view.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stickygridheaders.StickyGridHeadersGridView;

import org.prirelio.sjcam.zone.R;

public class LocalMediaPickerFragment_ViewBinding implements Unbinder {
  private LocalMediaPickerFragment target;

  public LocalMediaPickerFragment_ViewBinding(LocalMediaPickerFragment target, View source) {
    this.target = target;

    target.mHeadersGridView = Utils.findRequiredViewAsType(source, R.id.sgh_list, "field 'mHeadersGridView'", StickyGridHeadersGridView.class);
  }

  @Override
  public void unbind() {
    LocalMediaPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadersGridView = null;
  }
}
