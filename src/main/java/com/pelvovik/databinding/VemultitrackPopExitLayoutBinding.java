/*
 * Binds the vemultitrack_pop_exit_layout layout: exit and unSave RelativeLayouts, an exitSave
 * LinearLayout, and main, which is the LinearLayout root itself. inflate creates the tree and
 * calls bind. bind looks up three children by id, takes main directly from the root, and either
 * returns the holder or throws, naming the first missing child.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackPopExitLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout exit;

  @NonNull
  public final LinearLayout exitSave;

  /**
   * The same object as getRoot(); it is never searched for by id.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RelativeLayout unSave;

  private VemultitrackPopExitLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout exit, @NonNull LinearLayout exitSave, @NonNull LinearLayout main,
      @NonNull RelativeLayout unSave) {
    this.rootView = rootView;
    this.exit = exit;
    this.exitSave = exitSave;
    this.main = main;
    this.unSave = unSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackPopExitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackPopExitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.vemultitrack_pop_exit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackPopExitLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run exit, exitSave, unSave. Because main needs no lookup, only these three ids
    // can appear in the failure message.
    missingId: {
      id = R.id.exit;
      RelativeLayout exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.exitSave;
      LinearLayout exitSave = ViewBindings.findChildViewById(rootView, id);
      if (exitSave == null) {
        break missingId;
      }

      // This cast runs after exit and exitSave have been found. A root that is not a LinearLayout
      // throws ClassCastException here, before unSave is checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.unSave;
      RelativeLayout unSave = ViewBindings.findChildViewById(rootView, id);
      if (unSave == null) {
        break missingId;
      }

      // Root and main are the same view; both positions receive it.
      return new VemultitrackPopExitLayoutBinding((LinearLayout) rootView, exit, exitSave, main,
          unSave);
    }
    // id still holds the lookup that came back null when the block breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
