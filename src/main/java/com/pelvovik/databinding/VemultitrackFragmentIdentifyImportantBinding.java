/*
 * Binds the vemultitrack_fragment_identify_important layout to seven typed child views under a
 * RelativeLayout root. inflate builds the tree and calls bind, which fetches each child by ID and
 * creates the binding through the private constructor. The binding exists only when all seven
 * children are present; otherwise bind throws a NullPointerException naming the first absent one.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentIdentifyImportantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnImportantSelect;

  @NonNull
  public final RelativeLayout flContainer;

  @NonNull
  public final TextView invalid;

  @NonNull
  public final ImageView ivNext;

  /**
   * A TextView, not an ImageView, despite its name; bind reads R.id.ivSelect as a TextView.
   */
  @NonNull
  public final TextView ivSelect;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final RecyclerView rvData;

  /**
   * Called only from bind once every view has been found.
   */
  private VemultitrackFragmentIdentifyImportantBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnImportantSelect, @NonNull RelativeLayout flContainer,
      @NonNull TextView invalid, @NonNull ImageView ivNext, @NonNull TextView ivSelect,
      @NonNull LinearLayout mainContent, @NonNull RecyclerView rvData) {
    this.rootView = rootView;
    this.btnImportantSelect = btnImportantSelect;
    this.flContainer = flContainer;
    this.invalid = invalid;
    this.ivNext = ivNext;
    this.ivSelect = ivSelect;
    this.mainContent = mainContent;
    this.rvData = rvData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the check below.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_identify_important, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Each ID is stored before its lookup, so when a lookup yields null the break leaves that ID
    // in id. For example, if rvData is the only absent view, all six earlier lookups succeed and
    // id ends as R.id.rvData.
    missingId: {
      id = R.id.btnImportantSelect;
      TextView btnImportantSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnImportantSelect == null) {
        break missingId;
      }

      id = R.id.flContainer;
      RelativeLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.invalid;
      TextView invalid = ViewBindings.findChildViewById(rootView, id);
      if (invalid == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      TextView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast needs rootView to be a RelativeLayout or throws
      // ClassCastException.
      return new VemultitrackFragmentIdentifyImportantBinding((RelativeLayout) rootView,
          btnImportantSelect, flContainer, invalid, ivNext, ivSelect, mainContent, rvData);
    }
    // Looks up the resource name for id so the message shows a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
