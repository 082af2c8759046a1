/*
 * Holds typed references to the child views of the pad_veuisdk_mymusic_child layout, whose root
 * must be a LinearLayout. Both inflate methods inflate that layout and then hand the root to bind,
 * and bind can also be called directly on a view inflated elsewhere. bind looks up sixteen
 * required children by id in a fixed order and builds an instance only when all of them are found,
 * so every public field is non-null and final for the life of the binding. The first child that is
 * absent stops the lookup with a NullPointerException that names its id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExpRangeSeekBar;

public final class PadVeuisdkMymusicChildBinding implements ViewBinding {
  /**
   * Root view that bind received, already cast to LinearLayout; getRoot hands back this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addLayout;

  @NonNull
  public final TextView artname;

  @NonNull
  public final CheckBox cbHistoryCheck;

  /**
   * Declared as a plain View, so whatever view class carries the child_hintview id in the layout
   * is accepted without a narrower type.
   */
  @NonNull
  public final View childHintview;

  @NonNull
  public final TextView duration;

  @NonNull
  public final Button itemAdd;

  @NonNull
  public final ImageView ivSelectMusicState;

  @NonNull
  public final RelativeLayout llRangeSeekBar;

  /**
   * The view with this id must be an ExpRangeSeekBar or a subclass, because bind assigns the
   * looked-up view to this type; any other class fails there with ClassCastException.
   */
  @NonNull
  public final ExpRangeSeekBar mrangseekbar;

  @NonNull
  public final FrameLayout musicDownLayout;

  @NonNull
  public final RelativeLayout musicInfo;

  @NonNull
  public final ImageView musicPbar;

  @NonNull
  public final ImageView musicState;

  @NonNull
  public final RelativeLayout mymusicItem;

  @NonNull
  public final LinearLayout mymusicItemContent;

  @NonNull
  public final TextView songname;

  /**
   * Private, so instances come only from bind, after each of the sixteen views has been checked
   * non-null.
   */
  private PadVeuisdkMymusicChildBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addLayout, @NonNull TextView artname, @NonNull CheckBox cbHistoryCheck,
      @NonNull View childHintview, @NonNull TextView duration, @NonNull Button itemAdd,
      @NonNull ImageView ivSelectMusicState, @NonNull RelativeLayout llRangeSeekBar,
      @NonNull ExpRangeSeekBar mrangseekbar, @NonNull FrameLayout musicDownLayout,
      @NonNull RelativeLayout musicInfo, @NonNull ImageView musicPbar, @NonNull ImageView musicState,
      @NonNull RelativeLayout mymusicItem, @NonNull LinearLayout mymusicItemContent,
      @NonNull TextView songname) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.artname = artname;
    this.cbHistoryCheck = cbHistoryCheck;
    this.childHintview = childHintview;
    this.duration = duration;
    this.itemAdd = itemAdd;
    this.ivSelectMusicState = ivSelectMusicState;
    this.llRangeSeekBar = llRangeSeekBar;
    this.mrangseekbar = mrangseekbar;
    this.musicDownLayout = musicDownLayout;
    this.musicInfo = musicInfo;
    this.musicPbar = musicPbar;
    this.musicState = musicState;
    this.mymusicItem = mymusicItem;
    this.mymusicItemContent = mymusicItemContent;
    this.songname = songname;
  }

  /**
   * Returns the root from bind unchanged; after inflate with attachToParent true it is already a
   * child of that parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadVeuisdkMymusicChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent LayoutParams are built for the root and nothing is
    // attached; the caller must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadVeuisdkMymusicChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false, so the inflater can build LayoutParams from it while
    // still returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.pad_veuisdk_mymusic_child, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadVeuisdkMymusicChildBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    // Lookups run in this order, so when several children are missing the exception reports the
    // earliest, for example addLayout before songname.
    missingId: {
      id = R.id.addLayout;
      FrameLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.artname;
      TextView artname = ViewBindings.findChildViewById(rootView, id);
      if (artname == null) {
        break missingId;
      }

      id = R.id.cbHistoryCheck;
      CheckBox cbHistoryCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbHistoryCheck == null) {
        break missingId;
      }

      id = R.id.child_hintview;
      View childHintview = ViewBindings.findChildViewById(rootView, id);
      if (childHintview == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.item_add;
      Button itemAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemAdd == null) {
        break missingId;
      }

      id = R.id.iv_select_music_state;
      ImageView ivSelectMusicState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectMusicState == null) {
        break missingId;
      }

      id = R.id.llRangeSeekBar;
      RelativeLayout llRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (llRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.mrangseekbar;
      ExpRangeSeekBar mrangseekbar = ViewBindings.findChildViewById(rootView, id);
      if (mrangseekbar == null) {
        break missingId;
      }

      id = R.id.music_down_layout;
      FrameLayout musicDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicDownLayout == null) {
        break missingId;
      }

      id = R.id.musicInfo;
      RelativeLayout musicInfo = ViewBindings.findChildViewById(rootView, id);
      if (musicInfo == null) {
        break missingId;
      }

      id = R.id.music_pbar;
      ImageView musicPbar = ViewBindings.findChildViewById(rootView, id);
      if (musicPbar == null) {
        break missingId;
      }

      id = R.id.music_state;
      ImageView musicState = ViewBindings.findChildViewById(rootView, id);
      if (musicState == null) {
        break missingId;
      }

      id = R.id.mymusic_item;
      RelativeLayout mymusicItem = ViewBindings.findChildViewById(rootView, id);
      if (mymusicItem == null) {
        break missingId;
      }

      id = R.id.mymusic_item_content;
      LinearLayout mymusicItemContent = ViewBindings.findChildViewById(rootView, id);
      if (mymusicItemContent == null) {
        break missingId;
      }

      id = R.id.songname;
      TextView songname = ViewBindings.findChildViewById(rootView, id);
      if (songname == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout; it
      // runs only after all sixteen lookups succeed.
      return new PadVeuisdkMymusicChildBinding((LinearLayout) rootView, addLayout, artname,
          cbHistoryCheck, childHintview, duration, itemAdd, ivSelectMusicState, llRangeSeekBar,
          mrangseekbar, musicDownLayout, musicInfo, musicPbar, musicState, mymusicItem,
          mymusicItemContent, songname);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
