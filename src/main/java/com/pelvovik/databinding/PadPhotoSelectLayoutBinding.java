/*
 * Provides typed access to the pad_photo_select_layout tree: a RelativeLayout root with seven
 * required children of types ImageView, LinearLayout, CircleProgressBar, RelativeLayout,
 * RecyclerView and two TextViews. Creation flows from inflate to bind to the private constructor.
 * bind can also be used on its own for a view inflated elsewhere, as long as that view contains
 * every child ID. Any missing ID aborts the whole binding, so no instance exists with a partial
 * set of views.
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
import com.pelvovik.ui.CircleProgressBar;

public final class PadPhotoSelectLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which returns it typed as RelativeLayout instead
   * of View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectBucket;

  @NonNull
  public final LinearLayout llPhotoBucket;

  @NonNull
  public final CircleProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlNoVideos;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvNoVideos;

  @NonNull
  public final TextView tvPhotoBuckname;

  private PadPhotoSelectLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelectBucket, @NonNull LinearLayout llPhotoBucket,
      @NonNull CircleProgressBar pbProgress, @NonNull RelativeLayout rlNoVideos,
      @NonNull RecyclerView rvPhoto, @NonNull TextView tvNoVideos,
      @NonNull TextView tvPhotoBuckname) {
    this.rootView = rootView;
    this.ivSelectBucket = ivSelectBucket;
    this.llPhotoBucket = llPhotoBucket;
    this.pbProgress = pbProgress;
    this.rlNoVideos = rlNoVideos;
    this.rvPhoto = rvPhoto;
    this.tvNoVideos = tvNoVideos;
    this.tvPhotoBuckname = tvPhotoBuckname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadPhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadPhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but attachToRoot false, so it returns the
    // layout's own root, which bind expects. The optional addView below then attaches it and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.pad_photo_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadPhotoSelectLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to that lookup's ID. The seven checks run in sequence, so a layout missing both pbProgress
    // and tvNoVideos reports pbProgress, the earlier one, and the lookups from rlNoVideos onward
    // never run.
    missingId: {
      id = R.id.ivSelectBucket;
      ImageView ivSelectBucket = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectBucket == null) {
        break missingId;
      }

      id = R.id.llPhotoBucket;
      LinearLayout llPhotoBucket = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoBucket == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      CircleProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rlNoVideos;
      RelativeLayout rlNoVideos = ViewBindings.findChildViewById(rootView, id);
      if (rlNoVideos == null) {
        break missingId;
      }

      id = R.id.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tvNoVideos;
      TextView tvNoVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideos == null) {
        break missingId;
      }

      id = R.id.tvPhotoBuckname;
      TextView tvPhotoBuckname = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoBuckname == null) {
        break missingId;
      }

      // The cast assumes the root element is a RelativeLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new PadPhotoSelectLayoutBinding((RelativeLayout) rootView, ivSelectBucket,
          llPhotoBucket, pbProgress, rlNoVideos, rvPhoto, tvNoVideos, tvPhotoBuckname);
    }
    // getResourceName resolves id through the root's Resources. The resulting NullPointerException
    // signals a mismatch between layout and binding, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
