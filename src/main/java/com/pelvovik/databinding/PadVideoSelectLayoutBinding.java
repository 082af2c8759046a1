/*
 * Holds typed references to the seven required children of the pad_video_select_layout layout,
 * whose root must be a RelativeLayout. Callers get an instance from either inflate method, which
 * inflates the layout and passes its root to bind, or from bind on a view they inflated
 * themselves. bind resolves every child in a fixed order and constructs the binding only when none
 * is missing, so the public fields are never null. A missing view ends bind with a
 * NullPointerException carrying that view's resource name.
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

public final class PadVideoSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVideoBucket;

  @NonNull
  public final LinearLayout llVideoBucket;

  /**
   * Must be a CircleProgressBar or a subclass in the layout; a different class with this id makes
   * bind fail with ClassCastException.
   */
  @NonNull
  public final CircleProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlNoVideos;

  /**
   * Typed as RecyclerView, so the layout may use RecyclerView or any subclass for
   * rvVideosSelector.
   */
  @NonNull
  public final RecyclerView rvVideosSelector;

  @NonNull
  public final TextView tvNoVideos;

  @NonNull
  public final TextView tvVideoBuckname;

  /**
   * Private; bind is the only caller and passes seven checked, non-null views.
   */
  private PadVideoSelectLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivVideoBucket, @NonNull LinearLayout llVideoBucket,
      @NonNull CircleProgressBar pbProgress, @NonNull RelativeLayout rlNoVideos,
      @NonNull RecyclerView rvVideosSelector, @NonNull TextView tvNoVideos,
      @NonNull TextView tvVideoBuckname) {
    this.rootView = rootView;
    this.ivVideoBucket = ivVideoBucket;
    this.llVideoBucket = llVideoBucket;
    this.pbProgress = pbProgress;
    this.rlNoVideos = rlNoVideos;
    this.rvVideosSelector = rvVideosSelector;
    this.tvNoVideos = tvNoVideos;
    this.tvVideoBuckname = tvVideoBuckname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadVideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no LayoutParams from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadVideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for LayoutParams here; attaching happens below so the method keeps
    // returning the layout root and not the parent.
    View root = inflater.inflate(R.layout.pad_video_select_layout, parent, false);
    // A true flag with a null parent fails at addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadVideoSelectLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one child is
      // absent; ivVideoBucket is checked first.
      id = R.id.ivVideoBucket;
      ImageView ivVideoBucket = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoBucket == null) {
        break missingId;
      }

      id = R.id.llVideoBucket;
      LinearLayout llVideoBucket = ViewBindings.findChildViewById(rootView, id);
      if (llVideoBucket == null) {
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

      id = R.id.rvVideosSelector;
      RecyclerView rvVideosSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvVideosSelector == null) {
        break missingId;
      }

      id = R.id.tvNoVideos;
      TextView tvNoVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideos == null) {
        break missingId;
      }

      id = R.id.tvVideoBuckname;
      TextView tvVideoBuckname = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoBuckname == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, which throws ClassCastException for any other root type.
      return new PadVideoSelectLayoutBinding((RelativeLayout) rootView, ivVideoBucket, llVideoBucket,
          pbProgress, rlNoVideos, rvVideosSelector, tvNoVideos, tvVideoBuckname);
    }
    // getResourceName gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
