/*
 * Fills a JFSettingListActivity's recycler view and title bar fields from its layout and nulls
 * them on unbind. The one-argument constructor searches the window's decor view, and unbind works
 * once, since a second call finds target already null and throws.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.TitleBar;

public class JFSettingListActivity_ViewBinding implements Unbinder {
  private JFSettingListActivity target;

  public JFSettingListActivity_ViewBinding(JFSettingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JFSettingListActivity_ViewBinding(JFSettingListActivity target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.jf_setting_list_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    JFSettingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mTitleBar = null;
  }
}
