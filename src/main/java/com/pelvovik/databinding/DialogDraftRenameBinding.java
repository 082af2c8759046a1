/*
 * Binds the draft rename dialog layout, a RelativeLayout root with a close ImageView, a confirm
 * Button and a name EditText, into final fields. inflate creates the tree from the layout resource
 * and passes its root to bind. bind looks up the three views by id in order and throws with the
 * resource name of the first one absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogDraftRenameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final EditText etName;

  /**
   * Private; bind calls it only after all three lookups have returned non-null views.
   */
  private DialogDraftRenameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnSure, @NonNull EditText etName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSure = btnSure;
    this.etName = etName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDraftRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDraftRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the dialog root itself; attaching, if requested,
    // follows.
    View root = inflater.inflate(R.layout.dialog_draft_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDraftRenameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run close, confirm, then name; for example, with btnSure missing, id is R.id.btnSure
    // at the break and etName is never searched.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout last, so a different root type surfaces as
      // ClassCastException rather than as a missing-view message.
      return new DialogDraftRenameBinding((RelativeLayout) rootView, btnClose, btnSure, etName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
