/*
 * Binds EditPreViewActivity's view pager, toolbar, tag list, checkbox, edit label and finish
 * button to views under a root view. Clicks on the edit label and the finish button go to the
 * activity's click method, which has to tell them apart by view id. Each lookup is required, so a
 * missing or wrongly typed view fails at construction with the quoted field name. unbind nulls all
 * six fields, detaches both listeners, and may be called only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class EditPreViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is caught.
   */
  private EditPreViewActivity target;

  private View view7f0a0966;

  private View view7f0a012f;

  public EditPreViewActivity_ViewBinding(EditPreViewActivity target) {
    // Uses the window's decor view as the root of every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EditPreViewActivity_ViewBinding(final EditPreViewActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabmain_viewPager, "field 'viewPager'", SViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbars, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRecyclerView'", RecyclerView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    // One lookup serves both the field and the listener. Its description names both, so an error
    // for a missing view reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'editText' and method 'click'");
    target.editText = Utils.castView(view, R.id.tv_edit, "field 'editText'", TextView.class);
    view7f0a0966 = view;
    // The listener holds the final target, keeping the activity reachable from this view until
    // unbind removes it. Repeat clicks that arrive before the debounce reset are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'finishButton' and method 'click'");
    target.finishButton = Utils.castView(view, R.id.btn_login, "field 'finishButton'", Button.class);
    view7f0a012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity's bound fields are null, so the activity must not use them
    // once unbind has run.
    target.viewPager = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mCheckBox = null;
    target.editText = null;
    target.finishButton = null;

    // Detaching both listeners releases the activity that the anonymous listeners captured.
    view7f0a0966.setOnClickListener(null);
    view7f0a0966 = null;
    view7f0a012f.setOnClickListener(null);
    view7f0a012f = null;
  }
}
