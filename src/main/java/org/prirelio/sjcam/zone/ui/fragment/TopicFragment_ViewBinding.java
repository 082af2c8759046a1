/*
 * Binds the exrlv_list view onto the topic fragment's recyclerview field as an
 * STopicsLinearDisplayWidget, and clears it in unbind. A missing id or a different widget type
 * throws during construction.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.STopicsLinearDisplayWidget;

public class TopicFragment_ViewBinding implements Unbinder {
  private TopicFragment target;

  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'recyclerview'", STopicsLinearDisplayWidget.class);
  }

  @Override
  public void unbind() {
    TopicFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
