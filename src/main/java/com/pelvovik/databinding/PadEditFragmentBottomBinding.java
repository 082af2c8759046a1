/*
 * Binds the `pad_edit_fragment_bottom` layout, whose RelativeLayout root is also exposed as
 * `menuBottom`, together with an ImageView and a TextView. `bind` looks up the two children by id
 * and takes the root by a cast. A missing child stops the binding with an exception that names its
 * id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * A view binding for {@link RelativeLayout} class which holds references to
 * the corresponding layout `pad_edit_fragment_bottom`.
 */
public final class PadEditFragmentBottomBinding implements ViewBinding {
  /**
   * Same instance as `menuBottom`; both come from one cast of the view passed to `bind`.
   */
  private final RelativeLayout rootView;

  public final ImageView btnSure;

  public final RelativeLayout menuBottom;

  public final TextView tvTitle;

  private PadEditFragmentBottomBinding(RelativeLayout rootView, ImageView btnSure,
      RelativeLayout menuBottom, TextView tvTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.menuBottom = menuBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadEditFragmentBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadEditFragmentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only supplies layout params during inflation; attaching happens in `addView`, which
    // requires a non-null `parent` when `attachToParent` is true.
    View root = inflater.inflate(R.layout.pad_edit_fragment_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadEditFragmentBottomBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // The ids are `btnSure` and `tvTitle`, checked in that order; `id` holds the current one, so a
    // break reports the first absent id.
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      // The root cannot be found by `findChildViewById`, which skips the view itself, so it is
      // cast directly; `id` is left unchanged and a non-RelativeLayout root throws
      // ClassCastException.
      RelativeLayout menuBottom = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PadEditFragmentBottomBinding((RelativeLayout) rootView, btnSure, menuBottom,
          tvTitle);
    }
    // Resolves the failing id to its full resource name, which forms the end of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
