/*
 * Binds the fragment_edit_data_selection layout, a ConstraintLayout root with a LinearLayout, a
 * RecyclerView and two ViewStubs. inflate creates the tree and bind resolves the four IDs in
 * order. bind then builds the binding or throws for the first ID that is absent. The binding
 * stores the stubs themselves, not the layouts they later inflate.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditDataSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout nestData;

  @NonNull
  public final RecyclerView rvData;

  /**
   * Once a stub is inflated it removes itself from the hierarchy. This field then refers to a
   * detached view, and calling inflate on it again throws IllegalStateException.
   */
  @NonNull
  public final ViewStub stubSearchNotFound;

  @NonNull
  public final ViewStub stubTopMenu;

  private FragmentEditDataSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout nestData, @NonNull RecyclerView rvData,
      @NonNull ViewStub stubSearchNotFound, @NonNull ViewStub stubTopMenu) {
    this.rootView = rootView;
    this.nestData = nestData;
    this.rvData = rvData;
    this.stubSearchNotFound = stubSearchNotFound;
    this.stubTopMenu = stubTopMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDataSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_data_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDataSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nestData;
      LinearLayout nestData = ViewBindings.findChildViewById(rootView, id);
      if (nestData == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.stub_search_not_found;
      ViewStub stubSearchNotFound = ViewBindings.findChildViewById(rootView, id);
      if (stubSearchNotFound == null) {
        break missingId;
      }

      id = R.id.stub_top_menu;
      ViewStub stubTopMenu = ViewBindings.findChildViewById(rootView, id);
      if (stubTopMenu == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, and rootView must be a ConstraintLayout for
      // this cast.
      return new FragmentEditDataSelectionBinding((ConstraintLayout) rootView, nestData, rvData,
          stubSearchNotFound, stubTopMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
