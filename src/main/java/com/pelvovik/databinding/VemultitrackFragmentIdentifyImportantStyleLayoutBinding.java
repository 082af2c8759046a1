/*
 * Wraps the views of the vemultitrack_fragment_identify_important_style_layout layout so callers
 * reach seven child views through typed fields instead of repeated lookups. An instance can only
 * come from inflate or bind. inflate builds the view tree and hands its root to bind. bind finds
 * each child by id in a fixed order and only then calls the private constructor. Once built, the
 * object holds nothing but these final references, so every field is non-null for its whole life.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentIdentifyImportantStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ivNext;

  @NonNull
  public final TextView ivSelectAll;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RelativeLayout styleLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvStyle;

  /**
   * Private, so the non-null promise on every field rests on bind having checked each view before
   * calling it.
   */
  private VemultitrackFragmentIdentifyImportantStyleLayoutBinding(
      @NonNull RelativeLayout rootView, @NonNull TextView ivNext, @NonNull TextView ivSelectAll,
      @NonNull LinearLayout mainContent, @NonNull RecyclerView rvData,
      @NonNull RelativeLayout styleLayout, @NonNull TextView tvDelete,
      @NonNull TextView tvStyle) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivSelectAll = ivSelectAll;
    this.mainContent = mainContent;
    this.rvData = rvData;
    this.styleLayout = styleLayout;
    this.tvDelete = tvDelete;
    this.tvStyle = tvStyle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantStyleLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated detached and the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantStyleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root and not the parent;
    // attaching is done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_identify_important_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantStyleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.ivNext;
      // findChildViewById searches the children of rootView, so an id set on the root view itself
      // would not be found here.
      TextView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivSelectAll;
      TextView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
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

      id = R.id.styleLayout;
      RelativeLayout styleLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleLayout == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvStyle;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another class fails here
      // with ClassCastException even when every child was found.
      return new VemultitrackFragmentIdentifyImportantStyleLayoutBinding((RelativeLayout) rootView,
          ivNext, ivSelectAll, mainContent, rvData, styleLayout, tvDelete, tvStyle);
    }
    // id still holds the last id tried, which is the missing one: if ivNext through styleLayout
    // are found but tvDelete is not, the message carries the resource name of R.id.tvDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
