/*
 * Binds the fragment_edit_pad_music layout, rooted at a RelativeLayout, to five children: a plain
 * View, a RecyclerView, a nested RelativeLayout, a ViewStub and a ViewPager2. Every creation path
 * runs bind, which resolves the five ids in order and throws naming the first one not found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditPadMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View editLine;

  @NonNull
  public final RecyclerView rvSortSound;

  @NonNull
  public final RelativeLayout title;

  /**
   * Holds the stub itself; once the stub is inflated it leaves the hierarchy, so this field keeps
   * pointing at the detached stub rather than the view that replaced it.
   */
  @NonNull
  public final ViewStub vStubSign;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentEditPadMusicBinding(@NonNull RelativeLayout rootView, @NonNull View editLine,
      @NonNull RecyclerView rvSortSound, @NonNull RelativeLayout title,
      @NonNull ViewStub vStubSign, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.editLine = editLine;
    this.rvSortSound = rvSortSound;
    this.title = title;
    this.vStubSign = vStubSign;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches through addView only when requested; parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_edit_pad_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadMusicBinding bind(@NonNull View rootView) {
    int id;
    // The block is left early at the first null result, with id still set to the id being
    // searched.
    missingId: {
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

      // Built only after all five views were found; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new FragmentEditPadMusicBinding((RelativeLayout) rootView, editLine, rvSortSound,
          title, vStubSign, viewpager);
    }
    // The thrown message uses the full resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
