/*
 * Butter Knife binding for BottomDialogBase. The constructor finds three required TextViews in the
 * source view and stores them in the target's mItem1, mItem2 and mItem3 fields. It sends each
 * view's clicks through a debouncing listener to the target's single onClick. The views are also
 * kept here so that unbind can detach their listeners after clearing the target's fields, and
 * unbind may run only once.
 */
package org.prirelio.sjcam.zone.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class BottomDialogBase_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BottomDialogBase target;

  private View viewChoosePicture;

  private View viewChooseChoose;

  private View viewChooseCancel;

  public BottomDialogBase_ViewBinding(final BottomDialogBase target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and this text names the field and method in
    // that message.
    view = Utils.findRequiredView(source, R.id.user_ico_choose_picture, "field 'mItem1' and method 'onClick'");
    target.mItem1 = Utils.castView(view, R.id.user_ico_choose_picture, "field 'mItem1'", TextView.class);
    viewChoosePicture = view;
    // Debouncing makes a burst of rapid taps reach onClick once; all three views share the same
    // handler, so onClick must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_ico_choose_choose, "field 'mItem2' and method 'onClick'");
    target.mItem2 = Utils.castView(view, R.id.user_ico_choose_choose, "field 'mItem2'", TextView.class);
    viewChooseChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_ico_choose_cancel, "field 'mItem3' and method 'onClick'");
    target.mItem3 = Utils.castView(view, R.id.user_ico_choose_cancel, "field 'mItem3'", TextView.class);
    viewChooseCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled first while the target's fields are still cleared
    // through it.
    BottomDialogBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItem1 = null;
    target.mItem2 = null;
    target.mItem3 = null;

    // Removing the listeners drops each view's hidden reference to the dialog held by the
    // anonymous listener.
    viewChoosePicture.setOnClickListener(null);
    viewChoosePicture = null;
    viewChooseChoose.setOnClickListener(null);
    viewChooseChoose = null;
    viewChooseCancel.setOnClickListener(null);
    viewChooseCancel = null;
  }
}
