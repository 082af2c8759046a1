/*
 * Binds the item_undo layout, a LinearLayout holding a CheckBox and a TextView, to typed fields.
 * inflate creates it and passes the root to bind, which finds both children by ID and throws a
 * NullPointerException naming whichever is missing first.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ItemUndoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbUndo;

  @NonNull
  public final TextView tvStep;

  private ItemUndoBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbUndo,
      @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.cbUndo = cbUndo;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUndoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUndoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached so bind gets this layout's root; attaching happens below through addView.
    View root = inflater.inflate(R.layout.item_undo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUndoBinding bind(@NonNull View rootView) {
    int id;
    // If cb_undo is missing the block is left at once, so tv_step is never looked up and the
    // message names cb_undo.
    missingId: {
      id = R.id.cb_undo;
      CheckBox cbUndo = ViewBindings.findChildViewById(rootView, id);
      if (cbUndo == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemUndoBinding((LinearLayout) rootView, cbUndo, tvStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
