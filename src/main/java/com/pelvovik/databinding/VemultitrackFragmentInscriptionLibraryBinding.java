/*
 * Binds the five named children of the vemultitrack_fragment_inscription_library layout, whose
 * root is a FrameLayout, to typed public fields. The static inflate methods build the view tree
 * and delegate to bind. bind performs the id lookups in declaration order and throws on the first
 * one that fails. The private constructor only stores the results.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.dalrivio.camera.ui.ExtViewPager;

public final class VemultitrackFragmentInscriptionLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final HorizontalScrollView hsvMenu;

  @NonNull
  public final RadioGroup rgGroup;

  /**
   * Typed as plain View, so this field offers no widget-specific methods; the lookup accepts
   * whatever view carries setting_bg.
   */
  @NonNull
  public final View settingBg;

  @NonNull
  public final ExtViewPager vpInscription;

  private VemultitrackFragmentInscriptionLibraryBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnLeft, @NonNull HorizontalScrollView hsvMenu,
      @NonNull RadioGroup rgGroup, @NonNull View settingBg,
      @NonNull ExtViewPager vpInscription) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.hsvMenu = hsvMenu;
    this.rgGroup = rgGroup;
    this.settingBg = settingBg;
    this.vpInscription = vpInscription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentInscriptionLibraryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentInscriptionLibraryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root; attachToParent is
    // honoured on the next lines, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_inscription_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentInscriptionLibraryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.hsv_menu;
      HorizontalScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.rg_group;
      RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgGroup == null) {
        break missingId;
      }

      id = R.id.setting_bg;
      View settingBg = ViewBindings.findChildViewById(rootView, id);
      if (settingBg == null) {
        break missingId;
      }

      id = R.id.vp_inscription;
      // findChildViewById is generic, so this assignment casts to ExtViewPager; a view of another
      // class under vp_inscription fails here with ClassCastException rather than the missing-view
      // error.
      ExtViewPager vpInscription = ViewBindings.findChildViewById(rootView, id);
      if (vpInscription == null) {
        break missingId;
      }

      // Casting assumes the layout root is a FrameLayout.
      return new VemultitrackFragmentInscriptionLibraryBinding((FrameLayout) rootView, btnLeft,
          hsvMenu, rgGroup, settingBg, vpInscription);
    }
    // For example, if btnLeft and hsv_menu are found but rg_group is not, id still holds
    // R.id.rg_group and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
