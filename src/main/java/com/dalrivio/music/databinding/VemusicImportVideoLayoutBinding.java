/*
 * Binds the import-video layout by inflating R.layout.vemusic_import_video_layout and keeping its
 * LinearLayout root, a TextView (btnImport) and a RecyclerView (rvData) in final fields. Both
 * inflate overloads end in bind, so a layout missing either child fails as soon as the binding is
 * created, not when a field is first used.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivio.music.R;

public final class VemusicImportVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnImport;

  @NonNull
  public final RecyclerView rvData;

  private VemusicImportVideoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnImport, @NonNull RecyclerView rvData) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.rvData = rvData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicImportVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicImportVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while the next
    // step decides on attaching; with attachToParent true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.vemusic_import_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicImportVideoLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnImport;
      TextView btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
      return new VemusicImportVideoLayoutBinding((LinearLayout) rootView, btnImport, rvData);
    }
    // id still holds the id of the lookup that failed: if btnImport is found but rvData is not,
    // the message gives the rvData resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
