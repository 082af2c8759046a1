/*
 * Binds SChangeNickNameActivity's nickname input to mEtNickname from the window's decor view.
 * unbind nulls it again and throws on a second call.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SChangeNickNameActivity_ViewBinding implements Unbinder {
  private SChangeNickNameActivity target;

  public SChangeNickNameActivity_ViewBinding(SChangeNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SChangeNickNameActivity_ViewBinding(SChangeNickNameActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks et_nickname or that view is not an EditText.
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
  }

  @Override
  public void unbind() {
    SChangeNickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNickname = null;
  }
}
