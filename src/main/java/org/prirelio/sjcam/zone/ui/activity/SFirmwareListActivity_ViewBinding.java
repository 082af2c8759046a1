/*
 * Binds three views of the firmware list screen into the activity and nulls them on unbind, which
 * throws if called again. The three are the rv_list list, the pb_loading view and the ll_no_firm
 * container. When only the activity is given, lookup starts from its window's decor view.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SFirmwareListActivity_ViewBinding implements Unbinder {
  private SFirmwareListActivity target;

  public SFirmwareListActivity_ViewBinding(SFirmwareListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SFirmwareListActivity_ViewBinding(SFirmwareListActivity target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // mVEmpty holds the pb_loading view, taken as a plain View, so any view class passes.
    target.mVEmpty = Utils.findRequiredView(source, R.id.pb_loading, "field 'mVEmpty'");
    target.no_firm = Utils.findRequiredViewAsType(source, R.id.ll_no_firm, "field 'no_firm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SFirmwareListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mVEmpty = null;
    target.no_firm = null;
  }
}
