/*
 * Binds the inflated layout_picture_text tree to typed fields under a RelativeLayout root. inflate
 * builds the tree and passes it to bind, which makes 22 id lookups in field order and breaks out
 * at the first missing child. rlMenuDoodle takes no lookup because it is the root. The instance is
 * built only after every lookup passes, so callers never see a partly bound holder, and getRoot
 * and rlMenuDoodle return the same view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragScrollView;
import com.pelvovik.ui.ColorDragView;
import com.alvaza.base.lib.ui.ExtButton;

public final class LayoutPictureTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every view field here, final and set once by the constructor, from a lookup that passed
   * its null check.
   */
  @NonNull
  public final TextView btnBold;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnEraser;

  @NonNull
  public final TextView btnItalic;

  @NonNull
  public final ImageView btnReduction;

  @NonNull
  public final ImageView btnRevoke;

  @NonNull
  public final TextView btnSure;

  /**
   * Typed as ColorDragView and bound from the color id; the lookup casts to this class, so a view
   * of another class under that id throws ClassCastException in bind.
   */
  @NonNull
  public final ColorDragView color;

  @NonNull
  public final ColorDragScrollView colorDoodle;

  /**
   * Declared as TextView even though it is bound from edit_subtitle, so only TextView members are
   * reachable without a cast, unlike subtitleEt, which is an EditText.
   */
  @NonNull
  public final TextView editSubtitle;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout menuDoodle;

  @NonNull
  public final RelativeLayout menuSticker;

  @NonNull
  public final RelativeLayout menuText;

  @NonNull
  public final LinearLayout rlEditFrame;

  /**
   * Not a separate child: this field holds the root view itself.
   */
  @NonNull
  public final RelativeLayout rlMenuDoodle;

  @NonNull
  public final RecyclerView rvSticker;

  @NonNull
  public final SeekBar sbAlpha;

  @NonNull
  public final SeekBar sbWidth;

  @NonNull
  public final EditText subtitleEt;

  @NonNull
  public final ExtButton subtitleSave;

  @NonNull
  public final LinearLayout thelocation;

  @NonNull
  public final TextView tvAlpha;

  /**
   * The parameters match the fields one to one, in the same order as the arguments bind passes;
   * adding a view means updating the field, the parameter and the call together.
   */
  private LayoutPictureTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnBold,
      @NonNull TextView btnCancel, @NonNull ImageView btnEraser, @NonNull TextView btnItalic,
      @NonNull ImageView btnReduction, @NonNull ImageView btnRevoke, @NonNull TextView btnSure,
      @NonNull ColorDragView color, @NonNull ColorDragScrollView colorDoodle,
      @NonNull TextView editSubtitle, @NonNull ImageView ivClear, @NonNull LinearLayout menuDoodle,
      @NonNull RelativeLayout menuSticker, @NonNull RelativeLayout menuText,
      @NonNull LinearLayout rlEditFrame, @NonNull RelativeLayout rlMenuDoodle,
      @NonNull RecyclerView rvSticker, @NonNull SeekBar sbAlpha, @NonNull SeekBar sbWidth,
      @NonNull EditText subtitleEt, @NonNull ExtButton subtitleSave,
      @NonNull LinearLayout thelocation, @NonNull TextView tvAlpha) {
    this.rootView = rootView;
    this.btnBold = btnBold;
    this.btnCancel = btnCancel;
    this.btnEraser = btnEraser;
    this.btnItalic = btnItalic;
    this.btnReduction = btnReduction;
    this.btnRevoke = btnRevoke;
    this.btnSure = btnSure;
    this.color = color;
    this.colorDoodle = colorDoodle;
    this.editSubtitle = editSubtitle;
    this.ivClear = ivClear;
    this.menuDoodle = menuDoodle;
    this.menuSticker = menuSticker;
    this.menuText = menuText;
    this.rlEditFrame = rlEditFrame;
    this.rlMenuDoodle = rlMenuDoodle;
    this.rvSticker = rvSticker;
    this.sbAlpha = sbAlpha;
    this.sbWidth = sbWidth;
    this.subtitleEt = subtitleEt;
    this.subtitleSave = subtitleSave;
    this.thelocation = thelocation;
    this.tvAlpha = tvAlpha;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPictureTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPictureTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; the tree joins parent through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_picture_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPictureTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_bold;
      // Lookups run in field order, so the id reported on failure is the first missing one in that
      // order. Example: if both btn_cancel and tv_alpha are absent, the message names btn_cancel.
      TextView btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_eraser;
      ImageView btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_italic;
      TextView btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btn_reduction;
      ImageView btnReduction = ViewBindings.findChildViewById(rootView, id);
      if (btnReduction == null) {
        break missingId;
      }

      id = R.id.btn_revoke;
      ImageView btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      TextView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color_doodle;
      ColorDragScrollView colorDoodle = ViewBindings.findChildViewById(rootView, id);
      if (colorDoodle == null) {
        break missingId;
      }

      id = R.id.edit_subtitle;
      TextView editSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (editSubtitle == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.menu_doodle;
      LinearLayout menuDoodle = ViewBindings.findChildViewById(rootView, id);
      if (menuDoodle == null) {
        break missingId;
      }

      id = R.id.menu_sticker;
      RelativeLayout menuSticker = ViewBindings.findChildViewById(rootView, id);
      if (menuSticker == null) {
        break missingId;
      }

      id = R.id.menu_text;
      RelativeLayout menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.rl_edit_frame;
      LinearLayout rlEditFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlEditFrame == null) {
        break missingId;
      }

      // The root is cast here, midway through the lookups, so a non-RelativeLayout root throws
      // ClassCastException before rv_sticker and the later ids are checked, even if one of those
      // is missing.
      RelativeLayout rlMenuDoodle = (RelativeLayout) rootView;

      id = R.id.rv_sticker;
      // The result is cast to RecyclerView on assignment; bind only finds the view and sets no
      // adapter or layout manager.
      RecyclerView rvSticker = ViewBindings.findChildViewById(rootView, id);
      if (rvSticker == null) {
        break missingId;
      }

      // sb_alpha and sb_width are found as plain SeekBar; nothing in bind sets their range or
      // progress.
      id = R.id.sb_alpha;
      SeekBar sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      id = R.id.sb_width;
      SeekBar sbWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbWidth == null) {
        break missingId;
      }

      id = R.id.subtitle_et;
      EditText subtitleEt = ViewBindings.findChildViewById(rootView, id);
      if (subtitleEt == null) {
        break missingId;
      }

      id = R.id.subtitle_save;
      // Found and cast like the others; bind attaches no listeners to any view.
      ExtButton subtitleSave = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSave == null) {
        break missingId;
      }

      id = R.id.thelocation;
      // Example: a layout without the thelocation id makes every bind of this tree throw, with the
      // message naming thelocation's resource.
      LinearLayout thelocation = ViewBindings.findChildViewById(rootView, id);
      if (thelocation == null) {
        break missingId;
      }

      id = R.id.tv_alpha;
      TextView tvAlpha = ViewBindings.findChildViewById(rootView, id);
      if (tvAlpha == null) {
        break missingId;
      }

      // Built only when all 22 lookups succeed; the root is cast to RelativeLayout a second time
      // for the private rootView field.
      return new LayoutPictureTextBinding((RelativeLayout) rootView, btnBold, btnCancel, btnEraser,
          btnItalic, btnReduction, btnRevoke, btnSure, color, colorDoodle, editSubtitle, ivClear,
          menuDoodle, menuSticker, menuText, rlEditFrame, rlMenuDoodle, rvSticker, sbAlpha, sbWidth,
          subtitleEt, subtitleSave, thelocation, tvAlpha);
    }
    // id still holds the failed lookup's resource, whose full name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
