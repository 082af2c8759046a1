/*
 * Binds the views of the select_media_layout_pad resource to typed final fields, with a
 * LinearLayout as root. inflate builds the tree from that layout and hands its root to bind. bind
 * finds each required child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. Only when all lookups succeed does the private constructor store the
 * views, so a returned binding has no null fields. Unlike the ConstraintLayout variant,
 * rlAlbumBottomBar here is a plain LinearLayout rather than a nested binding, and some fields use
 * the app's own ExtButton and ExtViewPagerNoScroll types.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtViewPagerNoScroll;
import com.alvaza.base.lib.ui.ExtButton;

/**
 * java file used to create binding objects for all the views in a given layout file.
 */
public final class SelectMediaLayoutPadBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout there; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnMaterialLibrary;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final TextView btnRoll;

  @NonNull
  public final LinearLayout fragmentMaterial;

  /**
   * Typed as ExtButton, so the view with this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ExtButton importBtn;

  @NonNull
  public final TextView importInfoText;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llMaterial;

  /**
   * Typed as ExtViewPagerNoScroll rather than ViewPager, so the layout must use that class under
   * this id.
   */
  @NonNull
  public final ExtViewPagerNoScroll mediaViewPager;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbPhoto;

  @NonNull
  public final RadioButton rbVideo;

  @NonNull
  public final RadioGroup rgMenu;

  /**
   * A plain LinearLayout here, so the views inside it have no fields of their own and must be
   * found through it.
   */
  @NonNull
  public final LinearLayout rlAlbumBottomBar;

  @NonNull
  public final RelativeLayout rlDirectory;

  @NonNull
  public final RecyclerView rvCheckedMedia;

  @NonNull
  public final RecyclerView rvDirectory;

  @NonNull
  public final TextView tvMediaHint;

  @NonNull
  public final ExtButton typesetting;

  /**
   * Private, so only bind creates instances, after it has checked every view for null.
   */
  private SelectMediaLayoutPadBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnMaterialLibrary, @NonNull ImageView btnMore,
      @NonNull TextView btnRoll, @NonNull LinearLayout fragmentMaterial,
      @NonNull ExtButton importBtn, @NonNull TextView importInfoText, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llMaterial, @NonNull ExtViewPagerNoScroll mediaViewPager,
      @NonNull RadioButton rbAll, @NonNull RadioButton rbPhoto, @NonNull RadioButton rbVideo,
      @NonNull RadioGroup rgMenu, @NonNull LinearLayout rlAlbumBottomBar,
      @NonNull RelativeLayout rlDirectory, @NonNull RecyclerView rvCheckedMedia,
      @NonNull RecyclerView rvDirectory, @NonNull TextView tvMediaHint,
      @NonNull ExtButton typesetting) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMaterialLibrary = btnMaterialLibrary;
    this.btnMore = btnMore;
    this.btnRoll = btnRoll;
    this.fragmentMaterial = fragmentMaterial;
    this.importBtn = importBtn;
    this.importInfoText = importInfoText;
    this.ivArrow = ivArrow;
    this.llMaterial = llMaterial;
    this.mediaViewPager = mediaViewPager;
    this.rbAll = rbAll;
    this.rbPhoto = rbPhoto;
    this.rbVideo = rbVideo;
    this.rgMenu = rgMenu;
    this.rlAlbumBottomBar = rlAlbumBottomBar;
    this.rlDirectory = rlDirectory;
    this.rvCheckedMedia = rvCheckedMedia;
    this.rvDirectory = rvDirectory;
    this.tvMediaHint = tvMediaHint;
    this.typesetting = typesetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMediaLayoutPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMediaLayoutPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout's root and not the
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.select_media_layout_pad, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMediaLayoutPadBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so once the block is left early it still holds the id that was
    // not found.
    int id;
    // Each break leaves this block and skips the return, landing on the throw at its end.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the children of rootView and returns null when the id is not
      // found there.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_material_library;
      TextView btnMaterialLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnMaterialLibrary == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_roll;
      TextView btnRoll = ViewBindings.findChildViewById(rootView, id);
      if (btnRoll == null) {
        break missingId;
      }

      id = R.id.fragment_material;
      LinearLayout fragmentMaterial = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMaterial == null) {
        break missingId;
      }

      id = R.id.import_btn;
      ExtButton importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.import_info_text;
      TextView importInfoText = ViewBindings.findChildViewById(rootView, id);
      if (importInfoText == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_material;
      LinearLayout llMaterial = ViewBindings.findChildViewById(rootView, id);
      if (llMaterial == null) {
        break missingId;
      }

      id = R.id.mediaViewPager;
      ExtViewPagerNoScroll mediaViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewPager == null) {
        break missingId;
      }

      id = R.id.rb_all;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_photo;
      RadioButton rbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rbPhoto == null) {
        break missingId;
      }

      id = R.id.rb_video;
      RadioButton rbVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbVideo == null) {
        break missingId;
      }

      id = R.id.rg_menu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rlAlbumBottomBar;
      // Looked up with the same id as the nested binding in the ConstraintLayout variant, but kept
      // as a plain view here.
      LinearLayout rlAlbumBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbumBottomBar == null) {
        break missingId;
      }

      id = R.id.rl_directory;
      RelativeLayout rlDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rlDirectory == null) {
        break missingId;
      }

      id = R.id.rvCheckedMedia;
      RecyclerView rvCheckedMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckedMedia == null) {
        break missingId;
      }

      id = R.id.rv_directory;
      RecyclerView rvDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rvDirectory == null) {
        break missingId;
      }

      id = R.id.tv_media_hint;
      TextView tvMediaHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaHint == null) {
        break missingId;
      }

      id = R.id.typesetting;
      ExtButton typesetting = ViewBindings.findChildViewById(rootView, id);
      if (typesetting == null) {
        break missingId;
      }

      // Runs only when no lookup failed; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new SelectMediaLayoutPadBinding((LinearLayout) rootView, btnClose, btnMaterialLibrary,
          btnMore, btnRoll, fragmentMaterial, importBtn, importInfoText, ivArrow, llMaterial,
          mediaViewPager, rbAll, rbPhoto, rbVideo, rgMenu, rlAlbumBottomBar, rlDirectory,
          rvCheckedMedia, rvDirectory, tvMediaHint, typesetting);
    }
    // getResourceName gives the package:type/entry form of the id, so a missing typesetting view
    // yields a message ending in id/typesetting.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever holds a binding with only some views
    // set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
