/*
 * Gives typed access to the views of the activity_live_room layout: a RelativeLayout root and
 * seventeen public final fields, sixteen of them views found below the root and one, llRoot, the
 * root itself again. inflate builds the tree and always passes it to bind; bind can also be called
 * directly on an existing tree. bind checks each required id in a set order and throws a
 * NullPointerException naming the first one it cannot find, so every field of a returned binding
 * is set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ActivityLiveRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddPip;

  @NonNull
  public final Button btnAnim;

  @NonNull
  public final Button btnBottom;

  @NonNull
  public final Button btnEffect;

  @NonNull
  public final Button btnKeyAnim;

  @NonNull
  public final Button btnTop;

  @NonNull
  public final CheckBox cbLive;

  @NonNull
  public final Button delPip;

  @NonNull
  public final LinearLayout llInput;

  /**
   * Same object as rootView; bind takes it from rootView instead of looking it up, because
   * findChildViewById only searches below the view it starts from.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final FrameLayout maniMenuFragment;

  @NonNull
  public final RelativeLayout menuLevelTwo;

  @NonNull
  public final LinearLayout pushLayout;

  @NonNull
  public final Button restore;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final EditText tvUrl;

  @NonNull
  public final FrameLayout twoMenuFragment;

  /**
   * Receives the root twice, as rootView and as llRoot, and both fields end up holding the same
   * RelativeLayout.
   */
  private ActivityLiveRoomBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddPip,
      @NonNull Button btnAnim, @NonNull Button btnBottom, @NonNull Button btnEffect,
      @NonNull Button btnKeyAnim, @NonNull Button btnTop, @NonNull CheckBox cbLive,
      @NonNull Button delPip, @NonNull LinearLayout llInput, @NonNull RelativeLayout llRoot,
      @NonNull FrameLayout maniMenuFragment, @NonNull RelativeLayout menuLevelTwo,
      @NonNull LinearLayout pushLayout, @NonNull Button restore, @NonNull TextView tvPlayer,
      @NonNull EditText tvUrl, @NonNull FrameLayout twoMenuFragment) {
    this.rootView = rootView;
    this.btnAddPip = btnAddPip;
    this.btnAnim = btnAnim;
    this.btnBottom = btnBottom;
    this.btnEffect = btnEffect;
    this.btnKeyAnim = btnKeyAnim;
    this.btnTop = btnTop;
    this.cbLive = cbLive;
    this.delPip = delPip;
    this.llInput = llInput;
    this.llRoot = llRoot;
    this.maniMenuFragment = maniMenuFragment;
    this.menuLevelTwo = menuLevelTwo;
    this.pushLayout = pushLayout;
    this.restore = restore;
    this.tvPlayer = tvPlayer;
    this.tvUrl = tvUrl;
    this.twoMenuFragment = twoMenuFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches with addView afterward, so parent is used
    // only for the root's layout params; a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nine ids before llRoot and the seven after it in that order; a view of the wrong
   * class for its field throws ClassCastException at the assignment rather than the missing-view
   * error.
   */
  @NonNull
  public static ActivityLiveRoomBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so its id can be reported.
    int id;
    missingId: {
      // Lookups run in field order, and only the first absent id reaches the message even when
      // several are missing.
      id = R.id.btnAddPip;
      Button btnAddPip = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPip == null) {
        break missingId;
      }

      id = R.id.btnAnim;
      Button btnAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnAnim == null) {
        break missingId;
      }

      id = R.id.btnBottom;
      Button btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btnEffect;
      Button btnEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnEffect == null) {
        break missingId;
      }

      id = R.id.btnKeyAnim;
      Button btnKeyAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyAnim == null) {
        break missingId;
      }

      id = R.id.btnTop;
      Button btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      id = R.id.cbLive;
      CheckBox cbLive = ViewBindings.findChildViewById(rootView, id);
      if (cbLive == null) {
        break missingId;
      }

      id = R.id.delPip;
      Button delPip = ViewBindings.findChildViewById(rootView, id);
      if (delPip == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      // Needs no null check because the root always exists, but the cast runs mid-sequence: a root
      // that is not a RelativeLayout fails here with ClassCastException before the last seven ids
      // are checked.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.maniMenuFragment;
      FrameLayout maniMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (maniMenuFragment == null) {
        break missingId;
      }

      id = R.id.menuLevelTwo;
      RelativeLayout menuLevelTwo = ViewBindings.findChildViewById(rootView, id);
      if (menuLevelTwo == null) {
        break missingId;
      }

      id = R.id.pushLayout;
      LinearLayout pushLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushLayout == null) {
        break missingId;
      }

      id = R.id.restore;
      Button restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.tvPlayer;
      TextView tvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      EditText tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.twoMenuFragment;
      FrameLayout twoMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (twoMenuFragment == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it cannot fail at this point, since the
      // same cast already succeeded for llRoot.
      return new ActivityLiveRoomBinding((RelativeLayout) rootView, btnAddPip, btnAnim, btnBottom,
          btnEffect, btnKeyAnim, btnTop, cbLive, delPip, llInput, llRoot, maniMenuFragment,
          menuLevelTwo, pushLayout, restore, tvPlayer, tvUrl, twoMenuFragment);
    }
    // id still holds the value set just before the failing lookup, since the llRoot step never
    // assigns it; getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
