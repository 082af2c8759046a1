/*
 * Inflates R.layout.fragment_edit_matting, or wraps a view already inflated from it, and binds two
 * TextViews and one LinearLayout to final fields. inflate passes its root to bind, which finds the
 * views in order. bind builds the object only when all of them are present, and otherwise throws a
 * NullPointerException naming the first missing ID.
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

public final class FragmentEditMattingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSegmentPerson;

  @NonNull
  public final TextView btnSegmentReverse;

  @NonNull
  public final LinearLayout llMenu3Segment;

  private FragmentEditMattingBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEditMattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which is what bind needs.
    // Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_matting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMattingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_segment_person;
      TextView btnSegmentPerson = ViewBindings.findChildViewById(rootView, id);
      if (btnSegmentPerson == null) {
        break missingId;
      }

      // A view with this ID but of a type other than TextView fails here with ClassCastException,
      // not with the missing-view exception.
      id = R.id.btn_segment_reverse;
      TextView btnSegmentReverse = ViewBindings.findChildViewById(rootView, id);
      if (btnSegmentReverse == null) {
        break missingId;
      }

      // For example, if both TextViews are found but ll_menu3_segment is not, the two found views
      // are dropped and id holds R.id.ll_menu3_segment when the exception is built.
      id = R.id.ll_menu3_segment;
      LinearLayout llMenu3Segment = ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Segment == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one. Otherwise a
      // ClassCastException follows after all three lookups have passed.
      return new FragmentEditMattingBinding((LinearLayout) rootView, btnSegmentPerson,
          btnSegmentReverse, llMenu3Segment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
