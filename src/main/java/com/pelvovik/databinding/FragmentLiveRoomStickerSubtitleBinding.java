/*
 * Wraps the fragment_live_room_sticker_subtitle layout and exposes thirteen required descendants
 * of its LinearLayout root as typed final fields. These are two ExtRadioButton views, two
 * RadioGroup views, five RadioButton views, a FrameLayout, a HorizontalScrollView, an ImageView
 * and a ViewPager2. inflate builds the tree from the layout and passes its root to bind. bind
 * checks each id in a fixed order and either returns a fully populated instance or throws for the
 * first view not found. Instances come only from bind, because the constructor is private.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ExtRadioButton;

public final class FragmentLiveRoomStickerSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtRadioButton btnSticker;

  @NonNull
  public final ExtRadioButton btnSubtitle;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final HorizontalScrollView hsMenu;

  @NonNull
  public final ImageView ivSure;

  /**
   * This and rgMenu are both RadioGroup views under separate ids, so each is looked up and checked
   * independently.
   */
  @NonNull
  public final RadioGroup menu;

  @NonNull
  public final RadioButton menuAnim;

  @NonNull
  public final RadioButton menuBubble;

  @NonNull
  public final RadioButton menuFlowerText;

  @NonNull
  public final RadioButton menuPosition;

  @NonNull
  public final RadioButton menuStyle;

  @NonNull
  public final RadioGroup rgMenu;

  /**
   * Its id is viewPager, a separate resource from the lowercase viewpager id used by the media and
   * sticker layouts.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only from bind once all thirteen views are found; the parameter order must match that
   * call.
   */
  private FragmentLiveRoomStickerSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull ExtRadioButton btnSticker, @NonNull ExtRadioButton btnSubtitle,
      @NonNull FrameLayout fragment, @NonNull HorizontalScrollView hsMenu, @NonNull ImageView ivSure,
      @NonNull RadioGroup menu, @NonNull RadioButton menuAnim, @NonNull RadioButton menuBubble,
      @NonNull RadioButton menuFlowerText, @NonNull RadioButton menuPosition,
      @NonNull RadioButton menuStyle, @NonNull RadioGroup rgMenu, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSticker = btnSticker;
    this.btnSubtitle = btnSubtitle;
    this.fragment = fragment;
    this.hsMenu = hsMenu;
    this.ivSure = ivSure;
    this.menu = menu;
    this.menuAnim = menuAnim;
    this.menuBubble = menuBubble;
    this.menuFlowerText = menuFlowerText;
    this.menuPosition = menuPosition;
    this.menuStyle = menuStyle;
    this.rgMenu = rgMenu;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRoomStickerSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without layout params, so its layout_* attributes
    // are ignored until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveRoomStickerSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root, not the parent, so bind
    // gets the right view. Attaching is then done by hand, and a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_live_room_sticker_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRoomStickerSubtitleBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSticker;
      // Each lookup scans only the subtrees of rootView's children, never rootView itself. A view
      // whose class does not match the declared type throws ClassCastException at this assignment
      // rather than at the missing-view error.
      ExtRadioButton btnSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnSticker == null) {
        break missingId;
      }

      id = R.id.btnSubtitle;
      ExtRadioButton btnSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.hsMenu;
      HorizontalScrollView hsMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsMenu == null) {
        break missingId;
      }

      // The media layout uses the same iv_sure id, but the two never collide because each bind
      // searches only its own root.
      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.menu;
      RadioGroup menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_anim;
      RadioButton menuAnim = ViewBindings.findChildViewById(rootView, id);
      if (menuAnim == null) {
        break missingId;
      }

      id = R.id.menu_bubble;
      RadioButton menuBubble = ViewBindings.findChildViewById(rootView, id);
      if (menuBubble == null) {
        break missingId;
      }

      id = R.id.menu_flower_text;
      RadioButton menuFlowerText = ViewBindings.findChildViewById(rootView, id);
      if (menuFlowerText == null) {
        break missingId;
      }

      id = R.id.menu_position;
      RadioButton menuPosition = ViewBindings.findChildViewById(rootView, id);
      if (menuPosition == null) {
        break missingId;
      }

      id = R.id.menu_style;
      RadioButton menuStyle = ViewBindings.findChildViewById(rootView, id);
      if (menuStyle == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException after every child lookup has passed.
      return new FragmentLiveRoomStickerSubtitleBinding((LinearLayout) rootView, btnSticker,
          btnSubtitle, fragment, hsMenu, ivSure, menu, menuAnim, menuBubble, menuFlowerText,
          menuPosition, menuStyle, rgMenu, viewPager);
    }
    // Only the first missing view in check order is reported. If, for example, both menu_anim and
    // viewPager are absent, the message ends in the package:id/menu_anim resource name alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
