/*
 * Binds the file-library move dialog layout: a LinearLayout root with four RelativeLayout rows,
 * rlConvertToText, rlDelete, rlMove and rlRename, plus a plain View. bind resolves these five by
 * id in order and builds the binding only when all are found; otherwise it throws with the missing
 * id's name.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackDialogFileLibraryMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlConvertToText;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RelativeLayout rlMove;

  @NonNull
  public final RelativeLayout rlRename;

  @NonNull
  public final View view;

  /**
   * Reachable only from bind, so each argument has already been checked against null.
   */
  private VemultitrackDialogFileLibraryMoveBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlConvertToText, @NonNull RelativeLayout rlDelete,
      @NonNull RelativeLayout rlMove, @NonNull RelativeLayout rlRename, @NonNull View view) {
    this.rootView = rootView;
    this.rlConvertToText = rlConvertToText;
    this.rlDelete = rlDelete;
    this.rlMove = rlMove;
    this.rlRename = rlRename;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogFileLibraryMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot into a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogFileLibraryMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to parent while still
    // returning the layout root; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_file_library_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogFileLibraryMoveBinding bind(@NonNull View rootView) {
    int id;
    // If rl_delete and rl_move were both absent, the break at rl_delete ends the chain first, so
    // the message names rl_delete.
    missingId: {
      id = R.id.rl_convert_to_text;
      RelativeLayout rlConvertToText = ViewBindings.findChildViewById(rootView, id);
      if (rlConvertToText == null) {
        break missingId;
      }

      id = R.id.rl_delete;
      RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.rl_move;
      RelativeLayout rlMove = ViewBindings.findChildViewById(rootView, id);
      if (rlMove == null) {
        break missingId;
      }

      id = R.id.rl_rename;
      RelativeLayout rlRename = ViewBindings.findChildViewById(rootView, id);
      if (rlRename == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new VemultitrackDialogFileLibraryMoveBinding((LinearLayout) rootView, rlConvertToText,
          rlDelete, rlMove, rlRename, view);
    }
    // Only reached through a break, where id holds the lookup that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
