/*
 * Holds typed references to the two CheckBox children cb_angle and cb_size of the popup_lock
 * layout, whose root must be a LinearLayout. Both inflate methods inflate the layout and pass the
 * root to bind, which returns a binding only when both boxes are found and otherwise throws
 * NullPointerException naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class PopupLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAngle;

  @NonNull
  public final CheckBox cbSize;

  /**
   * Private; bind builds it only after both CheckBoxes are found.
   */
  private PopupLockBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAngle,
      @NonNull CheckBox cbSize) {
    this.rootView = rootView;
    this.cbAngle = cbAngle;
    this.cbSize = cbSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built against parent for LayoutParams but not attached here, so the layout root stays the
    // bound view.
    View root = inflater.inflate(R.layout.popup_lock, parent, false);
    // A true flag needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLockBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // cb_angle is looked up first, so it is the id reported when both are missing.
      id = R.id.cb_angle;
      CheckBox cbAngle = ViewBindings.findChildViewById(rootView, id);
      if (cbAngle == null) {
        break missingId;
      }

      id = R.id.cb_size;
      CheckBox cbSize = ViewBindings.findChildViewById(rootView, id);
      if (cbSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new PopupLockBinding((LinearLayout) rootView, cbAngle, cbSize);
    }
    // Only reached by break; the missing id's full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
