/*
 * Binds the video selection layout: a bucket header made of an image, a LinearLayout and a name
 * text view, plus a progress circle, a RecyclerView and an empty-state layout with its text. Both
 * inflate overloads end in bind. bind finds the seven children by id in declaration order and
 * throws NullPointerException naming the first one missing. The top RelativeLayout is kept
 * privately and exposed through getRoot.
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

public final class VideoSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVideoBucket;

  @NonNull
  public final LinearLayout llVideoBucket;

  @NonNull
  public final CircleProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlNoVideos;

  @NonNull
  public final RecyclerView rvVideosSelector;

  @NonNull
  public final TextView tvNoVideos;

  @NonNull
  public final TextView tvVideoBuckname;

  private VideoSelectLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and the root is added to parent only when
    // attachToParent is true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.video_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSelectLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With seven checks in order, a layout lacking both llVideoBucket and tvVideoBuckname reports
    // llVideoBucket, because it is checked second. The last check is never reached.
    missingId: {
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

      // pbProgress, rlNoVideos, rvVideosSelector and tvNoVideos use the same ids as in
      // VideoPhotoSelectLayoutBinding. Each bind searches only its own root, so the shared ids do
      // not clash.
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

      // The binding is built only after all seven lookups succeed, so no instance exists with a
      // missing field. The cast here throws ClassCastException if the root is not a
      // RelativeLayout.
      return new VideoSelectLayoutBinding((RelativeLayout) rootView, ivVideoBucket, llVideoBucket,
          pbProgress, rlNoVideos, rvVideosSelector, tvNoVideos, tvVideoBuckname);
    }
    // The message carries the full resource name of the id left in id. If that id has no name,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
