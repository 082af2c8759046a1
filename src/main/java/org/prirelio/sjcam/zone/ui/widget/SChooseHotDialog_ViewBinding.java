/*
 * Binds an SChooseHotDialog to its layout. iv_eye_lock is bound as a SwitchImageView, and
 * et_password and et_account as EditText fields. tv_teach, tv_start and tv_setting get no fields.
 * They only send debounced clicks to the dialog's click method. Those three views are kept here so
 * that unbind, which may run only once, can remove their listeners after clearing the three
 * fields.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChooseHotDialog_ViewBinding implements Unbinder {
  private SChooseHotDialog target;

  private View teachClickView;
  private View startClickView;
  private View settingClickView;

  public SChooseHotDialog_ViewBinding(SChooseHotDialog target) {
    // The decor view is searched for every id, so the dialog's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SChooseHotDialog_ViewBinding(final SChooseHotDialog target, View source) {
    this.target = target;

    View view;
    // SwitchImageView has no import, so it resolves to the class in this same package. The cast
    // fails unless iv_eye_lock is of that type.
    target.eyeSwitchImageView = Utils.findRequiredViewAsType(source, R.id.iv_eye_lock, "field 'eyeSwitchImageView'", SwitchImageView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    // The three text views are click-only. Each one's view is stored solely so unbind can later
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_teach, "method 'click'");
    teachClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'click'");
    startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // All three listeners call the same method, and it gets the clicked view to tell teach, start
    // and setting apart.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'click'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SChooseHotDialog target = this.target;
    // Throws on a repeated unbind, because the first call already nulled the click views used
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eyeSwitchImageView = null;
    target.mEtPassword = null;
    target.mEtAccount = null;

    // Each listener captures target, so removing them ends the views' reference to the dialog.
    teachClickView.setOnClickListener(null);
    teachClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
