/*
 * Binds the fragment_beats_canvas layout to seventeen final fields plus its RelativeLayout root.
 * Both inflate overloads inflate that layout without attaching it, attach it only if asked, and
 * then call bind. bind searches the descendants of the root once per field, in a fixed order, and
 * builds the binding only when every search finds a view. The first failed search leaves its id
 * set and turns into a NullPointerException carrying that id's resource name.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;

/**
 * Created only through bind or inflate, because the constructor is private. Every field is set
 * once and never changes.
 */
public final class FragmentBeatsCanvasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final ImageView btnBlurNone;

  @NonNull
  public final TextView btnCanvasBlurry;

  @NonNull
  public final TextView btnCanvasColor;

  @NonNull
  public final TextView btnCanvasStyle;

  @NonNull
  public final ImageView btnSure;

  /**
   * The view under R.id.color must be a ColorDragView. A view of any other class there makes bind
   * throw ClassCastException at the assignment.
   */
  @NonNull
  public final ColorDragView color;

  @NonNull
  public final HorizontalScrollView hsvColor;

  @NonNull
  public final LinearLayout llBlur;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llMenu;

  /**
   * In this layout the loading id holds a CustomLoadingView. Code that reads binding.loading gets
   * that type here, not the RelativeLayout used under the same name in the beats binding.
   */
  @NonNull
  public final CustomLoadingView loading;

  @NonNull
  public final RelativeLayout menuBottom;

  @NonNull
  public final RelativeLayout rlStyle;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final ExtSeekBar2 sbBlur;

  @NonNull
  public final TextView tvTitle;

  /**
   * All eighteen references arrive already checked for null, so the fields can keep their non-null
   * contract.
   */
  private FragmentBeatsCanvasBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull ImageView btnBlurNone,
      @NonNull TextView btnCanvasBlurry, @NonNull TextView btnCanvasColor,
      @NonNull TextView btnCanvasStyle, @NonNull ImageView btnSure, @NonNull ColorDragView color,
      @NonNull HorizontalScrollView hsvColor, @NonNull LinearLayout llBlur,
      @NonNull LinearLayout llColor, @NonNull LinearLayout llMenu,
      @NonNull CustomLoadingView loading, @NonNull RelativeLayout menuBottom,
      @NonNull RelativeLayout rlStyle, @NonNull RecyclerView rvStyle, @NonNull ExtSeekBar2 sbBlur,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnBlurNone = btnBlurNone;
    this.btnCanvasBlurry = btnCanvasBlurry;
    this.btnCanvasColor = btnCanvasColor;
    this.btnCanvasStyle = btnCanvasStyle;
    this.btnSure = btnSure;
    this.color = color;
    this.hsvColor = hsvColor;
    this.llBlur = llBlur;
    this.llColor = llColor;
    this.llMenu = llMenu;
    this.loading = loading;
    this.menuBottom = menuBottom;
    this.rlStyle = rlStyle;
    this.rvStyle = rvStyle;
    this.sbBlur = sbBlur;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params until the caller adds it.
   */
  @NonNull
  public static FragmentBeatsCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is added to it before binding.
   */
  @NonNull
  public static FragmentBeatsCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes LayoutInflater return the inflated root rather than the parent, which
    // it would return when attaching. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_beats_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView can come from any source as long as its tree matches this layout, and it must be a
   * RelativeLayout for the final cast to work.
   */
  @NonNull
  public static FragmentBeatsCanvasBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the return. Because id was written before the failed search,
    // it identifies the absent view.
    missingId: {
      id = R.id.btnApplyAll;
      // Searches only below rootView. A null result means no descendant carries this id.
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btn_blur_none;
      ImageView btnBlurNone = ViewBindings.findChildViewById(rootView, id);
      if (btnBlurNone == null) {
        break missingId;
      }

      id = R.id.btnCanvasBlurry;
      TextView btnCanvasBlurry = ViewBindings.findChildViewById(rootView, id);
      if (btnCanvasBlurry == null) {
        break missingId;
      }

      id = R.id.btnCanvasColor;
      TextView btnCanvasColor = ViewBindings.findChildViewById(rootView, id);
      if (btnCanvasColor == null) {
        break missingId;
      }

      id = R.id.btnCanvasStyle;
      TextView btnCanvasStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnCanvasStyle == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.hsv_color;
      HorizontalScrollView hsvColor = ViewBindings.findChildViewById(rootView, id);
      if (hsvColor == null) {
        break missingId;
      }

      id = R.id.ll_blur;
      LinearLayout llBlur = ViewBindings.findChildViewById(rootView, id);
      if (llBlur == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.llMenu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.loading;
      CustomLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.rl_style;
      RelativeLayout rlStyle = ViewBindings.findChildViewById(rootView, id);
      if (rlStyle == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.sb_blur;
      ExtSeekBar2 sbBlur = ViewBindings.findChildViewById(rootView, id);
      if (sbBlur == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every id was found, so all arguments are non-null. The order must match the constructor,
      // and the six TextView or ImageView arguments could be swapped without a compile error.
      return new FragmentBeatsCanvasBinding((RelativeLayout) rootView, btnApplyAll, btnBlurNone,
          btnCanvasBlurry, btnCanvasColor, btnCanvasStyle, btnSure, color, hsvColor, llBlur,
          llColor, llMenu, loading, menuBottom, rlStyle, rvStyle, sbBlur, tvTitle);
    }
    // getResourceName turns the integer id into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
