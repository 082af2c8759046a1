/*
 * Holds typed references to the four required children of the pad_video_photo_select_layout
 * layout, whose root must be a RelativeLayout. Both inflate methods end in bind, which looks up
 * pbProgress, rlNoVideos, rvVideosSelector and tvNoVideos in that order. It returns an instance
 * only if all four exist; otherwise it throws NullPointerException naming the first id that was
 * missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.CircleProgressBar;

public final class PadVideoPhotoSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The layout's pbProgress view must be a CircleProgressBar or a subclass, since bind assigns the
   * found view to this type.
   */
  @NonNull
  public final CircleProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlNoVideos;

  @NonNull
  public final RecyclerView rvVideosSelector;

  @NonNull
  public final TextView tvNoVideos;

  /**
   * Only reached from bind, once every child reference is known to be non-null.
   */
  private PadVideoPhotoSelectLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressBar pbProgress, @NonNull RelativeLayout rlNoVideos,
      @NonNull RecyclerView rvVideosSelector, @NonNull TextView tvNoVideos) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.rlNoVideos = rlNoVideos;
    this.rvVideosSelector = rvVideosSelector;
    this.tvNoVideos = tvNoVideos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadVideoPhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadVideoPhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so LayoutParams come from parent while the
    // returned view stays the layout root; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.pad_video_photo_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadVideoPhotoSelectLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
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

      // Throws ClassCastException if bind was handed a root that is not a RelativeLayout.
      return new PadVideoPhotoSelectLayoutBinding((RelativeLayout) rootView, pbProgress,
          rlNoVideos, rvVideosSelector, tvNoVideos);
    }
    // Only reached by a break, with id still holding the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
