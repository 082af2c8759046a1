/*
 * Connects the views in PublishPreViewActivity's layout to its fields, and sends clicks on the
 * label, remind and publish views to its click method. The one-argument constructor searches the
 * window's decor view, so it must run after the activity has set its content view. If it runs
 * earlier, a required view is not found and ButterKnife throws. unbind undoes the constructor: it
 * nulls the activity's view fields and detaches the three listeners. It may run only once per
 * binding.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.MentionEditText;

public class PublishPreViewActivity_ViewBinding implements Unbinder {
  private PublishPreViewActivity target;

  /**
   * Kept only so unbind can detach this view's listener; tvRemindView and tvPublishView serve the
   * same purpose.
   */
  private View tvLabelView;

  private View tvRemindView;

  private View tvPublishView;

  /**
   * Delegates with the whole window as the search root, so an id anywhere in the activity's
   * hierarchy is found.
   */
  public PublishPreViewActivity_ViewBinding(final PublishPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishPreViewActivity_ViewBinding(final PublishPreViewActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEditText'", MentionEditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    // The description string ends up in ButterKnife's exception message when the id is missing or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'click'");
    // One lookup serves both the field and the listener; castView throws if the view found is not
    // a TextView.
    target.tv_label = Utils.castView(view, R.id.tv_label, "field 'tv_label'", TextView.class);
    tvLabelView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first has been
    // handled, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind, "field 'tv_remind' and method 'click'");
    target.tv_remind = Utils.castView(view, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    tvRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The publish view gets a listener but no field on the activity, so this binding is the only
    // holder of it.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'click'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishPreViewActivity target = this.target;
    // A second unbind throws here instead of dereferencing the view fields it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;
    target.tv_count = null;
    target.tv_label = null;
    target.tv_remind = null;

    // Removing the listener also drops the anonymous listener's captured reference to the
    // activity.
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    tvRemindView.setOnClickListener(null);
    tvRemindView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
