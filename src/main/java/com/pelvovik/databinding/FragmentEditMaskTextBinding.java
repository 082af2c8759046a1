/*
 * Inflates R.layout.fragment_edit_mask_text, or wraps a view already inflated from it, and exposes
 * each required child view as a final field typed to its widget class. Both inflate overloads pass
 * their root to bind. bind looks up every ID in a fixed order and calls the private constructor
 * only after all of them are found, so a binding never exists with a null field. The first ID that
 * cannot be found stops the lookups and is named in a NullPointerException. Instances share no
 * state; each holds references into one inflated tree.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar3;

public final class FragmentEditMaskTextBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot. bind casts it to RelativeLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtSeekBar3 barLineSpacing;

  @NonNull
  public final ExtSeekBar3 barWordKerning;

  @NonNull
  public final TextView btnAlign;

  @NonNull
  public final TextView btnAlignBottom;

  @NonNull
  public final TextView btnAlignCenterHor;

  @NonNull
  public final TextView btnAlignCenterVer;

  @NonNull
  public final TextView btnAlignLeft;

  @NonNull
  public final TextView btnAlignRight;

  @NonNull
  public final TextView btnAlignTop;

  @NonNull
  public final TextView btnAnim;

  @NonNull
  public final TextView btnFont;

  @NonNull
  public final TextView btnKeyframe;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final FragmentContainerView fragments;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llAlign;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout rgMenu;

  @NonNull
  public final TextView subtitleEt;

  @NonNull
  public final ImageView subtitleSave;

  @NonNull
  public final TextView tvLineSpacing;

  @NonNull
  public final TextView tvWordKerning;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   * The constructor itself only stores references and validates nothing.
   */
  private FragmentEditMaskTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar3 barLineSpacing, @NonNull ExtSeekBar3 barWordKerning,
      @NonNull TextView btnAlign, @NonNull TextView btnAlignBottom,
      @NonNull TextView btnAlignCenterHor, @NonNull TextView btnAlignCenterVer,
      @NonNull TextView btnAlignLeft, @NonNull TextView btnAlignRight,
      @NonNull TextView btnAlignTop, @NonNull TextView btnAnim, @NonNull TextView btnFont,
      @NonNull TextView btnKeyframe, @NonNull FragmentContainerView fragment,
      @NonNull FragmentContainerView fragments, @NonNull ImageView ivClear,
      @NonNull LinearLayout llAlign, @NonNull LinearLayout llInput, @NonNull LinearLayout rgMenu,
      @NonNull TextView subtitleEt, @NonNull ImageView subtitleSave, @NonNull TextView tvLineSpacing,
      @NonNull TextView tvWordKerning) {
    this.rootView = rootView;
    this.barLineSpacing = barLineSpacing;
    this.barWordKerning = barWordKerning;
    this.btnAlign = btnAlign;
    this.btnAlignBottom = btnAlignBottom;
    this.btnAlignCenterHor = btnAlignCenterHor;
    this.btnAlignCenterVer = btnAlignCenterVer;
    this.btnAlignLeft = btnAlignLeft;
    this.btnAlignRight = btnAlignRight;
    this.btnAlignTop = btnAlignTop;
    this.btnAnim = btnAnim;
    this.btnFont = btnFont;
    this.btnKeyframe = btnKeyframe;
    this.fragment = fragment;
    this.fragments = fragments;
    this.ivClear = ivClear;
    this.llAlign = llAlign;
    this.llInput = llInput;
    this.rgMenu = rgMenu;
    this.subtitleEt = subtitleEt;
    this.subtitleSave = subtitleSave;
    this.tvLineSpacing = tvLineSpacing;
    this.tvWordKerning = tvWordKerning;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root is left unattached, and its layout_ attributes get no LayoutParams
   * from a container. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentEditMaskTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentEditMaskTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build LayoutParams for the root, but attaching is always false
    // here. That way the call returns the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_edit_mask_text, parent, false);
    // The root is added to the parent before bind runs, so if bind then throws, the view has
    // already been added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on a view inflated elsewhere, but rootView must be this layout's root,
   * since every lookup searches under it.
   */
  @NonNull
  public static FragmentEditMaskTextBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bar_line_spacing;
      // findChildViewById is generic, so if a view with this ID has a different type, the
      // assignment throws ClassCastException rather than reaching the missing-view path.
      ExtSeekBar3 barLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (barLineSpacing == null) {
        break missingId;
      }

      // Order decides which ID is reported. For example, if bar_line_spacing is found but
      // bar_wordKerning is not, id still holds R.id.bar_wordKerning when the block is left.
      id = R.id.bar_wordKerning;
      ExtSeekBar3 barWordKerning = ViewBindings.findChildViewById(rootView, id);
      if (barWordKerning == null) {
        // Breaking out of the labeled block skips every later lookup and the constructor, and
        // jumps straight to the exception code with id unchanged.
        break missingId;
      }

      id = R.id.btnAlign;
      TextView btnAlign = ViewBindings.findChildViewById(rootView, id);
      if (btnAlign == null) {
        break missingId;
      }

      id = R.id.btnAlignBottom;
      TextView btnAlignBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignBottom == null) {
        break missingId;
      }

      id = R.id.btnAlignCenterHor;
      TextView btnAlignCenterHor = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenterHor == null) {
        break missingId;
      }

      id = R.id.btnAlignCenterVer;
      TextView btnAlignCenterVer = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenterVer == null) {
        break missingId;
      }

      id = R.id.btnAlignLeft;
      TextView btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btnAlignRight;
      TextView btnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignRight == null) {
        break missingId;
      }

      id = R.id.btnAlignTop;
      TextView btnAlignTop = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignTop == null) {
        break missingId;
      }

      id = R.id.btnAnim;
      TextView btnAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnAnim == null) {
        break missingId;
      }

      id = R.id.btnFont;
      TextView btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btnKeyframe;
      TextView btnKeyframe = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyframe == null) {
        break missingId;
      }

      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.fragments;
      FragmentContainerView fragments = ViewBindings.findChildViewById(rootView, id);
      if (fragments == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.llAlign;
      LinearLayout llAlign = ViewBindings.findChildViewById(rootView, id);
      if (llAlign == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      LinearLayout rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.subtitle_et;
      TextView subtitleEt = ViewBindings.findChildViewById(rootView, id);
      if (subtitleEt == null) {
        break missingId;
      }

      id = R.id.subtitle_save;
      ImageView subtitleSave = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSave == null) {
        break missingId;
      }

      id = R.id.tv_line_spacing;
      TextView tvLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSpacing == null) {
        break missingId;
      }

      id = R.id.tv_wordKerning;
      TextView tvWordKerning = ViewBindings.findChildViewById(rootView, id);
      if (tvWordKerning == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast runs last, so a
      // non-RelativeLayout root throws ClassCastException only after all lookups pass.
      return new FragmentEditMaskTextBinding((RelativeLayout) rootView, barLineSpacing,
          barWordKerning, btnAlign, btnAlignBottom, btnAlignCenterHor, btnAlignCenterVer,
          btnAlignLeft, btnAlignRight, btnAlignTop, btnAnim, btnFont, btnKeyframe, fragment,
          fragments, ivClear, llAlign, llInput, rgMenu, subtitleEt, subtitleSave, tvLineSpacing,
          tvWordKerning);
    }
    // Turns the integer ID into its full resource name, so the message names the view instead of
    // printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
