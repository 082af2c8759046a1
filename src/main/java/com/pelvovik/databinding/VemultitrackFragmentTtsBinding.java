/*
 * Binds the vemultitrack_fragment_tts layout: a RelativeLayout root holding an ImageView, a
 * TextView and three ViewStub placeholders. inflate creates the tree and passes its root to bind,
 * which looks up all five children by ID and throws if any is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentTtsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three ViewStub fields point at the stubs themselves. Once a stub's inflate() runs, the
   * stub is replaced in the hierarchy by the inflated content, so that content must be taken from
   * the View inflate() returns, not from this field.
   */
  @NonNull
  public final ViewStub vStubEdge;

  @NonNull
  public final ViewStub vStubEdgeAdjust;

  @NonNull
  public final ViewStub vStubEdgeLanguage;

  private VemultitrackFragmentTtsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSure, @NonNull TextView tvTitle, @NonNull ViewStub vStubEdge,
      @NonNull ViewStub vStubEdgeAdjust, @NonNull ViewStub vStubEdgeLanguage) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.tvTitle = tvTitle;
    this.vStubEdge = vStubEdge;
    this.vStubEdgeAdjust = vStubEdgeAdjust;
    this.vStubEdgeLanguage = vStubEdgeLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentTtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentTtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_tts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentTtsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A stub is found by its own ID only while it is uninflated. Binding this root again after
      // vStubEdge has been inflated fails here unless the inflated view carries the same ID.
      id = R.id.vStubEdge;
      ViewStub vStubEdge = ViewBindings.findChildViewById(rootView, id);
      if (vStubEdge == null) {
        break missingId;
      }

      id = R.id.vStubEdgeAdjust;
      ViewStub vStubEdgeAdjust = ViewBindings.findChildViewById(rootView, id);
      if (vStubEdgeAdjust == null) {
        break missingId;
      }

      id = R.id.vStubEdgeLanguage;
      ViewStub vStubEdgeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vStubEdgeLanguage == null) {
        break missingId;
      }

      return new VemultitrackFragmentTtsBinding((RelativeLayout) rootView, btnSure, tvTitle,
          vStubEdge, vStubEdgeAdjust, vStubEdgeLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
