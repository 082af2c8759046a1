/*
 * Binds the views of the pad_hsv_menu_layout layout: a LinearLayout root holding seventeen
 * HorizontalEditMenuView children and one TextView. The inflate overloads build the tree from that
 * layout and pass its root to bind. bind fetches all eighteen children by ID, one after another,
 * and constructs the holder only when every lookup succeeds. No field aliases the root, so getRoot
 * is the only way to reach it. A child added to or dropped from this binding needs its field,
 * constructor parameter and lookup changed together.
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
import com.pelvovik.ui.HorizontalEditMenuView;

/**
 * A view binding class for the view defined in res/layout/pad_hsv_menu_layout.xml.
 */
public final class PadHsvMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnExportFrame and all sixteen rb fields share the HorizontalEditMenuView type; only
   * tvSaveAndExit is a plain TextView.
   */
  @NonNull
  public final HorizontalEditMenuView btnExportFrame;

  @NonNull
  public final HorizontalEditMenuView rbAdjust;

  @NonNull
  public final HorizontalEditMenuView rbAudio;

  @NonNull
  public final HorizontalEditMenuView rbBackground;

  @NonNull
  public final HorizontalEditMenuView rbClose;

  @NonNull
  public final HorizontalEditMenuView rbCover;

  @NonNull
  public final HorizontalEditMenuView rbDoodle;

  @NonNull
  public final HorizontalEditMenuView rbEdit;

  @NonNull
  public final HorizontalEditMenuView rbEffect;

  @NonNull
  public final HorizontalEditMenuView rbFilter;

  @NonNull
  public final HorizontalEditMenuView rbMagnifier;

  @NonNull
  public final HorizontalEditMenuView rbMosaic;

  @NonNull
  public final HorizontalEditMenuView rbParticle;

  @NonNull
  public final HorizontalEditMenuView rbPip;

  @NonNull
  public final HorizontalEditMenuView rbProportion;

  @NonNull
  public final HorizontalEditMenuView rbSticker;

  @NonNull
  public final HorizontalEditMenuView rbTexts;

  /**
   * The one TextView child, and its lookup is the last of the eighteen.
   */
  @NonNull
  public final TextView tvSaveAndExit;

  /**
   * Takes the children in the same order bind finds them, which is alphabetical by field name.
   * Seventeen parameters share one type, so swapping two arguments would still compile and bind
   * the wrong views without any error.
   */
  private PadHsvMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalEditMenuView btnExportFrame, @NonNull HorizontalEditMenuView rbAdjust,
      @NonNull HorizontalEditMenuView rbAudio, @NonNull HorizontalEditMenuView rbBackground,
      @NonNull HorizontalEditMenuView rbClose, @NonNull HorizontalEditMenuView rbCover,
      @NonNull HorizontalEditMenuView rbDoodle, @NonNull HorizontalEditMenuView rbEdit,
      @NonNull HorizontalEditMenuView rbEffect, @NonNull HorizontalEditMenuView rbFilter,
      @NonNull HorizontalEditMenuView rbMagnifier, @NonNull HorizontalEditMenuView rbMosaic,
      @NonNull HorizontalEditMenuView rbParticle, @NonNull HorizontalEditMenuView rbPip,
      @NonNull HorizontalEditMenuView rbProportion, @NonNull HorizontalEditMenuView rbSticker,
      @NonNull HorizontalEditMenuView rbTexts, @NonNull TextView tvSaveAndExit) {
    this.rootView = rootView;
    this.btnExportFrame = btnExportFrame;
    this.rbAdjust = rbAdjust;
    this.rbAudio = rbAudio;
    this.rbBackground = rbBackground;
    this.rbClose = rbClose;
    this.rbCover = rbCover;
    this.rbDoodle = rbDoodle;
    this.rbEdit = rbEdit;
    this.rbEffect = rbEffect;
    this.rbFilter = rbFilter;
    this.rbMagnifier = rbMagnifier;
    this.rbMosaic = rbMosaic;
    this.rbParticle = rbParticle;
    this.rbPip = rbPip;
    this.rbProportion = rbProportion;
    this.rbSticker = rbSticker;
    this.rbTexts = rbTexts;
    this.tvSaveAndExit = tvSaveAndExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadHsvMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent: the root is left detached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadHsvMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself and parent only
    // contributes layout params. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.pad_hsv_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadHsvMenuLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup that returns null breaks out of this block. The constructor therefore runs only
    // if all eighteen children exist, and otherwise id keeps the ID that failed.
    missingId: {
      // Order matters for reporting: if rb_audio and rb_pip were both absent, the search stops at
      // rb_audio and the message never mentions rb_pip.
      id = R.id.btn_export_frame;
      // The generic result is cast to the declared type, so a view with this ID but another class
      // throws ClassCastException instead of being reported as missing.
      HorizontalEditMenuView btnExportFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnExportFrame == null) {
        break missingId;
      }

      // The snake_case IDs map to camelCase fields down the list, so rb_adjust fills rbAdjust and
      // tv_save_and_exit fills tvSaveAndExit.
      id = R.id.rb_adjust;
      HorizontalEditMenuView rbAdjust = ViewBindings.findChildViewById(rootView, id);
      if (rbAdjust == null) {
        break missingId;
      }

      id = R.id.rb_audio;
      HorizontalEditMenuView rbAudio = ViewBindings.findChildViewById(rootView, id);
      if (rbAudio == null) {
        break missingId;
      }

      id = R.id.rb_background;
      HorizontalEditMenuView rbBackground = ViewBindings.findChildViewById(rootView, id);
      if (rbBackground == null) {
        break missingId;
      }

      id = R.id.rb_close;
      HorizontalEditMenuView rbClose = ViewBindings.findChildViewById(rootView, id);
      if (rbClose == null) {
        break missingId;
      }

      id = R.id.rb_cover;
      HorizontalEditMenuView rbCover = ViewBindings.findChildViewById(rootView, id);
      if (rbCover == null) {
        break missingId;
      }

      id = R.id.rb_doodle;
      HorizontalEditMenuView rbDoodle = ViewBindings.findChildViewById(rootView, id);
      if (rbDoodle == null) {
        break missingId;
      }

      id = R.id.rb_edit;
      HorizontalEditMenuView rbEdit = ViewBindings.findChildViewById(rootView, id);
      if (rbEdit == null) {
        break missingId;
      }

      id = R.id.rb_effect;
      HorizontalEditMenuView rbEffect = ViewBindings.findChildViewById(rootView, id);
      if (rbEffect == null) {
        break missingId;
      }

      id = R.id.rb_filter;
      HorizontalEditMenuView rbFilter = ViewBindings.findChildViewById(rootView, id);
      if (rbFilter == null) {
        break missingId;
      }

      id = R.id.rb_magnifier;
      HorizontalEditMenuView rbMagnifier = ViewBindings.findChildViewById(rootView, id);
      if (rbMagnifier == null) {
        break missingId;
      }

      id = R.id.rb_mosaic;
      HorizontalEditMenuView rbMosaic = ViewBindings.findChildViewById(rootView, id);
      if (rbMosaic == null) {
        break missingId;
      }

      id = R.id.rb_particle;
      HorizontalEditMenuView rbParticle = ViewBindings.findChildViewById(rootView, id);
      if (rbParticle == null) {
        break missingId;
      }

      id = R.id.rb_pip;
      HorizontalEditMenuView rbPip = ViewBindings.findChildViewById(rootView, id);
      if (rbPip == null) {
        break missingId;
      }

      id = R.id.rb_proportion;
      HorizontalEditMenuView rbProportion = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion == null) {
        break missingId;
      }

      id = R.id.rb_sticker;
      HorizontalEditMenuView rbSticker = ViewBindings.findChildViewById(rootView, id);
      if (rbSticker == null) {
        break missingId;
      }

      id = R.id.rb_texts;
      HorizontalEditMenuView rbTexts = ViewBindings.findChildViewById(rootView, id);
      if (rbTexts == null) {
        break missingId;
      }

      id = R.id.tv_save_and_exit;
      TextView tvSaveAndExit = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAndExit == null) {
        break missingId;
      }

      // The root is cast after every lookup succeeds, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PadHsvMenuLayoutBinding((LinearLayout) rootView, btnExportFrame, rbAdjust, rbAudio,
          rbBackground, rbClose, rbCover, rbDoodle, rbEdit, rbEffect, rbFilter, rbMagnifier,
          rbMosaic, rbParticle, rbPip, rbProportion, rbSticker, rbTexts, tvSaveAndExit);
    }
    // Turns the failed numeric ID into its resource name, so the exception says which child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
