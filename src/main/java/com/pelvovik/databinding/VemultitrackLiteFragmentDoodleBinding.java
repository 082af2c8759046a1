/*
 * Binds the views of the vemultitrack_lite_fragment_doodle layout into final typed fields,
 * following the same path as the edit-layout binding. An inflate overload inflates the layout and
 * hands its root to bind. bind looks up each of the twelve required children by id and constructs
 * the binding only if all of them are present. The root must be a RelativeLayout and is kept
 * privately for getRoot; no other state is held.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorLineBar;
import com.pelvovik.ui.PaintLineBar;
import com.pelvovik.ui.StrawMenuView;

public final class VemultitrackLiteFragmentDoodleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ColorLineBar colorLineBar;

  @NonNull
  public final LinearLayout groupMenuColor;

  @NonNull
  public final LinearLayout groupMenuPaint;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final ImageView ivColorGroup;

  /**
   * This is a StrawMenuView rather than an ImageView, so the layout element with this id must be
   * that class or a subclass, or bind's cast fails.
   */
  @NonNull
  public final StrawMenuView ivColorStraw;

  @NonNull
  public final ImageView ivMagicBrush;

  @NonNull
  public final ImageView ivPaint;

  @NonNull
  public final ImageView ivRevoke;

  /**
   * Declared as a TextView despite its iv prefix, so bind's cast requires the layout element for
   * ivSure to be a TextView or a subclass.
   */
  @NonNull
  public final TextView ivSure;

  @NonNull
  public final PaintLineBar paintLineBar;

  @NonNull
  public final RelativeLayout rlSure;

  /**
   * Private; only bind creates instances, after every lookup below has returned a non-null view.
   */
  private VemultitrackLiteFragmentDoodleBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorLineBar colorLineBar, @NonNull LinearLayout groupMenuColor,
      @NonNull LinearLayout groupMenuPaint, @NonNull ImageView ivColor,
      @NonNull ImageView ivColorGroup, @NonNull StrawMenuView ivColorStraw,
      @NonNull ImageView ivMagicBrush, @NonNull ImageView ivPaint, @NonNull ImageView ivRevoke,
      @NonNull TextView ivSure, @NonNull PaintLineBar paintLineBar, @NonNull RelativeLayout rlSure) {
    this.rootView = rootView;
    this.colorLineBar = colorLineBar;
    this.groupMenuColor = groupMenuColor;
    this.groupMenuPaint = groupMenuPaint;
    this.ivColor = ivColor;
    this.ivColorGroup = ivColorGroup;
    this.ivColorStraw = ivColorStraw;
    this.ivMagicBrush = ivMagicBrush;
    this.ivPaint = ivPaint;
    this.ivRevoke = ivRevoke;
    this.ivSure = ivSure;
    this.paintLineBar = paintLineBar;
    this.rlSure = rlSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiteFragmentDoodleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiteFragmentDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout's own root; parent only supplies
    // layout parameters. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.vemultitrack_lite_fragment_doodle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiteFragmentDoodleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id holding the missing id. For example, if rlSure alone
    // is absent, eleven lookups succeed and the message names rlSure.
    missingId: {
      // Lookups search only descendants of the root, in this order, so the root's own id cannot
      // satisfy any of them.
      id = R.id.colorLineBar;
      ColorLineBar colorLineBar = ViewBindings.findChildViewById(rootView, id);
      if (colorLineBar == null) {
        break missingId;
      }

      id = R.id.groupMenuColor;
      LinearLayout groupMenuColor = ViewBindings.findChildViewById(rootView, id);
      if (groupMenuColor == null) {
        break missingId;
      }

      id = R.id.groupMenuPaint;
      LinearLayout groupMenuPaint = ViewBindings.findChildViewById(rootView, id);
      if (groupMenuPaint == null) {
        break missingId;
      }

      id = R.id.ivColor;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.ivColorGroup;
      ImageView ivColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivColorGroup == null) {
        break missingId;
      }

      id = R.id.ivColorStraw;
      StrawMenuView ivColorStraw = ViewBindings.findChildViewById(rootView, id);
      if (ivColorStraw == null) {
        break missingId;
      }

      id = R.id.ivMagicBrush;
      ImageView ivMagicBrush = ViewBindings.findChildViewById(rootView, id);
      if (ivMagicBrush == null) {
        break missingId;
      }

      id = R.id.ivPaint;
      ImageView ivPaint = ViewBindings.findChildViewById(rootView, id);
      if (ivPaint == null) {
        break missingId;
      }

      id = R.id.ivRevoke;
      ImageView ivRevoke = ViewBindings.findChildViewById(rootView, id);
      if (ivRevoke == null) {
        break missingId;
      }

      id = R.id.ivSure;
      TextView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.paintLineBar;
      PaintLineBar paintLineBar = ViewBindings.findChildViewById(rootView, id);
      if (paintLineBar == null) {
        break missingId;
      }

      id = R.id.rlSure;
      RelativeLayout rlSure = ViewBindings.findChildViewById(rootView, id);
      if (rlSure == null) {
        break missingId;
      }

      // The root is cast without a check here, so a root that is not a RelativeLayout throws
      // ClassCastException, but only after all twelve lookups have succeeded.
      return new VemultitrackLiteFragmentDoodleBinding((RelativeLayout) rootView, colorLineBar,
          groupMenuColor, groupMenuPaint, ivColor, ivColorGroup, ivColorStraw, ivMagicBrush,
          ivPaint, ivRevoke, ivSure, paintLineBar, rlSure);
    }
    // Resolves the failing id to its resource name so the NullPointerException says which child is
    // missing, instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
