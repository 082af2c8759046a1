/*
 * Wraps the views of the vemultitrack_text_image_layout resource so callers can reach twenty named
 * child views through typed final fields instead of repeated lookups. Both inflate overloads
 * create the view tree and hand its root to bind, which looks up each required child by id and
 * throws if any is absent. The private constructor therefore only ever receives views that bind
 * has already checked. Every field is assigned once, so a binding always refers to the same view
 * objects it was built with.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

/**
 * Instances exist only through bind or the inflate overloads, because the constructor is private
 * and bind refuses to build one unless every child view was found.
 */
public final class VemultitrackTextImageLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnTextSure;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button convert;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final LinearLayout fragment;

  @NonNull
  public final LinearLayout groupAnchor;

  @NonNull
  public final ImageView ivAI;

  @NonNull
  public final ShapeableImageView ivAnchor;

  @NonNull
  public final ImageView ivCustom;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RelativeLayout rlText;

  @NonNull
  public final TextView tvAnchor;

  @NonNull
  public final TextView tvAnchorExt;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUrlCopy;

  @NonNull
  public final RelativeLayout vgAI;

  @NonNull
  public final RelativeLayout vgCustom;

  /**
   * Takes views that bind has already found and cast, and stores them unchanged.
   */
  private VemultitrackTextImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnTextSure, @NonNull LinearLayout contentLayout,
      @NonNull Button convert, @NonNull EditText etMsg, @NonNull EditText etTitle,
      @NonNull LinearLayout fragment, @NonNull LinearLayout groupAnchor, @NonNull ImageView ivAI,
      @NonNull ShapeableImageView ivAnchor, @NonNull ImageView ivCustom,
      @NonNull RelativeLayout rlEmpty, @NonNull RelativeLayout rlText, @NonNull TextView tvAnchor,
      @NonNull TextView tvAnchorExt, @NonNull TextView tvProgress, @NonNull TextView tvTitle,
      @NonNull TextView tvUrlCopy, @NonNull RelativeLayout vgAI, @NonNull RelativeLayout vgCustom) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnTextSure = btnTextSure;
    this.contentLayout = contentLayout;
    this.convert = convert;
    this.etMsg = etMsg;
    this.etTitle = etTitle;
    this.fragment = fragment;
    this.groupAnchor = groupAnchor;
    this.ivAI = ivAI;
    this.ivAnchor = ivAnchor;
    this.ivCustom = ivCustom;
    this.rlEmpty = rlEmpty;
    this.rlText = rlText;
    this.tvAnchor = tvAnchor;
    this.tvAnchorExt = tvAnchorExt;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.tvUrlCopy = tvUrlCopy;
    this.vgAI = vgAI;
    this.vgCustom = vgCustom;
  }

  /**
   * Returns the same object that was passed to bind, not a copy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the layout_* attributes on the XML root, so the caller
   * must set the root's layout params if it needs them.
   */
  @NonNull
  public static VemultitrackTextImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackTextImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams that match it; attachToRoot
    // is false so the call returns the inflated root instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.vemultitrack_text_image_layout, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the root returned above, while still adding it to
      // the parent when asked.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view listed here is required; a single missing id stops the whole binding with an
   * exception.
   */
  @NonNull
  public static VemultitrackTextImageLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so when the block is left early it still names the
    // view that was not found.
    int id;
    // Each failed check breaks out of this labelled block, skipping the return and landing on the
    // throw below.
    missingId: {
      // Lookups run in this fixed order and the first failure wins; if btnClose is present but
      // btnTextSure is not, id holds R.id.btnTextSure at the break and that name goes into the
      // message.
      id = R.id.btnClose;
      // The generic lookup is cast to the declared type on assignment, so a view of a different
      // class under this id throws ClassCastException rather than being skipped.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnTextSure;
      TextView btnTextSure = ViewBindings.findChildViewById(rootView, id);
      if (btnTextSure == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.convert;
      Button convert = ViewBindings.findChildViewById(rootView, id);
      if (convert == null) {
        break missingId;
      }

      id = R.id.etMsg;
      EditText etMsg = ViewBindings.findChildViewById(rootView, id);
      if (etMsg == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.fragment;
      LinearLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.groupAnchor;
      LinearLayout groupAnchor = ViewBindings.findChildViewById(rootView, id);
      if (groupAnchor == null) {
        break missingId;
      }

      id = R.id.ivAI;
      ImageView ivAI = ViewBindings.findChildViewById(rootView, id);
      if (ivAI == null) {
        break missingId;
      }

      id = R.id.ivAnchor;
      ShapeableImageView ivAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchor == null) {
        break missingId;
      }

      id = R.id.ivCustom;
      ImageView ivCustom = ViewBindings.findChildViewById(rootView, id);
      if (ivCustom == null) {
        break missingId;
      }

      // The resource id is rl_empty while the field is rlEmpty; a rename in the layout must change
      // this id, not the field.
      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      // Same pattern as above: the id rl_text backs the field rlText.
      id = R.id.rl_text;
      RelativeLayout rlText = ViewBindings.findChildViewById(rootView, id);
      if (rlText == null) {
        break missingId;
      }

      id = R.id.tvAnchor;
      TextView tvAnchor = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchor == null) {
        break missingId;
      }

      id = R.id.tvAnchorExt;
      TextView tvAnchorExt = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorExt == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUrlCopy;
      TextView tvUrlCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlCopy == null) {
        break missingId;
      }

      id = R.id.vgAI;
      RelativeLayout vgAI = ViewBindings.findChildViewById(rootView, id);
      if (vgAI == null) {
        break missingId;
      }

      // Last required child; reaching the return below means all of them were found.
      id = R.id.vgCustom;
      RelativeLayout vgCustom = ViewBindings.findChildViewById(rootView, id);
      if (vgCustom == null) {
        break missingId;
      }

      // The root itself is cast only after all child checks pass, so a root that is not a
      // RelativeLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new VemultitrackTextImageLayoutBinding((RelativeLayout) rootView, btnClose,
          btnTextSure, contentLayout, convert, etMsg, etTitle, fragment, groupAnchor, ivAI,
          ivAnchor, ivCustom, rlEmpty, rlText, tvAnchor, tvAnchorExt, tvProgress, tvTitle,
          tvUrlCopy, vgAI, vgCustom);
    }
    // Turns the numeric id into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not returned, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
