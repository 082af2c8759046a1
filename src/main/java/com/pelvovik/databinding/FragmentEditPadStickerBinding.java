/*
 * Binds R.layout.fragment_edit_pad_sticker, a RelativeLayout root with three required children, to
 * typed fields. inflate creates the tree and passes it to bind, which finds the three children by
 * ID and either returns a fully populated instance or throws, naming the first missing view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditPadStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final RecyclerView stickerSort;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private; instances come only from bind, after all three views are found.
   */
  private FragmentEditPadStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView sortNone, @NonNull RecyclerView stickerSort,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.sortNone = sortNone;
    this.stickerSort = stickerSort;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the flag is applied separately so that bind always gets the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_edit_pad_sticker, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadStickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookup order is sort_none, sticker_sort, viewpager; if several are missing, only the
    // earliest is reported.
    missingId: {
      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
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

      // The root must be a RelativeLayout or this cast throws.
      return new FragmentEditPadStickerBinding((RelativeLayout) rootView, sortNone, stickerSort,
          viewpager);
    }
    // Reports the resource name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
