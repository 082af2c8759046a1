/*
 * Holds typed references to the two child views of the vemultitrack_fragment_inscription layout, a
 * RecyclerView and a MyRefreshLayout, under a LinearLayout root. inflate creates the view tree and
 * passes its root to bind. bind looks both views up by id and builds the instance only when both
 * are found, so neither field is ever null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.dalrivio.camera.ui.MyRefreshLayout;

public final class VemultitrackFragmentInscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvInscription;

  @NonNull
  public final MyRefreshLayout swipeInscription;

  private VemultitrackFragmentInscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvInscription, @NonNull MyRefreshLayout swipeInscription) {
    this.rootView = rootView;
    this.rvInscription = rvInscription;
    this.swipeInscription = swipeInscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentInscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the returned root stays detached until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentInscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attach is false; attachToParent is
    // applied afterwards by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_inscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentInscriptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.rv_inscription;
      RecyclerView rvInscription = ViewBindings.findChildViewById(rootView, id);
      if (rvInscription == null) {
        break missingId;
      }

      // Checked only after rv_inscription is found, so when both views are absent the error names
      // rv_inscription.
      id = R.id.swipe_inscription;
      MyRefreshLayout swipeInscription = ViewBindings.findChildViewById(rootView, id);
      if (swipeInscription == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new VemultitrackFragmentInscriptionBinding((LinearLayout) rootView, rvInscription,
          swipeInscription);
    }
    // Turns the int id of the failed lookup back into its resource name, so the message says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
