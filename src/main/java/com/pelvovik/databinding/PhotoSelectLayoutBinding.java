/*
 * Holds typed references to the seven required children of the photo_select_layout layout, whose
 * root must be a RelativeLayout. The two inflate methods inflate the layout and then defer to
 * bind, which can also bind a view inflated elsewhere. bind looks each child up by id in a fixed
 * order and creates the binding only when all are present, so each public field is non-null.
 * Otherwise it throws NullPointerException naming the first id it could not find.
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

public final class PhotoSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectBucket;

  @NonNull
  public final LinearLayout llPhotoBucket;

  /**
   * The pbProgress view in this layout must be a CircleProgressBar or a subclass, or bind fails
   * with ClassCastException when assigning it.
   */
  @NonNull
  public final CircleProgressBar pbProgress;

  /**
   * Bound from the rlNoVideos id, which this photo layout uses under the same name as the video
   * layouts.
   */
  @NonNull
  public final RelativeLayout rlNoVideos;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvNoVideos;

  @NonNull
  public final TextView tvPhotoBuckname;

  /**
   * Private so that only bind, after all seven non-null checks, can build an instance.
   */
  private PhotoSelectLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static PhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent LayoutParams are applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root's LayoutParams for parent
    // while returning the root itself.
    View root = inflater.inflate(R.layout.photo_select_layout, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoSelectLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Checked in this order; if both ivSelectBucket and rvPhoto are missing, the message names
      // ivSelectBucket.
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

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new PhotoSelectLayoutBinding((RelativeLayout) rootView, ivSelectBucket, llPhotoBucket,
          pbProgress, rlNoVideos, rvPhoto, tvNoVideos, tvPhotoBuckname);
    }
    // Only reached by break; id still holds the missing child, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
