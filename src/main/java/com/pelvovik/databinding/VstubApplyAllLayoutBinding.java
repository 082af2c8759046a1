/*
 * Binds a layout whose only required child is a CheckBox under a LinearLayout root. inflate builds
 * the tree, and bind resolves that one id.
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

public final class VstubApplyAllLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbApplyAll;

  private VstubApplyAllLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbApplyAll) {
    this.rootView = rootView;
    this.cbApplyAll = cbApplyAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubApplyAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubApplyAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.vstub_apply_all_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubApplyAllLayoutBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block. The id is checked once, and the
    // NullPointerException is thrown right away with the id's resource name.
    int id = R.id.cbApplyAll;
    CheckBox cbApplyAll = ViewBindings.findChildViewById(rootView, id);
    if (cbApplyAll == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast comes after the checkbox is found, so a root that is not a LinearLayout throws
    // ClassCastException, not the missing-view error.
    return new VstubApplyAllLayoutBinding((LinearLayout) rootView, cbApplyAll);
  }
}
