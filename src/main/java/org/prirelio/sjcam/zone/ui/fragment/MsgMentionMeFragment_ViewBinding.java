/*
 * Stores the exrlv_list widget in MsgMentionMeFragment, and throws at bind time if that id is
 * absent or not an EXRecyclerView. unbind clears the field once; a repeat call throws because
 * target is already null.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class MsgMentionMeFragment_ViewBinding implements Unbinder {
  private MsgMentionMeFragment target;

  public MsgMentionMeFragment_ViewBinding(MsgMentionMeFragment target, View source) {
    this.target = target;

    target.mExrlvList = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mExrlvList'", EXRecyclerView.class);
  }

  @Override
  public void unbind() {
    MsgMentionMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExrlvList = null;
  }
}
