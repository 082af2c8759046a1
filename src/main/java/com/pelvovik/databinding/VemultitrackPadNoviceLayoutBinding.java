/*
 * Binds the vemultitrack_pad_novice_layout layout, which exposes a close image and course and
 * problem text views under a RelativeLayout root. Each inflate overload inflates the layout and
 * hands the result to bind. bind checks the three children in a fixed order and then constructs
 * the holder. The first child that cannot be found ends the search with a NullPointerException
 * carrying its resource name.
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

public final class VemultitrackPadNoviceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView course;

  @NonNull
  public final TextView problem;

  /**
   * Callers cannot use this constructor; bind calls it only once each lookup has produced a
   * non-null view.
   */
  private VemultitrackPadNoviceLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static VemultitrackPadNoviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackPadNoviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root receive its layout parameters. Attaching
    // happens below, and with attachToParent true it requires a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_pad_novice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackPadNoviceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order close, course, problem sets which id is reported. If close and problem are both
    // missing, the message names close and no later lookup runs.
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

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new VemultitrackPadNoviceLayoutBinding((RelativeLayout) rootView, close, course,
          problem);
    }
    // The message uses the id assigned just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
