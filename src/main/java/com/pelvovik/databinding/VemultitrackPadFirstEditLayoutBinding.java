/*
 * Binds the vemultitrack_pad_first_edit_layout layout, whose RelativeLayout root is itself exposed
 * as llDialog, next to a tv_dialog_ok text view. inflate builds the tree and passes it to bind.
 * bind takes llDialog straight from the root and looks up only tv_dialog_ok. It throws a
 * NullPointerException naming that view if it is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackPadFirstEditLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as getRoot(); it comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout llDialog;

  @NonNull
  public final TextView tvDialogOk;

  private VemultitrackPadFirstEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llDialog, @NonNull TextView tvDialogOk) {
    this.rootView = rootView;
    this.llDialog = llDialog;
    this.tvDialogOk = tvDialogOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackPadFirstEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackPadFirstEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; with attachToParent true, a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.vemultitrack_pad_first_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackPadFirstEditLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    RelativeLayout llDialog = (RelativeLayout) rootView;

    // The root was cast to RelativeLayout before this point, so a root of any other type throws
    // ClassCastException before tv_dialog_ok is even checked.
    int id;
    missingId: {
      // tv_dialog_ok is the only id searched, so it is the only name the failure message can
      // report.
      id = R.id.tv_dialog_ok;
      TextView tvDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogOk == null) {
        break missingId;
      }

      // Root and llDialog are passed as the same view, which keeps getRoot() and llDialog pointing
      // at one object.
      return new VemultitrackPadFirstEditLayoutBinding((RelativeLayout) rootView, llDialog,
          tvDialogOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
