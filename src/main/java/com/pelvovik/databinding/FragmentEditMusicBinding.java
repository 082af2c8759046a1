/*
 * Inflates R.layout.fragment_edit_music, or wraps a view already inflated from it, and binds a
 * title bar, a RecyclerView, a ViewPager2, a ViewStub and a plain View to final fields. inflate
 * hands its root to bind, which looks up each ID in order. bind calls the private constructor only
 * when all IDs are found; otherwise it throws a NullPointerException naming the first missing one.
 * Each instance holds references into one inflated tree.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSure;

  /**
   * Typed as plain View, so any widget with the edit_line ID satisfies the lookup.
   */
  @NonNull
  public final View editLine;

  @NonNull
  public final RecyclerView rvSortSound;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the ViewStub object itself. After the stub is inflated, it is replaced in the hierarchy,
   * and this field still points at the stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub vStubSign;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentEditMusicBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSure,
      @NonNull View editLine, @NonNull RecyclerView rvSortSound, @NonNull RelativeLayout title,
      @NonNull TextView tvTitle, @NonNull ViewStub vStubSign, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.editLine = editLine;
    this.rvSortSound = rvSortSound;
    this.title = title;
    this.tvTitle = tvTitle;
    this.vStubSign = vStubSign;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout root bind expects. Attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMusicBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.edit_line;
      View editLine = ViewBindings.findChildViewById(rootView, id);
      if (editLine == null) {
        break missingId;
      }

      id = R.id.rv_sort_sound;
      RecyclerView rvSortSound = ViewBindings.findChildViewById(rootView, id);
      if (rvSortSound == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // For example, if every view before it is found but vStubSign is absent, id holds
      // R.id.vStubSign and the message names it.
      id = R.id.vStubSign;
      ViewStub vStubSign = ViewBindings.findChildViewById(rootView, id);
      if (vStubSign == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new FragmentEditMusicBinding((RelativeLayout) rootView, btnSure, editLine, rvSortSound,
          title, tvTitle, vStubSign, viewpager);
    }
    // Uses the ID from the step that failed, so the message names the missing view rather than the
    // last one found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
