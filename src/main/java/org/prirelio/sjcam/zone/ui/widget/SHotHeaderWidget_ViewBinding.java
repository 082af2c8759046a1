/*
 * Binds the header widget's carousel pager, page-dot indicator, head frame, and user and tag lists
 * to its fields, then clears them in unbind. The widget itself is the view searched, so binding
 * must happen after its children are inflated. No listeners are set, so unbind only nulls fields.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SHotHeaderWidget_ViewBinding implements Unbinder {
  private SHotHeaderWidget target;

  public SHotHeaderWidget_ViewBinding(SHotHeaderWidget target) {
    // The widget is both the holder of the fields and the root that is searched, since it is a
    // View containing these children.
    this(target, target);
  }

  public SHotHeaderWidget_ViewBinding(SHotHeaderWidget target, View source) {
    this.target = target;

    target.mVpVpg = Utils.findRequiredViewAsType(source, R.id.vp_vpg, "field 'mVpVpg'", CarouselViewPager.class);
    target.mVppPoints = Utils.findRequiredViewAsType(source, R.id.vpp_points, "field 'mVppPoints'", ViewPagerPoints.class);
    target.mVHead1 = Utils.findRequiredViewAsType(source, R.id.v_head1, "field 'mVHead1'", FrameLayout.class);
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRvUser'", RecyclerView.class);
    target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRvTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SHotHeaderWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.mVpVpg = null;
    target.mVppPoints = null;
    target.mVHead1 = null;
    target.mRvUser = null;
    target.mRvTag = null;
  }
}
