/*
 * Binds SContentActivity's view pager and floating action button, and makes the button call
 * publishClick. unbind nulls both fields and detaches the listener, and throws if it has already
 * run.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.prirelio.sjcam.zone.R;

public class SContentActivity_ViewBinding implements Unbinder {
  private SContentActivity target;

  /**
   * Holds the same view as mActionButton, so unbind can detach the listener after nulling the
   * activity's field.
   */
  private View fabIssueView;

  public SContentActivity_ViewBinding(SContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SContentActivity_ViewBinding(final SContentActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_vpg, "field 'mViewPager'", ViewPager.class);
    // A single lookup feeds both mActionButton and the listener; castView throws unless the view
    // is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab_issue, "field 'mActionButton' and method 'publishClick'");
    target.mActionButton = Utils.castView(view, R.id.fab_issue, "field 'mActionButton'", FloatingActionButton.class);
    fabIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // publishClick takes no argument, so the clicked view is dropped.
        target.publishClick();
      }
    });
  }

  @Override
  public void unbind() {
    SContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mActionButton = null;

    fabIssueView.setOnClickListener(null);
    fabIssueView = null;
  }
}
