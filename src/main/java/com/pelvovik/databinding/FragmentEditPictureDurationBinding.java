/*
 * Binds the fragment_edit_picture_duration layout, a LinearLayout root with a CheckBox, a plain
 * View, an ExtSeekBar2 and a ThumbNailView. Inflation always goes through bind, which resolves the
 * four ids in order and fails fast with the resource name of the first one that is absent.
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

public final class FragmentEditPictureDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbApplyAll2;

  @NonNull
  public final View mask;

  @NonNull
  public final ExtSeekBar2 sbDuration;

  @NonNull
  public final ThumbNailView thumb;

  private FragmentEditPictureDurationBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEditPictureDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPictureDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed, so attachment happens only in the branch below, and only after the
    // root has been inflated with params from the parent.
    View root = inflater.inflate(R.layout.fragment_edit_picture_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPictureDurationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cbApplyAll2;
      CheckBox cbApplyAll2 = ViewBindings.findChildViewById(rootView, id);
      if (cbApplyAll2 == null) {
        break missingId;
      }

      id = R.id.mask;
      // mask is requested as a plain View, so any widget type under this id passes.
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

      // The root handed to bind must itself be a LinearLayout, or this cast throws a
      // ClassCastException even after all four children were found.
      return new FragmentEditPictureDurationBinding((LinearLayout) rootView, cbApplyAll2, mask,
          sbDuration, thumb);
    }
    // getResourceName turns the int id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
