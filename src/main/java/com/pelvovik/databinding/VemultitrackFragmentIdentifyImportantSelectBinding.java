/*
 * Binds the vemultitrack_fragment_identify_important_select layout to nine typed child views under
 * a RelativeLayout root. inflate creates the tree, attaches it only on request, then calls bind,
 * which finds each child by ID in a fixed order and hands the results to the private constructor.
 * A binding is returned only when all nine children exist; the first absent one ends bind with a
 * NullPointerException that names its resource.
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

public final class VemultitrackFragmentIdentifyImportantSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found by R.id.childFragment; only its type and ID are fixed here.
   */
  @NonNull
  public final RelativeLayout childFragment;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvAutoImportant;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvStyle;

  /**
   * Only bind reaches this, after checking each view for null.
   */
  private VemultitrackFragmentIdentifyImportantSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout childFragment, @NonNull LinearLayout mainContent,
      @NonNull RecyclerView rvData, @NonNull TextView tvAutoImportant, @NonNull TextView tvClear,
      @NonNull TextView tvCount, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvStyle) {
    this.rootView = rootView;
    this.childFragment = childFragment;
    this.mainContent = mainContent;
    this.rvData = rvData;
    this.tvAutoImportant = tvAutoImportant;
    this.tvClear = tvClear;
    this.tvCount = tvCount;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvStyle = tvStyle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; adding to it happens in the branch below.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_identify_important_select, parent, false);
    // attachToParent set to true with a null parent fails on addView, so a parent is required
    // then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyImportantSelectBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run from childFragment to tvStyle and stop at the first null, with id still holding
    // that view's ID. If tvCount is absent, the five earlier views are found, id is R.id.tvCount,
    // and tvLeft, tvRight and tvStyle are never looked up.
    missingId: {
      id = R.id.childFragment;
      RelativeLayout childFragment = ViewBindings.findChildViewById(rootView, id);
      if (childFragment == null) {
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

      id = R.id.tvAutoImportant;
      TextView tvAutoImportant = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoImportant == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvStyle;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView must be a RelativeLayout, or the
      // cast throws.
      return new VemultitrackFragmentIdentifyImportantSelectBinding((RelativeLayout) rootView,
          childFragment, mainContent, rvData, tvAutoImportant, tvClear, tvCount, tvLeft, tvRight,
          tvStyle);
    }
    // Converts the int ID to its package:type/entry name so the message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
