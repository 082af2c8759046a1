/*
 * Holds typed references to the vemusic_import_file_layout layout: a TextView, a RecyclerView and
 * urlLayout. bind finds the first two by id and throws a NullPointerException naming whichever is
 * missing. urlLayout is not looked up; it is set to the root view itself.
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

public final class VemusicImportFileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnImport;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final LinearLayout urlLayout;

  private VemusicImportFileLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnImport,
      @NonNull RecyclerView rvData, @NonNull LinearLayout urlLayout) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.rvData = rvData;
    this.urlLayout = urlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicImportFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicImportFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added to the parent only on request, so bind receives the
    // layout root; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.vemusic_import_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicImportFileLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched for, so a break out of this block reports btnImport or
    // rvData, whichever was not found first.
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

      // No lookup is needed: urlLayout is the root object itself, so urlLayout and getRoot()
      // return the same LinearLayout.
      LinearLayout urlLayout = (LinearLayout) rootView;

      return new VemusicImportFileLayoutBinding((LinearLayout) rootView, btnImport, rvData,
          urlLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
