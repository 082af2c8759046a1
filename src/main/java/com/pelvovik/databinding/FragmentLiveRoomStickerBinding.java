/*
 * Wraps the fragment_live_room_sticker layout: inflate builds the view tree and hands its
 * RelativeLayout root to bind. bind looks up three required children under that root: a
 * CustomLoadingView, a RecyclerView and a ViewPager2. It stores them in final fields of a new
 * instance or throws on the first one missing. The private constructor makes bind the only source
 * of instances.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.loading.CustomLoadingView;

public final class FragmentLiveRoomStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLoadingView loading;

  @NonNull
  public final RecyclerView stickerSort;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentLiveRoomStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomLoadingView loading, @NonNull RecyclerView stickerSort,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.loading = loading;
    this.stickerSort = stickerSort;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRoomStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveRoomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind. When attachToParent is
    // true, the view is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_live_room_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRoomStickerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.loading;
      // Lookups search only below rootView, so these ids must belong to descendants. The viewpager
      // id is also used by the media layout, but each binding resolves it only within its own
      // tree.
      CustomLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sticker_sort;
      RecyclerView stickerSort = ViewBindings.findChildViewById(rootView, id);
      if (stickerSort == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragmentLiveRoomStickerBinding((RelativeLayout) rootView, loading, stickerSort,
          viewpager);
    }
    // After a failed lookup, id names that view. With the loading view absent, for example, the
    // message ends in its package:id/loading resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
