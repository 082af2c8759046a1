/*
 * Binds the vemultitrack_dialog_new_folder layout to a LinearLayout root holding four children: an
 * EditText, an ImageView and two TextViews. inflate builds the tree and calls bind. bind finds
 * each child by id before the private constructor runs, and throws, naming the first missing id,
 * if any is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackDialogNewFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: callers get an instance only through bind, after all four children were found.
   */
  private VemultitrackDialogNewFolderBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etText, @NonNull ImageView ivClose, @NonNull TextView tvSure,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etText = etText;
    this.ivClose = ivClose;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the next step
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_new_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogNewFolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order of lookups is et_text, iv_close, tv_sure, tv_title. If et_text is found but iv_close
    // is not, the break leaves id at R.id.iv_close, so tv_sure and tv_title are never searched and
    // the message names iv_close.
    missingId: {
      id = R.id.et_text;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast fails with ClassCastException if the root is not a
      // LinearLayout.
      return new VemultitrackDialogNewFolderBinding((LinearLayout) rootView, etText, ivClose,
          tvSure, tvTitle);
    }
    // The resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
