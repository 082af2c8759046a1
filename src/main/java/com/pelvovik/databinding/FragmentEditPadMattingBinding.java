/*
 * Binds the fragment_edit_pad_matting layout, rooted at a LinearLayout, to two TextViews and one
 * nested LinearLayout. Inflation and an existing tree both go through bind. bind checks the three
 * ids in order and throws naming the first absent one, so a returned binding has every field set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditPadMattingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSegmentPerson;

  @NonNull
  public final TextView btnSegmentReverse;

  @NonNull
  public final LinearLayout llMenu3Segment;

  private FragmentEditPadMattingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSegmentPerson, @NonNull TextView btnSegmentReverse,
      @NonNull LinearLayout llMenu3Segment) {
    this.rootView = rootView;
    this.btnSegmentPerson = btnSegmentPerson;
    this.btnSegmentReverse = btnSegmentReverse;
    this.llMenu3Segment = llMenu3Segment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadMattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadMattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then attaches by hand when asked; parent may be null only
    // if attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_edit_pad_matting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadMattingBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is reassigned before each search, so breaking out of this block leaves it
    // pointing at the view that was not found.
    missingId: {
      id = R.id.btn_segment_person;
      TextView btnSegmentPerson = ViewBindings.findChildViewById(rootView, id);
      if (btnSegmentPerson == null) {
        break missingId;
      }

      id = R.id.btn_segment_reverse;
      TextView btnSegmentReverse = ViewBindings.findChildViewById(rootView, id);
      if (btnSegmentReverse == null) {
        break missingId;
      }

      id = R.id.ll_menu3_segment;
      LinearLayout llMenu3Segment = ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Segment == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentEditPadMattingBinding((LinearLayout) rootView, btnSegmentPerson,
          btnSegmentReverse, llMenu3Segment);
    }
    // getResourceName gives the full name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
