/*
 * Looks up the grid view and text view of PublishVideoActivity and stores them in its fields;
 * unbind nulls them again. Both views are required, so a layout without either id makes the
 * constructor throw.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target, View source) {
    this.target = target;

    target.mHeadersGridView = Utils.findRequiredViewAsType(source, R.id.sgh_list, "field 'mHeadersGridView'", GridView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadersGridView = null;
    target.tv = null;
  }
}
