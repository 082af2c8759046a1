/*
 * Binds the children of the vemultitrack_lite_fragment_text layout, whose root is a
 * ConstraintLayout, to final fields so callers can reach each one without further lookups. The
 * inflate overloads build the layout, optionally add it to a parent, and pass its root to bind. A
 * caller holding an already inflated root can call bind directly. bind resolves each required
 * child id in a fixed order and returns a fully populated instance, or throws a
 * NullPointerException that names the first id it could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;

public final class VemultitrackLiteFragmentTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ImageView colorClose;

  @NonNull
  public final ColorDragView colorDragView;

  @NonNull
  public final LinearLayout colorLayout;

  @NonNull
  public final EditText edText;

  @NonNull
  public final ImageView ivTextAlgin;

  @NonNull
  public final ImageView ivTextColor;

  @NonNull
  public final ImageView ivTextStyle;

  @NonNull
  public final ImageView ivTextTts;

  /**
   * Not looked up by id: bind stores the root itself here, so this field and getRoot() refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final RecyclerView rvFontData;

  @NonNull
  public final TextView tvSure;

  /**
   * Private, and called only from bind once every lookup has succeeded, so each public field of an
   * instance is non-null.
   */
  private VemultitrackLiteFragmentTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottom, @NonNull ImageView colorClose,
      @NonNull ColorDragView colorDragView, @NonNull LinearLayout colorLayout,
      @NonNull EditText edText, @NonNull ImageView ivTextAlgin, @NonNull ImageView ivTextColor,
      @NonNull ImageView ivTextStyle, @NonNull ImageView ivTextTts,
      @NonNull ConstraintLayout layout_2, @NonNull RecyclerView rvFontData,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.colorClose = colorClose;
    this.colorDragView = colorDragView;
    this.colorLayout = colorLayout;
    this.edText = edText;
    this.ivTextAlgin = ivTextAlgin;
    this.ivTextColor = ivTextColor;
    this.ivTextStyle = ivTextStyle;
    this.ivTextTts = ivTextTts;
    this.layout_2 = layout_2;
    this.rvFontData = rvFontData;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiteFragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiteFragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater only takes layout params
    // from parent and returns the layout's own root. With true it would return parent, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.vemultitrack_lite_fragment_text, parent, false);
    // parent must be non-null when attachToParent is true. addView appends the root as parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiteFragmentTextBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.colorClose;
      ImageView colorClose = ViewBindings.findChildViewById(rootView, id);
      if (colorClose == null) {
        break missingId;
      }

      id = R.id.colorDragView;
      ColorDragView colorDragView = ViewBindings.findChildViewById(rootView, id);
      if (colorDragView == null) {
        break missingId;
      }

      id = R.id.colorLayout;
      LinearLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.edText;
      EditText edText = ViewBindings.findChildViewById(rootView, id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.ivTextAlgin;
      ImageView ivTextAlgin = ViewBindings.findChildViewById(rootView, id);
      if (ivTextAlgin == null) {
        break missingId;
      }

      id = R.id.ivTextColor;
      ImageView ivTextColor = ViewBindings.findChildViewById(rootView, id);
      if (ivTextColor == null) {
        break missingId;
      }

      id = R.id.ivTextStyle;
      ImageView ivTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivTextStyle == null) {
        break missingId;
      }

      id = R.id.ivTextTts;
      ImageView ivTextTts = ViewBindings.findChildViewById(rootView, id);
      if (ivTextTts == null) {
        break missingId;
      }

      // The cast runs before rvFontData and tvSure are looked up. A root of another type therefore
      // fails with ClassCastException even if those later views are also missing.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.rvFontData;
      RecyclerView rvFontData = ViewBindings.findChildViewById(rootView, id);
      if (rvFontData == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      return new VemultitrackLiteFragmentTextBinding((ConstraintLayout) rootView, bottom,
          colorClose, colorDragView, colorLayout, edText, ivTextAlgin, ivTextColor, ivTextStyle,
          ivTextTts, layout2, rvFontData, tvSure);
    }
    // getResourceName gives the id's full package:type/entry name, so the message names the view
    // rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
