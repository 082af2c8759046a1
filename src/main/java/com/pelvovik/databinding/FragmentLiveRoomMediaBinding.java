/*
 * Wraps the fragment_live_room_media layout so its five required child views can be used as typed
 * final fields. inflate builds the view tree from the layout and passes its root to bind. bind
 * looks up each child by id beneath that root and stores the children, together with the
 * LinearLayout root, in a new instance. The constructor is private, so bind is the only way to
 * create an instance, and any instance it returns has every field non-null.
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
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentLiveRoomMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivLocalAdd;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final RecyclerView mediaSort;

  @NonNull
  public final RelativeLayout rlMedia;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Only bind calls this, after all five lookups have succeeded.
   */
  private FragmentLiveRoomMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView ivLocalAdd,
      @NonNull ImageView ivSure, @NonNull RecyclerView mediaSort, @NonNull RelativeLayout rlMedia,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivLocalAdd = ivLocalAdd;
    this.ivSure = ivSure;
    this.mediaSort = mediaSort;
    this.rlMedia = rlMedia;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRoomMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params for the root, so the root's
    // layout_* attributes stay unapplied until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveRoomMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so that it returns the layout root itself, never the parent,
    // and bind receives that root; parent only supplies layout params. When attachToParent is
    // true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.fragment_live_room_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRoomMediaBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivLocalAdd;
      // findChildViewById searches only the root's descendants, never the root itself, and returns
      // null on a miss. Assigning to a field type that does not match the view in the layout
      // throws ClassCastException instead.
      TextView ivLocalAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalAdd == null) {
        break missingId;
      }

      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.mediaSort;
      RecyclerView mediaSort = ViewBindings.findChildViewById(rootView, id);
      if (mediaSort == null) {
        break missingId;
      }

      id = R.id.rlMedia;
      RelativeLayout rlMedia = ViewBindings.findChildViewById(rootView, id);
      if (rlMedia == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentLiveRoomMediaBinding((LinearLayout) rootView, ivLocalAdd, ivSure,
          mediaSort, rlMedia, viewpager);
    }
    // id still holds the first lookup that failed, in check order. For example, if only the
    // ViewPager2 is absent, the message ends with its full package:id/viewpager resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
