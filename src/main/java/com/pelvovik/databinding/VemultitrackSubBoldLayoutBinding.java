/*
 * Binds the vemultitrack_sub_bold_layout resource, which has three ImageView toggles (bold, italic
 * and underline) under a LinearLayout root. The inflate overloads create the tree and delegate to
 * bind. bind checks the three IDs in order, then calls the private constructor, so every public
 * field is set and non-null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackSubBoldLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBold;

  @NonNull
  public final ImageView btnItalic;

  @NonNull
  public final ImageView btnUnderline;

  /**
   * Only bind calls this constructor, after confirming that each view exists.
   */
  private VemultitrackSubBoldLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBold, @NonNull ImageView btnItalic, @NonNull ImageView btnUnderline) {
    this.rootView = rootView;
    this.btnBold = btnBold;
    this.btnItalic = btnItalic;
    this.btnUnderline = btnUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubBoldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is unattached and has no parent-derived layout params. The caller must add
    // getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubBoldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Otherwise it would return the parent, and bind would search the
    // wrong tree and cast the wrong view.
    View root = inflater.inflate(R.layout.vemultitrack_sub_bold_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubBoldLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookup order fixes which ID is reported when several are absent. If btn_italic and
    // btn_underline are both missing, only btn_italic is named.
    missingId: {
      id = R.id.btn_bold;
      ImageView btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btn_italic;
      ImageView btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btn_underline;
      ImageView btnUnderline = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderline == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and would throw ClassCastException if the layout's top
      // element were another type.
      return new VemultitrackSubBoldLayoutBinding((LinearLayout) rootView, btnBold, btnItalic,
          btnUnderline);
    }
    // The ID left in id after the break is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
