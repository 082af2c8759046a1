/*
 * Wraps the fragment_edit_pad_picture_duration layout, rooted in a LinearLayout, exposing a
 * CheckBox, a plain View named mask, an ExtSeekBar2 and a ThumbNailView. Both inflate overloads
 * end in bind, which resolves the four children by id once and hands them to the private
 * constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.ThumbNailView;

public final class FragmentEditPadPictureDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbApplyAll2;

  /**
   * Typed only as View, so any view class carrying the mask id satisfies the lookup.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final ExtSeekBar2 sbDuration;

  @NonNull
  public final ThumbNailView thumb;

  private FragmentEditPadPictureDurationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbApplyAll2, @NonNull View mask, @NonNull ExtSeekBar2 sbDuration,
      @NonNull ThumbNailView thumb) {
    this.rootView = rootView;
    this.cbApplyAll2 = cbApplyAll2;
    this.mask = mask;
    this.sbDuration = sbDuration;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadPictureDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadPictureDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root, not parent.
    // Attachment, if requested, happens just below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_pad_picture_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadPictureDurationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The four lookups run in field order. A missing sb_duration, for instance, leaves id at
    // sb_duration and skips the thumb lookup.
    missingId: {
      id = R.id.cbApplyAll2;
      CheckBox cbApplyAll2 = ViewBindings.findChildViewById(rootView, id);
      if (cbApplyAll2 == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.sb_duration;
      ExtSeekBar2 sbDuration = ViewBindings.findChildViewById(rootView, id);
      if (sbDuration == null) {
        break missingId;
      }

      id = R.id.thumb;
      ThumbNailView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // Reached only with all four views found; the cast throws ClassCastException if rootView is
      // not a LinearLayout.
      return new FragmentEditPadPictureDurationBinding((LinearLayout) rootView, cbApplyAll2, mask,
          sbDuration, thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
