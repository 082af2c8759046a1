/*
 * Binds the vemultitrack_sub_main_text_menu_layout tree, whose root is a HorizontalScrollView, to
 * a RadioGroup and seven BoldRadioButton fields. The root is also exposed a second time as
 * menuBar. inflate loads the layout, optionally attaches it, and then calls bind. bind looks up
 * each child in a fixed order and throws NullPointerException naming the first id it cannot find.
 * Fields are final and set once in the private constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.dalrivio.widget.BoldRadioButton;

public final class VemultitrackSubMainTextMenuLayoutBinding implements ViewBinding {
  /**
   * Same object as menuBar, since bind uses the root for both.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final RadioGroup menu;

  @NonNull
  public final BoldRadioButton menuAnim;

  @NonNull
  public final HorizontalScrollView menuBar;

  @NonNull
  public final BoldRadioButton menuBubble;

  @NonNull
  public final BoldRadioButton menuFlowerText;

  @NonNull
  public final BoldRadioButton menuFont;

  @NonNull
  public final BoldRadioButton menuMask;

  @NonNull
  public final BoldRadioButton menuPosition;

  @NonNull
  public final BoldRadioButton menuStyle;

  @NonNull
  public final BoldRadioButton menuTextTemplate;

  private VemultitrackSubMainTextMenuLayoutBinding(@NonNull HorizontalScrollView rootView,
      @NonNull RadioGroup menu, @NonNull BoldRadioButton menuAnim,
      @NonNull HorizontalScrollView menuBar, @NonNull BoldRadioButton menuBubble,
      @NonNull BoldRadioButton menuFlowerText, @NonNull BoldRadioButton menuFont,
      @NonNull BoldRadioButton menuMask, @NonNull BoldRadioButton menuPosition,
      @NonNull BoldRadioButton menuStyle, @NonNull BoldRadioButton menuTextTemplate) {
    this.rootView = rootView;
    this.menu = menu;
    this.menuAnim = menuAnim;
    this.menuBar = menuBar;
    this.menuBubble = menuBubble;
    this.menuFlowerText = menuFlowerText;
    this.menuFont = menuFont;
    this.menuMask = menuMask;
    this.menuPosition = menuPosition;
    this.menuStyle = menuStyle;
    this.menuTextTemplate = menuTextTemplate;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubMainTextMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubMainTextMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes layout params, and addView below does the
    // attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_sub_main_text_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubMainTextMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated only before real lookups, so it always names the view being searched for when
    // a break happens; for example, a missing menu_bubble leaves id set to menu_bubble, not to
    // anything from the menuBar step.
    missingId: {
      id = R.id.menu;
      RadioGroup menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_anim;
      BoldRadioButton menuAnim = ViewBindings.findChildViewById(rootView, id);
      if (menuAnim == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a
      // HorizontalScrollView throws ClassCastException even if later ids are also missing; no id
      // is assigned for this step.
      HorizontalScrollView menuBar = (HorizontalScrollView) rootView;

      id = R.id.menu_bubble;
      BoldRadioButton menuBubble = ViewBindings.findChildViewById(rootView, id);
      if (menuBubble == null) {
        break missingId;
      }

      id = R.id.menu_flower_text;
      BoldRadioButton menuFlowerText = ViewBindings.findChildViewById(rootView, id);
      if (menuFlowerText == null) {
        break missingId;
      }

      id = R.id.menu_font;
      BoldRadioButton menuFont = ViewBindings.findChildViewById(rootView, id);
      if (menuFont == null) {
        break missingId;
      }

      id = R.id.menu_mask;
      BoldRadioButton menuMask = ViewBindings.findChildViewById(rootView, id);
      if (menuMask == null) {
        break missingId;
      }

      id = R.id.menu_position;
      BoldRadioButton menuPosition = ViewBindings.findChildViewById(rootView, id);
      if (menuPosition == null) {
        break missingId;
      }

      id = R.id.menu_style;
      BoldRadioButton menuStyle = ViewBindings.findChildViewById(rootView, id);
      if (menuStyle == null) {
        break missingId;
      }

      id = R.id.menu_text_template;
      BoldRadioButton menuTextTemplate = ViewBindings.findChildViewById(rootView, id);
      if (menuTextTemplate == null) {
        break missingId;
      }

      // Casts the same root again for rootView, so rootView and menuBar end up holding one
      // instance.
      return new VemultitrackSubMainTextMenuLayoutBinding((HorizontalScrollView) rootView, menu,
          menuAnim, menuBar, menuBubble, menuFlowerText, menuFont, menuMask, menuPosition,
          menuStyle, menuTextTemplate);
    }
    // Only a break reaches this point, and id then holds the missing view's id, turned into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
