/*
 * Binds the vemultitrack_input_text_layout layout, a LinearLayout root holding an EditText and two
 * ImageViews. inflate creates the tree and passes the root to bind, which resolves the three
 * children by ID and constructs the binding only if all are present.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackInputTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSubtitle;

  @NonNull
  public final ImageView inputSave;

  @NonNull
  public final ImageView ivClear;

  private VemultitrackInputTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSubtitle, @NonNull ImageView inputSave, @NonNull ImageView ivClear) {
    this.rootView = rootView;
    this.etSubtitle = etSubtitle;
    this.inputSave = inputSave;
    this.ivClear = ivClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackInputTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackInputTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only shapes the root's layout params. Attachment happens through addView
    // below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_input_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackInputTextLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks to the error lines, with id holding et_subtitle, input_save or
    // iv_clear, whichever came back null first.
    missingId: {
      id = R.id.et_subtitle;
      EditText etSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (etSubtitle == null) {
        break missingId;
      }

      id = R.id.input_save;
      ImageView inputSave = ViewBindings.findChildViewById(rootView, id);
      if (inputSave == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException.
      return new VemultitrackInputTextLayoutBinding((LinearLayout) rootView, etSubtitle, inputSave,
          ivClear);
    }
    // Turns the ID into its resource name so the message is readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
