/*
 * Inflates R.layout.fragment_edit_subtitle_mask and exposes its RelativeLayout root plus three
 * required children: the LinearLayout llSeekbar, the RecyclerView rvFont and the ExtSeekBar2
 * seekbar. Inflation goes through bind. bind finds the children by id in that order and either
 * builds the binding or throws for the first one not found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditSubtitleMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final ExtSeekBar2 seekbar;

  private FragmentEditSubtitleMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSeekbar, @NonNull RecyclerView rvFont,
      @NonNull ExtSeekBar2 seekbar) {
    this.rootView = rootView;
    this.llSeekbar = llSeekbar;
    this.rvFont = rvFont;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout params during inflation. The tree is attached only
   * if attachToParent is true, through the addView below.
   */
  @NonNull
  public static FragmentEditSubtitleMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleMaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break leaves id on the view whose lookup returned null; for example, a missing rv_font is
    // reported even if seekbar is also absent.
    missingId: {
      id = R.id.ll_seekbar;
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      id = R.id.rv_font;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // findChildViewById is generic, so its result is assigned to ExtSeekBar2 without an explicit
      // cast. A view with this id that is not an ExtSeekBar2 fails with ClassCastException at this
      // assignment.
      ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      return new FragmentEditSubtitleMaskBinding((RelativeLayout) rootView, llSeekbar, rvFont,
          seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
