/*
 * Binds the views of the select_media_layout resource to typed final fields, so callers reach each
 * one without its own lookup. inflate builds the view tree from that layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names that id. Only when every lookup succeeds
 * does bind call the private constructor, so a returned binding never holds a null field. The
 * entry under rlAlbumBottomBar is a nested binding built from the child view with that id, not a
 * plain view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pelvovik.R;

/**
 * java file used to create binding objects for all the views in a given layout file.
 */
public final class SelectMediaLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout there; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout albumRoot;

  @NonNull
  public final TextView btnBookLibrary;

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

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBook;

  @NonNull
  public final LinearLayout llMaterial;

  @NonNull
  public final ViewPager mediaViewPager;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbPhoto;

  @NonNull
  public final RadioButton rbVideo;

  @NonNull
  public final LinearLayout recordRoot;

  @NonNull
  public final RadioGroup rgMenu;

  /**
   * Built by VemultitrackFragmentAlbumSelectedLayoutBinding.bind from the child with id
   * rlAlbumBottomBar, so the views inside it are reached through this object.
   */
  @NonNull
  public final VemultitrackFragmentAlbumSelectedLayoutBinding rlAlbumBottomBar;

  @NonNull
  public final RelativeLayout rlDirectory;

  @NonNull
  public final RecyclerView rvDirectory;

  @NonNull
  public final TextView tvDraft;

  /**
   * Holds the ViewStub itself; once a stub is inflated, Android replaces it in the hierarchy, and
   * this reference then no longer sits in the tree.
   */
  @NonNull
  public final ViewStub vStubBarLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private SelectMediaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout albumRoot, @NonNull TextView btnBookLibrary,
      @NonNull ImageView btnClose, @NonNull TextView btnMaterialLibrary,
      @NonNull ImageView btnMore, @NonNull TextView btnRoll,
      @NonNull LinearLayout fragmentMaterial, @NonNull ImageView ivArrow, @NonNull View line,
      @NonNull LinearLayout llBook, @NonNull LinearLayout llMaterial,
      @NonNull ViewPager mediaViewPager, @NonNull RadioButton rbAll, @NonNull RadioButton rbPhoto,
      @NonNull RadioButton rbVideo, @NonNull LinearLayout recordRoot, @NonNull RadioGroup rgMenu,
      @NonNull VemultitrackFragmentAlbumSelectedLayoutBinding rlAlbumBottomBar,
      @NonNull RelativeLayout rlDirectory, @NonNull RecyclerView rvDirectory,
      @NonNull TextView tvDraft, @NonNull ViewStub vStubBarLayout) {
    this.rootView = rootView;
    this.albumRoot = albumRoot;
    this.btnBookLibrary = btnBookLibrary;
    this.btnClose = btnClose;
    this.btnMaterialLibrary = btnMaterialLibrary;
    this.btnMore = btnMore;
    this.btnRoll = btnRoll;
    this.fragmentMaterial = fragmentMaterial;
    this.ivArrow = ivArrow;
    this.line = line;
    this.llBook = llBook;
    this.llMaterial = llMaterial;
    this.mediaViewPager = mediaViewPager;
    this.rbAll = rbAll;
    this.rbPhoto = rbPhoto;
    this.rbVideo = rbVideo;
    this.recordRoot = recordRoot;
    this.rgMenu = rgMenu;
    this.rlAlbumBottomBar = rlAlbumBottomBar;
    this.rlDirectory = rlDirectory;
    this.rvDirectory = rvDirectory;
    this.tvDraft = tvDraft;
    this.vStubBarLayout = vStubBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout's root gets no layout params from a parent and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned view is the layout's own root and
    // not the parent; parent is used only to build layout params.
    View root = inflater.inflate(R.layout.select_media_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMediaLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.albumRoot;
      // findChildViewById searches the children of rootView and returns null when no view has this
      // id.
      LinearLayout albumRoot = ViewBindings.findChildViewById(rootView, id);
      if (albumRoot == null) {
        break missingId;
      }

      id = R.id.btn_book_library;
      TextView btnBookLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnBookLibrary == null) {
        break missingId;
      }

      id = R.id.btn_close;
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

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_book;
      LinearLayout llBook = ViewBindings.findChildViewById(rootView, id);
      if (llBook == null) {
        break missingId;
      }

      id = R.id.ll_material;
      LinearLayout llMaterial = ViewBindings.findChildViewById(rootView, id);
      if (llMaterial == null) {
        break missingId;
      }

      id = R.id.mediaViewPager;
      ViewPager mediaViewPager = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.recordRoot;
      LinearLayout recordRoot = ViewBindings.findChildViewById(rootView, id);
      if (recordRoot == null) {
        break missingId;
      }

      id = R.id.rg_menu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rlAlbumBottomBar;
      // Looked up as a plain View because it is only used as the root for the nested bind below.
      View rlAlbumBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbumBottomBar == null) {
        break missingId;
      }
      // The nested bind can throw in its own right if a view it requires is absent under
      // rlAlbumBottomBar.
      VemultitrackFragmentAlbumSelectedLayoutBinding binding_rlAlbumBottomBar = VemultitrackFragmentAlbumSelectedLayoutBinding.bind(rlAlbumBottomBar);

      id = R.id.rl_directory;
      RelativeLayout rlDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rlDirectory == null) {
        break missingId;
      }

      id = R.id.rv_directory;
      RecyclerView rvDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rvDirectory == null) {
        break missingId;
      }

      id = R.id.tv_draft;
      TextView tvDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvDraft == null) {
        break missingId;
      }

      id = R.id.vStubBarLayout;
      ViewStub vStubBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (vStubBarLayout == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new SelectMediaLayoutBinding((ConstraintLayout) rootView, albumRoot, btnBookLibrary,
          btnClose, btnMaterialLibrary, btnMore, btnRoll, fragmentMaterial, ivArrow, line, llBook,
          llMaterial, mediaViewPager, rbAll, rbPhoto, rbVideo, recordRoot, rgMenu,
          binding_rlAlbumBottomBar, rlDirectory, rvDirectory, tvDraft, vStubBarLayout);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so a missing
    // btn_close yields a message ending in id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a binding with only some of its
    // views filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
