/*
 * Binds the clear dialog layout: a LinearLayout root with two Buttons, tvCancel and tvSure, and
 * two TextViews, tvTitle and tvMsg. Both inflate overloads lead into bind, which resolves the four
 * children in order and either returns a fully populated binding or throws, naming the first id it
 * could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackDialogClearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, so the view the layout defines under tvCancel must be a Button or subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final Button tvCancel;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final Button tvSure;

  @NonNull
  public final TextView tvTitle;

  private VemultitrackDialogClearLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button tvCancel, @NonNull TextView tvMsg, @NonNull Button tvSure,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvMsg = tvMsg;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogClearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogClearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the real attach is the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_clear_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogClearLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tvCancel, tvMsg, tvSure, tvTitle, so if both tvMsg and tvTitle were missing the
    // exception would name tvMsg.
    missingId: {
      id = R.id.tvCancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvSure;
      Button tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new VemultitrackDialogClearLayoutBinding((LinearLayout) rootView, tvCancel, tvMsg,
          tvSure, tvTitle);
    }
    // Only reachable after a break, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
