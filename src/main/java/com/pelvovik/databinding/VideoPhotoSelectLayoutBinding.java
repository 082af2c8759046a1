/*
 * Binds a selection screen built around a RecyclerView, with a progress circle and an empty-state
 * layout that holds a text view. inflate creates the view tree and hands it to bind. bind resolves
 * the four children by id and constructs the binding only when all are present. getRoot returns
 * the RelativeLayout at the top of the tree.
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

public final class VideoPhotoSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressBar pbProgress;

  /**
   * rlNoVideos and tvNoVideos are found by separate lookups, so each only has to sit somewhere
   * below the root. Neither has to be a direct child.
   */
  @NonNull
  public final RelativeLayout rlNoVideos;

  @NonNull
  public final RecyclerView rvVideosSelector;

  @NonNull
  public final TextView tvNoVideos;

  private VideoPhotoSelectLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static VideoPhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPhotoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. Attaching happens afterwards, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.video_photo_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPhotoSelectLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If rlNoVideos is absent, the break comes before rvVideosSelector and tvNoVideos are
    // searched. The message then names rlNoVideos even if the later views are also missing.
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

      // The root is cast to RelativeLayout only at this point, so a root of another type throws
      // ClassCastException after all four lookups succeed.
      return new VideoPhotoSelectLayoutBinding((RelativeLayout) rootView, pbProgress, rlNoVideos,
          rvVideosSelector, tvNoVideos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
