/*
 * Binds the activity_extract_audio layout, whose root is a LinearLayout, to four typed child
 * views: an ImageView, two TextViews and a VirtualVideoView. The inflate methods build the view
 * tree and pass it to bind. bind returns a filled binding, or throws when a required id is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.VirtualVideoView;

public final class ActivityExtractAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VirtualVideoView vvpVideo;

  private ActivityExtractAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeft,
      @NonNull TextView tvSure, @NonNull TextView tvTitle, @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtractAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtractAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; adding to it happens afterwards and
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.activity_extract_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up iv_left, tv_sure, tv_title and vvp_video in that order, and the first one not found
   * stops the search. If both tv_title and vvp_video are absent, only tv_title is reported.
   */
  @NonNull
  public static ActivityExtractAudioBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; rootView must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new ActivityExtractAudioBinding((LinearLayout) rootView, ivLeft, tvSure, tvTitle,
          vvpVideo);
    }
    // id still holds the value of the lookup that failed, which is how the message names the right
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
