/*
 * Binds the vemultitrack_novice_layout layout, which has a RelativeLayout root holding a close
 * image and course and problem text views. The inflate overloads build the view tree and call
 * bind. bind finds the three children by id in a fixed order and returns an immutable holder. If a
 * child is absent, it throws a NullPointerException that carries that child's resource name.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackNoviceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView course;

  @NonNull
  public final TextView problem;

  /**
   * Private, and reached only after bind has confirmed that all three children exist.
   */
  private VemultitrackNoviceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull TextView course, @NonNull TextView problem) {
    this.rootView = rootView;
    this.close = close;
    this.course = course;
    this.problem = problem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackNoviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackNoviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is a separate step below, and it needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_novice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackNoviceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The checks run close, course, problem, and the first absent view stops the search. For
    // example, with course missing, problem is never looked up and the message names course.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.course;
      TextView course = ViewBindings.findChildViewById(rootView, id);
      if (course == null) {
        break missingId;
      }

      id = R.id.problem;
      TextView problem = ViewBindings.findChildViewById(rootView, id);
      if (problem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new VemultitrackNoviceLayoutBinding((RelativeLayout) rootView, close, course, problem);
    }
    // getResourceName converts the id stored before the failed lookup into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
